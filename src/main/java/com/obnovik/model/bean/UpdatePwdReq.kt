/*
 * Request body for updateNoLoginPassword, which Gson writes with the keys mobile and password.
 */
package com.obnovik.model.bean

class UpdatePwdReq (
        val mobile: String,
        val password: String)
