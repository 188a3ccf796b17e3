/*
 * Wraps a single head image URL; plain class with reference equality.
 */
package com.obnovik.user.model.bean

class RefreshHeadImgBean(val headImgUrl: String)
