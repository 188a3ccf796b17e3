/*
 * One banner entry; MainActivity shows imagePath and opens url on a click.
 */
package com.obnovik.task.model

data class BannerData(
    val desc: String,
    val id: Int,
    val imagePath: String,
    val isVisible: Int,
    val order: Int,
    val title: String,
    val type: Int,
    val url: String
)
