/*
 * Drives the launcher activity through Robolectric the way a user would and checks what the
 * calendar screen shows, starts and sends. Before each test a database helper is opened and one
 * company is added, and start() builds the activity over that data. Helpers then open the drawer,
 * switch tabs, press toolbar items, swipe pagers and send raw touches through the window, and most
 * of them let frames run so drawers and pagers can settle. Results are read back from the view
 * tree, the toolbar title, the intents the activity started, toasts, dialogs and the Excel files
 * named by a sent attachment. Dates are built relative to the current day with at(), so every
 * expectation follows the day the tests run.
 */
package com.zalrira.optimizedcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalrira.optimizedcalendar.Activities.ActivityAddCalenderEntity;
import com.zalrira.optimizedcalendar.Activities.ActivityMyMain;
import com.zalrira.optimizedcalendar.Activities.ActivitySearch;
import com.zalrira.optimizedcalendar.Activities.FragmentCalendarEntityStage;
import com.zalrira.optimizedcalendar.Activities.FragmentCompanies;
import com.zalrira.optimizedcalendar.Activities.FragmentCompanyType;
import com.zalrira.optimizedcalendar.Activities.FragmentContacts;
import com.zalrira.optimizedcalendar.Activities.FragmentEventType;
import com.zalrira.optimizedcalendar.Activities.FragmentMain;
import com.zalrira.optimizedcalendar.Activities.FragmentSettings;
import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.Company;
import com.zalrira.optimizedcalendar.DBClasses.Contact;
import com.zalrira.optimizedcalendar.DBClasses.Event;
import com.zalrira.optimizedcalendar.DBClasses.EventAlarm;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar screen's jobs, run from the launcher activity as a user would: drawer, calendar tabs,
 * gestures on the grids, reports, search, settings and back.
 */
@RunWith(RobolectricTestRunner.class)
// The grids time a tap with System.currentTimeMillis(); instrumenting them puts that on
// Robolectric's clock, so a tap's length does not hang on how fast this machine runs.
@Config(instrumentedPackages = "com.zalrira.optimizedcalendar.ZalriRaCalendar")
public class CalendarScreenTest {
    /**
     * The application context is shared by the database helper, the alarm broadcast and the
     * preference lookup in the week report test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private SCDBHelper db;
    /**
     * Row id of the company added before each test; activity() and the contacts in the tests link
     * their rows to it.
     */
    private long acme;
    /**
     * Set only by start(), or by openSearch() through it; the title, drawer, tab and menu helpers
     * read it and would fail on null if start() had not run.
     */
    private ActivityMyMain main;

    /**
     * Runs before each test, so every test sees exactly one company before seeding anything else.
     */
    @Before
    public void company() {
        db = new SCDBHelper(app);
        acme = db.addCompany(new Company("Acme", 1, "", "", "", "", 0));
    }

    // ---------------------------------------------------------------- 1. drawer

    @Test
    public void drawerEntriesOpenTheirScreensWithTitleAndItems() {
        // Each drawer entry is opened in turn from the same running activity, so the entries are
        // also checked when they follow one another.
        start();
        // Each row holds the drawer position, the fragment expected in content_frame, the toolbar
        // title and the id of the single menu item that screen adds, or null where the menu must
        // be empty.
        Object[][] screens = {
                {1, FragmentCompanies.class, "Companies", 2001},
                {2, FragmentCompanyType.class, "Company types", 3001},
                {3, FragmentContacts.class, "Contacts", 4001},
                {4, FragmentEventType.class, "Event types", 5001},
                {5, FragmentCalendarEntityStage.class, "Stage", 6001},
                {6, FragmentSettings.class, "Settings", null},
        };
        for (Object[] s : screens) {
            drawer((Integer) s[0]);
            assertEquals(s[1], main.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
            assertEquals(s[2], title());
            Menu menu = menu(main);
            // The menu has one item exactly when an id is given; for the settings row it must have
            // none.
            assertEquals(s[3] == null ? 0 : 1, menu.size());
            // Unboxing the Integer first makes assertEquals compare the expected id with getItemId
            // as plain numbers.
            if (s[3] != null) assertEquals((int) (Integer) s[3], menu.getItem(0).getItemId());
        }
        // Position 0 brings back the calendar, with today's full date as the title and the five
        // calendar items in this order.
        drawer(0);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentMain);
        assertEquals(SCDBHelper.dateToString_Full(new Date()), title());
        assertEquals(Arrays.asList("Weekend on", "Today", "Search", "Create report", "Create Excel report"), itemTitles(menu(main)));
    }

