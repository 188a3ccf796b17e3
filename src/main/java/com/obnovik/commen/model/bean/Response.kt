/*
 * Generic wrapper that pairs a payload of type T with an integer code and a message.
 */
package com.obnovik.commen.model.bean

data class Response<T>(
    val code: Int,
    val data: T,
    val message: String,
)
