package com.obnovik.user.model.bean

/**
 * 支付宝充值请求
 */
data class AliayPayReq(val chargeAmount: String)
