/*
 * Callbacks to show a CourseModel list and record the selected course.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.CourseModel;

import java.util.List;

public interface CourseListListener {
    void setCourses(List<CourseModel> courses);

    void setSelectedCourse(CourseModel course);
}
