package com.obnovik.home.model.bean

/**
 * receiveTaskStatus is the only var and takes part in equals/hashCode, so changing it changes
 * hashCode. Flags and statuses are Strings.
 */
data class TaskDetailsRes(
    val earnedCount: Int,//	-	本人有效截图提交数量
    val taskCount: Int,//	-	该任务可领取的总任务数
    val headImgUrl: String,//  - 任务发布者头像图片链接
    val needSubmitDataFlag: String,//  -是否需要填写数据
    val nickname: String,    //-	任务发布者昵称
    val releaseUserCompanyName: String,    //-	任务发布者身份名称
    val remark: String,//	-	任务备注
    val submitData: String,//	-	需要提交的数据
    val isReceived: Boolean,//	-	当前用户是否已经领取过该任务
    val restCount: Int,         //-	该任务还剩余可领取数量
    val remainTimes: Long,//	-	距离该任务自动失效剩余时间
    val stepList: List<Step>,//	-	任务教程(视频教程除外)
    val submitDataDesc: String,//	-	需要提交数据的描述
    val taskName: String,//	-	任务名称
    val taskType: String,//	-	任务类型，1，图文任务 ; 2，视频任务
    var receiveTaskStatus: String,//   -    领单状态 0.待领取 ; 1:已领取; 2:已回收
    val taskUnitPrice: String,//	-	本人的该任务单价
    val verifyStatus: String,//	-	任务审核状态
)
