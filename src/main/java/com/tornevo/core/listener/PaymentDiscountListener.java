/*
 * Callback that shows the message for a coupon's DiscountModel.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.DiscountModel;

public interface PaymentDiscountListener {
    void showCouponMessage(DiscountModel discount);
}
