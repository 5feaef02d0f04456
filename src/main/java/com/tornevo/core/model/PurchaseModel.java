/*
 * Immutable purchase record of user, item, payment id, item type and amount, which
 * TestSeriesViewModel and CourseViewModel each hold until reset.
 */
package com.tornevo.core.model;

public class PurchaseModel {
    private final int userId;
    private final int itemId;
    private final String paymentId;
    private final int itemType;
    private final String amount;

    public PurchaseModel(int userId, int itemId, String paymentId, int itemType, String amount) {
        this.userId = userId;
        this.itemId = itemId;
        this.paymentId = paymentId;
        this.itemType = itemType;
        this.amount = amount;
    }

    /**
     * Ids and type print bare while payment id and amount are quoted, e.g. PurchaseModel{userId=7,
     * itemId=3, paymentId='p1', itemType=2, amount='499'}.
     */
    @Override
    public String toString() {
        return "PurchaseModel{userId=" + userId + ", itemId=" + itemId + ", paymentId='" + paymentId
                + "', itemType=" + itemType + ", amount='" + amount + "'}";
    }
}
