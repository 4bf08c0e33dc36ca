/*
 * Describes the CONTACT table and holds one of its rows. The constants name the table and its
 * columns, the two static methods build the SQL to create and drop it, and the constructors fill
 * the public fields with or without a row ID.
 */
package com.zalrira.optimizedcalendar.DBClasses;

import android.util.Log;

public class Contact {
    public static final String TABLE_NAME = "CONTACT";

    public static final String COLUMN_ID = "CONTACT_ID";
    public static final String COLUMN_NAME = "CONTACT_NAME";
    public static final String COLUMN_COMPANY = "CONTACT_COMPANY";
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
     * Columns appear in the order listed here, with the ID as an auto-incrementing integer key.
     * The statement is written to the debug log under the tag SQL before it is returned.
     */
    public static String getTableSQLCreateSyntax() {
        String SS = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ","
                + COLUMN_NAME + " TEXT" + ","
                + COLUMN_COMPANY + " INTEGER" + ","
                + COLUMN_JOB_TITLE + " TEXT" + ","
                + COLUMN_PHONE + " TEXT"+ ","
                + COLUMN_EMAIL + " TEXT" + ","
                + COLUMN_NOTE + " TEXT "
                + ")";
        Log.d("SQL",SS);
        return SS;
    }

    public static String getTableSQLDropSyntax() {
        String SS = "DROP TABLE IF EXISTS " + TABLE_NAME;
        return SS;
    }

    public Contact(String name, long company) {
        Name = name;
        Company = company;
    }

    /**
     * ID arrives as a boxed Long and is unboxed on assignment, so passing null throws
     * NullPointerException; the constructors without an ID leave it at 0.
     */
    public Contact(Long ID, String name, long company) {
        this.ID = ID;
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

    public Contact(Long ID, String name, long company, String jobTitle, String phone, String email, String note) {
        this.ID = ID;
        Name = name;
        Company = company;
        JobTitle = jobTitle;
        Phone = phone;
        Email = email;
        Note = note;
    }
}
