/*
 * Shows the consent text, in which the bracketed agreement title is passed to SpanableUtils.
 * Agreeing routes by three injected flags.
 */
package com.obnovik.task

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.utils.SpUtils
import com.obnovik.commen.utils.SpanableUtils
import com.obnovik.home.viewmodel.MainViewModel

/**
 * The privacy consent. Agreeing goes on by the extra it was opened with; refusing only closes it.
 */
class PrivateActivity : BaseActivity<MainViewModel>() {
    // Filled by PrivateActivity$$ARouter$$Autowired
    @JvmField
    var splash = false
    @JvmField
    var fromLogin = false
    @JvmField
    var register = false

    override fun initLayout(): Int = R.layout.activity_private

    override fun initView() {
        // Fills the flags from the intent extras. With none set, agreeing only closes the screen.
        ARouter.getInstance().inject(this)
        val content = "欢迎使用本APP！请你在使用前务必审慎阅读、充分理解《用户协议及隐私条款》的各项内容。" +
                "为向你提供任务发布、领取、提现等服务，我们会在你授权后使用相机、存储等权限，并收集必要的手机号和设备信息。" +
                "如你同意，请点击“同意”开始接受我们的服务。"
        // The range runs from 《 through 》, and the +1 takes in the closing bracket.
        findViewById<TextView>(R.id.tvContent).text = SpanableUtils.get(content, content.indexOf("《"), content.indexOf("》") + 1)
    }

    override fun initListener() {
        // The listener is on the whole text view, so a tap anywhere in the text opens the
        // agreement screen.
        findViewById<TextView>(R.id.tvContent).setOnClickListener {
            ARouter.getInstance().build("/user/href").navigation()
        }
        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            // The branches are checked in order: splash wins over register, and register wins over
            // fromLogin.
            when {
                splash -> {
                    // Records consent under firstInstall. It then goes to the main screen if a
                    // token is stored, or to login if not.
                    SpUtils.saveBoolean(this, "firstInstall", false)
                    ARouter.getInstance().build(if (SpUtils.getToken() != null) "/home/main" else "/login/login").navigation()
                }
                register -> ARouter.getInstance().build("/login/register").navigation()
                // Hands the agreement back to the caller that started this screen for a result.
                fromLogin -> setResult(Activity.RESULT_OK, Intent().putExtra("state", true))
            }
            finish()
        }
        findViewById<TextView>(R.id.tvRefuse).setOnClickListener { finish() }
    }
}
