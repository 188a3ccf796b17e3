/*
 * Carries a user's nickname and head image URL as a response value.
 */
package com.obnovik.user.model.bean

data class MineAuthInfoRes(val headImgUrl: String,val nickname: String)
