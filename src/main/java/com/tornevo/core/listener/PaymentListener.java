/*
 * Callbacks for a payment's progress dialog, failure dialog and purchase id.
 */
package com.tornevo.core.listener;

public interface PaymentListener {
    void showDialog();

    void hideDialog();

    void showTransactionFailedDialog();

    void setPurchaseId(int purchaseId);
}
