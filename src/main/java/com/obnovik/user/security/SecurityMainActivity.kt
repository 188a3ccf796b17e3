/*
 * Security center screen that only wires click handlers: back closes it, two rows route through
 * ARouter to the password-change and forgot-password screens, one shows the user agreement text in
 * a link dialog, and one asks for confirmation before clearing the app cache. It keeps no state
 * and never uses the UserViewModel it is typed with.
 */
package com.obnovik.user.security

import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.dialog.HrefConfirmDialog
import com.obnovik.commen.dialog.SmartDialog
import com.obnovik.commen.utils.DataCleanUtils
import com.obnovik.commen.utils.DialogUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel

class SecurityMainActivity : BaseActivity<UserViewModel>() {

    override fun initLayout(): Int = R.layout.user_activity_security_main

    override fun initView() {
    }

    override fun initListener() {
        //返回
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        //标题
        findViewById<TextView>(R.id.tvTitle).let {
            it.text = "安全中心"
        }
        //修改密码
        findViewById<TextView>(R.id.tvEdit1).run {
            // Navigation is by ARouter path string, so this path must match the route registered
            // on the password-change screen.
            setOnClickListener {ARouter.getInstance().build("/user/updatePassword")
                .navigation()}
        }
        //忘记密码
        findViewById<TextView>(R.id.tvEdit2).setOnClickListener {
            // Passes type 1 to the forgot-password screen, while the password-change screen opens
            // the same route with a fromLogin flag instead.
            ARouter.getInstance().build("/login/forget").withInt("type", 1).navigation()
        }
        //查看协议
        findViewById<TextView>(R.id.tvEdit3).run {
            setOnClickListener{
                DialogUtils.showHref(supportFragmentManager,"用户协议及隐私条款",
                    "请你务必审慎阅读、充分理解协议中相关条款内容。一旦注册本APP，即视为你已了解并完全同意本协议各项内容，" +
                        "包括本APP对使用协议随时所做的任何修改。如你不同意本协议及/或随时对其的修改，请你立即停止注册及使用本APP所提供的全部服务。\n" +
                        " \n " +
                        "你可以阅读《用户协议及隐私条款》了解详情。" +
                            "去过你同意点击同意开始我们的服务",
                    "确认",false,object :HrefConfirmDialog.OnConfirmClick{
                        // Confirm takes no action here, so the dialog only shows the agreement
                        // text.
                        override fun onclick(s: String?) {
                        }
                    })
            }
        }
        //清除缓存
        findViewById<TextView>(R.id.tvClear).setOnClickListener {
            // Clearing happens only inside this confirm callback, not when the row itself is
            // tapped.
            DialogUtils.showSmart(supportFragmentManager,"提示","确认清除缓存？","确认","取消",object : SmartDialog.OnConfirmClick{
                override fun onclick(s: String?) {
                    // The success toast follows right after this call; no result from the clear is
                    // checked.
                    DataCleanUtils.clearAllCache(this@SecurityMainActivity)
                    ToastUtils.show("清除成功")
                }
            })
        }
    }
}
