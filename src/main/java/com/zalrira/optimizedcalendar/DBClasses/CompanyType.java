/*
 * Describes the company type table, where each row has a name, a color and a note, and also serves
 * as an in-memory row. The static methods give its create and drop SQL, and the public fields
 * mirror the columns.
 */
package com.zalrira.optimizedcalendar.DBClasses;

import android.util.Log;

public class CompanyType {
    public static final String TABLE_NAME = "COMPANY_TYPE";
    public static final String COLUMN_ID = "COMPANY_TYPE_ID";
    public static final String COLUMN_NAME = "COMPANY_TYPE_NAME";
    public static final String COLUMN_COLOR = "COMPANY_TYPE_COLOR";
    public static final String COLUMN_NOTE = "COMPANY_TYPE_NOTE";

    //Static Table Create and Drop Syntax
    public static String getTableSQLCreateSyntax() {

        // The id column uses AUTOINCREMENT, so SQLite never reuses ids of deleted types.
        String SS = "CREATE TABLE " + TABLE_NAME + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_NAME + " TEXT," +
                COLUMN_COLOR + " INTEGER," +
                COLUMN_NOTE + " TEXT )";

        Log.d("SQL", SS);

        return SS;
    }

    public static String getTableSQLDropSyntax() {

        // IF EXISTS lets this run before the table exists.
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }


    public long ID;
    public String Name;
    public int Color;
    public String Note;

    public CompanyType(long ID, String Name, int Color) {
        this.ID = ID;
        this.Name = Name;
        this.Color = Color;
    }

    /**
     * Constructors without an ID leave it at 0, and those without a note leave Note null.
     */
    public CompanyType(String Name, int Color) {
        this.Name = Name;
        this.Color = Color;
    }

    public CompanyType(long ID, String Name, int Color, String Note) {

        this.ID = ID;
        this.Name = Name;
        this.Color = Color;
        this.Note = Note;
    }

    public CompanyType(String Name, int Color, String Note) {
        this.Name = Name;
        this.Color = Color;
        this.Note = Note;
    }
}
