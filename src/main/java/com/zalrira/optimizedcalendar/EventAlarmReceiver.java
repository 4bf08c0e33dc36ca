/*
 * Handles a fired event alarm. It reads the alarm ID from the intent and loads the alarm, its
 * event, the event's contact, the contact's company and the event type, in that order. Only when
 * every lookup succeeds does it post a notification, vibrate if the setting is on, and delete the
 * alarm row, so each alarm is delivered once. AddNotification builds the notification, whose tap
 * opens ActivityEvents filtered to the event's calendar entity and company, with a proper back
 * stack.
 */
package com.zalrira.optimizedcalendar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.zalrira.optimizedcalendar.Activities.ActivityEvents;
import com.zalrira.optimizedcalendar.DBClasses.Company;
import com.zalrira.optimizedcalendar.DBClasses.Contact;
import com.zalrira.optimizedcalendar.DBClasses.Event;
import com.zalrira.optimizedcalendar.DBClasses.EventAlarm;
import com.zalrira.optimizedcalendar.DBClasses.EventType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;

public class EventAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        SCDBHelper db = new SCDBHelper(context);
        // A missing extra gives 0, which matches no alarm or is rejected by the check below.
        long EventAlarmID = intent.getLongExtra("EVENT_ALARM_ID", 0);
        EventAlarm EA = db.getEventAlarmByID(EventAlarmID);
        if (EA != null) {
            Event event = db.getEventByID(EA.Event);
            if (event != null) {
                Contact con = db.getContactByID(event.Contact);
                if (con != null) {
                    Company com = db.getCompanyByID(con.Company);
                    if (com != null) {
                        EventType ET = db.getEventTypeByID(event.Type);
                        if (ET != null) {

                            // Ignores the 0 default, so a broadcast without an ID posts nothing.
                            if (EventAlarmID != 0) {

                                AddNotification(context, EA.StartDate.getTime(), event.ID,
                                        event.CalenderEntity, con.Company, con.Name, com.Name,
                                        ET.Name, event.Note);

                                if (Util.IsVibrationOn(context)) {
                                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                    // Vibrates for 1500 milliseconds.
                                    v.vibrate(1500);
                                }


                                // The alarm row is deleted only after the notification is posted,
                                // so BootReceiver will not schedule it again.
                                db.deleteEventAlarm(EA.ID);
                                db.close();
                            }
                        }
                    }
                }

            }
        }


    }

    /**
     * Builds an expanded inbox-style notification titled with the event type and contact. Its tap
     * intent carries the calendar entity and company IDs for ActivityEvents.
     */
    public void AddNotification(Context context, long whenDate, long Event_ID, long CALENDAR_ENTITY_ID, Long COMPANY_ID,
                                String ContactName, String CompanyName, String EventTypeName, String EventNote) {
        Notification.Builder mBuilder;
        // setWhen is called twice on the builder; the later call wins, so the timestamp shown is
        // the alarm's start time, not the current time.
        mBuilder = new Notification.Builder(context)
                .setTicker(EventTypeName + ", " + ContactName)
                .setWhen(java.lang.System.currentTimeMillis())
                .setContentTitle(EventTypeName + ", " + ContactName)
                .setContentText(" Company : " + CompanyName)
                .setNumber(0)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setWhen(whenDate)
                .setPriority(Notification.PRIORITY_MAX);


        mBuilder.setSmallIcon(R.drawable.ic_launcher_pro);

        // The expanded view shows the company line, repeats the title and uses the event note as
        // summary text.
        Notification.InboxStyle inboxStyle =
                new Notification.InboxStyle(mBuilder);

        inboxStyle.addLine(" Company : " + CompanyName)
                .setBigContentTitle(EventTypeName + ", " + ContactName)
                .setSummaryText(EventNote);


        mBuilder.setStyle(inboxStyle);


        Intent resultIntent = new Intent(context, ActivityEvents.class);
        resultIntent.putExtra("CalenderEntity_ID", CALENDAR_ENTITY_ID);
        resultIntent.putExtra("Company_ID", COMPANY_ID);


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the parent activities of ActivityEvents declared in the manifest, so Back from the
        // opened screen leads up the app hierarchy rather than out of the app.
        stackBuilder.addParentStack(ActivityEvents.class);


        stackBuilder.addNextIntent(resultIntent);
        // The request code is the calendar entity ID, and FLAG_UPDATE_CURRENT is set. For example,
        // two events in entity 7 both use request code 7, so the latest notification's extras
        // replace those in the shared PendingIntent.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        (int) CALENDAR_ENTITY_ID,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );


        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification ID is the event ID, so a later alarm for the same event replaces the
        // earlier notification instead of stacking beside it.
        mNotificationManager.notify((int) Event_ID, mBuilder.build());
    }
}
