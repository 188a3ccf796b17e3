package com.obnovik.user.model.bean

/**
 * faceIdCheck请求
 */
data class FaceReq(
    val cardNo: String,//身份证号
    val cardType: String,
    val image: String,
    val name: String//真实姓名
)
