/*
 * Request body for SMS login, which Gson writes with the keys mobile and smsCode.
 */
package com.obnovik.model.bean

data class LoginSmsReq(
        val mobile: String,
        val smsCode: String)
