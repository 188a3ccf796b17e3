package com.obnovik.user.taskManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obnovik.commen.recycleview.RecyclerViewAdapter
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.commen.utils.StringUtils
import com.obnovik.user.R
import com.obnovik.user.model.bean.Item

/**
 * One row per taker of a task: avatar, nickname, receive state and remark.
 */
class SettleListAdapter : RecyclerViewAdapter<Item>(R.layout.user_item_settle) {
    override fun convert(holder: BaseViewHolder, item: Item) {
        GlideUtils.putDisk(item.headImgUrl, holder.getView(R.id.ivPortrait), R.mipmap.moren)
        holder.setText(R.id.tvName, item.nickname)
        // The labels the task details screen shows for the same codes.
        holder.setText(R.id.tvState, when (item.receiveTaskStatus) {
            "01" -> "待提交"
            "02" -> "审核中"
            "03" -> "已通过"
            "04" -> "未通过"
            "05" -> "平台强制通过"
            "06" -> "申诉中"
            "07" -> "已取消"
            "08" -> "已删除"
            else -> item.receiveTaskStatus
        })
        holder.setText(R.id.tvReason, item.remark)
        holder.setGone(R.id.tvReason, StringUtils.isEmpty(item.remark))
    }
}
