/*
 * Shows a two-tab list of fund records. The selected tab's position is kept in mIndex, and getData
 * uses it to choose between the income request and the release request. Both requests report back
 * through the same viewModel.data12 LiveData. Its observer replaces the adapter's whole list on
 * each emission.
 */
package com.obnovik.user.financialDetails

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.obnovik.commen.BaseActivity
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.user_activity_financial.*

/**
 * 资金明细
 */
class FinancialActivity : BaseActivity<UserViewModel>() {
    private lateinit var detailsAdapter: FinancialDetailsAdapter

    override fun initLayout(): Int {
        return R.layout.user_activity_financial
    }

    // Selects the request in getData. 0 is the first tab ("用户余额"), and any other value is the
    // second tab ("发布余额").
    private var mIndex = 0
    override fun initView() {
        // Loads tab 0 before any tab or listener exists. The result is applied by the data12
        // observer, which needs detailsAdapter, set later in this method.
        getData()
        val tab1 = tlContainer.newTab().apply { text = "用户余额" }
        val tab2 = tlContainer.newTab().apply { text = "发布余额" }
        tlContainer.addTab(tab1)
        tlContainer.addTab(tab2)
        tlContainer.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                mIndex = tab?.position!!
                // Each new selection refetches. Tapping the already-selected tab does nothing,
                // because onTabReselected is empty.
                getData()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

        })
        detailsAdapter = FinancialDetailsAdapter()
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = detailsAdapter
    }

    private fun getData() {
        if (mIndex == 0) {
            // Both branches send the same fixed string arguments "1" and "100". Only the endpoint
            // differs.
            viewModel.getIncomePage("1","100")
        } else {
            viewModel.getReleasePage("1","100")
        }
    }

    override fun initListener() {

        viewModel.data12.observe(this, Observer {
            // Both tabs share data12, so the list shows whichever response was emitted last.
            detailsAdapter.setList(it.list)
            detailsAdapter.notifyDataSetChanged()
        })

        ivBack.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "资金明细"
    }


}
