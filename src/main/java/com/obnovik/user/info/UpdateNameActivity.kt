/*
 * Lets the user edit their nickname on the route "/user/updateName". The current name arrives as
 * an extra and prefills tvLabel. tvNext validates the text and calls viewModel.updateName. When
 * data3 emits, the new nickname is written into the stored user, a UserInfo event is posted so
 * listening screens refresh, and the screen closes.
 */
package com.obnovik.user.info

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.model.bean.UserInfo
import com.obnovik.commen.utils.SpUtils
import com.obnovik.commen.utils.StringUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.user_activity_update_name.*
import org.greenrobot.eventbus.EventBus

/**
 * 修改昵称
 */
@Route(path = "/user/updateName")
class UpdateNameActivity : BaseActivity<UserViewModel>() {


    override fun initLayout(): Int {
        return R.layout.user_activity_update_name
    }

    // Filled from the "name" extra by UpdateNameActivity$$ARouter$$Autowired
    @JvmField
    var name:String = ""
    override fun initView() {
        ARouter.getInstance().inject(this)
        tvLabel.setText(name)
    }

    override fun initListener() {
        viewModel.data3.observe(this, Observer {
            val user = SpUtils.getUser()
            // The saved nickname is the text field's content at the moment data3 emits. It does
            // not come from the response value.
            user.nickname = tvLabel.text.toString()
            SpUtils.saveUser(Gson().toJson(user))
            // UserInfoActivity's subscriber ignores these field values and rereads SpUtils. This
            // means saveUser must happen before the post.
            EventBus.getDefault().post(UserInfo("", "", ",", ""))
            finish()
        })

        ivBack.setOnClickListener {
            finish()
        }

        tvNext.setOnClickListener {
            // The empty check runs first. A whitespace-only name passes both checks.
            if (tvLabel.text.toString().isEmpty()) {
                ToastUtils.show("请输入昵称")
                return@setOnClickListener
            }
            if (StringUtils.isEmoji(tvLabel.text.toString())) {
                ToastUtils.show("昵称不能包含表情")
                return@setOnClickListener
            }
            viewModel.updateName(tvLabel.text.toString())
        }

        findViewById<TextView>(R.id.tvTitle).text = "修改昵称"
    }


}
