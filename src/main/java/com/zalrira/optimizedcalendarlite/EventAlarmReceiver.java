package com.zalrira.optimizedcalendarlite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.zalrira.optimizedcalendarlite.Activities.ActivityEvents;
import com.zalrira.optimizedcalendarlite.DBClasses.Company;
import com.zalrira.optimizedcalendarlite.DBClasses.Contact;
import com.zalrira.optimizedcalendarlite.DBClasses.Event;
import com.zalrira.optimizedcalendarlite.DBClasses.EventAlarm;
import com.zalrira.optimizedcalendarlite.DBClasses.EventType;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;

/**
 * Fires when a stored event alarm comes due: posts a notification, optionally vibrates, then
 * deletes the alarm row so the boot receiver will not re-arm it.
 */
public class EventAlarmReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
        SCDBHelper db = new SCDBHelper(context);
        try
        {
        // A missing extra yields 0, which the check below treats as no alarm.
        long EventAlarmID = intent.getLongExtra("EVENT_ALARM_ID",0);
        EventAlarm EA = db.getEventAlarmByID(EventAlarmID);
        
        // Every linked record (event, contact, company, event type) must still exist; if any
        // lookup returns null, nothing is shown and the alarm row is kept.
        if (EA!= null)
        {
        	Event event = db.getEventByID(EA.Event);
        	
        	if (event!= null)
            {
            	Contact con = db.getContactByID(event.Contact);
            	
            	if (con!= null)
                {
            		Company com = db.getCompanyByID(con.Company);
            		
            		if (com!= null)
                    {
            			EventType ET = db.getEventTypeByID(event.Type);
            			
            			if (ET!= null)
            			{
            				if (EventAlarmID!=0)
            				{
            					AddNotification(context, EA.StartDate.getTime(),event.ID, event.CalenderEntity, con.Company, con.Name,com.Name,ET.Name,event.Note);
                		        
            					// Check the Vibration settings before you apply the vibration.
            					if (Util.IsVibrationOn(context))
            					{
	                		        // Get instance of Vibrator from current Context
	                		        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	
	                		        // Vibrate for 1500 milliseconds
	                		        v.vibrate(1500);
            					}
                		        
                		        // The row is deleted only after the notification is posted, so an
                		        // alarm that shows nothing stays stored.
                		        db.deleteEventAlarm(EA.ID);
            				}
            			}
                    }
                }
            }
        }
        }
        finally
        {
        	db.close();
        }
	}
	
	/**
	 * Builds and posts the notification for one event; tapping it opens ActivityEvents with the
	 * calendar entity and company IDs.
	 */
	public void AddNotification(Context context,long whenDate, long Event_ID, long CALENDAR_ENTITY_ID,Long COMPANY_ID, String ContactName,String CompanyName,String EventTypeName,String EventNote)
    {
        // setWhen is called twice, and the later call with whenDate wins, so the notification
        // shows the alarm's start time rather than the moment it was posted.
        Notification.Builder mBuilder = new Notification.Builder(context).setTicker(EventTypeName + ", "+ContactName).setWhen(System.currentTimeMillis()).setContentTitle(EventTypeName + ", "+ContactName).setContentText(" Company : " + CompanyName).setNumber(0).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setAutoCancel(true).setWhen(whenDate).setPriority(Notification.PRIORITY_MAX);
	    
        mBuilder.setSmallIcon(R.drawable.ic_launcher_lite);
        
        // Add the inbox style.
        Notification.InboxStyle inboxStyle = new Notification.InboxStyle(mBuilder);
        inboxStyle.addLine(" Company : " + CompanyName);
        inboxStyle.setBigContentTitle(EventTypeName + ", "+ContactName);
        inboxStyle.setSummaryText(EventNote);
        
        // Attach the inbox style to the notification.
        mBuilder.setStyle(inboxStyle);
	        
	    // Creates an explicit intent for an Activity in your app
	    Intent resultIntent = new Intent(context, ActivityEvents.class);
	    resultIntent.putExtra("CalenderEntity_ID", CALENDAR_ENTITY_ID);
	    resultIntent.putExtra("Company_ID", COMPANY_ID);
	    
	    // The stack builder object will contain an artificial back stack for the started Activity.
	    // This ensures that navigating backward from the Activity leads out of your application to the Home screen.
	    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
	
	    // Adds the back stack for the Intent (but not the Intent itself)
	    stackBuilder.addParentStack(ActivityEvents.class);
	
	    // Adds the Intent that starts the Activity to the top of the stack
	    stackBuilder.addNextIntent(resultIntent);
	    // The request code is the calendar entity ID, so with FLAG_UPDATE_CURRENT notifications
	    // for the same entity share one PendingIntent, and the latest extras overwrite the earlier
	    // ones.
	    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent((int)CALENDAR_ENTITY_ID, PendingIntent.FLAG_UPDATE_CURRENT);
	    mBuilder.setContentIntent(resultPendingIntent);
	    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    
	    // The event ID allows updating the notification later on.
	    mNotificationManager.notify((int)Event_ID, mBuilder.build());
    }
}
