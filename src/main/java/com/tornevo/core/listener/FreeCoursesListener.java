/*
 * Implemented by FreeCoursesActivity, which stores each list and redraws; noData reveals the empty
 * text only while no rows are shown.
 */
package com.tornevo.core.listener;

import com.tornevo.core.communication.YoutubeClassExamListResponse;
import com.tornevo.core.model.LiveMyCourseModel;

import java.util.List;

public interface FreeCoursesListener {
    void setFreeCourses(List<YoutubeClassExamListResponse.Exam> exams);

    void setStudyData(List<LiveMyCourseModel> videos);

    void setLiveAndUpcomingData(List<LiveMyCourseModel> classes);

    void noData();
}
