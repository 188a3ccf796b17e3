/*
 * Plays a single video whose url and name arrive as launch extras. initView injects them into
 * fields and then sets up the player, and the activity's lifecycle callbacks pause, resume and
 * release it.
 */
package com.obnovik.home.main.video

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.home.R
import com.obnovik.home.viewmodel.MainViewModel
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class VideoActivity : BaseActivity<MainViewModel>() {
    @JvmField
    var url = ""

    @JvmField
    var name = ""


    override fun initLayout(): Int {
        return R.layout.home_activity_video
    }

    override fun initView() {
        tintStatusBar("#000000")
        // This must run before setUp below; otherwise the player gets the empty defaults instead
        // of the passed url and name.
        ARouter.getInstance().inject(this)
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).backButton.setOnClickListener {
            finish()
        }
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).setUp(url, true, name)
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).fullscreenButton.visibility = View.GONE

    }

    override fun initListener() {
    }
    override fun onPause() {
        super.onPause()
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).onVideoPause()
    }
    override fun onResume() {
        super.onResume()
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).onVideoResume()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Frees the player once the activity is destroyed, whereas onPause and onResume only
        // suspend and resume playback.
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).release()
    }

}
