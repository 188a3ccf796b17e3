/*
 * Plain data holder for one task entry in a task list; earnedCount and restCount are typed Any, so
 * callers must check their runtime type.
 */
package com.obnovik.home.model.bean

data class TaskListBean(
    val earnedCount: Any,
    val headImgUrl: String,
    val id: String,
    val releaseUserCompanyName: String,
    val restCount: Any,
    val taskName: String,
    val taskStatus: String,
    val taskType: String,
    val taskUnitPrice: String
)
