/*
 * After the device finishes booting, reads the stored event alarms and schedules wake-up
 * broadcasts to EventAlarmReceiver at their start times, skipping alarms whose event is not found.
 */
package com.zalrira.optimizedcalendarlite;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrira.optimizedcalendarlite.DBClasses.Event;
import com.zalrira.optimizedcalendarlite.DBClasses.EventAlarm;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;

import java.util.List;

public class BootReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// Set the alarm here.
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
		{
			SCDBHelper db = new SCDBHelper(context);

			// Get the all event alarms.
			List<EventAlarm> EAS = db.getAllEventAlarms();

			if (EAS.size()>0)
			{
				// Iterate through the list and set an alarm for each one.
				for (EventAlarm EA : EAS)
				{
					AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					
					Intent Myintent = new Intent(context, EventAlarmReceiver.class);
					
					Event ev = db.getEventByID(EA.Event);
					
					if (ev!= null)
					{
						Myintent.putExtra("EVENT_ALARM_ID", EA.ID);
						
						// The alarm ID serves as the request code, so PendingIntents of different
						// alarms stay apart, since differing extras alone do not distinguish them.
						PendingIntent alarmIntent = PendingIntent.getBroadcast(context,(int) EA.ID, Myintent, 0);
						
						// RTC_WAKEUP uses wall-clock time from StartDate and wakes the device when
						// it fires.
						alarmMgr.set(AlarmManager.RTC_WAKEUP, EA.StartDate.getTime(), alarmIntent);
					}
					
					db.close();
				}
			}
		}
	}
}
