/*
 * Holds one page of task entries together with an Int total.
 */
package com.obnovik.user.model.bean

class UserTaskManagerListRes(
    val total : Int,
    val list: MutableList<UserTaskManagerItemRes>
)
