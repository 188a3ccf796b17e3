/*
 * Shows the stored user's nickname, uid and avatar, and lets the user change the avatar, edit the
 * nickname or log out. Avatar changes run as a chain: pick an image, preview it, compress it with
 * Luban, upload it with viewModel.uploadFile, and pass the data2 result to updateHeadImg. After a
 * nickname edit, the UserInfo event makes onRefreshUser reload the nickname from SpUtils.
 */
package com.obnovik.user.info

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.model.bean.UserInfo
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.commen.utils.LogUtils
import com.obnovik.commen.utils.SpUtils
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.user_activity_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.ArrayList

/**
 * 个人信息
 */
class UserInfoActivity : BaseActivity<UserViewModel>() {


    override fun initLayout(): Int {
        return R.layout.user_activity_info
    }

    override fun initView() {
        // Paired with the unregister in onDestroy. onRefreshUser is the @Subscribe method that
        // makes this registration valid.
        EventBus.getDefault().register(this)
        val user = SpUtils.getUser()
        tvName.text = user.nickname
        tvId.text = user.uid
        GlideUtils.put(user.headImgUrl,ivPortrait,R.mipmap.standard)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so onRefreshUser can touch tvName
     * whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUser(user: UserInfo) {
        // The nickname is read back from storage rather than from the event, whose fields are not
        // used.
        val userBean = SpUtils.getUser()
        tvName.text = userBean.nickname
    }

    private fun pickAvatar() {
        // singleChoice means result[0] is the one picked file. camera(true) also allows taking a
        // new photo.
        Album.image(this)
            .singleChoice()
            .camera(true)
            .onResult(object : Action<ArrayList<AlbumFile>> {
                override fun onAction(result: ArrayList<AlbumFile>) {
                    // The preview appears right away, before compression or upload finishes.
                    GlideUtils.put(result[0].path,ivPortrait)
                     Luban.with(this@UserInfoActivity)
                    .load(result[0].path)
                    .ignoreBy(50) // images under 50 KB are not compressed
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {}
                        override fun onSuccess(file: File?) {
                            // A null file from Luban is skipped, so nothing is uploaded.
                            if (file != null) {
                                viewModel.uploadFile(file)
                            }
                        }

                        override fun onError(e: Throwable?) {
                            LogUtils.e(e.toString())
                        }
                    })
                    .launch()
                }
            })
            .start()
    }

    override fun initListener() {
        // The avatar update takes two requests: data2 carries whatever the upload produced, and
        // that value is handed to updateHeadImg.
        viewModel.data2.observe(this, Observer {
            viewModel.updateHeadImg(it)
        })

        logout.setOnClickListener {
            // Clears the stored token before opening the login route, then closes this screen.
            SpUtils.saveToken("")
            ARouter.getInstance().build("/login/login").navigation()
            finish()
        }
        ivBack.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "个人信息"
        ivPortrait.setOnClickListener {
            pickAvatar()
        }

        tvName.setOnClickListener {
            // Sends the currently shown nickname as the "name" extra. UpdateNameActivity's
            // injector copies it into its name field.
            ARouter.getInstance().build("/user/updateName").withString("name",tvName.text.toString()).navigation()
        }
    }


}
