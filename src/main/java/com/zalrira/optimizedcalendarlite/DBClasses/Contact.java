/*
 * Describes the CONTACT table for SQLite and holds one row of it in memory. Static column-name
 * constants feed the CREATE and DROP statements, and the public fields mirror those columns one
 * for one. Company is a long, matching its INTEGER column.
 */
package com.zalrira.optimizedcalendarlite.DBClasses;

import android.util.Log;

public class Contact {
    public static final String TABLE_NAME = "CONTACT";
    public static final String COLUMN_ID= "CONTACT_ID";
    public static final String COLUMN_NAME= "CONTACT_NAME";
    public static final String COLUMN_COMPANY= "CONTACT_COMPANY";
    public static final String COLUMN_JOB_TITLE = "CONTACT_JOB_TITLE";
    public static final String COLUMN_PHONE = "CONTACT_PHONE";
    public static final String COLUMN_EMAIL = "CONTACT_EMAIL";
    public static final String COLUMN_NOTE = "CONTACT_NOTE";


    public long ID;
    public String Name;
    public long Company;
    public String JobTitle;
    public String Phone;
    public String Email;
    public String Note;


    /**
     * Builds the CREATE TABLE statement from the column constants and logs it under tag SQL on
     * each call. The statement has no IF NOT EXISTS, so running it while the table exists makes
     * SQLite raise an error.
     */
    public static String getTableSQLCreateSyntax(){
        String SS=("CREATE TABLE "
                + TABLE_NAME
                + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME + " TEXT,"
                + COLUMN_COMPANY + " INTEGER,"
                + COLUMN_JOB_TITLE + " TEXT,"
                + COLUMN_PHONE + " TEXT,"
                + COLUMN_EMAIL + " TEXT,"
                + COLUMN_NOTE + " TEXT "
                + ")");
        Log.d("SQL",SS);
        return SS;

    }

    public static String getTableSQLDropSyntax(){
        return ("DROP TABLE IF EXISTS " + TABLE_NAME );
    }

    /**
     * Constructors without an id leave ID at 0 and any unset string null. The ones taking a boxed
     * Long id throw NullPointerException on null, because it is unboxed into the long field.
     */
    public Contact(String name, long company) {
        Name = name;
        Company = company;
    }

    public Contact(Long id,String name, long company) {

        ID = id;
        Name = name;
        Company = company;
    }

    public Contact(String name, long company, String jobTitle, String phone, String email, String note) {
        Name = name;
        Company = company;
        JobTitle = jobTitle;
        Phone = phone;
        Email = email;
        Note = note;
    }

    public Contact(Long id,String name, long company, String jobTitle, String phone, String email, String note) {
        ID = id;
        Name = name;
        Company = company;
        JobTitle = jobTitle;
        Phone = phone;
        Email = email;
        Note = note;
    }
}
