/*
 * Shows an existing appeal read-only. After injecting id, it asks the view model for that appeal's
 * details, and a value on data10 fills in the reason, time, reply and evidence picture.
 */
package com.obnovik.user.myTask.appeal

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel

class AppealResultActivity : BaseActivity<UserViewModel>() {
    // Filled from the "id" extra by AppealResultActivity$$ARouter$$Autowired
    @JvmField
    var id = ""

    override fun initLayout(): Int = R.layout.user_activity_appeal_result

    override fun initView() {
        ARouter.getInstance().inject(this)
        // The request comes after injection, so it uses the extra's id rather than the field's
        // initial value.
        viewModel.appealDetail(id)
    }

    override fun initListener() {
        viewModel.data10.observe(this, Observer {
            findViewById<EditText>(R.id.tvContent).setText(it.appealReason)
            findViewById<TextView>(R.id.tvLabel2).text = "申诉时间：${it.appealTime}"
            // A null handleReplay shows a fixed placeholder text instead.
            findViewById<TextView>(R.id.tvLabel4).text = it.handleReplay ?: "暂无"
            GlideUtils.put(it.appealEvidence, findViewById<ImageView>(R.id.ivAdd))
        })
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "查看申诉"
    }

}
