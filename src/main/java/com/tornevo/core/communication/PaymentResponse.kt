package com.tornevo.core.communication

import com.google.gson.annotations.SerializedName

/** The backend's answer to an order, checksum, purchase, lead or book order: data is the new record's id. */
data class PaymentResponse(
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: String?,
    @SerializedName("checksum")
    val checksum: String?
)
