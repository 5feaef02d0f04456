/*
 * Gson shape of a study video reply; data is null when absent.
 */
package com.tornevo.core.communication

import com.google.gson.annotations.SerializedName
import com.tornevo.core.model.LiveMyCourseModel

data class YoutubeClassStudyResponse(
    @SerializedName("data")
    val data: List<LiveMyCourseModel>?
)
