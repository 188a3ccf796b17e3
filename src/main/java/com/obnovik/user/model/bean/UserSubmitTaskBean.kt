/*
 * Mutable submission holder; stepList starts empty and is typed as a read-only List, so replace it
 * rather than append.
 */
package com.obnovik.user.model.bean

class UserSubmitTaskBean {

    var stepList:List<StepCommitReq> = mutableListOf()

    var submitData = ""
}
