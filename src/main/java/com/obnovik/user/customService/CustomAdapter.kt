/*
 * Binds a list of image paths to item views, treating an empty string as the add-picture slot. The
 * cover and delete views are registered for child clicks, so the hosting screen decides what each
 * tap does.
 */
package com.obnovik.user.customService

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obnovik.commen.recycleview.RecyclerViewAdapter
import com.obnovik.commen.utils.GlideUtils
import com.obnovik.user.R

class CustomAdapter :
    RecyclerViewAdapter<String>(R.layout.user_item_img) {
    init {
            addChildClickViewIds(R.id.ivCover)
            addChildClickViewIds(R.id.ivDelete)
    }
    override fun convert(holder: BaseViewHolder, item: String) {
        // An empty item shows the add icon only while data.size is below 4. For example, three
        // paths plus the empty slot make size 4, which hides the slot entirely.
        if (data.size< 4 && item.isEmpty()){
            //添加图片
            holder.setImageResource(R.id.ivCover,R.mipmap.home_add_pic)
            holder.setGone(R.id.ivDelete,true)
            holder.setGone(R.id.ivCover,false)
        }else if (data.size >= 4 && item.isEmpty()){
            holder.setGone(R.id.ivDelete,true)
            holder.setGone(R.id.ivCover,true)
        }else{
            GlideUtils.putDisk(item,holder.getView<ImageView>(R.id.ivCover))
            holder.setGone(R.id.ivDelete,false)
            holder.setGone(R.id.ivCover,false)
        }
    }
}
