/*
 * Runs a recharge screen where the user picks a preset amount or types one, chooses Alipay or
 * WeChat and taps next to ask UserViewModel for an order. For Alipay, the order string arrives
 * through data22, is paid on a worker thread with PayTask, and the result is posted to mHandler,
 * which shows a failure toast or a success dialog. For WeChat, data21 delivers order JSON that
 * wxPay turns into a PayReq for the WeChat app, and completion comes back as a RefreshPayResult
 * event on EventBus. The fields money and payType are shared state: the list, the text field and
 * the payment buttons write them, and the next button and both success dialogs read them.
 */
package com.obnovik.user.recharge

import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.dialog.SmartConfirmDialog
import com.obnovik.commen.model.bean.RefreshPayResult
import com.obnovik.commen.recycleview.GridDividerItemDecoration
import com.obnovik.commen.utils.DialogUtils
import com.obnovik.commen.utils.LogUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.user.R
import com.obnovik.user.model.bean.UserMoneyItem
import com.obnovik.user.viewmodel.UserViewModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class RechargeActivity : BaseActivity<UserViewModel>() {
    /**
     * Assigned in initAdapter. clear() uses it, so it must be set before the text watcher first
     * fires.
     */
    private lateinit var moneyItemAdapter: MoneyItemAdapter

    override fun initLayout(): Int {
        return R.layout.user_activity_recharge
    }

    /**
     * Undoes the EventBus registration made in initView, so payResult stops receiving events once
     * the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        // Registering here is what lets payResult receive RefreshPayResult events.
        EventBus.getDefault().register(this)
        initAdapter()
        findViewById<TextView>(R.id.tvAliaPay).setCompoundDrawablesWithIntrinsicBounds(
            R.mipmap.user_alia,
            0,
            R.mipmap.home_checked,
            0
        )
    }

    /**
     * Delivered on the main thread so the dialog can be shown. The event's contents are ignored
     * and the message uses the current money field; pressing the dialog button closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payResult(msg: RefreshPayResult) {
        DialogUtils.showSmartConfirm(supportFragmentManager, "已成功充值${money}元", "", "关闭",
            object : SmartConfirmDialog.OnConfirmClick {
                override fun onclick(s: String) {
                    finish()
                }
            })
    }

    /**
     * Only starts the request. The order string comes back through the data22 observer set up in
     * initListener.
     */
    private fun getPayInfo(money: String) {
        viewModel.chargeInfo(money)
    }

    private fun getPayWxInfo(money: String) {
        viewModel.chargeWxInfo(money)
        // Each response string from data21 is passed straight to wxPay. Observed once, so a later
        // press neither adds an observer nor gets the last answer again.
        if (!viewModel.data21.hasObservers()) viewModel.data21.observe(this, object : Observer<String> {
            override fun onChanged(s: String) {
                wxPay(s)
            }
        })
    }

    /**
     * JSONObject.getString throws if any of the seven keys is missing, so a partial response stops
     * here before any request is sent.
     */
    private fun wxPay(orderJson: String) {
        val jsonObject = JSONObject(orderJson)
        val sign = jsonObject.getString("sign")
        val prepayId = jsonObject.getString("prepayId")
        val partnerId = jsonObject.getString("partnerId")
        val appId = jsonObject.getString("appId")
        val packageValue = jsonObject.getString("packageValue")
        val timeStamp = jsonObject.getString("timeStamp")
        val nonceStr = jsonObject.getString("nonceStr")
        val wXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // When WeChat is not installed, the method returns after the toast, without registering or
        // sending anything.
        if (!wXAPI.isWXAppInstalled) {
            ToastUtils.show("请先安装微信")
            return
        }
        wXAPI.registerApp("YOUR_WECHAT_APP_ID")
        // Every PayReq field is copied unchanged from the server JSON; none is computed on the
        // device.
        val payRequest = PayReq()
        payRequest.appId = appId
        payRequest.partnerId = partnerId
        payRequest.prepayId = prepayId
        payRequest.nonceStr = nonceStr
        payRequest.timeStamp = timeStamp
        payRequest.packageValue = packageValue
        payRequest.sign = sign
        wXAPI.sendReq(payRequest)
    }

    /**
     * Holds the preset amounts, each label ending in one unit character, plus a select flag. The
     * adapter receives this same list, so changing select and calling notifyDataSetChanged redraws
     * the highlight.
     */
    private val list = mutableListOf<UserMoneyItem>(
        UserMoneyItem(false, "10元"),
        UserMoneyItem(false, "50元"),
        UserMoneyItem(false, "300元")
    )

    private fun initAdapter() {
        this.findViewById<RecyclerView>(R.id.rvList).layoutManager = GridLayoutManager(this, 3)
        moneyItemAdapter = MoneyItemAdapter()
        this.findViewById<RecyclerView>(R.id.rvList).addItemDecoration(
            GridDividerItemDecoration(
                this,
                0f, 12f
            )
        )
        moneyItemAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Leaves exactly one entry selected. For example, tapping i = 1 sets entries 0 and
                // 2 to false and entry 1 to true.
                for (j in 0 until list.size) {
                    list[j].select = j == i
                }
                adapter.notifyDataSetChanged()
                // Tapping "50元" sets this label to "充值到账50元" and money to "50".
                this@RechargeActivity.findViewById<TextView>(R.id.tvMoney).text =
                    "充值到账" + list[i].money
                // Strip the trailing unit character to keep only the amount
                money = list[i].money.substring(0, list[i].money.length - 1)
            }
        })
        this@RechargeActivity.findViewById<RecyclerView>(R.id.rvList).adapter =
            moneyItemAdapter
        moneyItemAdapter.setNewInstance(list)
    }

    /**
     * Called by the text watcher before it stores the typed text, so a typed amount always
     * replaces any preset choice.
     */
    private fun clear() {
        for (j in 0 until list.size) {
            list[j].select = false
        }
        moneyItemAdapter.notifyDataSetChanged()
        money = ""
    }

    /**
     * Amount sent to the server without the unit. An empty value means nothing is chosen.
     */
    var money = ""

    override fun initListener() {
        this.findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        this.findViewById<TextView>(R.id.tvNext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the empty string is rejected; any other text in money is passed on as the
                // amount.
                when (money) {
                    "" -> ToastUtils.show("请先设置充值金额")
                    else -> {
                        // A payType of 0 takes the Alipay path; any other value takes the WeChat
                        // path.
                        when (payType) {
                            0 -> getPayInfo(money)
                            else -> getPayWxInfo(money)
                        }
                    }
                }
            }

        })
        findViewById<TextView>(R.id.tvTitle).text = "充值"
        findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
            // Typing clears the preset selection. Deleting all text leaves money empty, so the
            // next button shows the prompt again. Tapping a preset later does not clear this
            // field's text.
            override fun afterTextChanged(p0: Editable?) {
                clear()
                money = p0.toString()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // Sets Alipay as the method and swaps the right-hand icons so only Alipay shows as
        // checked.
        findViewById<TextView>(R.id.tvAliaPay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                payType = 0
                this@RechargeActivity.findViewById<TextView>(R.id.tvAliaPay).setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.user_alia,
                    0,
                    R.mipmap.home_checked,
                    0
                )
                this@RechargeActivity.findViewById<TextView>(R.id.tvWeiXin).setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.user_weixin,
                    0,
                    R.mipmap.home_unchecked,
                    0
                )
            }

        })
        // Mirror of the Alipay handler: selects WeChat and moves the checked icon to it.
        findViewById<TextView>(R.id.tvWeiXin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                payType = 1
                this@RechargeActivity.findViewById<TextView>(R.id.tvWeiXin).setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.user_weixin,
                    0,
                    R.mipmap.home_checked,
                    0
                )
                this@RechargeActivity.findViewById<TextView>(R.id.tvAliaPay).setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.user_alia,
                    0,
                    R.mipmap.home_unchecked,
                    0
                )
            }

        })
        // Added once per initListener call, unlike data21, which is observed lazily. Each order
        // string s is passed to payV2 on a new thread.
        viewModel.data22.observe(this, object : Observer<String> {
            override fun onChanged(s: String) {
                // Alipay payment must run off the main thread; the result is posted back via mHandler
                val payRunnable = Runnable {
                    val alipay = PayTask(this@RechargeActivity)
                    val result = alipay.payV2(s, true)
                    val msg = Message()
                    msg.what = 1001
                    msg.obj = result
                    mHandler.sendMessage(msg)
                }
                val alipayThread = Thread(payRunnable)
                alipayThread.start()
            }
        })
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds it. Created as a field
     * of the activity, it runs handleMessage on the main thread, where the dialog and toast can be
     * shown.
     */
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The raw result map is logged before it is checked.
            LogUtils.e(Gson().toJson(msg.obj))
            val result = msg.obj as HashMap<String, String>
            // Only a resultStatus of "9000" counts as success. Any other value, including a
            // missing key (which gives null), shows the failure toast.
            if(result.get("resultStatus") != "9000"){
                ToastUtils.show("支付失败")
            }else{
                DialogUtils.showSmartConfirm(supportFragmentManager, "已成功充值${money}元", "", "关闭",
                    object : SmartConfirmDialog.OnConfirmClick {
                        override fun onclick(s: String) {
                            finish()
                        }
                    })
            }
        }
    }

    /**
     * Selected method: 0 means Alipay, the default that matches the icon checked in initView, and
     * 1 means WeChat.
     */
    var payType = 0
}
