/*
 * Lets the user change the login password: the Next button validates the input fields in order
 * and, when all pass, asks UserViewModel to update the password with the old and new values. The
 * result comes back asynchronously through the viewModel's data4 LiveData, whose observer,
 * registered first in initListener, shows a toast and closes the screen. A separate link routes to
 * the forgot-password screen. Input fields are reached through Kotlin synthetic properties, the
 * header views through findViewById.
 */
package com.obnovik.user.security

import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.model.bean.LoginRes
import com.obnovik.commen.utils.StringUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.user_activity_update_password.*

class UpdatePasswordActivity : BaseActivity<UserViewModel>() {

    override fun initLayout(): Int = R.layout.user_activity_update_password

    override fun initView() {
    }

    override fun initListener() {
        //修改结果
        viewModel.data4.observe(this, Observer<LoginRes> {
            ToastUtils.show("修改成功")
            finish()
        })
        //返回
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        //标题
        findViewById<TextView>(R.id.tvTitle).let {
            it.text = "密码修改"
        }
        //忘记密码
        findViewById<TextView>(R.id.tvLabel3).setOnClickListener {
            // Opens the forgot-password route with fromLogin set to true rather than the type
            // extra used from the security center.
            ARouter.getInstance().build("/login/forget").withBoolean("fromLogin", true).navigation()
        }
        //下一步

        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            // Each check shows a toast and returns on its first failure, so only one message
            // appears per tap; text is not trimmed, so spaces count as input.
            if (tvOldPassword.text.toString().isEmpty()){
                ToastUtils.show("请输入旧密码")
                return@setOnClickListener
            }
            if (tvNewPassword.text.toString().isEmpty()){
                ToastUtils.show("请输入新密码")
                return@setOnClickListener
            }
            if (tvNewPassword.text.toString().isEmpty()){
                ToastUtils.show("请输入新密码")
                return@setOnClickListener
            }
            // Length is checked before the pattern: "abc123" (6 characters) stops here, while an
            // 8-character value goes on to StringUtils.checkPwd, which shares the same message. No
            // upper bound is checked in this method.
            if (tvNewPassword.text.toString().length<8){
                ToastUtils.show("密码8-16位，至少包含数字/字母组合")
                return@setOnClickListener
            }
            if (!StringUtils.checkPwd(tvNewPassword.text.toString())){
                ToastUtils.show("密码8-16位，至少包含数字/字母组合")
                return@setOnClickListener
            }
            // Exact string comparison, so "abcd1234" against "abcd1235" stops here.
            if (tvNewPassword.text.toString()!=tvNewPasswordConfirm.text.toString()){
                ToastUtils.show("两次密码输入不一致")
                return@setOnClickListener
            }
            // This handler does not finish the screen itself; that waits for the data4 observer
            // above.
            viewModel.updateLoginPwd(tvOldPassword.text.toString(),tvNewPassword.text.toString())

        }
    }
}
