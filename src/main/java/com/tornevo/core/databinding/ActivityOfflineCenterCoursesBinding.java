/*
 * View binding for the offline center courses screen. inflate builds the layout unattached, and
 * the private constructor resolves the toolbar, the course recycler, the no-data text, the main
 * layout and the fragment frame once each. getRoot hands back the root for setContentView.
 */
package com.tornevo.core.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tornevo.core.R;

/** View binding of activity_offline_center_courses.xml, written as the generated ones are. */
public final class ActivityOfflineCenterCoursesBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar mainToolbar;
    public final RecyclerView offlineCenterCoursesRecycler;
    public final TextView offlineCenterCoursesNoDataLayout;
    public final LinearLayout offlineCenterMainLayout;
    public final FrameLayout offlineCenterFragmentLayout;

    /**
     * Every field is set once here; an id missing from the layout leaves its field null.
     */
    private ActivityOfflineCenterCoursesBinding(LinearLayout rootView) {
        this.rootView = rootView;
        mainToolbar = rootView.findViewById(R.id.mainToolbar);
        offlineCenterCoursesRecycler = rootView.findViewById(R.id.offlineCenterCoursesRecycler);
        offlineCenterCoursesNoDataLayout = rootView.findViewById(R.id.offlineCenterCoursesNoDataLayout);
        offlineCenterMainLayout = rootView.findViewById(R.id.offlineCenterMainLayout);
        offlineCenterFragmentLayout = rootView.findViewById(R.id.offlineCenterFragmentLayout);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityOfflineCenterCoursesBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a LinearLayout, or the cast throws; with a null parent the
        // root carries no container layout params.
        return new ActivityOfflineCenterCoursesBinding((LinearLayout) inflater.inflate(R.layout.activity_offline_center_courses, null, false));
    }
}
