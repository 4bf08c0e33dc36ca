/*
 * Describes the EVENTALARM table and holds one of its rows, linking a start date to an event
 * through the integer EVENTAlarm_EVENT column along with a ShiftMins_Position value; the static
 * methods return the create and drop SQL.
 */
package com.zalrira.optimizedcalendar.DBClasses;

import android.util.Log;

import java.util.Date;

public class EventAlarm {
    public static final String TABLE_NAME = "EVENTALARM";
    public static final String COLUMN_ID = "EVENTAlarm_ID";
    public static final String COLUMN_START_DATE = "EVENTAlarm_START_DATE";
    public static final String COLUMN_EVENT = "EVENTAlarm_EVENT";
    public static final String COLUMN_ShiftMins_Position = "EVENTAlarm_ShiftMins_Position";

    /**
     * Zero-based positions that follow the column order in getTableSQLCreateSyntax, so the two
     * must change together.
     */
    public static final int COLUMN_ID_INDEX = 0;
    public static final int COLUMN_START_DATE_INDEX = 1;
    public static final int COLUMN_EVENT_INDEX = 2;
    public static final int COLUMN_ShiftMins_Position_INDEX = 3;

    public long ID;
    public Date StartDate;
    public long Event;
    public int ShiftMins_Position;

    public static String getTableSQLCreateSyntax() {
        String SS = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ","
                + COLUMN_START_DATE + " Date" + ","
                + COLUMN_EVENT + " INTEGER" + ","
                + COLUMN_ShiftMins_Position + " INTEGER "
                + ")";
        Log.d("SQL",SS);
        return SS;
    }

    public static String getTableSQLDropSyntax() {
        String SS = "DROP TABLE IF EXISTS " + TABLE_NAME;
        return SS;
    }

    /**
     * Leaves ID at 0, while the four-argument form also sets it from a primitive long.
     */
    public EventAlarm(Date startDate, long event, int shiftMins_Position) {
        this.StartDate = startDate;
        this.Event = event;
        this.ShiftMins_Position = shiftMins_Position;
    }

    public EventAlarm(long ID, Date startDate, long event, int shiftMins_Position) {
        this.ID = ID;
        this.StartDate = startDate;
        this.Event = event;
        this.ShiftMins_Position = shiftMins_Position;
    }
}
