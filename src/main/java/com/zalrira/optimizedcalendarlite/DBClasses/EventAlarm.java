/*
 * Describes the EVENTALARM table and holds one alarm row, tying a start date to an event through
 * the Event field. Index constants 0 to 3 follow the column order of the CREATE statement, so the
 * two must change together.
 */
package com.zalrira.optimizedcalendarlite.DBClasses;

import android.util.Log;

import java.util.Date;

public class EventAlarm {
    public static final String TABLE_NAME = "EVENTALARM";
    public static final String COLUMN_ID= "EVENTAlarm_ID";
    public static final String COLUMN_START_DATE= "EVENTAlarm_START_DATE";
    public static final String COLUMN_EVENT= "EVENTAlarm_EVENT";
    public static final String COLUMN_ShiftMins_Position= "EVENTAlarm_ShiftMins_Position";


    public static final int COLUMN_ID_INDEX= 0;
    public static final int COLUMN_START_DATE_INDEX= 1;
    public static final int COLUMN_EVENT_INDEX= 2;
    public static final int COLUMN_ShiftMins_Position_INDEX= 3;


    public long ID;
    public Date StartDate;
    public long Event;
    public int ShiftMins_Position;

    /**
     * Logs the built statement under tag SQL. StartDate's column is declared Date, which gets
     * NUMERIC affinity in SQLite.
     */
    public static String getTableSQLCreateSyntax(){
        String SS=("CREATE TABLE "
                + TABLE_NAME
                + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_START_DATE + " Date,"
                + COLUMN_EVENT + " INTEGER,"
                + COLUMN_ShiftMins_Position + " INTEGER "
                + ")");
        Log.d("SQL",SS);
        return SS;

    }
    /**
     * IF EXISTS avoids an error when the table is absent.
     */
    public static String getTableSQLDropSyntax(){
        return ("DROP TABLE IF EXISTS " + TABLE_NAME );
    }

    /**
     * Leaves ID at 0; the four-argument constructor below is the one that sets it.
     */
    public EventAlarm(Date startDate, long event, int shiftMins_Position) {
        StartDate = startDate;
        Event = event;
        ShiftMins_Position = shiftMins_Position;
    }

    public EventAlarm(long id, Date startDate, long event, int shiftMins_Position) {
        ID = id;
        StartDate = startDate;
        Event = event;
        ShiftMins_Position = shiftMins_Position;
    }
}
