/*
 * Runs a task publishing form: the user enters a name, type, company, unit price and count, and
 * builds an ordered list of steps, each of which can carry an uploaded image or video. list is the
 * single source for the step rows: updateStep redraws every row from it, row listeners write
 * descriptions, submit flags and local media paths back into its beans, and the fileData observer
 * sets netImageUrl once an upload finishes. With an id, loading the companies (data6) triggers a
 * detail fetch (data5) that fills the form and the steps. Submitting validates the fields in
 * order, asks for a payment password, then calls publishTask or reSubmit, and data7 confirms and
 * closes the form.
 */
package com.obnovik.home.main.publish

import android.media.MediaMetadataRetriever
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.dialog.PayPwdAuthDialog
import com.obnovik.commen.dialog.SmartConfirmDialog
import com.obnovik.commen.utils.DialogUtils
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.commen.utils.LogUtils
import com.obnovik.commen.utils.MoneyTextWatcher
import com.obnovik.commen.utils.SpanableUtils
import com.obnovik.commen.utils.StringUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.home.R
import com.obnovik.home.model.bean.HomeComponeyRes
import com.obnovik.home.model.bean.HomeStepBean
import com.obnovik.home.viewmodel.MainViewModel
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Form for publishing a new task or, when id is set, editing and resubmitting an existing one.
 * Each step is a HomeStepBean in list, drawn as one row in R.id.container.
 */
class PublishActivity : BaseActivity<MainViewModel>() {
    override fun initLayout(): Int = R.layout.home_activity_publish

    /**
     * Steps in display order; a step's list index is its row position, and every row listener
     * looks its bean up by that index.
     */
    val list = arrayListOf<HomeStepBean>()
    /**
     * Order matters: picker index i maps to taskType "0(i+1)" and the last entry to "00", and the
     * data5 observer maps codes back by the same rule.
     */
    val typeList = arrayListOf("上门服务", "家政服务", "工程维修", "钟点工", "图文设计", "其他")
    /**
     * Indexed by a step's submitFlag, so the flag must parse to 0, 1 or 2; only index 2 switches
     * the row's picker to video.
     */
    val commitList = arrayListOf("不需要提交", "需要提交截图", "需要提交视频")

    /**
     * Drops and re-inflates every row, so after any change to the size of list, the indices
     * captured by the listeners again match list positions.
     */
    private fun updateStep() {
        findViewById<LinearLayout>(R.id.container).removeAllViews()
        for (item in 0 until list.size) {
            val itemView = View.inflate(this@PublishActivity, R.layout.home_item_step, null)
            val tvIndex = itemView.findViewById<TextView>(R.id.tvIndex1)
            val tvIndex11 = itemView.findViewById<TextView>(R.id.tvIndex11)
            val etContent = itemView.findViewById<EditText>(R.id.etContent)
            val tvLabel = itemView.findViewById<TextView>(R.id.tvLabel)
            val ivAdd = itemView.findViewById<ImageView>(R.id.ivAdd)
            val videoAdd = itemView.findViewById<VideoView>(R.id.videoAdd)
            val ivDelete = itemView.findViewById<ImageView>(R.id.ivDelete)

            // Copies each edit into the bean; the setText at the end of the loop also fires it,
            // writing the same text back.
            etContent.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    list[item].stepDesc = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

            })
            // Changing the submit type updates only the bean and the label, without rebuilding the
            // row; ivAdd's click reads the flag at click time, so the next pick follows the new
            // type.
            tvLabel.setOnClickListener {
                DialogUtils.showSmartBottom(this@PublishActivity, { i ->
                    tvLabel.text = commitList[i]
                    list[item].submitFlag = "" + i
                }, "选择提交类型", commitList)
            }
            // For a video step whose stored URL is a video, a frame is grabbed in the background;
            // any other URL goes to Glide.
            if (list[item].submitFlag == "2") {

                videoAdd.visibility = View.GONE
                ivAdd.visibility = View.VISIBLE
                if (!list[item].stepImgUrl.isNullOrEmpty()) {
                    if (StringUtils.isVideo(list[item].stepImgUrl)) {
                        // Extract a preview frame off the UI thread
                        val url = list[item].stepImgUrl
                        var task = Thread {
                            val retriever = MediaMetadataRetriever()
                            try {
                                retriever.setDataSource(url, HashMap<String, String>())
                                // The time is in microseconds, so this asks for the sync frame
                                // nearest one second into the video.
                                val bitmap = retriever.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                // Views may only be touched on the main thread, hence the hop
                                // back.
                                runOnUiThread {
                                    ivAdd.setImageBitmap(bitmap)
                                }
                            } catch (e: RuntimeException) {
                                // An unreachable or unreadable video leaves the row's image.
                                LogUtils.e("${e}")
                            } finally {
                                retriever.release();
                            }
                        }
                        task.start()
                    } else {
                        GlideUtils.put(list[item].stepImgUrl, ivAdd)
                    }
                }
            } else {
                videoAdd.visibility = View.GONE
                ivAdd.visibility = View.VISIBLE
                GlideUtils.put(list[item].stepImgUrl, ivAdd)
            }

