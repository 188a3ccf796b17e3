/*
 * Holds a video's cover URL, name, subtitle and playback URL, all immutable.
 */
package com.obnovik.home.model.bean

data class ListBean (

        val videoCoverUrl : String,
        val videoName : String,
        val videoSubtitle : String,
        val videoUrl : String
)
