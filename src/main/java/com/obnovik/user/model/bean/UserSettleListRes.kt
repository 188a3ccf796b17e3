/*
 * Wraps a list of Item entries together with an Int total.
 */
package com.obnovik.user.model.bean

data class UserSettleListRes(
    val list: List<Item>,
    val total: Int
)
