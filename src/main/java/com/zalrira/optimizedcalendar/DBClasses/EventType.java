/*
 * Describes the EVENT_TYPE table and holds one of its rows, a name with a color and an optional
 * note; the static methods return the SQL to create and drop the table.
 */
package com.zalrira.optimizedcalendar.DBClasses;

import android.util.Log;

public class EventType {
    public static final String TABLE_NAME = "EVENT_TYPE";
    public static final String COLUMN_ID = "EVENT_TYPE_ID";
    public static final String COLUMN_NAME = "EVENT_TYPE_NAME";
    public static final String COLUMN_COLOR = "EVENT_TYPE_COLOR";
    public static final String COLUMN_NOTE = "EVENT_TYPE_NOTE";

    public long ID;
    public String Name;
    /**
     * Held as an int here, while the table declares the color column as TEXT.
     */
    public int Color;
    public String Note;


    public static String getTableSQLCreateSyntax() {
        String SS = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ","
                + COLUMN_NAME + " TEXT" + ","
                + COLUMN_COLOR + " TEXT" + ","
                + COLUMN_NOTE + " TEXT"
                + ")";
        Log.d("SQL",SS);

        return SS;
    }

    public static String getTableSQLDropSyntax() {
        String SS = "DROP TABLE IF EXISTS " + TABLE_NAME;
        return SS;
    }

    public EventType(String name, int color) {
        Name = name;
        Color = color;
    }

    /**
     * ID is a boxed Long unboxed on assignment, so null throws NullPointerException; the forms
     * without an ID leave it at 0, and those without a note leave Note null.
     */
    public EventType(Long ID, String name, int color) {
        this.ID = ID;
        Name = name;
        Color = color;
    }

    public EventType(String name, int color, String note) {
        Name = name;
        Color = color;
        Note = note;
    }

    public EventType(Long ID, String name, int color, String note) {
        this.ID = ID;
        Name = name;
        Color = color;
        Note = note;
    }
}