    // ---------------------------------------------------------------- 2. calendar tabs

    @Test
    public void eachTabShowsTheStoredActivities() {
        // One activity today at 10:00; every tab is expected to list it as subject, a dash and the
        // company name.
        activity("Pitch", at(0, 10));
        start();
        // Tabs 0 to 3 are the day, week, month and agenda views, in the order the report subjects
        // below name them.
        for (int tab = 0; tab < 4; tab++) {
            tab(tab);
            assertTrue("tab " + tab, texts(tabs().getCurrentView()).contains("Pitch - Acme"));
        }
    }

    @Test
    public void swipesMoveTheDayTheWeekAndTheMonth() {
        activity("Tomorrow", at(1, 10));
        activity("NextWeek", at(7, 10));
        // Moving a month ahead and then setting day 15 keeps the date valid on any day. For
        // example, 31 January plus one month is the end of February, and setting day 15 then gives
        // 15 February.
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        nextMonth.set(Calendar.DAY_OF_MONTH, 15);
        activity("NextMonth", nextMonth.getTime());
        start();

        // A left swipe on the day tab advances by one day, and two right swipes then move from
        // tomorrow back to yesterday.
        swipeLeft();
        assertEquals(SCDBHelper.dateToString_Full(at(1, 0)), title());
        assertTrue(texts(tabs().getCurrentView()).contains("Tomorrow - Acme"));
        swipeRight();
        swipeRight();
        assertEquals(SCDBHelper.dateToString_Full(at(-1, 0)), title());

        // Today resets the date before each tab, so every swipe starts from the current day: one
        // week ahead on tab 1, one month ahead on tab 2.
        menuItem(main, "Today");
        tab(1);
        swipeLeft();
        assertEquals(SCDBHelper.dateToString_Full(at(7, 0)), title());
        assertTrue(texts(tabs().getCurrentView()).contains("NextWeek - Acme"));

        menuItem(main, "Today");
        tab(2);
        swipeLeft();
        assertTrue(texts(tabs().getCurrentView()).contains(SCDBHelper.dateToString_MMM_yyy(nextMonth.getTime())));
        assertTrue(texts(tabs().getCurrentView()).contains("NextMonth - Acme"));
    }

    @Test
    public void todayItemReturnsToToday() {
        // A right swipe moves to yesterday first, so the Today item has a date to bring back.
        start();
        swipeRight();
        assertEquals(SCDBHelper.dateToString_Full(at(-1, 0)), title());
        menuItem(main, "Today");
        assertEquals(SCDBHelper.dateToString_Full(new Date()), title());
        // The day tab's own heading must show today as well, not only the toolbar title.
        assertTrue(texts(tabs().getCurrentView()).contains(SCDBHelper.dateToString_Full(new Date())));
    }

    @Test
    public void weekendItemHidesAndShowsTheWeekendColumns() {
        start();
        tab(1);
        // The pattern of two digits, a space and a word matches the week tab's day headers; index
        // 6 is the seventh column and index 4 the fifth.
        List<TextView> week = labels("\\d\\d \\w+");
        assertTrue(onScreen(week.get(6)));
        // After this press the item's title is "Weekend off", which is why the later press looks
        // it up by that title.
        menuItem(main, "Weekend on");
        week = labels("\\d\\d \\w+");
        assertTrue(onScreen(week.get(4)));
        assertFalse(onScreen(week.get(6)));

        tab(2);
        // Three-letter words match the month tab's weekday headers; hiding the weekend in the week
        // tab also hides columns 5 and 6 there.
        List<TextView> month = labels("[A-Z][a-z][a-z]");
        assertTrue(onScreen(month.get(4)));
        assertFalse(onScreen(month.get(5)));
        assertFalse(onScreen(month.get(6)));
        menuItem(main, "Weekend off");
        month = labels("[A-Z][a-z][a-z]");
        assertTrue(onScreen(month.get(6)));

        // Hidden, then away to Companies and back: the new calendar shows the weekend, and one
        // press of the re-added item hides it again.
        menuItem(main, "Weekend on");
        drawer(1);
        drawer(0);
        tab(1);
        assertTrue(onScreen(labels("\\d\\d \\w+").get(6)));
        menuItem(main, "Weekend on");
        assertFalse(onScreen(labels("\\d\\d \\w+").get(6)));
        // The weekend state set while on the week tab must also apply to the month tab.
        tab(2);
        assertFalse(onScreen(labels("[A-Z][a-z][a-z]").get(6)));
    }

