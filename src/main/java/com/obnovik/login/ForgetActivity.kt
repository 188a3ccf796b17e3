/*
 * Password reset screen that works in two stages: the user first requests and verifies an SMS
 * code, then enters a new password twice and submits it. fromLogin picks the path. With it, the
 * user types a phone number and the secure SMS, validSecure and updateNoLoginPassword calls are
 * used. Without it, the stored phone is shown and the capital calls are used. type only picks the
 * title. Clicks start view-model calls, and the observed results close the dialog, start the
 * countdown, reveal the password fields or finish the screen.
 */
package com.obnovik.login

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.utils.RegexUtil
import com.obnovik.commen.utils.SpUtils
import com.obnovik.commen.utils.StringUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.viewmodel.LoginViewModel
import kotlinx.android.synthetic.main.login_activity_forget.*

class ForgetActivity : BaseActivity<LoginViewModel>() {

    companion object {
        val LOGIN_PASSWORD = 0 //登录密码
        var PAY_PASSWORD = 1  //支付密码
            private set
    }

    @Autowired
    @JvmField
    var fromLogin = false

    @JvmField
    @Autowired
    var type = LOGIN_PASSWORD


    override fun initLayout(): Int {
        return R.layout.login_activity_forget
    }

    override fun initView() {
        // This must run before type and fromLogin are read below. Until then they hold their
        // defaults, LOGIN_PASSWORD and false.
        ARouter.getInstance().inject(this)
        //type 0:登录密码  1:资金密码
        if (type == LOGIN_PASSWORD) {
            findViewById<TextView>(R.id.tvTitle).text="找回密码"
        } else {
            findViewById<TextView>(R.id.tvTitle).text="资金密码"

        }
        // With fromLogin the phone is typed into etPhone. Otherwise tvPhone names the phone stored
        // by SpUtils, and etPhone keeps its layout visibility.
        if (fromLogin) {
            tvPhone.visibility = View.GONE
            etPhone.visibility = View.VISIBLE
        } else {
            tvPhone.text = "您的手机号是${SpUtils.getPhone()}，点击'获取验证码'"
        }

    }

    override fun initListener() {
        // This observer and the data4 one handle the two SMS-request results, one per path. Each
        // closes the loading dialog and starts tvSms's countdown, and the value it receives is
        // ignored.
        viewModel.data7.observe(this, Observer {
            hideDialog()
            tvSms.startCountDown()
        })
        viewModel.data4.observe(this, Observer {
            hideDialog()
            tvSms.startCountDown()
        })
        // A successful password update shows a toast and closes the screen.
        viewModel.data6.observe(this, Observer {
            ToastUtils.show("修改成功")
            finish()
        })
        // This observer handles a verified code and moves to the second stage: it shows both
        // password fields and hides the code and phone inputs. tvNext checks etPwd's visibility to
        // know that this stage is active.
        viewModel.data5.observe(this, Observer {
            etPwd.visibility = View.VISIBLE
            etPwdAgain.visibility = View.VISIBLE
            llCode.visibility = View.GONE
            etPhone.visibility = View.GONE
            llCode.visibility = View.GONE
            tvPhone.text="请输入新密码"
        })

        ivBack.setOnClickListener {
            finish()
        }

        // showLoading runs only after the phone checks pass, so an early return leaves no dialog
        // open. The data4 or data7 observer later closes the dialog.
        tvSms.setOnClickListener {
            if (fromLogin) {
                if (etPhone.text.toString().isEmpty()) {
                    ToastUtils.show("请输入手机号")
                    return@setOnClickListener
                }
                if (!RegexUtil.checkMobile(etPhone.text.toString())) {
                    ToastUtils.show("请输入正确的手机号")
                    return@setOnClickListener
                }
                showLoading()
                viewModel.getSecureSms(etPhone.text.toString())
            } else {
                showLoading()
                viewModel.getCapitalSms()
            }

        }

        tvNext.setOnClickListener {
            // Second stage: the new password must be non-empty and match its repeat before either
            // update call is made.
            if (etPwd.visibility == View.VISIBLE) {
                if (etPwd.text.toString().isEmpty()) {
                    ToastUtils.show("请输入新密码")
                    return@setOnClickListener
                }
                if (etPwd.text.toString() != etPwdAgain.text.toString()) {
                    ToastUtils.show("两次密码输入不一致")
                    return@setOnClickListener
                }
                // The login password (fromLogin) only: shorter than 8 is rejected here with the same
                // message checkPwd failures get. The fund password's six digits are the server's check.
                if (fromLogin && etPwd.text.toString().length < 8) {
                    ToastUtils.show("密码8-16位，至少包含数字/字母组合")
                    return@setOnClickListener
                }
                if (fromLogin && !StringUtils.checkPwd(etPwd.text.toString())) {
                    ToastUtils.show("密码8-16位，至少包含数字/字母组合")
                    return@setOnClickListener
                }

                if (fromLogin) {
                    // etPhone is hidden by now but still holds the number typed in the first
                    // stage.
                    viewModel.updateNoLoginPassword(etPhone.text.toString(), etPwd.text.toString())
                } else {
                    viewModel.updateCapital(etPwd.text.toString())
                }
            } else {
                // First stage: the phone is checked only on the fromLogin path, because only that
                // path takes a typed number. On both paths the code must be non-empty.
                if (fromLogin) {
                    if (etPhone.text.toString().isEmpty()) {
                        ToastUtils.show("请输入手机号")
                        return@setOnClickListener
                    }
                    if (!RegexUtil.checkMobile(etPhone.text.toString())) {
                        ToastUtils.show("请输入正确的手机号")
                        return@setOnClickListener
                    }
                }
                if (etCode.text.toString().isEmpty()) {
                    ToastUtils.show("请输入验证码")
                    return@setOnClickListener
                }

                if (fromLogin) {
                    viewModel.validSecure(etPhone.text.toString(), etCode.text.toString())
                } else {
                    viewModel.verifyCapitalSms(etCode.text.toString())
                }
            }


        }

    }
}
