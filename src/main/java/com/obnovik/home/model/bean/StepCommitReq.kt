/*
 * Mutable holder pairing a step order, default 0, with an image link.
 */
package com.obnovik.home.model.bean

class StepCommitReq {
    var stepOrder: Int = 0
    var stepImgUrl: String = ""
}
