/*
 * Lists the courses of one offline center and takes the user through buying one, optionally with a
 * printed book, then records the purchase with the backend. onCreate reads the center name from
 * the intent, builds request headers and the demo course id list, and asks OfflineCenterViewModel
 * for the courses, which come back through setCenterCourses into the adapter. Picking a course can
 * open a book offer sheet, a book order fragment, or a payment sheet where a coupon may be
 * applied; the chosen option goes through CourseViewModel or ComboViewModel to startPayment. On
 * gateway success the purchase is posted to the API, and gateway or API failures are reported as
 * leads. The fields itemId, itemType, purchaseAmount and isBookSelected carry state between these
 * steps, so each later call depends on what an earlier one stored.
 */
package com.tornevo.core.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tornevo.core.R;
import com.tornevo.core.adapter.OfflineCenterCoursesAdapter;
import com.tornevo.core.communication.PaymentResponse;
import com.tornevo.core.databinding.ActivityOfflineCenterCoursesBinding;
import com.tornevo.core.fragment.BookOrderDetailFragment;
import com.tornevo.core.fragment.CourseDetailFragment;
import com.tornevo.core.fragment.MyCourseFragment;
import com.tornevo.core.listener.CourseListListener;
import com.tornevo.core.listener.CourseListener;
import com.tornevo.core.listener.DynamicLinkListener;
import com.tornevo.core.listener.OfflineCenterListener;
import com.tornevo.core.listener.PaymentDiscountListener;
import com.tornevo.core.listener.PaymentListener;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.model.DemoRequestResponseDataModel;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.model.OfflineCenterCourseModel;
import com.tornevo.core.model.OfflineCenterModel;
import com.tornevo.core.model.PurchaseModel;
import com.tornevo.core.model.StoreOrderModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.utils.PaymentFailedDialog;
import com.tornevo.core.viewmodel.ComboViewModel;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.tornevo.core.viewmodel.DynamicLinksViewModel;
import com.tornevo.core.viewmodel.OfflineCenterViewModel;
import com.tornevo.core.viewmodel.PaymentViewModel;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.razorpay.PaymentResultListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Acts as the listener for several view models and adapters at once, so callbacks about courses,
 * payments, coupons and dynamic links all land here and share the fields below.
 */
public class OfflineCenterCoursesActivity extends CustomAppCompatActivity implements OfflineCenterListener, CourseListener, PaymentResultListener, PaymentListener, PaymentDiscountListener, CourseListListener, DynamicLinkListener {

    private static final String TAG = OfflineCenterCoursesActivity.class.getSimpleName();
    private ActivityOfflineCenterCoursesBinding binding;
    private ProgressDialog progressDialog;
    private BottomSheetDialog bottomSheetDialog;

    private OfflineCenterViewModel viewModel;
    private ComboViewModel comboViewModel;
    private PaymentViewModel paymentViewModel;
    private OfflineCenterCoursesAdapter adapter;
    private DynamicLinksViewModel dynamicLinksViewModel;
    private CourseViewModel courseViewModel;

    /**
     * Demo requests saved in preferences under DEMO_COURSES; read only in onCreate to fill
     * demoCourseIds.
     */
    private List<DemoRequestResponseDataModel> demoCourses;
    private LoginManager loginManager;
    private SharedPreferences sharedPreferences;
    /**
     * Built once in onCreate from the logged-in user's id and token and sent with both Retrofit
     * calls here; a later login change is not seen until the activity is created again.
     */
    private Map<String, String> headers;
    /**
     * Flat list of course ids that have demo requests, handed to the adapter; duplicates are kept
     * as they appear.
     */
    private List<String> demoCourseIds = new ArrayList<>();

