package com.obnovik.home.model.bean

data class Step(
    val stepDesc: String,//-	步骤描述
    val stepImgUrl: String,//-	步骤图片链接
    val stepOrder: Int,//	-	步骤顺序
    val submitFlag: String//	-	是否是必填截图步骤，1，否 ; 2，是
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy.
     */
    var sampleImgUrl:String = ""
}
