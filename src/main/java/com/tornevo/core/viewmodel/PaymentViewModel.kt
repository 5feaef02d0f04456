/*
 * Keeps the coupon state and runs the second-gateway payment. discount asks the backend for a
 * coupon and stores it, getTransactionPrice applies it to a price string, and isDiscountEnabled
 * blocks another coupon while one is held. generateChecksum chains checksum, gateway payment and
 * purchase record, opening with showDialog, and each outcome shown here closes with hideDialog
 * through failed or recordPurchase.
 */
package com.tornevo.core.viewmodel

import android.app.Application
import android.content.Context
import com.tornevo.core.communication.PaymentResponse
import com.tornevo.core.listener.PaymentDiscountListener
import com.tornevo.core.listener.PaymentListener
import com.tornevo.core.model.DiscountModel
import com.tornevo.core.model.DiscountRequestModel
import gateway.PaymentGateway
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.Locale

class PaymentViewModel(application: Application) : CustomViewModel(application) {
    /** The coupon applied to the payment being made, if any. */
    var discount: DiscountModel? = null
        private set

    /** A coupon may be applied while none is. */
    fun isDiscountEnabled() = discount == null

    fun resetDiscountModel() {
        discount = null
    }

    fun getTransactionPrice(amount: String): String {
        val applied = discount ?: return amount
        return String.format(Locale.US, "%.2f", amount.toDouble() * (100 - applied.percentOff) / 100)
    }

    fun discount(listener: PaymentDiscountListener, request: DiscountRequestModel) {
        api.getDiscount(headers, request).enqueue(object : Callback<DiscountModel> {
            override fun onResponse(call: Call<DiscountModel>, response: Response<DiscountModel>) {
                // A refused reply, or a successful one with no body, clears any coupon held
                // before.
                discount = if (response.isSuccessful) response.body() else null
                listener.showCouponMessage(discount)
            }

            override fun onFailure(call: Call<DiscountModel>, t: Throwable) {
                Timber.e(t)
                // The listener is told null, but the stored discount is left as it was.
                listener.showCouponMessage(null)
            }
        })
    }

    /**
     * Pays through the second gateway: the backend makes the order and its checksum, the gateway takes
     * the payment, and a paid transaction is recorded as a purchase whose id goes to the listener.
     */
    fun generateChecksum(context: Context, listener: PaymentListener, amount: String?, itemId: Int, itemType: Int, mode: Int, isBookSelected: Int) {
        listener.showDialog()
        api.generateChecksum(headers, loginManager.getuserid(), itemId, itemType, amount, mode).enqueue(object : Callback<PaymentResponse> {
            override fun onResponse(call: Call<PaymentResponse>, response: Response<PaymentResponse>) {
                val order = response.body()
                // A refused call or empty body stops here before the gateway is reached.
                if (!response.isSuccessful || order == null) return failed(listener)
                // The gateway answers with a paid flag and a transaction id, which recordPurchase
                // sends as payment_id.
                PaymentGateway.instance.pay(context, order.data, amount, order.checksum) { paid, transactionId ->
                    if (paid) recordPurchase(listener, itemId, itemType, amount, transactionId, isBookSelected) else failed(listener)
                }
            }

            override fun onFailure(call: Call<PaymentResponse>, t: Throwable) {
                Timber.e(t)
                failed(listener)
            }
        })
    }

    /**
     * Closing the progress dialog first means it is gone when the failure dialog appears.
     */
    private fun failed(listener: PaymentListener) {
        listener.hideDialog()
        listener.showTransactionFailedDialog()
    }

    private fun recordPurchase(listener: PaymentListener, itemId: Int, itemType: Int, amount: String?, transactionId: String, isBookSelected: Int) {
        // The stored user id must parse as an Int or toInt throws here; the book flag goes as its
        // decimal string.
        api.postPurchase(headers, loginManager.getuserid().toInt(), itemId, transactionId, itemType, amount, isBookSelected.toString())
            .enqueue(object : Callback<PaymentResponse> {
                override fun onResponse(call: Call<PaymentResponse>, response: Response<PaymentResponse>) {
                    // The progress dialog closes whether or not the purchase was accepted;
                    // setPurchaseId runs only for a success with data, which must convert with
                    // toInt.
                    listener.hideDialog()
                    val purchaseId = response.body()?.data
                    if (response.isSuccessful && purchaseId != null) listener.setPurchaseId(purchaseId.toInt())
                }

                override fun onFailure(call: Call<PaymentResponse>, t: Throwable) {
                    Timber.e(t)
                    listener.hideDialog()
                }
            })
    }
}
