/*
 * Shows the user's profile and balances in a fragment and routes taps to other user screens.
 * initView registers with EventBus, gets the UserViewModel and, when online, requests the user and
 * money data; two LiveData observers then write nickname, UID, portrait, verification state and
 * balances into views. onResume requests money again, and EventBus events trigger a user reload or
 * token refresh until onDestroy unregisters. Every click handler first checks the network, showing
 * a toast when offline, then navigates through ARouter, adding an index extra for the withdraw and
 * task routes.
 */
package com.obnovik.user

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseFragment
import com.obnovik.commen.NetWorkUtils
import com.obnovik.commen.model.bean.RefreshTokenBean
import com.obnovik.commen.model.bean.UserInfo
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.commen.view.CircleImageView
import com.obnovik.user.viewmodel.UserViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.user_fragment
    }


    /**
     * Assigned in initView; the EventBus handlers and onResume read it, so they depend on initView
     * having run first.
     */
    private lateinit var viewModel: UserViewModel

    /**
     * A posted UserInfo triggers a user reload; the event's contents are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUser(user: UserInfo) {
        viewModel.getUser()
    }

    /**
     * Any posted RefreshTokenBean asks the view model to refresh the token, again ignoring the
     * event's fields; ThreadMode.MAIN runs it on the main thread whichever thread posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshToken(event: RefreshTokenBean) {
        viewModel.refreshToken()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView; without it EventBus would keep holding this
        // fragment and calling its handlers after destruction.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Offline resumes toast and skip the request, so the balance views keep whatever they last
        // showed.
        if (!NetWorkUtils.isAvailable(context)) {
            ToastUtils.show("网络异常")
            return
        }
        // Balances are fetched on each online resume, so amounts changed on other screens appear
        // on return; user details are not reloaded here.
        viewModel.getUserMoney()

    }

    override fun initView() {
        // From here on the two @Subscribe methods receive posted UserInfo and RefreshTokenBean
        // objects until onDestroy unregisters.
        EventBus.getDefault().register(this)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // comes back across configuration changes and its LiveData keeps the last values.
        viewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        // When offline at start, both initial requests are skipped without a toast; the observers
        // below still show what a later request brings.
        if (NetWorkUtils.isAvailable(context)) {
            viewModel.getUser()
            viewModel.getUserMoney()
        }
        // With the fragment as lifecycle owner, updates reach this observer only while it is at
        // least started, and the latest value is redelivered when it becomes active again.
        viewModel.data.observe(this, Observer { t ->
            requireView().findViewById<TextView>(R.id.tvName).text = t.nickname
            requireView().findViewById<TextView>(R.id.tvId).text = "UID:" + t.uid
            GlideUtils.put(t.headImgUrl, requireView().findViewById<CircleImageView>(R.id.ivPortrait), R.mipmap.standard)
            // verifyStatus "0" gives 未实名; any other value, including null or empty, gives 已实名.
            requireView().findViewById<TextView>(R.id.tvClass).text = "级别:" + if (t.verifyStatus == "0") "未实名" else "已实名"
            // tvItem4's click compares this label against 已实名, so the wording here and that check
            // must stay the same.
            requireView().findViewById<TextView>(R.id.verifyState).text = if (t.verifyStatus == "0") "未实名" else "已实名"
        })
        // data11 holds the money figures; it is requested both in initView and on each online
        // resume.
        viewModel.data11.observe(this, Observer { t ->
            requireView().findViewById<TextView>(R.id.tvToday).text =
                "累计到账：" + if (t.totalTransfer.isNullOrEmpty())"0" else t.totalTransfer
            // incomeBalance and releaseBalance are written as received, with no default for
            // missing values.
            requireView().findViewById<TextView>(R.id.tvMoney).text = t.incomeBalance
            requireView().findViewById<TextView>(R.id.tvPublishMoney).text = t.releaseBalance
        })
    }

    override fun initListener() {
        // Every listener in this method starts with the same guard: when offline it toasts 网络异常
        // and returns without navigating, so no screen opens without a connection. The arrow,
        // name, level label, UID and portrait all open /user/info.
        requireView().findViewById<ImageView>(R.id.ivInto).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                ARouter.getInstance().build("/user/info").navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvName).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                ARouter.getInstance().build("/user/info").navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvClass).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                ARouter.getInstance().build("/user/info").navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvId).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                ARouter.getInstance().build("/user/info").navigation()
            }
        })
        requireView().findViewById<CircleImageView>(R.id.ivPortrait).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                ARouter.getInstance().build("/user/info").navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvWithDraw).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                // The index extra is 0 here and 1 from tvPublishWithDraw, so one withdraw route
                // opens in two states.
                ARouter.getInstance().build("/user/withdrawMain").withInt("index", 0).navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvPublishWithDraw)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!NetWorkUtils.isAvailable(context)) {
                        ToastUtils.show("网络异常")
                        return
                    }
                    ARouter.getInstance().build("/user/withdrawMain").withInt("index", 1).navigation()
                }
            })
        requireView().findViewById<TextView>(R.id.tvRecharge).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                ARouter.getInstance().build("/user/recharge").navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvAll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                // No index is passed here, so /user/myTask falls back to whatever default it
                // reads; the status entries below pass 2 to 5 and none passes 1.
                ARouter.getInstance().build("/user/myTask").navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvWait).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                ARouter.getInstance().build("/user/myTask").withInt("index", 2).navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvAuditing).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                ARouter.getInstance().build("/user/myTask").withInt("index", 3).navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvPassed).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                ARouter.getInstance().build("/user/myTask").withInt("index", 4).navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvUnPassed).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                ARouter.getInstance().build("/user/myTask").withInt("index", 5).navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvItem1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                // tvItem1 to tvItem6 each open one fixed route with no extras; only tvItem4 adds a
                // check before navigating.
                ARouter.getInstance().build("/user/financial").navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvItem2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }

                ARouter.getInstance().build("/user/taskManager").navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvItem3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                ARouter.getInstance().build("/user/securityMain").navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvItem4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                // Verification is judged from the label text the data observer writes, not from
                // the model, so before any user data arrives the result depends on the label's
                // initial text.
                if (requireView().findViewById<TextView>(R.id.verifyState).text.toString() == "已实名") {
                    ToastUtils.show("已通过实名")
                    return
                }
                // Only reached when the label does not read 已实名.
                ARouter.getInstance().build("/user/step1").navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvItem5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                ARouter.getInstance().build("/user/inviteFriends").navigation()
            }
        })
        requireView().findViewById<TextView>(R.id.tvItem6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetWorkUtils.isAvailable(context)) {
                    ToastUtils.show("网络异常")
                    return
                }
                ARouter.getInstance().build("/user/customService").navigation()
            }
        })
    }

}
