/*
 * Binds each recommended task to a list row: its name, its unit price with a leading plus sign,
 * and a category label chosen from its type code.
 */
package com.obnovik.home.main

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obnovik.commen.recycleview.RecyclerViewAdapter
import com.obnovik.home.R
import com.obnovik.home.model.bean.ListTaskBean

class RecommendTaskAdapter : RecyclerViewAdapter<ListTaskBean>(R.layout.home_item_recommend_task) {

    /**
     * Every view is set on each bind, so a recycled row never keeps the previous task's text.
     */
    override fun convert(holder: BaseViewHolder, item: ListTaskBean) {
        holder.setText(R.id.tvTitle, item.taskName)
        // This is plain string concatenation, so a unit price of 12.5 shows as "+12.5"; it is not
        // formatted or rounded here.
        holder.setText(R.id.tvMoney, "+" + item.taskUnitPrice)
        // Codes 00 to 05 set a label; any other code clears the one a recycled row had.
        when (item.taskType) {
            "00" -> holder.setText(R.id.tvDownLoad, "其他")
            "01" -> holder.setText(R.id.tvDownLoad, "上门服务")
            "02" -> holder.setText(R.id.tvDownLoad, "家政服务")
            "03" -> holder.setText(R.id.tvDownLoad, "工程维修")
            "04" -> holder.setText(R.id.tvDownLoad, "钟点工")
            "05" -> holder.setText(R.id.tvDownLoad, "图文设计")
            else -> holder.setText(R.id.tvDownLoad, "")
        }
    }
}
