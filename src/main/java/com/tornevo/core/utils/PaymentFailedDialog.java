/*
 * Shows the transaction_failed string in a padded TextView; padding values are pixels. Tapping the
 * text dismisses it, and any dismissal, back press or outside tap included, calls the listener's
 * hideDialog.
 */
package com.tornevo.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tornevo.core.R;
import com.tornevo.core.listener.PaymentListener;

/** Tells the user that the transaction failed. */
public class PaymentFailedDialog extends Dialog {
    public PaymentFailedDialog(Context context, PaymentListener listener) {
        super(context);
        TextView text = new TextView(context);
        text.setPadding(48, 48, 48, 48);
        text.setText(R.string.transaction_failed);
        text.setOnClickListener(v -> dismiss());
        setContentView(text);
        setOnDismissListener(d -> listener.hideDialog());
    }
}
