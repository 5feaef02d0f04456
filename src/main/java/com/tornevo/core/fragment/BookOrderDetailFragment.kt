/*
 * Form fragment that collects delivery fields for a course's book and stores them as a
 * StoreOrderModel in the activity's CourseViewModel. It then opens the host's payment dialog for
 * the course price plus the book price. Its arguments carry courseName, amount, bookAmount, id,
 * itemType and isBookSelected.
 */
package com.tornevo.core.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.tornevo.core.activity.OfflineCenterCoursesActivity
import com.tornevo.core.model.StoreOrderModel
import com.tornevo.core.viewmodel.CourseViewModel

/** Delivery details for a course's book; submitting them opens the payment for course and book. */
class BookOrderDetailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val form = LinearLayout(context)
        form.orientation = LinearLayout.VERTICAL
        form.setBackgroundColor(Color.WHITE)
        // Clickable on a white background, so taps on the form do not fall through to the views
        // beneath it.
        form.isClickable = true
        val heading = TextView(context)
        heading.text = "Deliver the book of ${args.getString("courseName")} to"
        form.addView(heading)
        val inputs = FIELDS.map { field -> EditText(context).also { it.hint = field; form.addView(it) } }
        val submit = Button(context)
        submit.text = "Continue to payment"
        submit.setOnClickListener {
            val v = inputs.map { it.text.toString() }
            ViewModelProviders.of(requireActivity())[CourseViewModel::class.java].selectedBookUserModel =
                StoreOrderModel(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10])
            // Both prices arrive as strings: "499" and "150" give 649.0, passed on as "649.0"; a
            // missing or non-numeric value throws.
            val amount = args.getString("amount")!!.toDouble() + args.getString("bookAmount")!!.toDouble()
            // The host must be an OfflineCenterCoursesActivity.
            val activity = requireActivity() as OfflineCenterCoursesActivity
            activity.showBottomPaymentDialog(args.getInt("id"), args.getInt("itemType"), args.getString("courseName"), amount.toString(),
                activity, args.getInt("isBookSelected"))
        }
        form.addView(submit)
        val scroll = ScrollView(context)
        scroll.addView(form)
        return scroll
    }

    companion object {
        val FIELDS = listOf("Email", "Phone", "Second phone", "Address", "Landmark", "City", "State", "Pin code", "Post office", "Care of", "Quantity")
    }
}
