/*
 * Stores the calendar app's companies, company types, contacts, calendar entities, stages, events,
 * event types and event alarms in one SQLite database, and converts dates to and from the text
 * forms used in storage and on screen. Almost every data method gets the helper's shared handle
 * with getWritableDatabase, does its work and closes that handle before returning. Methods that
 * touch several tables call other methods first and only then take a new handle of their own.
 * Dates are stored as "yy-MM-dd HH:mm:ss" text, so month and day lookups match on string prefixes.
 * Reads map "select *" rows into model objects by column position. The duplicate-name checks also
 * show a dialog to the user.
 */
package com.zalrira.optimizedcalendar.DBClasses;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.CalendarEntityViewInterface;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ZalriRaCalendar_List;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ZalriRaCalendar_Month;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SCDBHelper extends SQLiteOpenHelper {

    //Database Version
    private static final int DATABASE_VERSION = 1;

    //Database Name
    private static final String DATABASE_NAME = "SmartCalender";

    /**
     * Used for two things: reading string and color resources while seeding tables in onCreate,
     * and building the duplicate-name alert dialogs, so it must be able to host a dialog when
     * those checks run.
     */
    Context context;

    /**
     * The database is not opened here; the framework opens it, and runs onCreate or onUpgrade if
     * needed, on the first getWritableDatabase call.
     */
    public SCDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs once, when the database file does not yet exist: creates the eight tables from each
     * model class's create statement and then seeds the lookup tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The create statements come from the model classes, so the column order they define is
        // the order that every positional cursor read in this class relies on.
        db.execSQL(Company.getTableSQLCreateSyntax());
        db.execSQL(CompanyType.getTableSQLCreateSyntax());
        db.execSQL(CalenderEntity.getTableSQLCreateSyntax());
        db.execSQL(Event.getTableSQLCreateSyntax());
        db.execSQL(EventAlarm.getTableSQLCreateSyntax());
        db.execSQL(EventType.getTableSQLCreateSyntax());
        db.execSQL(Contact.getTableSQLCreateSyntax());
        db.execSQL(CalendarEntityStage.getTableSQLCreateSyntax());

        // Add Two Default Values in the Company Type Table

        CompanyType CT = new CompanyType(context.getResources().getString(R.string.Customer), context.getResources().getColor(R.color.Color_Customer_Type));
        // The seed names are read from string resources, so they are stored in the device language
        // in use when the database is first created and do not change if the language changes
        // later.
        ContentValues values = new ContentValues();

        values.put("COMPANY_TYPE_NAME", CT.Name.trim());
        values.put("COMPANY_TYPE_COLOR", CT.Color);

        db.insert("COMPANY_TYPE", null, values);

        CompanyType CT1 = new CompanyType(context.getResources().getString(R.string.Partner), context.getResources().getColor(R.color.Color_Partner_Type));
        ContentValues values1 = new ContentValues();

        values1.put("COMPANY_TYPE_NAME", CT1.Name.trim());
        values1.put("COMPANY_TYPE_COLOR", CT1.Color);

        db.insert("COMPANY_TYPE", null, values1);

        // Add Three Default Values in the Event Type Table

        EventType ET = new EventType(context.getResources().getString(R.string.Call), context.getResources().getColor(R.color.Blue));
        ContentValues values2 = new ContentValues();

        values2.put("EVENT_TYPE_NAME", ET.Name.trim());
        values2.put("EVENT_TYPE_COLOR", ET.Color);

        db.insert("EVENT_TYPE", null, values2);

        EventType ET1 = new EventType(context.getResources().getString(R.string.SMS), context.getResources().getColor(R.color.Yellow));
        ContentValues values3 = new ContentValues();

        values3.put("EVENT_TYPE_NAME", ET1.Name.trim());
        values3.put("EVENT_TYPE_COLOR", ET1.Color);

        db.insert("EVENT_TYPE", null, values3);

        EventType ET2 = new EventType(context.getResources().getString(R.string.Meeting), context.getResources().getColor(R.color.LightGreen));
        ContentValues values4 = new ContentValues();

        values4.put("EVENT_TYPE_NAME", ET2.Name.trim());
        values4.put("EVENT_TYPE_COLOR", ET2.Color);

        db.insert("EVENT_TYPE", null, values4);

        // Add Four Default Values in the Calendar Entity Stages Table

        CalendarEntityStage CES = new CalendarEntityStage(context.getResources().getString(R.string.Initial), context.getResources().getColor(R.color.LightRed));
        ContentValues values5 = new ContentValues();

        values5.put("CALENDAR_ENTITY_STAGES_NAME", CES.Name.trim());
        values5.put("CALENDAR_ENTITY_STAGES_COLOR", CES.Color);

        db.insert("CALENDAR_ENTITY_STAGE", null, values5);

        CalendarEntityStage CES1 = new CalendarEntityStage(context.getResources().getString(R.string.Mid), context.getResources().getColor(R.color.Yellow));
        ContentValues values6 = new ContentValues();

        values6.put("CALENDAR_ENTITY_STAGES_NAME", CES1.Name.trim());
        values6.put("CALENDAR_ENTITY_STAGES_COLOR", CES1.Color);

        db.insert("CALENDAR_ENTITY_STAGE", null, values6);

        CalendarEntityStage CES2 = new CalendarEntityStage(context.getResources().getString(R.string.Final), context.getResources().getColor(R.color.LightGreen));
        ContentValues values7 = new ContentValues();

        values7.put("CALENDAR_ENTITY_STAGES_NAME", CES2.Name.trim());
        values7.put("CALENDAR_ENTITY_STAGES_COLOR", CES2.Color);

        db.insert("CALENDAR_ENTITY_STAGE", null, values7);

        CalendarEntityStage CES3 = new CalendarEntityStage(context.getResources().getString(R.string.Stage_Done), context.getResources().getColor(R.color.DarkGreen));
        ContentValues values8 = new ContentValues();

        values8.put("CALENDAR_ENTITY_STAGES_NAME", CES3.Name.trim());
        values8.put("CALENDAR_ENTITY_STAGES_COLOR", CES3.Color);

        db.insert("CALENDAR_ENTITY_STAGE", null, values8);

    }

    /**
     * Drops all eight tables without migrating them, so every row the user entered is gone after
     * an upgrade and only the seeded defaults come back through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(Company.getTableSQLDropSyntax());
        db.execSQL(CompanyType.getTableSQLDropSyntax());
        db.execSQL(CalenderEntity.getTableSQLDropSyntax());
        db.execSQL(Event.getTableSQLDropSyntax());
        db.execSQL(EventAlarm.getTableSQLDropSyntax());
        db.execSQL(EventType.getTableSQLDropSyntax());
        db.execSQL(Contact.getTableSQLDropSyntax());
        db.execSQL(CalendarEntityStage.getTableSQLDropSyntax());
        // Recreates the schema and reinserts the default company types, event types and stages on
        // the same handle the framework passed in.
        onCreate(db);
    }

    /**
     * Formats a time on a 12-hour clock in the default locale, for example 14:05 becomes "02:05
     * PM".
     */
    public static String timeToString(Date dt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aaa");
        // The replacements make the marker uppercase if the formatter produced "am" or "pm"; any
        // other text for the marker is left unchanged.
        return dateFormat.format(dt).replace("am", "AM").replace("pm", "PM");
    }

    /**
     * Inverse of dateToString and the parser for every stored date column; returns null, after
     * printing the stack trace, when the text does not match "yy-MM-dd HH:mm:ss".
     */
    public static Date stringToDate(String st){

        // A two-digit year is resolved by SimpleDateFormat into the century window around the
        // current date, so "24-03-15 09:30:00" parses as 15 March 2024, 09:30.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");

        Date t = null;
        try {
            t = dateFormat.parse(st);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return t;

    }

    /**
     * The storage format for all date columns: 15 March 2024 09:30:00 becomes "24-03-15 09:30:00".
     * Every field has fixed width and zero padding with the largest unit first, so within one
     * century these strings sort as text in the same order as the dates.
     */
    public static String dateToString(Date dt){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        return dateFormat.format(dt);
    }

    /**
     * Produces a month heading such as "Mar 2024"; with three y letters SimpleDateFormat prints
     * the full year, not two digits.
     */
    public static String dateToString_MMM_yyy(Date dt){
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM yyy");
        return dateFormat.format(dt);
    }

    /**
     * Produces text such as "Fri , 15 Mar 2024" in the default locale; stringToDate_Full parses
     * the same pattern back.
     */
    public static String dateToString_Full(Date dt){
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE , dd MMM yyy");
        return dateFormat.format(dt);
    }

    /**
     * Same as dateToString_Full but with the full weekday name, for example "Friday , 15 Mar
     * 2024".
     */
    public static String dateToString_EEEE_dd_MMM_yyy(Date dt){
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE , dd MMM yyy");
        return dateFormat.format(dt);
    }

    /**
     * Produces text such as "15 Mar 2024".
     */
    public static String dateToString_DD_MMM_YYY(Date dt){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyy");
        return dateFormat.format(dt);
    }

    /**
     * Parses text in the dateToString_Full form back into a Date at midnight of that day; day and
     * month names must match the default locale, and a mismatch gives null.
     */
    public static Date stringToDate_Full(String st){

        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE , dd MMM yyy");

        Date t = null;
        try {
            t = dateFormat.parse(st);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return t;

    }

    /**
     * Gives the day part of the storage format, for example "24-03-15". Day queries use it as a
     * LIKE prefix on start dates.
     */
    public static String dateToString_Short(Date dt){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
        return dateFormat.format(dt);
    }

    /**
     * Full weekday name, for example "Friday".
     */
    public static String dateToString_EEEE(Date dt){
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
        return dateFormat.format(dt);
    }

    /**
     * Gives the year-month prefix of the storage format, for example "24-03"; month queries match
     * start dates with LIKE '24-03%'.
     */
    public static String dateToString_Year_Month(Date dt){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM");
        return dateFormat.format(dt);
    }

    /**
     * Parses the "yy-MM-dd" day form into a Date at midnight of that day, or returns null on a
     * mismatch.
     */
    public static Date stringToDate_Short(String st){

        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");

        Date t = null;
        try {
            t = dateFormat.parse(st);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return t;

    }

    /**
     * Produces text such as "15 Fri".
     */
    public static String dateToString_dd_EEE(Date dt){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd EEE");
        return dateFormat.format(dt);
    }

    /**
     * Abbreviated weekday name, for example "Fri".
     */
    public static String dateToString_EEE(Date dt){
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE");
        return dateFormat.format(dt);
    }

    /**
     * Inserts a company and returns the new row id from SQLiteDatabase.insert, which is -1 when
     * the insert fails. Name, email, location, note and phone are trimmed, so none of them may be
     * null.
     */
    public long addCompany(Company company) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("COMPANY_NAME", company.Name.trim());
        values.put("COMPANY_COLOR", company.Color);
        values.put("COMPANY_EMAIL", company.Email.trim());
        values.put("COMPANY_LOCATION", company.Location.trim());
        values.put("COMPANY_NOTE", company.Note.trim());
        values.put("COMPANY_PHONE", company.Phone.trim());
        values.put("COMPANY_TYPE", company.Type);

        long idd = db.insert("COMPANY", null, values);

        // Closing here closes the helper's cached handle, so no caller can keep a database
        // reference across calls into this class; the next method reopens it.
        db.close();

        return idd;
    }

    /**
     * Overwrites every column of the company with the given ID and returns the number of rows
     * updated, 0 when no row has that ID.
     */
    public long editCompany(Long companyID, Company company) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("COMPANY_NAME", company.Name.trim());
        values.put("COMPANY_COLOR", company.Color);
        values.put("COMPANY_EMAIL", company.Email.trim());
        values.put("COMPANY_LOCATION", company.Location.trim());
        values.put("COMPANY_NOTE", company.Note.trim());
        values.put("COMPANY_PHONE", company.Phone.trim());
        values.put("COMPANY_TYPE", company.Type);

        long idd = db.update("COMPANY", values, "COMPANY_ID='" + companyID + "'", null);

        db.close();

        return idd;
    }

    /**
     * Returns every company in table order, or an empty list when the table is empty.
     */
    public List<Company> getAllCompanies () {
        List<Company> companies = new ArrayList<Company>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from COMPANY", null);
        if (cursor.moveToFirst()) {
            do {
                // Columns are read by position, so this mapping depends on the column order in
                // Company's create statement; reordering those columns means changing every
                // constructor call like this one.
                Company company = new Company(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7));
                Log.d("Color from DB", String.valueOf(cursor.getInt(7)));
                companies.add(company);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return companies;
    }

    /**
     * Returns the companies whose COMPANY_TYPE equals the given type ID; the ID is written into
     * the SQL as a bare number.
     */
    public List<Company> getAllCompaniesByCompanyType (Long CompanyTypeID) {
        List<Company> companies = new ArrayList<Company>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from COMPANY where COMPANY_TYPE=" + CompanyTypeID , null);
        if (cursor.moveToFirst()) {
            do {
                Company company = new Company(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7));
                Log.d("Color from DB", String.valueOf(cursor.getInt(7)));
                companies.add(company);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return companies;
    }

    /**
     * Same rows as getAllCompanies, sorted by name with SQLite's default text comparison.
     */
    public List<Company> getAllCompaniesSortedByName () {
        List<Company> companies = new ArrayList<Company>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from COMPANY order by COMPANY_NAME" , null);
        if (cursor.moveToFirst()) {
            do {
                Company company = new Company(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7));
                Log.d("Color from DB", String.valueOf(cursor.getInt(7)));
                companies.add(company);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return companies;
    }

    /**
     * Returns the company with this ID or null if none; the loop keeps the last matching row.
     */
    public Company getCompanyByID (Long ID) {
        Company company = null;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from COMPANY where COMPANY_ID='"+ ID + "'", null);
        if (cursor.moveToFirst()) {
            do {
                 company = new Company(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7));
                Log.d("Color from DB", String.valueOf(cursor.getInt(7)));

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return company;
    }

    /**
     * Checks whether another company already has the trimmed name; if so, shows a modal alert that
     * only closes through its OK button and returns true. The query must be made before any
     * insert, or the new row would match itself.
     */
    public boolean isCompanyExisted_Add_WithAlert(Company Com){

        Boolean isExisted = false;

        SQLiteDatabase db = this.getWritableDatabase();

        // The name is bound as an argument, and the match is an exact comparison on the trimmed
        // name.
        Cursor cursor = db.rawQuery("select * from COMPANY where COMPANY_NAME=?", new String[]{Com.Name.trim()});

        // getCount walks the result, but only whether it is above zero matters here; the rows
        // themselves are not read.
        if(cursor.getCount() > 0)
        {

            // The dialog is shown without waiting for the user, so the method returns true while
            // the alert is still on screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Company " + Com.Name  + " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            isExisted = true;


        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return isExisted;

    }

    /**
     * Same check as the add variant but for an edit: the company's own row is left out by ID, so
     * saving a company under its unchanged name does not count as a duplicate.
     */
    public boolean isCompanyExisted_Edit_WithAlert(Company Com){

        Boolean isExisted = false;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from COMPANY where COMPANY_NAME=? and COMPANY_ID!= '" + Com.ID + "'", new String[]{Com.Name.trim()});

        if(cursor.getCount() > 0)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Company " + Com.Name  + " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            isExisted = true;


        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return isExisted;

    }

    /**
     * Deletes a company after its dependent rows: first each calendar entity of the company, which
     * in turn removes that entity's events and their alarms, then its contacts, and the company
     * row last.
     */
    public void deleteCompany(Long ID) {

        // Each call in this loop opens and closes the database on its own, which is why no handle
        // is taken until all dependents are gone.
        List<CalenderEntity> calenderEntities = getAllCalenderEntityByCompany(ID);

        for (CalenderEntity CE : calenderEntities) {

            deleteCalendarEntity(CE.ID);

        }

        List<Contact> contacts = getAllContactsByCompany(ID);

        for (Contact C: contacts)
        {
            deleteContact(C.ID);

        }

        // A fresh handle is needed here because the helper calls above closed the shared one.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("COMPANY", "COMPANY_ID='" + ID + "'", null);
        db.close();

    }

    /**
     * Inserts a company type and returns the new row id, or -1 on failure; the note is trimmed, so
     * it may not be null.
     */
    public long addCompanyType(CompanyType companyType) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("COMPANY_TYPE_NAME", companyType.Name.trim());
        values.put("COMPANY_TYPE_COLOR", companyType.Color);
        values.put("COMPANY_TYPE_NOTE", companyType.Note.trim());

        long idd = db.insert("COMPANY_TYPE", null, values);

        db.close();

        return idd;
    }

    /**
     * Returns every company type, including the two seeded in onCreate, in table order.
     */
    public List<CompanyType> getAllCompanyType () {
        List<CompanyType> companyTypes = new ArrayList<CompanyType>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from COMPANY_TYPE", null);
        if (cursor.moveToFirst()) {
            do {
                CompanyType companyType = new CompanyType(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3));
                companyTypes.add(companyType);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return companyTypes;
    }

    /**
     * Returns the company type with this ID or null if none.
     */
    public CompanyType getCompanyTypeByID (Long ID) {
        CompanyType companyType = null;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from COMPANY_TYPE where COMPANY_TYPE_ID='"+ ID + "'", null);
        if (cursor.moveToFirst()) {
            do {
                companyType = new CompanyType(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3));
                Log.d("Color from DB", String.valueOf(cursor.getInt(2)));

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return companyType;
    }

    /**
     * Same duplicate-name check and alert as for companies, against company type names.
     */
    public boolean isCompanyTypeExisted_Add_WithAlert(CompanyType CT){

        Boolean isExisted = false;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from COMPANY_TYPE where COMPANY_TYPE_NAME=?", new String[]{CT.Name.trim()});

        if(cursor.getCount() > 0)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Company Type " + CT.Name  + " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            isExisted = true;


        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return isExisted;

    }

    /**
     * Edit version of the company type check; the type's own ID is excluded so its current name is
     * allowed.
     */
    public boolean isCompanyTypeExisted_Edit_WithAlert(CompanyType CT){

        Boolean isExisted = false;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from COMPANY_TYPE where COMPANY_TYPE_NAME=? and COMPANY_TYPE_ID!= '" + CT.ID + "'", new String[]{CT.Name.trim()});

        if(cursor.getCount() > 0)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Company Type " + CT.Name  + " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            isExisted = true;


        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return isExisted;

    }

    /**
     * Overwrites name, color and note of one company type and returns the number of rows updated.
     */
    public long editCompanyType(Long companyTypeID, CompanyType companyType) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("COMPANY_TYPE_NAME", companyType.Name.trim());
        values.put("COMPANY_TYPE_COLOR", companyType.Color);
        values.put("COMPANY_TYPE_NOTE", companyType.Note.trim());

        long idd = db.update("COMPANY_TYPE", values, "COMPANY_TYPE_ID='" + companyTypeID + "'", null);

        db.close();

        return idd;
    }

    /**
     * Deletes only the company type row; companies whose COMPANY_TYPE holds this ID are not
     * changed by this method.
     */
    public void deleteCompanyType(Long ID) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("COMPANY_TYPE", "COMPANY_TYPE_ID='" + ID + "'", null);
        db.close();

    }

    /**
     * Inserts a stage and returns its row id, or -1 on failure.
     */
    public long addCalendarEntityStage(CalendarEntityStage calendarEntityStage) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("CALENDAR_ENTITY_STAGES_NAME", calendarEntityStage.Name.trim());
        values.put("CALENDAR_ENTITY_STAGES_COLOR", calendarEntityStage.Color);
        values.put("CALENDAR_ENTITY_STAGES_NOTE", calendarEntityStage.Note.trim());

        long idd = db.insert("CALENDAR_ENTITY_STAGE", null, values);

        db.close();

        return idd;
    }

    /**
     * Returns every stage, including the four seeded ones, in table order.
     */
    public List<CalendarEntityStage> getAllCalendarEntityStage () {
        List<CalendarEntityStage> calendarEntityStages = new ArrayList<CalendarEntityStage>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from CALENDAR_ENTITY_STAGE", null);
        if (cursor.moveToFirst()) {
            do {
                CalendarEntityStage calendarEntityStage = new CalendarEntityStage(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3));
                calendarEntityStages.add(calendarEntityStage);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return calendarEntityStages;
    }

    /**
     * Returns the stage with this ID or null if none.
     */
    public CalendarEntityStage getCalendarEntityStageByID (Long ID) {
        CalendarEntityStage calendarEntityStage = null;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from CALENDAR_ENTITY_STAGE where CALENDAR_ENTITY_STAGES_ID='"+ ID + "'", null);
        if (cursor.moveToFirst()) {
            do {
                calendarEntityStage = new CalendarEntityStage(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3));
                Log.d("Color from DB", String.valueOf(cursor.getInt(2)));

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return calendarEntityStage;
    }

    //Checking that there is no duplicated stages names,

    public boolean isStageExisted_Add_WithAlert(CalendarEntityStage CES){

        // Same duplicate-name check and alert as the others, against stage names.
        boolean isExisted = false;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from CALENDAR_ENTITY_STAGE where CALENDAR_ENTITY_STAGES_NAME=?", new String[]{CES.Name.trim()});

        if(cursor.getCount() > 0)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Stage " + CES.Name  + " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            isExisted = true;


        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return isExisted;

    }
    /**
     * Edit version of the stage check; the stage's own ID is excluded so keeping its name is not a
     * conflict.
     */
    public boolean isStageExisted_Edit_WithAlert(CalendarEntityStage CES){

        boolean isExisted = false;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from CALENDAR_ENTITY_STAGE where CALENDAR_ENTITY_STAGES_NAME=? and CALENDAR_ENTITY_STAGES_ID!= '" + CES.ID + "'", new String[]{CES.Name.trim()});

        if(cursor.getCount() > 0)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Stage " + CES.Name  + " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            isExisted = true;


        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return isExisted;

    }

    /**
     * Overwrites name, color and note of one stage and returns the number of rows updated.
     */
    public long editCalendarEntityStage(Long calendarEntityStageID, CalendarEntityStage calendarEntityStage) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("CALENDAR_ENTITY_STAGES_NAME", calendarEntityStage.Name.trim());
        values.put("CALENDAR_ENTITY_STAGES_COLOR", calendarEntityStage.Color);
        values.put("CALENDAR_ENTITY_STAGES_NOTE", calendarEntityStage.Note.trim());

        long idd = db.update("CALENDAR_ENTITY_STAGE", values, "CALENDAR_ENTITY_STAGES_ID='" + calendarEntityStageID + "'", null);

        db.close();

        return idd;
    }

    /**
     * Deletes only the stage row; calendar entities whose CALENDER_ENTITY_STAGE holds this ID are
     * not changed by this method.
     */
    public void deleteCalendarEntityStage(Long ID) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("CALENDAR_ENTITY_STAGE", "CALENDAR_ENTITY_STAGES_ID='" + ID + "'", null);
        db.close();

    }

    /**
     * Inserts a contact linked to a company by ID and returns the new row id, or -1 on failure.
     * Name, email, note and phone are trimmed; the job title is stored as given.
     */
    public long addContact(Contact contact) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("CONTACT_NAME", contact.Name.trim());
        values.put("CONTACT_JOB_TITLE", contact.JobTitle);
        values.put("CONTACT_EMAIL", contact.Email.trim());
        values.put("CONTACT_NOTE", contact.Note.trim());
        values.put("CONTACT_PHONE", contact.Phone.trim());
        values.put("CONTACT_COMPANY", contact.Company);

        long idd = db.insert("CONTACT", null, values);

        db.close();

        return idd;
    }

    /**
     * Overwrites every column of the contact with this ID and returns the number of rows updated.
     */
    public long editContact(Long contactID, Contact contact) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("CONTACT_NAME", contact.Name.trim());
        values.put("CONTACT_JOB_TITLE", contact.JobTitle);
        values.put("CONTACT_EMAIL", contact.Email.trim());
        values.put("CONTACT_NOTE", contact.Note.trim());
        values.put("CONTACT_PHONE", contact.Phone.trim());
        values.put("CONTACT_COMPANY", contact.Company);

        long idd = db.update("CONTACT", values, "CONTACT_ID='" + contactID + "'", null);

        db.close();

        return idd;
    }

    /**
     * Counts contacts by running a full select and reading the cursor's row count.
     */
    public int getContactCount() {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from CONTACT", null);
        int i = cursor.getCount();

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return i;
    }

    /**
     * Returns the contacts whose CONTACT_COMPANY matches the given company ID, in table order.
     * deleteCompany uses it to find contacts to remove.
     */
    public List<Contact> getAllContactsByCompany(long company_ID) {

        List<Contact> CS = new ArrayList<Contact>();

        SQLiteDatabase db = this.getWritableDatabase();

        String SS = "select * from CONTACT where CONTACT_COMPANY = '" + company_ID + "'" ;

        Cursor cursor = db.rawQuery(SS, null);

        Log.d("Contact BY Company_ID", SS);

        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        if (cursor.moveToFirst()) {
            do {
                // Positional read that relies on the CONTACT column order; the Long at index 2
                // lines up with the job title slot written by addContact.
                Contact C = new Contact(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));

                Log.d("Contact", C.Name);

                CS.add(C);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CS;
    }

    /**
     * Same filter as getAllContactsByCompany, sorted by contact name.
     */
    public List<Contact> getAllContactsByCompanySortedByName(long company_ID) {

        List<Contact> CS = new ArrayList<Contact>();

        SQLiteDatabase db = this.getWritableDatabase();

        String SS = "select * from CONTACT where CONTACT_COMPANY = '" + company_ID + "' order by CONTACT_NAME" ;

        Cursor cursor = db.rawQuery(SS, null);

        Log.d("Contact BY Company_ID", SS);

        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        if (cursor.moveToFirst()) {
            do {
                Contact C = new Contact(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));

                Log.d("Contact", C.Name);

                CS.add(C);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CS;
    }

    /**
     * Returns the contact with this ID or null if none; the last matching row wins.
     */
    public Contact getContactByID(long contact_ID) {

        SQLiteDatabase db = this.getWritableDatabase();

        String SS = "select * from CONTACT where CONTACT_ID = '" + contact_ID + "'" ;

        Cursor cursor = db.rawQuery(SS, null);

        Log.d("Contact BY Company_ID", SS);

        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        Contact C = null;

        if (cursor.moveToFirst()) {
            do {
                C = new Contact(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));

                Log.d("Contact", C.Name);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return C;
    }

    /**
     * Duplicate check scoped to one company: the same contact name under a different company is
     * allowed. On a match it shows the alert and returns true.
     */
    public boolean isContactExisted_Add_WithAlert(Contact Con){

        boolean isExisted = false;

        SQLiteDatabase db = this.getWritableDatabase();

        // Only the name is bound; the company ID is written into the SQL text.
        Cursor cursor = db.rawQuery("select * from CONTACT where CONTACT_NAME=? and CONTACT_COMPANY='"+ String.valueOf(Con.Company) + "'", new String[]{Con.Name.trim()});

        if(cursor.getCount() > 0)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Contact " + Con.Name  + " Is Already Existed In The Selected Company, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            isExisted = true;


        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return isExisted;

    }

    /**
     * Edit version of the contact check: same company and name, excluding the contact's own row by
     * ID.
     */
    public boolean isContactExisted_Edit_WithAlert(Contact Con){

        boolean isExisted = false;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from CONTACT where CONTACT_NAME=? and CONTACT_COMPANY='"+ String.valueOf(Con.Company) + "' and CONTACT_ID!= '" + Con.ID + "'", new String[]{Con.Name.trim()});

        if(cursor.getCount() > 0)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Contact " + Con.Name  + " Is Already Existed In The Selected Company, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            isExisted = true;


        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return isExisted;

    }

    /**
     * Returns every contact across all companies in table order.
     */
    public List<Contact> getAllContacts() {

        List<Contact> CS = new ArrayList<Contact>();

        SQLiteDatabase db = this.getWritableDatabase();

        String SS = "select * from CONTACT";

        Cursor cursor = db.rawQuery(SS, null);

        Log.d("Contact BY Company_ID", SS);

        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        if (cursor.moveToFirst()) {
            do {
                Contact C = new Contact(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));

                Log.d("Contact", C.Name);

                CS.add(C);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CS;
    }

    /**
     * Deletes one contact row; events whose EVENT_CONTACT holds this ID are not changed by this
     * method.
     */
    public void deleteContact(Long ID) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("CONTACT", "CONTACT_ID='" + ID + "'", null);
        db.close();

    }

    /**
     * Inserts an event on its own, without touching its calendar entity, and returns the new row
     * id or -1. Start and end dates are stored through dateToString, so neither may be null.
     */
    public long addEvent(Event event) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("EVENT_CALENDER_ENTITY", event.CalenderEntity);
        values.put("EVENT_CONTACT", event.Contact);
        values.put("EVENT_START_DATE", dateToString(event.StartDate));
        values.put("EVENT_END_DATE", dateToString(event.EndDate));
        values.put("EVENT_NOTE", event.Note.trim());
        values.put("EVENT_TYPE", event.Type);
        // IS_NEXT_EVENT separates upcoming events from past ones; the per-entity queries below
        // filter on it.
        values.put("IS_NEXT_EVENT", event.IsNextEvent);
        values.put("EVENT_RESULT", event.Result);

        long idd = db.insert("EVENT", null, values);

        db.close();

        return idd;
    }

    /**
     * Overwrites every column of one event, including IS_NEXT_EVENT, and returns the number of
     * rows updated.
     */
    public long editEvent(long ID, Event event) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("EVENT_CALENDER_ENTITY", event.CalenderEntity);
        values.put("EVENT_CONTACT", event.Contact);
        values.put("EVENT_START_DATE", dateToString(event.StartDate));
        values.put("EVENT_END_DATE", dateToString(event.EndDate));
        values.put("EVENT_NOTE", event.Note.trim());
        values.put("EVENT_TYPE", event.Type);
        values.put("IS_NEXT_EVENT", event.IsNextEvent);
        values.put("EVENT_RESULT", event.Result);

        long idd = db.update("EVENT", values, "EVENT_ID= '" + ID + "'", null);

        db.close();

        return idd;
    }

    /**
     * Inserts an event and sets its calendar entity's start and end dates to the event's dates, in
     * one transaction, so either both writes happen or neither does. Returns the new event row id.
     */
    public long Transaction_addEventAndEditCalenderEntityDate (Event event){

        SQLiteDatabase db = this.getWritableDatabase();
        long idd = 0;

        try{

            // The transaction is begun inside the try so that the finally block, which always ends
            // it, is paired with it.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("EVENT_CALENDER_ENTITY", event.CalenderEntity);
            values.put("EVENT_CONTACT", event.Contact);
            values.put("EVENT_START_DATE", dateToString(event.StartDate));
            values.put("EVENT_END_DATE", dateToString(event.EndDate));
            values.put("EVENT_NOTE", event.Note.trim());
            values.put("EVENT_TYPE", event.Type);
            values.put("IS_NEXT_EVENT", event.IsNextEvent);
            values.put("EVENT_RESULT", event.Result);

            idd = db.insert("EVENT", null, values);

            // Whatever dates the entity held before are replaced by this event's dates; they are
            // not widened or merged.
            String strFilter = "CALENDER_ENTITY_ID=" + event.CalenderEntity;
            ContentValues args = new ContentValues();
            args.put("CALENDER_ENTITY_START_DATE", dateToString(event.StartDate));
            args.put("CALENDER_ENTITY_END_DATE", dateToString(event.EndDate));
            db.update("CALENDER_ENTITY", args, strFilter, null);
            // Without this call endTransaction rolls back both the insert and the update.
            db.setTransactionSuccessful();

            // This return value is computed here, but finally still runs first, ending the
            // transaction and closing the database before the caller gets it.
            return idd;

        }
        catch (Exception e){

        }
        catch (Throwable e){

        }
        finally{

            // Commits if setTransactionSuccessful ran, otherwise rolls back; the close follows, so
            // the handle is released on both paths.
            db.endTransaction();
            db.close();

        }

        return idd;
    }

    /**
     * Updates an event and sets its calendar entity's dates to the event's dates in one
     * transaction. Returns the number of event rows updated, or 0 if an exception rolls the
     * transaction back before the update has returned.
     */
    public long Transaction_editEventAndEditCalenderEntityDate (long ID , Event event){

        SQLiteDatabase db = this.getWritableDatabase();
        long idd = 0;

        try {

            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("EVENT_CALENDER_ENTITY", event.CalenderEntity);
            values.put("EVENT_CONTACT", event.Contact);
            values.put("EVENT_START_DATE", dateToString(event.StartDate));
            values.put("EVENT_END_DATE", dateToString(event.EndDate));
            values.put("EVENT_NOTE", event.Note.trim());
            values.put("EVENT_TYPE", event.Type);
            // Unlike editEvent, this update leaves IS_NEXT_EVENT as stored, and it trims Result,
            // so a null result throws inside the try and rolls the transaction back.
            values.put("EVENT_RESULT", event.Result.trim());

            // The filter uses the ID argument, not any ID inside the event object.
            idd = db.update("EVENT", values, "EVENT_ID= '" + ID + "'", null);

            String strFilter = "CALENDER_ENTITY_ID=" + event.CalenderEntity;
            ContentValues args = new ContentValues();
            args.put("CALENDER_ENTITY_START_DATE", dateToString(event.StartDate));
            args.put("CALENDER_ENTITY_END_DATE", dateToString(event.EndDate));

            db.update("CALENDER_ENTITY", args, strFilter, null);
            db.setTransactionSuccessful();

            return idd;

        }

        catch (Exception e){
            // A failure here means endTransaction in finally runs without a success mark, so
            // neither the event update nor the entity date change is kept.
            Log.e("Transaction_editEvent", "Event edit rolled back", e);
        }
        catch (Throwable e){
            Log.e("Transaction_editEvent", "Event edit rolled back", e);
        }
        finally{

            db.endTransaction();
            db.close();

        }

        return idd;
    }

    /**
     * Returns every event in table order; date columns go through stringToDate.
     */
    public List<Event> getAllEvents () {

        List<Event> ES = new ArrayList<Event>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from EVENT", null);
        if (cursor.moveToFirst()) {
            do {
                // Positional read of the EVENT columns; index 2 and 3 are the stored start and end
                // texts, parsed back into Dates.
                Event E = new Event(cursor.getLong(0), cursor.getLong(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getString(8));

                Log.d("Event", String.valueOf(E.Type) + dateToString(E.StartDate) + "," + dateToString(E.EndDate));

                ES.add(E);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return ES;
    }

    /**
     * Returns events by their IS_NEXT_EVENT flag; a null argument is treated as false because
     * Boolean.TRUE.equals(null) is false.
     */
    public List<Event> getAllEvents (Boolean IsNextEvent) {

        List<Event> ES = new ArrayList<Event>();

        SQLiteDatabase db = this.getWritableDatabase();

        // IS_NEXT_EVENT is stored as 1/0
        Cursor cursor = db.rawQuery("select * from EVENT where IS_NEXT_EVENT = '" + (Boolean.TRUE.equals(IsNextEvent) ? 1 : 0) + "'", null);
        if (cursor.moveToFirst()) {
            do {
                Event E = new Event(cursor.getLong(0), cursor.getLong(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getString(8));

                Log.d("Event", String.valueOf(E.Type) + dateToString(E.StartDate) + "," + dateToString(E.EndDate));

                ES.add(E);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return ES;
    }

    /**
     * Returns the events of one event type; the ID is written into the SQL as a bare number.
     */
    public List<Event> getAllEventsByEventType (Long EventType_ID) {

        List<Event> ES = new ArrayList<Event>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from EVENT where EVENT_TYPE= "+ EventType_ID , null);
        if (cursor.moveToFirst()) {
            do {
                Event E = new Event(cursor.getLong(0), cursor.getLong(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getString(8));

                Log.d("Event", String.valueOf(E.Type) + dateToString(E.StartDate) + "," + dateToString(E.EndDate));

                ES.add(E);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return ES;
    }

    /**
     * Returns the event with this ID or null if none.
     */
    public Event getEventByID (Long ID) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from EVENT where EVENT_ID='"+ ID + "'", null);
        Event E = null;
        if (cursor.moveToFirst()) {
            do {
                E = new Event(cursor.getLong(0), cursor.getLong(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getString(8));

                Log.d("Event", String.valueOf(E.Type) + dateToString(E.StartDate) + "," + dateToString(E.EndDate));

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return E;
    }

    /**
     * Returns one calendar entity's events that have the given IS_NEXT_EVENT value, in table
     * order. IsNextEvent is unboxed, so it must not be null.
     */
    public List<Event> getAllEventsByCalendarEntity(Long CE_ID, Boolean IsNextEvent) {

        List<Event> ES = new ArrayList<Event>();

        SQLiteDatabase db = this.getWritableDatabase();

        // Example: entity 7 with IsNextEvent true gives "... EVENT_CALENDER_ENTITY = '7' and
        // IS_NEXT_EVENT = 1".
        String SS = "select * from EVENT where EVENT_CALENDER_ENTITY = '" + CE_ID + "' and IS_NEXT_EVENT = " + (IsNextEvent?1:0) ;

        Cursor cursor = db.rawQuery(SS, null);

        Log.d("Event BY CE", SS);

        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        if (cursor.moveToFirst()) {
            do {
                Event E = new Event(cursor.getLong(0), cursor.getLong(1), stringToDate(cursor.getString(2)),stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getString(8));

                Log.d("Event", String.valueOf(E.Type) + dateToString(E.StartDate) + "," + dateToString(E.EndDate));

                ES.add(E);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return ES;
    }

    /**
     * Returns one entity's events with the given flag, ordered by start date. IsNextEvent must not
     * be null because it is unboxed twice.
     */
    public List<Event> getAllEventsByCalendarEntitySortedDate(Long CE_ID, Boolean IsNextEvent) {

        List<Event> ES = new ArrayList<Event>();

        SQLiteDatabase db = this.getWritableDatabase();

        String SS = "select * from EVENT where EVENT_CALENDER_ENTITY = '" + CE_ID + "' and IS_NEXT_EVENT = '" + (IsNextEvent?1:0)  + "' ORDER BY EVENT_START_DATE";

        // Upcoming events come back soonest first and past events most recent first; the ordering
        // works on the stored text, which follows date order within one century.
        if (IsNextEvent)
        {
            SS += " Asc";
        }
        else
        {
            SS += " DESC";
        }

        Cursor cursor = db.rawQuery(SS, null);

        Log.d("Event BY CE", SS);

        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        if (cursor.moveToFirst()) {
            do {
                Event E = new Event(cursor.getLong(0), cursor.getLong(1), stringToDate(cursor.getString(2)),stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getString(8));

                Log.d("Event", String.valueOf(E.Type) + dateToString(E.StartDate) + "," + dateToString(E.EndDate));

                ES.add(E);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return ES;
    }

    /**
     * Deletes an event and every alarm whose EVENTAlarm_EVENT points to it, on the same handle, so
     * no alarm is left for a missing event.
     */
    public void deleteEvent(Long ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("EVENT", "EVENT_ID='" + ID + "'", null);
        db.delete("EVENTALARM", "EVENTAlarm_EVENT='" + ID + "'", null);
        db.close();
    }

    /**
     * Inserts an alarm for an event and returns the new row id or -1. Its start date goes through
     * dateToString, so it may not be null.
     */
    public long addEventAlarm(EventAlarm eventAlarm) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("EVENTAlarm_START_DATE", dateToString(eventAlarm.StartDate));
        values.put("EVENTAlarm_EVENT", eventAlarm.Event);
        values.put("EVENTAlarm_ShiftMins_Position", eventAlarm.ShiftMins_Position);

        long idd = db.insert("EVENTALARM", null, values);

        db.close();

        return idd;
    }

    /**
     * Overwrites every column of one alarm and returns the number of rows updated.
     */
    public long editEventAlarm(long ID, EventAlarm eventAlarm) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("EVENTAlarm_START_DATE", dateToString(eventAlarm.StartDate));
        values.put("EVENTAlarm_EVENT", eventAlarm.Event);
        values.put("EVENTAlarm_ShiftMins_Position", eventAlarm.ShiftMins_Position);

        long idd = db.update("EVENTALARM", values,  "EVENTAlarm_ID= '" + ID + "'" , null);

        db.close();

        return idd;
    }

    /**
     * Returns every alarm; index 1 is the stored start text, parsed with stringToDate.
     */
    public List<EventAlarm> getAllEventAlarms () {

        List<EventAlarm> EAS = new ArrayList<EventAlarm>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from EVENTALARM", null);
        if (cursor.moveToFirst()) {
            do {
                EventAlarm EA = new EventAlarm(cursor.getLong(0), stringToDate(cursor.getString(1)), cursor.getLong(2), cursor.getInt(3));
                EAS.add(EA);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return EAS;
    }

    /**
     * Returns the alarm with this ID or null if none.
     */
    public EventAlarm getEventAlarmByID (Long ID) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from EVENTALARM where EVENTAlarm_ID='"+ ID + "'", null);
        EventAlarm EA = null;
        if (cursor.moveToFirst()) {
            do {
                EA= new EventAlarm(cursor.getLong(0), stringToDate(cursor.getString(1)), cursor.getLong(2), cursor.getInt(3));
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return EA;
    }

    /**
     * Returns the alarm of one event, or null if it has none; if several alarms point to the
     * event, the last one read is returned.
     */
    public EventAlarm getEventAlarmByEvent (Long Event_ID) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from EVENTALARM where EVENTAlarm_EVENT='"+ Event_ID + "'", null);
        EventAlarm EA = null;
        if (cursor.moveToFirst()) {
            do {
                EA= new EventAlarm(cursor.getLong(0), stringToDate(cursor.getString(1)), cursor.getLong(2), cursor.getInt(3));
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return EA;
    }

    /**
     * Deletes one alarm by its own ID.
     */
    public void deleteEventAlarm(Long ID) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("EVENTALARM", "EVENTAlarm_ID='" + ID + "'", null);
        db.close();

    }

    /**
     * Deletes all alarms of one event without deleting the event itself.
     */
    public void deleteEventAlarmByEventID(Long Event_ID) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("EVENTALARM", "EVENTAlarm_EVENT='" + Event_ID + "'", null);
        db.close();

    }

    /**
     * Inserts an event type and returns its row id or -1; name and note are trimmed, so neither
     * may be null.
     */
    public long addEventType(EventType eventType) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("EVENT_TYPE_NAME", eventType.Name.trim());
        values.put("EVENT_TYPE_NOTE", eventType.Note.trim());
        values.put("EVENT_TYPE_COLOR", eventType.Color);

        long idd = db.insert("EVENT_TYPE", null, values);

        db.close();

        return idd;
    }

    /**
     * Returns every event type, including the three seeded in onCreate, in table order.
     */
    public List<EventType> getAllEventType () {

        List<EventType> ETS = new ArrayList<EventType>();
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from EVENT_TYPE", null);
        if (cursor.moveToFirst()) {
            do {
                EventType ET = new EventType(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3));
                Log.d("Event Type", ET.Name + " " +ET.Color);
                ETS.add(ET);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return ETS;
    }

    /**
     * Returns the event type with this ID or null if none.
     */
    public EventType getEventTypeByID (Long eventType_ID) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from EVENT_TYPE where EVENT_TYPE_ID='"+ eventType_ID + "'", null);
        EventType ET = null;
        if (cursor.moveToFirst()) {
            do {
                ET = new EventType(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3));
                Log.d("Event Type", ET.Name + " " +ET.Color);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return ET;
    }

    //Checking that there is no duplicated event type names,
    public boolean isEventTypeExisted_Add_WithAlert(EventType ET){

        // Same duplicate-name check and alert as the others, against event type names.
        boolean isExisted = false;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from EVENT_TYPE where EVENT_TYPE_NAME=?", new String[]{ET.Name.trim()});

        if(cursor.getCount() > 0)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Event Type " + ET.Name  + " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            isExisted = true;


        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return isExisted;

    }
    /**
     * Edit version of the event type check; the type's own ID is excluded so keeping its name is
     * not a conflict.
     */
    public boolean isEventTypeExisted_Edit_WithAlert(EventType ET){

        boolean isExisted = false;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from EVENT_TYPE where EVENT_TYPE_NAME=? and EVENT_TYPE_ID!= '" + ET.ID + "'", new String[]{ET.Name.trim()});

        if(cursor.getCount() > 0)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Event Type " + ET.Name  + " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            isExisted = true;


        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return isExisted;

    }

    /**
     * Overwrites name, note and color of one event type and returns the number of rows updated.
     */
    public long editEventType(Long eventTypeID, EventType eventType) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("EVENT_TYPE_NAME", eventType.Name.trim());
        values.put("EVENT_TYPE_NOTE", eventType.Note.trim());
        values.put("EVENT_TYPE_COLOR", eventType.Color);

        long idd = db.update("EVENT_TYPE", values, "EVENT_TYPE_ID='" + eventTypeID + "'", null);

        db.close();

        return idd;
    }

    /**
     * Deletes only the event type row; events whose EVENT_TYPE holds this ID are not changed by
     * this method.
     */
    public void deleteEventType(Long ID) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("EVENT_TYPE", "EVENT_TYPE_ID='" + ID + "'", null);
        db.close();

    }

    /**
     * Inserts a calendar entity linked to a company and a stage and returns the new row id or -1.
     * Start and end dates are stored in the "yy-MM-dd HH:mm:ss" form that the month and day
     * queries match on.
     */
    public long addCalenderEntity(CalenderEntity calenderEntity) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("CALENDER_ENTITY_COLOR", calenderEntity.Color);
        values.put("CALENDER_ENTITY_COMPANY", calenderEntity.Company);
        values.put("CALENDER_ENTITY_STAGE", calenderEntity.Stage);
        Log.d("Compay ID", String.valueOf(calenderEntity.Company));
        values.put("CALENDER_ENTITY_START_DATE", dateToString(calenderEntity.StartDate));
        values.put("CALENDER_ENTITY_END_DATE", dateToString(calenderEntity.EndDate));
        values.put("CALENDER_ENTITY_NOTE", calenderEntity.Note.trim());
        values.put("CALENDER_ENTITY_SUBJECT", calenderEntity.Subject.trim());
        values.put("CALENDER_ENTITY_IMPORTANT", calenderEntity.Important);

        long idd = db.insert("CALENDER_ENTITY", null, values);

        db.close();

        return idd;
    }

    /**
     * Overwrites every column of one calendar entity and returns the number of rows updated.
     */
    public long editCalendarEntity(Long ID, CalenderEntity calenderEntity) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("CALENDER_ENTITY_COLOR", calenderEntity.Color);
        values.put("CALENDER_ENTITY_COMPANY", calenderEntity.Company);
        values.put("CALENDER_ENTITY_STAGE", calenderEntity.Stage);
        Log.d("Compay ID", String.valueOf(calenderEntity.Company));
        values.put("CALENDER_ENTITY_START_DATE", dateToString(calenderEntity.StartDate));
        values.put("CALENDER_ENTITY_END_DATE", dateToString(calenderEntity.EndDate));
        values.put("CALENDER_ENTITY_NOTE", calenderEntity.Note.trim());
        values.put("CALENDER_ENTITY_SUBJECT", calenderEntity.Subject.trim());
        values.put("CALENDER_ENTITY_IMPORTANT", calenderEntity.Important);

        long idd = db.update("CALENDER_ENTITY", values, "CALENDER_ENTITY_ID= '" + ID + "'", null);

        db.close();

        return idd;
    }

    /**
     * Sets only the start and end dates of one entity, the same update the transactional event
     * methods make, but outside a transaction.
     */
    public void editCalenderEntityDate (Long CE_ID , Date startDate , Date endDate){

        SQLiteDatabase db = this.getWritableDatabase();

        String strFilter = "CALENDER_ENTITY_ID=" + CE_ID;
        ContentValues args = new ContentValues();
        args.put("CALENDER_ENTITY_START_DATE", dateToString(startDate));
        args.put("CALENDER_ENTITY_END_DATE", dateToString(endDate));
        db.update("CALENDER_ENTITY", args, strFilter, null);

    }

    /**
     * Counts calendar entities by running a full select and reading the cursor's row count.
     */
    public int getCalendarEntityCount() {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from CALENDER_ENTITY", null);
        int i = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return i;

    }

    /**
     * Returns every calendar entity in table order.
     */
    public List<CalenderEntity> getAllCalenderEntity () {

        List<CalenderEntity> CES = new ArrayList<CalenderEntity>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from CALENDER_ENTITY", null);

        if (cursor.moveToFirst()) {
            do {
                // Positional read of the CALENDER_ENTITY columns; indexes 2 and 3 are the start
                // and end texts and 7 and 8 are read as ints.
                CalenderEntity CE = new CalenderEntity(cursor.getLong(0), cursor.getString(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8));

                Log.d("Calender Entity", CE.Subject + dateToString(CE.StartDate) + "," + CE.Subject + dateToString(CE.EndDate));

                CES.add(CE);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CES;
    }

    /**
     * Returns the calendar entities of one company; deleteCompany uses it to find the entities to
     * remove first.
     */
    public List<CalenderEntity> getAllCalenderEntityByCompany (long CompanyID) {

        List<CalenderEntity> CES = new ArrayList<CalenderEntity>();

        SQLiteDatabase db = this.getWritableDatabase();

        String SS = "select * from CALENDER_ENTITY where CALENDER_ENTITY_COMPANY='"+ String.valueOf(CompanyID) + "'";

        Cursor cursor = db.rawQuery(SS, null);

        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        if (cursor.moveToFirst()) {
            do {
                CalenderEntity CE = new CalenderEntity(cursor.getLong(0), cursor.getString(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8));

                Log.d("CE _ By date", CE.Subject + dateToString(CE.StartDate) + "," + CE.Subject + dateToString(CE.EndDate));

                CES.add(CE);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CES;
    }

    /**
     * Returns the calendar entities currently in one stage.
     */
    public List<CalenderEntity> getAllCalenderEntityByStage (long StageID) {

        List<CalenderEntity> CES = new ArrayList<CalenderEntity>();

        SQLiteDatabase db = this.getWritableDatabase();

        String SS = "select * from CALENDER_ENTITY where CALENDER_ENTITY_STAGE='"+ String.valueOf(StageID) + "'";

        Cursor cursor = db.rawQuery(SS, null);

        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        if (cursor.moveToFirst()) {
            do {
                CalenderEntity CE = new CalenderEntity(cursor.getLong(0), cursor.getString(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8));

                Log.d("CE _ By date", CE.Subject + dateToString(CE.StartDate) + "," + CE.Subject + dateToString(CE.EndDate));

                CES.add(CE);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CES;
    }

    /**
     * Returns the entities that start in the month of the given date, in start order. Only the
     * start date is tested, so an entity that began in the previous month and runs into this one
     * is not included.
     */
    public List<CalenderEntity> getAllCalenderEntityByMonthSortedByDate (Date date) {

        List<CalenderEntity> CES = new ArrayList<CalenderEntity>();

        SQLiteDatabase db = this.getWritableDatabase();

        // Example: any date in March 2024 gives the prefix "24-03", which matches "24-03-01
        // 08:00:00" through "24-03-31 23:59:59".
        String SS = "select * from CALENDER_ENTITY where CALENDER_ENTITY_START_DATE LIKE '"+ dateToString_Year_Month(date) + "%' ORDER BY CALENDER_ENTITY_START_DATE";

        Cursor cursor = db.rawQuery(SS, null);

        Log.d("CE _ By date", SS);

        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        if (cursor.moveToFirst()) {
            do {
                CalenderEntity CE = new CalenderEntity(cursor.getLong(0), cursor.getString(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8));

                Log.d("CE _ By date", CE.Subject + dateToString(CE.StartDate) + "," + CE.Subject + dateToString(CE.EndDate));

                CES.add(CE);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CES;
    }

    /**
     * Returns the entity with the earliest start on the given day, or null when none starts that
     * day.
     */
    public CalenderEntity getFirstCalendarEntityByDay (Date date) {

        SQLiteDatabase db = this.getWritableDatabase();

        // LIMIT 1 means the loop below reads at most one row.
        String SS = "select * from CALENDER_ENTITY where CALENDER_ENTITY_START_DATE LIKE '"+ dateToString_Short(date) + "%' ORDER BY CALENDER_ENTITY_START_DATE LIMIT 1" ;
        Cursor cursor = db.rawQuery(SS, null);

        Log.d("CE _ By date", SS);
        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        CalenderEntity CE = null;

        if (cursor.moveToFirst()) {
            do {
                CE = new CalenderEntity(cursor.getLong(0), cursor.getString(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8));

                Log.d("CE _ By date", CE.Subject + dateToString(CE.StartDate) + "," + CE.Subject + dateToString(CE.EndDate));

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CE;
    }

    /**
     * Same month query as getAllCalenderEntityByMonthSortedByDate, but the list is typed for the
     * list view; each CalenderEntity is added to it directly, so the class implements that view
     * interface.
     */
    public List<ZalriRaCalendar_List.CalendarEntityListViewInterface> getAllCalenderEntityByMonthSortedByDate_CalendarEntityListViewInterface (Date date) {

        List<ZalriRaCalendar_List.CalendarEntityListViewInterface> CES = new ArrayList<ZalriRaCalendar_List.CalendarEntityListViewInterface>();

        SQLiteDatabase db = this.getWritableDatabase();

        String SS = "select * from CALENDER_ENTITY where CALENDER_ENTITY_START_DATE LIKE '" +
                dateToString_Year_Month(date) + "%' ORDER BY CALENDER_ENTITY_START_DATE";

        Cursor cursor = db.rawQuery(SS, null);

        Log.d("CE _ By date", SS);

        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        if (cursor.moveToFirst()) {

            do {

                CalenderEntity CE = new CalenderEntity(cursor.getLong(0), cursor.getString(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8));

                Log.d("CE _ By date", CE.Subject + dateToString(CE.StartDate) + "," + CE.Subject + dateToString(CE.EndDate));

                CES.add(CE);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CES;
    }

    /**
     * Builds a search over calendar entities from several text filters, joining extra tables only
     * when their filter is used, and returns matches in start order. All string arguments must be
     * non-null, and SearchOnlyInImportantActivities is unboxed, so it must not be null either.
     */
    public List<ZalriRaCalendar_List.CalendarEntityListViewInterface> getAllCalenderEntityByMonthSortedByDate_Search_CalendarEntity (String subject , String company , String contact,String stage,Boolean SearchOnlyInImportantActivities,String beforeDate){

        List<ZalriRaCalendar_List.CalendarEntityListViewInterface> CES = new ArrayList<ZalriRaCalendar_List.CalendarEntityListViewInterface>();

        SQLiteDatabase db = this.getWritableDatabase();

        // Values typed by the user are bound as arguments
        List<String> args = new ArrayList<String>();

        // CALENDER_ENTITY is listed first, so in the joined "select *" rows its columns come first
        // and the positional reads at indexes 0 to 8 still land on the entity's own columns.
        String SS = "select * from CALENDER_ENTITY,COMPANY";

        if (!contact.isEmpty()){

            SS += ",EVENT,CONTACT";

        }

        if (!stage.isEmpty()){

            SS += ",CALENDAR_ENTITY_STAGE";

        }

        // The company join always applies, so an entity whose company row no longer exists never
        // appears in a search.
        SS += " where CALENDER_ENTITY_COMPANY=COMPANY_ID";

        if (!contact.isEmpty()){

            // With a contact filter an entity is matched through its events, so it appears once
            // for every event whose contact name matches, and entities without events drop out.
            SS += " And EVENT_CALENDER_ENTITY=CALENDER_ENTITY_ID  And EVENT_CONTACT=CONTACT_ID ";

        }

        if (!stage.isEmpty()){

            SS += " And CALENDER_ENTITY_STAGE=CALENDAR_ENTITY_STAGES_ID";

        }

        // Subject and company are always filtered; with empty text the pattern is "%%", which
        // matches any non-null value, so empty fields do not narrow the search. SQLite's LIKE
        // ignores case for ASCII letters by default.
        SS += " And CALENDER_ENTITY_SUBJECT LIKE ? And COMPANY_NAME LIKE ?";
        args.add("%" + subject + "%");
        args.add("%" + company + "%");
        if (!contact.isEmpty()){

            SS += " And CONTACT_NAME LIKE ?";
            // Arguments are added in the same order as their placeholders appear in SS; a new
            // filter must append its "?" and its argument together to keep them aligned.
            args.add("%" + contact + "%");

        }

        if (!stage.isEmpty()){

            SS += " And CALENDAR_ENTITY_STAGES_NAME LIKE ?";
            args.add("%" + stage + "%");

        }

        // The flag is compared with the text '1', which SQLite converts when the column has
        // numeric affinity.
        if (SearchOnlyInImportantActivities){
            SS += " And CALENDER_ENTITY_IMPORTANT ='1'";

        }

        SS += " ORDER BY CALENDER_ENTITY_START_DATE";

        // The "?" placeholders are filled from args in order, so quotes or percent signs typed by
        // the user stay part of the search value and do not change the SQL.
        Cursor cursor = db.rawQuery(SS, args.toArray(new String[0]));

        Log.d("CE _ By date", SS);

        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        if (cursor.moveToFirst()) {

            do {

                CalenderEntity CE = new CalenderEntity(cursor.getLong(0), cursor.getString(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8));

                Log.d("CE _ By date", CE.Subject + dateToString(CE.StartDate) + "," + CE.Subject + dateToString(CE.EndDate));

                CES.add(CE);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CES;

    }

    /**
     * Returns the entities that start on the given day, ordered by start time.
     */
    public List<CalenderEntity> getAllCalenderEntitySortedDate (Date date) {

        List<CalenderEntity> CES = new ArrayList<CalenderEntity>();

        SQLiteDatabase db = this.getWritableDatabase();

        // Example: 15 March 2024 gives the prefix "24-03-15", so only start dates on that day
        // match, at any time.
        String SS = "select * from CALENDER_ENTITY where CALENDER_ENTITY_START_DATE LIKE '"+ dateToString_Short(date) + "%' ORDER BY CALENDER_ENTITY_START_DATE" ;

        Cursor cursor = db.rawQuery(SS, null);

        Log.d("CE _ By date", SS);

        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        if (cursor.moveToFirst()) {
            do {
                CalenderEntity CE = new CalenderEntity(cursor.getLong(0), cursor.getString(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8));

                Log.d("CE _ By date", CE.Subject + dateToString(CE.StartDate) + "," + CE.Subject + dateToString(CE.EndDate));

                CES.add(CE);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CES;
    }

    /**
     * Same day query typed for the day view; entities that start at the same time are ordered by
     * end date descending, so the one that lasts longer comes first.
     */
    public List<CalendarEntityViewInterface> getAllCalenderEntitySortedDate_CalendarEntityViewInterface (Date date) {

        List<CalendarEntityViewInterface> CES = new ArrayList<CalendarEntityViewInterface>();

        SQLiteDatabase db = this.getWritableDatabase();

        String SS = "select * from CALENDER_ENTITY where CALENDER_ENTITY_START_DATE LIKE '"+ dateToString_Short(date) + "%' ORDER BY CALENDER_ENTITY_START_DATE , CALENDER_ENTITY_END_DATE DESC" ;

        Cursor cursor = db.rawQuery(SS, null);

        Log.d("CE _ By date", SS);

        Log.d("Cursor size", String.valueOf(cursor.getCount()));

        if (cursor.moveToFirst()) {
            do {
                CalenderEntity CE = new CalenderEntity(cursor.getLong(0), cursor.getString(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8));

                Log.d("CE _ By date", CE.Subject + dateToString(CE.StartDate) + "," + CE.Subject + dateToString(CE.EndDate));

                CES.add(CE);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CES;
    }

    /**
     * Same day query as getAllCalenderEntitySortedDate, returned as the month view's interface
     * type.
     */
    public List<ZalriRaCalendar_Month.CalendarEntityMonthViewInterface> getAllCalenderEntitySortedDate_CalendarEntityMonthViewInterface (Date date) {

        List<ZalriRaCalendar_Month.CalendarEntityMonthViewInterface> CES = new ArrayList<ZalriRaCalendar_Month.CalendarEntityMonthViewInterface>();

        SQLiteDatabase db = this.getWritableDatabase();

        String SS = "select * from CALENDER_ENTITY where CALENDER_ENTITY_START_DATE LIKE '"+ dateToString_Short(date) + "%' ORDER BY CALENDER_ENTITY_START_DATE" ;

        Cursor cursor = db.rawQuery(SS, null);

        Log.d("CE _ By date", SS);

        if (cursor.moveToFirst()) {
            do {
                CalenderEntity CE = new CalenderEntity(cursor.getLong(0), cursor.getString(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8));

                Log.d("CE _ By date", CE.Subject + dateToString(CE.StartDate) + "," + CE.Subject + dateToString(CE.EndDate));

                CES.add(CE);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CES;
    }

    /**
     * Returns the calendar entity with this ID or null if none.
     */
    public CalenderEntity getCalendarEntityByID (long ID) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from CALENDER_ENTITY where CALENDER_ENTITY_ID='"+ String.valueOf(ID) + "'", null);
        CalenderEntity CE = null;
        if (cursor.moveToFirst()) {
            do {
                CE = new CalenderEntity(cursor.getLong(0), cursor.getString(1), stringToDate(cursor.getString(2)), stringToDate(cursor.getString(3)), cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8));
                Log.d("Calender Entity", CE.Subject + dateToString(CE.StartDate) + "," + CE.Subject + dateToString(CE.EndDate));

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return CE;
    }

    /**
     * Deletes a calendar entity after all of its events, together with each event's alarms through
     * deleteEvent.
     */
    public void deleteCalendarEntity(Long ID) {

        // Delete all the Events associated with this Calendar Entity first

        List<Event> Events = getAllEventsByCalendarEntity(ID,true);

        // Upcoming events are removed first, then past ones in the loop below; together the two
        // queries cover both IS_NEXT_EVENT values written from a boolean.
        for (Event e : Events)
        {

            deleteEvent(e.ID);

        }

        // The flag is false here, so this second query returns the entity's past events.
        Events = getAllEventsByCalendarEntity(ID,false);

        for (Event e : Events)
        {

            deleteEvent(e.ID);

        }

        // The event deletions above each closed the shared handle, so a new one is taken before
        // the entity row itself is deleted.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("CALENDER_ENTITY", "CALENDER_ENTITY_ID='" + ID + "'", null);
        db.close();

    }

}
