/*
 * Shows the user's published tasks in three tabs and lets each row be deleted, taken down, put
 * back up, withdrawn, ended, edited or opened as a payment list. Selecting a tab turns its
 * position into a status code and asks UserViewModel for that list. The viewModel's LiveData then
 * fill the balance text and the adapter, and each data6 emission reloads the current tab. Row
 * buttons first ask for confirmation through DialogUtils, then call the matching viewModel action
 * with the row's id.
 */
package com.obnovik.user.taskManager

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.utils.DialogUtils
import com.obnovik.user.R
import com.obnovik.user.model.bean.UserTaskManagerItemRes
import com.obnovik.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.user_activity_task_manager.*

class TaskManagerActivity : BaseActivity<UserViewModel>() {
    private val titleList = arrayListOf("未上线", "进行中","已结束")
    // Selected tab position, read from the launching intent's extras; getData turns it into the
    // status code sent with the list request.
    private var mIndex: Int? = 0
    private lateinit var taskManagerAdapter: TaskManagerAdapter
    override fun initLayout(): Int {
        return R.layout.user_activity_task_manager
    }

    override fun initView() {

        viewModel.getUserMoney()
        // Loads the first tab's list up front. When mIndex is 0, the first tab is already selected
        // once added, so select() below only reports a reselect, which is ignored, and getData
        // never runs for it.
        viewModel.getMyTaskList("01",1,100)
        mIndex = intent.extras?.getInt("index", 0)
        for (item in 0 until titleList.size) {
            val tab = tlContainer.newTab()
            tab.text = titleList[item]
            tlContainer.addTab(tab)
        }
        tlContainer.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                mIndex = tlContainer.selectedTabPosition
                getData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Runs after the listener is attached, so starting on tab 1 or 2 fires onTabSelected and
        // loads that tab.
        tlContainer.getTabAt(mIndex!!)!!.select()
        taskManagerAdapter = TaskManagerAdapter()
        rvList.layoutManager = LinearLayoutManager(this@TaskManagerActivity)
        rvList.adapter = taskManagerAdapter
        taskManagerAdapter.setOnItemChildClickListener { adapter, view, position ->
            val list = adapter.data as MutableList<UserTaskManagerItemRes>
            when (view.id) {
                R.id.tvDelete -> {
                    DialogUtils.showSmart(supportFragmentManager, "提示", "您确认要删除吗？", "确认", "取消") { s ->
                        viewModel.removeOrder(list[position].id)
                    }
                }
                R.id.tvOff ->{
                    // Chooses between taking down and putting up by the button's label, which
                    // TaskManagerAdapter sets to the put-up text only for status 05.
                    if((view as TextView).text.toString()=="下架"){
                        DialogUtils.showSmart(supportFragmentManager, "提示", "您确认要下架吗？", "确认", "取消") { s ->
                            viewModel.offOrder(list[position].id)
                        }
                    }else{
                        DialogUtils.showSmart(supportFragmentManager, "提示", "您确认要上架吗？", "确认", "取消") { s ->
                            viewModel.onOrder(list[position].id)
                        }
                    }
                }
                R.id.tvReturnOrder -> {
                    DialogUtils.showSmart(supportFragmentManager, "提示", "您确认要撤单吗？", "确认", "取消") { s ->
                        viewModel.returnOrder(list[position].id)
                    }
                }
                R.id.tvOver -> {
                    DialogUtils.showSmart(supportFragmentManager, "提示", "您确认要结束任务吗？", "确认", "取消") { s ->
                        viewModel.endOrder(list[position].id)
                    }
                }
                R.id.tvPayList -> {
                    ARouter.getInstance()
                        .build("/user/settleList")
                        .withString("id", list[position].id)
                        .navigation()
                }
                R.id.tvEdit ->{
                    ARouter.getInstance()
                        .build("/home/publish")
                        .withString("id",taskManagerAdapter.data[position].id)
                        .navigation()
                }
            }
        }
    }
    private fun getData() {
        // Maps the tab position to a two-digit code by prefixing "0": position 0 gives "01" and
        // position 2 gives "03". The paging arguments are the same as in the first call in
        // initView.
        viewModel.getMyTaskList("0"+(mIndex!!+1),1,100)
    }

    override fun initListener() {
        viewModel.data11.observe(this) {
            tvPublishMoney.text = it.releaseBalance
        }
        viewModel.data5.observe(this) {
            taskManagerAdapter.setList(it.list)
            taskManagerAdapter.notifyDataSetChanged()

        }
        viewModel.data6.observe(this) {
            // data6 is used only as a refresh signal: each emission re-requests the selected tab
            // with the code getData builds.
            getData()
        }
        ivBack.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "任务管理"
        tvPublishWithDraw.setOnClickListener {
            ARouter.getInstance().build("/user/withdrawMethod").navigation()
        }
        tvRecharge.setOnClickListener {
            ARouter.getInstance().build("/user/recharge").navigation()
        }
    }
}
