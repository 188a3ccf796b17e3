/*
 * Lets the user appeal the order named by the injected id by giving a reason, a mobile number and
 * one evidence picture. The picked picture is previewed, compressed with Luban, then uploaded
 * through the view model, and a value emitted on data2 becomes evidenceUrl. The submit button
 * validates the fields and calls appealOrder. A value on data9 then shows a toast and closes the
 * screen.
 */
package com.obnovik.user.myTask.appeal

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.commen.utils.LogUtils
import com.obnovik.commen.utils.RegexUtil
import com.obnovik.commen.utils.StringUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel
import com.yanzhenjie.album.Album
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class AppealActivity : BaseActivity<UserViewModel>() {
    // Filled from the "id" extra by AppealActivity$$ARouter$$Autowired
    @JvmField
    var id = ""

    override fun initLayout(): Int = R.layout.user_activity_appeal

    override fun initView() {
        // Fills id from the intent extras before any submit can read it.
        ARouter.getInstance().inject(this)
    }

    var evidenceUrl = ""

    override fun initListener() {
        // evidenceUrl stays empty until an upload result arrives, so choosing a picture alone does not
        // allow a submit. A later upload replaces the earlier value.
        viewModel.data2.observe(this, Observer {
            evidenceUrl = it
        })
        viewModel.data9.observe(this, Observer {
            ToastUtils.show("申诉成功")
            finish()
        })
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
            // singleChoice limits the pick to one image, which the result handler reads as it[0].
            Album.image(this)
                .singleChoice()
                .camera(true)
                .onResult {
                    // The preview appears at once from the original path, while evidenceUrl
                    // changes only later, when the upload result arrives.
                    GlideUtils.put(it[0].path, findViewById<ImageView>(R.id.ivAdd))
                    Luban.with(this)
                        .load(it[0].path)
                        .ignoreBy(50)
                        .setCompressListener(object : OnCompressListener {
                            override fun onStart() {

                            }

                            override fun onSuccess(file: File?) {
                                // If the file is null, nothing is uploaded and evidenceUrl keeps its
                                // previous value.
                                if (null != file) {
                                    viewModel.uploadFile(file)
                                }
                            }

                            override fun onError(e: Throwable?) {
                                // A failure is only logged. The user sees no message and evidenceUrl
                                // is unchanged.
                                LogUtils.e(e.toString())
                            }
                        }).launch()
                }
                .start()

        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "申诉"
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            // Checks run in a fixed order and stop at the first failure with a single toast: empty
            // reason, empty phone, phone rejected by RegexUtil.checkMobile, then no uploaded
            // evidence. For example, a filled reason and an empty phone show only the phone toast.
            // isEmpty does not trim, so a reason of only spaces passes.
            if (findViewById<EditText>(R.id.tvContent).text.toString().isEmpty()) {
                ToastUtils.show("请输入申诉原因")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.tvPhone).text.toString().isEmpty()) {
                ToastUtils.show("请输入联系方式")
                return@setOnClickListener
            }
            if (!RegexUtil.checkMobile(findViewById<EditText>(R.id.tvPhone).text.toString())) {
                ToastUtils.show("请输入正确的联系方式")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(evidenceUrl)) {
                ToastUtils.show("请上传证据")
                return@setOnClickListener
            }
            // The phone and reason are sent exactly as typed. id is sent as injected, with no
            // check of its own.
            viewModel.appealOrder(
                id,
                findViewById<EditText>(R.id.tvPhone).text.toString(),
                evidenceUrl,
                findViewById<EditText>(R.id.tvContent).text.toString()
            )
        }
    }
}
