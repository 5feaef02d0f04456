/*
 * Base of the app's view models: each instance takes the shared Api, reads the stored login once
 * for the User-ID and Authorization headers, and keeps one mutable query map. placeOrder is the
 * common first step of a payment, running the given action only after the backend accepts the
 * order.
 */
package com.tornevo.core.viewmodel

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.AndroidViewModel
import com.tornevo.core.communication.PaymentResponse
import com.tornevo.core.retrofit.Api
import com.tornevo.core.retrofit.RetrofitClient
import com.tornevo.core.utils.LoginManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/** What the app's view models share: the backend, the signed-in user and a connection check. */
open class CustomViewModel(application: Application) : AndroidViewModel(application) {
    val api: Api = RetrofitClient.getInstance().api
    val loginManager = LoginManager(application)
    /**
     * Built once at construction, so a login or token stored later is not seen by this instance's
     * requests.
     */
    val headers: Map<String, String> = mapOf("User-ID" to loginManager.getuserid(), "Authorization" to loginManager.gettoken())
    /**
     * Entries stay between calls until clearParams empties the map.
     */
    val params = HashMap<String, String>()

    val isOnline: Boolean
        get() {
            val manager = getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network gives null from the safe call, and null == true is false.
            return manager.activeNetworkInfo?.isConnected == true
        }

    fun clearParams() = params.clear()

    /** Has the backend create the order for an item, then goes on to pay for it. */
    protected fun placeOrder(itemId: Int, itemType: Int, amount: String?, pay: () -> Unit) {
        api.createOrder(headers, loginManager.getuserid(), itemId, itemType, amount).enqueue(object : Callback<PaymentResponse> {
            override fun onResponse(call: Call<PaymentResponse>, response: Response<PaymentResponse>) {
                // A refusal or transport failure is only logged, so pay never runs and no listener
                // hears of it.
                if (response.isSuccessful) pay() else Timber.e("order refused: %d", response.code())
            }

            override fun onFailure(call: Call<PaymentResponse>, t: Throwable) {
                Timber.e(t)
            }
        })
    }
}
