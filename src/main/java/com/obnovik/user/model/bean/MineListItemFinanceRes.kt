/*
 * One balance change entry whose fields, including the time, are all strings.
 */
package com.obnovik.user.model.bean

data class MineListItemFinanceRes(
    val changeType: String,//变动类型
    val createdTime: String,
    val detailBalance: String,//变动详情余额
    val detailDesc: String
)
