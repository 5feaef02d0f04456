/*
 * Loads an offline center's courses for a listener. Being offline leads to the no-connection
 * layout before any request, and a refused or failed call lands there too; a successful body is
 * handed over as is, possibly null.
 */
package com.tornevo.core.viewmodel

import android.app.Application
import com.tornevo.core.listener.OfflineCenterListener
import com.tornevo.core.model.OfflineCenterCourseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class OfflineCenterViewModel(application: Application) : CustomViewModel(application) {
    fun getOfflineCenterCourses(listener: OfflineCenterListener, centerName: String) {
        // Returning the Unit call ends the function early without sending a request.
        if (!isOnline) return listener.setLayoutForNoConnection()
        api.getOfflineCenterCourses(headers, centerName).enqueue(object : Callback<List<OfflineCenterCourseModel>> {
            override fun onResponse(call: Call<List<OfflineCenterCourseModel>>, response: Response<List<OfflineCenterCourseModel>>) {
                if (response.isSuccessful) listener.setCenterCourses(response.body()) else listener.setLayoutForNoConnection()
            }

            override fun onFailure(call: Call<List<OfflineCenterCourseModel>>, t: Throwable) {
                Timber.e(t)
                listener.setLayoutForNoConnection()
            }
        })
    }
}
