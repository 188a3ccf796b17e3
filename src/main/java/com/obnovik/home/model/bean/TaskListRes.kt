/*
 * One page of TaskListBean entries plus a total count.
 */
package com.obnovik.home.model.bean

data class TaskListRes(
    val list: List<TaskListBean>,
    val total: Int
)
