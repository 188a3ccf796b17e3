/*
 * Pairs a state string with an image string, with no defaults.
 */
package com.obnovik.user.model.bean

class TaskBean(val state: String, val image: String)
