/*
 * Fills each recommended video row with only its cover image, loaded from the item's cover URL
 * into the row's ImageView through the shared GlideUtils helper.
 */
package com.obnovik.home.main

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obnovik.commen.recycleview.RecyclerViewAdapter
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.home.R
import com.obnovik.home.model.bean.ListBean

class RecommendVideoAdapter : RecyclerViewAdapter<ListBean>(R.layout.home_item_recommend_video) {

    override fun convert(holder: BaseViewHolder, item: ListBean) {
        GlideUtils.putDisk(item.videoCoverUrl,holder.getView<ImageView>(R.id.ivCover))
    }
}
