/*
 * Exposes the user account's server requests as LiveData for screens to observe. Each public
 * method asks UserReposity for an observable, passes it through SimpleTransForm.Io2Main(), and
 * subscribes a BaseObserver whose onSucess writes the response into one of the numbered
 * MutableLiveData fields. Because LiveData.setValue may only run on the main thread, every
 * callback depends on the transformer delivering results there. Several fields are shared by more
 * than one request, so an observer sees the latest response of any of them. refreshToken is the
 * one chained flow: it stores the new token and then calls getUser, which fills data and saves the
 * user.
 */
package com.obnovik.user.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.obnovik.commen.model.bean.LoginRes
import com.obnovik.commen.model.bean.UserInfo
import com.obnovik.commen.model.bean.UserMoneyInfo
import com.obnovik.commen.service.BaseObserver
import com.obnovik.commen.service.SimpleTransForm
import com.obnovik.commen.utils.SpUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.user.model.UserReposity
import com.obnovik.user.model.bean.MineAppealDetailsBea
import com.obnovik.user.model.bean.MineAuthInfoRes
import com.obnovik.user.model.bean.MineListRes
import com.obnovik.user.model.bean.MineWithDrawConfigRes
import com.obnovik.user.model.bean.UserSettleListRes
import com.obnovik.user.model.bean.UserSubmitTaskBean
import com.obnovik.user.model.bean.UserTaskManagerListRes

import org.greenrobot.eventbus.EventBus

import java.io.File

class UserViewModel : ViewModel() {

    /**
     * Every method reads this repository at call time, so replacing it before a call redirects all
     * requests made after the replacement.
     */
    var mModel: UserReposity = UserReposity()
    /**
     * Written only by getUser, which also runs at the end of a successful refreshToken, so
     * observers of this field are notified after a token refresh as well.
     */
    val data: MutableLiveData<UserInfo> = MutableLiveData()
    /**
     * Shared by withDraw and uploadFile: calling withDraw and then uploadFile fires this field's
     * observers twice, and the second value is the upload's string. An observer cannot tell which
     * request produced the value.
     */
    val data2: MutableLiveData<String> = MutableLiveData()
    /**
     * Receives the LoginRes from updateName only.
     */
    val data3: MutableLiveData<LoginRes> = MutableLiveData()
    /**
     * Receives the LoginRes from updateLoginPwd only.
     */
    val data4: MutableLiveData<LoginRes> = MutableLiveData()
    /**
     * Filled by both getMyTaskList and getMyReceiveTask, so the list shown is whichever of the two
     * responses arrived last.
     */
    val data5: MutableLiveData<UserTaskManagerListRes> = MutableLiveData()
    /**
     * Shared by the seven order actions returnOrder, removeOrder, offOrder, onOrder, endOrder,
     * cancelAppeal and cancelGetOrder. An observer learns that some action succeeded, not which
     * one.
     */
    val data6: MutableLiveData<LoginRes> = MutableLiveData()
    val data7: MutableLiveData<UserSettleListRes> = MutableLiveData()
    /**
     * Receives the LoginRes from audit only.
     */
    val data8: MutableLiveData<LoginRes> = MutableLiveData()
    /**
     * Shared by getWithDrawSms, userFeedback and appealOrder, each of which stores its response
     * string here.
     */
    val data9: MutableLiveData<String> = MutableLiveData()
    val data10: MutableLiveData<MineAppealDetailsBea> = MutableLiveData()
    /**
     * Receives the balance data from getUserMoney only.
     */
    val data11: MutableLiveData<UserMoneyInfo> = MutableLiveData()
    /**
     * Written by both getIncomePage and getReleasePage, so a screen that calls both sees whichever
     * page arrived last.
     */
    val data12: MutableLiveData<MineListRes> = MutableLiveData()