    /**
     * These coupon views belong to whichever payment sheet was built last: both
     * showBottomPaymentDialog overloads rebind them, and showCouponMessage writes to them, so a
     * sheet must have been built before a coupon result arrives.
     */
    private LinearLayout couponLayout;
    private EditText couponText;
    private TextView applyCoupon;
    private LinearLayout submitCoupon;
    private LinearLayout couponMessageLayout;
    private ImageView couponIcon;
    private TextView couponMessage;
    /**
     * Same object as this; the lambdas and anonymous callbacks use it as their Context.
     */
    private OfflineCenterCoursesActivity activity;

    private SharedPreferences deepLinkSharedPrefs;

    private FragmentManager myFragmentManager;
    private CourseDetailFragment courseDetailFragment;
    /**
     * Each navigation method begins its own transaction before committing, so the one begun in
     * onCreate is overwritten before any commit.
     */
    private FragmentTransaction fragmentTransaction;

    private String centerName;
    /**
     * State of the payment in progress: set by startPayment or the payment sheets and read again
     * by onPaymentSuccess, callPurchaseApi, startPayTMTransaction and insertLead.
     */
    private int itemId;
    private int itemType;
    private String purchaseTitle;
    /**
     * Amount scaled by 100, e.g. "499.00" becomes 49900.0; it is cast to int when sent, so any
     * fraction left after scaling is dropped.
     */
    private double purchaseAmount;
    private Dialog request_dialog;
    /**
     * 1 when the user chose to buy the book with the course, 0 otherwise; sent as a flag in the
     * purchase call and packed into the order JSON.
     */
    private int isBookSelected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays;
        // it is set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        binding = ActivityOfflineCenterCoursesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.mainToolbar);

        this.activity = this;

        // The title is blanked so the toolbar shows only the up arrow.
        if (getSupportActionBar() != null) {
            binding.mainToolbar.setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Needs the starting intent to carry extras with centerName; with no extras getExtras()
        // returns null and this line throws.
        this.centerName = getIntent().getExtras().getString("centerName");
        // One shared payment sheet, refilled by each showBottomPaymentDialog call and dismissed by
        // hideDialog.
        this.bottomSheetDialog = new BottomSheetDialog(this);
        this.progressDialog = new ProgressDialog(this);
        // The ViewModels are scoped to this activity, so fragments hosted here that request the
        // same classes from it share the selected course and purchase state.
        this.viewModel = ViewModelProviders.of(this).get(OfflineCenterViewModel.class);
        this.paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);
        this.courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        this.comboViewModel = ViewModelProviders.of(this).get(ComboViewModel.class);
        this.dynamicLinksViewModel = ViewModelProviders.of(this).get(DynamicLinksViewModel.class);
        this.sharedPreferences = AppUtil.getAppPreferences(this);

        this.loginManager = new LoginManager(this);
        this.deepLinkSharedPrefs = getSharedPreferences("IS_DEEP_LINK", Context.MODE_PRIVATE);

        myFragmentManager = getSupportFragmentManager();
        courseDetailFragment = new CourseDetailFragment();
        fragmentTransaction = myFragmentManager.beginTransaction();

        this.headers = new HashMap<>();
        this.headers.put("User-ID", loginManager.getuserid());
        this.headers.put("Authorization", loginManager.gettoken());

        // TypeToken keeps the generic List element type so Gson builds
        // DemoRequestResponseDataModel items; a missing preference passes null to Gson, which
        // returns null, and the check below handles that.
        Type type = new TypeToken<List<DemoRequestResponseDataModel>>() {}.getType();
        demoCourses = new Gson().fromJson(sharedPreferences.getString("DEMO_COURSES", null), type);

