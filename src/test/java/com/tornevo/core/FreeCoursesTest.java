/*
 * Drives the free-courses screen against the stub backend: opening it lists exams, tapping an exam
 * replaces the list with that exam's study items and its live or upcoming classes, and the type
 * buttons refilter that list. Rows are read from whatever adapter the list holds at that moment,
 * so each check polls until the adapter's items equal the expected strings. The signed-out case
 * skips the screen and calls the view model directly, through a proxy listener that records the
 * name of each callback it receives.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.tornevo.core.activity.FreeCoursesActivity;
import com.tornevo.core.listener.FreeCoursesListener;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.FreeCoursesViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FreeCoursesTest extends BackendTest {
    private FreeCoursesActivity activity;

    /**
     * While the list has no adapter yet this returns an empty list, so awaitRows keeps polling
     * instead of failing on null.
     */
    private List<Object> rows() {
        List<Object> rows = new ArrayList<>();
        ListAdapter adapter = activity.list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add(adapter.getItem(i));
        return rows;
    }

    private void awaitRows(String... expected) {
        // List equality also compares order, so the rows must appear in exactly this sequence.
        await(() -> rows().equals(List.of(expected)));
    }

    private void openExam(int position) {
        activity = Robolectric.setupActivity(FreeCoursesActivity.class);
        awaitRows("Bank PO", "SSC CGL", "UPSC Prelims");
        // The position also serves as the row id and the clicked view is null. Position 0 is Bank
        // PO and position 2 is UPSC Prelims, as listed just above.
        activity.list.performItemClick(null, position, position);
    }

    @Test
    public void examShowsStudyLiveAndUpcomingAndEachType() {
        openExam(0);
        awaitRows("Study: Simplification Shortcuts", "Study: Seating Arrangement Basics",
                "live: Data Interpretation Marathon", "upcoming: Banking Awareness Revision");
        // Type 1 drops the upcoming class and adds a completed one. The two study items stay at
        // the top in both filters.
        TestUtil.withText(activity.types, "Classes of type 1").performClick();
        awaitRows("Study: Simplification Shortcuts", "Study: Seating Arrangement Basics",
                "live: Data Interpretation Marathon", "completed: Number Series Drill");
        TestUtil.withText(activity.types, "Classes of type 2").performClick();
        awaitRows("Study: Simplification Shortcuts", "Study: Seating Arrangement Basics", "upcoming: Banking Awareness Revision");
    }

    @Test
    public void noDataForAnEmptyExamAndOffline() {
        openExam(2);
        settle();
        assertEquals(List.of(), rows());
        assertEquals(View.VISIBLE, activity.empty.getVisibility());
        // After goOffline the new activity shows the empty view right after setup, with no await,
        // so the no-data state is set while the activity starts.
        goOffline();
        activity = Robolectric.setupActivity(FreeCoursesActivity.class);
        assertEquals(View.VISIBLE, activity.empty.getVisibility());
    }

    @Test
    public void signedOutEveryListIsNoData() {
        // Only the token is removed, so userid, name and number stay stored. Each of the four view
        // model calls must still end in noData.
        app.getSharedPreferences(LoginManager.PREFS, Context.MODE_PRIVATE).edit().remove("token").commit();
        List<String> calls = new ArrayList<>();
        FreeCoursesListener listener = (FreeCoursesListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FreeCoursesListener.class}, (proxy, method, args) -> calls.add(method.getName()));
        FreeCoursesViewModel model = new FreeCoursesViewModel(app);
        model.getFreeCourses(listener);
        model.getYoutubeClassStudy("1", listener);
        model.getLiveAndUpcomingVideos("1", listener);
        model.getLive("1", "1", listener);
        // The test waits for exactly four callbacks before comparing, so a call that never answers
        // makes it time out.
        await(() -> calls.size() == 4);
        assertEquals(Collections.nCopies(4, "noData"), calls);
    }
}
