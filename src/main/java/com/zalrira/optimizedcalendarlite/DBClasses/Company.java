/*
 * Models one row of the COMPANY table. The static methods produce the CREATE and DROP statements
 * from the column constants, and the public fields mirror the columns. CalenderEntity views look a
 * company up by ID and show its Name next to the activity subject. Type is a long kept in an
 * INTEGER column, and Color is an int kept the same way.
 */
package com.zalrira.optimizedcalendarlite.DBClasses;

import android.util.Log;

public class Company {

    //Table Name
    public static final String TABLE_NAME = "COMPANY";

    //Columns
    public static final String COLUMN_ID = "COMPANY_ID";
    public static final String COLUMN_NAME = "COMPANY_NAME";
    public static final String COLUMN_TYPE = "COMPANY_TYPE";
    public static final String COLUMN_PHONE = "COMPANY_PHONE";
    public static final String COLUMN_EMAIL = "COMPANY_EMAIL";
    public static final String COLUMN_LOCATION = "COMPANY_LOCATION";
    public static final String COLUMN_NOTE = "COMPANY_NOTE";
    public static final String COLUMN_COLOR = "COMPANY_COLOR";


    //Table Creation Syntax
    public static String getTableSQLCreateSyntax()
    {
        // Column order is ID, name, type, phone, email, location, note, color. ID is
        // AUTOINCREMENT, so new rows get their key from SQLite.
        String SS = "CREATE TABLE " + TABLE_NAME +
                "(" + COLUMN_ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_NAME + " " + "TEXT," +
                COLUMN_TYPE + " " + "INTEGER," +
                COLUMN_PHONE + " " + "TEXT," +
                COLUMN_EMAIL + " " + "TEXT," +
                COLUMN_LOCATION + " " + "TEXT," +
                COLUMN_NOTE + " " + "TEXT," +
                COLUMN_COLOR + " " + "INTEGER" +
                ")";
        Log.d("SQL",SS);
        return SS;
    };

    //Table Drop Table Syntax
    public static String getTableSQLDropSyntax()
    {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }


    public long ID;
    public String Name;
    public long Type;
    public String Phone;
    public String Email;
    public String Location;
    public int Color;
    public String Note;

    /**
     * Constructors without an ID leave it 0; the short forms also leave Phone, Email, Location and
     * Note null and Color 0.
     */
    public Company(String Name,long Type){
        this.Name = Name;
        this.Type = Type;
    }

    /**
     * ID is a boxed Long unboxed into the long field, so passing null throws a
     * NullPointerException.
     */
    public Company(Long ID,String Name,long Type){
        this.ID = ID;
        this.Name = Name;
        this.Type = Type;
    }

    /**
     * The parameters put Note before Color, unlike the field order, so callers must pass them in
     * that order.
     */
    public Company(String Name,long Type,String Phone, String Email, String Location, String Note, int Color){
        this.Name = Name;
        this.Type = Type;
        this.Phone = Phone;
        this.Email = Email;
        this.Location = Location;
        this.Color = Color;
        this.Note = Note;
    }

    public Company(Long ID,String Name,long Type,String Phone, String Email, String Location, String Note, int Color){
        this.ID = ID;
        this.Name = Name;
        this.Type = Type;
        this.Phone = Phone;
        this.Email = Email;
        this.Location = Location;
        this.Color = Color;
        this.Note = Note;
    }

}
