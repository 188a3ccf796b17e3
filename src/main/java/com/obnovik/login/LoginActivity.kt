/*
 * Runs a phone-number login screen with two modes, password or SMS code, chosen by passwordLogin.
 * The etPwd field holds the password in one mode and the SMS code in the other. initListener
 * watches two LiveData streams on the view model: data3 says a code was sent, and data2 carries a
 * successful login. After a login it saves the serialized response and phone, then opens the
 * "/app/private" route for a result. onActivityResult then goes to "/home/main" and closes this
 * screen, but only when that screen returns a true "state" extra.
 */
package com.obnovik.login

import android.app.Activity
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.model.bean.LoginRes
import com.obnovik.commen.utils.SpUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.commen.view.SmsTextView
import com.obnovik.viewmodel.LoginViewModel

class LoginActivity : BaseActivity<LoginViewModel>() {
    override fun initLayout(): Int {
        return R.layout.login_activity_login
    }

    override fun initView() {
        val tvLabel2 = findViewById<TextView>(R.id.tvLabel2)
        tvLabel2.text = "欢迎来到${resources.getString(R.string.app_name)}"

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request started by the data2 observer (code 1001) is handled here. A false
        // "state" leaves the user on the login screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // getBooleanExtra falls back to false, so agreed is null only when the result
            // carries no Intent, and that case throws.
            val agreed = data?.getBooleanExtra("state", false)
            if (agreed == null) {
                throw NullPointerException()
            } else if (agreed) {
                ARouter.getInstance().build("/home/main").navigation()
                finish()
            }
        }
    }

    override fun initListener() {
        // The saved token is the whole LoginRes serialized by Gson. The phone is read from etPhone
        // when the result arrives, so it is whatever the field holds at that moment.
        viewModel.data2.observe(this, Observer<LoginRes> {
            SpUtils.saveToken(Gson().toJson(it))
            SpUtils.savePhone(findViewById<EditText>(R.id.etPhone).text.toString())
            // navigation with an Activity and request code 1001 sends the result back to
            // onActivityResult above.
            ARouter.getInstance().build("/app/private")
                .withBoolean("fromLogin", true).navigation(this, 1001)
        })
        // hideDialog closes the loading dialog opened by the tvSms click before the countdown
        // starts.
        viewModel.data3.observe(this, Observer<String> {
            hideDialog()
            findViewById<SmsTextView>(R.id.tvSms).startCountDown()
        })

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "登录"
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            findViewById<EditText>(R.id.etPhone).setText("")
        }
        findViewById<SmsTextView>(R.id.tvSms).setOnClickListener {
            if (findViewById<EditText>(R.id.etPhone).text.toString().isEmpty()) {
                ToastUtils.show("请输入手机号")
                return@setOnClickListener
            }
            showLoading()
            viewModel.getSms(findViewById<EditText>(R.id.etPhone).text.toString())
        }
        // Both fields must be non-empty in either mode. In SMS mode the etPwd value is the code.
        findViewById<Button>(R.id.tvNext).setOnClickListener {
            if (findViewById<EditText>(R.id.etPhone).text.toString().isEmpty()) {
                ToastUtils.show("请输入手机号")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.etPwd).text.toString().isEmpty()) {
                ToastUtils.show("请输入密码")
                return@setOnClickListener
            }
            // The two calls take their arguments in different orders: login gets (password,
            // phone), while smsLogin gets (phone, code).
            if (passwordLogin) {
                viewModel.login(
                    findViewById<EditText>(R.id.etPwd).text.toString(),
                    findViewById<EditText>(R.id.etPhone).text.toString()
                )
            } else
                viewModel.smsLogin(
                    findViewById<EditText>(R.id.etPhone).text.toString(),
                    findViewById<EditText>(R.id.etPwd).text.toString()
                )
        }
        findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            ARouter.getInstance().build("/app/private")
                .withBoolean("register", true).navigation()
        }
        findViewById<TextView>(R.id.tvForget).setOnClickListener {
            ARouter.getInstance().build("/login/forget")
                .withBoolean("fromLogin", true).navigation()
        }


        // Each tap flips the mode, and all of these views change together. Password mode shows the
        // eye and masks the text. SMS mode shows the tvSms button, hides the eye and shows the
        // code as plain text.
        findViewById<TextView>(R.id.tvLoginMethod).let { tvLoginMethod ->
            tvLoginMethod.setOnClickListener {
                passwordLogin = !passwordLogin
                tvLoginMethod.text = if (passwordLogin) "用短信验证码登录" else {
                    "用密码登录"
                }
                findViewById<TextView>(R.id.tvMethod).text = if (passwordLogin) "密码" else {
                    "验证码"
                }
                findViewById<EditText>(R.id.etPwd).hint =
                    if (passwordLogin) "请输入密码" else "请输入验证码"
                findViewById<ImageView>(R.id.ivEye).visibility =
                    if (passwordLogin) View.VISIBLE else View.GONE
                findViewById<SmsTextView>(R.id.tvSms).visibility = if (passwordLogin) View.GONE
                else View.VISIBLE
                findViewById<EditText>(R.id.etPwd).transformationMethod = if (passwordLogin) PasswordTransformationMethod
                    .getInstance() else HideReturnsTransformationMethod.getInstance()
            }
        }

        findViewById<ImageView>(R.id.ivEye).setOnClickListener {
            openEye = !openEye
            // show the password as plain text while the eye is open
            findViewById<EditText>(R.id.etPwd).transformationMethod = if (openEye) HideReturnsTransformationMethod
                .getInstance() else PasswordTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.ivEye).setImageResource(
                if (openEye) R.mipmap.login_eye_open else R.mipmap.login_eye_close
            )
            // Moves the cursor to the end of the text after its display has been switched between
            // masked and plain.
            findViewById<EditText>(R.id.etPwd).setSelection(
                findViewById<EditText>(R.id.etPwd).text.length
            )
        }

    }

    /**
     * Tracks the eye toggle. false means the password is masked.
     */
    private var openEye = false
    /**
     * true means password mode. Only the tvLoginMethod click changes it.
     */
    var passwordLogin = true
}
