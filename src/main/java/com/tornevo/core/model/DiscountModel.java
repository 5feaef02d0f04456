/*
 * Coupon returned by the discounts call: its code and a whole-number percent off, which
 * PaymentViewModel.getTransactionPrice takes off a price.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

public class DiscountModel {
    @SerializedName("coupon_code")
    private String couponCode;
    @SerializedName("percent_off")
    private int percentOff;

    public String getCouponCode() {
        return couponCode;
    }

    public int getPercentOff() {
        return percentOff;
    }
}
