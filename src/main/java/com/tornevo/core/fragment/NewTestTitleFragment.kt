/*
 * Base list fragment that reads its data from the activity-scoped TestSeriesViewModel; subclasses
 * change only titles(). Only this exact class adds the buy buttons, never a subclass, and only for
 * a selected series that is not purchased and whose freeFlag is not "1".
 */
package com.tornevo.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.tornevo.core.listener.TestTitleFragmentListener
import com.tornevo.core.viewmodel.TestSeriesViewModel

/** The series' test titles, with its buy controls while the series is paid and not yet bought. */
open class NewTestTitleFragment : Fragment() {
    /**
     * Resolved on each access; because it is activity-scoped, it is the same instance the host
     * activity gets.
     */
    protected val viewModel: TestSeriesViewModel
        get() = ViewModelProviders.of(requireActivity())[TestSeriesViewModel::class.java]

    protected open fun titles(): List<String> = viewModel.testTitles.map { it.title }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val series = viewModel.selectedTestSeries
        if (javaClass == NewTestTitleFragment::class.java && series != null && !series.isPurchased && series.freeFlag != "1") {
            // The index becomes the mode argument, 0 for Razorpay and 1 for Paytm, and is sent
            // with item type 3.
            listOf("Buy with Razorpay", "Buy with Paytm").forEachIndexed { mode, label ->
                val buy = Button(context)
                buy.text = "$label (₹${series.price})"
                buy.setOnClickListener {
                    (activity as TestTitleFragmentListener).startTransaction(series.id.toInt(), 3, series.title, series.price, mode)
                }
                layout.addView(buy)
            }
        }
        val list = ListView(context)
        list.adapter = ArrayAdapter(layout.context, android.R.layout.simple_list_item_1, titles())
        layout.addView(list)
        return layout
    }
}
