/*
 * Handles Retrofit and RxJava responses in one place. onNext routes on the server's code field:
 * 200 passes data to onSuccess, 400100 goes only to onErrorMsg, 401 opens the login route, and 500
 * or any other code shows a toast and calls onFailed. Transport errors reach onErrorAble, which
 * picks a toast by exception type and then calls onFailed.
 */
package com.obnovik.commen

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParseException
import com.obnovik.commen.utils.ToastUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

import org.json.JSONException

import retrofit2.HttpException

interface BaseObserver<T> : Observer<Response<T>> {

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Response<T>) {
        when (t.code) {
            200 -> onSuccess(t.data)
            400100 -> onErrorMsg(t.msg)
            500 -> {
                // Responses carrying exactly this message still call onFailed but show no toast; a
                // null msg is shown as the fallback text.
                if(t.msg != "当前无可用优惠券"){
                    ToastUtils.show(t.msg?: "接口异常")
                }
               onFailed()
            }
            // Neither onSuccess nor onFailed is called here, so the caller gets no completion
            // callback for this code.
            401 -> {
                //跳转登录页
                ARouter.getInstance().build("/login/login").withBoolean("toHome",true).navigation()
            }
            else -> {
                ToastUtils.show(t.msg)
                onFailed()
            }
        }
    }


    override fun onError(e: Throwable) {
        onErrorAble(e)
    }

    // 统一异常
    fun onErrorAble(t: Throwable) {
        // The branches are checked in order, and any exception type not listed shows the generic
        // message.
        when (t) {
            is NullPointerException -> ToastUtils.show("接口挂了")
            is HttpException -> ToastUtils.show("Http错误")
            is ConnectException -> ToastUtils.show("连接错误")
            is UnknownHostException -> ToastUtils.show("找不到主机")
            is InterruptedException -> ToastUtils.show("连接超时")
            is SocketTimeoutException -> ToastUtils.show("请求超时")
            is JsonParseException -> ToastUtils.show("解析错误")
            is JSONException -> ToastUtils.show("解析错误")
            is ParseException -> ToastUtils.show("解析错误")
            else -> ToastUtils.show("未知错误")
        }
        onFailed()
    }

    fun onSuccess(value: T)


    fun onFailed()

    /**
     * 具体失败回调
     */
    fun onErrorMsg(msg : String) {

    }
}
