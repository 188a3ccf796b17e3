/*
 * Describes one balance change: type, creation time, balance and description, all strings.
 */
package com.obnovik.user.model.bean

data class MineFinanceDetailsRes(
    val changeType: String,
    val createdTime: String,
    val detailBalance: String,
    val detailDesc: String
)
