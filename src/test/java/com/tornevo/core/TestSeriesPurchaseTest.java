/*
 * Buys test series 101 and 102 on the test-title screen and checks what the stub backend records.
 * tapBuy opens the screen for a series and waits for the buy label with its price, which appears
 * only after the series loads. With no checkout key, the Razorpay option records an order and a
 * Payment Gateway Error lead. The other option ends in a failed dialog. onPaymentSuccess is then
 * called directly, and the purchase, leads and toasts it produces are checked.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.tornevo.core.activity.NewTestTitleActivity;
import com.tornevo.core.utils.PaymentFailedDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

public class TestSeriesPurchaseTest extends BackendTest {
    private NewTestTitleActivity activity;

    /** Opens the series and taps its buy control for that mode. */
    private void tapBuy(int series, String label) {
        // The series id goes in as an int extra under testid.
        activity = Robolectric.buildActivity(NewTestTitleActivity.class,
                new Intent(app, NewTestTitleActivity.class).putExtra("testid", series)).setup().get();
        View decor = activity.getWindow().getDecorView();
        await(() -> TestUtil.withText(decor, label) != null);
        TestUtil.withText(decor, label).performClick();
    }

    private boolean hasLead(String remarks, String item) {
        return backend.leads.stream().anyMatch(lead -> remarks.equals(lead.get("remarks")) && item.equals(lead.get("item_id")));
    }

    @Test
    public void razorpayWithoutAKeyReportsTheGatewayError() {
        tapBuy(101, "Buy with Razorpay (₹499)");
        await(() -> hasLead("Payment Gateway Error", "101"));
        assertTrue(backend.orders.stream().anyMatch(order -> "101".equals(order.get("item_id")) && "499".equals(order.get("amount"))));
        // No activity starts, so the failure stays on this screen and is reported only by a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.transaction_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherGatewayShowsTheFailedDialog() {
        tapBuy(101, "Buy with Paytm (₹499)");
        await(() -> ShadowDialog.getLatestDialog() instanceof PaymentFailedDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // An order placed through the other gateway carries a mode key.
        assertTrue(backend.orders.stream().anyMatch(order -> order.containsKey("mode") && "101".equals(order.get("item_id"))));
    }

    @Test
    public void paymentIsRecordedAndARefusalBecomesALead() {
        tapBuy(102, "Buy with Razorpay (₹999)");
        await(() -> hasLead("Payment Gateway Error", "102"));
        activity.onPaymentSuccess("pay_series_1");
        // A recorded purchase finishes the activity, so the test waits for that before reading the
        // records.
        await(activity::isFinishing);
        Map<String, String> purchase = backend.purchases.stream().filter(p -> "pay_series_1".equals(p.get("payment_id"))).findFirst().get();
        assertEquals("102", purchase.get("item_id"));
        // item_type 3 marks a test series. The amount is 999 × 100 = 99900, recorded as the string
        // "99900.0".
        assertEquals("3", purchase.get("item_type"));
        assertEquals("99900.0", purchase.get("amount"));
        assertEquals(app.getString(R.string.transaction_successful), ShadowToast.getTextOfLatestToast());

        // A second success with the same payment id must end in a Purchase Table not Updated lead
        // for series 102.
        activity.onPaymentSuccess("pay_series_1");
        await(() -> hasLead("Purchase Table not Updated", "102"));
        // With the backend stopped the call cannot be recorded. The test only requires that the
        // latest dialog closes.
        Backend.stop();
        activity.onPaymentSuccess("pay_series_2");
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
