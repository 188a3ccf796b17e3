/*
 * Holds an id, nickname, image URL, remark and task status as strings.
 */
package com.obnovik.user.model.bean

data class Item(
    val headImgUrl: String,
    val id: String,
    val nickname: String,
    val receiveTaskStatus: String,
    val remark: String
)
