/*
 * Wraps a Retrofit-generated service so that callers get each request as an RxJava Observable of a
 * Response wrapper. Methods that post a body build a request bean and serialize it to JSON with a
 * new Gson instance. They then wrap that JSON as an application/json RequestBody before passing it
 * to the service. The other methods pass their string arguments straight through. The only state
 * kept is the service instance, so calls need no particular order.
 */
package com.obnovik.model

import com.google.gson.Gson
import com.obnovik.commen.model.bean.LoginRes
import com.obnovik.commen.model.bean.Response
import com.obnovik.commen.service.RetrofitClient
import com.obnovik.model.bean.LoginReq
import com.obnovik.model.bean.LoginSmsReq
import com.obnovik.model.bean.RegisterReq
import com.obnovik.model.bean.UpdateCaptialReq
import com.obnovik.model.bean.UpdatePwdReq
import com.obnovik.model.service.LoginApiService
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class LoginReposity {

    /**
     * Created once per repository from the shared Retrofit client, so every method uses the same
     * generated implementation.
     */
    private val mService: LoginApiService = RetrofitClient.get().create(LoginApiService::class.java)

    fun register(inviteCode: String, matchingPassword: String,
                 mobile: String, smsVerificationCode: String): Observable<Response<String>> {
        // The matching password is sent as both password fields
        val rawRequest = RegisterReq(inviteCode, matchingPassword, mobile,
            matchingPassword, smsVerificationCode)
        // Gson names the JSON keys after the bean's fields, so renaming a field in RegisterReq
        // changes what the server receives.
        val requestStr = Gson().toJson(rawRequest)
        val body = RequestBody.create(MediaType.parse("application/json"), requestStr)
        return mService.register(body)
    }

    fun login(password: String, mobile: String): Observable<Response<LoginRes>> {
        // The parameters arrive as password then mobile, but the bean takes mobile first, so
        // swapping them here would send each value under the other key.
        val rawRequest = LoginReq(mobile, password)
        val requestStr = Gson().toJson(rawRequest)
        val body = RequestBody.create(MediaType.parse("application/json"), requestStr)
        return mService.login(body)
    }

    fun getSms(mobile: String): Observable<Response<String>> {
        return mService.getSms(mobile)
    }

    fun getSmsTest(platform:String, mobile:String, key: String): Observable<Response<String>> {
        return mService.getSmsTest(platform,mobile,key)
    }

    fun getRegisterSms(mobile: String): Observable<Response<String>> {
        return mService.getRegisterSms(mobile)
    }

    fun smsLogin(mobile: String, code: String): Observable<Response<LoginRes>> {
        val rawRequest = LoginSmsReq(mobile, code)
        val requestStr = Gson().toJson(rawRequest)
        val body = RequestBody.create(MediaType.parse("application/json"), requestStr)
        return mService.smsLogin(body)
    }

    fun verifyCapitalSms(smsCode: String): Observable<Response<LoginRes>> {
        return mService.verifyCapitalSms(smsCode)
    }

    fun validSecure(mobile: String, smsCode: String): Observable<Response<LoginRes>> {
        return mService.validSecure(mobile, smsCode)
    }

    fun getCapitalSms(): Observable<Response<String>> {
        return mService.getCapitalSms()
    }

    fun getSecureSms(mobile: String): Observable<Response<String>> {
        return mService.getSecureSms(mobile)
    }

    fun updateCapital(pwd: String): Observable<Response<LoginRes>> {
        // The single pwd fills both fields, so they always match; for example, pwd "abc" gives
        // {"matchingPassword":"abc","password":"abc"}.
        val rawRequest = UpdateCaptialReq(pwd, pwd)
        val requestStr = Gson().toJson(rawRequest)
        val body = RequestBody.create(MediaType.parse("application/json"), requestStr)
        return mService.updateCapital(body)
    }

    fun updateNoLoginPassword(mobile: String, pwd: String): Observable<Response<LoginRes>> {
        // Unlike updateCapital, this sends the password only once, next to the mobile, under the
        // JSON keys mobile and password.
        val rawRequest = UpdatePwdReq(mobile, pwd)
        val requestStr = Gson().toJson(rawRequest)
        val body = RequestBody.create(MediaType.parse("application/json"), requestStr)
        return mService.updateNoLoginPassword(body)
    }
}
