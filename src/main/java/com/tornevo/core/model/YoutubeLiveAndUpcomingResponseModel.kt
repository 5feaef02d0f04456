/*
 * Reply of getYoutubeClassLiveAndUpcomingVideos: a nullable list of LiveMyCourseModel entries and
 * a nullable message.
 */
package com.tornevo.core.model

import com.google.gson.annotations.SerializedName

data class YoutubeLiveAndUpcomingResponseModel(
    @SerializedName("data")
    val data: List<LiveMyCourseModel>?,
    @SerializedName("message")
    val message: String?
)