    /**
     * Receives the response string from authWithDrawSms only.
     */
    val data13: MutableLiveData<String> = MutableLiveData()
    /**
     * Filled by both getIncomeConfig and getReleaseConfig with the same response type.
     */
    val data14: MutableLiveData<MineWithDrawConfigRes> = MutableLiveData()
    /**
     * Receives the string from getAuthParams only.
     */
    val data15: MutableLiveData<String> = MutableLiveData()
    /**
     * Receives the authorization config from getAuthConfig only.
     */
    val data16: MutableLiveData<MineAuthInfoRes> = MutableLiveData()
    /**
     * Set by isAuth and by faceVerify alike, so true here may come from either request.
     */
    val data17: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Receives the string from varifyBindAliaSms only.
     */
    val data18: MutableLiveData<String> = MutableLiveData()
    /**
     * Receives the string from authCode only.
     */
    val data19: MutableLiveData<String> = MutableLiveData()
    /**
     * Receives the string from getBindAliaSms only.
     */
    val data20: MutableLiveData<String> = MutableLiveData()
    /**
     * Receives the WeChat charge string from chargeWxInfo only.
     */
    val data21: MutableLiveData<String> = MutableLiveData()
    /**
     * Receives the Alipay charge string from chargeInfo only.
     */
    val data22: MutableLiveData<String> = MutableLiveData()


