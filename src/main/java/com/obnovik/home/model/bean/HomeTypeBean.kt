/*
 * Holds a type entry with a mutable selected flag, a type code and a name.
 */
package com.obnovik.home.model.bean

class HomeTypeBean constructor(
        var select: Boolean,
        var type: String,
        var name: String
)
