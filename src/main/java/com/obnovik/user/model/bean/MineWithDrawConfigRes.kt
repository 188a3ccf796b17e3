/*
 * Withdrawal fees and lower limits for each balance kind, kept as strings, not numbers.
 */
package com.obnovik.user.model.bean

data class MineWithDrawConfigRes(
    val incomeWithdrawFee: String,//提现费率
    val releaseWithdrawLimit: String,//发布余额提现下限
    val releaseWithdrawFee: String,//发布余额提现费率
    val incomeWithdrawLimit: String
)
