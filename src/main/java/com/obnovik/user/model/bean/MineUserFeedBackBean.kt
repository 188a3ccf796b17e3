/*
 * Plain class, so equality is by reference; all three feedback fields are strings.
 */
package com.obnovik.user.model.bean

class MineUserFeedBackBean(val contactInfo: String, val feedbackImgUrl: String, val opinion: String)
