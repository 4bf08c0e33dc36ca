/*
 * Robolectric tests that drive the app's screens the way a user would. They seed rows through
 * SCDBHelper, build each screen from the intent it would receive, and follow the intents one
 * screen starts into the next. They work the date, time and colour dialogs and the alert dialogs
 * through their real buttons. They then check stored rows, visible cards, scheduled alarms and
 * outgoing intents. The helpers share the seeded IDs through fields. After each click, idle() runs
 * pending main-looper work so that dialogs, spinner callbacks and started screens exist before the
 * assertions.
 */
package com.zalrira.optimizedcalendar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalrira.optimizedcalendar.Activities.ActivityAddCalendarEntityStage;
import com.zalrira.optimizedcalendar.Activities.ActivityAddCalenderEntity;
import com.zalrira.optimizedcalendar.Activities.ActivityAddComapny;
import com.zalrira.optimizedcalendar.Activities.ActivityAddContact;
import com.zalrira.optimizedcalendar.Activities.ActivityAddEvent;
import com.zalrira.optimizedcalendar.Activities.ActivityAddEventType;
import com.zalrira.optimizedcalendar.Activities.ActivityEvents;
import com.zalrira.optimizedcalendar.Activities.ActivityMyMain;
import com.zalrira.optimizedcalendar.Activities.FragmentMain;
import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.Company;
import com.zalrira.optimizedcalendar.DBClasses.Contact;
import com.zalrira.optimizedcalendar.DBClasses.Event;
import com.zalrira.optimizedcalendar.DBClasses.EventAlarm;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A tall screen keeps every event card of the events screen laid out.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    // Seeded rows: event types 1 Call, 2 SMS, 3 Meeting; stages 1 Initial, 2 Mid.
    long companyId;
    /**
     * Like companyId, these are filled only by seedActivity and stay 0 otherwise. addEvent,
     * openEvents and editForm therefore need seedActivity to run first.
     */
    long contactId;
    long entityId;

    /**
     * Each call builds a new helper on the Robolectric application, which is the same context the
     * screens under test run in.
     */
    private static SCDBHelper db() {
        return new SCDBHelper(RuntimeEnvironment.getApplication());
    }

    private static long addCompany(String name) {
        // Only the name varies here. The value addCompany returns is used by the tests as the
        // company's ID.
        return db().addCompany(new Company(name, 1, "555", "info@acme.test", "", "", 0xFF112233));
    }

    /** Company Acme, its contact Bob, and activity "Deal" tomorrow 10:00-11:00 in stage Initial. */
    private void seedActivity() {
        companyId = addCompany("Acme");
        contactId = db().addContact(new Contact("Bob", companyId, "", "0123", "bob@acme.test", ""));
        // The start and end are tomorrow 10:00 and 11:00. Later tests expect this row to keep
        // colour 0xFF445566, to be in stage 1 and to have its Important box checked when edited.
        entityId = db().addCalenderEntity(new CalenderEntity("Deal", at(1, 10, 0).getTime(), at(1, 11, 0).getTime(), companyId, 1, "", 0xFF445566, 1));
    }

    private long addEvent(String note, int isNext, String result) {
        // Each event gets the seeded activity's slot, tomorrow 10:00-11:00, and is linked to that
        // activity and to Bob. isNext 1 makes a next event and 0 a logged one; the card tests tell
        // them apart by the convert button's visibility.
        return db().addEvent(new Event(1, at(1, 10, 0).getTime(), at(1, 11, 0).getTime(), entityId, contactId, note, isNext, result));
    }

    /** The events screen as a tap on the activity's card in a calendar view opens it. */
    private ActivityEvents openEvents() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEvents.class);
        // These two extras match the keys that a calendar card's click sends, as the first test
        // checks.
        intent.putExtra("CalenderEntity_ID", entityId);
        intent.putExtra("Company_ID", companyId);
        return Robolectric.buildActivity(ActivityEvents.class, intent).setup().get();
    }

    /** The activity form in edit mode for the seeded activity, as the events screen's edit menu opens it. */
    private ActivityController<ActivityAddCalenderEntity> editForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddCalenderEntity.class);
        // "EDIT" together with the activity's ID opens the form filled from that row. Tests that
        // build the form without extras get an empty form for a new activity.
        intent.putExtra("ACTION", "EDIT");
        intent.putExtra("CALENDARENTITY_ID", entityId);
        // Returns the controller rather than the activity, so a test can pause and resume the form
        // as if another screen had covered it.
        return Robolectric.buildActivity(ActivityAddCalenderEntity.class, intent).setup();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns. Each started screen can therefore
        // be followed only once, and a later call sees the next start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The target is built from the very intent the source sent, so its extras reach the new
        // screen as they would in the app.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void idle() {
        // A shown DialogFragment, a spinner's item-selected callback and work posted after a click
        // all wait in the main looper until this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        // Without idling, the dialog fragment's show transaction has not yet built its dialog, and
        // ShadowDialog would return an older one.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        // Clicks the real button, so the dialog's own listener and then the host's callback run.
        dialog.getButton(button).performClick();
        // Lets any work started by the callback finish, such as a started screen or a refreshed
        // list.
        idle();
    }

    private static void select(Spinner spinner, int position) {
        // setSelection alone does not deliver onItemSelected. The idle below delivers it, which is
        // how the last-entry tests open their add screens.
        spinner.setSelection(position);
        idle();
    }

    private static void pickDate(Activity screen, Calendar day) {
        // TextView_SD is the day field on both the activity form and the event form. OK in
        // DialogCalendar reports the picked day at 00:00.
        screen.findViewById(R.id.TextView_SD).performClick();
        AlertDialog dialog = latestDialog();
        ((DatePicker) dialog.findViewById(R.id.DatePicker_Dialog)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The OK listener reads the picker, so the date must be set before this press.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void pickTime(Activity screen, int textViewId, int hour, int minute) {
        // OK in DialogTime keeps the field's day and replaces the hour and minute, with zero
        // seconds. For example, 14 and 30 on a form set to today give today at 14:30:00.000, the
        // same instant as at(0, 14, 30).
        screen.findViewById(textViewId).performClick();
        AlertDialog dialog = latestDialog();
        ((TimePicker) dialog.findViewById(R.id.TimePicker_Dialog)).setHour(hour);
        ((TimePicker) dialog.findViewById(R.id.TimePicker_Dialog)).setMinute(minute);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Depth-first search from root. It collects every TextView, including subclasses such as
     * buttons and edit fields, whose whole text equals text exactly. It returns an empty list when
     * nothing matches.
     */
    private static List<View> viewsWithText(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(viewsWithText(((ViewGroup) root).getChildAt(i), text));
        return found;
    }

    private static View onlyView(Activity screen, String text) {
        List<View> found = viewsWithText(screen.getWindow().getDecorView(), text);
        // The text is the failure message, and two views with the same text fail the test just as
        // none does.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /** The event card on the events screen whose note reads note. */
    private static View card(Activity screen, String note) {
        // The note must sit inside an event row. Otherwise the climb below runs past the window's
        // root view.
        View v = onlyView(screen, note);
        while (v.getId() != R.id.ParentLayout_EventRow)
            v = (View) v.getParent();
        return v;
    }

    private static Calendar at(int daysFromToday, int hour, int minute) {
        // A new Calendar on every call, so callers may change the one they get.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysFromToday);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        // Seconds and milliseconds are cleared to match what the time dialog stores. For example,
        // at(1, 10, 0) is tomorrow at 10:00:00.000.
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static String alertText() {
        // The expected alert message is the resource string followed by a period.
        return RuntimeEnvironment.getApplication().getString(R.string.Please_Fill_All_Required_Fields) + ".";
    }

    // Job 1

    @Test
    public void addActivityThroughItsFormSavesItAndItsCardOpensItsEvents() {
        // The company must exist before the form opens so that its spinner has an entry to save.
        long companyId = addCompany("Acme");
        ActivityMyMain main = Robolectric.buildActivity(ActivityMyMain.class).setup().get();
        FragmentMain fragment = (FragmentMain) main.getFragmentManager().findFragmentById(R.id.content_frame);
        // A tap on yesterday's 9:00 slot in the day view.
        fragment.onNewEvenClickListener(at(-1, 9, 0).getTime(), at(-1, 10, 0).getTime());
        ActivityAddCalenderEntity add = follow(main, ActivityAddCalenderEntity.class);

        ((EditText) add.findViewById(R.id.EditText_CalenderEntitySubject)).setText("Kickoff");
        // Stage position 1 is saved as stage 2, as the assertion below expects.
        select((Spinner) add.findViewById(R.id.Spinner_CalenderEntityStage), 1);
        pickDate(add, at(0, 0, 0));
        pickTime(add, R.id.TextView_ST, 14, 30);
        pickTime(add, R.id.TextView_ET, 16, 45);
        add.findViewById(R.id.TextView_CalenderEntityColor).performClick();
        AlertDialog colour = latestDialog();
        // The click below taps the third swatch of the first row, PALETTE[2] = 0xFF9C27B0, which
        // is the colour asserted after saving.
        LinearLayout palette = (LinearLayout) colour.findViewById(R.id.LinearLayout_ColorPicker_Palette);
        ((ViewGroup) palette.getChildAt(0)).getChildAt(2).performClick();
        press(colour, DialogInterface.BUTTON_POSITIVE);
        ((CheckBox) add.findViewById(R.id.CHK_Important)).setChecked(true);
        // On this form, Button_CompanyAdd is the save button. A valid save finishes the screen.
        add.findViewById(R.id.Button_CompanyAdd).performClick();

        assertTrue(add.isFinishing());
        List<CalenderEntity> all = db().getAllCalenderEntity();
        assertEquals(1, all.size());
        CalenderEntity ce = all.get(0);
        assertEquals("Kickoff", ce.Subject);
        assertEquals(companyId, ce.Company);
        assertEquals(2, ce.Stage);
        // The day comes from pickDate and the times from the two pickTime calls, giving today
        // 14:30 to 16:45.
        assertEquals(at(0, 14, 30).getTime(), ce.StartDate);
        assertEquals(at(0, 16, 45).getTime(), ce.EndDate);
        assertEquals(0xFF9C27B0, ce.Color);
        assertEquals(1, ce.Important);

        // A fresh main screen shows today's day view, where the card's text is "subject -
        // company".
        ActivityMyMain again = Robolectric.buildActivity(ActivityMyMain.class).setup().get();
        View cardView = onlyView(again, "Kickoff - Acme");
        while (cardView.getId() != R.id.Calendar_Entity_View_MainView)
            cardView = (View) cardView.getParent();
        // Clicking the card's root view must start the events screen with the activity's and the
        // company's IDs.
        cardView.performClick();
        Intent open = shadowOf(again).getNextStartedActivity();
        assertEquals(ActivityEvents.class.getName(), open.getComponent().getClassName());
        assertEquals(ce.ID, open.getLongExtra("CalenderEntity_ID", 0));
        assertEquals(companyId, open.getLongExtra("Company_ID", 0));
    }

    @Test
    public void saveWithEmptySubjectOrUnsetSpinnerShowsTheAlertAndSavesNothing() {
        addCompany("Acme");
        ActivityAddCalenderEntity add = Robolectric.buildActivity(ActivityAddCalenderEntity.class).setup().get();

        // Saving a blank form must show the required-fields alert.
        add.findViewById(R.id.Button_CompanyAdd).performClick();
        assertEquals(alertText(), shadowOf(latestDialog()).getMessage().toString());

        // Clears the first alert, so the check below can only pass on a new one.
        ShadowDialog.reset();
        ((EditText) add.findViewById(R.id.EditText_CalenderEntitySubject)).setText("Kickoff");
        Spinner stage = (Spinner) add.findViewById(R.id.Spinner_CalenderEntityStage);
        // With a subject present, the second-to-last stage entry still counts as not chosen, so
        // the alert must appear again.
        select(stage, stage.getCount() - 2);
        add.findViewById(R.id.Button_CompanyAdd).performClick();
        assertEquals(alertText(), shadowOf(latestDialog()).getMessage().toString());

        // Neither attempt may close the form or write a row.
        assertFalse(add.isFinishing());
        assertEquals(0, db().getAllCalenderEntity().size());
    }

    @Test
    public void lastSpinnerEntriesOpenTheAddCompanyAndAddStageScreens() {
        addCompany("Acme");
        ActivityAddCalenderEntity add = Robolectric.buildActivity(ActivityAddCalenderEntity.class).setup().get();

        Spinner company = (Spinner) add.findViewById(R.id.Spinner_CalenderEntityCompany);
        // The last entry opens the add screen, and the spinner must fall back to the entry before
        // it so that it is not left on the add entry.
        select(company, company.getCount() - 1);
        follow(add, ActivityAddComapny.class);
        assertEquals(company.getCount() - 2, company.getSelectedItemPosition());

        Spinner stage = (Spinner) add.findViewById(R.id.Spinner_CalenderEntityStage);
        select(stage, stage.getCount() - 1);
        follow(add, ActivityAddCalendarEntityStage.class);
        assertEquals(stage.getCount() - 2, stage.getSelectedItemPosition());
    }

    @Test
    public void editFormKeepsItsChangesAndChoicesWhenTheAddCompanyScreenReturns() {
        // A second company means that keeping Acme after the round trip is a real choice and not
        // the only option.
        addCompany("Aardvark");
        seedActivity();
        ActivityController<ActivityAddCalenderEntity> controller = editForm();
        ActivityAddCalenderEntity edit = controller.get();

        ((EditText) edit.findViewById(R.id.EditText_CalenderEntitySubject)).setText("Big deal");
        // Changes the start to tomorrow 15:00. Both this edit and the subject must survive the
        // detour.
        pickTime(edit, R.id.TextView_ST, 15, 0);
        Spinner company = (Spinner) edit.findViewById(R.id.Spinner_CalenderEntityCompany);
        select(company, company.getCount() - 1);
        follow(edit, ActivityAddComapny.class);
        // Walks the form through the lifecycle of being covered and then returned to without
        // rebuilding it, as when the add-company screen closes.
        controller.pause().stop().restart().start().resume();
        idle();
        // The selection made before the detour, Acme from the seeded row, must still be shown.
        assertEquals("Acme", company.getSelectedItem());
        edit.findViewById(R.id.Button_CompanyAdd).performClick();

        CalenderEntity ce = db().getCalendarEntityByID(entityId);
        assertEquals("Big deal", ce.Subject);
        assertEquals(at(1, 15, 0).getTime(), ce.StartDate);
        assertEquals(companyId, ce.Company);
        // Colour is not touched on the form, so it must keep its seeded value.
        assertEquals(0xFF445566, ce.Color);
    }

    @Test
    public void endTimeBeforeTheStartMovesTheStartBackByTheOldLength() {
        seedActivity();
        ActivityAddCalenderEntity edit = editForm().get();

        // The seeded slot is 10:00-11:00. An end of 9:00 lies before the start, so the start moves
        // back by the old length of 1 hour to 8:00.
        pickTime(edit, R.id.TextView_ET, 9, 0);
        edit.findViewById(R.id.Button_CompanyAdd).performClick();

        CalenderEntity ce = db().getCalendarEntityByID(entityId);
        assertEquals(at(1, 8, 0).getTime(), ce.StartDate);
        assertEquals(at(1, 9, 0).getTime(), ce.EndDate);
    }

    // Job 2

    @Test
    public void eventsScreenShowsTheHeaderAndNextAndLoggedEvents() {
        seedActivity();
        addEvent("Call back", 1, "");
        addEvent("Met", 0, "Agreed");

        ActivityEvents events = openEvents();

        // The header shows the subject, the company and the stage name, each exactly once.
        onlyView(events, "Deal");
        onlyView(events, "Acme");
        onlyView(events, "Initial");
        View next = card(events, "Call back");
        // A next event's card offers the convert button. A logged card hides it but keeps the
        // space, so INVISIBLE rather than GONE is expected.
        assertEquals(View.VISIBLE, next.findViewById(R.id.Button_EventRow_ConvertToLogged).getVisibility());
        View logged = card(events, "Met");
        assertEquals("Agreed", ((TextView) logged.findViewById(R.id.TextView_EventRow_Result)).getText().toString());
        assertEquals(View.INVISIBLE, logged.findViewById(R.id.Button_EventRow_ConvertToLogged).getVisibility());
        assertEquals("Bob", ((TextView) logged.findViewById(R.id.TextView_EventRow_Contact)).getText().toString());
    }

    @Test
    public void eventsScreenOfAnActivityWhoseStageWasDeletedShowsUnknown() {
        seedActivity();
        // Removes the stage that the seeded activity points to.
        db().deleteCalendarEntityStage(1L);

        // The header must then fall back to "Unknown" instead of a stage name.
        onlyView(openEvents(), "Unknown");
    }

    @Test
    public void editMenuOpensTheFormWithTheActivityAndDoneUpdatesIt() {
        seedActivity();
        ActivityEvents events = openEvents();

        // The edit menu item must start the form for this activity.
        shadowOf(events).clickMenuItem(R.id.action_EditCalendarEntity);
        ActivityAddCalenderEntity edit = follow(events, ActivityAddCalenderEntity.class);
        EditText subject = (EditText) edit.findViewById(R.id.EditText_CalenderEntitySubject);
        assertEquals("Deal", subject.getText().toString());
        // The form arrives filled from the stored row, including its Important flag.
        assertTrue(((CheckBox) edit.findViewById(R.id.CHK_Important)).isChecked());
        subject.setText("Big deal");
        edit.findViewById(R.id.Button_CompanyAdd).performClick();

        assertTrue(edit.isFinishing());
        CalenderEntity ce = db().getCalendarEntityByID(entityId);
        assertEquals("Big deal", ce.Subject);
        // Only the subject was edited. Stage, company, colour and start must keep their seeded
        // values.
        assertEquals(1, ce.Stage);
        assertEquals(companyId, ce.Company);
        assertEquals(0xFF445566, ce.Color);
        assertEquals(at(1, 10, 0).getTime(), ce.StartDate);
        // One row in total means the save updated the activity and did not insert a new one.
        assertEquals(1, db().getAllCalenderEntity().size());
    }

    @Test
    public void deleteMenuRemovesTheActivityWithItsEventsAndAlarms() {
        seedActivity();
        long next = addEvent("Call back", 1, "");
        long logged = addEvent("Met", 0, "Agreed");
        // Adds a reminder for the next event, so the test can check that alarms are removed too.
        db().addEventAlarm(new EventAlarm(at(1, 9, 0).getTime(), next, 7));
        ActivityEvents events = openEvents();

        shadowOf(events).clickMenuItem(R.id.action_DeleteCalendarEntity);
        // The delete menu item asks for confirmation first, and only the positive button deletes.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertTrue(events.isFinishing());
        // The activity, both its events and the reminder must all be gone afterwards.
        assertNull(db().getCalendarEntityByID(entityId));
        assertNull(db().getEventByID(next));
        assertNull(db().getEventByID(logged));
        assertEquals(0, db().getAllEventAlarms().size());
    }

    @Test
    public void reportMenusSendTheTextAndExcelReportsByEmail() throws Exception {
        seedActivity();
        addEvent("Call back", 1, "");
        addEvent("Met", 0, "Agreed");
        ActivityEvents events = openEvents();

        shadowOf(events).clickMenuItem(R.id.action_CreateReport);
        // The report is sent through a chooser, so the send intent is taken from the chooser's
        // EXTRA_INTENT.
        Intent text = shadowOf(events).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        // The expected subject joins the activity's subject and the company's name: "Report for :
        // Deal_Acme.".
        assertEquals("Report for : Deal_Acme.", text.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = text.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Deal") && body.contains("Call back") && body.contains("Agreed") && body.contains("Bob"));

        shadowOf(events).clickMenuItem(R.id.action_CreateExclReport);
        Intent excel = shadowOf(events).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = excel.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reads the attached spreadsheet file with jxl, following the path in the stream URI.
        Workbook workbook = Workbook.getWorkbook(new File(uri.getPath()));
        Sheet sheet = workbook.getSheet(0);
        assertEquals("Deal", sheet.getName());
        // Three rows: a header row plus one row per event.
        assertEquals(3, sheet.getRows());
        // Column 5 holds a note and column 6 a result. Row 1 is expected to be the next event and
        // row 2 the logged one.
        assertEquals("Call back", sheet.getCell(5, 1).getContents());
        assertEquals("Agreed", sheet.getCell(6, 2).getContents());
    }

    // Job 3

    @Test
    public void addNextEventShiftsTheActivityAndSetsItsReminder() {
        seedActivity();
        ActivityEvents events = openEvents();

        // The button's text is the string with a space on each side, so the exact-match search
        // must include those spaces.
        onlyView(events, " " + events.getString(R.string.Add_Next_Event) + " ").performClick();
        ActivityAddEvent add = follow(events, ActivityAddEvent.class);
        // Type position 2 is saved as type 3, which is asserted below.
        select((Spinner) add.findViewById(R.id.Spinner_EventType), 2);
        pickDate(add, at(2, 0, 0));
        // The picked start is two days out at 9:15. The assertions expect an end of 10:15, one
        // hour later.
        pickTime(add, R.id.TextView_ST, 9, 15);
        ((EditText) add.findViewById(R.id.EditText_EventNote)).setText("Visit");
        ((CheckBox) add.findViewById(R.id.CHK_Shift_The_CE)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.CHK_Add_Notification)).setChecked(true);
        // With a start of 9:15, the test expects shift position 7 to put the reminder at 8:15, 60
        // minutes earlier.
        select((Spinner) add.findViewById(R.id.SP_ShiftTime), 7);
        add.findViewById(R.id.Button_EventAdd).performClick();

        assertTrue(add.isFinishing());
        List<Event> saved = db().getAllEventsByCalendarEntity(entityId, true);
        assertEquals(1, saved.size());
        Event ev = saved.get(0);
        assertEquals(3, ev.Type);
        assertEquals(contactId, ev.Contact);
        assertEquals("Visit", ev.Note);
        assertEquals(at(2, 9, 15).getTime(), ev.StartDate);
        assertEquals(at(2, 10, 15).getTime(), ev.EndDate);
        CalenderEntity ce = db().getCalendarEntityByID(entityId);
        // With the shift box checked, the activity moves to the event's slot.
        assertEquals(at(2, 9, 15).getTime(), ce.StartDate);
        assertEquals(at(2, 10, 15).getTime(), ce.EndDate);

        EventAlarm alarm = db().getEventAlarmByEvent(ev.ID);
        assertEquals(at(2, 8, 15).getTime(), alarm.StartDate);
        assertEquals(7, alarm.ShiftMins_Position);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) add.getSystemService(Activity.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getScheduledAlarms().get(0);
        // The alarm manager must hold exactly one alarm, set for the reminder's time.
        assertEquals(at(2, 8, 15).getTimeInMillis(), scheduled.triggerAtTime);
        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(EventAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // The alarm's pending intent must target EventAlarmReceiver and carry the reminder row's
        // ID.
        assertEquals(alarm.ID, fired.getLongExtra("EVENT_ALARM_ID", 0));
    }

    @Test
    public void logEventStoresItsResultAndLeavesTheActivityDates() {
        seedActivity();
        ActivityEvents events = openEvents();

        onlyView(events, " " + events.getString(R.string.Log_Event) + " ").performClick();
        ActivityAddEvent add = follow(events, ActivityAddEvent.class);
        // In log mode the form shows the result field and hides the shift option.
        assertEquals(View.VISIBLE, add.findViewById(R.id.LL_Result_Layout).getVisibility());
        assertEquals(View.INVISIBLE, add.findViewById(R.id.Shift_CE_Layout).getVisibility());
        // The day stays tomorrow, so an 8:00 start is expected to give 8:00-9:00.
        pickTime(add, R.id.TextView_ST, 8, 0);
        ((EditText) add.findViewById(R.id.EditText_EventResult)).setText("Agreed");
        add.findViewById(R.id.Button_EventAdd).performClick();

        List<Event> saved = db().getAllEventsByCalendarEntity(entityId, false);
        assertEquals(1, saved.size());
        assertEquals("Agreed", saved.get(0).Result);
        assertEquals(1, saved.get(0).Type);
        assertEquals(at(1, 8, 0).getTime(), saved.get(0).StartDate);
        // The type was not picked, so the first entry, type 1, is expected.
        assertEquals(at(1, 9, 0).getTime(), saved.get(0).EndDate);
        assertNull(db().getEventAlarmByEvent(saved.get(0).ID));
        // Logging an event must not move the activity, which stays at 10:00.
        assertEquals(at(1, 10, 0).getTime(), db().getCalendarEntityByID(entityId).StartDate);
    }

    @Test
    public void editFromACardLoadsTheEventAndItsReminderAndSavesChanges() {
        seedActivity();
        long id = addEvent("Call back", 1, "");
        db().addEventAlarm(new EventAlarm(at(1, 9, 0).getTime(), id, 7));
        ActivityEvents events = openEvents();

        // The card's edit button must open the form filled from that event.
        card(events, "Call back").findViewById(R.id.Button_EventRow_Edit).performClick();
        ActivityAddEvent edit = follow(events, ActivityAddEvent.class);
        CheckBox remind = (CheckBox) edit.findViewById(R.id.CHK_Add_Notification);
        assertTrue(remind.isChecked());
        // The stored reminder's position, 7, must come back into the spinner, with the box
        // checked.
        assertEquals(7, ((Spinner) edit.findViewById(R.id.SP_ShiftTime)).getSelectedItemPosition());
        assertEquals("Bob", ((Spinner) edit.findViewById(R.id.Spinner_EventContact)).getSelectedItem());
        EditText note = (EditText) edit.findViewById(R.id.EditText_EventNote);
        assertEquals("Call back", note.getText().toString());
        note.setText("Call again");
        // The start moves to 15:00 on the same day. With the shift box checked, the activity's end
        // is expected to become 16:00.
        pickTime(edit, R.id.TextView_ST, 15, 0);
        ((CheckBox) edit.findViewById(R.id.CHK_Shift_The_CE)).setChecked(true);
        // Unchecking the reminder must delete the stored reminder on save.
        remind.setChecked(false);
        edit.findViewById(R.id.Button_EventAdd).performClick();

        assertTrue(edit.isFinishing());
        Event ev = db().getEventByID(id);
        assertEquals("Call again", ev.Note);
        // Editing must keep the event a next event and keep its contact.
        assertEquals(1, ev.IsNextEvent);
        assertEquals(contactId, ev.Contact);
        assertEquals(at(1, 15, 0).getTime(), ev.StartDate);
        assertEquals(at(1, 16, 0).getTime(), db().getCalendarEntityByID(entityId).EndDate);
        assertNull(db().getEventAlarmByEvent(id));
    }

    @Test
    public void lastEventSpinnerEntriesOpenTheAddEventTypeAndAddContactScreens() {
        seedActivity();
        ActivityEvents events = openEvents();
        onlyView(events, " " + events.getString(R.string.Add_Next_Event) + " ").performClick();
        ActivityAddEvent add = follow(events, ActivityAddEvent.class);

        Spinner type = (Spinner) add.findViewById(R.id.Spinner_EventType);
        // As on the activity form, the last entry opens an add screen and the selection falls back
        // one place.
        select(type, type.getCount() - 1);
        follow(add, ActivityAddEventType.class);
        assertEquals(type.getCount() - 2, type.getSelectedItemPosition());

        Spinner contact = (Spinner) add.findViewById(R.id.Spinner_EventContact);
        select(contact, contact.getCount() - 1);
        follow(add, ActivityAddContact.class);
        assertEquals(contact.getCount() - 2, contact.getSelectedItemPosition());
    }

    // Job 4

    @Test
    public void deleteOnACardRemovesTheEventAndItsCard() {
        seedActivity();
        long id = addEvent("Call back", 1, "");
        ActivityEvents events = openEvents();

        // The delete button asks for confirmation first, and the positive button deletes.
        card(events, "Call back").findViewById(R.id.Button_EventRow_Delete).performClick();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertNull(db().getEventByID(id));
        // The card must also leave the on-screen list without the screen being rebuilt.
        assertEquals(0, viewsWithText(events.getWindow().getDecorView(), "Call back").size());
    }

    @Test
    public void convertToLoggedStoresTheResultAndUpdateAndAddOpensANewNextEvent() {
        seedActivity();
        long first = addEvent("Call back", 1, "");
        long second = addEvent("Send offer", 1, "");
        ActivityEvents events = openEvents();

        card(events, "Call back").findViewById(R.id.Button_EventRow_ConvertToLogged).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.Fragment_EnterResult_TV_Result)).setText("Agreed");
        // The positive button stores the typed result and turns the event into a logged one.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Event ev = db().getEventByID(first);
        assertEquals(0, ev.IsNextEvent);
        assertEquals("Agreed", ev.Result);
        // The card is found again after the refresh and now hides its convert button.
        assertEquals(View.INVISIBLE, card(events, "Call back").findViewById(R.id.Button_EventRow_ConvertToLogged).getVisibility());

        card(events, "Send offer").findViewById(R.id.Button_EventRow_ConvertToLogged).performClick();
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.Fragment_EnterResult_TV_Result)).setText("Sent");
        // The negative button also stores the result and logs the event, and it then opens the
        // form for a new next event.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        ev = db().getEventByID(second);
        assertEquals(0, ev.IsNextEvent);
        assertEquals("Sent", ev.Result);
        Intent next = shadowOf(events).getNextStartedActivity();
        assertEquals(ActivityAddEvent.class.getName(), next.getComponent().getClassName());
        // The new form gets Is_Next_Event 1 and the activity's ID under the key
        // "CalendarEntity_ID".
        assertEquals(1, next.getIntExtra("Is_Next_Event", 0));
        assertEquals(entityId, next.getLongExtra("CalendarEntity_ID", 0));
    }

    @Test
    public void callSmsAndEmailOnACardAddressTheContact() {
        seedActivity();
        addEvent("Call back", 1, "");
        ActivityEvents events = openEvents();
        View card = card(events, "Call back");

        card.findViewById(R.id.Button_Call).performClick();
        Intent call = shadowOf(events).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Call and SMS use Bob's stored phone number, 0123.
        assertEquals(Uri.parse("tel:0123"), call.getData());

        card.findViewById(R.id.Button_SMS).performClick();
        Intent sms = shadowOf(events).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals(Uri.parse("sms:0123"), sms.getData());

        card.findViewById(R.id.Button_Email).performClick();
        // Email goes through a chooser, and the send intent inside it must address Bob's stored
        // email.
        Intent email = shadowOf(events).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"bob@acme.test"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
