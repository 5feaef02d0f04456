/*
 * RecyclerView adapter that binds one row per course from the list it was given. It wires each
 * row's taps to the hosting OfflineCenterCoursesActivity, a CourseListener and a
 * DynamicLinkListener. A row tap and the buy button both first record the course as selected
 * through courseListener. Buy opens the book selection popup when the course has a book id above
 * zero, otherwise it goes straight to the payment dialog. The open button appears only for courses
 * listed in demoCourseIds.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.OfflineCenterCoursesActivity;
import com.tornevo.core.listener.CourseListener;
import com.tornevo.core.listener.DynamicLinkListener;
import com.tornevo.core.model.OfflineCenterCourseModel;

import java.util.List;

/** A row per course of an offline center, joining its controls to the screen. */
public class OfflineCenterCoursesAdapter extends RecyclerView.Adapter<OfflineCenterCoursesAdapter.ViewHolder> {
    private final OfflineCenterCoursesActivity activity;
    private final List<OfflineCenterCourseModel> courses;
    private final CourseListener courseListener;
    private final List<String> demoCourseIds;
    private final DynamicLinkListener dynamicLinkListener;

    public OfflineCenterCoursesAdapter(Context context, List<OfflineCenterCourseModel> courses, CourseListener courseListener,
                                       List<String> demoCourseIds, DynamicLinkListener dynamicLinkListener) {
        // The context must be an OfflineCenterCoursesActivity, or construction throws
        // ClassCastException.
        this.activity = (OfflineCenterCoursesActivity) context;
        // The list is kept, not copied, so changes to it reach the rows only after a notify call.
        this.courses = courses;
        this.courseListener = courseListener;
        this.demoCourseIds = demoCourseIds;
        this.dynamicLinkListener = dynamicLinkListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_center_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OfflineCenterCourseModel course = courses.get(position);
        holder.name.setText(course.getCourseName());
        // The price string is shown as given, after a rupee sign.
        holder.price.setText("₹" + course.getPrice());
        holder.itemView.setOnClickListener(v -> {
            courseListener.setSelectedCourse(course);
            courseListener.moveToCourseDetailFragment();
        });
        holder.buy.setOnClickListener(v -> {
            courseListener.setSelectedCourse(course);
            // bookId must be an integer string. "12" opens the book popup, while "0" opens payment
            // for the course alone, with item type 1 and 0 as the last argument; a non-numeric
            // value throws.
            if (Integer.parseInt(course.getBookId()) > 0) {
                activity.showBookSelectionPopup(course);
            } else {
                activity.showBottomPaymentDialog(Integer.parseInt(course.getId()), 1, course.getCourseName(), course.getPrice(), activity, 0);
            }
        });
        holder.requestDemo.setOnClickListener(v -> activity.openRequestDemoDialog());
        holder.share.setOnClickListener(v -> dynamicLinkListener.generateDynamicLink(course.getCourseName(), course.getId(),
                "Join " + course.getCourseName() + " at our center"));
        // Visibility is set both ways because a recycled holder keeps whatever an earlier course
        // set.
        holder.open.setVisibility(demoCourseIds.contains(course.getId()) ? View.VISIBLE : View.GONE);
        holder.open.setOnClickListener(v -> activity.nextActivity(course.getId(), course.getTestId()));
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Looks up each control once per inflated row, so binding only sets text and listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final Button buy;
        final Button requestDemo;
        final Button share;
        final Button open;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.courseName);
            price = itemView.findViewById(R.id.coursePrice);
            buy = itemView.findViewById(R.id.courseBuy);
            requestDemo = itemView.findViewById(R.id.courseRequestDemo);
            share = itemView.findViewById(R.id.courseShare);
            open = itemView.findViewById(R.id.courseOpen);
        }
    }
}
