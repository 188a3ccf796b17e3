/*
 * Carries a list of ListBean items together with an integer total.
 */
package com.obnovik.home.model.bean

data class RecommendVideoRes(
    val list: List<ListBean>,
    val total: Int
)
