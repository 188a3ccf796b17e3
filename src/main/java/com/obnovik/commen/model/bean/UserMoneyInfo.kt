/*
 * Holds five balance and transfer amounts as strings, so callers must parse them before doing
 * arithmetic.
 */
package com.obnovik.commen.model.bean

data class UserMoneyInfo(
    val currentDayTransfer: String,
    val currentMonthTransfer: String,
    val incomeBalance: String,
    val totalTransfer: String,
    val releaseBalance: String
)
