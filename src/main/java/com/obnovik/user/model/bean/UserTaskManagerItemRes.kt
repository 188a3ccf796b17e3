/*
 * Holds one task entry as the server sends it: counts, prices and statuses arrive as Strings, and
 * only hasAppeal is an Int.
 */
package com.obnovik.user.model.bean

data class UserTaskManagerItemRes(
    val earnedCount: String,
    val headImgUrl: String,
    val id: String,
    val receiveTaskStatus: String,
    val hasAppeal: Int,
    val releaseUserCompanyName: String,
    val remark: String,
    val restCount: String,
    val taskName: String,
    val taskStatus: String,
    val taskType: String,
    val taskUnitPrice: String
)
