/*
 * Gson shape of the profile reply: data holds the user's name, number and photo, and any of them
 * may be null.
 */
package com.tornevo.core.communication

import com.google.gson.annotations.SerializedName

data class GeneralResponse(
    @SerializedName("data")
    val data: User?
) {
    data class User(
        @SerializedName("name")
        val name: String?,
        @SerializedName("number")
        val number: String?,
        @SerializedName("photo")
        val photo: String?
    )
}
