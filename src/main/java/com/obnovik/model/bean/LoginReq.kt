/*
 * Request body for password login, which Gson writes with the keys mobile and password.
 */
package com.obnovik.model.bean

data class LoginReq(
        val mobile: String,
        val password: String)
