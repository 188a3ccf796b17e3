/*
 * Runs a registration screen that shares LoginViewModel with the login screen. The SMS button asks
 * for a registration code and shows a loading dialog. The data3 observer then closes that dialog
 * and starts the countdown. The submit button sends invite code, password, phone and code, but
 * only once the agreement checkbox is ticked. A data emission then shows a success toast and
 * closes the screen.
 */
package com.obnovik.login

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.utils.SpanableUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.commen.view.SmsTextView
import com.obnovik.viewmodel.LoginViewModel

class RegisterActivity : BaseActivity<LoginViewModel>() {

    override fun initLayout(): Int {
        return R.layout.login_activity_register
    }

    override fun initView() {

    }

    override fun initListener() {

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "注册"

        val tvLabel2 = findViewById<TextView>(R.id.tvLabel2)
        tvLabel2.text = "欢迎来到${resources.getString(R.string.app_name)}"

        // Each label is passed to SpanableUtils.get with a range running from a fixed index to the
        // end of its text. For tvLogin that is index 5; for a 9-character label the range is 5 to
        // 9.
        findViewById<TextView>(R.id.tvLogin).text =
            SpanableUtils.get(findViewById<TextView>(R.id.tvLogin).text.toString(), 5, findViewById<TextView>(R.id.tvLogin).text.toString().length)
        findViewById<TextView>(R.id.tvHref).text =
            SpanableUtils.get(findViewById<TextView>(R.id.tvHref).text.toString(), 7, findViewById<TextView>(R.id.tvHref).text.toString().length)

        // Only the phone field is checked here. An empty one stops the request with a toast.
        findViewById<SmsTextView>(R.id.tvSms).setOnClickListener {
            if (findViewById<EditText>(R.id.etPhone).text.toString().isEmpty()) {
                ToastUtils.show("请输入手机号")
                return@setOnClickListener
            }
            showLoading()
            viewModel.getRegisterSms(findViewById<EditText>(R.id.etPhone).text.toString())
        }

        viewModel.data3.observe(this, Observer<String> {
            hideDialog()
            findViewById<SmsTextView>(R.id.tvSms).startCountDown()
        })
        findViewById<TextView>(R.id.tvHref).setOnClickListener {
            ARouter.getInstance().build("/user/href").navigation()
        }
        // Only the checkbox gates submission. The field contents are passed as entered, even if
        // empty.
        findViewById<Button>(R.id.btn_login).setOnClickListener {

            if (!findViewById<CheckBox>(R.id.cbBox).isChecked) {
                ToastUtils.show("请先同意用户协议及隐私政策")
                return@setOnClickListener
            }
            // Argument order is invite code, password, phone, SMS code.
            viewModel.register(
                findViewById<EditText>(R.id.etInviteCode).text.toString(),
                findViewById<EditText>(R.id.etPwd).text.toString(),
                findViewById<EditText>(R.id.etPhone).text.toString(),
                findViewById<EditText>(R.id.etCode).text.toString()
            )
        }

        findViewById<TextView>(R.id.tvLogin).setOnClickListener {
            finish()
        }

        // data emits after a successful registration. This closes the screen after the toast.
        viewModel.data.observe(this, Observer<String> {
            ToastUtils.show("注册成功")
            finish()
        })
    }
}
