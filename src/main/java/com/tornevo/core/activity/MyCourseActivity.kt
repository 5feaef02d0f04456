/*
 * Fetches the course named by the courseid extra and shows it in one text view. On success the
 * view shows its name and the testid extra; after an error status or an empty body it shows a
 * fixed message; on failure it shows the failure's message.
 */
package com.tornevo.core.activity

import android.os.Bundle
import android.widget.TextView
import com.tornevo.core.model.OfflineCenterCourseModel
import com.tornevo.core.retrofit.RetrofitClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A course the user may open (extras "courseid" and "testid"), as the backend has it. */
class MyCourseActivity : CustomAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setPadding(48, 48, 48, 48)
        text.textSize = 18f
        setContentView(text)
        // Only displayed; it is not sent with the request.
        val testId = intent.getStringExtra("testid")
        RetrofitClient.getInstance().api.getCourse(headers, intent.getStringExtra("courseid")).enqueue(object : Callback<OfflineCenterCourseModel> {
            override fun onResponse(call: Call<OfflineCenterCourseModel>, response: Response<OfflineCenterCourseModel>) {
                val course = response.body()
                text.text = if (response.isSuccessful && course != null) "${course.courseName}\nTest series: $testId" else "Course not found"
            }

            override fun onFailure(call: Call<OfflineCenterCourseModel>, t: Throwable) {
                text.text = t.message
            }
        })
    }
}
