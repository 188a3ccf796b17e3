/*
 * Type response holding a list of Data entries plus error fields.
 */
package com.obnovik.task.model

data class TypeRes(
    val `data`: List<Data>,
    val errorCode: Int,
    val errorMsg: String
)
