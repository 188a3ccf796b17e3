/*
 * Binds each UserTaskManagerItemRes to a task row, setting its title, "+price" text and portrait,
 * and choosing which action buttons show from receiveTaskStatus. The texts it puts on tvLook and
 * tvAppeal are what MyTaskActivity reads to decide what a tap does, so changing a label here
 * changes behaviour there.
 */
package com.obnovik.user.myTask

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obnovik.commen.recycleview.RecyclerViewAdapter
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.user.R
import com.obnovik.user.model.bean.UserTaskManagerItemRes

class MyTaskAdapter() : RecyclerViewAdapter<UserTaskManagerItemRes>(R.layout.user_item_my_task) {
    /**
     * Registering these ids lets the activity's child-click listener receive taps on them; taps on
     * views that are not registered produce no child click.
     */
    init {
        addChildClickViewIds(R.id.tvAppeal)
        addChildClickViewIds(R.id.tvLook)
        addChildClickViewIds(R.id.tvCommit)
        addChildClickViewIds(R.id.tvCancelAppeal)
    }
    /*  01 进行中
      02 待审核
      03 已通过
      04 未通过
      05 平台强制通过
      06 申诉中
      07 用户取消
      08 已删除*/
    override fun convert(holder: BaseViewHolder, item: UserTaskManagerItemRes) {
        holder.setText(R.id.tvTitle, item.taskName)
        holder.setText(R.id.tvMoney, "+${item.taskUnitPrice}")
        // The label follows hasAppeal: 1 shows "查看申诉" (view appeal), anything else shows "申诉"
        // (appeal).
        holder.setText(R.id.tvAppeal, if (item.hasAppeal == 1) "查看申诉" else "申诉")
        GlideUtils.putDisk(item.headImgUrl, holder.getView<ImageView>(R.id.ivPortrait), R.mipmap.moren)
        // Each branch sets the visibility of all five action views (setGone true hides) because
        // holders are recycled. A status outside 01–08 matches no branch and keeps whatever the
        // previous item left.
        when (item.receiveTaskStatus) {
            "01" -> {
                holder.setText(R.id.tvLook, "取消")
                holder.setGone(R.id.tvLook, false)
                holder.setGone(R.id.tvCommit, false)
                holder.setText(R.id.tvCommit, "提交")
                holder.setGone(R.id.tvAppeal, true)
                holder.setGone(R.id.tvCancelAppeal, true)
                holder.setGone(R.id.tvState, true)
            }
            "04" -> {
                // Status 04 keeps cancel, shows the appeal button and the remark, and relabels the
                // commit button "重新提交" (resubmit).
                holder.setText(R.id.tvLook, "取消")
                holder.setGone(R.id.tvLook, false)
                holder.setGone(R.id.tvCommit, false)
                holder.setGone(R.id.tvAppeal, false)
                holder.setGone(R.id.tvCancelAppeal, true)
                holder.setGone(R.id.tvState, false)
                // A null remark becomes an empty string, so no old text from a recycled holder
                // remains.
                holder.setText(R.id.tvState, if (item.remark != null) item.remark else "")
                holder.setText(R.id.tvCommit, "重新提交")
            }
            "02" -> {
                // Statuses 02, 03, 05, 07 and 08 only show tvLook as a status label. Its text is
                // neither "取消" nor "查看申诉", so tapping it opens task details.
                holder.setText(R.id.tvLook, "审核中")
                holder.setGone(R.id.tvCommit, true)
                holder.setGone(R.id.tvLook, false)
                holder.setGone(R.id.tvAppeal, true)
                holder.setGone(R.id.tvCancelAppeal, true)
                holder.setGone(R.id.tvState, true)
            }
            "03" -> {
                holder.setText(R.id.tvLook, "已通过")
                holder.setGone(R.id.tvCommit, true)
                holder.setGone(R.id.tvLook, false)
                holder.setGone(R.id.tvAppeal, true)
                holder.setGone(R.id.tvCancelAppeal, true)
                holder.setGone(R.id.tvState, true)
            }
            "05" -> {
                holder.setText(R.id.tvLook, "平台强制通过")
                holder.setGone(R.id.tvLook, false)
                holder.setGone(R.id.tvCommit, true)
                holder.setGone(R.id.tvAppeal, true)
                holder.setGone(R.id.tvCancelAppeal, true)
                holder.setGone(R.id.tvState, true)
            }
            "06" -> {
                holder.setText(R.id.tvLook, "查看申诉")
                // tvLook is visible only when hasAppeal is not 0, and a tap on it opens the appeal
                // result.
                holder.setGone(R.id.tvLook, item.hasAppeal == 0)
                holder.setGone(R.id.tvCommit, true)
                holder.setGone(R.id.tvAppeal, true)
                // Only status 06 shows tvCancelAppeal; tapping it asks for confirmation before
                // cancelAppeal is called.
                holder.setGone(R.id.tvCancelAppeal, false)
                holder.setGone(R.id.tvState, false)
                holder.setText(R.id.tvState, if (item.remark != null) item.remark else "")
            }
            "07" -> {
                holder.setText(R.id.tvLook, "已取消")
                holder.setGone(R.id.tvLook, false)
                holder.setGone(R.id.tvCommit, true)
                holder.setGone(R.id.tvAppeal, true)
                holder.setGone(R.id.tvCancelAppeal, true)
                holder.setGone(R.id.tvState, true)
            }
            "08" -> {
                holder.setText(R.id.tvLook, "已删除")
                holder.setGone(R.id.tvLook, false)
                holder.setGone(R.id.tvCommit, true)
                holder.setGone(R.id.tvAppeal, true)
                holder.setGone(R.id.tvCancelAppeal, true)
                holder.setGone(R.id.tvState, true)
            }
        }
    }
}
