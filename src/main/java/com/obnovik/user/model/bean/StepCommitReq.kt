/*
 * Mutable step entry; both fields are empty strings until assigned, the order included.
 */
package com.obnovik.user.model.bean

class StepCommitReq {

    var stepImgUrl = ""
    var stepOrder = ""
}
