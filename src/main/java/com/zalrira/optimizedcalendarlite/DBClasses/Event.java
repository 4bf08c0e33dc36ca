/*
 * Describes the EVENT table and carries one event row. Column-name constants build the schema, and
 * matching index constants give each column's position in the CREATE statement, from 0 for
 * EVENT_ID up to 8 for EVENT_RESULT. Constructors come in pairs, with and without an id, and each
 * pair sets a larger subset of the fields. Whatever a constructor skips keeps its Java default: 0
 * for the longs and IsNextEvent, null for Note and Result.
 */
package com.zalrira.optimizedcalendarlite.DBClasses;

import android.util.Log;

import java.util.Date;

public class Event {

    // Table columns
    public static final String TABLE_NAME = "EVENT";
    public static final String COLUMN_ID = "EVENT_ID";
    public static final String COLUMN_TYPE= "EVENT_TYPE";
    public static final String COLUMN_START_DATE = "EVENT_START_DATE";
    public static final String COLUMN_END_DATE = "EVENT_END_DATE";
    public static final String COLUMN_CALENDER_ENTITY = "EVENT_CALENDER_ENTITY";
    public static final String COLUMN_CONTACT = "EVENT_CONTACT";
    public static final String COLUMN_NOTE= "EVENT_NOTE";
    public static final String COLUMN_IS_NEXT_EVENT= "IS_NEXT_EVENT";
    public static final String COLUMN_RESULT= "EVENT_RESULT";

    //Columns index
    public static final int COLUMN_ID_INDEX= 0;
    public static final int COLUMN_TYPE_INDEX= 1;
    public static final int COLUMN_START_DATE_INDEX= 2;
    public static final int COLUMN_END_DATE_INDEX = 3;
    public static final int COLUMN_CALENDER_ENTITY_INDEX = 4;
    public static final int COLUMN_CONTACT_INDEX = 5;
    public static final int COLUMN_NOTE_INDEX= 6;
    public static final int COLUMN_IS_NEXT_EVENT_INDEX= 7;
    public static final int COLUMN_RESULT_INDEX= 8;

    //columns properties
    public long ID;
    public long Type;
    public Date StartDate;
    public Date EndDate;
    public long CalenderEntity;
    public long Contact;
    public String Note;
    public String Result;

    /**
     * Stored as an int to match its INTEGER column; the constructors store whatever value they
     * receive, with no range check.
     */
    public int IsNextEvent;

    /**
     * Logs the statement under tag SQL before returning it. The start and end columns are declared
     * as Date, which SQLite's affinity rules map to NUMERIC. The declaration alone does not fix
     * how a java.util.Date is written into them.
     */
    public static String getTableSQLCreateSyntax(){
        String SS=("CREATE TABLE "
                + TABLE_NAME
                + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_TYPE + " INTEGER,"
                + COLUMN_START_DATE + " Date,"
                + COLUMN_END_DATE + " Date,"
                + COLUMN_CALENDER_ENTITY + " INTEGER,"
                + COLUMN_CONTACT + " INTEGER,"
                + COLUMN_NOTE + " TEXT,"
                + COLUMN_IS_NEXT_EVENT + " INTEGER,"
                + COLUMN_RESULT + " TEXT "
                + ")");
        Log.d("SQL",SS);
        return SS;

    }
    /**
     * IF EXISTS keeps the drop from failing when the table has not been created yet.
     */
    public static String getTableSQLDropSyntax(){
        return ("DROP TABLE IF EXISTS " + TABLE_NAME );
    }

    /**
     * ID stays at 0 here, and Contact, Note and Result keep their defaults of 0 and null.
     */
    public Event(long type, Date startDate, Date endDate, long calenderEntity, int isNextEvent) {
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        IsNextEvent = isNextEvent;
    }

    public Event(long id,long type, Date startDate, Date endDate, long calenderEntity, int isNextEvent) {
        ID = id;
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        IsNextEvent = isNextEvent;
    }


    public Event(long type, Date startDate, Date endDate, long calenderEntity, long contact, int isNextEvent) {
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        Contact = contact;
        IsNextEvent = isNextEvent;
    }

    public Event(long id,long type, Date startDate, Date endDate, long calenderEntity, long contact, int isNextEvent) {
        ID = id;
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        Contact = contact;
        IsNextEvent = isNextEvent;
    }

    public Event(long type, Date startDate, Date endDate, long calenderEntity, long contact, String note, int isNextEvent) {
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        Contact = contact;
        Note = note;
        IsNextEvent = isNextEvent;
    }

    public Event(long id,long type, Date startDate, Date endDate, long calenderEntity, long contact, String note, int isNextEvent) {
        ID = id;
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        Contact = contact;
        Note = note;
        IsNextEvent = isNextEvent;
    }

    /**
     * This pair of constructors is the only one that sets Result; the other three pairs leave it
     * null.
     */
    public Event(long type, Date startDate, Date endDate, long calenderEntity, long contact, String note, int isNextEvent, String result) {
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        Contact = contact;
        Note = note;
        IsNextEvent = isNextEvent;
        Result = result;
    }

    public Event(long id,long type, Date startDate, Date endDate, long calenderEntity, long contact, String note, int isNextEvent, String result) {
        ID = id;
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        Contact = contact;
        Note = note;
        IsNextEvent = isNextEvent;
        Result = result;
    }
}
