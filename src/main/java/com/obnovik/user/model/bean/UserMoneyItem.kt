/*
 * Money option whose select flag can change while the amount string stays fixed.
 */
package com.obnovik.user.model.bean

class UserMoneyItem(var select: Boolean, val money: String)
