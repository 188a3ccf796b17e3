/*
 * Shows recommended tasks in a list whose header holds a horizontal strip of category chips. On
 * start, page 1 of "ALL" is loaded. Tapping a chip moves the selection flag in typeList and
 * requests page 1 for that chip's code. Each response posted to viewModel.data3 replaces the whole
 * list. Tapping a task opens task details, with EarnWarnDialog shown first unless the EARN_WARN
 * preference is true.
 */
package com.obnovik.home.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.utils.SpUtils
import com.obnovik.home.R
import com.obnovik.home.dialog.EarnWarnDialog
import com.obnovik.home.model.bean.HomeTypeBean
import com.obnovik.home.model.bean.TaskListBean
import com.obnovik.home.viewmodel.MainViewModel

import kotlinx.android.synthetic.main.home_activity_all_task.*

class AllTaskActivity : BaseActivity<MainViewModel>() {
    private lateinit var allTaskAdapter: AllTaskAdapter

    // One entry should be selected at a time; the first starts selected to match the "ALL" request
    // in initView. The second field is the type code sent to the view model and matched by
    // AllTaskAdapter for its labels.
    private val typeList = arrayListOf<HomeTypeBean>(
        HomeTypeBean(true, "ALL", "全部"),
        HomeTypeBean(false, "01", "上门服务"),
        HomeTypeBean(false, "02", "家政服务"),
        HomeTypeBean(false, "03", "工程维修"),
        HomeTypeBean(false, "04", "钟点工"),
        HomeTypeBean(false, "05", "图文设计"),
        HomeTypeBean(false, "00", "其他")
    )

    override fun initLayout(): Int = R.layout.home_activity_all_task

    override fun initView() {
        // Asks for page 1 with 10 items across every category; the result arrives through data3,
        // which initListener observes.
        viewModel.getRecommendTasksByType("ALL", 1, 10)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvTitle).text = "全部推荐"

        allTaskAdapter = AllTaskAdapter()
        allTaskAdapter.addHeaderView(initHeader())
        // Keeps the category header visible when a type returns no tasks, so the user can still
        // switch to another category.
        allTaskAdapter.headerWithEmptyEnable = true

        rlList.layoutManager = LinearLayoutManager(this)
        rlList.adapter = allTaskAdapter

        allTaskAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A missing EARN_WARN preference counts as false, so the warning appears on every
                // tap until true is stored.
                if (!SpUtils.getBoolean(this@AllTaskActivity, SpUtils.EARN_WARN, false)) {
                    val dialog = EarnWarnDialog.newInstance()
                    dialog.setOnConfirmClick(object : EarnWarnDialog.OnConfirmClick {
                        override fun onclick(msg: String) {
                            // Navigation here happens only when the dialog calls onclick; msg is
                            // ignored and the row is looked up by position.
                            ARouter.getInstance().build("/home/taskDetails")
                                .withBoolean("fromHome", true)
                                .withString("id", allTaskAdapter.data[position].id)
                                .navigation()
                        }
                    })
                    if (!dialog.isAdded) {
                        dialog.show(supportFragmentManager, "")
                    }
                } else {
                    ARouter.getInstance().build("/home/taskDetails")
                        .withBoolean("fromHome", true)
                        .withString("id", allTaskAdapter.data[position].id)
                        .navigation()
                }
            }
        })
    }

    private fun initHeader(): View {
        val root = View.inflate(this, R.layout.home_header_all_task, null)

        val rlList3 = root.findViewById<RecyclerView>(R.id.rlList3)

        val adapter = TaskTypeAdapter()
        adapter.setNewInstance(typeList)

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rlList3.layoutManager = manager
        rlList3.adapter = adapter

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping position 3 leaves only typeList[3] ("03") selected, and the request
                // below then asks for type "03".
                for (i in typeList.indices) {
                    typeList[i].select = i == position
                }
                // A full refresh is needed because the previously selected chip also changed, not
                // just the tapped one.
                adapter.notifyDataSetChanged()

                // Always restarts at page 1 with 10 items, whatever was shown before.
                viewModel.getRecommendTasksByType(typeList[position].type, 1, 10)
            }
        })

        return root
    }

    override fun initListener() {
        viewModel.data3.observe(this, Observer {
            // Replaces rather than appends, so after a category switch the list holds only that
            // category's first page.
            allTaskAdapter.setList(it.list)
            allTaskAdapter.notifyDataSetChanged()
        })
    }
}
