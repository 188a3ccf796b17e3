/*
 * Carries a list of ListTaskBean items together with an integer total.
 */
package com.obnovik.home.model.bean

data class RecommendTaskRes(
    val list: List<ListTaskBean>,
    val total: Int
)
