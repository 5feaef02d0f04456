package com.tornevo.core.viewmodel

import android.app.Activity
import android.app.Application
import com.tornevo.core.listener.CourseListener

class ComboViewModel(application: Application) : CustomViewModel(application) {
    /** A combo is item type 4; mode 0 pays with Razorpay, any other mode with the other gateway. */
    fun callPaymentApi(listener: CourseListener, comboId: Int, price: String, activity: Activity, mode: Int, isBookSelected: Int) =
        placeOrder(comboId, 4, price) {
            if (mode == 0) listener.startPayment(comboId, 4, "Combo", price, activity, isBookSelected)
            else listener.startPayTMTransaction(comboId, price, mode, isBookSelected)
        }
}