    /**
     * Fetches the current user and is also called by refreshToken once the new token is stored.
     */
    fun getUser() {
        mModel.getUser()
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<UserInfo>() {
                override fun onSucess(user: UserInfo) {
                    data.setValue(user)
                    // The same object is serialized with Gson and persisted after observers are
                    // notified, so the stored copy matches the value just published on data.
                    SpUtils.saveUser(Gson().toJson(user))
                }
            })
    }

    //获取我的余额信息
    fun getUserMoney() {
        mModel.getUserMoney()
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<UserMoneyInfo>() {
                // The parameter named data shadows the field data, so in this and the later
                // callbacks "data" means the response, and the target LiveData has to be named by
                // its number.
                override fun onSucess(data: UserMoneyInfo) {
                    data11.setValue(data)
                }
            })
    }

    //发送验证码
    fun getWithDrawSms() {
        // Requests the withdrawal SMS code, and the response lands in data9, which userFeedback
        // and appealOrder also write.
        mModel.getWithDrawSms()
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(data: String) {
                    data9.setValue(data)
                }
            })
    }

    //提现
    fun withDraw(
        balanceType: String,
        withdrawAmount: String,
        withdrawType: String
    ) {
        // All three arguments are forwarded unchanged as strings, and the amount is not parsed or
        // checked here.
        mModel.withDraw(balanceType, withdrawAmount, withdrawType)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(data: String) {
                    data2.setValue(data)
                }
            })
    }

    //任务收益提现配置表
    fun getIncomeConfig() {
        // Shares data14 with getReleaseConfig, so an observer should be attached for only one of
        // the two configs at a time.
        mModel.getIncomeConfig()
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<MineWithDrawConfigRes>() {
                override fun onSucess(data: MineWithDrawConfigRes) {
                    data14.setValue(data)
                }
            })
    }

    //获取授权配置信息
    fun getAuthConfig() {
        mModel.getAuthConfig()
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<MineAuthInfoRes>() {
                override fun onSucess(data: MineAuthInfoRes) {
                    data16.setValue(data)
                }
            })
    }

    //获取授权地址
    fun getAuthParams() {
        // Answers with a plain string stored in data15, and nothing here parses it.
        mModel.getAuthParams()
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(data: String) {
                    data15.setValue(data)
                }
            })
    }

    //获取绑定支付宝 短信验证码
    fun getBindAliaSms() {
        mModel.getBindAliaSms()
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(data: String) {
                    data20.setValue(data)
                }
            })
    }

    //验证授权短信
    fun varifyBindAliaSms(smsCode: String) {
        // The SMS code is passed through unchanged, and the result goes to data18, separate from
        // authCode's data19.
        mModel.varifyBindAliaSms(smsCode)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(data: String) {
                    data18.setValue(data)
                }
            })
    }

    //验证授权码
    fun authCode(code: String) {
        mModel.authCode(code)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(data: String) {
                    data19.setValue(data)
                }
            })
    }

    //查询是否授权
    fun isAuth() {
        // Reports a Boolean into data17, the same field faceVerify sets.
        mModel.isAuth()
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<Boolean>() {
                override fun onSucess(data: Boolean) {
                    data17.setValue(data)
                }
            })
    }

    //发布提现配置表
    fun getReleaseConfig() {
        // Uses the same response type and target field as getIncomeConfig, and differs only in the
        // repository call.
        mModel.getReleaseConfig()
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<MineWithDrawConfigRes>() {
                override fun onSucess(data: MineWithDrawConfigRes) {
                    data14.setValue(data)
                }
            })
    }

    fun authWithDrawSms(smsCode: String) {
        // Sends the user's SMS code for withdrawal and stores the reply in data13, apart from
        // getWithDrawSms's data9.
        mModel.authWithDrawSms(smsCode)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(data: String) {
                    data13.setValue(data)
                }
            })
    }

    /*刷新token*/
    fun refreshToken() {
        mModel.refreshToken()
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<LoginRes>() {
                // The token is saved before getUser() is called, so the user request always starts
                // after the store.
                override fun onSucess(token: LoginRes) {
                    // The whole LoginRes is stored as JSON rather than a single token field, and
                    // getUser is called next.
                    SpUtils.saveToken(Gson().toJson(token))
                    getUser()
                }
            })
    }

    /*上传文件*/
    fun uploadFile(file: File) {
        // Stores the reply in data2, which withDraw also writes.
        mModel.uploadFile(file)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(data: String) {
                    data2.setValue(data)
                }
            })
    }

    /*修改头像*/
    fun updateHeadImg(headImgUrl: String) {
        mModel.updateHeadImg(headImgUrl)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<LoginRes>() {
                override fun onSucess(result: LoginRes) {
                    // The response itself is not used. Instead a UserInfo built from fixed strings
                    // is posted on the default EventBus, so only @Subscribe handlers for UserInfo
                    // react, and no LiveData field changes.
                    EventBus.getDefault().post(UserInfo("", "", ",", ""))
                }
            })
    }

    /*人脸校验*/
    fun faceVerify(
        cardNo: String,
        cardType: String,
        image: String,
        name: String
    ) {
        // The four identity arguments are forwarded unchanged, and the Boolean result overwrites
        // whatever isAuth last stored in data17.
        mModel.faceVerify(cardNo, cardType, image, name)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<Boolean>() {
                override fun onSucess(verified: Boolean) {
                    data17.setValue(verified)
                }
            })
    }

    /*收益分页查询*/
    fun getIncomePage(pageNum: String, pageSize: String) {
        // The page arguments are strings here, unlike the Int paging of getMyTaskList, and are
        // passed on as given.
        mModel.getIncomePage(pageNum, pageSize)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<MineListRes>() {
                override fun onSucess(data: MineListRes) {
                    data12.setValue(data)
                }
            })
    }

    /*发布收益分页查询*/
    fun getReleasePage(pageNum: String, pageSize: String) {
        // Writes the same data12 as getIncomePage, so paging through both lists at once would mix
        // their pages.
        mModel.getReleasePage(pageNum, pageSize)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<MineListRes>() {
                override fun onSucess(data: MineListRes) {
                    data12.setValue(data)
                }
            })
    }

    //支付宝充值信息
    fun chargeInfo(chargeAmount: String) {
        // The amount string is forwarded as is, and the reply goes to data22, while the WeChat
        // variant uses data21.
        mModel.chargeInfo(chargeAmount)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(data: String) {
                    data22.setValue(data)
                }
            })
    }

    //微信充值信息
    fun chargeWxInfo(chargeAmount: String) {
        mModel.chargeWxInfo(chargeAmount)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(data: String) {
                    data21.setValue(data)
                }
            })
    }


    /*修改昵称*/
    fun updateName(nickname: String) {
        // Stores the LoginRes in data3, which no other method writes.
        mModel.updateName(nickname)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<LoginRes>() {
                override fun onSucess(data: LoginRes) {
                    data3.setValue(data)
                }
            })
    }

    /*修改密码*/
    fun updateLoginPwd(
        old: String,
        new: String
    ) {
        // The old and new passwords are passed in that order, and the reply goes to data4.
        mModel.updateLoginPwd(old, new)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<LoginRes>() {
                override fun onSucess(data: LoginRes) {
                    data4.setValue(data)
                }
            })
    }

    /*意见反馈*/
    fun userFeedback(
        contactInfo: String,
        feedbackImgUrl: String,
        opinion: String
    ) {
        // The reply is stored in data9, shared with getWithDrawSms and appealOrder.
        mModel.userFeedback(contactInfo, feedbackImgUrl, opinion)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(data: String) {
                    data9.setValue(data)
                }
            })
    }

    /*订单申诉*/
    fun appealOrder(
        id: String,
        contactInfo: String,
        feedbackImgUrl: String,
        opinion: String
    ) {
        // The order id comes first, followed by the same three fields userFeedback sends, and the
        // reply also goes to data9.
        mModel.appealOrder(id, contactInfo, feedbackImgUrl, opinion)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(data: String) {
                    data9.setValue(data)
                }
            })
    }

    /*获取我发布的订单*/
    fun getMyTaskList(type: String, page: Int, pageSize: Int) {
        // The type, page and pageSize arguments are forwarded unchanged, and the list lands in
        // data5, which getMyReceiveTask also fills.
        mModel.getMyTaskList(type, page, pageSize)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<UserTaskManagerListRes>() {
                override fun onSucess(data: UserTaskManagerListRes) {
                    data5.setValue(data)
                }
            })
    }

    /*获取订单的结算记录*/
    fun getMySettleList(id: String, type: String, page: Int, pageSize: Int) {
        // The id selects the order whose settlement records are paged into data7.
        mModel.getMySettleList(id, type, page, pageSize)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<UserSettleListRes>() {
                override fun onSucess(data: UserSettleListRes) {
                    data7.setValue(data)
                }
            })
    }

    /*订单退回*/
    fun returnOrder(id: String) {
        // Like removeOrder, it reports only through data6 and shows no toast.
        mModel.returnOrder(id)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<LoginRes>() {
                override fun onSucess(data: LoginRes) {
                    data6.setValue(data)
                }
            })
    }

    /*订单删除*/
    fun removeOrder(id: String) {
        mModel.removeOrder(id)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<LoginRes>() {
                override fun onSucess(data: LoginRes) {
                    data6.setValue(data)
                }
            })
    }

    /*订单下架*/
    fun offOrder(id: String) {
        // setValue notifies active observers synchronously, so they have already run by the time
        // the toast is shown.
        mModel.offOrder(id)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<LoginRes>() {
                override fun onSucess(data: LoginRes) {
                    data6.setValue(data)
                    ToastUtils.show("下架成功")
                }
            })
    }

    /*订单上架*/
    fun onOrder(id: String) {
        // Same pattern as offOrder, with data6 updated before its own success toast.
        mModel.onOrder(id)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<LoginRes>() {
                override fun onSucess(data: LoginRes) {

                    data6.setValue(data)
                    ToastUtils.show("上架成功")
                }
            })
    }

    /*订单结束*/
    fun endOrder(id: String) {
        // Shares data6 and the update-then-toast order with the other order actions.
        mModel.endOrder(id)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<LoginRes>() {
                override fun onSucess(data: LoginRes) {

                    data6.setValue(data)
                    ToastUtils.show("结束成功")
                }
            })
    }

    /*撤销申诉*/
    fun cancelAppeal(id: String) {
        // Reports through data6 like the order actions, even though it acts on an appeal.
        mModel.cancelAppeal(id)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<LoginRes>() {
                override fun onSucess(data: LoginRes) {
                    data6.setValue(data)
                    ToastUtils.show("撤销成功")
                }
            })
    }

    /*取消抢单*/
    fun cancelGetOrder(id: String) {
        // The last of the seven callers that write data6.
        mModel.cancelGetOrder(id)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<LoginRes>() {
                override fun onSucess(data: LoginRes) {
                    data6.setValue(data)
                    ToastUtils.show("取消成功")
                }
            })
    }

    /*申诉详情*/
    fun appealDetail(id: String) {
        // Fetches appeal details into data10, which no other method writes.
        mModel.appealDetail(id)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<MineAppealDetailsBea>() {
                override fun onSucess(data: MineAppealDetailsBea) {
                    data10.setValue(data)
                }
            })
    }

    /*审核*/
    fun audit(
        id: String,
        auditFlag: String,
        auditOpinion: String
    ) {
        // The three arguments are forwarded unchanged, and the result goes to data8.
        mModel.audit(id, auditFlag, auditOpinion)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<LoginRes>() {
                override fun onSucess(data: LoginRes) {
                    data8.setValue(data)
                }
            })
    }

    /*提交任务*/
    fun commitTask(
        id: String,
        submitData: UserSubmitTaskBean
    ) {
        // The task id and submit bean are passed to the repository, and the success callback
        // stores nothing.
        mModel.commitTask(id, submitData)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<String>() {
                override fun onSucess(data: String) {
                }
            })
    }

    /*查询我领取的任务*/
    fun getMyReceiveTask(type: String, page: Int, pageSize: Int) {
        // Writes the same data5 as getMyTaskList, so the last response decides what observers
        // show.
        mModel.getMyReceiveTask(type, page, pageSize)
            .compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<UserTaskManagerListRes>() {
                override fun onSucess(data: UserTaskManagerListRes) {
                    data5.setValue(data)
                }
            })
    }
}
