/*
 * Runs a withdrawal screen that pays out either the income or the release balance, chosen by
 * index, to a linked Alipay account. initView injects index, requests the matching config, the
 * balance and the binding status, and fills the hint and account views from LiveData. initListener
 * wires two flows. One binds the account: an SMS code dialog, then verification, then auth params,
 * then an AuthTask on a worker thread, then mHandler, then the auth code sent back. The other is
 * the amount form. fee and limit arrive from config and feed calculate on every edit, while isAuth
 * gates submission.
 */
package com.obnovik.user.withdraw

import android.os.Handler
import android.os.Message
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.AuthTask
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.BindAliaSmsDialog
import com.obnovik.commen.dialog.SmartConfirmDialog
import com.obnovik.commen.dialog.SmsAuthDialog
import com.obnovik.commen.utils.DialogUtils
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.commen.utils.LogUtils
import com.obnovik.commen.utils.MoneyTextWatcher
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.user_activity_withdraw_main.*

@Route(path = "/user/withdrawMain")
class WithDrawMainActivity : BaseActivity<UserViewModel>() {
    override fun initLayout(): Int = R.layout.user_activity_withdraw_main
    // Filled by ARouter.inject. 0 selects the income fields and any other value selects release;
    // withDraw sends index + 1 as its first argument.
    @Autowired
    @JvmField
    var index: Int = 0
    var userMoney = ""
    // Fraction of the amount, shown multiplied by 100; it stays 0.0 until data14 arrives.
    private var fee = 0.0
    private var limit = 0.0
    private var money = ""
    // Set from data17 and data19; tvNext refuses to submit while it is false.
    private var isAuth = false
    override fun initView() {
        // Must run before the index checks below, or index keeps its default 0 and the income
        // config is always requested.
        ARouter.getInstance().inject(this)
        if (index == 0) {
            viewModel.getIncomeConfig()
        } else {
            viewModel.getReleaseConfig()
        }
        viewModel.getUserMoney()
        viewModel.isAuth()
        viewModel.data11.observe(this, Observer { res ->
            if (index == 0) {
                userMoney = res.incomeBalance
            } else {
                userMoney = res.releaseBalance
            }
            etMoney.hint = "可提现余额" + userMoney
        })
        viewModel.data16.observe(this, Observer { res ->
            tvName.text = res!!.nickname
            GlideUtils.put(res.headImgUrl, ivPayType, R.mipmap.user_alia)
            tvAuth.text = "更换绑定"
        })
        // data17 is the binding status: true loads the account config, false shows the unbound
        // label.
        viewModel.data17.observe(this, Observer { res ->
            tvAuth.text = if (res) "更换绑定" else "立即绑定"
            if (res) {
                viewModel.getAuthConfig()
            } else {
                tvName.text = "未绑定"
            }
            isAuth = res
        })

    }

    // Example: amount 100 with fee 0.006 gives payout 99.4, formatted "99.40", and the line shows
    // a fee of 0.6%.
    private fun calculate(amount: Double) {
        val payout = amount - amount * fee
        money = String.format("%.2f", payout)
        tvDetails.text = "实际到账:" + money + " 手续费：" + fee * 100 + "% 最小提现：" + limit
    }

