/*
 * Describes the EVENT_TYPE table and holds one row of it: a name, a color int and a note. Static
 * methods return the create and drop statements built from the column constants.
 */
package com.zalrira.optimizedcalendarlite.DBClasses;

import android.util.Log;

public class EventType {
    public static final String TABLE_NAME = "EVENT_TYPE";
    public static final String COLUMN_ID= "EVENT_TYPE_ID";
    public static final String COLUMN_NAME= "EVENT_TYPE_NAME";
    public static final String COLUMN_COLOR= "EVENT_TYPE_COLOR";
    public static final String COLUMN_NOTE= "EVENT_TYPE_NOTE";


    public long ID;
    public String Name;
    public int Color;
    public String Note;


    /**
     * Logs the statement under tag SQL on every call.
     */
    public static String getTableSQLCreateSyntax(){
        String SS=("CREATE TABLE "
                + TABLE_NAME
                + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME + " TEXT,"
                + COLUMN_COLOR + " TEXT,"
                + COLUMN_NOTE + " TEXT)");
        Log.d("SQL",SS);
        return SS;
    }

    public static String getTableSQLDropSyntax(){
        return ("DROP TABLE IF EXISTS " + TABLE_NAME );
    }

    public EventType(String name, int color) {
        Name = name;
        Color = color;
    }

    /**
     * A null id throws NullPointerException when it is unboxed into the long ID. Constructors
     * without an id leave ID at 0, and Note stays null unless given.
     */
    public EventType(Long id,String name, int color) {

        ID = id;
        Name = name;
        Color = color;
    }

    public EventType(String name, int color, String note) {
        Name = name;
        Color = color;
        Note = note;
    }

    public EventType(Long id,String name, int color, String note) {
        ID = id;
        Name = name;
        Color = color;
        Note = note;
    }
}
