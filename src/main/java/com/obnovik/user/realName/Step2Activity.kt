/*
 * Holds the ID number and name from the previous step. Its next button passes both unchanged to
 * /user/step3 under the same keys.
 */
package com.obnovik.user.realName

import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel

class Step2Activity : BaseActivity<UserViewModel>() {
    // Filled from the "no" and "name" extras by Step2Activity$$ARouter$$Autowired
    @JvmField
    var no = ""

    @JvmField
    var name = ""

    override fun initLayout(): Int = R.layout.user_activity_realname_step2

    override fun initView() {
        // Runs before any tap is handled, so the forwarded values are the injected extras, or the
        // initial "" when an extra is absent.
        ARouter.getInstance().inject(this)
    }


    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "扫脸认证"
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            ARouter.getInstance()
                .build("/user/step3")
                .withString("no", no)
                .withString("name", name)
                .navigation()
        }
    }
}
