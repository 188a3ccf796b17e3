/*
 * Renders each UserMoneyItem as a card showing its money text. When select is true the card is
 * yellow with white text; otherwise it is rgbF5 with rgb66 text.
 */
package com.obnovik.user.recharge

import android.widget.TextView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obnovik.commen.recycleview.RecyclerViewAdapter
import com.obnovik.user.R
import com.obnovik.user.model.bean.UserMoneyItem

class MoneyItemAdapter : RecyclerViewAdapter<UserMoneyItem>(R.layout.user_item_money) {
    override fun convert(holder: BaseViewHolder, item: UserMoneyItem) {
        val rootView = holder.getView<CardView>(R.id.rootView)
        val tvMoney = holder.getView<TextView>(R.id.tvMoney)
        // Both branches set both colors because a recycled holder would otherwise keep the
        // previous item's colors.
        if (item.select) {
            tvMoney.setTextColor(context.resources.getColor(R.color.white))
            rootView.setCardBackgroundColor(context.resources.getColor(R.color.yellow))
        } else {
            tvMoney.setTextColor(context.resources.getColor(R.color.rgb66))
            rootView.setCardBackgroundColor(context.resources.getColor(R.color.rgbF5))
        }
        holder.setText(R.id.tvMoney,item.money)

    }
}
