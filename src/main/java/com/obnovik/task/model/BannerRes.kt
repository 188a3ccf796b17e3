/*
 * Banner response holding a list of BannerData plus error fields.
 */
package com.obnovik.task.model

data class BannerRes(
    val `data`: List<BannerData>,
    val errorCode: Int,
    val errorMsg: String
)
