/*
 * Gson-mapped response holding a list of category data entries, a message and an integer status.
 */
package com.tornevo.core.model

import com.google.gson.annotations.SerializedName

data class StudyMaterialUniqueCategoryResponse(
    @SerializedName("data")
    val data: List<StudyMaterialUniqueCategoryData>,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
)
