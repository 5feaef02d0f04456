/*
 * Gson shape of the name update reply: data and message, both nullable.
 */
package com.tornevo.core.communication

import com.google.gson.annotations.SerializedName

data class UpdateNameResponse(
    @SerializedName("data")
    val data: String?,
    @SerializedName("message")
    val message: String?
)
