/*
 * Request body for updateCapital, which fills both fields with one value.
 */
package com.obnovik.model.bean

class UpdateCaptialReq (
        val matchingPassword: String,
        val password: String)
