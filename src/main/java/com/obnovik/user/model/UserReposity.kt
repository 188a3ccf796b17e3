/*
 * Wraps the user module's Retrofit service so that callers can request profile, wallet,
 * withdrawal, verification, payment, feedback, appeal and task data as RxJava Observables. Most
 * methods forward their arguments unchanged. The rest first serialize a request bean with Gson
 * into a JSON RequestBody, or wrap a file as a multipart part, and then pass that body on. No
 * method subscribes, so when a request runs and on which thread is left to whoever subscribes to
 * the returned Observable. The only state is the service proxy created once per repository
 * instance.
 */
package com.obnovik.user.model

import com.google.gson.Gson
import com.obnovik.commen.model.bean.LoginRes
import com.obnovik.commen.model.bean.Response
import com.obnovik.commen.model.bean.UserInfo
import com.obnovik.commen.model.bean.UserMoneyInfo
import com.obnovik.commen.service.RetrofitClient
import com.obnovik.commen.utils.SpUtils
import com.obnovik.user.model.bean.AliayPayReq
import com.obnovik.user.model.bean.AuditBean
import com.obnovik.user.model.bean.FaceReq
import com.obnovik.user.model.bean.MineAppealDetailsBea
import com.obnovik.user.model.bean.MineAppealReqBean
import com.obnovik.user.model.bean.MineAuthInfoRes
import com.obnovik.user.model.bean.MineListRes
import com.obnovik.user.model.bean.MineUserFeedBackBean
import com.obnovik.user.model.bean.MineWithDrawConfigRes
import com.obnovik.user.model.bean.MineWithdrawReq
import com.obnovik.user.model.bean.RefreshPwdLoginBean
import com.obnovik.commen.model.bean.RefreshTokenBean
import com.obnovik.user.model.bean.UserSettleListRes
import com.obnovik.user.model.bean.UserSubmitTaskBean
import com.obnovik.user.model.bean.UserTaskManagerListRes
import com.obnovik.user.model.service.UserApiService
import io.reactivex.Observable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Keeps no cache and no user data of its own; refreshToken reads the stored tokens from SpUtils
 * each time it is called.
 */
class UserReposity {

    /**
     * Created from the shared RetrofitClient when the repository is constructed; every method
     * below reuses this one proxy and whatever configuration that client carried at that moment.
     */
    private val mService: UserApiService = RetrofitClient.get().create(UserApiService::class.java)

    //我的用戶信息
    fun getUser(): Observable<Response<UserInfo>> {
        return mService.getUser()
    }

    //获取用户钱包余额资金
    fun getUserMoney(): Observable<Response<UserMoneyInfo>> {
        return mService.getUserMoney()
    }

