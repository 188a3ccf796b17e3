package com.obnovik.user.taskManager

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel

/**
 * 付款名单: the takers of one published task. A row opens that taker's submission.
 */
class SettleListActivity : BaseActivity<UserViewModel>() {
    // The task id, filled from the "id" extra by SettleListActivity$$ARouter$$Autowired
    @JvmField
    var id = ""
    private lateinit var adapter: SettleListAdapter

    override fun initLayout(): Int = R.layout.user_activity_settle_list

    override fun initView() {
        ARouter.getInstance().inject(this)
        adapter = SettleListAdapter()
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/home/taskDetails")
                .withBoolean("fromHome", true)
                .withBoolean("others", true)
                .withString("id", adapter.data[position].id)
                .navigation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads after an audit; "ALL" asks for takers in every state, as MyTaskActivity does.
        viewModel.getMySettleList(id, "ALL", 1, 100)
    }

    override fun initListener() {
        viewModel.data7.observe(this, Observer {
            adapter.setList(it.list)
        })
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "付款名单"
    }
}
