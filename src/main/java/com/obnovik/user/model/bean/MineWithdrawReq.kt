/*
 * Withdrawal request whose balance type, amount and method are all plain strings.
 */
package com.obnovik.user.model.bean

data class MineWithdrawReq(
    val balanceType: String,//余额类型
    val withdrawAmount: String,//提现金额
    val withdrawType: String//提款方式
)
