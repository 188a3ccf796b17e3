/*
 * Wraps the home module's network API as Observables for the view model. Most methods pass their
 * arguments straight to HomeApiService, while refreshToken, publishTask, reSubmit and the two
 * commit methods first serialize a request object to a JSON body with Gson, and uploadFile builds
 * a multipart part. Two service instances are created once per repository: uploads go through the
 * client from RetrofitClient.getUpload(), and every other call goes through RetrofitClient.get().
 * Nothing here subscribes, caches or handles errors; callers receive each service Observable as
 * returned.
 */
package com.obnovik.home.model

import com.google.gson.Gson
import com.obnovik.commen.model.bean.LoginRes
import com.obnovik.commen.model.bean.RefreshTokenBean
import com.obnovik.commen.model.bean.Response
import com.obnovik.commen.model.bean.UserInfo
import com.obnovik.commen.service.ProgressRequestBody
import com.obnovik.commen.service.RetrofitClient
import com.obnovik.commen.utils.SpUtils
import com.obnovik.home.model.bean.HomeComponeyRes
import com.obnovik.home.model.bean.HomePublishTaskReq
import com.obnovik.home.model.bean.HomeReceiveTaskRes
import com.obnovik.home.model.bean.HomeStepBean
import com.obnovik.home.model.bean.PublicStep
import com.obnovik.home.model.bean.RecommendTaskRes
import com.obnovik.home.model.bean.RecommendVideoRes
import com.obnovik.home.model.bean.TaskDetailsRes
import com.obnovik.home.model.bean.TaskListRes
import com.obnovik.home.model.bean.UserSubmitTaskBean
import com.obnovik.home.model.service.HomeApiService
import io.reactivex.Observable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class HomeReposity {
    /**
     * Both services are built when the repository is constructed, so RetrofitClient must be usable
     * by then.
     */
    private val mService: HomeApiService = RetrofitClient.get().create(HomeApiService::class.java)
    private val uploadService: HomeApiService =
        RetrofitClient.getUpload().create(HomeApiService::class.java)
    /**
     * Builds the refresh request from the tokens kept in SpUtils and posts them as JSON.
     */
    fun refreshToken(): Observable<Response<LoginRes>> {
        val gson = Gson()
        val s = gson.toJson(
            RefreshTokenBean(
                SpUtils.getToken()?.accessToken ?: "",
                SpUtils.getToken().refreshToken
            )
        )
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json"), s)

        return mService.refreshToken(body)
    }

    fun getRecommendVideos(page: Int, pageSize: Int): Observable<Response<RecommendVideoRes>> {
        return mService.getRecommendVideos(page, pageSize)
    }

    fun getRecommendTasks(page: Int, pageSize: Int): Observable<Response<RecommendTaskRes>> {
        return mService.getRecommendTasks(page, pageSize)
    }

    fun getRecommendTasksByType(
        type: String,
        page: Int,
        pageSize: Int
    ): Observable<Response<TaskListRes>> {
        return mService.getRecommendTasksByType(type, page, pageSize)
    }

    fun getTaskDetails(id: String): Observable<Response<TaskDetailsRes>> {
        return mService.getTaskDetails(id)
    }

    fun validate(): Observable<Response<Int>> {
        return mService.validate()
    }

    fun getTaskSettleDetails(id: String): Observable<Response<TaskDetailsRes>> {
        return mService.getTaskSettleDetails(id)
    }

    fun getTaskDetailsCommited(id: String): Observable<Response<TaskDetailsRes>> {
        return mService.getTaskDetailsCommited(id)
    }

    fun getTaskDetailsUnCommited(id: String): Observable<Response<TaskDetailsRes>> {
        return mService.getTaskDetailsUnCommited(id)
    }

    fun getTaskListByType(
        type: String,
        page: Int,
        pageSize: Int
    ): Observable<Response<TaskListRes>> {
        return mService.getTaskListByType(type, page, pageSize)
    }

    fun getMyTaskList(
        status: String,
        page: Int,
        pageSize: Int
    ): Observable<Response<UserInfo>> {
        return mService.getMyTaskList(status, page, pageSize)
    }

    fun getMyCompony(): Observable<Response<List<HomeComponeyRes>>> {
        return mService.getMyCompony()
    }

    /**
     * Converts the step list into PublicStep entries in the same order, builds the request, adds
     * the capital password and posts it as JSON. For example, two steps with stepOrder 1 and 2
     * become two PublicStep objects carrying the same descriptions, image URLs, orders and submit
     * flags.
     */
    fun publishTask(
        capitalPassword: String,
        needSubmitDataFlag: String,
        releaseUserCompanyId: String,
        releaseUserCompanyName: String,
        list: List<HomeStepBean>,
        submitDataDesc: String,
        taskCount: String,
        taskName: String,
        taskType: String,
        taskUnitPrice: String
    ): Observable<Response<TaskDetailsRes>> {
        val stepList: MutableList<PublicStep> = ArrayList()
        for (i in 0 until list.size) {
            // The netImageUrl!! throws NullPointerException for any step whose image URL is still
            // null, so every step needs its image URL set before this is called.
            stepList.add(
                PublicStep(list[i].stepDesc,
                    list[i].netImageUrl!!,
                    list[i].stepOrder,
                    list[i].submitFlag))
        }
        var req = HomePublishTaskReq(needSubmitDataFlag, releaseUserCompanyId,
            releaseUserCompanyName, stepList, submitDataDesc, taskCount, taskName,taskType,taskUnitPrice)
        // capitalPassword is not a constructor parameter, so it is assigned afterwards, before
        // serialization.
        req.capitalPassword = capitalPassword
        val gson = Gson()
        val s = gson.toJson(req)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json"), s)

        return mService.publishTask(body)
    }

    /**
     * Builds the same body as publishTask from the same arguments, but sends it to the reSubmit
     * endpoint with id passed alongside it.
     */
    fun reSubmit(
        capitalPassword: String,
        id:String,
        needSubmitDataFlag: String,
        releaseUserCompanyId: String,
        releaseUserCompanyName: String,
        list: List<HomeStepBean>,
        submitDataDesc: String,
        taskCount: String,
        taskName: String,
        taskType: String,
        taskUnitPrice: String
    ): Observable<Response<TaskDetailsRes>> {
        val stepList: MutableList<PublicStep> = ArrayList()
        for (i in 0 until list.size) {
            // The same non-null requirement on netImageUrl applies here as in publishTask.
            stepList.add(
                PublicStep(list[i].stepDesc, list[i].netImageUrl!!,
                    list[i].stepOrder,
                    list[i].submitFlag))
        }
        var req = HomePublishTaskReq(needSubmitDataFlag, releaseUserCompanyId,
            releaseUserCompanyName, stepList, submitDataDesc, taskCount, taskName,taskType,taskUnitPrice)
        req.capitalPassword = capitalPassword
        val gson = Gson()
        val s = gson.toJson(req)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json"), s)

        return mService.reSubmit(body,id)
    }

    /**
     * Sends the file as an octet-stream part named "file" under the file's own name, wrapped in
     * ProgressRequestBody, through the upload service rather than the regular one.
     */
    fun uploadFile(file: File): Observable<Response<String>> {
        var fileBody: RequestBody =
            RequestBody.create(MediaType.parse("application/octet-stream"), file)
        var body = ProgressRequestBody(fileBody)
        val imgMultipartBody: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", file.name, body)

        return uploadService.uploadFile(imgMultipartBody)
    }

    fun receiveTask(taskId: String): Observable<Response<HomeReceiveTaskRes>> {
        // The same taskId is passed for both service parameters.
        return mService.receiveTask(taskId, taskId)
    }

    fun cancelTask(taskReceiveId: String): Observable<Response<HomeReceiveTaskRes>> {
        // Same as receiveTask: taskReceiveId fills both parameters.
        return mService.cancelTask(taskReceiveId, taskReceiveId)
    }

    /**
     * commitTask and recommitTask serialize the submission identically and differ only in the
     * endpoint they call, with id passed next to the body.
     */
    fun commitTask(id: String, submitData: UserSubmitTaskBean): Observable<Response<String>> {
        val gson = Gson()
        val s = gson.toJson(submitData)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json"), s)
        return mService.commitTask(body, id)
    }

    fun recommitTask(id: String, submitData: UserSubmitTaskBean): Observable<Response<String>> {
        val gson = Gson()
        val s = gson.toJson(submitData)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json"), s)
        return mService.recommitTask(body, id)
    }
}
