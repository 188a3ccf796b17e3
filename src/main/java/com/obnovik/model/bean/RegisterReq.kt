/*
 * Registration request body, whose two password fields get the same value from the repository.
 */
package com.obnovik.model.bean

data class RegisterReq(
        val inviteCode: String,
        val matchingPassword: String,
        val mobile: String,
        val password: String,
        val smsVerificationCode: String)
