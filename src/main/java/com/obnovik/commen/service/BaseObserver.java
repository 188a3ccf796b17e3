/*
 * Unwraps each Response emitted by an RxJava stream and routes it by its code. Code 200 hands the
 * payload to the subclass's onSucess. Code 401 posts a RefreshTokenBean on the EventBus and opens
 * "/login/login" through ARouter. Any other code shows the response message as a toast.
 */
package com.obnovik.commen.service;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obnovik.commen.model.bean.RefreshTokenBean;
import com.obnovik.commen.model.bean.Response;
import com.obnovik.commen.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseObserver<T> extends DisposableObserver<Response<T>> {



    @Override
    public void onNext(Response<T> respond) {
        //自定义错误处理
        int code = respond.getCode();
        if (code==200){
            onSucess(respond.getData());
        }else if (code==401){
            EventBus.getDefault().post(new RefreshTokenBean("",""));
            ARouter.getInstance().build("/login/login").navigation();
        }else{
            ToastUtils.show(respond.getMessage());
        }
    }

    /**
     * Runs only for code 200, with the unwrapped data from the Response.
     */
    public abstract void onSucess(T data);



    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
