/*
 * Declares the Retrofit endpoints for SMS codes, password login, SMS login, registration, password
 * reset and the capital-related calls. Each method returns an RxJava Observable of a Response
 * envelope, so no request is sent until a caller subscribes. POST bodies arrive as RequestBody
 * objects that the caller has already built. getSmsTest is the only method that uses form fields.
 */
package com.obnovik.model.service

import com.obnovik.commen.model.bean.LoginRes
import com.obnovik.commen.model.bean.Response

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApiService {

    /**
     * The paths have no leading slash, so Retrofit resolves them against the configured base URL.
     */
    @GET("api/app/sms/code/login")
    fun getSms(@Query("mobile") mobile: String):Observable<Response<String>>

    @GET("api/app/sms/code/resetPassword")
    fun getSecureSms(@Query("mobile") mobile: String):Observable<Response<String>>

    @GET("api/app/sms/code/register")
    fun getRegisterSms(@Query("mobile") mobile: String):Observable<Response<String>>

    /**
     * Unlike the other code requests, this one sends no mobile number.
     */
    @GET("api/app/sms/code/capital")
    fun getCapitalSms():Observable<Response<String>>

    @POST("api/app/auth/login")
    fun login(@Body body: RequestBody):Observable<Response<LoginRes>>

    @POST("api/app/auth/register")
    fun register(@Body body: RequestBody):Observable<Response<String>>

    @POST("api/app/auth/smsLogin")
    fun smsLogin(@Body body: RequestBody):Observable<Response<LoginRes>>

    /**
     * Both the mobile number and the code go as query parameters on a GET request.
     */
    @GET("api/app/sms/code/verifyResetPassword")
    fun validSecure(@Query("mobile") mobile: String,
                    @Query("code") code: String):Observable<Response<LoginRes>>

    @GET("api/app/user/validCapital")
    fun verifyCapitalSms(@Query("smsCode") code: String):Observable<Response<LoginRes>>

    @POST("api/app/user/updateCapital")
    fun updateCapital(@Body body: RequestBody):Observable<Response<LoginRes>>

    @POST("api/app/user/resetPassword")
    fun updateNoLoginPassword(@Body body: RequestBody):Observable<Response<LoginRes>>

    @FormUrlEncoded
    @POST("api/iff-server/home/system/send_verify")
    fun getSmsTest(@Field("plat_source") plat_source: String,@Field("phoneNumber") phoneNumber: String, @Field("key") key: String):Observable<Response<String>>

}