    override fun initListener() {
        // authV2 blocks, so it runs on a new thread; the result map reaches the main thread
        // through mHandler.
        viewModel.data15.observe(this, Observer { res ->
            val runnable = Runnable {
                val authTask = AuthTask(this)
                val result = authTask.authV2(res, true)
                val msg = Message()
                msg.what = 1001
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            val authThread = Thread(runnable)
            authThread.start()
        })
        tvAuth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clearing resend lets the next data20 open the SMS dialog.
                resend = false
                viewModel.getBindAliaSms()
            }

        })
        viewModel.data19.observe(this, Observer { res ->
            isAuth = true
            ToastUtils.show("授权成功")
            viewModel.getAuthConfig()

        })
        // While resend is true the SMS dialog is already open, so a repeated send opens no second
        // one.
        viewModel.data20.observe(this, Observer { res ->
            if (resend) {
                return@Observer
            }
            DialogUtils.showBindAliaSms(supportFragmentManager, "", object : BindAliaSmsDialog.OnClickListener {
                override fun onReSend() {
                    resend = true
                    viewModel.getBindAliaSms()
                }
                override fun onNext(sms: String?) {
                    // sms!! throws if the dialog passes null.
                    viewModel.varifyBindAliaSms(sms!!)
                }
            })

        })
        viewModel.data18.observe(this, Observer { res ->
            viewModel.getAuthParams()
        })
        tvAll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                etMoney.setText(userMoney)
            }

        })
        // Clearing a leading "." re-enters this callback with empty text, which calls
        // calculate(0.0); "12.5" calls calculate(12.5).
        etMoney.addTextChangedListener(object : MoneyTextWatcher(etMoney) {
            override fun afterTextChanged(p0: Editable?) {
                super.afterTextChanged(p0)
                if (p0.toString().startsWith(".")) {
                    etMoney.setText("")
                    ToastUtils.show("请输入正确的数字格式")
                } else {
                    if (p0.toString().length > 0) {
                        calculate(p0.toString().toDouble())
                    } else {
                        calculate(0.0)
                    }
                }

            }

        })
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
        // Switching fee and limit on index keeps them consistent with the balance chosen in
        // data11; calculate(0.0) refreshes the details line.
        viewModel.data14.observe(this, Observer { res ->
            if (index == 0) {
                fee = res!!.incomeWithdrawFee.toDouble()
                limit = res.incomeWithdrawLimit.toDouble()
            } else {
                fee = res!!.releaseWithdrawFee.toDouble()
                limit = res.releaseWithdrawLimit.toDouble()
            }
            calculate(0.0)
        })
        viewModel.data9.observe(this, Observer { res ->
            DialogUtils.showSmsAuth(supportFragmentManager, "", object : SmsAuthDialog.OnClickListener {
                override fun onNext(sms: String) {
                    // The withdraw screen opens once the code is verified (data13).
                    viewModel.authWithDrawSms(sms)
                }

            })
        })
        // Opens this same route with no index extra, so the new screen keeps index 0.
        viewModel.data13.observe(this, Observer { res ->
            ARouter.getInstance().build("/user/withdrawMain").navigation()
        })
        // Shown after the withdrawal is submitted; the close button finishes the activity.
        viewModel.data2.observe(this, Observer { res ->
            DialogUtils.showSmartConfirm(supportFragmentManager, "提现已提交申请，请在48小时后查看您的支付宝余额，节假日顺延！", "", "关闭", true, object : SmartConfirmDialog.OnConfirmClick {
                override fun onclick(tag: String) {
                    finish()
                }
            })
        })
        tvNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Checks run in order: empty amount, unbound account, then amount over balance.
                // For example, 60 against userMoney "50.00" is rejected.
                if (etMoney.text.toString().length == 0) {
                    ToastUtils.show("请输入提现金额")
                    return
                }
                if (!isAuth) {
                    ToastUtils.show("请先绑定支付宝")
                    return
                }
                if (etMoney.text.toString().toDouble() > (userMoney.toDoubleOrNull() ?: 0.0)) {
                    ToastUtils.show("可提现余额不足")
                    return
                }
                // Sends "1" for index 0 or index + 1 otherwise, the raw entered text, and a
                // constant "1".
                viewModel.withDraw("" + (index + 1), etMoney.text.toString(), "1")
            }
        })
        findViewById<TextView>(R.id.tvTitle).text = "提现"
    }

    // True between onReSend and the next bind tap.
    private var resend=false
    // The no-argument Handler uses the looper of the thread that creates the activity, so
    // handleMessage runs there and may touch views.
    internal val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            LogUtils.e("resultStatus: " + (msg.obj as? Map<*, *>)?.get("resultStatus"))
            val authResult = msg.obj as HashMap<String, String>
            val authCode: String?
            /**
             * 对结果进行检查
             */
            if (authResult["resultStatus"] != "9000") {
                ToastUtils.show("授权失败")
            } else {
                /**
                 * 用户已同意授权，从结果中截取 auth_code
                 */
                val result = authResult["result"]
                // Example: in "success=true&auth_code=ab12&scope=x", codeStart is 12, the code
                // starts at 23 and codeEnd is 27, giving "ab12". substring throws if either marker
                // is missing.
                val codeStart = result!!.indexOf("&auth_code=")
                val codeEnd = result.indexOf("&scope")
                // 11 为 "&auth_code=" 的长度
                authCode = result.substring(codeStart + 11, codeEnd)
                // Hands the code to the view model; data19 then marks the account bound.
                viewModel.authCode(authCode)
            }
        }
    }

}
