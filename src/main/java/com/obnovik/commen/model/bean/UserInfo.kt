/*
 * Holds user profile fields; only nickname is mutable after construction.
 */
package com.obnovik.commen.model.bean

data class UserInfo(
    val headImgUrl: String,
    var nickname: String,
    val uid: String,
    val verifyStatus: String
)
