/*
 * Checks under Robolectric that launching the main activity opens on today's day view. The content
 * frame must hold FragmentMain, the tab host must show four tabs with "1D" current, and the action
 * bar title must equal today's date in the full format.
 */
package com.zalrira.optimizedcalendar;

import android.widget.TabHost;

import com.zalrira.optimizedcalendar.Activities.ActivityMyMain;
import com.zalrira.optimizedcalendar.Activities.FragmentMain;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsTheDayViewOfToday() {
        // setup() runs create, start and resume, so the fragment and the tabs exist before the
        // checks.
        ActivityMyMain main = Robolectric.buildActivity(ActivityMyMain.class).setup().get();

        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentMain);
        TabHost tabs = (TabHost) main.findViewById(R.id.TabHost);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals("1D", tabs.getCurrentTabTag());
        assertEquals(SCDBHelper.dateToString_Full(new Date()), main.getSupportActionBar().getTitle().toString());
    }
}
