/*
 * Declares the home module's HTTP endpoints for Retrofit. Each method returns an RxJava Observable
 * of the shared Response wrapper. No request is sent until that Observable is subscribed. Paged
 * lists put pageNum and pageSize in the URL path. Every POST with @Body needs its RequestBody
 * built by the caller.
 */
package com.obnovik.home.model.service

import com.obnovik.commen.model.bean.LoginRes
import com.obnovik.commen.model.bean.Response
import com.obnovik.commen.model.bean.UserInfo
import com.obnovik.home.model.bean.HomeComponeyRes
import com.obnovik.home.model.bean.HomeReceiveTaskRes
import com.obnovik.home.model.bean.RecommendTaskRes
import com.obnovik.home.model.bean.RecommendVideoRes
import com.obnovik.home.model.bean.TaskDetailsRes
import com.obnovik.home.model.bean.TaskListRes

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

interface HomeApiService {
    //获取用户公司
    @GET("api/app/user/myCompany")
    fun getMyCompony(): Observable<Response<List<HomeComponeyRes>>>

    //获取推荐任务
    @GET("api/app/task/query/recommendIndex/{pageNum}/{pageSize}")
    fun getRecommendTasks(
        @Path("pageNum") page: Int,
        @Path("pageSize") size: Int
    ): Observable<Response<RecommendTaskRes>>

    //获取推荐视频
    @GET("api/app/recommend/video/list/{pageNum}/{pageSize}")
    fun getRecommendVideos(
        @Path("pageNum") page: Int,
        @Path("pageSize") size: Int
    ): Observable<Response<RecommendVideoRes>>

    /**
     * The caller builds the token body. The reply carries LoginRes, the same type that
     * updateHeadImg returns.
     */
    @POST("api/app/auth/refreshToken")
    fun refreshToken(@Body token: RequestBody): Observable<Response<LoginRes>>

    /**
     * Has the same parameters and result as getRecommendTasksByType. Only the path segment
     * differs, list here against recommendList there.
     */
    @GET("api/app/task/query/list/{taskType}/{pageNum}/{pageSize}")
    fun getTaskListByType(
        @Path("taskType") type: String,
        @Path("pageNum") page: Int,
        @Path("pageSize") size: Int
    ): Observable<Response<TaskListRes>>

    @GET("api/app/task/query/recommendList/{taskType}/{pageNum}/{pageSize}")
    fun getRecommendTasksByType(
        @Path("taskType") type: String,
        @Path("pageNum") page: Int,
        @Path("pageSize") size: Int
    ): Observable<Response<TaskListRes>>

    /**
     * Sends one caller-built multipart part. The Response data is a String.
     */
    @Multipart
    @POST("api/common/file/uploadFile")
    fun uploadFile(@Part file: MultipartBody.Part): Observable<Response<String>> //添加文件

    @POST("api/app/task/release")
    fun publishTask(@Body task: RequestBody): Observable<Response<TaskDetailsRes>>

    @GET("api/app/task/query/info/{id}")
    fun getTaskDetails(@Path("id") id: String): Observable<Response<TaskDetailsRes>>

    @GET("api/app/receive/query/pendingSubmitInfo/{taskReceiveId}")
    fun getTaskDetailsUnCommited(@Path("taskReceiveId") id: String?): Observable<Response<TaskDetailsRes>>

    @GET("api/app/receive/query/submittedInfo/{taskReceiveId}")
    fun getTaskDetailsCommited(@Path("taskReceiveId") id: String?): Observable<Response<TaskDetailsRes>>

    @GET("api/app/receive/query/settledInfo/{taskReceiveId}")
    fun getTaskSettleDetails(@Path("taskReceiveId") id: String?): Observable<Response<TaskDetailsRes>>

    /**
     * The body goes with the task id in the path.
     */
    @POST("api/app/task/reEdit/{id}")
    fun reSubmit(@Body body: RequestBody, @Path("id") id: String): Observable<Response<TaskDetailsRes>>

    @FormUrlEncoded
    @POST("api/app/receive/{taskId}")
    fun receiveTask(@Path("taskId") taskId: String, @Field("taskId") id: String): Observable<Response<HomeReceiveTaskRes>>

    //取消领取
    @FormUrlEncoded
    @POST("api/app/receive/cancel/{taskReceiveId}")
    fun cancelTask(
        @Path("taskReceiveId") taskReceiveId: String,
        @Field("taskReceiveId") id: String
    ): Observable<Response<HomeReceiveTaskRes>>

    /**
     * Has the same signature as recommitTask. Only the endpoint path differs.
     */
    @POST("api/app/receive/submit/{taskReceiveId}")
    fun commitTask(
        @Body body: RequestBody,
        @Path("taskReceiveId") id: String?
    ): Observable<Response<String>>

    @POST("api/app/receive/reSubmit/{taskReceiveId}")
    fun recommitTask(
        @Body body: RequestBody,
        @Path("taskReceiveId") id: String?
    ): Observable<Response<String>>

    /**
     * A POST with no body. The Response data is an Int.
     */
    @POST("api/app/task/release/validate")
    fun validate(): Observable<Response<Int>>

    /**
     * Sends the new image URL as the form field headImgUrl.
     */
    @FormUrlEncoded
    @POST("api/app/user/updateHeadImgUrl")
    fun updateHeadImg(@Field("headImgUrl") url: String): Observable<Response<LoginRes>>

    /**
     * Pages through the user's tasks by status. The result is parsed as UserInfo, not TaskListRes.
     */
    @GET("api/app/task/query/my/{status}/{pageNum}/{pageSize}")
    fun getMyTaskList(
        @Path("status") type: String,
        @Path("pageNum") page: Int,
        @Path("pageSize") size: Int
    ): Observable<Response<UserInfo>>
}
