/*
 * Shows the invite-friends screen: it supplies its layout to BaseActivity, does no view setup, and
 * in the listener step makes the back icon finish the activity and sets the title text.
 */
package com.obnovik.user.invite

import android.widget.ImageView
import android.widget.TextView
import com.obnovik.commen.BaseActivity
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel

class InviteFriendsActivity : BaseActivity<UserViewModel>() {

    override fun initLayout(): Int {

        return R.layout.user_activity_invite_friends
    }

    override fun initView() {

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "邀请好友"
    }
}
