/*
 * One entry in a TypeRes list; its children field is untyped, declared as List<Any>.
 */
package com.obnovik.task.model

data class Data(
    val children: List<Any>,
    val courseId: Int,
    val id: Int,
    val name: String,
    val order: Int,
    val parentChapterId: Int,
    val userControlSetTop: Boolean,
    val visible: Int
)
