package com.obnovik.user.taskManager

import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.model.bean.RefreshTaskDetailsBean
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel
import org.greenrobot.eventbus.EventBus

/**
 * Audit of one submission: pass, or reject with an opinion the taker sees as the reason.
 */
class CertifyActivity : BaseActivity<UserViewModel>() {
    // The taskReceiveId, filled from the "id" extra by CertifyActivity$$ARouter$$Autowired
    @JvmField
    var id = ""

    override fun initLayout(): Int = R.layout.user_activity_certify

    override fun initView() {
        ARouter.getInstance().inject(this)
    }

    override fun initListener() {
        // The task details screen reloads the submission on RefreshTaskDetailsBean.
        viewModel.data8.observe(this, Observer {
            ToastUtils.show("审核成功")
            EventBus.getDefault().post(RefreshTaskDetailsBean())
            finish()
        })
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "审核"
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            val pass = findViewById<RadioButton>(R.id.rbPass).isChecked
            val opinion = findViewById<EditText>(R.id.etContent).text.toString()
            if (!pass && opinion.isEmpty()) {
                ToastUtils.show("请输入驳回理由")
                return@setOnClickListener
            }
            // auditFlag "1" passes the submission, "2" rejects it.
            viewModel.audit(id, if (pass) "1" else "2", opinion)
        }
    }
}
