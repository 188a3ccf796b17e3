/*
 * Holds an appeal's evidence, reason, time and handling result; three handle fields are typed Any.
 */
package com.obnovik.user.model.bean

data class MineAppealDetailsBea(
    val appealEvidence: String,
    val appealReason: String,
    val appealTime: String,
    val handleFlag: Any,
    val handleRemark: Any,
    val handleReplay: String,
    val handleTime: Any
)
