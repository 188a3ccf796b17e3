/*
 * Holds a single read-only id that defaults to an empty string.
 */
package com.obnovik.home.model.bean

class HomeReceiveTaskRes {

    val id : String = ""

}
