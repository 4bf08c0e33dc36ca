/*
 * After the device finishes booting, registers an alarm again for every stored event alarm whose
 * event still exists, because AlarmManager alarms do not survive a reboot.
 */
package com.zalrira.optimizedcalendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrira.optimizedcalendar.DBClasses.Event;
import com.zalrira.optimizedcalendar.DBClasses.EventAlarm;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;

import java.util.List;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        // Only the boot-completed broadcast is handled; other actions are ignored.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

            SCDBHelper db = new SCDBHelper(context);
            List<EventAlarm> EAS = db.getAllEventAlarms();

            if (EAS.size() > 0) {

                for (EventAlarm EA : EAS) {

                    AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent Myintent = new Intent(context, EventAlarmReceiver.class);

                    Event ev = db.getEventByID(EA.Event);

                    if (ev != null) {
                        Myintent.putExtra("EVENT_ALARM_ID", EA.ID);
                        // Uses the alarm ID as the request code, so each alarm gets its own
                        // PendingIntent. EventAlarmReceiver reads EVENT_ALARM_ID back.
                        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, (int) EA.ID, Myintent, 0);
                        // RTC_WAKEUP uses wall-clock time and wakes the device; a start time
                        // already in the past fires right away.
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, EA.StartDate.getTime(), alarmIntent);
                    }

                    db.close();
                }
            }

        }
    }
}