    @Test
    public void tapOnAMonthDayOpensThatDayInTheDayView() {
        // Day 15 at 9:00 of the current month, so the activity falls on the day that is tapped.
        Calendar day15 = Calendar.getInstance();
        day15.set(Calendar.DAY_OF_MONTH, 15);
        day15.set(Calendar.HOUR_OF_DAY, 9);
        activity("Fifteenth", day15.getTime());
        start();
        tab(2);
        // Day 15 is shown once in the 6-week grid: trailing days of the next month stop at 14.
        for (TextView t : labels(" 15  ")) ((View) t.getParent()).performClick();
        // The tab switch and the pager move need frames before the title and the day's list can be
        // read.
        frames();

        assertEquals("1D", tabs().getCurrentTabTag());
        assertEquals(SCDBHelper.dateToString_Full(day15.getTime()), title());
        assertTrue(texts(tabs().getCurrentView()).contains("Fifteenth - Acme"));
    }

    @Test
    public void agendaBeforeAndAfterRowsAddAMonth() {
        // The date is pinned to day 15 so that moving one month back and two forward never clamps,
        // since every month has a 15th.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 15);
        Date current = c.getTime();
        c.add(Calendar.MONTH, -1);
        Date previous = c.getTime();
        c.add(Calendar.MONTH, 2);
        Date next = c.getTime();
        activity("This", current);
        activity("Previous", previous);
        activity("Next", next);
        start();
        tab(3);
        ExpandableListView agenda = find(tabs().getCurrentView(), ExpandableListView.class);
        // At first the agenda holds a single group, the current month's day with an activity.
        assertEquals(Arrays.asList(SCDBHelper.dateToString_Full(current)), groups(agenda));

        // The first row is the "Before" row; a click loads the previous month in front of the
        // current one and renames the row after that month.
        agenda.getChildAt(0).performClick();
        frames();
        assertEquals(Arrays.asList(SCDBHelper.dateToString_Full(previous), SCDBHelper.dateToString_Full(current)), groups(agenda));
        assertTrue(texts(agenda).contains("Before " + SCDBHelper.dateToString_MMM_yyy(previous) + " ..."));

        // The last row is the "After" row; a click adds the next month's day as the third group
        // and renames the row after the next month.
        agenda.getChildAt(agenda.getChildCount() - 1).performClick();
        frames();
        assertEquals(SCDBHelper.dateToString_Full(next), groups(agenda).get(2));
        assertTrue(texts(agenda).contains("After " + SCDBHelper.dateToString_MMM_yyy(next) + " ..."));
    }

    // ---------------------------------------------------------------- 3. new activity from the grid

    @Test
    public void quickTapOnTheDayGridOffersANewActivityAtThatHour() {
        // grid() scrolls back to midnight first, so the third AM row is 2 AM and its y can be
        // computed from the top of the grid.
        start();
        ScrollView grid = grid();
        tap(grid, grid.getWidth() / 2f, hourRowY(grid, 2));

        // The offer is found as the first shown TextView containing "+" anywhere under the grid.
        TextView box = newActivityBox(grid);
        assertEquals("+ New Event", box.getText().toString());
        box.performClick();
        // getNextStartedActivity takes the intent off the queue, so each check reads the start
        // this click caused.
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAddCalenderEntity.class.getName(), add.getComponent().getClassName());
        assertEquals("NEW_WITH_START_AND_END_DATE", add.getStringExtra("ACTION"));
        // A tap in the 2 AM row gives a one-hour slot today, from 2:00 to 3:00.
        assertEquals(SCDBHelper.dateToString(at(0, 2)), add.getStringExtra("START_DATE"));
        assertEquals(SCDBHelper.dateToString(at(0, 3)), add.getStringExtra("END_DATE"));

