/*
 * Builds a home screen: a vertical list of all tasks whose header holds a horizontal
 * recommended-video strip, a two-column recommended-task grid and a row of type filters. initView
 * registers for EventBus, gets the view model and, only when a network is available, requests the
 * three data sets and builds the adapters. The observers set up in initListener then push each
 * reply into its adapter; they read viewModel, so initView must have run first. Picking a type
 * stores its index in mTypeIndex and reloads the task list, and a HomeRefreshList event reloads
 * with that same index. Tapping a task shows the earn-warning dialog unless the saved flag is set,
 * then opens task details with the task id.
 */
package com.obnovik.home.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseFragment
import com.obnovik.commen.NetWorkUtils
import com.obnovik.commen.recycleview.GridDividerItemDecoration
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.commen.utils.SpUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.home.R
import com.obnovik.home.dialog.EarnWarnDialog
import com.obnovik.home.model.bean.HomeRefreshList
import com.obnovik.home.model.bean.HomeTypeBean
import com.obnovik.home.model.bean.ListBean
import com.obnovik.home.model.bean.ListTaskBean
import com.obnovik.home.model.bean.TaskListBean
import com.obnovik.home.viewmodel.MainViewModel
import com.prinolin.loopbanner.LoopAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment() {

    /**
     * Index into typeList of the chosen filter. It starts at 0, the "ALL" entry, which matches the
     * type initView loads first.
     */
    private var mTypeIndex: Int = 0
    /**
     * Set in initHeader and updated by the data observer. It stays unset on an offline start.
     */
    private lateinit var tvCount: TextView
    private lateinit var recommendVideoAdapter: RecommendVideoAdapter
    private lateinit var recommendTaskAdapter: RecommendTaskAdapter
    private lateinit var allTaskAdapter: AllTaskAdapter

    /**
     * Only the first entry is built with true, so it is the one shown as selected at first. The
     * click handler later keeps exactly one entry selected. The codes are what getTaskListByType
     * receives.
     */
    private val typeList: ArrayList<HomeTypeBean> = arrayListOf(
        HomeTypeBean(true, "ALL", "全部"),
        HomeTypeBean(false, "01", "上门服务"),
        HomeTypeBean(false, "02", "家政服务"),
        HomeTypeBean(false, "03", "工程维修"),
        HomeTypeBean(false, "04", "钟点工"),
        HomeTypeBean(false, "05", "图文设计"),
        HomeTypeBean(false, "00", "其他")
    )
    private val list = ArrayList<String>()
    private lateinit var viewModel: MainViewModel
    override fun initListener() {
        // Replaces the recommended-video list and shows its size; for example, 7 videos give
        // "共7个".
        viewModel.data.observe(this, Observer {
            recommendVideoAdapter.setList(it.list)
            recommendVideoAdapter.notifyDataSetChanged()
            tvCount.text = "共" + it.list.size + "个"
        })
        // Keeps at most the first two recommended tasks, one row of the two-column grid. A reply
        // of 10 shows indices 0 and 1, and a reply of 1 shows just that one.
        viewModel.data2.observe(this, Observer { res ->
            val result = arrayListOf<ListTaskBean>()
            res.list.forEachIndexed { index, it ->
                if (index < 2) {
                    result.add(it)
                }
            }
            recommendTaskAdapter.setList(result)
            recommendTaskAdapter.notifyDataSetChanged()
        })
        // data4 answers every getTaskListByType call, whether from startup, a filter click or
        // refreshList. The list therefore shows whichever reply was applied last.
        viewModel.data4.observe(this, Observer {
            allTaskAdapter.setList(it.list)
            allTaskAdapter.notifyDataSetChanged()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the start of initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads the type the user last picked, page 1 with size 1000, so the list stays on the
     * current filter. Started offline, the list was never built, so there is nothing to reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在主线程执行
    fun refreshList(homeRefreshList: HomeRefreshList) {
        if (!::allTaskAdapter.isInitialized) return
        viewModel.getTaskListByType(typeList[mTypeIndex].type, 1, 1000)
    }

    override fun initView() {
        // Registration comes before the network check, so an offline start still receives refresh
        // events. That is why refreshList checks that allTaskAdapter is initialized.
        EventBus.getDefault().register(this)
        viewModel = ViewModelProviders.of(this)[MainViewModel::class.java]

        // When offline, the method returns before any adapter, header or tvCount exists, and no
        // data is requested.
        if (!NetWorkUtils.isAvailable(context)) {
            ToastUtils.show("网络异常")
            return
        }

        // Both recommended lists ask for page 1 with 10 items. The full list asks for page 1 with
        // 1000 items of type "ALL", the same as typeList[0].
        viewModel.getRecommendVideos(1, 10)
        viewModel.getRecommendTasks(1, 10)
        viewModel.getTaskListByType("ALL", 1, 1000)


        allTaskAdapter = AllTaskAdapter()
        // initHeader also creates the other adapters and tvCount, so it must run before any
        // observer delivers data. headerWithEmptyEnable keeps the header, and with it the filters,
        // visible when a type has no tasks.
        allTaskAdapter.addHeaderView(initHeader())
        allTaskAdapter.headerWithEmptyEnable = true

        requireView().findViewById<RecyclerView>(R.id.rlList4).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rlList4).adapter = allTaskAdapter
        allTaskAdapter.setOnItemClickListener { adapter, view, position ->
            toDetails(position)
        }
    }

    private fun initHeader(): View {
        val view = View.inflate(context, R.layout.home_header_main, null)
        tvCount = view.findViewById<TextView>(R.id.tvCount)
        val rlList = view.findViewById<RecyclerView>(R.id.rlList)
        val rlList2 = view.findViewById<RecyclerView>(R.id.rlList2)
        val rlList3 = view.findViewById<RecyclerView>(R.id.rlList3)

        // The "more" link opens the all-task route with no extras.
        view.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            ARouter.getInstance()
                .build("/home/allTask")
                .navigation()
        }


        val adapter = object : LoopAdapter<String>() {
            override fun onBindView(holder: ViewHolder, data: String?, position: Int) {
                val iv = holder.itemView as ImageView
                iv.scaleType = ImageView.ScaleType.MATRIX
                GlideUtils.putDisk(data, iv)

                iv.setOnClickListener { v ->

                }
            }
        }

        recommendVideoAdapter = RecommendVideoAdapter()
        rlList.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        // Sends the tapped item's videoUrl and videoName to the video route as "url" and "name".
        recommendVideoAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance()
                .build("/home/video").withString("url", recommendVideoAdapter.data[position].videoUrl)
                .withString("name", recommendVideoAdapter.data[position].videoName)
                .navigation()
        }
        rlList.adapter = recommendVideoAdapter


        recommendTaskAdapter = RecommendTaskAdapter()
        // The grid uses two columns, matching the two items kept by the data2 observer.
        rlList2.layoutManager = GridLayoutManager(context, 2)
        rlList2.addItemDecoration(
            GridDividerItemDecoration(
                context,
                0f,
                15f
            )
        )
        recommendTaskAdapter.setOnItemClickListener { adapter, view, position ->
            toRecommendDetails(position)

        }
        rlList2.adapter = recommendTaskAdapter

        val typeAdapter = TaskTypeAdapter()
        typeAdapter.setNewInstance(typeList)
        rlList3.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rlList3.adapter = typeAdapter

        // Stores the index so refreshList reloads the same type, and marks only the tapped entry
        // as selected before redrawing. It then requests page 1 with size 1000 for that type, and
        // the reply arrives through data4.
        typeAdapter.setOnItemClickListener { adapter, view, position ->
            mTypeIndex = position
            typeList.forEachIndexed { index, typeBean ->
                typeBean.select = index == position
            }
            typeAdapter.notifyDataSetChanged()
            viewModel.getTaskListByType(typeList[position].type, 1, 1000)

        }
        return view
    }


    /**
     * Opens task details for an item in the full list. If the EARN_WARN preference is false or
     * unset, it navigates only when the dialog is confirmed, and the dialog's content string is
     * ignored. Otherwise it navigates at once. Both paths pass fromHome and noGetTask as true,
     * plus the item's id.
     */
    private fun toDetails(position: Int) {
        if (!SpUtils.getBoolean(context, SpUtils.EARN_WARN, false)) {
            val dialog = EarnWarnDialog.newInstance()
            dialog.setOnConfirmClick(object : EarnWarnDialog.OnConfirmClick {
                override fun onclick(content: String) {
                    ARouter.getInstance().build("/home/taskDetails")
                        .withBoolean("fromHome", true)
                        .withBoolean("noGetTask", true)
                        .withString(
                            "id",
                            allTaskAdapter.data[position].id
                        )
                        .navigation()
                }
            })
            // Showing the dialog uses the host activity's fragment manager, so the fragment must
            // be attached, because activity!! throws otherwise.
            if (!dialog.isAdded) {
                dialog.show(activity!!.supportFragmentManager, "")
            }
        } else {
            ARouter.getInstance().build("/home/taskDetails")
                .withBoolean("fromHome", true)
                .withBoolean("noGetTask", true)
                .withString(
                    "id",
                    allTaskAdapter.data[position].id
                )
                .navigation()
        }

    }

    /**
     * Follows the same flow as toDetails, but takes the id from recommendTaskAdapter, that is,
     * from one of the two recommended tasks shown in the grid.
     */
    private fun toRecommendDetails(position: Int) {
        if (!SpUtils.getBoolean(context, SpUtils.EARN_WARN, false)) {
            val dialog = EarnWarnDialog.newInstance()
            dialog.setOnConfirmClick(object : EarnWarnDialog.OnConfirmClick {
                override fun onclick(content: String) {
                    ARouter.getInstance().build("/home/taskDetails")
                        .withBoolean("fromHome", true)
                        .withBoolean("noGetTask", true)
                        .withString(
                            "id",
                            recommendTaskAdapter.data[position].id
                        )
                        .navigation()
                }
            })
            if (!dialog.isAdded) {
                // As in toDetails, the fragment must be attached when the dialog is shown.
                dialog.show(activity!!.supportFragmentManager, "")
            }
        } else {
            ARouter.getInstance().build("/home/taskDetails")
                .withBoolean("fromHome", true)
                .withBoolean("noGetTask", true)
                .withString(
                    "id",
                    recommendTaskAdapter.data[position].id
                )
                .navigation()
        }

    }
}
