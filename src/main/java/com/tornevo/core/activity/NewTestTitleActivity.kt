/*
 * Shows the tests of one test series in pages and handles buying the series. onCreate takes a test
 * series id from the intent and asks TestSeriesViewModel for the series, either the selected one
 * or the one with that id. setView then requests the titles for that series, and setTestTitle
 * builds the pages from the returned lists. Payment runs through fields that startPayment fills;
 * onPaymentSuccess, callPurchaseApi and insertLead read them later, so startPayment has to run
 * before the gateway reports back. The please-wait dialog is shown around requests and hidden
 * again on pause, stop and destroy.
 */
package com.tornevo.core.activity

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import com.tornevo.core.R
import com.tornevo.core.communication.PaymentResponse
import com.tornevo.core.databinding.ActivityNewTestTitleBinding
import com.tornevo.core.fragment.NewTestPDFFragment
import com.tornevo.core.fragment.NewTestSubjectiveFragment
import com.tornevo.core.fragment.NewTestTitleFragment
import com.tornevo.core.listener.PaymentListener
import com.tornevo.core.listener.TestSeriesFragmentListener
import com.tornevo.core.listener.TestSeriesListener
import com.tornevo.core.listener.TestTitleFragmentListener
import com.tornevo.core.model.NewQuizDataItem
import com.tornevo.core.model.PurchaseModel
import com.tornevo.core.model.TestPaperModel
import com.tornevo.core.model.TestPdfModel
import com.tornevo.core.model.TestSeriesModel
import com.tornevo.core.model.TestSubjectiveModel
import com.tornevo.core.model.TestTitleModel
import com.tornevo.core.retrofit.RetrofitClient
import com.tornevo.core.utils.AppUtil
import com.tornevo.core.utils.FragmentHelper
import com.tornevo.core.utils.PaymentFailedDialog
import com.tornevo.core.viewmodel.TestSeriesViewModel
import com.google.android.material.tabs.TabLayout
import com.razorpay.PaymentResultListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class NewTestTitleActivity : CustomAppCompatActivity(), TestSeriesFragmentListener, TestSeriesListener, PaymentResultListener, TestTitleFragmentListener, PaymentListener {
    private lateinit var binding: ActivityNewTestTitleBinding
    /**
     * Stays -1 only when the intent has no extras, because the !! then throws and the catch leaves
     * the default. A missing "testid" key in existing extras gives 0, not -1. The value picks the
     * branch in both onCreate and setView.
     */
    private var testID: Int = -1
    private lateinit var testSeriesViewModel: TestSeriesViewModel
    private lateinit var testPagerAdapter: TestPagerAdapter

    /**
     * itemId, purchaseTitle, purchaseAmount and itemType are set by startPayment and read after
     * the gateway callback; until then they hold their defaults of 0 and 0.0.
     */
    private var itemId: Int = 0
    private lateinit var purchaseTitle: String
    /**
     * Holds the amount already multiplied by 100, so "499" becomes 49900.0.
     */
    private var purchaseAmount: Double = 0.0
    private var itemType: Int = 0
    private lateinit var failedDialog : PaymentFailedDialog
    private lateinit var deepLinkSharedPrefs : SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Holds the "isdeeplink" flag, which callPurchaseApi resets to "false" once the purchase
        // request finishes.
        deepLinkSharedPrefs = getSharedPreferences("IS_DEEP_LINK", MODE_PRIVATE)
        // FLAG_SECURE keeps the screen out of screenshots and blocks it from being shown on
        // non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        binding = ActivityNewTestTitleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.testSeriesHeading.text = "Test Series"
        setSupportActionBar(binding.toolbar.maintoolbar)
        if (supportActionBar != null) {
            supportActionBar!!.title = ""
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_icons8_go_back)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        } else {
            Timber.e("TOOLBAR NULL")
        }
        testSeriesViewModel = ViewModelProviders.of(this)[TestSeriesViewModel::class.java]
        try {
            val extras: Bundle = intent.getExtras()!!
            testID = extras.getInt("testid")
            // Saves the id under TEST_SERIES_ID in the shared preferences of the base activity.
            sharedpreferences.edit().putInt("TEST_SERIES_ID", testID).apply()
        }
        catch (e:Exception) { }
        if(testID == -1)
        {
            testSeriesViewModel.getSelectedTestSeries(this)
        }
        else
        {
            testSeriesViewModel.fetchTestSeriesById(this, testID, this)
        }
    }

    private fun setViewPager() {
        binding.tabViewPager.visibility = View.VISIBLE
        binding.tabLayout.visibility = View.VISIBLE
        binding.noDataLayout.visibility = View.GONE
        binding.fragmentContainer.visibility = View.GONE
        binding.tabViewPager.adapter = testPagerAdapter
        // Keeps every other page alive. With 3 pages the limit is 2, and with 2 pages it is 1. It
        // never goes below 1.
        binding.tabViewPager.offscreenPageLimit = if (testPagerAdapter.count > 1) (testPagerAdapter.count - 1) else 1
        binding.tabLayout.setupWithViewPager(binding.tabViewPager)
        // These two listeners link the pager and the tabs in both directions: swiping moves the
        // tab indicator, and tapping a tab changes the page.
        binding.tabViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout))
        binding.tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(binding.tabViewPager))
    }

    /**
     * Stores only page titles, and getItem builds a new fragment for a position from its title.
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     * The !! throws if a null manager is passed.
     */
    class TestPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
    {
        private val fragments: ArrayList<String> = ArrayList()
        override fun getItem(position: Int): Fragment 
        {
            return getFragment(position)
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return fragments[position]
        }

        fun addFragment(title: String) {
            fragments.add(title)
        }

        /**
         * Matches titles ignoring case. Any title other than "Test Title" or "Test PDF" gives a
         * NewTestSubjectiveFragment.
         */
        fun getFragment(position:Int): Fragment
        {
            val title : String = fragments[position]
            if (title.equals("Test Title", ignoreCase = true))
                return NewTestTitleFragment()
            else if (title.equals("Test PDF", ignoreCase = true))
                return NewTestPDFFragment()
            else
                return NewTestSubjectiveFragment()
        }
    }

    override fun setSelectedTestSeries(testSeriesModel: TestSeriesModel?) {
    }

    override fun setSelectedTestSeries(testSeriesModel: NewQuizDataItem?) {
    }

    override fun setTestSeries(testSeriesModelList: List<TestSeriesModel>?) {
    }

    override fun setQuizTestSeries(newQuizDataItems: List<NewQuizDataItem>?) {
    }

    override fun setView(quizDataItem: NewQuizDataItem?) {
    }

    /**
     * Shows the series title. With no id it fetches titles from the series model; otherwise it
     * fetches them by the id from the intent.
     */
    override fun setView(testSeriesModel: TestSeriesModel) {
        binding.testSeriesHeading.text = testSeriesModel.title
        if(testID == -1)
        {
            testSeriesViewModel.fetchTestTitle(this, testSeriesModel, true)
        }
        else
        {
            testSeriesViewModel.fetchTestTitleByTestSeriesId(this, testID.toString())
        }
    }

    /**
     * "Test Title" is always the first page, so the count is 1 to 3. PDF and subjective pages are
     * added only for non-empty lists. For example, an empty PDF list and two subjective items give
     * the pages "Test Title" and "Test Subjective". The title list itself is not checked here.
     */
    override fun setTestTitle(testTitleModelList: List<TestTitleModel>, testPdfModelList: List<TestPdfModel>, testSubjectiveModelList: List<TestSubjectiveModel>) {
        testPagerAdapter = TestPagerAdapter(supportFragmentManager)
        testPagerAdapter.addFragment("Test Title")
        if (!AppUtil.isNullOrEmpty(testPdfModelList)) {
            testPagerAdapter.addFragment("Test PDF")
        }
        if (!AppUtil.isNullOrEmpty(testSubjectiveModelList)) {
            testPagerAdapter.addFragment("Test Subjective")
        }
        // With only one page, tabs and pager are hidden and a single NewTestTitleFragment is
        // placed straight into the container.
        if (testPagerAdapter.count == 1) {
            binding.tabLayout.visibility = View.GONE
            binding.tabViewPager.visibility = View.GONE
            binding.noDataLayout.visibility = View.GONE
            binding.fragmentContainer.visibility = View.VISIBLE
            FragmentHelper.replaceFragment(this, binding.fragmentContainer.id, NewTestTitleFragment(), NewTestTitleFragment::class.java.simpleName)
        } else {
            setViewPager()
        }
    }

    /**
     * Reports the payment to the server with the amount in the smallest unit as a string, for
     * example "49900.0". The wait dialog shown here is hidden in both callbacks. Only a 2xx
     * response resets the saved purchase model, shows the success toast and closes the activity.
     * An error response or a failed request records a lead instead.
     */
    private fun callPurchaseApi(paymentId: String?) {
        showDialog()
        Timber.e("Purchase Amount : $purchaseAmount")
        RetrofitClient.getInstance().api.postPurchase(headers, loginManager.userid.toInt(), itemId, paymentId, itemType, purchaseAmount.toString(), "0").enqueue(object : Callback<PaymentResponse> {
            override fun onResponse(call: Call<PaymentResponse>, response: Response<PaymentResponse>) {
                hideDialog()
                if (response.isSuccessful) {
                    // A missing key reads as "false", so the flag is written only when it was set
                    // to "true", ignoring case.
                    if("true".equals(deepLinkSharedPrefs.getString("isdeeplink", "false"), ignoreCase = true))
                        deepLinkSharedPrefs.edit().putString("isdeeplink", "false").apply()
                    testSeriesViewModel.resetPurchaseModel()
                    Toast.makeText(this@NewTestTitleActivity, resources.getString(R.string.transaction_successful), Toast.LENGTH_LONG).show()
                    finish()
                } else {
                    insertLead("Purchase Table not Updated")
                }
            }

            override fun onFailure(call: Call<PaymentResponse>, t: Throwable) {
                Timber.e("onFailure : onPaymentSuccess")
                if("true".equals(deepLinkSharedPrefs.getString("isdeeplink", "false"), ignoreCase = true)) deepLinkSharedPrefs.edit().putString("isdeeplink", "false").apply()
                hideDialog()
                insertLead("Purchase Table not Updated")

            }
        })
    }

    /**
     * Stores the purchase through the view model before the request; resetPurchaseModel is called
     * later only on a successful response.
     */
    override fun onPaymentSuccess(paymentId: String?) {
        Timber.e("onPaymentSuccess")
        val purchaseModel = PurchaseModel(loginManager.userid.toInt(), itemId, paymentId, itemType, purchaseAmount.toString())
        testSeriesViewModel.savePurchaseModel(purchaseModel)
        callPurchaseApi(paymentId)
    }

    /**
     * Shows the failure toast and records the gateway error as a lead with the current item
     * fields.
     */
    override fun onPaymentError(code: Int, response: String) {
        Timber.e("onPaymentError :$response")
        Toast.makeText(this@NewTestTitleActivity, resources.getString(R.string.transaction_failed), Toast.LENGTH_LONG).show()
        insertLead("Payment Gateway Error")
    }

    /**
     * Uses the itemType and itemId from the last startPayment call, which are 0 if no payment was
     * started.
     */
    override fun insertLead(remarks: String?) {
        insertLead(remarks, itemType, itemId)
    }

    override fun loadingData(value: Boolean) {
        if (value)
        {
            showPleaseWaitDialog()
        }
        else
        {
            dismissPleaseWaitDialog()
        }
    }

    override fun startPayment(itemId: Int, itemType: Int, desc: String, amount: String) {
        this.itemId = itemId
        this.itemType = itemType
        this.purchaseTitle = "Buying a Test Series : " + AppUtil.getTrimmedDescription(desc)
        // Amount is passed on in the smallest currency unit
        purchaseAmount = amount.toDouble() * 100
        startPayment(this, itemId, itemType, purchaseTitle, purchaseAmount, 0)
    }

    /**
     * Passes the transaction, with its mode, to the view model unchanged.
     */
    override fun startTransaction(itemId: Int, itemType: Int, desc: String?, amount: String?, mode: Int) {
        testSeriesViewModel.callPaymentApi(this, itemId, itemType, desc, amount, mode)
    }

    override fun moveToTestSeriesFragment() {
    }

    override fun moveToTestTitleFragment() {
    }

    override fun moveToTestSubjective(testSubjectiveModel: TestSubjectiveModel?) {
    }

    override fun setMyTest() {
    }

    override fun getTestAttemptsCount(testTitleModel: TestTitleModel?, isReattempt: Boolean) {
    }

    override fun testAttemptCountSuccess(testTitleModel: TestTitleModel?, isReattempt: Boolean) {
    }

    override fun testAttemptCountFailure(testTitleModel: TestTitleModel?) {
    }

    override fun selectTestTitle(testTitleModel: TestTitleModel?) {
    }

    override fun reattemptTest(testTitleModel: TestTitleModel?) {
    }

    override fun isTestPaperPresent(testTitleModel: TestTitleModel?): Boolean {
        return false
    }

    override fun getTestPaperPresent(testTitleModel: TestTitleModel?): TestPaperModel {
        TODO()
    }

    override fun showDialog() {
        showPleaseWaitDialog()
    }

    override fun hideDialog() {
        dismissPleaseWaitDialog()
    }

    /**
     * Hiding the dialog at pause, stop and destroy keeps it from staying on screen once the
     * activity is no longer in front.
     */
    override fun onPause() {
        super.onPause()
        hideDialog()
    }

    override fun onStop() {
        super.onStop()
        hideDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideDialog()
    }

    /**
     * Passes the amount and item id to paymentViewModel with fixed arguments 3, 0 and 0, using
     * this activity both as context and as listener.
     */
    override fun startPayTMTransaction(itemId: Int, amount: String?) {
        paymentViewModel.generateChecksum(this, this, amount, itemId, 3, 0, 0)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Handles the toolbar home arrow as back and reports every item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun setPurchaseId(purchaseId: Int) {
    }

    /**
     * Creates a new dialog each time, which neither back nor an outside touch can cancel. It is
     * shown 200 ms later on the main thread.
     */
    override fun showTransactionFailedDialog() {
        failedDialog = PaymentFailedDialog(this,this)
        failedDialog.setCancelable(false)
        failedDialog.setCanceledOnTouchOutside(false)
        Handler(Looper.getMainLooper()).postDelayed({ failedDialog.show() }, 200)
    }

    override fun setTestMode(testMode: Int) {
    }

    /**
     * Shows only the no-data layout and hides the tabs, pager and single-fragment container.
     */
    override fun setLayoutForNoConnection() {
        binding.tabLayout.visibility = View.GONE
        binding.tabViewPager.visibility = View.GONE
        binding.fragmentContainer.visibility = View.GONE
        binding.noDataLayout.visibility = View.VISIBLE
    }
}