    //更新token
    fun refreshToken(): Observable<Response<LoginRes>> {
        // The refresh body is a JSON RefreshTokenBean holding the stored access token and the
        // stored refresh token, both read from SpUtils at call time.
        val gson = Gson()
        val bodyString =
                gson.toJson(
                        RefreshTokenBean(
                                SpUtils.getToken()?.accessToken ?: "",
                                SpUtils.getToken().refreshToken
                        )
                )
        // Sent with the application/json media type; the same Gson-then-RequestBody pattern recurs
        // in each method below that posts a bean.
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), bodyString)
        return mService.refreshToken(requestBody)
    }

    //文件上传
    fun uploadFile(file: File): Observable<Response<String>> {
        // The file's bytes are sent as application/octet-stream, so the content type is fixed and
        // not inferred from the file name.
        val requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        // The multipart field is named "file" and carries the local file name as its filename; the
        // reply comes back as a String inside the Response.
        val part = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return mService.uploadFile(part)
    }

    //修改头像
    fun updateHeadImg(headImgUrl: String): Observable<Response<LoginRes>> {
        return mService.updateHeadImg(headImgUrl)
    }

    //实名认证
    fun faceVerify(
            cardNo: String,
            cardType: String,
            image: String,
            name: String
    ): Observable<Response<Boolean>> {
        // All four identity values go into one FaceReq JSON body in the order cardNo, cardType,
        // image, name; image is already a String here, so any encoding of the picture is done
        // before this call.
        val bodyString =
                Gson().toJson(
                        FaceReq(cardNo, cardType, image, name)
                )
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), bodyString)
        return mService.faceVerify(requestBody)
    }

    //收益明细分页
    fun getIncomePage(
            pageNum: String,
            pageSize: String
    ): Observable<Response<MineListRes>> {

        // Paging values are passed as strings here, whereas the task-list methods further down
        // take Int page and pageSize.
        return mService.getIncomePage(pageNum, pageSize)
    }

    //发送提现验证码
    fun getWithDrawSms(): Observable<Response<String>> {
        return mService.getWithDrawSms()
    }

    //验证提现短信码
    fun authWithDrawSms(
            smsCode: String
    ): Observable<Response<String>> {
        return mService.authWithDrawSms(smsCode)
    }

    //提现配置信息
    fun getIncomeConfig(): Observable<Response<MineWithDrawConfigRes>> {
        return mService.getIncomeConfig()
    }

    //实名认证信息
    fun getAuthConfig(): Observable<Response<MineAuthInfoRes>> {
        return mService.getAuthConfig()
    }

    //获取当前认证参数
    fun getAuthParams(): Observable<Response<String>> {
        return mService.getAuthParams()
    }

    //获取绑定验证码
    fun getBindAliaSms(): Observable<Response<String>> {
        return mService.getBindAliaSms()
    }

    //验证绑定验证码
    fun varifyBindAliaSms(smsCode: String): Observable<Response<String>> {
        return mService.varifyBindAliaSms(smsCode)
    }

    //发起认证
    fun authCode(code: String): Observable<Response<String>> {
        return mService.authCode(code)
    }

    //是否重新去认证获取最新支付宝信息
    fun isAuth(): Observable<Response<Boolean>> {
        return mService.isAuth()
    }

    //绑定支付宝信息
    fun bindAliaAuth(code: String): Observable<Response<String>> {
        return mService.bindAliaAuth(code)
    }

    //发布人收益配置信息
    fun getReleaseConfig(): Observable<Response<MineWithDrawConfigRes>> {
        return mService.getReleaseConfig()
    }

    //发布人收益
    fun getReleasePage(
            pageNum: String,
            pageSize: String
    ): Observable<Response<MineListRes>> {
        return mService.getReleasePage(pageNum, pageSize)
    }

    //支付宝充值获取支付链接
    fun chargeInfo(chargeAmount: String): Observable<Response<String>> {
        // The amount is passed through as a String without parsing, so any formatting or
        // validation of it happens before this call.
        val bodyString =
                Gson().toJson(
                        AliayPayReq(chargeAmount)
                )
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), bodyString)
        return mService.chargeInfo(requestBody)
    }

    //微信充值获取支付链接
    fun chargeWxInfo(chargeAmount: String): Observable<Response<String>> {
        // Builds exactly the same AliayPayReq body as chargeInfo and differs only in the service
        // method called, so a change to the charge request shape has to be made in both places.
        val bodyString =
                Gson().toJson(
                        AliayPayReq(chargeAmount)
                )
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), bodyString)
        return mService.chargeWxInfo(requestBody)
    }

    //提现
    fun withDraw(
            balanceType: String,
            withdrawAmount: String,
            withdrawType: String
    ): Observable<Response<String>> {
        // balanceType, withdrawAmount and withdrawType are forwarded as strings in a
        // MineWithdrawReq; the repository itself does no range or format checks on them.
        val bodyString =
                Gson().toJson(
                        MineWithdrawReq(balanceType, withdrawAmount, withdrawType)
                )
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), bodyString)
        return mService.withDraw(requestBody)
    }

    //修改昵称
    fun updateName(nickname: String): Observable<Response<LoginRes>> {
        return mService.updateName(nickname)
    }

    //修改登录密码
    fun updateLoginPwd(
            old: String,
            new: String
    ): Observable<Response<LoginRes>> {
        // The new password fills both the second and the third constructor arguments of
        // RefreshPwdLoginBean, so those two values in the request are always identical.
        val bodyString =
                Gson().toJson(
                        RefreshPwdLoginBean(
                                old,
                                new,
                                new
                        )
                )
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), bodyString)
        return mService.updateLoginPwd(requestBody)
    }

    //意见反馈
    fun userFeedback(
            contactInfo: String,
            feedbackImgUrl: String,
            opinion: String
    ): Observable<Response<String>> {
        val bodyString =
                Gson().toJson(
                        MineUserFeedBackBean(
                                contactInfo,
                                feedbackImgUrl,
                                opinion
                        )
                )
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), bodyString)
        return mService.userFeedback(requestBody)
    }

    //申诉
    fun appealOrder(
            id: String,
            contactInfo: String,
            feedbackImgUrl: String,
            opinion: String
    ): Observable<Response<String>> {
        // Unlike the other body-building methods, the id is left out of the JSON:
        // MineAppealReqBean gets only contact, image and opinion, and the id is passed to the
        // service separately after the body.
        val bodyString =
                Gson().toJson(
                        MineAppealReqBean(
                                contactInfo,
                                feedbackImgUrl,
                                opinion
                        )
                )
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), bodyString)
        return mService.appealOrder(requestBody, id)
    }

    //我的任务管理
    fun getMyTaskList(
            status: String,
            page: Int,
            pageSize: Int
    ): Observable<Response<UserTaskManagerListRes>> {

        return mService.getMyTaskList(status, page, pageSize)
    }

    //结算明细
    fun getMySettleList(
            id: String,
            status: String,
            page: Int,
            pageSize: Int
    ): Observable<Response<UserSettleListRes>> {

        // The settlement list is scoped by id as well as status, with page and pageSize passed as
        // Int.
        return mService.getMySettleList(id, status, page, pageSize)
    }

    //退单
    fun returnOrder(
            id: String
    ): Observable<Response<LoginRes>> {

        // From here to cancelGetOrder, each order action takes only the id and returns
        // Response<LoginRes>; the repository adds nothing, so the action is chosen solely by which
        // service method is called.
        return mService.returnOrder(id)
    }

    //删除订单
    fun removeOrder(
            id: String
    ): Observable<Response<LoginRes>> {

        return mService.removeOrder(id)
    }

    //关闭订单
    fun offOrder(
            id: String
    ): Observable<Response<LoginRes>> {

        return mService.offOrder(id)
    }

    //重新上线
    fun onOrder(
            id: String
    ): Observable<Response<LoginRes>> {

        return mService.onOrder(id)
    }

    //结束任务
    fun endOrder(
            id: String
    ): Observable<Response<LoginRes>> {

        return mService.endOrder(id)
    }

    //取消申诉
    fun cancelAppeal(
            id: String
    ): Observable<Response<LoginRes>> {

        return mService.cancelAppeal(id)
    }

    //取消接单
    fun cancelGetOrder(
            id: String
    ): Observable<Response<LoginRes>> {

        return mService.cancelGetOrder(id)
    }

    //申诉详情
    fun appealDetail(
            id: String
    ): Observable<Response<MineAppealDetailsBea>> {
        return mService.appealDetail(id)
    }

    //用户申请审核
    fun audit(
            id: String,
            auditFlag: String,
            auditOpinion: String
    ): Observable<Response<LoginRes>> {
        // Here the id is the first service argument and the AuditBean body the second, the reverse
        // of appealOrder and commitTask, which pass the body first and the id second.
        val bodyString =
                Gson().toJson(
                        AuditBean(
                                auditFlag,
                                auditOpinion
                        )
                )
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), bodyString)
        return mService.audit(id, requestBody)
    }

    //用户提交申请
    fun commitTask(
            id: String,
            submitData: UserSubmitTaskBean
    ): Observable<Response<String>> {
        // The caller's UserSubmitTaskBean is serialized as it stands, so its field names, or any
        // Gson annotations on them, decide the keys in the request JSON.
        val bodyString =
                Gson().toJson(
                        submitData
                )
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), bodyString)
        return mService.commitTask(requestBody, id)
    }

    //我的接手任务
    fun getMyReceiveTask(
            status: String,
            page: Int,
            pageSize: Int
    ): Observable<Response<UserTaskManagerListRes>> {

        // Takes the same parameters and returns the same result type as getMyTaskList, but goes to
        // mService.getMyReceiveTask instead.
        return mService.getMyReceiveTask(status, page, pageSize)
    }
}
