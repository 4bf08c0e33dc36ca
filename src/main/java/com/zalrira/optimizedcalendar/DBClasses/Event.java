/*
 * Describes the EVENT table and holds one of its rows: column names and their zero-based
 * positions, SQL strings to create and drop the table, and constructors that fill the public
 * fields for several combinations of optional values. Type, CalenderEntity and Contact are integer
 * columns, StartDate and EndDate are declared as Date, and Note and Result are text.
 */
package com.zalrira.optimizedcalendar.DBClasses;

import android.util.Log;

import java.util.Date;

public class Event {
    public static final String TABLE_NAME = "EVENT";
    public static final String COLUMN_ID = "EVENT_ID";
    public static final String COLUMN_TYPE = "EVENT_TYPE";
    public static final String COLUMN_START_DATE = "EVENT_START_DATE";
    public static final String COLUMN_END_DATE = "EVENT_END_DATE";
    public static final String COLUMN_CALENDER_ENTITY = "EVENT_CALENDER_ENTITY";
    public static final String COLUMN_CONTACT = "EVENT_CONTACT";
    public static final String COLUMN_NOTE = "EVENT_NOTE";
    public static final String COLUMN_IS_NEXT_EVENT = "IS_NEXT_EVENT";
    public static final String COLUMN_RESULT = "EVENT_RESULT";

    /**
     * Positions 0 to 8 follow the column order in getTableSQLCreateSyntax, so adding or reordering
     * columns there means renumbering these as well, or a lookup by these indexes picks the wrong
     * column.
     */
    public static final int COLUMN_ID_INDEX = 0;
    public static final int COLUMN_TYPE_INDEX = 1;
    public static final int COLUMN_START_DATE_INDEX = 2;
    public static final int COLUMN_END_DATE_INDEX = 3;
    public static final int COLUMN_CALENDER_ENTITY_INDEX = 4;
    public static final int COLUMN_CONTACT_INDEX = 5;
    public static final int COLUMN_NOTE_INDEX = 6;
    public static final int COLUMN_IS_NEXT_EVENT_INDEX = 7;
    public static final int COLUMN_RESULT_INDEX = 8;


    public long ID;
    public long Type;
    public Date StartDate;
    public Date EndDate;
    public long CalenderEntity;
    public long Contact;
    public String Note;
    public int IsNextEvent;
    public String Result;
    /**
     * Under SQLite the declared type Date is not a storage class; it gives the column NUMERIC
     * affinity, so how StartDate and EndDate are stored depends on the values written in. The
     * statement is logged under the tag SQL before it is returned.
     */
    public static String getTableSQLCreateSyntax() {
        String SS = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ","
                + COLUMN_TYPE + " INTEGER" + ","
                + COLUMN_START_DATE + " Date" + ","
                + COLUMN_END_DATE + " Date" + ","
                + COLUMN_CALENDER_ENTITY + " INTEGER" + ","
                + COLUMN_CONTACT + " INTEGER" + ","
                + COLUMN_NOTE + " TEXT" + ","
                + COLUMN_IS_NEXT_EVENT + " INTEGER" + ","
                + COLUMN_RESULT + " TEXT "
                + ")";
        Log.d("SQL",SS);
        return SS;
    }

    /**
     * IF EXISTS lets this run even when the table has not been created.
     */
    public static String getTableSQLDropSyntax() {
        String SS = "DROP TABLE IF EXISTS " + TABLE_NAME;
        return SS;
    }

    /**
     * Constructors come in pairs, one leaving ID at 0 and one that sets it, here from a primitive
     * long. Fields a constructor does not take keep their defaults: 0 for Contact, null for Note
     * and Result.
     */
    public Event(long type, Date startDate, Date endDate, long calenderEntity, int IsNextEvent) {
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        this.IsNextEvent = IsNextEvent;
    }

    public Event(long ID, long type, Date startDate, Date endDate, long calenderEntity, int IsNextEvent) {
        this.ID = ID;
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        this.IsNextEvent = IsNextEvent;
    }

    public Event(long type, Date startDate, Date endDate, long calenderEntity, long contact, int IsNextEvent) {
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        Contact = contact;
        this.IsNextEvent = IsNextEvent;
    }

    public Event(long ID, long type, Date startDate, Date endDate, long calenderEntity, long contact, int IsNextEvent) {
        this.ID = ID;
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        Contact = contact;
        this.IsNextEvent = IsNextEvent;
    }

    public Event(long type, Date startDate, Date endDate, long calenderEntity, long contact, String note, int IsNextEvent) {
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        Contact = contact;
        Note = note;
        this.IsNextEvent = IsNextEvent;
    }

    public Event(long ID, long type, Date startDate, Date endDate, long calenderEntity, long contact, String note, int IsNextEvent) {
        this.ID = ID;
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        Contact = contact;
        Note = note;
        this.IsNextEvent = IsNextEvent;
    }
    /**
     * Result is set only by this constructor and the one after it, the two forms that set every
     * field.
     */
    public Event(long type, Date startDate, Date endDate, long calenderEntity, long contact, String note, int IsNextEvent, String result) {
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        Contact = contact;
        Note = note;
        this.IsNextEvent = IsNextEvent;
        Result = result;
    }

    public Event(long ID, long type, Date startDate, Date endDate, long calenderEntity, long contact, String note, int IsNextEvent, String result) {
        this.ID = ID;
        Type = type;
        StartDate = startDate;
        EndDate = endDate;
        CalenderEntity = calenderEntity;
        Contact = contact;
        Note = note;
        this.IsNextEvent = IsNextEvent;
        Result = result;
    }
}
