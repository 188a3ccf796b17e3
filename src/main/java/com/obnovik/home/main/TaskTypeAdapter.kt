/*
 * Shows task categories as selectable chips. Each row's text comes from the item's name, and its
 * select flag sets both the label's selected state and the card colour.
 */
package com.obnovik.home.main

import android.widget.TextView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obnovik.commen.recycleview.RecyclerViewAdapter
import com.obnovik.home.R
import com.obnovik.home.model.bean.HomeTypeBean

class TaskTypeAdapter : RecyclerViewAdapter<HomeTypeBean>(R.layout.home_item_task_type) {

    override fun convert(holder: BaseViewHolder, item: HomeTypeBean) {
        holder.getView<TextView>(R.id.tvType).text = item.name
        holder.getView<TextView>(R.id.tvType).isSelected = item.select
        // Selected items get the yellow card and all others get rgbEC, so changing select and
        // rebinding the row is enough to restyle it.
        holder.getView<CardView>(R.id.rootView).setCardBackgroundColor(if (item.select) context.resources.getColor(R.color.yellow) else context.resources.getColor(R.color.rgbEC))
        // Registers tvType for child clicks, so taps on the label reach the adapter's child-click
        // listener.
        addChildClickViewIds(R.id.tvType)
    }
}
