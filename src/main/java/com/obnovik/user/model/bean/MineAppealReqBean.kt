package com.obnovik.user.model.bean

/**
 * 申诉申请
 */
class MineAppealReqBean(val appealUserContactInfo: String, val appealEvidence: String, val appealReason: String)
