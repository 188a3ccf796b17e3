/*
 * Binds one MineListItemFinanceRes to a user_item_financial row, filling its title, date and money
 * text views.
 */
package com.obnovik.user.financialDetails

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obnovik.commen.recycleview.RecyclerViewAdapter
import com.obnovik.user.R
import com.obnovik.user.model.bean.MineListItemFinanceRes

/**
 * 资金明细适配器
 */
class FinancialDetailsAdapter : RecyclerViewAdapter<MineListItemFinanceRes>(R.layout.user_item_financial) {
    override fun convert(holder: BaseViewHolder, item: MineListItemFinanceRes) {
        holder.setText(R.id.tvTitle, item.detailDesc)
        holder.setText(R.id.tvDate, item.createdTime)
        // Joins the two fields with no separator. For example, changeType "-" and detailBalance
        // "12.5" display as "-12.5".
        holder.setText(R.id.tvMoney, "${item.changeType}${item.detailBalance}")
    }
}
