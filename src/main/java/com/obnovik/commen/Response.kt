/*
 * The generic envelope that every API call returns: code, data and msg.
 */
package com.obnovik.commen

data class Response<T>(val code: Int, val data: T, val msg: String)
