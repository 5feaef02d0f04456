/*
 * Lists the user's purchases, requested each time the view is created, using the headers and user
 * id from the activity's CourseViewModel.
 */
package com.tornevo.core.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.tornevo.core.model.MyPurchaseModel
import com.tornevo.core.viewmodel.CourseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/** What the user has bought, as the backend records it. */
class MyCourseFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(context)
        list.setBackgroundColor(Color.WHITE)
        val viewModel = ViewModelProviders.of(requireActivity())[CourseViewModel::class.java]
        viewModel.api.getMyPurchases(viewModel.headers, viewModel.loginManager.getuserid()).enqueue(object : Callback<List<MyPurchaseModel>> {
            override fun onResponse(call: Call<List<MyPurchaseModel>>, response: Response<List<MyPurchaseModel>>) {
                // Each purchase gives one row per course, test series and study material title, in
                // that order, each tagged with the purchase's itemtype; a purchase with one course
                // and two test series gives three rows. A null body gives an empty list.
                val rows = response.body().orEmpty().flatMap { purchase ->
                    (purchase.course.map { it.title } + purchase.testSeries.map { it.title } + purchase.studyMaterial.map { it.title })
                        .map { "$it (${purchase.itemtype})" }
                }
                list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_1, rows)
            }

            override fun onFailure(call: Call<List<MyPurchaseModel>>, t: Throwable) {
                // On failure the list stays without an adapter, and the error is only logged.
                Timber.e(t)
            }
        })
        return list
    }
}
