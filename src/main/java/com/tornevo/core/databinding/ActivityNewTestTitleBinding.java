/*
 * View binding for the test title screen. inflate builds the layout without a parent, and the
 * private constructor looks up each view once by id, so callers read fields instead of calling
 * findViewById. The toolbar sits in its own nested binding. getRoot returns the LinearLayout that
 * callers pass to setContentView.
 */
package com.tornevo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tornevo.core.R;

/** View binding of activity_new_test_title.xml, written as the generated ones are. */
public final class ActivityNewTestTitleBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView testSeriesHeading;
    public final ToolbarBinding toolbar;
    public final ViewPager tabViewPager;
    public final TabLayout tabLayout;
    public final TextView noDataLayout;
    public final FrameLayout fragmentContainer;

    /**
     * An id absent from the layout leaves its field null, because findViewById returns null.
     */
    private ActivityNewTestTitleBinding(LinearLayout rootView) {
        this.rootView = rootView;
        testSeriesHeading = rootView.findViewById(R.id.testSeriesHeading);
        toolbar = new ToolbarBinding(rootView.findViewById(R.id.maintoolbar));
        tabViewPager = rootView.findViewById(R.id.tabViewPager);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        fragmentContainer = rootView.findViewById(R.id.fragmentContainer);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityNewTestTitleBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the root gets no layout params from a container;
        // the cast requires the layout's root to be a LinearLayout.
        return new ActivityNewTestTitleBinding((LinearLayout) inflater.inflate(R.layout.activity_new_test_title, null, false));
    }

    /** The screen's toolbar. */
    public static final class ToolbarBinding {
        public final Toolbar maintoolbar;

        ToolbarBinding(Toolbar maintoolbar) {
            this.maintoolbar = maintoolbar;
        }
    }
}
