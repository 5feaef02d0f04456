/*
 * Loads a test series and its tests for a TestSeriesListener and keeps the latest results for the
 * tab fragments to read. A series comes either from the id saved under TEST_SERIES_ID in the app
 * preferences or from an explicit id. Tests are fetched by series id into three lists replaced
 * together on success and left as they were on failure. Failed loads and the offline case end in
 * setLayoutForNoConnection.
 */
package com.tornevo.core.viewmodel

import android.app.Application
import android.content.Context
import com.tornevo.core.communication.TestTitlesResponse
import com.tornevo.core.listener.TestSeriesListener
import com.tornevo.core.model.PurchaseModel
import com.tornevo.core.model.TestPdfModel
import com.tornevo.core.model.TestSeriesModel
import com.tornevo.core.model.TestSubjectiveModel
import com.tornevo.core.model.TestTitleModel
import com.tornevo.core.utils.AppUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/** The test series on screen, its tests for the tab fragments, and its purchase. */
class TestSeriesViewModel(application: Application) : CustomViewModel(application) {
    /**
     * Set only by a successful fetchTestSeriesById; readable outside but not writable.
     */
    var selectedTestSeries: TestSeriesModel? = null
        private set
    /**
     * These start empty, so readers see empty lists rather than null before the first load.
     */
    var testTitles: List<TestTitleModel> = emptyList()
        private set
    var testPdfs: List<TestPdfModel> = emptyList()
        private set
    var testSubjectives: List<TestSubjectiveModel> = emptyList()
        private set
    private var purchaseModel: PurchaseModel? = null

    /** The series whose id was stored last, or the no-data layout when none was. */
    fun getSelectedTestSeries(listener: TestSeriesListener) {
        val prefs = AppUtil.getAppPreferences(getApplication())
        // With contains checked first, the -1 fallback of getInt does not decide the missing case;
        // a stored id is passed on as is.
        if (prefs.contains("TEST_SERIES_ID")) {
            fetchTestSeriesById(getApplication(), prefs.getInt("TEST_SERIES_ID", -1), listener)
        } else listener.setLayoutForNoConnection()
    }

    fun fetchTestSeriesById(context: Context, id: Int, listener: TestSeriesListener) {
        // Offline skips the request, so setView is not called.
        if (!isOnline) return listener.setLayoutForNoConnection()
        api.getTestSeriesById(headers, id).enqueue(object : Callback<TestSeriesModel> {
            override fun onResponse(call: Call<TestSeriesModel>, response: Response<TestSeriesModel>) {
                val series = response.body()
                // A success with no body counts as a refusal.
                if (response.isSuccessful && series != null) {
                    selectedTestSeries = series
                    listener.setView(series)
                } else listener.setLayoutForNoConnection()
            }

            override fun onFailure(call: Call<TestSeriesModel>, t: Throwable) {
                Timber.e(t)
                listener.setLayoutForNoConnection()
            }
        })
    }

    /**
     * Lets a caller reload without the loading indicator by passing showLoading false.
     */
    fun fetchTestTitle(listener: TestSeriesListener, testSeriesModel: TestSeriesModel, showLoading: Boolean) =
        fetchTests(listener, testSeriesModel.id, showLoading)

    /**
     * Shows the loading indicator.
     */
    fun fetchTestTitleByTestSeriesId(listener: TestSeriesListener, testSeriesId: String) = fetchTests(listener, testSeriesId, true)

    private fun fetchTests(listener: TestSeriesListener, testSeriesId: String, showLoading: Boolean) {
        if (!isOnline) return listener.setLayoutForNoConnection()
        // loadingData(false) follows on every response and failure below, so with showLoading off
        // the listener can get false without a prior true.
        if (showLoading) listener.loadingData(true)
        api.getTestTitles(headers, testSeriesId).enqueue(object : Callback<TestTitlesResponse> {
            override fun onResponse(call: Call<TestTitlesResponse>, response: Response<TestTitlesResponse>) {
                listener.loadingData(false)
                val tests = response.body()
                if (response.isSuccessful && tests != null) {
                    // orEmpty turns a missing part into an empty list, e.g. a reply with titles
                    // but no pdfs leaves testPdfs empty.
                    testTitles = tests.titles.orEmpty()
                    testPdfs = tests.pdfs.orEmpty()
                    testSubjectives = tests.subjectives.orEmpty()
                    listener.setTestTitle(testTitles, testPdfs, testSubjectives)
                } else listener.setLayoutForNoConnection()
            }

            override fun onFailure(call: Call<TestTitlesResponse>, t: Throwable) {
                Timber.e(t)
                listener.loadingData(false)
                listener.setLayoutForNoConnection()
            }
        })
    }

    /**
     * Kept until resetPurchaseModel clears it.
     */
    fun savePurchaseModel(purchaseModel: PurchaseModel) {
        this.purchaseModel = purchaseModel
    }

    fun resetPurchaseModel() {
        purchaseModel = null
    }

    /** Mode 0 pays with Razorpay, mode 1 with the other gateway, once the backend has made the order. */
    fun callPaymentApi(listener: TestSeriesListener, itemId: Int, itemType: Int, desc: String?, amount: String?, mode: Int) =
        placeOrder(itemId, itemType, amount) {
            // Any mode other than 0 calls startPayTMTransaction with just id and amount; item type
            // and description reach startPayment only. A refused or failed order is logged in
            // placeOrder and calls neither.
            if (mode == 0) listener.startPayment(itemId, itemType, desc, amount) else listener.startPayTMTransaction(itemId, amount)
        }
}
