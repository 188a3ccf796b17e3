/*
 * Shows one task's details and lets the user receive, cancel or submit it, collecting a per-step
 * image or video upload for the submission. initView injects the routing extras and picks one of
 * four MainViewModel loads from fromHome, others and commitState. initListener observes the view
 * model's LiveData: data5 and data11 both pass through setData, and data11 also starts the
 * countdown and sets the bottom bar for receiveTaskStatus. setData keeps the response in mDetails
 * and rebuilds the step rows, whose covers open pickers whose uploads return through fileData into
 * commitStepList. The commit button checks that list against mDetails.stepList before sending, and
 * an EventBus registration released in onDestroy reloads on RefreshTaskDetailsBean.
 */
package com.obnovik.home.main.details

import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.dialog.SmartDialog
import com.obnovik.commen.model.bean.RefreshTaskDetailsBean
import com.obnovik.commen.utils.DialogUtils
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.commen.utils.LogUtils
import com.obnovik.commen.utils.StringUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.commen.view.CircleImageView
import com.obnovik.commen.view.CountDownTextView
import com.obnovik.home.R
import com.obnovik.home.model.bean.HomeRefreshList
import com.obnovik.home.model.bean.Step
import com.obnovik.home.model.bean.StepCommitReq
import com.obnovik.home.model.bean.TaskDetailsRes
import com.obnovik.home.model.bean.UserSubmitTaskBean
import com.obnovik.home.viewmodel.MainViewModel
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class TaskDetailsActivity : BaseActivity<MainViewModel>() {
    /**
     * The identifier sent with every view-model request here; the data8 observer replaces it with
     * the id returned by the receive call.
     */
    @JvmField
    var id: String = ""

    /**
     * When true, initView loads by others (settle details or task details); when false, it loads
     * by commitState instead.
     */
    @JvmField
    var fromHome = false

    /**
     * When true, every upload cover stays hidden until getTask turns true after a receive and the
     * details are reloaded.
     */
    @JvmField
    var noGetTask = false

    /**
     * True switches to a view of someone else's record: tvNext opens /user/certify instead of
     * receiving, the bottom bar starts hidden, and step covers open viewers rather than pickers.
     */
    @JvmField
    var others = false

    /**
     * Read only when fromHome is false: "01" or "04" selects the uncommitted details call, any
     * other value the committed one.
     */
    @JvmField
    var commitState = ""

    /**
     * Set by the data8 observer after a receive; setData reads it only when noGetTask is true.
     */
    private var getTask = false
    /**
     * Reassigned by setData on every response, so the commit handler and cover click listeners see
     * the latest loaded details.
     */
    lateinit var mDetails: TaskDetailsRes
    override fun initLayout(): Int {
        return R.layout.home_activity_task_details
    }

    /**
     * Step uploads collected for submission, the latest upload of each step, matched to steps by
     * stepOrder.
     */
    private var commitStepList = mutableListOf<StepCommitReq>()
    /**
     * Runs on the main thread for any posted RefreshTaskDetailsBean and always reloads through
     * getTaskSettleDetails, whichever load initView chose at start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshTaskDetails(bean: RefreshTaskDetailsBean) {
        viewModel.getTaskSettleDetails(id)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the start of initView so the bus no longer delivers to
        // this activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // Must run before the branches below, because id, fromHome, others and commitState are
        // read straight after injection.
        ARouter.getInstance().inject(this)
        // Example: fromHome true with others false calls getTaskDetails(id); fromHome false with
        // commitState "02" calls getTaskDetailsCommited(id).
        if (fromHome) {
            if (others) {
                viewModel.getTaskSettleDetails(id)
                // Hidden before any data arrives; setData shows it again for status "02" with
                // tvNext relabelled.
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            } else
                viewModel.getTaskDetails(id)
        } else {
            if (commitState == "01"||commitState=="04") {
                viewModel.getTaskDetailsUnCommited(id)
            } else {
                viewModel.getTaskDetailsCommited(id)
            }
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "任务详情"
        // With others the button opens the certify route for this id; otherwise it asks for
        // confirmation, then calls receiveTask, whose result arrives through data8.
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            if (others) {
                ARouter.getInstance().build("/user/certify").withString("id", id).navigation()
            } else
                DialogUtils.showSmart(
                    supportFragmentManager,
                    "提示",
                    "您确认要领取这个任务吗？",
                    "确认",
                    "取消",
                    object : SmartDialog.OnConfirmClick {
                        override fun onclick(key: String?) {
                            viewModel.receiveTask(id)
                        }

                    }
                )
        }
    }

    /**
     * Swaps the receive button for the received-state area and starts the countdown; the data11
     * observer passes remainTimes times 1000, so 90 becomes 90000.
     */
    private fun setReceived(time: Long) {
        findViewById<TextView>(R.id.tvNext).visibility = View.GONE
        findViewById<LinearLayout>(R.id. ll_after).visibility = View.VISIBLE
        findViewById<CountDownTextView>(R.id.tvCountDown).startCountDown(time)
    }

    override fun initListener() {
        // Cancel asks for confirmation first; the data9 observer then shows a toast and closes the
        // screen.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            DialogUtils.showSmart(
                supportFragmentManager,
                "提示",
                "您确认要取消这个任务吗？",
                "确认",
                "取消",
                object :
                    SmartDialog.OnConfirmClick {
                    override fun onclick(key: String?) {
                        viewModel.cancelTask(id)
                    }

                })
        }
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            if (mDetails == null) return@setOnClickListener
            // Submission stops if any step whose submitFlag is not "0" has no entry with the same
            // stepOrder in commitStepList. Example: steps 1 and 2 need uploads and only step 1 was
            // uploaded, so needUpload becomes true at step 2 and the toast is shown.
            var needUpload = false
            for (s in mDetails.stepList) {
                if (s.submitFlag != "0") {
                    var has = false
                    commitStepList.forEachIndexed { index, stepCommitBean ->
                        if (stepCommitBean.stepOrder == s.stepOrder) {
                            has = true
                        }
                    }
                    if (!has) {
                        needUpload = true
                        break
                    }
                }
            }
            if (needUpload) {
                ToastUtils.show("请上传相关资料后提交")
                return@setOnClickListener
            }
            val bean = UserSubmitTaskBean()
            bean.stepList = commitStepList
            bean.submitData = findViewById<EditText>(R.id.etName).text.toString()
            // Submit data is required only when needSubmitDataFlag is "1"; otherwise an empty text
            // is sent as it is.
            if (mDetails.needSubmitDataFlag == "1") {
                if (findViewById<EditText>(R.id.etName).text.toString().isEmpty()) {
                    ToastUtils.show("请填写提交数据")
                    return@setOnClickListener
                }
            }
            // A record with status "04" is sent through recommitTask, any other status through
            // commitTask, with the same bean.
            if (mDetails.receiveTaskStatus == "04") {
                viewModel.recommitTask(id, bean)
            } else {
                viewModel.commitTask(id, bean)
            }
        }
        // Each finished upload hides the loading dialog and records the returned URL under its
        // step.
        viewModel.fileData.observe(this, Observer {
            hideDialog()
            val req = StepCommitReq()
            req.stepImgUrl = it
            // The step goes with its upload, so uploads running together keep their own steps.
            req.stepOrder = (viewModel.fileStep as Step).stepOrder
            // A new upload for a step replaces the one it had.
            commitStepList.removeAll { s -> s.stepOrder == req.stepOrder }
            commitStepList.add(req)
        })
        viewModel.data8.observe(this, Observer {
            // The receive response carries the new record id. id is replaced so later cancel and
            // commit calls target the received record.
            getTask = true
            id = it.id
            viewModel.getTaskDetailsUnCommited(it.id)
            // Posted after each successful receive for any HomeRefreshList subscribers.
            EventBus.getDefault().post(HomeRefreshList())
        })
        viewModel.data9.observe(this, Observer {
            ToastUtils.show("取消成功")
            finish()
        })
        viewModel.data12.observe(this, Observer {
            ToastUtils.show("提交成功")
            finish()
        })
        // data5 only fills the page; the data11 observer below also sets the countdown and bottom
        // bar.
        viewModel.data5.observe(this, Observer
        {
            setData(it)
        })
        viewModel.data11.observe(this, Observer
        {
            setData(it)
            setReceived(it.remainTimes * 1000)
            // "01" and "04" keep cancel and commit available; "02", "03", "05" and "06" replace
            // them with a status label and hide the countdown; "07" and "08" hide the bottom bar
            // and show the status at the top. "04" and "05" also show remark in the reason block,
            // and an unknown status changes nothing here.
            when (it.receiveTaskStatus) {
                "01" -> {
                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCommit).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvBottomState).visibility = View.GONE
                }
                "02" -> {
                    findViewById<TextView>(R.id.tvBottomState).text = "审核中"
                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
                    findViewById<TextView>(R.id.tvBottomState).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCommit).visibility = View.GONE
                    findViewById<CountDownTextView>(R.id.tvCountDown).visibility = View.GONE
                }
                "03" -> {
                    findViewById<TextView>(R.id.tvBottomState).text = "已通过"
                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
                    findViewById<TextView>(R.id.tvBottomState).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCommit).visibility = View.GONE
                    findViewById<CountDownTextView>(R.id.tvCountDown).visibility = View.GONE
                }
                 "04" -> {
                     findViewById<TextView>(R.id.tvBottomState).text = "未通过"
                     findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                     findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
                     findViewById<TextView>(R.id.tvCommit).visibility = View.VISIBLE
                     findViewById<TextView>(R.id.tvBottomState).visibility = View.GONE
                     findViewById<LinearLayout>(R.id.llTopReason).visibility = View.VISIBLE
                     findViewById<TextView>(R.id.tvReason).text = it.remark ?: ""
                }
                "05" -> {
                    findViewById<TextView>(R.id.tvBottomState).text = "已通过"
                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
                    findViewById<TextView>(R.id.tvBottomState).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCommit).visibility = View.GONE
                    findViewById<CountDownTextView>(R.id.tvCountDown).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTopReason).visibility = View.VISIBLE
                    // Only "05" relabels the reason block; "04" leaves tvReasonLabel as the layout
                    // or an earlier response set it.
                    findViewById<TextView>(R.id.tvReasonLabel).text = "审核强制通过,理由如下"
                    findViewById<TextView>(R.id.tvReason).text = it.remark ?: ""
                }
                "06" -> {
                    findViewById<TextView>(R.id.tvBottomState).text = "申诉中"
                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
                    findViewById<TextView>(R.id.tvBottomState).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCommit).visibility = View.GONE
                    findViewById<CountDownTextView>(R.id.tvCountDown).visibility = View.GONE
                }
                "07" -> {
                    findViewById<TextView>(R.id.tvTaskState).text = "已取消"
                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                    findViewById<TextView>(R.id.tvTaskState).visibility = View.VISIBLE
                }
                "08" -> {
                    findViewById<TextView>(R.id.tvTaskState).text = "已删除"
                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                    findViewById<TextView>(R.id.tvTaskState).visibility = View.VISIBLE
                }
            }

        })
    }

    /**
     * Fills the header, type, verification label, submit-data area and step rows from one response
     * and stores it in mDetails. Every data5 and data11 response runs through here, so all of this
     * is redone on each reload.
     */
    private fun setData(details: TaskDetailsRes) {
        mDetails = details
        GlideUtils.putDisk(details.headImgUrl, findViewById<CircleImageView>(R.id.ivPortrait), R.mipmap.moren)
        findViewById<TextView>(R.id.tvTaskName).text = details.taskName
        findViewById<TextView>(R.id.tvName).text = details.nickname
        findViewById<TextView>(R.id.tvMoney).text = "+" + details.taskUnitPrice
        // An unknown taskType leaves tvType unchanged.
        when (details.taskType) {
            "00" -> findViewById<TextView>(R.id.tvType).text = "其他"
            "01" -> findViewById<TextView>(R.id.tvType).text = "上门服务"
            "02" -> findViewById<TextView>(R.id.tvType).text = "家政服务"
            "03" -> findViewById<TextView>(R.id.tvType).text = "工程维修"
            "04" -> findViewById<TextView>(R.id.tvType).text = "钟点工"
            "05" -> findViewById<TextView>(R.id.tvType).text = "图文设计"
        }
        // For others the verified label is fixed, the bottom bar hidden and tvTaskState set from
        // receiveTaskStatus; "02" instead hides that label, shows the bottom bar and relabels
        // tvNext, whose click opens the certify route.
        if (!others) {
            when (details.verifyStatus) {
                "1" -> findViewById<TextView>(R.id.tvState).text = "已实名"
                "0" -> findViewById<TextView>(R.id.tvState).text = "未实名"
            }
        } else {
            findViewById<TextView>(R.id.tvTaskState).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvState).text = "已实名"
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            when (details.receiveTaskStatus) {
                "01" -> findViewById<TextView>(R.id.tvTaskState).text = "待提交"
                "02" -> {
                    findViewById<TextView>(R.id.tvTaskState).text = "审核中"
                    findViewById<TextView>(R.id.tvTaskState).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvNext).text = "审核"
                }
                "03" -> findViewById<TextView>(R.id.tvTaskState).text = "已通过"
                "04" -> {
                    findViewById<TextView>(R.id.tvTaskState).text = "未通过"
                    findViewById<LinearLayout>(R.id.llTopReason).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvReason).text = details.remark ?: ""
                }
                "05" -> {
                    findViewById<TextView>(R.id.tvTaskState).text = "平台强制通过"
                    findViewById<TextView>(R.id.tvReasonLabel).text = "审核强制通过,理由如下"
                    findViewById<LinearLayout>(R.id.llTopReason).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvReason).text = details.remark ?: ""
                }
                "06" -> findViewById<TextView>(R.id.tvTaskState).text = "申诉中"
                "07" -> findViewById<TextView>(R.id.tvTaskState).text = "已取消"
                "08" -> findViewById<TextView>(R.id.tvTaskState).text = "已删除"
            }
        }
        findViewById<TextView>(R.id.tvGet).text = details.earnedCount.toString() + "人已赚"
        findViewById<TextView>(R.id.tvLeft).text = "剩余" + details.restCount.toString()
        findViewById<TextView>(R.id.tvTime).text = "48小时到账"
        // Statuses "01" and "04" let the owner edit etName, prefilled with submitData and hinted
        // with submitDataDesc; others, and every other status, get llSubmitData instead, shown
        // only when submitData is non-empty.
        if (details.receiveTaskStatus == "01" || details.receiveTaskStatus == "04") {
            if (!others) {
                findViewById<EditText>(R.id.etName).setText(details.submitData)
                findViewById<TextView>(R.id.tvLabelName).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etName).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etName).hint = details.submitDataDesc ?: ""
                findViewById<EditText>(R.id.etName).isEnabled = details.receiveTaskStatus == "01" || details.receiveTaskStatus == "04"

            } else {
                findViewById<TextView>(R.id.tvLabelName).visibility = View.GONE
                findViewById<EditText>(R.id.etName).visibility = View.GONE
                if (StringUtils.isEmpty(details.submitData)) {
                    findViewById<LinearLayout>(R.id.llSubmitData).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llSubmitData).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.etNeedCommitData).setText(details.submitData)
                }
            }
        } else {
            findViewById<TextView>(R.id.tvLabelName).visibility = View.GONE
            findViewById<EditText>(R.id.etName).visibility = View.GONE
            if (StringUtils.isEmpty(details.submitData)) {
                findViewById<LinearLayout>(R.id.llSubmitData).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llSubmitData).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etNeedCommitData).setText(details.submitData)
            }
        }
        // Cleared first because setData runs again on each reload and rows would otherwise pile
        // up.
        findViewById<LinearLayout>(R.id.llStepList).removeAllViews()
        for ((i, step) in details.stepList.withIndex()) {
            val view = View.inflate(this, R.layout.home_item_task_step, null)
            val tvIndex = view.findViewById<TextView>(R.id.tvIndex1)
            val tvIndex11 = view.findViewById<TextView>(R.id.tvIndex11)
            val tvDes = view.findViewById<TextView>(R.id.tvDes1)
            val ivCover1 = view.findViewById<ImageView>(R.id.ivCover1)
            val ivCover3 = view.findViewById<ImageView>(R.id.ivCover3)
            // Upload cover: status "01" starts from the add icon, "04" shows the earlier upload (a
            // video frame for submitFlag "2") or the add icon when there is none, and other
            // statuses show the stored upload.
            if (details.receiveTaskStatus == "01" || details.receiveTaskStatus == "04") {
                if (details.receiveTaskStatus == "04") {
                    if (step.submitFlag == "2") {
                        if (step.stepImgUrl != null) {
                            setVideoImg(step.stepImgUrl!!, ivCover3)
                        } else {
                            ivCover3.setImageResource(R.mipmap.step_add)
                        }
                    } else {
                        if (step.stepImgUrl != null) {
                            GlideUtils.putDisk(step.stepImgUrl, ivCover3)
                        } else {
                            ivCover3.setImageResource(R.mipmap.step_add)
                        }
                    }
                } else {
                    ivCover3.setImageResource(R.mipmap.step_add)
                }
            } else {
                if (step.submitFlag == "2") {
                    if (step.stepImgUrl != null) {
                        setVideoImg(step.stepImgUrl!!, ivCover3)
                    }
                } else {
                    GlideUtils.putDisk(step.stepImgUrl, ivCover3)
                }
            }

            // Example: noGetTask true and getTask false hide every upload cover; after a receive
            // sets getTask and the details reload, they appear. Without noGetTask, "01" and "04"
            // always show the cover and other statuses show it only when stepImgUrl is non-null.
            if (noGetTask) {
                if (getTask) {
                    ivCover3.visibility = View.VISIBLE
                } else {
                    ivCover3.visibility = View.GONE
                }
            } else {
                if (mDetails.receiveTaskStatus == "01") {
                    ivCover3.visibility = View.VISIBLE
                } else if (mDetails.receiveTaskStatus == "04") {
                    ivCover3.visibility = View.VISIBLE
                } else {
                    ivCover3.visibility = if (step.stepImgUrl == null) View.GONE else View.VISIBLE
                }
            }
            // Reads mDetails at click time: in "01" and "04" the owner opens a picker while others
            // only view; in other statuses everyone views, with submitFlag "2" videos going to
            // /home/video and everything else to /base/lookpic.
            ivCover3.setOnClickListener {
                if (mDetails.receiveTaskStatus == "01" || mDetails.receiveTaskStatus == "04") {
                    if (others) {
                        if (step.submitFlag == "2" && StringUtils.isVideo(step.stepImgUrl)) {
                            ARouter.getInstance().build("/home/video")
                                .withString("url", step.stepImgUrl)
                                .withString("name", step.stepImgUrl)
                                .navigation()
                        } else {
                            ARouter.getInstance().build("/base/lookpic").withString("pic", step.stepImgUrl)
                                .navigation()
                        }
                    } else {
                        if (step.submitFlag == "2") {
                            // Videos are uploaded as picked, with the loading dialog shown and the
                            // picker's thumbnail set as the preview straight away.
                            Album.video(this)
                                .singleChoice()
                                .camera(true)
                                .onResult(object : Action<ArrayList<AlbumFile?>?> {
                                    override fun onAction(result: ArrayList<AlbumFile?>) {
                                        LogUtils.e(Gson().toJson(result))
                                        GlideUtils.put(result[0]!!.thumbPath, ivCover3)
                                        showLoading()
                                        viewModel.uploadFile(File(result[0]!!.path), step)
                                    }
                                }).start()
                        } else {
                            Album.image(this)
                                .singleChoice()
                                .camera(true)
                                .onResult(object : Action<ArrayList<AlbumFile?>?> {
                                    override fun onAction(result: ArrayList<AlbumFile?>) {
                                        GlideUtils.put(result[0]!!.path, ivCover3)
                                        // Compress the picked image before uploading it
                                        Luban.with(this@TaskDetailsActivity)
                                            .load(result[0]!!.path)
                                            .ignoreBy(50)
                                            .setCompressListener(object : OnCompressListener {
                                                // A null result starts no upload, so the step gets
                                                // no commitStepList entry and commit stays blocked
                                                // for it.
                                                override fun onSuccess(file: File?) {
                                                    if (file != null) {
                                                        viewModel.uploadFile(file, step)
                                                    }
                                                }

                                                override fun onStart() {

                                                }

                                                // A compression failure is only logged; no upload
                                                // starts and the preview stays on the picked image.
                                                override fun onError(e: Throwable?) {
                                                    LogUtils.e(e.toString())
                                                }

                                            }).launch()
                                    }
                                }).start()
                        }
                    }

                } else {
                    if (step.submitFlag == "2" && StringUtils.isVideo(step.stepImgUrl)) {
                        ARouter.getInstance().build("/home/video")
                            .withString("url", step.stepImgUrl)
                            .withString("name", step.stepImgUrl)
                            .navigation()
                    } else {
                        ARouter.getInstance().build("/base/lookpic").withString("pic", step.stepImgUrl).navigation()
                    }
                }
            }
            if (step.submitFlag == "2") {
                if (step.sampleImgUrl != null) {
                    setVideoImg(step.sampleImgUrl!!, ivCover1)
                }
            } else {
                GlideUtils.putDisk(step.sampleImgUrl, ivCover1)
            }
            tvDes.text = step.stepDesc
            tvIndex.text = (i + 1).toString()
            // The sample cover is hidden when sampleImgUrl is null or empty, since isEmpty() !=
            // false is true in both cases.
            ivCover1.visibility = if (step.sampleImgUrl?.isEmpty() != false)
                View.GONE
            else View.VISIBLE
            ivCover1.setOnClickListener {
                if (step.submitFlag == "2" && StringUtils.isVideo(step.sampleImgUrl)) {
                    ARouter.getInstance().build("/home/video")
                        .withString("url", step.sampleImgUrl)
                        .withString("name", step.sampleImgUrl)
                        .navigation()
                } else {
                    ARouter.getInstance().build("/base/lookpic").withString("pic", step.sampleImgUrl).navigation()
                }
            }
            // Example: a third step with submitFlag "0" is titled 步骤3 with the not-required
            // suffix, and both its covers are hidden below whatever visibility was chosen earlier.
            tvIndex11.text = "步骤" + (i + 1) + if (step.submitFlag == "0") "(不需要提交)" else "(需要提交)"
            if (step.submitFlag == "0") {
                ivCover3.visibility = View.GONE
                ivCover1.visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.llStepList).addView(view)
        }
    }

    /**
     * Loads a frame one second in (getFrameAtTime takes microseconds, hence 1000 * 1000) on a new
     * background thread and posts it to imageView on the UI thread; empty or non-video paths
     * return without touching the image.
     */
    fun setVideoImg(video: String, imageView: ImageView) {
        if (video.isEmpty()) return

        if (!StringUtils.isVideo(video)) return
        Thread(Runnable {
            val retriever = MediaMetadataRetriever()
            try {
                //根据url获取缩略图
                retriever.setDataSource(video, HashMap<String, String>())
                // OPTION_CLOSEST_SYNC takes the sync frame nearest that time, so the frame may not
                // be exactly one second in.
                val bitmap = retriever.getFrameAtTime(1000 * 1000,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                runOnUiThread { imageView.setImageBitmap(bitmap) }
            } catch (e: RuntimeException) {
                // An unreachable or unreadable video leaves the current image.
                LogUtils.e(e.toString())
            } finally {
                // Released in finally so the retriever is freed whether the frame load worked or
                // threw.
                retriever.release()
            }
        }).start()
    }
}
