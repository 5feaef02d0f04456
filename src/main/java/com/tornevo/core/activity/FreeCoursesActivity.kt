/*
 * Screen that first lists the free exams; after an exam is tapped, the same ListView shows that
 * exam's study videos followed by its classes. A null examId marks the exam-list state. openExam
 * sets it, shows the class-type buttons and starts the study and live-and-upcoming requests. The
 * view model answers through the FreeCoursesListener methods, which store each list in study or
 * classes and redraw through showExam, so the two replies may arrive in either order.
 */
package com.tornevo.core.activity

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.tornevo.core.R
import com.tornevo.core.communication.YoutubeClassExamListResponse
import com.tornevo.core.listener.FreeCoursesListener
import com.tornevo.core.model.LiveMyCourseModel
import com.tornevo.core.viewmodel.FreeCoursesViewModel

/** The free exams; an exam shows its study videos and its live and upcoming classes, or its classes of one type. */
class FreeCoursesActivity : CustomAppCompatActivity(), FreeCoursesListener {
    private lateinit var viewModel: FreeCoursesViewModel
    lateinit var list: ListView
    lateinit var empty: TextView
    lateinit var types: LinearLayout
    private var exams: List<YoutubeClassExamListResponse.Exam> = emptyList()
    /**
     * Null while the exam list is shown; once an exam is opened it stays set, which also disables
     * row taps.
     */
    private var examId: String? = null
    private var study: List<LiveMyCourseModel> = emptyList()
    private var classes: List<LiveMyCourseModel> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this)[FreeCoursesViewModel::class.java]
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        types = LinearLayout(this)
        types.visibility = View.GONE
        // Each button clears classes and redraws the study rows alone before requesting that type;
        // examId!! holds because the buttons stay hidden until openExam sets it.
        for (type in listOf("1", "2")) {
            val button = Button(this)
            button.text = "Classes of type $type"
            button.setOnClickListener {
                classes = emptyList()
                showExam()
                viewModel.getLive(examId!!, type, this)
            }
            types.addView(button)
        }
        empty = TextView(this)
        empty.setText(R.string.no_data)
        empty.visibility = View.GONE
        list = ListView(this)
        // While examId is null the rows are the exams in order, so position indexes exams
        // directly.
        list.setOnItemClickListener { _, _, position, _ -> if (examId == null) openExam(exams[position].id!!) }
        layout.addView(types)
        layout.addView(empty)
        layout.addView(list)
        setContentView(layout)
        viewModel.getFreeCourses(this)
    }

    private fun openExam(id: String) {
        examId = id
        types.visibility = View.VISIBLE
        show(emptyList())
        viewModel.getYoutubeClassStudy(id, this)
        viewModel.getLiveAndUpcomingVideos(id, this)
    }

    private fun show(rows: List<String>) {
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
        empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Study rows come first, then classes as status and title; two videos and one class give three
     * rows.
     */
    private fun showExam() = show(study.map { "Study: ${it.title}" } + classes.map { "${it.status}: ${it.title}" })

    override fun setFreeCourses(exams: List<YoutubeClassExamListResponse.Exam>) {
        this.exams = exams
        show(exams.map { it.name.orEmpty() })
    }

    override fun setStudyData(videos: List<LiveMyCourseModel>) {
        study = videos
        showExam()
    }

    override fun setLiveAndUpcomingData(classes: List<LiveMyCourseModel>) {
        this.classes = classes
        showExam()
    }

    override fun noData() {
        // Shows the empty text only when no rows are on screen, so a later empty reply does not
        // hide rows that are already shown.
        if (list.adapter == null || list.adapter.isEmpty) empty.visibility = View.VISIBLE
    }
}
