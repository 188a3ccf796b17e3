/*
 * Lets the user pick a withdrawal card and confirm an SMS code before moving on to the withdraw
 * screen. Tapping Next asks UserViewModel for a code. Its data9 result opens a code dialog, and
 * the code entered there goes back through authWithDrawSms. A later data13 emission routes to
 * /user/withdrawMain.
 */
package com.obnovik.user.withdraw

import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.utils.DialogUtils
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel

class WithDrawMethodActivity : BaseActivity<UserViewModel>() {
    override fun initLayout(): Int {
        return R.layout.user_activity_withdraw_method
    }

    override fun initListener() {
        // Each data9 emission opens the SMS dialog. Inside the dialog callback, `it` is the
        // dialog's value, not data9's. The withdraw screen opens once the code is verified (data13).
        viewModel.data9.observe(this) {
            DialogUtils.showSmsAuth(supportFragmentManager,""){
                viewModel.authWithDrawSms(it)
            }

        }

        viewModel.data13.observe(this) {
            ARouter.getInstance().build("/user/withdrawMain").navigation()
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Next does not navigate on its own. Navigation waits until the view model emits data13,
        // and each tap sends a new code request.
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            viewModel.getWithDrawSms()
        }


        findViewById<TextView>(R.id.tvTitle).also {
            it.text = "余额提现"
        }

        // The two cards act as a pair: a click puts the checked icon on its own row and the
        // unchecked icon on the other row. The choice lives only in these drawables, since nothing
        // in this class records it or passes it to the view model.
        findViewById<CardView>(R.id.cardView1).setOnClickListener {
            findViewById<TextView>(R.id.tvAliaPay).setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.user_alia, 0,
                R.mipmap.home_checked, 0
            )
            findViewById<TextView>(R.id.tvWeiXin).setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.user_weixin, 0,
                R.mipmap.home_unchecked, 0
            )
        }
        findViewById<CardView>(R.id.cardView2).setOnClickListener {
            findViewById<TextView>(R.id.tvWeiXin).setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.user_weixin, 0,
                R.mipmap.home_checked, 0
            )
            findViewById<TextView>(R.id.tvAliaPay).setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.user_alia, 0,
                R.mipmap.home_unchecked, 0
            )
        }
    }

    override fun initView() {

    }
}
