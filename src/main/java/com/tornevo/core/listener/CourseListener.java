/*
 * Callbacks that OfflineCenterCoursesAdapter uses to select a course and open its detail, plus two
 * ways to start payment and a dialog dismissal.
 */
package com.tornevo.core.listener;

import android.app.Activity;

import com.tornevo.core.model.OfflineCenterCourseModel;

public interface CourseListener {
    void setSelectedCourse(OfflineCenterCourseModel course);

    void moveToCourseDetailFragment();

    void startPayment(int course, int itemType, String description, String amount, Activity activity, int isBookSelected);

    void startPayTMTransaction(int itemId, String amount, int mode, int isBookSelected);

    void dismissDialog();
}
