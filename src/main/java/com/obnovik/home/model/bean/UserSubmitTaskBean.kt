/*
 * Mutable holder that collects StepCommitReq entries and submitData text.
 */
package com.obnovik.home.model.bean

class UserSubmitTaskBean{
    var stepList = mutableListOf<StepCommitReq>()
    var submitData = ""
}
