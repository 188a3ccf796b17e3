/*
 * Binds one recommended task per row: portrait, name, price, remaining count, number who have
 * earned, and a category label taken from the task's type code. Rows are recycled, so convert sets
 * every view on each call.
 */
package com.obnovik.home.main

import android.annotation.SuppressLint
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obnovik.commen.recycleview.RecyclerViewAdapter
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.home.R
import com.obnovik.home.model.bean.TaskListBean

class AllTaskAdapter : RecyclerViewAdapter<TaskListBean> {

    constructor() : super(R.layout.home_item_all_task)

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TaskListBean) {
        GlideUtils.putDisk(item.headImgUrl, holder.getView<ImageView>(R.id.ivPortrait))
        holder.setText(R.id.tvTitle, item.taskName)
        // A taskUnitPrice of 5 shows as "+5"; no currency sign or number formatting is added.
        holder.setText(R.id.tvMoney, "+" + item.taskUnitPrice)
        holder.setText(R.id.tvTime, "剩余" + item.restCount)
        // toString comes first because in Kotlin the left operand picks the plus operator, and an
        // Int cannot be added to a String.
        holder.setText(R.id.tvGet, item.earnedCount.toString() + "人已赚")
        // Codes mirror typeList in AllTaskActivity. Any other code clears the label a recycled
        // row had.
        when (item.taskType) {
            "05" -> {
                holder.setText(R.id.tvDownLoad, "图文设计")
            }
            "04" -> {
                holder.setText(R.id.tvDownLoad, "钟点工")
            }
            "03" -> {
                holder.setText(R.id.tvDownLoad, "工程维修")
            }
            "02" -> {
                holder.setText(R.id.tvDownLoad, "家政服务")
            }
            "01" -> {
                holder.setText(R.id.tvDownLoad, "上门服务")
            }
            "00" -> {
                holder.setText(R.id.tvDownLoad, "其他")
            }
            else -> {
                holder.setText(R.id.tvDownLoad, "")
            }
        }
    }
}
