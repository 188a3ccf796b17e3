/*
 * Describes one step: its order, submit flag, text and two nullable image URLs.
 */
package com.obnovik.home.model.bean

class HomeStepBean constructor(
        var stepOrder: Int,
        var submitFlag: String,
        var stepDesc: String,
        var stepImgUrl: String?
) {

    var netImageUrl: String? = ""

}
