package com.obnovik.commen.recycleview

import android.view.LayoutInflater
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obnovik.commen.R

abstract class RecyclerViewAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {


    open fun getEmptyViewResId(): Int = R.layout.products_empty_view


    /**
     * 设置adapter数据源
     */
    override fun setList(list: Collection<T>?) {
        super.setList(list)
        // Shows the empty view only when the list ends up empty after replacing, with null and
        // empty input treated alike; it is attached once.
        if (data.isNullOrEmpty() && !hasEmptyView()) setEmptyView(getEmptyViewResId())
    }

    /**
     * 加载更多数据
     */
    override fun addData(newData: Collection<T>) {
        // An empty page adds no rows. The empty view appears only if nothing was loaded before.
        if (newData.isEmpty()) {
            // 当数据为空的时候增加EmptyView
            if (data.isNullOrEmpty() && !hasEmptyView()) setEmptyView(getEmptyViewResId())
        } else super.addData(newData)
    }

    /**
     * 数据已全部加载：无数据时显示EmptyView，否则添加底部View
     */
    fun noMoreData() {
        // With no rows, setList(null) applies the empty-view rule; otherwise one footer marks the
        // end of the list, replacing the footer of an earlier call.
        if (data.isNullOrEmpty()) setList(null)
        else {
            val inflate = LayoutInflater.from(recyclerView.context).inflate(R.layout.products_item_foot_view, recyclerView, false)
            setFooterView(inflate)
        }
    }
}
