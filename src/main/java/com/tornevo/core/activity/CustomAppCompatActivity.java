/*
 * Base activity whose onCreate prepares the preferences, a LoginManager, the auth headers map and
 * an activity-scoped PaymentViewModel for subclasses, so a subclass must call super.onCreate
 * before using any of them. Subclasses such as MyCourseActivity pass the headers to their Retrofit
 * calls. Show and dismiss calls share one progress dialog, built lazily and not cancelable.
 * insertLead sends a backend call and only logs the result. startPayment builds Razorpay options
 * and opens Checkout, and if Checkout fails to open it reports back through PaymentResultListener
 * when the activity implements it.
 */
package com.tornevo.core.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.tornevo.core.R;
import com.tornevo.core.communication.PaymentResponse;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.PaymentViewModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/** What every screen of the app shares: the signed-in user, a wait dialog, leads and Razorpay checkout. */
public class CustomAppCompatActivity extends AppCompatActivity {
    protected SharedPreferences sharedpreferences;
    protected LoginManager loginManager;
    /**
     * Filled once in onCreate with the user id and token returned at that moment, so a later
     * change in LoginManager reaches these headers only when the activity is created again.
     */
    protected Map<String, String> headers;
    protected PaymentViewModel paymentViewModel;
    private ProgressDialog pleaseWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = AppUtil.getAppPreferences(this);
        loginManager = new LoginManager(this);
        headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());
        // Scoped to this activity, so a fragment asking ViewModelProviders for PaymentViewModel on
        // the same activity gets this instance.
        paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);
    }

    public void showPleaseWaitDialog() {
        // Built on first use and kept, so repeated calls reuse one dialog; it is not cancelable,
        // so a back press leaves it up until dismissPleaseWaitDialog.
        if (pleaseWaitDialog == null) {
            pleaseWaitDialog = new ProgressDialog(this);
            pleaseWaitDialog.setMessage(getString(R.string.please_wait_));
            pleaseWaitDialog.setCancelable(false);
        }
        pleaseWaitDialog.show();
    }

    public void dismissPleaseWaitDialog() {
        // Does nothing when the dialog was never built or is already hidden, so it may be called
        // after any request ends.
        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.dismiss();
        }
    }

    public void insertLead(String remarks, int itemType, int itemId) {
        // The API takes user id, item id, item type and remarks, which is a different order from
        // this method's parameters; both success and failure are only logged.
        RetrofitClient.getInstance().getApi().insertLeads(headers, loginManager.getuserid(), itemId, itemType, remarks).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                Timber.e("insertLead onResponse " + response.code());
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                Timber.e("insertLead onFailure " + t.getMessage());
            }
        });
    }

    /** Opens Razorpay's checkout; amount is already in the smallest currency unit. A refusal goes to onPaymentError. */
    public void startPayment(Activity activity, int itemId, int itemType, String title, double amount, int x) {
        // Delegates with no notes, email or phone, so no prefill is sent.
        startPayment(activity, itemId, itemType, title, amount, null, null, null, x);
    }

    public void startPayment(Activity activity, int itemId, int itemType, String title, double amount, JSONObject notes,
                             String email, String phone, int x) {
        try {
            JSONObject options = new JSONObject();
            options.put("name", getApplicationInfo().loadLabel(getPackageManager()).toString());
            options.put("description", title);
            options.put("currency", "INR");
            options.put("amount", amount);
            // Prefill is sent only together with notes, so an email or phone passed without notes
            // is dropped; org.json's put with a null value adds no key to prefill.
            if (notes != null) {
                options.put("notes", notes);
                options.put("prefill", new JSONObject().put("email", email).put("contact", phone));
            }
            // The payment outcome reaches the activity through Razorpay's result callbacks, not
            // through this method.
            new Checkout().open(activity, options);
        } catch (JSONException | RuntimeException e) {
            // Razorpay refuses to open, e.g. while the manifest names no key (meta-data com.razorpay.ApiKey).
            Timber.e(e);
            // An activity that does not implement PaymentResultListener gets no callback, and the
            // error is only logged.
            if (activity instanceof PaymentResultListener) {
                ((PaymentResultListener) activity).onPaymentError(Checkout.INVALID_OPTIONS, e.getMessage());
            }
        }
    }
}
