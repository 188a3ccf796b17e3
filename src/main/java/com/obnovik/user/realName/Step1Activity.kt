/*
 * Starts a real-name check by reading an ID card number and a name and validating them. It then
 * routes to /user/step2 with them as the "no" and "name" extras.
 */
package com.obnovik.user.realName

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.utils.RegexUtil
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel

class Step1Activity : BaseActivity<UserViewModel>() {
    override fun initView() {

    }

    override fun initLayout(): Int {
        return R.layout.user_activity_realname_step1
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "实名认证"

        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            val id = findViewById<EditText>(R.id.tvId).text.toString()
            val name = findViewById<EditText>(R.id.tvName).text.toString()
            // Checks stop at the first failure: empty ID, ID rejected by RegexUtil.checkIdCard,
            // then empty name. A bad ID is therefore reported before a missing name.
            if(id.isEmpty()){
                ToastUtils.show("请输入身份证号")
                return@setOnClickListener
            }
            if(!RegexUtil.checkIdCard(id)){
                ToastUtils.show("请输入正确的身份证号")
                return@setOnClickListener
            }
            if(name.isEmpty()){
                ToastUtils.show("请输入姓名")
                return@setOnClickListener
            }
            // Nothing is trimmed, so a name of only spaces is forwarded. No server call happens at
            // this step.
            ARouter.getInstance()
                .build("/user/step2")
                .withString("no", id)
                .withString("name", name)
                .navigation()
        }
    }
}
