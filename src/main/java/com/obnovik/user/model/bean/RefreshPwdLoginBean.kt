/*
 * Three password strings in the order oldPassword, matchingPassword, password, so name the
 * arguments.
 */
package com.obnovik.user.model.bean

class RefreshPwdLoginBean(val oldPassword: String, val matchingPassword: String, val password: String)
