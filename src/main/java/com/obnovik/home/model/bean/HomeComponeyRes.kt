/*
 * Holds a company's id and name as two immutable strings.
 */
package com.obnovik.home.model.bean

    data class HomeComponeyRes (

        val companyId : String,
        val companyName : String

    )
