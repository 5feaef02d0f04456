/*
 * Callbacks that deliver the offline centers and a center's courses, or switch the screen to its
 * no-connection layout.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.OfflineCenterCourseModel;
import com.tornevo.core.model.OfflineCenterModel;

import java.util.List;

public interface OfflineCenterListener {
    void setCenters(List<OfflineCenterModel> centers);

    void setCenterCourses(List<OfflineCenterCourseModel> courses);

    void setLayoutForNoConnection();
}
