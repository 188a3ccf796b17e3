/*
 * Declares the user module's HTTP API for Retrofit, which builds the implementation at runtime.
 * Each method returns an RxJava Observable that emits the server's Response envelope around a
 * typed payload, and the request runs only when the Observable is subscribed. The paths have no
 * leading slash, so they resolve against the base URL of the Retrofit instance. The calls cover
 * the profile, withdrawal setup with SMS checks, finance paging, actions on published and received
 * tasks, appeals, payment orders and file upload.
 */
package com.obnovik.user.model.service

import com.obnovik.commen.model.bean.LoginRes
import com.obnovik.commen.model.bean.Response
import com.obnovik.commen.model.bean.UserInfo
import com.obnovik.commen.model.bean.UserMoneyInfo
import com.obnovik.user.model.bean.MineAppealDetailsBea
import com.obnovik.user.model.bean.MineAuthInfoRes
import com.obnovik.user.model.bean.MineListRes
import com.obnovik.user.model.bean.MineWithDrawConfigRes
import com.obnovik.user.model.bean.UserSettleListRes
import com.obnovik.user.model.bean.UserTaskManagerListRes
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApiService {

    @GET("api/app/user/info")
    fun getUser(): Observable<Response<UserInfo>>

    @GET("api/app/sms/code/withdraw")
    fun getWithDrawSms(): Observable<Response<String>>

    @GET("api/app/withdraw/zfb/authParam")
    fun getAuthParams():Observable<Response<String>>

    @GET("api/app/withdraw/zfb/authInfo")
    fun getAuthConfig():Observable<Response<MineAuthInfoRes>>

    /**
     * Retrofit URL-encodes the authCode value as a path segment, so characters such as a slash
     * cannot split the path.
     */
    @POST("api/app/withdraw/zfb/auth/{authCode}")
    fun authCode(@Path("authCode") authCode:String ): Observable<Response<String>>

    @GET("api/app/withdraw/zfb/isAuth")
    fun isAuth(): Observable<Response<Boolean>>

    /**
     * Same method, path and String payload as authCode.
     */
    @POST("api/app/withdraw/zfb/auth/{authCode}")
    fun bindAliaAuth(@Path("authCode") authCode:String ): Observable<Response<String>>

    @GET("api/app/withdraw/sendAuthSmsCode")
    fun getBindAliaSms(): Observable<Response<String>>

    /**
     * The SMS code travels in the query string of a GET, so it is part of the request URL rather
     * than a body.
     */
    @GET("api/app/withdraw/valid")
    fun authWithDrawSms(@Query("smsCode") smsCode:String): Observable<Response<String>>

    @GET("api/app/withdraw/validAuthSmsCode")
    fun varifyBindAliaSms(@Query("smsCode") smsCode:String): Observable<Response<String>>

    @GET("api/app/withdraw/release/config")
    fun getReleaseConfig(): Observable<Response<MineWithDrawConfigRes>>

    @GET("api/app/withdraw/income/config")
    fun getIncomeConfig(): Observable<Response<MineWithDrawConfigRes>>

    @POST("api/app/withdraw/withdraw")
    fun withDraw(@Body body: RequestBody): Observable<Response<String>>

    /**
     * Here the paging values are Strings, while the task list calls take Ints. Retrofit turns both
     * into path segments with toString, so "1" and 1 give the same URL. Release and income pages
     * share the MineListRes type.
     */
    @POST("api/app/finance/releasePage/{pageNum}/{pageSize}")
    fun getReleasePage(@Path("pageNum") pageNum:String,@Path("pageSize") pageSize:String): Observable<Response<MineListRes>>

    @POST("api/app/finance/incomePage/{pageNum}/{pageSize}")
    fun getIncomePage(@Path("pageNum") pageNum:String,@Path("pageSize") pageSize:String): Observable<Response<MineListRes>>

    /**
     * status, pageNum and pageSize fill the path in order: status "1", page 2 and size 10 give
     * api/app/task/query/my/1/2/10. getMyReceiveTask returns the same list bean.
     */
    @GET("api/app/task/query/my/{status}/{pageNum}/{pageSize}")
    fun getMyTaskList(@Path("status") status: String,@Path("pageNum") pageNum: Int,@Path("pageSize") pageSize: Int ): Observable<Response<UserTaskManagerListRes>>

    @POST("api/app/task/putOn/{id}")
    fun onOrder(@Path("id") id: String): Observable<Response<LoginRes>>

    @POST("api/app/userFeedback/add")
    fun userFeedback(@Body requestBody: RequestBody): Observable<Response<String>>

    @POST("api/app/task/putOff/{id}")
    fun offOrder(@Path("id") id: String): Observable<Response<LoginRes>>

    @POST("api/app/task/remove/{id}")
    fun removeOrder(@Path("id") id: String): Observable<Response<LoginRes>>

    @POST("api/app/task/cancel/{id}")
    fun returnOrder(@Path("id") id: String): Observable<Response<LoginRes>>

    @POST("api/app/finance/detail")
    fun getUserMoney(): Observable<Response<UserMoneyInfo>>

   @GET("api/app/receive/query/myTask/{receiveTaskStatus}/{pageNum}/{pageSize}")
    fun getMyReceiveTask(@Path("receiveTaskStatus") receiveTaskStatus: String,@Path("pageNum") pageNum: Int,@Path("pageSize") pageSize: Int ): Observable<Response<UserTaskManagerListRes>>

    @GET("api/app/task/query/settled/{id}/{queryStatus}/{pageNum}/{pageSize}")
    fun getMySettleList(@Path("id") id: String,@Path("queryStatus") queryStatus: String,@Path("pageNum") pageNum: Int,@Path("pageSize") pageSize: Int ): Observable<Response<UserSettleListRes>>

    @POST("api/app/receive/cancel/{taskReceiveId}")
    fun cancelGetOrder(@Path("taskReceiveId") taskReceiveId: String): Observable<Response<LoginRes>>

    @POST("api/app/task/end/{id}")
    fun endOrder(@Path("id") id: String): Observable<Response<LoginRes>>

    @POST("api/app/auth/faceVerify")
    fun faceVerify(
        @Body body: RequestBody
    ): Observable<Response<Boolean>>

    /**
     * Retrofit binds parameters by annotation, not by position. So it makes no difference that
     * audit puts the path first while commitTask and appealOrder put the body first.
     */
    @POST("api/app/receive/audit/{taskReceiveId}")
    fun audit(@Path("taskReceiveId") taskReceiveId: String,@Body requestBody: RequestBody): Observable<Response<LoginRes>>

    @POST("api/app/receive/reSubmit/{taskReceiveId}")
    fun commitTask(@Body requestBody: RequestBody,@Path("taskReceiveId") taskReceiveId: String): Observable<Response<String>>

    @POST("api/app/receive/appeal/{taskReceiveId}")
    fun appealOrder(@Body requestBody: RequestBody,@Path("taskReceiveId") taskReceiveId: String): Observable<Response<String>>



    @POST("api/app/receive/cancelAppeal/{taskReceiveId}")
    fun cancelAppeal(@Path("taskReceiveId") taskReceiveId: String): Observable<Response<LoginRes>>

    @POST("api/app/receive/query/appealDetail/{id}")
    fun appealDetail(@Path("id") id: String): Observable<Response<MineAppealDetailsBea>>

    @FormUrlEncoded
    @POST("api/app/user/updateHeadImgUrl")
    fun updateHeadImg(@Field("headImgUrl")  headImgUrl:String): Observable<Response<LoginRes>>

    /**
     * This call sits under api/common rather than api/app. The RequestBody is sent as given, with
     * whatever content type the caller set.
     */
    @POST("api/common/auth/refreshToken")
    fun refreshToken(@Body body: RequestBody): Observable<Response<LoginRes>>

    /**
     * Both payment calls return the created order as a plain String payload.
     */
    @POST("api/app/pay/createZfbOrder")
    fun chargeInfo(@Body body: RequestBody): Observable<Response<String>>

    @POST("api/app/pay/createWxOrder")
    fun chargeWxInfo(@Body body: RequestBody): Observable<Response<String>>

    @Multipart
    @POST("api/common/file/uploadFile")
    fun uploadFile(@Part body: MultipartBody.Part): Observable<Response<String>>

    @POST("api/app/user/updatePassword")
    fun updateLoginPwd(@Body body: RequestBody): Observable<Response<LoginRes>>

    @FormUrlEncoded
    @POST("api/app/user/updateNickname")
    fun updateName(@Field("nickname") nickname:String): Observable<Response<LoginRes>>

}
