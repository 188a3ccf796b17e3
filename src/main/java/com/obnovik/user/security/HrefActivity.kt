/*
 * Shows the fixed user agreement and privacy text in one text view, under a title and a back
 * button that closes the screen.
 */
package com.obnovik.user.security

import android.widget.ImageView
import android.widget.TextView

import com.obnovik.commen.BaseActivity
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel

/**
 * The user agreement and privacy policy, as text.
 */
class HrefActivity : BaseActivity<UserViewModel>() {

    override fun initLayout(): Int = R.layout.user_activity_href

    override fun initView() {
        // The text is set once, during view setup. A double \n leaves a blank line between the two
        // sections.
        findViewById<TextView>(R.id.tvContent).text =
            "一、用户协议\n" +
                "1. 注册本APP即视为你已阅读并同意本协议；如不同意，请停止注册及使用本APP提供的服务。\n" +
                "2. 你应妥善保管账号、登录密码和资金密码，因保管不善造成的损失由你自行承担。\n" +
                "3. 发布任务须真实合法，领取任务后须按步骤如实提交，审核通过后报酬计入用户余额。\n" +
                "4. 提现须先完成实名认证并绑定本人支付宝账户，提现按平台公布的手续费和最低金额执行。\n" +
                "5. 对审核结果有异议的，可在任务未通过后发起申诉，由平台处理。\n\n" +
                "二、隐私条款\n" +
                "1. 我们收集你的手机号、昵称、头像、实名认证信息及你上传的图片和视频，仅用于提供本APP的服务。\n" +
                "2. 相机、存储等权限仅在你授权后、为拍照、上传和实名认证而使用。\n" +
                "3. 除法律法规要求外，未经你同意，我们不会向第三方提供你的个人信息。\n" +
                "4. 你可以在个人信息和安全中心中修改你的信息，或联系客服注销账号。"
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // The title is set here rather than in initView, next to the back button's listener.
        findViewById<TextView>(R.id.tvTitle).text = "用户协议及隐私条款"
    }
}
