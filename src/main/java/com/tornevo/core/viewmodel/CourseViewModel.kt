/*
 * Holds the offline center flow's selected course, delivery form and purchase record in a view
 * model, so they outlive configuration changes. Payment goes through placeOrder, so a gateway is
 * reached only after the backend accepts the order; submitOrder sends the delivery details and
 * only logs the outcome.
 */
package com.tornevo.core.viewmodel

import android.app.Activity
import android.app.Application
import com.tornevo.core.communication.PaymentResponse
import com.tornevo.core.listener.CourseListener
import com.tornevo.core.model.CourseModel
import com.tornevo.core.model.OfflineCenterCourseModel
import com.tornevo.core.model.PurchaseModel
import com.tornevo.core.model.StoreOrderModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/** The course chosen on the offline center screen, its book order and its purchase. */
class CourseViewModel(application: Application) : CustomViewModel(application) {
    /**
     * Typed as the base class, so whatever is assigned here directly must be an
     * OfflineCenterCourseModel for getSelectedOfflineCourse to work.
     */
    var selectedCourse: CourseModel? = null
    var selectedBookUserModel: StoreOrderModel? = null
    private var purchaseModel: PurchaseModel? = null

    fun setSelectedOfflineCourse(course: OfflineCenterCourseModel) {
        selectedCourse = course
    }

    /**
     * A null passes the nullable cast; a CourseModel of another class throws ClassCastException.
     */
    fun getSelectedOfflineCourse() = selectedCourse as OfflineCenterCourseModel?

    fun resetBookCourseModel() {
        selectedBookUserModel = null
    }

    fun savePurchaseModel(purchaseModel: PurchaseModel) {
        this.purchaseModel = purchaseModel
    }

    fun resetPurchaseModel() {
        purchaseModel = null
    }

    /** Mode 0 pays with Razorpay, any other mode with the other gateway, once the backend has made the order. */
    fun callPaymentApi(listener: CourseListener, id: Int, type: Int, desc: String, price: String, activity: Activity, mode: Int, isBookSelected: Int) =
        placeOrder(id, type, price) {
            // type and desc reach startPayment only; the other path gets id, price, mode and the
            // book flag.
            if (mode == 0) listener.startPayment(id, type, desc, price, activity, isBookSelected)
            else listener.startPayTMTransaction(id, price, mode, isBookSelected)
        }

    fun submitOrder(order: StoreOrderModel) {
        api.submitOrder(headers, order).enqueue(object : Callback<PaymentResponse> {
            override fun onResponse(call: Call<PaymentResponse>, response: Response<PaymentResponse>) {
                // The status code is logged and nothing else happens; the caller gets no result
                // either way.
                Timber.e("submitOrder: %d", response.code())
            }

            override fun onFailure(call: Call<PaymentResponse>, t: Throwable) {
                Timber.e(t)
            }
        })
    }
}
