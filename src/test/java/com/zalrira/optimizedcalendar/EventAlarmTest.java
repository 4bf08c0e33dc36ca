/*
 * Exercises the event reminder flow under Robolectric. Company, contact, activity and event rows
 * are written through SCDBHelper, the event's edit form is saved with its reminder box set, and
 * the resulting alarm is then read from or fired through the shadow AlarmManager. Firing is
 * followed by draining the main looper so the receiver runs; after that the shadow notification
 * and vibrator services and the database are checked. The fields hold the seeded row IDs, so
 * seedEvent must run before saveWithReminder, which passes those IDs on in its intent.
 */
package com.zalrira.optimizedcalendar;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.zalrira.optimizedcalendar.Activities.ActivityAddEvent;
import com.zalrira.optimizedcalendar.Activities.ActivityEvents;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventAlarmTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * IDs of the seeded company, contact and activity. They stay zero until the first seedEvent
     * call and start at zero again in each test, because JUnit builds a fresh instance for every
     * test method.
     */
    long companyId;
    long contactId;
    long entityId;

    /**
     * Builds a new helper for each call, always on the same application context.
     */
    private SCDBHelper db() {
        return new SCDBHelper(app);
    }

    /**
     * Returns tomorrow at the given local hour and minute, with seconds and milliseconds zeroed.
     * For example, tomorrowAt(10, 0) called today at 15:42:17 gives tomorrow at 10:00:00.000. The
     * zeroing lets separate calls compare equal in assertEquals.
     */
    private static Date tomorrowAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Company Acme, contact Bob, activity "Deal" tomorrow 10:00-11:00; returns a next Call event with Bob. */
    private long seedEvent(String note) {
        // Seeds the company, contact and activity only on the first call, so a second event in the
        // same test shares them.
        if (entityId == 0) {
            companyId = db().addCompany(new Company("Acme", 1, "", "", "", "", 0xFF112233));
            contactId = db().addContact(new Contact("Bob", companyId, "", "0123", "bob@acme.test", ""));
            entityId = db().addCalenderEntity(new CalenderEntity("Deal", tomorrowAt(10, 0), tomorrowAt(11, 0), companyId, 1, "", 0xFF445566, 0));
        }
        // Each call adds a further event with the same times, activity and contact, so events
        // differ only by their note.
        return db().addEvent(new Event(1, tomorrowAt(10, 0), tomorrowAt(11, 0), entityId, contactId, note, 1, ""));
    }

    /** Opens the event's edit form as its card's Edit button does, sets the reminder box and saves. */
    private void saveWithReminder(long eventId, boolean remind) {
        // The extras mirror what the card's Edit button sends: EDIT mode, the event ID and the
        // shared company and activity IDs.
        Intent intent = new Intent(app, ActivityAddEvent.class);
        intent.putExtra("ACTION", "EDIT");
        intent.putExtra("EVENT_ID", eventId);
        intent.putExtra("Company_ID", companyId);
        intent.putExtra("CalendarEntity_ID", entityId);
        intent.putExtra("Is_Next_Event", 1);
        // setup() drives the activity through its creation and resume callbacks, so its views
        // exist before the checkbox is set.
        ActivityAddEvent edit = Robolectric.buildActivity(ActivityAddEvent.class, intent).setup().get();
        ((CheckBox) edit.findViewById(R.id.CHK_Add_Notification)).setChecked(remind);
        edit.findViewById(R.id.Button_EventAdd).performClick();
        // A finishing activity shows that the save went through.
        assertTrue(edit.isFinishing());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Collects the EVENT_ALARM_ID extra of every pending alarm, reading 0 for an alarm whose
     * intent lacks it.
     */
    private List<Long> scheduledAlarmIds() {
        List<Long> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms())
            ids.add(shadowOf(a.operation).getSavedIntent().getLongExtra("EVENT_ALARM_ID", 0));
        return ids;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private long vibratedMillis() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    /**
     * Fails unless exactly one alarm is pending, then fires it. It drains the main looper so the
     * resulting broadcast is handled before the caller asserts.
     */
    private void fireOnlyAlarm() {
        assertEquals(1, alarms().getScheduledAlarms().size());
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firedReminderPostsANotificationThatOpensTheActivityVibratesAndDeletesTheRow() {
        long eventId = seedEvent("Call back");
        saveWithReminder(eventId, true);
        // Saving with the reminder on stores an alarm row for the event. Its ID is kept so the
        // test can check that firing deletes the row.
        long alarmId = db().getEventAlarmByEvent(eventId).ID;

        fireOnlyAlarm();

        // The notification is posted under the event ID cast to int. Its title joins the event
        // type and contact names, and its time is the event start.
        Notification n = notifications().getNotification((int) eventId);
        assertNotNull(n);
        assertEquals("Call, Bob", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(tomorrowAt(10, 0).getTime(), n.when);
        // 1500 is the vibration length the shadow vibrator records when vibration has not been
        // switched off.
        assertEquals(1500, vibratedMillis());
        assertNull(db().getEventAlarmByID(alarmId));

        // The content intent can hold several intents, and the last one is checked as the screen
        // that opens. Building ActivityEvents from that intent must select the seeded activity and
        // company.
        Intent[] tap = shadowOf(n.contentIntent).getSavedIntents();
        Intent open = tap[tap.length - 1];
        assertEquals(ActivityEvents.class.getName(), open.getComponent().getClassName());
        ActivityEvents events = Robolectric.buildActivity(ActivityEvents.class, open).setup().get();
        assertEquals(entityId, events.selected_calendarEntity_ID);
        assertEquals(companyId, events.selected_company_ID);
    }

    @Test
    public void firedReminderDoesNotVibrateWhenVibrationIsOff() {
        // commit() writes the preference synchronously, so the receiver already sees vibration
        // switched off when the alarm fires.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_vibration", false).commit();
        long eventId = seedEvent("Call back");
        saveWithReminder(eventId, true);

        fireOnlyAlarm();

        assertNotNull(notifications().getNotification((int) eventId));
        assertEquals(0, vibratedMillis());
    }

    @Test
    public void alarmLeftOverFromAnEditedReminderPostsNothing() {
        long eventId = seedEvent("Call back");
        saveWithReminder(eventId, true);
        // The first alarm is kept before the second save gives the event a new current alarm row.
        // Firing this older alarm must neither post a notification nor delete the current row.
        ShadowAlarmManager.ScheduledAlarm first = alarms().getScheduledAlarms().get(0);
        saveWithReminder(eventId, true);
        long current = db().getEventAlarmByEvent(eventId).ID;

        alarms().fireAlarm(first);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, notifications().size());
        assertNotNull(db().getEventAlarmByID(current));
    }

    @Test
    public void bootRearmsEveryStoredAlarmWhoseEventStillExists() {
        // The second event is deleted before alarm rows for both events are stored directly,
        // without scheduling anything.
        long kept = seedEvent("Call back");
        long gone = seedEvent("Send offer");
        db().deleteEvent(gone);
        long keptAlarm = db().addEventAlarm(new EventAlarm(tomorrowAt(9, 0), kept, 7));
        db().addEventAlarm(new EventAlarm(tomorrowAt(9, 30), gone, 5));

        // After the boot broadcast is delivered, only the row whose event still exists is rearmed.
        // It is scheduled as an RTC_WAKEUP alarm at the row's stored time, aimed at
        // EventAlarmReceiver and carrying the row ID.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm a = alarms().getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, a.type);
        assertEquals(tomorrowAt(9, 0).getTime(), a.triggerAtTime);
        Intent fires = shadowOf(a.operation).getSavedIntent();
        assertEquals(EventAlarmReceiver.class.getName(), fires.getComponent().getClassName());
        assertEquals(keptAlarm, fires.getLongExtra("EVENT_ALARM_ID", 0));
    }

    @Test
    public void cancellingOneEventsReminderLeavesAnotherEventsReminderSet() {
        // B's reminder is saved first, so its alarm row is created before A's.
        long a = seedEvent("Call back");
        long b = seedEvent("Send offer");
        saveWithReminder(b, true);
        saveWithReminder(a, true);
        // Event A's ID equals the ID of event B's alarm row.
        assertEquals(a, db().getEventAlarmByEvent(b).ID);
        long bAlarm = db().getEventAlarmByEvent(b).ID;

        // Turning off A's reminder must remove A's row and cancel only A's alarm. The alarm
        // carrying B's row ID must survive, even though that ID equals A's event ID.
        saveWithReminder(a, false);

        assertNull(db().getEventAlarmByEvent(a));
        List<Long> left = scheduledAlarmIds();
        assertEquals(1, left.size());
        assertEquals(bAlarm, (long) left.get(0));
    }
}
