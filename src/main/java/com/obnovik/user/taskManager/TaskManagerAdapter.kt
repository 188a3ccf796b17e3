/*
 * Binds each task row. The task's status code picks which action buttons are visible and the label
 * of the take-down button, then the row's text fields, status label, task-type label and avatar
 * are filled from the item. The button ids registered at construction are the ones whose clicks
 * reach the item-child listener that TaskManagerActivity sets, where the same ids pick the
 * confirmation and viewModel call. Because rows are recycled, every status branch sets each
 * button's visibility and the tvOff text again instead of relying on layout defaults.
 */
package com.obnovik.user.taskManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obnovik.commen.recycleview.RecyclerViewAdapter
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.commen.utils.StringUtils
import com.obnovik.user.R
import com.obnovik.user.model.bean.UserTaskManagerItemRes

class TaskManagerAdapter : RecyclerViewAdapter<UserTaskManagerItemRes>(R.layout.user_item_task_manager) {
    /**
     * Without these registrations, clicks on the buttons would not reach
     * setOnItemChildClickListener. These six ids are exactly the buttons the activity handles.
     */
    init {
        addChildClickViewIds(R.id.tvEdit)
        addChildClickViewIds(R.id.tvReturnOrder)
        addChildClickViewIds(R.id.tvOff)
        addChildClickViewIds(R.id.tvOver)
        addChildClickViewIds(R.id.tvPayList)
        addChildClickViewIds(R.id.tvDelete)
    }

    override fun convert(holder: BaseViewHolder, item: UserTaskManagerItemRes) {
        // setGone(id, true) hides a view and false shows it. Status 01 leaves edit and withdraw
        // visible, 02 and 03 edit and delete, 04 and 05 take-down, end and payment list, and 06
        // payment list and delete.
        when(item.taskStatus){
            "01"->{
                holder.setGone(R.id.tvEdit,false)
                holder.setGone(R.id.tvReturnOrder,false)
                holder.setGone(R.id.tvOff,true)
                holder.setGone(R.id.tvOver,true)
                holder.setGone(R.id.tvPayList,true)
                holder.setGone(R.id.tvDelete,true)
                holder.setGone(R.id.tvReason,true)
                //下架
                holder.setText(R.id.tvOff,"下架")
            }
            "02"->{
                //编辑
                holder.setGone(R.id.tvEdit,false)
                //撤单
                holder.setGone(R.id.tvReturnOrder,true)
                //下架
                holder.setGone(R.id.tvOff,true)
                //结束任务
                holder.setGone(R.id.tvOver,true)
                //付款名单
                holder.setGone(R.id.tvPayList,true)
                //删除
                holder.setGone(R.id.tvDelete,false)
                //原因
                holder.setGone(R.id.tvReason,true)
                holder.setText(R.id.tvOff,"下架")
            }
            "03"->{
                //驳回编辑
                holder.setGone(R.id.tvEdit,false)
                //撤单
                holder.setGone(R.id.tvReturnOrder,true)
                //下架
                holder.setGone(R.id.tvOff,true)
                //结束任务
                holder.setGone(R.id.tvOver,true)
                //付款名单
                holder.setGone(R.id.tvPayList,true)
                //拒绝显示
                holder.setGone(R.id.tvReason,false)
                //删除
                holder.setGone(R.id.tvDelete,false)
                holder.setText(R.id.tvOff,"下架")
            }
            "04"->{
                //编辑
                holder.setGone(R.id.tvEdit,true)
                //撤单
                holder.setGone(R.id.tvReturnOrder,true)
                //下架
                holder.setGone(R.id.tvOff,false)
                //结束
                holder.setGone(R.id.tvOver,false)
                //付款名单
                holder.setGone(R.id.tvPayList,false)
                //删除
                holder.setGone(R.id.tvDelete,true)
                //原因
                holder.setGone(R.id.tvReason,true)
                holder.setText(R.id.tvOff,"下架")
            }
            "05"->{
                //编辑
                holder.setGone(R.id.tvEdit,true)
                //撤单
                holder.setGone(R.id.tvReturnOrder,true)
                //上架
                holder.setGone(R.id.tvOff,false)
                // Only status 05 gets the put-up label. TaskManagerActivity compares this text to
                // choose between offOrder and onOrder, so the other branches reset it to the
                // take-down label.
                holder.setText(R.id.tvOff,"上架")
                //结束
                holder.setGone(R.id.tvOver,false)
                //付款名单
                holder.setGone(R.id.tvPayList,false)
                //删除
                holder.setGone(R.id.tvDelete,true)
                //原因
                holder.setGone(R.id.tvReason,true)
            }
            "06"->{
                //编辑
                holder.setGone(R.id.tvEdit,true)
                //撤单
                holder.setGone(R.id.tvReturnOrder,true)
                //下架
                holder.setGone(R.id.tvOff,true)
                //结束
                holder.setGone(R.id.tvOver,true)
                //付款名单
                holder.setGone(R.id.tvPayList,false)
                //删除
                holder.setGone(R.id.tvDelete,false)
                //原因
                holder.setGone(R.id.tvReason,true)
                holder.setText(R.id.tvOff,"下架")
            }
        }
        holder.setText(R.id.tvReason,item.remark)
        // Runs after the status branch, so tvReason is visible exactly when remark is non-empty,
        // whatever the status branch set above.
        holder.setGone(R.id.tvReason,StringUtils.isEmpty(item.remark))
        //标题
        holder.setText(R.id.tvTitle,item.taskName)
        //报酬
        holder.setText(R.id.tvMoney,"+"+item.taskUnitPrice)
        //剩余
        holder.setText(R.id.tvTime,"剩余"+item.restCount)
        //状态
        holder.setText(R.id.tvState,item.taskStatus)
        //已赚
        holder.setText(R.id.tvGet,item.earnedCount.toString()+"人已赚")
        //机构名称
        holder.setText(R.id.tvCompany,"发布单位："+item.releaseUserCompanyName)
        //头像
        GlideUtils.putDisk(item.headImgUrl,holder.getView(R.id.ivPortrait),R.mipmap.moren)
        // Replaces the raw status code written into tvState just above with its label. Codes
        // outside 01 to 06 keep showing the raw code.
        when(item.taskStatus){
            "01"->{
                holder.setText(R.id.tvState,"审核中")
            }
            "02"->{
                holder.setText(R.id.tvState,"已撤单")
            }
            "03"->{
                holder.setText(R.id.tvState,"已驳回")
            }
            "04"->{
                holder.setText(R.id.tvState,"进行中")
            }
            "05"->{
                holder.setText(R.id.tvState,"已下架")
            }
            "06"->{
                holder.setText(R.id.tvState,"已结束")
            }
        }
        // Maps task type codes 00 to 05 to their category labels; any other code sets no text
        // here.
        when(item.taskType){
            "00"->holder.setText(R.id.tvDownLoad,"其他")
            "01"->holder.setText(R.id.tvDownLoad,"上门服务")
            "02"->holder.setText(R.id.tvDownLoad,"家政服务")
            "03"->holder.setText(R.id.tvDownLoad,"工程维修")
            "04"->holder.setText(R.id.tvDownLoad,"钟点工")
            "05"->holder.setText(R.id.tvDownLoad,"图文设计")
        }
    }

}
