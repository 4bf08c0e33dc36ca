/*
 * Describes the stage table, where each row has a name, a color and a note, and also serves as an
 * in-memory row. The static methods give the SQL to create and drop the table, and the public
 * fields mirror its columns.
 */
package com.zalrira.optimizedcalendar.DBClasses;

import android.util.Log;

public class CalendarEntityStage {
    public static final String TABLE_NAME = "CALENDAR_ENTITY_STAGE";
    public static final String COLUMN_ID = "CALENDAR_ENTITY_STAGES_ID";
    public static final String COLUMN_NAME = "CALENDAR_ENTITY_STAGES_NAME";
    public static final String COLUMN_COLOR = "CALENDAR_ENTITY_STAGES_COLOR";
    public static final String COLUMN_NOTE = "CALENDAR_ENTITY_STAGES_NOTE";

    //Static Table Create and Drop Syntaxes
    public static String getTableSQLCreateSyntax() {

        // AUTOINCREMENT makes SQLite issue ever-growing ids that are not reused after rows are
        // deleted.
        String SS = "CREATE TABLE " + TABLE_NAME + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_NAME + " TEXT," +
                COLUMN_COLOR + " INTEGER," +
                COLUMN_NOTE + " TEXT )";

        Log.d("SQL", SS);

        return SS;
    }

    public static String getTableSQLDropSyntax() {

        // IF EXISTS lets this run safely before the table has ever been created.
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }


    public long ID;
    public String Name;
    public int Color;
    public String Note;

    public CalendarEntityStage(long ID, String Name, int Color) {
        this.ID = ID;
        this.Name = Name;
        this.Color = Color;
    }

    /**
     * Constructors without an ID leave it at 0, and those without a note leave Note null.
     */
    public CalendarEntityStage(String Name, int Color) {
        this.Name = Name;
        this.Color = Color;
    }

    public CalendarEntityStage(long ID, String Name, int Color, String Note) {

        this.ID = ID;
        this.Name = Name;
        this.Color = Color;
        this.Note = Note;
    }

    public CalendarEntityStage(String Name, int Color, String Note) {

        this.Name = Name;
        this.Color = Color;
        this.Note = Note;
    }
}