        if (demoCourses != null && !demoCourses.isEmpty()) {
            for (DemoRequestResponseDataModel data : demoCourses) {
                // Each saved request may cover several courses as a comma-separated id string,
                // e.g. "12,15" adds "12" and then "15".
                StringTokenizer st = new StringTokenizer(data.getCourseId(), ",");
                while (st.hasMoreTokens()) {
                    demoCourseIds.add(st.nextToken());
                }
            }
        }
        // The result arrives asynchronously through setCenterCourses or setLayoutForNoConnection.
        this.viewModel.getOfflineCenterCourses(this, this.centerName);
    }

    /**
     * Offers the book that comes with a course in its own sheet, list price struck through with
     * the offer price beside it. Skip goes on to the course-only payment sheet and proceed opens
     * the book order form; both set isBookSelected first so later payment calls carry the choice.
     * The sheet is a local object, so hideDialog does not dismiss it. singleItem.getId() must
     * parse as an int.
     */
    public void showBookSelectionPopup(OfflineCenterCourseModel singleItem){
        BottomSheetDialog bottomSheetDialog =new BottomSheetDialog(this,R.style.SheetDialog);
        bottomSheetDialog.setContentView(R.layout.combo_book_layout);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        TextView title = bottomSheetDialog.findViewById(R.id.comboBookTitle);
        ImageView image = bottomSheetDialog.findViewById(R.id.comboBookImage);
        TextView price = bottomSheetDialog.findViewById(R.id.comboBookPrice);
        Button skip = bottomSheetDialog.findViewById(R.id.comboBookSkip);
        TextView discount = bottomSheetDialog.findViewById(R.id.comboBookOfferPrice);
        Button proceed = bottomSheetDialog.findViewById(R.id.comboBookProceed);

        title.setText(singleItem.getBook().getTitle());
        price.setText(singleItem.getBook().getPrice());
        // Adds the strike-through flag while keeping the view's other paint flags.
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discount.setText(singleItem.getBook().getDiscountPrice());
        Glide.with(OfflineCenterCoursesActivity.this).load(singleItem.getBook().getImage()).into(image);

        skip.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            isBookSelected = 0;
            // Item type 1, the same course type the course payment sheet sets for itself.
            showBottomPaymentDialog(Integer.parseInt(singleItem.getId()),1,
                    singleItem.getCourseName(),singleItem.getPrice(),activity,isBookSelected);

        });

        proceed.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            isBookSelected = 1;

            // Arguments for the order form: amount and bookAmount travel as strings, and activity
            // carries this class's simple name.
            Bundle args = new Bundle();
            args.putInt("id", Integer.parseInt(singleItem.getId()));
            args.putInt("itemType", 1);
            args.putString("courseName", singleItem.getCourseName());
            args.putString("amount", singleItem.getPrice());
            args.putString("bookAmount", singleItem.getBook().getDiscountPrice());
            args.putInt("isBookSelected", isBookSelected);
            args.putString("activity", TAG);
            BookOrderDetailFragment fragment = new BookOrderDetailFragment();
            fragment.setArguments(args);
            moveToNextFragment(fragment);
        });

        if (!bottomSheetDialog.isShowing())
            bottomSheetDialog.show();

    }


    @Override
    public void setCenters(List<OfflineCenterModel> centers) {

    }

    /**
     * Builds a new adapter on every call rather than updating the old one; null and an empty list
     * both show the no-data layout.
     */
    @Override
    public void setCenterCourses(List<OfflineCenterCourseModel> courses) {
        if (courses != null && !courses.isEmpty()) {
            binding.offlineCenterCoursesRecycler.setVisibility(View.VISIBLE);
            binding.offlineCenterCoursesNoDataLayout.setVisibility(View.GONE);
            binding.offlineCenterCoursesRecycler.setLayoutManager(new LinearLayoutManager(this));
            this.adapter = new OfflineCenterCoursesAdapter(this, courses, this, demoCourseIds, this);
            binding.offlineCenterCoursesRecycler.setAdapter(adapter);
        } else {
            binding.offlineCenterCoursesRecycler.setVisibility(View.GONE);
            binding.offlineCenterCoursesNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the same visible result as an empty course list.
     */
    @Override
    public void setLayoutForNoConnection() {
        binding.offlineCenterCoursesRecycler.setVisibility(View.GONE);
        binding.offlineCenterCoursesNoDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCourses(List<CourseModel> courses) {

    }

    /**
     * Stores the tapped course in CourseViewModel; startPayment and setPurchaseId read it back, so
     * it must be set before either runs.
     */
    @Override
    public void setSelectedCourse(OfflineCenterCourseModel course) {
        this.courseViewModel.setSelectedOfflineCourse(course);
    }

    @Override
    public void setSelectedCourse(CourseModel course) {

    }

    /**
     * Saves item id, type, title and scaled amount for the later callbacks, then starts the
     * gateway. If the selected course has a book (book id above 0) and the order form left a
     * StoreOrderModel in CourseViewModel, the buyer's shipping details go into a JSON payload;
     * otherwise the plain overload is used. amount must parse as a double and the selected
     * course's book id as an int.
     */
    @Override
    public void startPayment(int course, final int itemType, String description, String amount, Activity activity, int isBookSelected) {
        this.itemId = course;
        this.itemType = itemType;
        this.purchaseTitle = "Buying a Course : " + AppUtil.getTrimmedDescription(description);
        // Example: "499.00" gives 49900.0.
        this.purchaseAmount = Double.parseDouble(amount) * 100;

        Timber.e(courseViewModel.getSelectedOfflineCourse().toString());

        if (Integer.parseInt(courseViewModel.getSelectedOfflineCourse().getBookId())>0 && courseViewModel.getSelectedBookUserModel()!=null) {
            JSONObject jsonObject = new JSONObject();
            this.isBookSelected = isBookSelected;
            StoreOrderModel storeOrderModel = courseViewModel.getSelectedBookUserModel();
            try {
                jsonObject.put("base_url", "https://backend.example/");
                jsonObject.put("user_id", loginManager.getuserid());
                jsonObject.put("item_type", itemType);
                jsonObject.put("item_id", itemId);
                jsonObject.put("amount", purchaseAmount);
                jsonObject.put("email", storeOrderModel.getEmail());
                jsonObject.put("phone", storeOrderModel.getPhone());
                jsonObject.put("city", storeOrderModel.getCity());
                jsonObject.put("state", storeOrderModel.getState());
                // Several fields pack two values into one: address and landmark joined by ";;",
                // quantity and the book flag by "&&" (quantity 2 with a book gives "2&&1"), and
                // care-of with the coupon code by "&&".
                jsonObject.put("address", storeOrderModel.getAddress() + ";;" + storeOrderModel.getLandmark());
                jsonObject.put("pincode", storeOrderModel.getPinCode());
                jsonObject.put("quantity", storeOrderModel.getQuantity() + "&&" + isBookSelected);
                jsonObject.put("phone_number_2", storeOrderModel.getPhone2());
                jsonObject.put("post_office", storeOrderModel.getPost());
                // With no discount the care-of value still ends in "&&", with nothing after it.
                if (paymentViewModel.getDiscount() == null) {
                    jsonObject.put("care_of", storeOrderModel.getCareOf() + "&&");
                } else {
                    jsonObject.put("care_of", storeOrderModel.getCareOf() + "&&" + paymentViewModel.getDiscount().getCouponCode());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Timber.e(jsonObject.toString());
            this.startPayment(this, itemId, itemType, purchaseTitle, purchaseAmount, jsonObject, storeOrderModel.getEmail(), storeOrderModel.getPhone(), 0);
        } else {
            this.startPayment(this, itemId, itemType, purchaseTitle, purchaseAmount, 0);
        }

    }

    /**
     * Called with the gateway's payment id. An applied coupon is recorded by appending "_" and its
     * code, e.g. id "abc" with code SAVE10 becomes "abc_SAVE10", and that combined id is what both
     * the saved PurchaseModel and the purchase API receive.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        Timber.e(headers.toString() + " " + Integer.parseInt(loginManager.getuserid()) + " " + itemId + " " + razorpayPaymentId + " " + itemType);
        if (paymentViewModel.getDiscount() != null) {
            razorpayPaymentId = razorpayPaymentId + "_" + paymentViewModel.getDiscount().getCouponCode();
        }

        // The amount is sent as the integer of the scaled value, e.g. 49900.0 as "49900".
        PurchaseModel purchaseModel = new PurchaseModel(Integer.parseInt(loginManager.getuserid()), itemId, razorpayPaymentId, itemType, String.valueOf((int) purchaseAmount));
        Timber.e(purchaseModel.toString());
        // Kept in CourseViewModel until callPurchaseApi gets a successful response, which resets
        // it.
        this.courseViewModel.savePurchaseModel(purchaseModel);
        this.callPurchaseApi(razorpayPaymentId);

        // Runs right after the request is queued, not after it finishes, so the book order data is
        // cleared whether or not the purchase call later succeeds.
        courseViewModel.resetBookCourseModel();
    }

    /**
     * Shows a failure toast and records a lead with the current itemId and itemType; the try block
     * keeps any exception here from leaving the callback.
     */
    @Override
    public void onPaymentError(int code, String response) {
        try {
            Timber.e("onPaymentError : " + response + " - i " + code);
            Toast.makeText(this, getResources().getString(R.string.transaction_failed), Toast.LENGTH_LONG).show();
            insertLead("Payment Gateway Error");
        } catch (Exception e) {
            Timber.e("onPaymentError : " + e.getMessage());
        }
    }

    /**
     * Not cancelable, so the user cannot dismiss it while a request runs; dismissDialog or
     * hideDialog closes it.
     */
    @Override
    public void showDialog() {
        this.progressDialog.setMessage(getResources().getString(R.string.please_wait_));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Builds a fresh dialog on every call and keeps it in request_dialog for the click handlers.
     * Submit accepts input of exactly 10 characters, shows a confirmation toast and closes; empty
     * input or any other length shows a prompt and leaves the dialog open.
     */
    public void openRequestDemoDialog(){
        request_dialog = new Dialog(OfflineCenterCoursesActivity.this);
        request_dialog.setContentView(R.layout.dialog_request_demo);
        EditText number = request_dialog.findViewById(R.id.number);
        Button submit = request_dialog.findViewById(R.id.submit_request);
        Button cancel = request_dialog.findViewById(R.id.cancel_request);

        // Transparent window background, so only the layout's own shape shows.
        Objects.requireNonNull(request_dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        request_dialog.show();

        cancel.setOnClickListener(v -> {
           request_dialog.dismiss();
        });

        submit.setOnClickListener(v -> {
            String phoneNumber = number.getText().toString();
            if (phoneNumber.isEmpty()){
                Toast.makeText(getApplicationContext(), "Please Enter your phone number to continue", Toast.LENGTH_LONG).show();
            }
            else if (phoneNumber.length()==10) {
                Toast.makeText(getApplicationContext(), "Your Request is successfully Submitted", Toast.LENGTH_LONG).show();



                request_dialog.dismiss();
            }
            else {
                Toast.makeText(getApplicationContext(), "Please Enter 10 digit number", Toast.LENGTH_LONG).show();
            }

        });

    }

    /**
     * Unlike dismissDialog, also closes the shared payment sheet; used by the lifecycle callbacks
     * and after the purchase call returns.
     */
    @Override
    public void hideDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        if (this.bottomSheetDialog != null && this.bottomSheetDialog.isShowing()) {
            this.bottomSheetDialog.dismiss();
        }
    }

    /**
     * Forwards to PaymentViewModel with the itemType stored by the last payment sheet or
     * startPayment, not a value from the caller.
     */
    @Override
    public void startPayTMTransaction(final int id, String amount, int mode, int isBookSelected) {
        this.paymentViewModel.generateChecksum(this, this, amount, id, this.itemType, mode, isBookSelected);
    }

    /**
     * Cannot be dismissed by back or an outside touch.
     */
    @Override
    public void showTransactionFailedDialog() {
        PaymentFailedDialog failedDialog = new PaymentFailedDialog(this, this);
        failedDialog.setCancelable(false);
        failedDialog.show();
    }

    /**
     * Result of paymentViewModel.discount: null means the code was rejected. Either way the entry
     * row hides and the message row shows; on success it reads the applied text plus the
     * percentage, e.g. 20 gives "... 20% Off".
     */
    @Override
    public void showCouponMessage(DiscountModel discount) {
        dismissDialog();

        if (discount == null) {
            couponLayout.setVisibility(View.GONE);
            couponMessageLayout.setVisibility(View.VISIBLE);

            couponIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_clear_red));
            couponMessage.setTextColor(getResources().getColor(R.color.red_900));
            couponMessage.setText(getResources().getString(R.string.invalid_coupon));

        } else {
            couponLayout.setVisibility(View.GONE);
            couponMessageLayout.setVisibility(View.VISIBLE);

            couponIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_green));
            couponMessage.setTextColor(getResources().getColor(R.color.success));
            couponMessage.setText(getResources().getString(R.string.coupon_applied_successfully) + " " + discount.getPercentOff() + "% Off");

        }

    }

    @Override
    public void generateDynamicLink(String topicName, String topicId, String shareMsg) {
        this.dynamicLinksViewModel.generateDynamicLink(topicName, topicId, shareMsg);
    }

    @Override
    public void shareWithoutLink(String shareMsg) {

    }

    /**
     * Payment sheet for a single course. Rebinds the coupon views for this sheet, wires the two
     * payment options to CourseViewModel.callPaymentApi with mode 0 or 1, and shows the coupon
     * entry only when discounts are enabled. itemType is fixed to 1 here, while the coupon request
     * uses the type argument.
     */
    public void showBottomPaymentDialog(int course, int type, String description, String amount, Activity activity, int isBookSelected) {
        this.bottomSheetDialog.setContentView(R.layout.dialog_payments);
        this.bottomSheetDialog.setCanceledOnTouchOutside(true);
        this.itemType = 1;

        this.applyCoupon = bottomSheetDialog.findViewById(R.id.apply_coupon);
        this.couponLayout = bottomSheetDialog.findViewById(R.id.coupon_layout);
        this.couponText = bottomSheetDialog.findViewById(R.id.coupon_text);
        this.submitCoupon = bottomSheetDialog.findViewById(R.id.submit_coupon);
        this.couponMessageLayout = bottomSheetDialog.findViewById(R.id.coupon_message_layout);
        this.couponIcon = bottomSheetDialog.findViewById(R.id.coupon_icon);
        this.couponMessage = bottomSheetDialog.findViewById(R.id.coupon_message);

        // The two options differ only in the mode passed on: 0 for razorpay_layout, 1 for
        // paytm_layout.
        LinearLayout juspayPayment = bottomSheetDialog.findViewById(R.id.paytm_layout);
        LinearLayout razorpayPayment = bottomSheetDialog.findViewById(R.id.razorpay_layout);

        razorpayPayment.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            // getTransactionPrice is called at click time, after any coupon the user applied in
            // this sheet.
            courseViewModel.callPaymentApi(OfflineCenterCoursesActivity.this, course, type, description, paymentViewModel.getTransactionPrice(amount), activity, 0, isBookSelected);
        });

        juspayPayment.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            courseViewModel.callPaymentApi(OfflineCenterCoursesActivity.this, course, type, description,paymentViewModel.getTransactionPrice(amount), activity, 1, isBookSelected);
        });

        // Clears text left over from an earlier showing, since the same sheet object and its views
        // are reused.
        if (paymentViewModel.isDiscountEnabled()) {
            this.couponMessage.setText("");
            this.couponText.setText("");
            this.couponMessageLayout.setVisibility(View.GONE);
            this.applyCoupon.setVisibility(View.VISIBLE);
        } else {
            this.applyCoupon.setVisibility(View.GONE);
        }

        this.applyCoupon.setOnClickListener(v -> this.couponLayout.setVisibility(View.VISIBLE));

        // Empty input only shows a hint; otherwise the code, type and course id go into the
        // discount request, and the answer comes back through showCouponMessage.
        this.submitCoupon.setOnClickListener(v -> {
            if (this.couponText.getText().toString().isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.coupon_alert), Toast.LENGTH_SHORT).show();
            } else {
                paymentViewModel.discount(OfflineCenterCoursesActivity.this, new DiscountRequestModel(this.couponText.getText().toString(), "", String.valueOf(type), String.valueOf(course)));
            }
        });

        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
        }

    }
    /**
     * Switches from the course list to the fragment container and replaces its content with
     * MyCourseFragment; this replace adds no back stack entry.
     */
    public void redirectToMyCourses(){
        this.binding.offlineCenterMainLayout.setVisibility(View.GONE);
        this.binding.offlineCenterFragmentLayout.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.offlineCenterFragmentLayout, new MyCourseFragment(),"MyCourseFragment").commit();
    }

    /**
     * Payment sheet for a combo, item type 4. Same layout and coupon handling as the course sheet,
     * but payment goes to ComboViewModel and the book flag is always 0.
     */
    public void showBottomPaymentDialog(int comboId, String amount, Activity activity) {
        this.bottomSheetDialog.setContentView(R.layout.dialog_payments);
        this.bottomSheetDialog.setCanceledOnTouchOutside(true);
        this.itemType = 4;

        LinearLayout juspayPayment = bottomSheetDialog.findViewById(R.id.paytm_layout);
        LinearLayout razorpayPayment = bottomSheetDialog.findViewById(R.id.razorpay_layout);

        razorpayPayment.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            comboViewModel.callPaymentApi(OfflineCenterCoursesActivity.this, comboId, paymentViewModel.getTransactionPrice(amount), activity, 0, 0);
        });

        juspayPayment.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            comboViewModel.callPaymentApi(OfflineCenterCoursesActivity.this, comboId, paymentViewModel.getTransactionPrice(amount), activity, 1, 0);
        });

        this.applyCoupon = bottomSheetDialog.findViewById(R.id.apply_coupon);
        this.couponLayout = bottomSheetDialog.findViewById(R.id.coupon_layout);
        this.couponText = bottomSheetDialog.findViewById(R.id.coupon_text);
        this.submitCoupon = bottomSheetDialog.findViewById(R.id.submit_coupon);
        this.couponMessageLayout = bottomSheetDialog.findViewById(R.id.coupon_message_layout);
        this.couponIcon = bottomSheetDialog.findViewById(R.id.coupon_icon);
        this.couponMessage = bottomSheetDialog.findViewById(R.id.coupon_message);

        if (paymentViewModel.isDiscountEnabled()) {
            this.couponMessage.setText("");
            this.couponText.setText("");
            this.couponMessageLayout.setVisibility(View.GONE);
            this.applyCoupon.setVisibility(View.VISIBLE);
        } else {
            this.applyCoupon.setVisibility(View.GONE);
        }

        this.applyCoupon.setOnClickListener(v -> this.couponLayout.setVisibility(View.VISIBLE));

        this.submitCoupon.setOnClickListener(v -> {
            if (this.couponText.getText().toString().isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.coupon_alert), Toast.LENGTH_SHORT).show();
            } else {
                // Here the coupon request uses itemType, which this method has just set to 4.
                paymentViewModel.discount(OfflineCenterCoursesActivity.this, new DiscountRequestModel(this.couponText.getText().toString(), "", String.valueOf(itemType), String.valueOf(comboId)));
            }
        });

        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
        }

    }

    /**
     * Posts the completed purchase, with the book flag, using the fields saved by startPayment;
     * the progress dialog stays up until a response or failure. Success clears the saved purchase
     * and opens My Courses, while a non-success status or a network failure is recorded through
     * insertLead with the same remark.
     */
    public void callPurchaseApi(String id) {
        this.showDialog();
        Timber.e("callPurchaseApi : " + id + " " + this.itemType + " " + this.purchaseAmount);
        // id is the gateway payment id, with the coupon suffix when one was applied.
        RetrofitClient.getInstance().getApi().postPurchase(headers, Integer.parseInt(loginManager.getuserid()), itemId, id, itemType, String.valueOf((int) purchaseAmount),String.valueOf(isBookSelected)).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                hideDialog();
                Timber.e("postPurchase");
                if (response.isSuccessful()) {
                    courseViewModel.resetPurchaseModel();
                    Toast.makeText(OfflineCenterCoursesActivity.this, "Transaction Successful", Toast.LENGTH_LONG).show();
                    redirectToMyCourses();
                } else {
                    insertLead("Purchase Table not Updated");
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                Timber.e("onFailure : onPaymentSuccess");
                hideDialog();
                insertLead("Purchase Table not Updated");
            }
        });
    }

    /**
     * Sends the current itemId and itemType with a remark saying where a payment went wrong.
     * Nothing waits on it: a response is only logged, and a network failure shows its message in a
     * toast.
     */
    public void insertLead(String remarks) {
        Timber.e("insertLead : " + headers.toString() + " " + loginManager.getuserid() + " " + itemId + " " + itemType + " " + remarks);
        RetrofitClient.getInstance().getApi().insertLeads(headers, loginManager.getuserid(), itemId, itemType, remarks).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                Timber.e("insertLead onResponse " + response.code());

            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                Timber.e("insertLead onFailure " + t.getMessage());
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like back; super still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog and payment sheet as the screen leaves the foreground, so
        // neither stays attached to a window that is going away.
        this.hideDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.hideDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any coupon applied before, so coming back to the screen starts without a
        // discount.
        paymentViewModel.resetDiscountModel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called with the id of a created purchase. Only for a course with a book and a saved order
     * form: links the order to that purchase, sets the book as the product and submits the order.
     */
    @Override
    public void setPurchaseId(int id) {
        // Same book check as startPayment, so the order is sent only when the payment took the
        // shipping-details path.
        if (Integer.parseInt(courseViewModel.getSelectedOfflineCourse().getBookId())>0 && courseViewModel.getSelectedBookUserModel()!=null) {
            StoreOrderModel storeOrderModel = courseViewModel.getSelectedBookUserModel();
            storeOrderModel.setPurchaseId(id);
            storeOrderModel.setProductId(courseViewModel.getSelectedOfflineCourse().getBookId());
            courseViewModel.submitOrder(storeOrderModel);
        }
    }

    /**
     * Adds, rather than replaces, the course detail fragment in the fragment container with a back
     * stack entry, so back pops it; it reuses the single instance made in onCreate.
     */
    @Override
    public void moveToCourseDetailFragment() {
        dismissPleaseWaitDialog();
        fragmentTransaction = myFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.offlineCenterFragmentLayout, courseDetailFragment, "COURSE_DETAIL");
        fragmentTransaction.addToBackStack("COURSE_DETAIL");
        fragmentTransaction.commit();
    }

    /**
     * Same as above for any fragment, always under the tag BOOK_ORDER_DETAIL.
     */
    public void moveToNextFragment(Fragment fragment){
        dismissPleaseWaitDialog();
        fragmentTransaction = myFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.offlineCenterFragmentLayout, fragment, "BOOK_ORDER_DETAIL");
        fragmentTransaction.addToBackStack("BOOK_ORDER_DETAIL");
        fragmentTransaction.commit();
    }


    /**
     * Opens MyCourseActivity with the course and test ids as string extras.
     */
    public void nextActivity(String id, String testid) {
        Intent courseIntent = new Intent(OfflineCenterCoursesActivity.this, MyCourseActivity.class);
        courseIntent.putExtra("courseid", id);
        courseIntent.putExtra("testid", testid);
        startActivity(courseIntent);
    }
}
