/*
 * Shows a single image full screen: the image address comes in through ARouter's "pic" extra, and
 * a back button closes the screen.
 */
package com.obnovik.commen

import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.utils.GlideUtils

class LookPicActivity : BaseActivity<BaseViewmdel>() {

    /**
     * Exposed as a plain public field so the generated injector can assign it directly.
     */
    @JvmField
    var pic: String = ""

    override fun initLayout(): Int = R.layout.activity_look_pic

    override fun initView() {
        ARouter.getInstance().inject(this)
    }

    override fun initListener() {
        // Injection runs before the image is requested, so pic already holds the extra when
        // GlideUtils receives it.
        ARouter.getInstance().inject(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tvTitle).apply {
            text = "查看大图"
        }

        GlideUtils.put(pic, findViewById(R.id.ivImg))
    }

}
