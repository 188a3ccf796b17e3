/*
 * Summarizes a listed task; earnedCount and restCount are typed Any, so callers must cast them.
 */
package com.obnovik.home.model.bean

data class ListTaskBean(
    val earnedCount: Any,
    val headImgUrl: String,
    val id: String,
    val releaseUserCompanyName: String,
    val restCount: Any,
    val status: String,
    val taskName: String,
    val taskType: String,
    val taskUnitPrice: String
)
