package com.obnovik.user.model.bean

/**
 * 用户资质审核
 */
data class AuditBean(val auditFlag: String, val auditOpinion: String)
