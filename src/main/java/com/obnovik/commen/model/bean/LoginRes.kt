/*
 * Pairs an access token with a refresh token, both non-null strings.
 */
package com.obnovik.commen.model.bean

data class LoginRes(
    val accessToken: String,
    val refreshToken: String
)
