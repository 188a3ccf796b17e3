/*
 * Collects a feedback message, a mobile number and up to three pictures, and submits them through
 * the view model. Picked paths live in list, with an empty placeholder kept last that the adapter
 * renders as the add-picture slot. On submit, each real path is compressed and uploaded
 * separately. Upload results arrive on data2, where they are counted and joined, and once every
 * picture has reported, userFeedback is called. A data9 emission then shows a toast and closes the
 * screen.
 */
package com.obnovik.user.customService

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.utils.LogUtils
import com.obnovik.commen.utils.RegexUtil
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import java.io.File
import java.util.ArrayList
import kotlinx.android.synthetic.main.user_activity_custom_service.*
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class CustomServiceActivity : BaseActivity<UserViewModel>() {
    /**
     * Picked paths, newest first. The empty placeholder added below stays last because picks are
     * inserted at index 0 and its delete view is hidden.
     */
    var list: MutableList<String> = ArrayList()
    /**
     * Upload results received during the current submit.
     */
    var uploadedCount = 0
    /**
     * Uploaded results joined with commas during the current submit.
     */
    var imgUrls = ""

    override fun initLayout(): Int {
        return R.layout.user_activity_custom_service
    }

    private lateinit var adapter: CustomAdapter
    override fun initView() {}
    override fun initListener() {
        adapter = CustomAdapter()
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivDelete) {
                // The clicked position is used directly as the index into list.
                list.removeAt(position)
                adapter.notifyDataSetChanged()
            } else {
                if (adapter.data[position].isNullOrEmpty()) {
                    // Only the empty slot opens the picker. The limit counts the placeholder, so a
                    // list of size 1 allows 3 picks, and reaching size 4 makes the adapter hide
                    // the slot.
                    Album.image(this@CustomServiceActivity)
                        .multipleChoice()
                        .selectCount(4 - list.size)
                        .camera(true)
                        .onResult(object : com.yanzhenjie.album.Action<ArrayList<AlbumFile>> {
                            override fun onAction(it: ArrayList<AlbumFile>) {
                                if (it.size > 0) {
                                    // Inserting each pick at index 0 keeps the placeholder at the
                                    // end.
                                    it.forEachIndexed { _, albumFile ->
                                        list.add(0, albumFile.path)
                                    }
                                    adapter.setNewInstance(list)
                                    rvList.adapter = adapter
                                }
                            }
                        })
                        .start()
                }
            }
        }
        rvList.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // empty entry shows the "add picture" item
        list.add("")
        adapter.setNewInstance(list)
        rvList.adapter = adapter
        ivBack.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text="联系客服"
        tvNext.setOnClickListener {
            // Checks run in order: content, then a non-empty phone, then RegexUtil's mobile
            // format. The first failure shows a toast and stops the submit.
            if (tvContent.text.toString().isEmpty()){
                ToastUtils.show("请输入您宝贵的意见")
            return@setOnClickListener
            }
            if (tvPhone.text.toString().isEmpty()){
                ToastUtils.show("请输入联系方式")
                return@setOnClickListener
            }
            if (!RegexUtil.checkMobile(tvPhone.text.toString())){
                ToastUtils.show("请输入正确的联系方式")
                return@setOnClickListener
            }
            // Size 1 means only the placeholder is present, so feedback is sent with no images.
            if (list.size==1){
                viewModel.userFeedback(tvPhone.text.toString(), "", tvContent.text.toString())
            }else{
                // Each non-empty path is compressed and uploaded separately. Every upload result
                // arrives through data2, counted afresh for each press.
                imgUrls = ""
                uploadedCount = 0
                list.forEachIndexed { _, s ->
                    if (s.isNotEmpty()) {
                        (Luban.with(this@CustomServiceActivity)
                            .load(s)
                            .ignoreBy(50)
                            .setCompressListener(object : OnCompressListener {
                                override fun onStart() {
                                    // 压缩开始前调用
                                }

                                override fun onSuccess(file: File?) {
                                    // 压缩成功后调用，返回压缩后的图片文件
                                    file?.let {
                                        viewModel.uploadFile(file)
                                    }
                                }

                                // A failed compression is only logged, so no upload result arrives
                                // for that picture.
                                override fun onError(e: Throwable?) {
                                    // 当压缩过程出现问题时调用
                                    LogUtils.e(e.toString())
                                }
                            })).launch()    //启动压缩
                    }
                }
            }

        }
        viewModel.data2.observe(this,{
            imgUrls += "$it,"
            uploadedCount++
            if (uploadedCount == list.size-1){
                // The call fires once results reach list.size minus the placeholder. For example,
                // three pictures give list.size 4, so the third result triggers it, with the
                // trailing comma cut from imgUrls.
                viewModel.userFeedback(tvPhone.text.toString(), imgUrls.substring(0,imgUrls.length-1), tvContent.text.toString())
            }
        })
        viewModel.data9.observe(this,{
            ToastUtils.show("提交成功")
            finish()
        })
    }
}
