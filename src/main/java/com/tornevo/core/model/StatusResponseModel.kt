/*
 * Reply of the updateProfile call: a nullable message and a numeric status.
 */
package com.tornevo.core.model

import com.google.gson.annotations.SerializedName

data class StatusResponseModel(
    @SerializedName("message")
    val message: String?,
    @SerializedName("status")
    val status: Int
)
