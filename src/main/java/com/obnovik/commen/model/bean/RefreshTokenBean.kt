package com.obnovik.commen.model.bean

/**
 * The body of api/common/auth/refreshToken, and the EventBus event BaseObserver posts on code 401.
 */
data class RefreshTokenBean(
    val accessToken: String,
    val refreshToken: String
)
