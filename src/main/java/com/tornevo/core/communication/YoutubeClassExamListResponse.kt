/*
 * Gson shape of the free exam list; FreeCoursesActivity shows each exam by name and opens it by
 * id.
 */
package com.tornevo.core.communication

import com.google.gson.annotations.SerializedName

data class YoutubeClassExamListResponse(
    @SerializedName("data")
    val data: List<Exam>?
) {
    data class Exam(
        @SerializedName("id")
        val id: String?,
        @SerializedName("name")
        val name: String?
    )
}
