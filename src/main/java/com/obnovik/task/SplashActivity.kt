/*
 * Launch screen that routes the user onward. On first install it opens /app/private with
 * splash=true and finishes at once. Otherwise it waits 1.5 s, then opens home if a token is stored
 * or login if not, and finishes.
 */
package com.obnovik.task

import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.utils.SpUtils
import com.obnovik.home.viewmodel.MainViewModel

 class SplashActivity : BaseActivity<MainViewModel>(){

    override fun initView() {
        val user = SpUtils.getToken()
        // firstInstall defaults to true, so a missing key counts as a first launch.
        if (!SpUtils.getBoolean(this,"firstInstall",true)){
            //不是第一次打开app
            findViewById<ImageView>(R.id.ivLogo).postDelayed({
                if (user != null) {
                    ARouter.getInstance().build("/home/main").navigation()
                }else {
                    ARouter.getInstance().build("/login/login").navigation()
                }
                this@SplashActivity.finish()
            }, 1500L)
        }else{
            //是第一次打开app
            ARouter.getInstance().build("/app/private")
                .withBoolean("splash",true)
                .navigation()
            this.finish()
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_splash
    }

    override fun initListener() {

    }
}
