/*
 * Models one row of the CALENDAR_ENTITY_STAGE table. The static methods build the CREATE and DROP
 * statements from the column-name constants, and the public fields hold a stage's ID, name, color
 * and note. CalenderEntity views look a stage up by ID and use its Color for the stage color view.
 */
package com.zalrira.optimizedcalendarlite.DBClasses;

import android.util.Log;

public class CalendarEntityStage {
    //Table Name
    public static final String TABLE_NAME = "CALENDAR_ENTITY_STAGE";

    //Columns
    public static final String COLUMN_ID = "CALENDAR_ENTITY_STAGES_ID";
    public static final String COLUMN_NAME = "CALENDAR_ENTITY_STAGES_NAME";
    public static final String COLUMN_COLOR = "CALENDAR_ENTITY_STAGES_COLOR";
    public static final String COLUMN_NOTE = "CALENDAR_ENTITY_STAGES_NOTE";

    //Table Creation Syntax
    public static String getTableSQLCreateSyntax()
    {
        // Columns come out in ID, name, color, note order; ID is an AUTOINCREMENT key, so SQLite
        // supplies it for rows inserted without one.
        String SS = "CREATE TABLE " + TABLE_NAME +
                "(" + COLUMN_ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_NAME + " " + "TEXT," +
                COLUMN_COLOR + " " + "INTEGER," +
                COLUMN_NOTE + " " + "TEXT " +
                ")";
        Log.d("SQL",SS);
     return SS;
    };

    //Table Drop Table Syntax
    public static String getTableSQLDropSyntax()
    {
        // IF EXISTS lets the drop succeed whether or not the table is present.
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public long ID;
    public String Name;
    public int Color;
    public String Note;

    public CalendarEntityStage(long ID,String Name,int Color){
        this.ID = ID;
        this.Name = Name;
        this.Color = Color;
    }


    /**
     * With no ID argument the field keeps Java's default 0, and Note stays null.
     */
    public CalendarEntityStage(String Name,int Color){
        this.Name = Name;
        this.Color = Color;
    }

    public CalendarEntityStage(long ID,String Name,int Color,String Note){
        this.ID = ID;
        this.Name = Name;
        this.Color = Color;
        this.Note = Note;
    }

    public CalendarEntityStage(String Name,int Color,String Note){
        this.Name = Name;
        this.Color = Color;
        this.Note = Note;
    }
}
