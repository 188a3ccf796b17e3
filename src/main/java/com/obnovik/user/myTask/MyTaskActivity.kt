/*
 * Shows the user's received tasks in a tabbed list, with one tab per status filter, and turns taps
 * on row buttons into navigation or cancel calls. Tab selection, onResume and data6 all lead to
 * getData. getData shows a loading indicator and asks UserViewModel for tasks, using a status code
 * built from mIndex. The answer comes back through data5, which hides the indicator and replaces
 * the adapter's list. Cancelling a task and withdrawing an appeal both go through a confirmation
 * dialog before they reach the view model.
 */
package com.obnovik.user.myTask

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.dialog.SmartDialog
import com.obnovik.commen.utils.DialogUtils
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.user_activity_mytask.*

class MyTaskActivity : BaseActivity<UserViewModel>() {
    // Selected tab position. It starts from the intent's "index" extra and is overwritten on every
    // tab selection.
    private var mIndex = 0
    // Tab labels in display order; a label's position is the index that getData turns into a
    // status code.
    private val titleList = arrayListOf("全部", "已取消", "待提交", "审核中", "已通过", "未通过", "申诉中")
    override fun initLayout(): Int {
        return R.layout.user_activity_mytask
    }

    override fun initView() {
        // The !! makes extras a precondition: starting this screen with no extras at all throws,
        // while a missing "index" key falls back to 0.
        mIndex = intent.extras!!.getInt("index", 0)
        titleList.forEachIndexed { index, s ->
            val tab = tlContainer.newTab()
            tab.text = s
            tlContainer.addTab(tab)
        }
        // The listener is added only after all tabs exist, so tab 0 being auto-selected by the
        // first addTab does not trigger a load. The later select() of a non-zero mIndex fires
        // onTabSelected and loads, while index 0 only counts as a reselection.
        tlContainer.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                mIndex = tlContainer.selectedTabPosition
                getData()
            }
        })
        //把默认的选中打开
        tlContainer.getTabAt(mIndex)!!.select()
        myTaskAdapter = MyTaskAdapter()
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = myTaskAdapter
        // Tapping the row itself always opens task details with the row's id and status.
        myTaskAdapter.setOnItemClickListener { adapter, _, position ->
            val res = myTaskAdapter.data[position]
            ARouter.getInstance().build("/home/taskDetails").withString("id", res.id)
                    .withString("commitState", res.receiveTaskStatus).navigation()
        }
        // Child clicks arrive only for the four ids the adapter registers; tvLook acts on its
        // displayed text, which the adapter sets per status.
        myTaskAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tvLook) {
                // "取消" (cancel) is the text the adapter gives tvLook for statuses 01 and 04.
                if ((view as TextView).text.toString() == "取消") {
                    DialogUtils.showSmart(supportFragmentManager, "提示", "您确认要取消这个任务吗？", "确认", "取消", object : SmartDialog.OnConfirmClick {
                        override fun onclick(string: String) {
                            // position is the one captured at tap time, read again when the user
                            // confirms.
                            viewModel.cancelGetOrder(myTaskAdapter.data[position].id)
                        }
                    })
                } else if (view.text.toString() == "查看申诉") {
                    // "查看申诉" (view appeal) is the tvLook text for status 06.
                    val res = myTaskAdapter.data[position]
                    ARouter.getInstance().build("/user/appealResult").withString("id", res.id).navigation()
                } else {
                    val res = myTaskAdapter.data[position]
                    ARouter.getInstance().build("/home/taskDetails").withString("id", res.id)
                            .withString("commitState", res.receiveTaskStatus).navigation()
                }

            }
            if (view.id == R.id.tvCommit) {
                val res = myTaskAdapter.data[position]
                ARouter.getInstance().build("/home/taskDetails").withString("id", res.id)
                        .withString("commitState", res.receiveTaskStatus).navigation()
            }
            // hasAppeal 1 opens the existing appeal's result; any other value opens the form to
            // submit one.
            if (view.id == R.id.tvAppeal) {
                val res = myTaskAdapter.data[position]
                if (res.hasAppeal == 1) {
                    ARouter.getInstance().build("/user/appealResult").withString("id", res.id).navigation()
                } else {
                    ARouter.getInstance().build("/user/appealCommit").withString("id", res.id).navigation()
                }
            }
            if (view.id == R.id.tvCancelAppeal) {
                DialogUtils.showSmart(supportFragmentManager, "提示", "您确认要撤销申诉吗？", "确认", "取消", object : SmartDialog.OnConfirmClick {
                    override fun onclick(string: String) {
                        val res = myTaskAdapter.data[position]
                        viewModel.cancelAppeal(res.id)
                    }
                })
            }
        }
    }

    // Reloading on every resume refreshes the list after returning from the detail or appeal
    // screens.
    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun initListener() {
        // Hides the loading indicator that getData showed and swaps in the new list.
        viewModel.data5.observe(this, Observer {
            hideDialog()
            this.myTaskAdapter.setList(it.list)
            myTaskAdapter.notifyDataSetChanged()
        })
        // Any data6 emission reloads the current tab so that the change shows in the list.
        viewModel.data6.observe(this, Observer {
            getData()
        })
        ivBack.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "我的任务"
    }

    lateinit var myTaskAdapter: MyTaskAdapter

    private fun getData() {
        showLoading()
        // Tab 0 sends "ALL"; other tabs send the index with a leading zero, e.g. mIndex 3 gives
        // "03".
        viewModel.getMyReceiveTask(if (mIndex == 0) "ALL" else "0$mIndex", 1, 100)
    }

}
