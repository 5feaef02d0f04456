/*
 * Shows the course held as selected in the activity's CourseViewModel, read once when the view is
 * created; with no course selected the text stays empty.
 */
package com.tornevo.core.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.tornevo.core.viewmodel.CourseViewModel

/** The course selected on the offline center screen. */
class CourseDetailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val course = ViewModelProviders.of(requireActivity())[CourseViewModel::class.java].getSelectedOfflineCourse()
        val text = TextView(context)
        text.setBackgroundColor(Color.WHITE)
        // Consumes taps so they do not reach the views beneath it.
        text.isClickable = true
        text.setPadding(48, 48, 48, 48)
        text.textSize = 18f
        if (course != null) {
            // The book line appears only when the course has a book, e.g. "Book: <title>
            // (₹<discount price>)".
            text.text = "${course.courseName}\nPrice: ₹${course.price}" + (course.book?.let { "\nBook: ${it.title} (₹${it.discountPrice})" } ?: "")
        }
        return text
    }
}
