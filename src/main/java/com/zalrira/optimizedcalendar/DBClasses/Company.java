/*
 * Describes the company table and also serves as an in-memory company row. The static methods
 * return the SQL to create and drop the table, and the public fields mirror its columns.
 * CalenderEntity stores a company's id and, when building views, gets an instance back from
 * SCDBHelper.getCompanyByID to show its Name.
 */
package com.zalrira.optimizedcalendar.DBClasses;

import android.util.Log;

public class Company {
    public static final String TABLE_NAME = "COMPANY";
    public static final String COLUMN_ID = "COMPANY_ID";
    public static final String COLUMN_NAME = "COMPANY_NAME";
    public static final String COLUMN_TYPE = "COMPANY_TYPE";
    public static final String COLUMN_PHONE = "COMPANY_PHONE";
    public static final String COLUMN_EMAIL = "COMPANY_EMAIL";
    public static final String COLUMN_LOCATION = "COMPANY_LOCATION";
    public static final String COLUMN_NOTE = "COMPANY_NOTE";
    public static final String COLUMN_COLOR = "COMPANY_COLOR";

    //Static Table Create and Drop Syntaxes
    public static String getTableSQLCreateSyntax() {

        // Type and Color are stored as INTEGER and the text fields as TEXT. AUTOINCREMENT keeps
        // ids from being reused after deletes.
        String SS = "CREATE TABLE " + TABLE_NAME + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_NAME + " TEXT," +
                COLUMN_TYPE + " INTEGER," +
                COLUMN_PHONE + " TEXT," +
                COLUMN_EMAIL + " TEXT," +
                COLUMN_LOCATION + " TEXT," +
                COLUMN_NOTE + " TEXT," +
                COLUMN_COLOR + " INTEGER)";

        Log.d("SQL", SS);

        return SS;
    }

    public static String getTableSQLDropSyntax() {

        // IF EXISTS makes the drop harmless when the table has not been created yet.
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }


    public long ID;
    public String Name;
    public long Type;
    public String Phone;
    public String Email;
    public String Location;
    public String Note;
    public int Color;

    /**
     * Constructors without an ID leave it at 0. The two short ones also leave Phone, Email,
     * Location and Note null and Color at 0.
     */
    public Company(String Name, long Type) {
        this.Name = Name;
        this.Type = Type;
    }

    /**
     * ID is a boxed Long assigned to a primitive long field, so passing null throws a
     * NullPointerException on unboxing.
     */
    public Company(Long ID, String Name, long Type) {
        this.ID = ID;
        this.Name = Name;
        this.Type = Type;
    }

    /**
     * Note is assigned after Color here, but the order has no effect because these are plain field
     * stores.
     */
    public Company(String Name, long Type, String Phone, String Email, String Location, String Note, int Color) {
        this.Name = Name;
        this.Type = Type;
        this.Phone = Phone;
        this.Email = Email;
        this.Location = Location;
        this.Color = Color;
        this.Note = Note;
    }

    public Company(Long ID, String Name, long Type, String Phone, String Email, String Location, String Note, int Color) {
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
