/*
 * Exercises the offline-center course screen against the stub backend: a center's course list, the
 * row detail, demo requests, sharing, opening a demo course, and buying with coupons, either
 * gateway and a book combo. Most tests start with downtown(), which waits for three rows, and then
 * tap controls by their visible text. Results are checked in the lists the backend records
 * (orders, purchases, leads and bookOrders). onPaymentSuccess is called directly, as a gateway's
 * success reply would call it.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.activity.MyCourseActivity;
import com.tornevo.core.activity.OfflineCenterCoursesActivity;
import com.tornevo.core.fragment.BookOrderDetailFragment;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.PaymentFailedDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import gateway.PaymentGateway;

public class OfflineCenterTest extends BackendTest {
    private OfflineCenterCoursesActivity activity;

    /**
     * The centerName extra chooses which center's courses the activity requests.
     */
    private OfflineCenterCoursesActivity start(String centerName) {
        return Robolectric.buildActivity(OfflineCenterCoursesActivity.class,
                new Intent(app, OfflineCenterCoursesActivity.class).putExtra("centerName", centerName)).setup().get();
    }

    /** Starts Downtown and waits for its rows. */
    private RecyclerView downtown() {
        activity = start("Downtown");
        RecyclerView rows = activity.findViewById(R.id.offlineCenterCoursesRecycler);
        // Three laid-out children mean the replies have arrived and every Downtown row is bound.
        await(() -> rows.getChildCount() == 3);
        return rows;
    }

    /** Taps the control with that text in the row of the course. */
    private void tap(int row, String control) {
        // getChildAt indexes laid-out children, so row numbers match course positions only while
        // every row fits on screen.
        View item = ((RecyclerView) activity.findViewById(R.id.offlineCenterCoursesRecycler)).getChildAt(row);
        (control == null ? item : TestUtil.withText(item, control)).performClick();
        // Idling runs posted work, such as a dialog showing or a fragment transaction, before the
        // caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheCenterCoursesOrShowsNoData() {
        RecyclerView rows = downtown();
        assertEquals("SSC CGL Classroom", ((TextView) rows.getChildAt(1).findViewById(R.id.courseName)).getText().toString());
        assertEquals("₹5999", ((TextView) rows.getChildAt(1).findViewById(R.id.coursePrice)).getText().toString());
        // Both a center with no courses and an unknown center must end on the no-data layout.
        for (String center : new String[]{"Riverside", "Nowhere"}) {
            OfflineCenterCoursesActivity empty = start(center);
            await(() -> empty.findViewById(R.id.offlineCenterCoursesNoDataLayout).getVisibility() == View.VISIBLE);
        }
        goOffline();
        // Offline, the no-data layout is visible straight after setup, with no await.
        assertEquals(View.VISIBLE, start("Downtown").findViewById(R.id.offlineCenterCoursesNoDataLayout).getVisibility());
    }

    @Test
    public void rowTapShowsTheCourseDetail() {
        downtown();
        tap(1, null);
        // The detail fragment's root view is itself a TextView that holds the name, price and book
        // lines.
        View detail = activity.getSupportFragmentManager().findFragmentByTag("COURSE_DETAIL").getView();
        assertTrue(((TextView) detail).getText().toString().startsWith("SSC CGL Classroom\nPrice: ₹5999\nBook: SSC CGL Guide"));
    }

    @Test
    public void requestDemoAnswersEachNumber() {
        downtown();
        tap(0, "Demo");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.number);
        // Each pair is the number typed and the toast expected: empty, five digits, then ten
        // digits. Only the ten-digit number closes the dialog, which is checked after the loop.
        String[][] answers = {{"", "Please Enter your phone number to continue"}, {"98765", "Please Enter 10 digit number"},
                {"9876543210", "Your Request is successfully Submitted"}};
        for (String[] answer : answers) {
            number.setText(answer[0]);
            dialog.findViewById(R.id.submit_request).performClick();
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareOpensTheChooserWithTheCourseLink() {
        downtown();
        tap(0, "Share");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is a sentence with the course name followed by the link to course 201,
        // which is the course in row 0.
        assertEquals("Join Bank PO Classroom at our center\nhttp://127.0.0.1:8089/courses/201", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void demoCourseOpensMyCourse() {
        // DEMO_COURSES holds a JSON list whose course_id is a comma-separated list of ids. It
        // includes 201 (row 0) but not 202 (row 1), so only row 0 keeps its Open control.
        AppUtil.getAppPreferences(app).edit().putString("DEMO_COURSES", "[{\"course_id\":\"203,201\"}]").commit();
        RecyclerView rows = downtown();
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.courseOpen).getVisibility());
        tap(0, "Open");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCourseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("201", open.getStringExtra("courseid"));
        // Opening the demo course passes its linked test series, 101, along with the course id.
        assertEquals("101", open.getStringExtra("testid"));
        MyCourseActivity course = Robolectric.buildActivity(MyCourseActivity.class, open).setup().get();
        await(() -> TestUtil.withText(course.getWindow().getDecorView(), "Bank PO Classroom\nTest series: 101") != null);
    }

    private Dialog paymentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void gatewayError() {
        // This reads the string through RuntimeEnvironment because the method is static and cannot
        // use the app field.
        await(() -> RuntimeEnvironment.getApplication().getString(R.string.transaction_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    private boolean hasOrder(String item, String amount) {
        // Amounts are compared as strings, so "4999" and "4999.0" differ. Each test uses the exact
        // form the screen sends.
        return backend.orders.stream().anyMatch(order -> item.equals(order.get("item_id")) && amount.equals(order.get("amount")));
    }

    private Map<String, String> purchase(String paymentId) {
        // The await makes sure a match exists before findFirst().get() reads it.
        await(() -> backend.purchases.stream().anyMatch(p -> paymentId.equals(p.get("payment_id"))));
        return backend.purchases.stream().filter(p -> paymentId.equals(p.get("payment_id"))).findFirst().get();
    }

    @Test
    public void coursePurchaseIsRecordedAndListedInMyCourses() {
        downtown();
        tap(0, "Buy");
        paymentDialog().findViewById(R.id.razorpay_layout).performClick();
        // No Razorpay key is set, so Checkout refuses and the gateway error is recorded as a lead.
        gatewayError();
        // The order is created before the gateway is asked, so it exists even though checkout
        // refused.
        assertTrue(hasOrder("201", "4999"));
        await(() -> backend.leads.stream().anyMatch(l -> "Payment Gateway Error".equals(l.get("remarks")) && "201".equals(l.get("item_id"))));

        activity.onPaymentSuccess("pay_course_1");
        // The purchase amount is in paise while the order holds rupees: 4999 × 100 = 499900.
        assertEquals("499900", purchase("pay_course_1").get("amount"));
        await(() -> "Transaction Successful".equals(ShadowToast.getTextOfLatestToast()));
        View myCourses = activity.findViewById(R.id.offlineCenterFragmentLayout);
        await(() -> TestUtil.withText(myCourses, "Bank PO Classroom (Course)") != null);
        // With the backend stopped the second success cannot be recorded. The test only requires
        // that the latest dialog closes, rather than staying open.
        Backend.stop();
        activity.onPaymentSuccess("pay_course_2");
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void couponIsCheckedAndLowersThePrice() {
        downtown();
        tap(0, "Buy");
        Dialog dialog = paymentDialog();
        dialog.findViewById(R.id.apply_coupon).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.coupon_layout).getVisibility());
        // An empty coupon field is rejected with the coupon_alert toast before anything is sent.
        dialog.findViewById(R.id.submit_coupon).performClick();
        assertEquals(app.getString(R.string.coupon_alert), ShadowToast.getTextOfLatestToast());
        TextView message = dialog.findViewById(R.id.coupon_message);
        // BOOK15 is rejected for this course, and SAVE10 is accepted with its percentage shown in
        // the message.
        for (String[] coupon : new String[][]{{"BOOK15", app.getString(R.string.invalid_coupon)},
                {"SAVE10", app.getString(R.string.coupon_applied_successfully) + " 10% Off"}}) {
            ((EditText) dialog.findViewById(R.id.coupon_text)).setText(coupon[0]);
            dialog.findViewById(R.id.submit_coupon).performClick();
            await(() -> coupon[1].contentEquals(message.getText()));
        }
        dialog.findViewById(R.id.razorpay_layout).performClick();
        gatewayError();
        // 4999 less 10% is 4499.10, sent with two decimals. The purchase then records 449910
        // paise.
        assertTrue(hasOrder("201", "4499.10"));
        activity.onPaymentSuccess("pay_coupon");
        // The recorded payment id has the coupon code appended, so pay_coupon becomes
        // pay_coupon_SAVE10.
        assertEquals("449910", purchase("pay_coupon_SAVE10").get("amount"));
    }

    @Test
    public void bookOrderGoesOutWithTheGatewayPurchase() {
        // This gateway reports success at once with txn_ plus the order id, so no checkout runs.
        // The finally block puts a fresh default instance back so later tests get the normal
        // gateway.
        PaymentGateway.instance = new PaymentGateway() {
            @Override
            public void pay(Context context, String orderId, String amount, String checksum, Callback callback) {
                callback.onResult(true, "txn_" + orderId);
            }
        };
        try {
            downtown();
            tap(1, "Buy");
            Dialog popup = ShadowDialog.getLatestDialog();
            assertEquals("SSC CGL Guide", ((TextView) popup.findViewById(R.id.comboBookTitle)).getText().toString());
            popup.findViewById(R.id.comboBookProceed).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View form = activity.getSupportFragmentManager().findFragmentByTag("BOOK_ORDER_DETAIL").getView();
            // FIELDS lists the form's hints. Each field gets "<hint> value", except Quantity,
            // which gets 1.
            for (String field : BookOrderDetailFragment.Companion.getFIELDS()) {
                ((EditText) TestUtil.withHint(form, field)).setText(field.equals("Quantity") ? "1" : field + " value");
            }
            TestUtil.withText(form, "Continue to payment").performClick();
            paymentDialog().findViewById(R.id.paytm_layout).performClick();
            await(() -> !backend.bookOrders.isEmpty());
            Map<String, String> order = backend.bookOrders.get(0);
            // The book order's purchase_id must be the id of the purchase whose payment id is txn_
            // plus the latest order's id. This ties the book order to this payment.
            assertEquals(purchase("txn_" + backend.orders.get(backend.orders.size() - 1).get("id")).get("id"), order.get("purchase_id"));
            assertEquals("301", order.get("product_id"));
            assertEquals("Address value", order.get("address"));
            // The combo is order item 202 at 6599.0, a different decimal form from the course
            // orders above.
            assertTrue(hasOrder("202", "6599.0"));
        } finally {
            PaymentGateway.instance = new PaymentGateway();
        }
    }

    @Test
    public void otherGatewayFailsForCourseAndComboTakesItsCoupon() {
        downtown();
        // Row 2's course is paid through paytm_layout, which must end in a PaymentFailedDialog
        // that cannot be cancelled.
        tap(2, "Buy");
        paymentDialog().findViewById(R.id.paytm_layout).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof PaymentFailedDialog);
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        // The combo payment dialog is opened directly for item 401 at 8999. COMBO20 must then be
        // accepted at 20%, and the resulting order must be item_type 4 and carry a mode key.
        activity.showBottomPaymentDialog(401, "8999", activity);
        Dialog combo = paymentDialog();
        ((EditText) combo.findViewById(R.id.coupon_text)).setText("COMBO20");
        combo.findViewById(R.id.submit_coupon).performClick();
        TextView message = combo.findViewById(R.id.coupon_message);
        await(() -> (app.getString(R.string.coupon_applied_successfully) + " 20% Off").contentEquals(message.getText()));
        combo.findViewById(R.id.paytm_layout).performClick();
        await(() -> backend.orders.stream().anyMatch(order -> "4".equals(order.get("item_type")) && order.containsKey("mode")));
    }
}
