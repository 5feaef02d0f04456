/*
 * Body of the discounts call, written by Gson under the snake_case keys in its annotations. All
 * four values are strings, user and item ids included, fixed at construction, and the class has no
 * getters.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

public class DiscountRequestModel {
    @SerializedName("coupon_code")
    private final String couponCode;
    @SerializedName("user_id")
    private final String userId;
    @SerializedName("item_type")
    private final String itemType;
    @SerializedName("item_id")
    private final String itemId;

    public DiscountRequestModel(String couponCode, String userId, String itemType, String itemId) {
        this.couponCode = couponCode;
        this.userId = userId;
        this.itemType = itemType;
        this.itemId = itemId;
    }
}
