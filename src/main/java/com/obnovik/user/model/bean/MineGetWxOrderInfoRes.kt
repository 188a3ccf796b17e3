package com.obnovik.user.model.bean

/**
 * 微信充值请求返回
 */
class MineGetWxOrderInfoRes
