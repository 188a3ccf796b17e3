/*
 * Holds one tutorial step's description, image link and its position in order.
 */
package com.obnovik.home.model.bean

data class PublicStep(
    val stepDesc: String,
    val stepImgUrl: String,
    val stepOrder: Int,
    //	是否是必填截图步骤，1，否 ; 2，是
    val submitFlag: String
)