            ivAdd.setOnClickListener {
                if (list[item].submitFlag == "2") {
                    getVideo(ivAdd, item)
                } else {
                    getImage(ivAdd, item)
                }
            }

            // Removes the bean, then redraws, so later rows shift up and get new captured indices
            // and step numbers.
            ivDelete.setOnClickListener {
                list.remove(list.get(item))
                updateStep()
            }
            tvLabel.text = commitList[list[item].submitFlag.toInt()]
            tvIndex.text = "${item + 1}"
            tvIndex11.text = "步骤${item + 1}"
            etContent.setText(list.get(item).stepDesc)
            findViewById<LinearLayout>(R.id.container).addView(itemView)
        }
    }

    /**
     * Opens a single-image picker with the camera allowed, for row item; the chosen path is shown
     * and stored as stepImgUrl at once, then a compressed copy is uploaded.
     */
    private fun getImage(ivAdd: ImageView, item: Int) {
        Album.image(this@PublishActivity) // Image selection.
                .singleChoice()
                .camera(true)
                .onResult(object : Action<java.util.ArrayList<AlbumFile>> {
                    override fun onAction(it: java.util.ArrayList<AlbumFile>) {
                        val step = list[item]
                        GlideUtils.put(it[0].path, ivAdd)
                        list[item].stepImgUrl = it[0].path
                        Luban.with(this@PublishActivity)
                                .load(it[0].path)//传入要压缩的图片路径
                                .ignoreBy(50)//设置不压缩的大小
                                .setCompressListener(object : OnCompressListener {
                                    override fun onSuccess(file: File?) {
                                        if (file != null) {
                                            // The step picked for goes with the upload, so its URL
                                            // lands on it even if rows are deleted meanwhile.
                                            viewModel.uploadFile(file, step)
                                        }
                                    }

                                    // A failed compression only logs; nothing is uploaded, so
                                    // netImageUrl stays unset and commit will refuse a step that
                                    // needs media.
                                    override fun onError(e: Throwable?) {
                                        LogUtils.e("${e}")
                                    }

                                    override fun onStart() {

                                    }
                                }).launch() //启动压缩
                    }
                })
                .start()
    }

    /**
     * Sent as "1" or "0"; toggled by ivCheck and set from submitDataDesc when the details load.
     */
    var needSubmit = false
    /**
     * Opens a single-video picker for row item; the thumbnail is shown and stored as stepImgUrl,
     * and the original file is uploaded uncompressed under a loading indicator that the fileData
     * observer hides.
     */
    private fun getVideo(ivAdd: ImageView, item: Int) {
        Album.video(this@PublishActivity) // Video selection.
                .singleChoice()
                .camera(true)
                .onResult(object : Action<java.util.ArrayList<AlbumFile>> {
                    override fun onAction(it: java.util.ArrayList<AlbumFile>) {

                        LogUtils.e(Gson().toJson(it))
                        GlideUtils.put(it[0].thumbPath, ivAdd)
                        list[item].stepImgUrl = it[0].thumbPath
                        showLoading()

                        // The bean at index item when the pick returns travels with the upload, so
                        // that bean receives the resulting netImageUrl.
                        viewModel.uploadFile(File(it[0].path), list[item])
                    }

                })
                .start()
    }

    @JvmField
    var id: String = ""
    override fun initView() {
        // Must run before id is read below.
        ARouter.getInstance().inject(this)
        // Starts the chain: data6 receives the companies and, when editing, requests the task
        // details that arrive in data5.
        viewModel.getMyCompony()
        // A new task starts with one blank image-less step; an edited task starts empty and takes
        // its steps from data5.
        if (id.length == 0) {
            list.add(HomeStepBean(0, "0", "", ""))
        }
        updateStep()
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "发布任务"
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
            // stepOrder is the list size at that moment: with two steps, the new one gets order 2.
            list.add(HomeStepBean(list.size, "0", "", ""))
            updateStep()
        }
        // The checks run in order, and the first failure shows a toast and stops; only when all of
        // them pass is the payment password asked for.
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            if (findViewById<EditText>(R.id.etTaskName).text.toString().length == 0) {
                ToastUtils.show("请输入任务名称")
                return@setOnClickListener
            }
            if (StringUtils.isEmoji(findViewById<EditText>(R.id.etTaskName).text.toString())) {
                ToastUtils.show("任务名称中不能包含表情")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.etTaskName).text.toString().length == 0) {
                ToastUtils.show("请输入任务名称")
                return@setOnClickListener
            }

            if (findViewById<TextView>(R.id.tvTaskType).text.toString() == "选择任务类型") {
                ToastUtils.show("请选择任务类型")
                return@setOnClickListener
            }
            if (findViewById<TextView>(R.id.tvCompany).text.toString() == "选择企业") {
                ToastUtils.show("请选择企业")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.etSinglePrice).text.toString().length == 0) {
                ToastUtils.show("请输入任务单价")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.etCount).text.toString().length == 0) {
                ToastUtils.show("请输入个数")
                return@setOnClickListener
            }
            // The count must be 1 to 10000: "0" and "10001" are both refused.
            if (findViewById<EditText>(R.id.etCount).text.toString().toInt() == 0) {
                ToastUtils.show("发布任务数量至少一个")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.etCount).text.toString().toInt() > 10000) {
                ToastUtils.show("发布任务数量最多10000")
                return@setOnClickListener
            }
            if (list.isNotEmpty()) {

                if (list.any {
                            it.stepDesc.isEmpty()
                        }) {
                    ToastUtils.show("请输入描述")
                    return@setOnClickListener
                }

                if (
                        list.any {
                            // A step needing a screenshot or video must have netImageUrl, which
                            // only a finished upload or the loaded details set; a local stepImgUrl
                            // alone does not count, so commit is refused while an upload is still
                            // running.
                            it.submitFlag != "0" && it.netImageUrl.isNullOrEmpty()
                        }
                ) {
                    ToastUtils.show("请上传相关图片或视频")
                    return@setOnClickListener
                }

                for (m in list) {
                    if (StringUtils.isEmoji(m.stepDesc)) {
                        ToastUtils.show("任务描述中不能包含表情")
                        return@setOnClickListener
                    }
                }

                // id decides the call: reSubmit for an existing task and publishTask otherwise;
                // both take the same form values.
                if (id.length > 0) {
                    DialogUtils.showPayPwdAuth(supportFragmentManager, "", object : PayPwdAuthDialog.OnClickListener {
                        override fun onNext(payPwd: String) {
                            // mCompanyIndex points into componyListReal and is set by the company
                            // picker or by the name match in data5; it stays 0 if neither
                            // happened.
                            viewModel.reSubmit(payPwd, id,
                                    if (needSubmit) "1" else "0",
                                    componyListReal[mCompanyIndex].companyId,
                                    componyListReal[mCompanyIndex].companyName,
                                    this@PublishActivity.list,
                                    findViewById<EditText>(R.id.etNeedCommitData).text.toString(),
                                    findViewById<EditText>(R.id.etCount).text.toString(),
                                    findViewById<EditText>(R.id.etTaskName).text.toString(),
                                    taskType,
                                    findViewById<EditText>(R.id.etSinglePrice).text.toString()
                            )
                        }
                    })

                } else {
                    DialogUtils.showPayPwdAuth(supportFragmentManager, "", object : PayPwdAuthDialog.OnClickListener {
                        override fun onNext(payPwd: String) {
                            viewModel.publishTask(payPwd,
                                    if (needSubmit) "1" else "0",
                                    componyListReal[mCompanyIndex].companyId,
                                    componyListReal[mCompanyIndex].companyName,
                                    this@PublishActivity.list,
                                    findViewById<EditText>(R.id.etNeedCommitData).text.toString(),
                                    findViewById<EditText>(R.id.etCount).text.toString(),
                                    findViewById<EditText>(R.id.etTaskName).text.toString(),
                                    taskType,
                                    findViewById<EditText>(R.id.etSinglePrice).text.toString()
                            )
                        }

                    })

                }

            } else {
                ToastUtils.show("发布任务至少需要上传一个步骤")
            }
        }
        findViewById<TextView>(R.id.tvTaskType).setOnClickListener {
            DialogUtils.showSmartBottom(this@PublishActivity, { i ->
                findViewById<TextView>(R.id.tvTaskType).text = typeList[i]
                // Example: the third entry (i = 2) gives "03", and the last entry (i = 5) gives
                // "00".
                if (i == 5) {
                    taskType = "00"
                } else {
                    taskType = "0${i + 1}"
                }
            }, "选择任务类型", typeList)
        }
        findViewById<TextView>(R.id.tvCompany).setOnClickListener {
            // componyList stays empty until data6 delivers, and also when data6 delivers no
            // companies.
            if (componyList.isEmpty()) {
                ToastUtils.show("暂无企业")
                return@setOnClickListener
            }
            DialogUtils.showSmartBottom(this@PublishActivity, { i ->
                findViewById<TextView>(R.id.tvCompany).text = componyList[i]
                mCompanyIndex = i
            }, "选择企业", componyList)
        }
        findViewById<ImageView>(R.id.ivCheck).setOnClickListener {
            needSubmit = !needSubmit
            findViewById<ImageView>(R.id.ivCheck).setImageResource(if (needSubmit) R.mipmap.home_checked else R.mipmap.home_unchecked)
        }
        // calculatePrice later replaces this text with a plain string, so the span only shapes the
        // initial text.
        findViewById<TextView>(R.id.tvTotal).text = SpanableUtils.get(findViewById<TextView>(R.id.tvTotal).text.toString(), 3, findViewById<TextView>(R.id.tvTotal).text.toString().length);
    }

    /**
     * Recomputes both totals when count and price are non-empty and the price does not begin with
     * "."; the total adds a 1% fee, e.g. a count of 2 at 10 gives 20.00 and a total of 20.20.
     */
    fun calculatePrice() {
        if (findViewById<EditText>(R.id.etCount).text.toString().length > 0) {
            if (findViewById<EditText>(R.id.etSinglePrice).text.toString().length > 0) {
                if (findViewById<EditText>(R.id.etSinglePrice).text.toString().startsWith(".")) {
                    return
                }
                val count = findViewById<EditText>(R.id.etCount).text.toString().toInt()
                val unitPrice = findViewById<EditText>(R.id.etSinglePrice).text.toString().toDouble()

                findViewById<TextView>(R.id.tvAllMoney).text = String.format("%.2f", count * unitPrice) + "元"
                findViewById<TextView>(R.id.tvTotal).text = "合计：" + String.format("%.2f", (count * unitPrice + count * unitPrice * 0.01)) + "（含服务费1%）"
            }
        }
    }

    override fun initListener() {
        findViewById<EditText>(R.id.etCount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                calculatePrice()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        // Added before the recalculating watcher, so it sees each change first.
        findViewById<EditText>(R.id.etSinglePrice).addTextChangedListener(MoneyTextWatcher(findViewById<EditText>(R.id.etSinglePrice), ""));
        findViewById<EditText>(R.id.etSinglePrice).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                calculatePrice()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })
        // Fills the form from the loaded task; steps are appended to list, which is still empty in
        // edit mode because initView added none.
        viewModel.data5.observe(this@PublishActivity, Observer {
            findViewById<EditText>(R.id.etTaskName).setText(it.taskName)

            // Reverses the type code from its second character: "03" gives 3 and typeList[2], and
            // "00" gives the last entry.
            val i = it.taskType.substring(1, 2).toInt()
            if (i == 0) {
                findViewById<TextView>(R.id.tvTaskType).text = typeList[typeList.size - 1]
            } else {
                findViewById<TextView>(R.id.tvTaskType).text = typeList[i - 1]
            }
            findViewById<TextView>(R.id.tvCompany).text = it.releaseUserCompanyName
            taskType = it.taskType
            needSubmit = !StringUtils.isEmpty(it.submitDataDesc)
            findViewById<ImageView>(R.id.ivCheck).setImageResource(if (needSubmit) R.mipmap.home_checked else R.mipmap.home_unchecked)
            if (!StringUtils.isEmpty(it.submitDataDesc)) {
                findViewById<EditText>(R.id.etNeedCommitData).setText(it.submitDataDesc)
            }
            findViewById<EditText>(R.id.etSinglePrice).setText(it.taskUnitPrice)
            findViewById<EditText>(R.id.etCount).setText(it.taskCount.toString())
            for (s in it.stepList) {
                val element = HomeStepBean(s.stepOrder, s.submitFlag, s.stepDesc, s.sampleImgUrl)
                // Marking loaded media as already uploaded lets commit pass without uploading it
                // again.
                element.netImageUrl = s.sampleImgUrl
                list.add(element)
            }
            // Matches the loaded company name against the picker names; with no match,
            // mCompanyIndex keeps its value.
            if (id.length > 0) {
                for (m in componyList.withIndex()) {
                    if (m.value == it.releaseUserCompanyName) {
                        mCompanyIndex = m.index
                    }
                }
            }
            // Setting the price and count above already fired the watchers; this call repeats the
            // calculation once all fields are set.
            calculatePrice()
            updateStep()
        })
        viewModel.fileData.observe(this@PublishActivity, Observer {
            // Dismisses the indicator that getVideo shows before its upload.
            hideDialog()
            // Stores the URL on the step the upload was started for.
            (viewModel.fileStep as HomeStepBean).netImageUrl = it
        })
        viewModel.data6.observe(this@PublishActivity, Observer {
            // componyList holds the names in the same order, so a picker index selects the same
            // entry in both lists.
            componyListReal = it
            for (i in 0 until it.size) {
                componyList.add(it[i].companyName)
            }
            // Details are fetched only after the companies arrive, so data5 can match the company
            // index.
            if (id.length > 0) {
                viewModel.getTaskDetails(id)
            }
        })
        // Fires after a successful publish or resubmit; confirming the dialog closes the form.
        viewModel.data7.observe(this@PublishActivity, Observer {
            DialogUtils.showSmartConfirm(supportFragmentManager, "提交成功", "后台审核后，即可发布成功", "我知道了", object : SmartConfirmDialog.OnConfirmClick {
                override fun onclick(s: String) {
                    finish()
                }
            })
        })
    }

    /**
     * Index into componyListReal and componyList; 0 until a company is picked or matched.
     */
    var mCompanyIndex = 0
    /**
     * Two-character code sent with the task, set by the type picker or from the loaded details.
     */
    var taskType = ""
    var componyList: MutableList<String> = mutableListOf()
    var componyListReal: List<HomeComponeyRes> = mutableListOf()
}
