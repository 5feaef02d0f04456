/*
 * Opens the test-title screen in each of its display modes. A series with several kinds of tests
 * shows a tab pager, a series with only titles fills a plain container, and a missing, unknown or
 * offline request shows the no-data layout. The series id comes from the testid int extra, or from
 * the stored TEST_SERIES_ID preference when the extra is absent.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tornevo.core.activity.NewTestTitleActivity;
import com.tornevo.core.utils.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class TestSeriesScreenTest extends BackendTest {
    private NewTestTitleActivity start(Integer testId) {
        Intent intent = new Intent(app, NewTestTitleActivity.class);
        // A null id leaves the extra out entirely, which makes the screen fall back to the stored
        // preference.
        if (testId != null) intent.putExtra("testid", testId);
        return Robolectric.buildActivity(NewTestTitleActivity.class, intent).setup().get();
    }

    private static String heading(NewTestTitleActivity activity) {
        return ((TextView) activity.findViewById(R.id.testSeriesHeading)).getText().toString();
    }

    @Test
    public void fullSeriesShowsItsTabs() {
        NewTestTitleActivity activity = start(102);
        ViewPager pager = activity.findViewById(R.id.tabViewPager);
        await(() -> pager.getVisibility() == View.VISIBLE);
        assertEquals("SSC Complete", heading(activity));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Series 102 has three tabs, with PDF and subjective tests at positions 1 and 2.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Test PDF", tabs.getTabAt(1).getText());
        assertEquals("Test Subjective", tabs.getTabAt(2).getText());
    }

    @Test
    public void titlesOnlySeriesUsesTheContainer() {
        NewTestTitleActivity activity = start(101);
        View container = activity.findViewById(R.id.fragmentContainer);
        await(() -> container.getVisibility() == View.VISIBLE);
        // Settling after the container appears lets the title list fill before it is counted.
        settle();
        assertEquals("Banking Basics", heading(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.tabLayout).getVisibility());
        // This takes the first ListView inside the container. Series 101 must show three titles.
        ListView titles = TestUtil.find(container, ListView.class);
        assertEquals(3, titles.getAdapter().getCount());
    }

    @Test
    public void noExtrasLoadsTheStoredSeries() {
        AppUtil.getAppPreferences(app).edit().putInt("TEST_SERIES_ID", 102).commit();
        NewTestTitleActivity activity = start(null);
        await(() -> activity.findViewById(R.id.tabViewPager).getVisibility() == View.VISIBLE);
        assertEquals("SSC Complete", heading(activity));
    }

    @Test
    public void noDataForNothingStoredUnknownIdAndNoConnection() {
        NewTestTitleActivity none = start(null);
        // With no extra and nothing stored, the no-data layout shows right after setup, with no
        // reply to wait for.
        assertEquals(View.VISIBLE, none.findViewById(R.id.noDataLayout).getVisibility());
        NewTestTitleActivity unknown = start(999);
        await(() -> unknown.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        goOffline();
        NewTestTitleActivity offline = start(101);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.noDataLayout).getVisibility());
        // Offline, the heading keeps its default "Test Series" because no series loaded.
        assertEquals("Test Series", heading(offline));
    }

    @Test
    public void backArrowFinishes() {
        NewTestTitleActivity activity = start(101);
        // android.R.id.home is the id the action bar gives its up arrow item.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
