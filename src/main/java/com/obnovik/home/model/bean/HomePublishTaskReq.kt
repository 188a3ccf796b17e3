/*
 * Carries a task to publish, with its steps, count and price all held as strings.
 */
package com.obnovik.home.model.bean

data class HomePublishTaskReq(

        val needSubmitDataFlag: String,
        val releaseUserCompanyId: String,
        val releaseUserCompanyName: String,
        val stepList: List<PublicStep>,
        val submitDataDesc: String,
        val taskCount: String,
        val taskName: String,
        val taskType: String,
        val taskUnitPrice: String

) {

    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var capitalPassword = ""
}