        // Building the add screen from the same intent checks that it reads the start time it was
        // given.
        ActivityAddCalenderEntity screen = Robolectric.buildActivity(ActivityAddCalenderEntity.class, add).setup().get();
        assertEquals("02:00 AM", ((TextView) screen.findViewById(R.id.TextView_ST)).getText().toString());
    }

    @Test
    public void quickTapOnTheWeekGridOffersANewActivityOnTheTappedDay() {
        start();
        tab(1);
        // The first pass uses the full week and the second hides the weekend, so the fifth
        // column's width and position differ between passes.
        for (int weekend = 0; weekend < 2; weekend++) {
            if (weekend == 1) menuItem(main, "Weekend on");
            ScrollView grid = grid();
            TextView fifthDay = labels("\\d\\d \\w+").get(4);
            // The tap x is in grid coordinates: the header's centre in the window minus the grid's
            // own x in the window.
            tap(grid, centerX(fifthDay) - windowX(grid), hourRowY(grid, 2));

            newActivityBox(grid).performClick();
            Intent add = shadowOf(main).getNextStartedActivity();
            assertEquals("NEW_WITH_START_AND_END_DATE", add.getStringExtra("ACTION"));
            Date start = SCDBHelper.stringToDate(add.getStringExtra("START_DATE"));
            // Formatting the start date like a header and matching the fifth header shows that the
            // tap landed on that day's column.
            assertEquals(fifthDay.getText().toString(), SCDBHelper.dateToString_dd_EEE(start));
            assertEquals(2, start.getHours());
            assertEquals(3, SCDBHelper.stringToDate(add.getStringExtra("END_DATE")).getHours());
        }
    }

    @Test
    public void aDragOnTheGridOffersNoNewActivity() {
        start();
        ScrollView grid = grid();
        // A quick tap first proves that an offer appears at this y, so its absence after the drag
        // is caused by the drag.
        float y = hourRowY(grid, 3);
        tap(grid, grid.getWidth() / 2f, y);
        assertNotNull(newActivityBox(grid));

        // A 40 px upward drag lasting 500 ms must clear the offer instead of making a new one.
        drag(grid, y, y - 40);
        assertNull(newActivityBox(grid));
    }

    // ---------------------------------------------------------------- 4. reports

    @Test
    public void textReportsOfEachViewHoldItsActivities() {
        activity("Pitch", at(0, 10));
        start();
        // Expected subject prefixes, indexed by tab; only the agenda subject is a whole sentence.
        String[] subjects = {"Report for day : ", "Report for week : ", "Report for month : ", "Agenda report."};
        for (int tab = 0; tab < 4; tab++) {
            tab(tab);
            menuItem(main, "Create report");
            // sent() checks that a chooser wrapping an ACTION_SEND was started and returns the
            // inner intent.
            Intent send = sent(main);
            assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(subjects[tab]));
            String text = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
            assertTrue("tab " + tab, text.contains("Subject: Pitch"));
            assertTrue(text.contains("Company: Acme"));
        }
    }

    @Test
    public void excelReportsOfEachViewHoldTheActivitiesOfTheCoveredDays() throws Exception {
        activity("Pitch", at(0, 10));
        Calendar other = Calendar.getInstance();
        other.add(Calendar.MONTH, 2);
        // Two months ahead lies outside every range these reports cover, so the first sheets must
        // list only Pitch.
        activity("Later", other.getTime());
        start();
        // Day sheets expected per tab: one for the day, seven for the week, the number of days in
        // the current month (30 in April, 28 or 29 in February) and one for the agenda.
        int[] daySheets = {1, 7, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), 1};
        for (int tab = 0; tab < 4; tab++) {
            tab(tab);
            menuItem(main, "Create Excel report");
            Workbook book = Workbook.getWorkbook(new File(((Uri) sent(main).getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
            // Day reports have just the day's sheet, the others an "All" sheet before one per day.
            int all = tab == 0 ? 0 : 1;
            // For example, the week tab expects 7 + 1 = 8 sheets, and the day tab expects 1 + 0.
            assertEquals("tab " + tab, daySheets[tab] + all, book.getNumberOfSheets());
            Sheet today = book.getSheet(SCDBHelper.dateToString_DD_MMM_YYY(new Date()));
            // Column 2 holds the subject: row 0 is the header and row 1 the only activity.
            assertEquals(Arrays.asList("Subject", "Pitch"), column(today, 2));
            assertEquals(Arrays.asList("Subject", "Pitch"), column(book.getSheet(0), 2));
            // jxl's getCell takes the column first, so this is column 3 of the first data row, the
            // company name.
            assertEquals("Acme", book.getSheet(0).getCell(3, 1).getContents());
            book.close();
        }
    }

    @Test
    public void weekReportWithoutWeekendCoversFiveDays() throws Exception {
        start();
        tab(1);
        menuItem(main, "Weekend on");
        menuItem(main, "Create Excel report");
        Intent send = sent(main);
        Workbook book = Workbook.getWorkbook(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
        assertEquals(1 + 5, book.getNumberOfSheets());
        // The week starts on the day the preferences give; four days later is the fifth day, the
        // last sheet after "All" at index 0.
        Date first = Util.GetTheFirstDayDateinAweek_FromPreferences(app, new Date());
        Calendar last = Calendar.getInstance();
        last.setTime(first);
        last.add(Calendar.DATE, 4);
        assertEquals(SCDBHelper.dateToString_DD_MMM_YYY(last.getTime()), book.getSheet(5).getName());
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" ~ " + SCDBHelper.dateToString_Full(last.getTime())));
    }

    // ---------------------------------------------------------------- 5. search

    @Test
    public void searchFindsActivitiesBySubjectCompanyContactStageAndImportance() {
        // A second company, three offers (two today and one tomorrow) and a contact of the first
        // company, linked through an event to Offer A only.
        long globex = db.addCompany(new Company("Globex", 1, "", "", "", "", 0));
        long offerA = db.addCalenderEntity(new CalenderEntity("Offer A", at(0, 10), at(0, 11), acme, 1, "n", 0, 1));
        db.addCalenderEntity(new CalenderEntity("Offer B", at(0, 12), at(0, 13), globex, 2, "n", 0, 0));
        db.addCalenderEntity(new CalenderEntity("Offer C", at(1, 12), at(1, 13), globex, 3, "n", 0, 0));
        long jane = db.addContact(new Contact("Jane", acme, "", "", "", ""));
        db.addEvent(new Event(1, at(0, 10), at(0, 11), offerA, jane, "e", 1));
        ActivitySearch search = openSearch();

        search(search, "offer", "", "", "", false);
        // Results are grouped by day, with today's two offers in group 0 and tomorrow's offer in
        // group 1; lower-case "offer" still matches.
        assertEquals(Arrays.asList(SCDBHelper.dateToString_Full(at(0, 10)), SCDBHelper.dateToString_Full(at(1, 12))), groups(results(search)));
        assertEquals(Arrays.asList("Offer A", "Offer B"), subjects(results(search), 0));
        assertEquals(Arrays.asList("Offer C"), subjects(results(search), 1));

        // Each remaining search fills one field with a fragment of text and leaves the rest blank,
        // so each field's filter is tested on its own.
        search(search, "", "glob", "", "", false);
        assertEquals(Arrays.asList("Offer B", "Offer C"), allSubjects(results(search)));
        search(search, "", "", "jan", "", false);
        assertEquals(Arrays.asList("Offer A"), allSubjects(results(search)));
        search(search, "", "", "", "fin", false);
        assertEquals(Arrays.asList("Offer C"), allSubjects(results(search)));
        // With only-important checked, the same subject search keeps Offer A alone.
        search(search, "offer", "", "", "", true);
        assertEquals(Arrays.asList("Offer A"), allSubjects(results(search)));
    }

    @Test
    public void searchWithoutMatchShowsItsToast() {
        activity("Pitch", at(0, 10));
        ActivitySearch search = openSearch();
        search(search, "nothing like this", "", "", "", false);
        // No groups are left after a search with no match, and the toast explains why.
        assertEquals(0, results(search).getExpandableListAdapter().getGroupCount());
        assertEquals("No activity matches your search", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchReportsHoldTheFoundActivities() throws Exception {
        activity("Pitch", at(0, 10));
        activity("Visit", at(1, 10));
        activity("Other", at(1, 11));
        ActivitySearch search = openSearch();
        // "i" occurs in "Pitch" and "Visit" but not in "Other", so two activities on two days are
        // found.
        search(search, "i", "", "", "", false);

        menuItem(search, "Create report");
        Intent send = sent(search);
        assertEquals("Search report.", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text.contains("Subject: Pitch") && text.contains("Subject: Visit"));
        assertFalse(text.contains("Subject: Other"));

        menuItem(search, "Create Excel report");
        Workbook book = Workbook.getWorkbook(new File(((Uri) sent(search).getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
        // Three sheets are expected: "All" plus one each for today and tomorrow.
        assertEquals(3, book.getNumberOfSheets());
        assertEquals(Arrays.asList("Subject", "Pitch", "Visit"), column(book.getSheet(0), 2));
        // Tomorrow's sheet lists only the activity found on that day.
        assertEquals(Arrays.asList("Subject", "Visit"), column(book.getSheet(SCDBHelper.dateToString_DD_MMM_YYY(at(1, 0))), 2));
    }

    // ---------------------------------------------------------------- 6. settings

    @Test
    public void firstDayOfTheWeekSetsWhereWeekAndMonthStart() {
        start();
        drawer(6);
        // The first ListView under the settings fragment is the list of preference rows; row 0
        // opens the first-day choice.
        ListView prefs = find(main.getFragmentManager().findFragmentById(R.id.content_frame).getView(), ListView.class);
        shadowOf(prefs).performItemClick(0);
        idle();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is stored on a fresh start, so the day the calendars use is the one checked.
        assertEquals(Util.GetTheFirstDayNameinAweek(), texts(days.getListView()).get(days.getListView().getCheckedItemPosition()));
        // Wednesday is picked by its text, so the order of the day list does not matter.
        shadowOf(days).clickOnItem(texts(days.getListView()).indexOf("Wednesday"));
        idle();

        drawer(0);
        tab(1);
        // The first week header ends with the weekday, and the first month header is the weekday
        // alone.
        assertTrue(labels("\\d\\d \\w+").get(0).getText().toString().endsWith("Wed"));
        tab(2);
        assertEquals("Wed", labels("[A-Z][a-z][a-z]").get(0).getText().toString());
    }

    @Test
    public void vibrationSettingIsWhatTheAlarmReceiverReads() {
        // An event linking the contact to the activity gives the alarm rows something to point at.
        long jane = db.addContact(new Contact("Jane", acme, "", "", "", ""));
        long pitch = activity("Pitch", at(0, 10));
        long event = db.addEvent(new Event(1, at(0, 10), at(0, 11), pitch, jane, "e", 1));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        start();

        // The first alarm fires with settings untouched, so vibration is on by default.
        fireAlarm(db.addEventAlarm(new EventAlarm(at(0, 9), event, 0)));
        assertTrue(shadowOf(vibrator).isVibrating());
        // Cancelling the vibration lets the later check see only what the second alarm did.
        vibrator.cancel();

        drawer(6);
        // Row 1 of the settings list is clicked once, after which the alarm must not vibrate.
        shadowOf(find(main.getFragmentManager().findFragmentById(R.id.content_frame).getView(), ListView.class)).performItemClick(1);
        long alarm = db.addEventAlarm(new EventAlarm(at(0, 9), event, 0));
        fireAlarm(alarm);
        // The second alarm's row is gone, showing that the receiver ran while staying silent.
        assertNull(db.getEventAlarmByID(alarm));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    // ---------------------------------------------------------------- 7. back

    @Test
    public void backOnceShowsTheToastAndTwiceLeaves() {
        start();
        // The first press shows the toast but keeps the activity open.
        main.onBackPressed();
        assertEquals("Tap back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAfterMoreThanTwoAndAHalfSecondsOnlyShowsTheToastAgain() throws Exception {
        start();
        main.onBackPressed();
        // This waits 2.6 s of wall time, past the two and a half seconds in the test's name, so
        // the second press counts as a first press again and shows a second toast.
        Thread.sleep(2600);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static Date at(int days, int hour) {
        // Returns a date the given number of days from today at the hour exactly; at(-1, 0) is
        // yesterday at midnight, and Calendar.add rolls over months and years.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private long activity(String subject, Date start) {
        // Adds a one-hour activity (3600000 ms) for the company at the given start and returns its
        // row id.
        return db.addCalenderEntity(new CalenderEntity(subject, start, new Date(start.getTime() + 3600000), acme, 1, "note", 0xFF4CAF50, 0));
    }

    private void start() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // layout exists before frames run.
        main = Robolectric.buildActivity(ActivityMyMain.class).setup().get();
        frames();
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations run: the drawer and the pagers settle only while frames are drawn. */
    private void frames() {
        // Frames run on the launcher activity; the static form serves the search screen too.
        frames(main);
    }

    /**
     * Thirty steps of 17 ms move the clock about half a second, and each step draws the decor into
     * a bitmap the size of the window. The window must already be laid out, since createBitmap
     * rejects a zero width or height.
     */
    private static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * The drawer is opened and allowed to settle before its list gets the item click, as a finger
     * would only tap an open drawer.
     */
    private void drawer(int position) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        frames();
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(position);
        frames();
    }

    private String title() {
        // The title comes from the support action bar, which the tests compare with dates
        // formatted by SCDBHelper.
        return main.getSupportActionBar().getTitle().toString();
    }

    /**
     * Idling first lets any queued menu rebuild finish; the toolbar is the first Toolbar found
     * under the decor.
     */
    private static Menu menu(Activity activity) {
        idle();
        return find(activity.getWindow().getDecorView(), Toolbar.class).getMenu();
    }

    private static List<String> itemTitles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    /**
     * Items are found by title; a missing title gives index -1, and getItem then throws, which
     * fails the test. Frames run afterwards so the result of the action is on screen.
     */
    private static void menuItem(Activity activity, String title) {
        Menu menu = menu(activity);
        menu.performIdentifierAction(menu.getItem(itemTitles(menu).indexOf(title)).getItemId(), 0);
        frames(activity);
    }

    /** The ACTION_SEND that the email chooser was started with. */
    private static Intent sent(Activity activity) {
        // The chooser is the next started activity, so any activity the action started earlier
        // must already have been taken off the queue.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private TabHost tabs() {
        return (TabHost) main.findViewById(R.id.TabHost);
    }

    private void tab(int index) {
        // Clicking the tab's indicator view switches tabs the way a tap would, and the frames then
        // let the new tab lay out.
        tabs().getTabWidget().getChildTabViewAt(index).performClick();
        frames();
    }

    /**
     * Searches depth first, parent before children, and includes the view itself; returns null
     * when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        for (View v : views(view)) if (type.isInstance(v)) return type.cast(v);
        return null;
    }

    /**
     * Builds a list of the view and all its descendants in pre-order, which is the layout order
     * the other helpers rely on.
     */
    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.addAll(views(((ViewGroup) view).getChildAt(i)));
        return all;
    }

    /** Texts of the shown TextViews under view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false when this view or any ancestor is not visible, so hidden pages and
        // columns are skipped.
        for (View v : views(view)) if (v instanceof TextView && v.isShown()) texts.add(((TextView) v).getText().toString());
        return texts;
    }

    /** Shown TextViews of the current tab whose text matches regex, in layout order. */
    private List<TextView> labels(String regex) {
        // Only the current tab's view is searched, so labels of other tabs never match.
        List<TextView> labels = new ArrayList<>();
        for (View v : views(tabs().getCurrentView()))
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().matches(regex)) labels.add((TextView) v);
        return labels;
    }

    private static boolean onScreen(View view) {
        // False when no part of the view is visible in the window, for example when it has been
        // moved out of the grid or clipped away.
        return view.getGlobalVisibleRect(new Rect());
    }

    /**
     * The view's x in the window; centerX and the tap in the week grid both use it.
     */
    private static float windowX(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    private static float centerX(View view) {
        return windowX(view) + view.getWidth() / 2f;
    }

    /** Sends a touch at (x, y) of view through the window, as a finger would. */
    private static void touch(View view, int action, long down, long time, float x, float y) {
        // x and y are relative to the view and are shifted by its place in the window. The event
        // is sent at the root so that parents such as the pager or the scroll view can intercept
        // it.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, time, action, at[0] + x, at[1] + y, 0));
    }

    /**
     * The up comes 20 ms after the down at the same point, a quick tap that does not move.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t, x, y);
        touch(view, MotionEvent.ACTION_UP, t, t + 20, x, y);
        idle();
    }

    /**
     * The finger moves from 80 % to 20 % of the width for a left swipe, in ten steps 10 ms apart.
     * With a width of 480 that is 384 to 96 px, 28.8 px a step, lifted at 110 ms, fast enough to
     * change the page.
     */
    private void swipe(boolean towardsLeft) {
        ViewPager pager = find(tabs().getCurrentView(), ViewPager.class);
        float from = pager.getWidth() * (towardsLeft ? 0.8f : 0.2f), to = pager.getWidth() * (towardsLeft ? 0.2f : 0.8f);
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(pager, MotionEvent.ACTION_DOWN, t, t, from, y);
        for (int i = 1; i <= 10; i++) touch(pager, MotionEvent.ACTION_MOVE, t, t + i * 10, from + (to - from) * i / 10, y);
        touch(pager, MotionEvent.ACTION_UP, t, t + 110, to, y);
        frames();
    }

    private void swipeLeft() {
        swipe(true);
    }

    private void swipeRight() {
        swipe(false);
    }

    /** The hour grid of the current 1D or 7D tab, dragged down to midnight as a user would. */
    private ScrollView grid() {
        // Up to twenty downward drags, each from 20 % to 80 % of the height, scroll the content
        // back to the top; the assert fails if midnight is still not reached.
        ScrollView grid = find(tabs().getCurrentView(), ScrollView.class);
        for (int i = 0; i < 20 && grid.getScrollY() > 0; i++) drag(grid, grid.getHeight() * 0.2f, grid.getHeight() * 0.8f);
        assertEquals(0, grid.getScrollY());
        return grid;
    }

    /** A slow vertical drag of the finger from fromY to toY, through the window. */
    private void drag(View view, float fromY, float toY) {
        // Ten steps 50 ms apart, lifted after 500 ms, keep the drag slow, unlike the swipe.
        float x = view.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t, x, fromY);
        for (int i = 1; i <= 10; i++) touch(view, MotionEvent.ACTION_MOVE, t, t + i * 50, x, fromY + (toY - fromY) * i / 10);
        touch(view, MotionEvent.ACTION_UP, t, t + 500, x, toY);
        frames();
    }

    /** y in the grid at the middle of the row of the given hour's label. */
    private static float hourRowY(ScrollView grid, int hour) {
        // Only labels reading "AM" are collected, so hour indexes 0 to 11 starting at midnight;
        // their parents are the rows.
        List<View> hours = new ArrayList<>();
        for (View v : views(grid))
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("AM")) hours.add((View) v.getParent());
        View label = hours.get(hour);
        int[] at = new int[2], gridAt = new int[2];
        label.getLocationInWindow(at);
        grid.getLocationInWindow(gridAt);
        // The row's top relative to the grid plus half its height. This equals the y inside the
        // grid only because grid() has already scrolled it to 0.
        return at[1] - gridAt[1] + label.getHeight() / 2f;
    }

    private static TextView newActivityBox(ScrollView grid) {
        // Returns the first shown TextView with a "+" in its text, or null when no offer is shown.
        for (View v : views(grid))
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains("+")) return (TextView) v;
        return null;
    }

    private static List<String> groups(ExpandableListView list) {
        List<String> groups = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group titles are the toString of the adapter's group objects, which the tests compare
        // with full date strings.
        for (int g = 0; g < adapter.getGroupCount(); g++) groups.add(adapter.getGroup(g).toString());
        return groups;
    }

    private static List<String> subjects(ExpandableListView list, int group) {
        List<String> subjects = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Children are read as CalenderEntity rows and reduced to their Subject, in the adapter's
        // order.
        for (int c = 0; c < adapter.getChildrenCount(group); c++) subjects.add(((CalenderEntity) adapter.getChild(group, c)).Subject);
        return subjects;
    }

    private static List<String> allSubjects(ExpandableListView list) {
        List<String> subjects = new ArrayList<>();
        // Subjects of every group in group order, so the order across days is checked too.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) subjects.addAll(subjects(list, g));
        return subjects;
    }

    private static List<String> column(Sheet sheet, int column) {
        List<String> cells = new ArrayList<>();
        // Every row is read, including the header row 0, so expected lists begin with the header
        // text.
        for (int r = 0; r < sheet.getRows(); r++) cells.add(sheet.getCell(column, r).getContents());
        return cells;
    }

    private ActivitySearch openSearch() {
        // The Search item only starts ActivitySearch; the test builds that activity from the
        // started intent and lets its frames run.
        start();
        menuItem(main, "Search");
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, shadowOf(main).getNextStartedActivity()).setup().get();
        frames(search);
        return search;
    }

    /** Fills the search rows (subject, company, contact, stage, only important) and taps Search. */
    private static void search(ActivitySearch search, String subject, String company, String contact, String stage, boolean important) {
        // The first four children of the list are the text rows and child 4 holds the checkbox, so
        // these rows must already be laid out. The row is clicked only when the box differs from
        // the wanted state, since a click toggles it.
        ListView fields = (ListView) search.findViewById(R.id.List_Search);
        String[] values = {subject, company, contact, stage};
        for (int i = 0; i < 4; i++) ((TextView) fields.getChildAt(i)).setText(values[i]);
        android.widget.CheckBox onlyImportant = find(fields.getChildAt(4), android.widget.CheckBox.class);
        if (onlyImportant.isChecked() != important) fields.getChildAt(4).performClick();
        search.findViewById(R.id.B_Search).performClick();
        frames(search);
    }

    /**
     * The result list is read after search() has run its frames.
     */
    private static ExpandableListView results(ActivitySearch search) {
        return (ExpandableListView) search.findViewById(R.id.ELV_Result);
    }

    /**
     * An explicit broadcast to the receiver carries the alarm's row id, and idling runs the
     * receiver before the test checks its effects.
     */
    private void fireAlarm(long alarm) {
        app.sendBroadcast(new Intent(app, EventAlarmReceiver.class).putExtra("EVENT_ALARM_ID", alarm));
        idle();
    }
}
