/*
 * Wraps a list of finance entries together with an Int total.
 */
package com.obnovik.user.model.bean

data class MineListRes(
    val list: List<MineListItemFinanceRes>,
    val total: Int
)
