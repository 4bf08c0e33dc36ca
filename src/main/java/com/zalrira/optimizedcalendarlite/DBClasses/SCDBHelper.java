/*
 * Stores and retrieves the calendar app's data in one local SQLite database: companies and their
 * types, contacts, calendar entities with their stages, events with their types, and event alarms.
 * Most data methods open the helper's database, run one insert, update, delete or raw query, map
 * cursor rows to model objects by column position, and close the database before returning. Dates
 * are kept as text in the yy-MM-dd HH:mm:ss form produced by dateToString, so day and month
 * lookups are LIKE prefix matches and ORDER BY on those strings sorts by time. Deletes of
 * companies and calendar entities first remove dependent rows through the other delete methods.
 * The duplicate-name checks show a modal alert on the stored context before returning their
 * result.
 */
package com.zalrira.optimizedcalendarlite.DBClasses;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.CalendarEntityViewInterface;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ZalriRaCalendar_List;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ZalriRaCalendar_Month;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The context given at construction serves two purposes. It supplies the seed names and colours in
 * onCreate, and it owns every duplicate-name alert. It therefore needs to be a context that can
 * display a dialog when those checks run.
 */
public class SCDBHelper  extends SQLiteOpenHelper {

    /**
     * File name of the database in the app's private database directory; changing it makes the
     * helper open and create a different, empty database instead of the existing one.
     */
    private static final String DATABASE_NAME = "SmartCalender";

    /**
     * Schema version handed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on
     * the next open, which here drops and recreates the eight tables.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Used for resource lookups in onCreate and as the owner of the AlertDialogs built by the
     * isXExisted_WithAlert methods.
     */
    Context context;
    public SCDBHelper(Context context){
        // Passing null as the cursor factory selects the default cursor; the database file is not
        // opened here but on the first getWritableDatabase call.
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        this.context=context;
    }





    /**
     * Runs only when the database file does not exist yet, inside the transaction the framework
     * opens for it. It creates the eight tables and then seeds the default rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each create statement comes from its model class, which defines the column order that
        // every positional cursor read in this helper depends on.
        db.execSQL(Company.getTableSQLCreateSyntax());
        db.execSQL(CompanyType.getTableSQLCreateSyntax());
        db.execSQL(CalenderEntity.getTableSQLCreateSyntax());
        db.execSQL(Event.getTableSQLCreateSyntax());
        db.execSQL(EventAlarm.getTableSQLCreateSyntax());
        db.execSQL(EventType.getTableSQLCreateSyntax());
        db.execSQL(Contact.getTableSQLCreateSyntax());
        db.execSQL(CalendarEntityStage.getTableSQLCreateSyntax());

        // Default company types, event types and stages

        CompanyType CT=new CompanyType(context.getResources().getString(R.string.Customer),context.getResources().getColor(R.color.Color_Customer_Type));

        // A fresh ContentValues is built before each seed insert, so no column from an earlier row
        // carries over into the next one.
        ContentValues values = new ContentValues();
        // Seed names are read from string resources at creation time, so they are stored in the
        // language the device used at that moment and do not follow later locale changes.
        values.put("COMPANY_TYPE_NAME", CT.Name.trim());
        values.put("COMPANY_TYPE_COLOR", CT.Color);
        // Only name and colour are written for the seeded rows; the note column is not set here,
        // unlike addCompanyType, which always writes a trimmed note.
        db.insert("COMPANY_TYPE", null, values);


        CT=new CompanyType(context.getResources().getString(R.string.Partner), context.getResources().getColor(R.color.Color_Partner_Type));
        values = new ContentValues();
        values.put("COMPANY_TYPE_NAME", CT.Name.trim());
        values.put("COMPANY_TYPE_COLOR", CT.Color);
        db.insert("COMPANY_TYPE", null, values);


        // Three default event types follow, each with its own colour resource.
        EventType ET=new EventType(context.getResources().getString(R.string.Call), context.getResources().getColor(R.color.Blue));

        values = new ContentValues();
        values.put("EVENT_TYPE_NAME", ET.Name.trim());
        values.put("EVENT_TYPE_COLOR", ET.Color);
        db.insert("EVENT_TYPE", null, values);

        ET=new EventType(context.getResources().getString(R.string.SMS), context.getResources().getColor(R.color.Yellow));

        values = new ContentValues();
        values.put("EVENT_TYPE_NAME", ET.Name.trim());
        values.put("EVENT_TYPE_COLOR", ET.Color);
        db.insert("EVENT_TYPE", null, values);

        ET=new EventType(context.getResources().getString(R.string.Meeting), context.getResources().getColor(R.color.LightGreen));

        values = new ContentValues();
        values.put("EVENT_TYPE_NAME", ET.Name.trim());
        values.put("EVENT_TYPE_COLOR", ET.Color);
        db.insert("EVENT_TYPE", null, values);

        // Four stages are seeded in the order initial, mid, final, done, with colours moving from
        // light red through yellow to light and dark green.
        CalendarEntityStage CES=new CalendarEntityStage(context.getResources().getString(R.string.Initial), context.getResources().getColor(R.color.LightRed));
        values = new ContentValues();
        values.put("CALENDAR_ENTITY_STAGES_NAME", CES.Name.trim());
        values.put("CALENDAR_ENTITY_STAGES_COLOR", CES.Color);
        db.insert("CALENDAR_ENTITY_STAGE", null, values);

        CES=new CalendarEntityStage(context.getResources().getString(R.string.Mid), context.getResources().getColor(R.color.Yellow));
        values = new ContentValues();
        values.put("CALENDAR_ENTITY_STAGES_NAME", CES.Name.trim());
        values.put("CALENDAR_ENTITY_STAGES_COLOR", CES.Color);
        db.insert("CALENDAR_ENTITY_STAGE", null, values);


        CES=new CalendarEntityStage(context.getResources().getString(R.string.Final), context.getResources().getColor(R.color.LightGreen));
        values = new ContentValues();
        values.put("CALENDAR_ENTITY_STAGES_NAME", CES.Name.trim());
        values.put("CALENDAR_ENTITY_STAGES_COLOR", CES.Color);
        db.insert("CALENDAR_ENTITY_STAGE", null, values);

        CES=new CalendarEntityStage(context.getResources().getString(R.string.Stage_Done), context.getResources().getColor(R.color.DarkGreen));
        values = new ContentValues();
        values.put("CALENDAR_ENTITY_STAGES_NAME", CES.Name.trim());
        values.put("CALENDAR_ENTITY_STAGES_COLOR", CES.Color);
        db.insert("CALENDAR_ENTITY_STAGE", null, values);


    }

    /**
     * Discards all stored data: every table is dropped and onCreate rebuilds the schema and
     * reseeds the defaults, whatever oldVersion and newVersion are.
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
        // Calling onCreate last reuses the same create and seed steps as a fresh install, so an
        // upgraded database looks exactly like a new one.
        onCreate(db);
    }
    /**
     * Formats a time of day on a 12-hour clock in the default locale. For example, 14:30 gives
     * 02:30 followed by the marker. The replace calls turn a lowercase am or pm into AM or PM and
     * leave an uppercase marker as it is.
     */
    public static String timeToString(Date dt) {
        // A new SimpleDateFormat is built on every call in these helpers, so no formatter instance
        // is shared between callers or threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "hh:mm aaa");
        return dateFormat.format(dt).replace("am", "AM").replace("pm", "PM");
    }
    /**
     * Inverse of dateToString: parses stored yy-MM-dd HH:mm:ss text back into a Date. When the
     * text does not match that pattern, it prints the stack trace and returns null.
     */
    public static Date stringToDate(String st) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yy-MM-dd HH:mm:ss");
        Date t = null;
        try {
            t = (Date) dateFormat.parse(st);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Produces the text form written to every date column in this helper. Its zero-padded,
     * fixed-width fields make string order equal time order for years in the same century, which
     * the ORDER BY clauses and LIKE prefix searches rely on.
     */
    public static String dateToString(Date dt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yy-MM-dd HH:mm:ss");
        return dateFormat.format(dt);
    }

    /**
     * MMM gives the locale's short month name. Because yyy does not have exactly two letters, it
     * formats the full year instead of truncating it.
     */
    public static String dateToString_MMM_yyy(Date dt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MMM yyy");
        return dateFormat.format(dt);
    }

    /**
     * Weekday abbreviation, a space and comma, two-digit day, short month and full year;
     * stringToDate_Full parses this same layout back.
     */
    public static String dateToString_Full(Date dt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "EEE , dd MMM yyy");
        return dateFormat.format(dt);
    }

    /**
     * Same layout as dateToString_Full, except that EEEE spells out the full weekday name.
     */
    public static String dateToString_EEEE_dd_MMM_yyy(Date dt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "EEEE , dd MMM yyy");
        return dateFormat.format(dt);
    }

    /**
     * Two-digit day, short month name and full year, with no weekday.
     */
    public static String dateToString_DD_MMM_YYY(Date dt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd MMM yyy");
        return dateFormat.format(dt);
    }

    /**
     * Parses text in the exact dateToString_Full layout, including the space before the comma.
     * Weekday and month names are matched in the default locale, so text formatted under another
     * locale fails to parse and yields null.
     */
    public static Date stringToDate_Full(String st) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "EEE , dd MMM yyy");
        Date t = null;
        try {
            t = (Date) dateFormat.parse(st);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Date part of the stored format. Stored date texts begin with the same yy-MM-dd characters,
     * so this string used as a LIKE prefix selects every row whose start falls on that day.
     */
    public static String dateToString_Short(Date dt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yy-MM-dd");
        return dateFormat.format(dt);
    }

    /**
     * Full weekday name alone, in the default locale.
     */
    public static String dateToString_EEEE(Date dt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "EEEE");
        return dateFormat.format(dt);
    }

    /**
     * Year-and-month prefix of the stored format; followed by % in a LIKE pattern, it matches
     * every start date stored in that month.
     */
    public static String dateToString_Year_Month(Date dt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yy-MM");
        return dateFormat.format(dt);
    }

    /**
     * Parses a yy-MM-dd string to midnight of that day in the default time zone. When the text
     * does not match, it prints the stack trace and returns null.
     */
    public static Date stringToDate_Short(String st) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yy-MM-dd");
        Date t = null;
        try {
            t = (Date) dateFormat.parse(st);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Two-digit day followed by the short weekday name.
     */
    public static String dateToString_dd_EEE(Date dt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd EEE");
        return dateFormat.format(dt);
    }

    /**
     * Short weekday name alone.
     */
    public static String dateToString_EEE(Date dt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "EEE");
        return dateFormat.format(dt);
    }

    //<editor-fold desc="Company Table">

    public long addCompany(Company company){
        // Name, email, location, note and phone are all trimmed before storage, so each of them
        // must be set on the passed company.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("COMPANY_NAME" , company.Name.trim());
        values.put("COMPANY_COLOR" , company.Color);
        values.put("COMPANY_EMAIL" , company.Email.trim());
        values.put("COMPANY_LOCATION" , company.Location.trim());
        values.put("COMPANY_NOTE" , company.Note.trim());
        values.put("COMPANY_PHONE" , company.Phone.trim());
        values.put("COMPANY_TYPE", company.Type);

        // insert returns the new row's ID, or -1 when SQLite rejects the row, instead of throwing.
        long idd=db.insert("COMPANY", null, values);
        db.close();
        return idd;
    }

    /**
     * Overwrites every column of the company whose ID equals companyID with the values from
     * company; company's own ID field is ignored. The result is the number of rows changed, so 0
     * means no such company and 1 a normal update; it is not a row ID.
     */
    public long editCompany(Long companyID, Company company){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("COMPANY_NAME" , company.Name.trim());
        values.put("COMPANY_COLOR" , company.Color);
        values.put("COMPANY_EMAIL" , company.Email.trim());
        values.put("COMPANY_LOCATION" , company.Location.trim());
        values.put("COMPANY_NOTE" , company.Note.trim());
        values.put("COMPANY_PHONE" , company.Phone.trim());
        values.put("COMPANY_TYPE", company.Type);

        long idd=db.update("COMPANY", values,"COMPANY_ID='"+companyID+"'", null);
        db.close();
        return idd;
    }

    /**
     * Reads every company in table order and builds one Company per row by column position, so the
     * eight positions must match the COMPANY create order. An empty table gives an empty list.
     */
    public List<Company> getAllCompanies() {
        List<Company> companies=new ArrayList<Company>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from COMPANY"
                , null);
        Company company;
        // moveToFirst returns false on an empty result, which skips the do-while so no column is
        // read from a cursor without a current row.
        if( cursor.moveToFirst() ) {
            do {
                company=new Company(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getLong(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getInt(7)
                );

                Log.d("Color from DB",String.valueOf(cursor.getInt(7)));
                companies.add(company);
            }
            while (cursor.moveToNext());
        }
        // The cursor is closed before the database so its result window is released first.
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return companies;
    }

    /**
     * Same mapping as getAllCompanies, limited to rows whose COMPANY_TYPE equals the given ID. A
     * null CompanyTypeID becomes the text null, and COMPANY_TYPE=null is never true in SQL, so the
     * list then comes back empty.
     */
    public List<Company> getAllCompaniesByCompanyType(Long CompanyTypeID) {
        List<Company> companies=new ArrayList<Company>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from COMPANY"
                + " where COMPANY_TYPE="+CompanyTypeID
                , null);
        Company company;
        if( cursor.moveToFirst() ) {
            do {
                company=new Company(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getLong(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getInt(7)
                );

                Log.d("Color from DB", String.valueOf(cursor.getInt(7)));
                companies.add(company);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return companies;
    }

    /**
     * Like getAllCompanies but ordered by COMPANY_NAME under SQLite's default binary collation, so
     * uppercase initials sort before lowercase ones; for example, Zeta comes before alpha.
     */
    public List<Company> getAllCompaniesSortedByName() {
        List<Company> companies=new ArrayList<Company>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from COMPANY"
                +" order by COMPANY_NAME"
                , null);
        Company company;
        if( cursor.moveToFirst() ) {
            do {
                company=new Company(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getLong(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getInt(7)
                );

                Log.d("Color from DB", String.valueOf(cursor.getInt(7)));
                companies.add(company);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return companies;
    }

    /**
     * Returns the company with the given ID, or null when none exists. The loop overwrites company
     * on each row, so if more than one row matched, the last one read would be returned.
     */
    public Company getCompanyByID(Long ID) {
        Company company=null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from COMPANY"
                        + " where COMPANY_ID='"+ID+"'"
                , null);

        if( cursor.moveToFirst() ) {
            do {
                 company=new Company(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getLong(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getInt(7)
                );

                Log.d("Color from DB", String.valueOf(cursor.getInt(7)));

            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return company;
    }


    /**
     * Checks whether any company already has the trimmed name, using = for an exact,
     * case-sensitive match, so North and NORTH count as different. On a match it shows an alert
     * and returns true; otherwise it returns false without any UI.
     */
    public boolean isCompanyExisted_Add_WithAlert(Company Com){
        Boolean isExisted=false;
        SQLiteDatabase db = this.getWritableDatabase();
        // The name is bound through the ? placeholder, so quotes or other characters in it reach
        // the comparison as data instead of SQL text.
        Cursor cursor = db .rawQuery("select * from COMPANY"
                        + " where COMPANY_NAME=?"
                , new String[]{Com.Name.trim()});



        // Only the number of matching rows matters here, so no row is read from the cursor.
        if(cursor.getCount() >0) {

            // The dialog is built on the stored context and shown immediately, so this must run on
            // the UI thread with a context that can display a window.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The message shows the name as entered, before trimming.
            builder.setMessage("Company " + Com.Name+ " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        // The handler is empty because the positive button dismisses the dialog by
                        // itself; with setCancelable(false), pressing OK is the only way to close
                        // it.
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            // show returns at once, so the method returns its result while the dialog is still
            // visible; callers act on the boolean and do not wait for OK.
            alert.show();

            isExisted=true;

        }
        if( cursor != null ) {
            cursor.close();
        }

        db.close();
        return isExisted;
    }

    /**
     * Same check as the add variant, but the row whose COMPANY_ID equals Com.ID is excluded, so
     * saving a company under its own unchanged name is not reported. Com.ID must hold the ID of
     * the row being edited.
     */
    public boolean isCompanyExisted_Edit_WithAlert(Company Com){
        Boolean isExisted=false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from COMPANY"
                        + " where COMPANY_NAME=?"
                        + " and COMPANY_ID!= '" +Com.ID+"'"
                , new String[]{Com.Name.trim()});



        if(cursor.getCount() >0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Company " + Com.Name+ " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            isExisted=true;

        }
        if( cursor != null ) {
            cursor.close();
        }

        db.close();
        return isExisted;
    }




    /**
     * Deletes a company together with its calendar entities, and with them their events and
     * alarms, and its contacts, before removing the company row itself. Each nested delete opens,
     * writes and closes the database on its own, with no enclosing transaction.
     */
    public void deleteCompany(Long ID) {

        // Entities are found by their company column and each one is removed through
        // deleteCalendarEntity, so its events and alarms are deleted before the entity row.
        List<CalenderEntity> calenderEntities=getAllCalenderEntityByCompany(ID);
        for (CalenderEntity CE:calenderEntities){
            deleteCalendarEntity(CE.ID);
        }
        // Contacts linked to the company are removed one at a time by their own IDs.
        List<Contact> contacts=getAllContactsByCompany(ID);
        for (Contact C:contacts){
            deleteContact(C.ID);
        }
        // The handle is fetched only after the nested calls, since each of them closes the
        // helper's database when it finishes.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("COMPANY", "COMPANY_ID='"+ID+"'", null);
        db.close();
    }




    //</editor-fold>






    //<editor-fold desc=" Company Type Table ">

    public long addCompanyType(CompanyType companyType){
        // Inserts a company type with trimmed name and note, so the note must be set, and returns
        // the row ID or -1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("COMPANY_TYPE_NAME" , companyType.Name.trim());
        values.put("COMPANY_TYPE_COLOR" , companyType.Color);
        values.put("COMPANY_TYPE_NOTE" , companyType.Note.trim());

        long idd=db.insert("COMPANY_TYPE", null, values);
        db.close();
        return idd;
    }

    /**
     * All company types in table order, including the two seeded ones; the four positions read
     * here must follow the COMPANY_TYPE create order.
     */
    public List<CompanyType> getAllCompanyType() {
        List<CompanyType> companyTypes=new ArrayList<CompanyType>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from COMPANY_TYPE"
                , null);
        CompanyType companyType;
        if( cursor.moveToFirst() ) {
            do {
                companyType=new CompanyType(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3)
                );

                companyTypes.add(companyType);

            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return companyTypes;
    }

    /**
     * Returns the type whose ID matches, or null when no row has that ID.
     */
    public CompanyType getCompanyTypeByID(Long ID) {
        CompanyType companyType=null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from COMPANY_TYPE"
                        + " where COMPANY_TYPE_ID='"+ID+"'"
                , null);

        if( cursor.moveToFirst() ) {
            do {
                companyType=new CompanyType(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3)
                );

                Log.d("Color from DB", String.valueOf(cursor.getInt(2)));

            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return companyType;
    }

    /**
     * Exact, case-sensitive match on the trimmed name, checked against the seeded types as well. A
     * name equal to a seeded type is refused, while the same word in different case is accepted.
     */
    public boolean isCompanyTypeExisted_Add_WithAlert(CompanyType CT){
        Boolean isExisted=false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from COMPANY_TYPE"
                        + " where COMPANY_TYPE_NAME=?"
                , new String[]{CT.Name.trim()});

        if(cursor.getCount() >0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Company Type " + CT.Name+ " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            isExisted=true;

        }
        if( cursor != null ) {
            cursor.close();
        }

        db.close();
        return isExisted;
    }

    /**
     * Excludes the row being edited by CT.ID, so keeping the same name passes; any other type with
     * exactly that name shows the alert and returns true.
     */
    public boolean isCompanyTypeExisted_Edit_WithAlert(CompanyType CT){
        Boolean isExisted=false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from COMPANY_TYPE"
                        + " where COMPANY_TYPE_NAME=?"
                        + " and COMPANY_TYPE_ID!= '" +CT.ID+"'"
                , new String[]{CT.Name.trim()});


        if(cursor.getCount() >0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Company Type " + CT.Name+ " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            isExisted=true;

        }
        if( cursor != null ) {
            cursor.close();
        }

        db.close();
        return isExisted;
    }




    /**
     * Rewrites name, colour and note of one type and returns how many rows changed, which is 0
     * when the ID is unknown.
     */
    public long editCompanyType(Long companyTypeID, CompanyType companyType){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("COMPANY_TYPE_NAME" , companyType.Name.trim());
        values.put("COMPANY_TYPE_COLOR" , companyType.Color);
        values.put("COMPANY_TYPE_NOTE" , companyType.Note.trim());


        long idd=db.update("COMPANY_TYPE", values,"COMPANY_TYPE_ID='"+companyTypeID+"'", null);
        db.close();
        return idd;
    }

    /**
     * Removes only the type row; companies whose COMPANY_TYPE holds this ID keep that value and
     * are not changed here.
     */
    public void deleteCompanyType(Long ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("COMPANY_TYPE", "COMPANY_TYPE_ID='"+ID+"'", null);
        db.close();
    }

    //</editor-fold>




    //<editor-fold desc="Calendar Entitiy Stage">

    public long addCalendarEntityStage(CalendarEntityStage calendarEntityStage){
        // Inserts a stage with trimmed name and note and returns its row ID or -1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CALENDAR_ENTITY_STAGES_NAME" , calendarEntityStage.Name.trim());
        values.put("CALENDAR_ENTITY_STAGES_COLOR" , calendarEntityStage.Color);
        values.put("CALENDAR_ENTITY_STAGES_NOTE" , calendarEntityStage.Note.trim());

        long idd=db.insert("CALENDAR_ENTITY_STAGE", null, values);
        db.close();
        return idd;
    }

    /**
     * Every stage, the four seeded ones included, in table order; the four positions must follow
     * the stage table's create order.
     */
    public List<CalendarEntityStage> getAllCalendarEntityStage() {
        List<CalendarEntityStage> calendarEntityStages=new ArrayList<CalendarEntityStage>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from CALENDAR_ENTITY_STAGE"
                , null);
        CalendarEntityStage calendarEntityStage;
        if( cursor.moveToFirst() ) {
            do {
                calendarEntityStage=new CalendarEntityStage(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3)
                );

                calendarEntityStages.add(calendarEntityStage);

            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return calendarEntityStages;
    }

    /**
     * The stage whose ID column equals ID, or null when there is none.
     */
    public CalendarEntityStage getCalendarEntityStageByID(Long ID) {
        CalendarEntityStage calendarEntityStage=null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from CALENDAR_ENTITY_STAGE"
                        + " where CALENDAR_ENTITY_STAGES_ID='"+ID+"'"
                , null);

        if( cursor.moveToFirst() ) {
            do {
                calendarEntityStage=new CalendarEntityStage(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3)
                );
                Log.d("Color from DB", String.valueOf(cursor.getInt(2)));



            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return calendarEntityStage;
    }

    /**
     * Exact-name duplicate check for stages; a true result also means an alert is already on
     * screen.
     */
    public boolean isStageExisted_Add_WithAlert(CalendarEntityStage CES){
        boolean isExisted=false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from CALENDAR_ENTITY_STAGE"
                        + " where CALENDAR_ENTITY_STAGES_NAME=?"
                , new String[]{CES.Name.trim()});


        if(cursor.getCount() >0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Stage " + CES.Name+ " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            isExisted=true;
        }

        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return isExisted;
    }

    /**
     * Edit variant: the stage with CES.ID is ignored, so only other stages with the same trimmed
     * name count as duplicates.
     */
    public boolean isStageExisted_Edit_WithAlert(CalendarEntityStage CES){
        boolean isExisted=false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from CALENDAR_ENTITY_STAGE"
                        + " where CALENDAR_ENTITY_STAGES_NAME=?"
                        + " and CALENDAR_ENTITY_STAGES_ID!= '" +CES.ID+"'"
                , new String[]{CES.Name.trim()});


        if(cursor.getCount() >0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Stage " + CES.Name+ " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            isExisted=true;
        }

        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return isExisted;
    }




    /**
     * Rewrites name, colour and note of the stage and returns the number of rows changed.
     */
    public long editCalendarEntityStage(Long calendarEntityStageID, CalendarEntityStage calendarEntityStage){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CALENDAR_ENTITY_STAGES_NAME" , calendarEntityStage.Name.trim());
        values.put("CALENDAR_ENTITY_STAGES_COLOR" , calendarEntityStage.Color);
        values.put("CALENDAR_ENTITY_STAGES_NOTE" , calendarEntityStage.Note.trim());


        long idd=db.update("CALENDAR_ENTITY_STAGE", values,
                "CALENDAR_ENTITY_STAGES_ID='"+calendarEntityStageID+"'", null);
        db.close();
        return idd;
    }

    /**
     * Deletes only the stage row; calendar entities whose stage column holds this ID keep that
     * value.
     */
    public void deleteCalendarEntityStage(Long ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("CALENDAR_ENTITY_STAGE", "CALENDAR_ENTITY_STAGES_ID='"+ID+"'", null);
        db.close();
    }

    //</editor-fold>




    //<editor-fold desc="Contact Table">

    public long addContact(Contact contact){
        // Inserts a contact linked to the company ID in contact.Company and returns the row ID or
        // -1. Name, email, note and phone are trimmed and must be set, while the job title is
        // stored as given.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CONTACT_NAME" , contact.Name.trim());
        values.put("CONTACT_JOB_TITLE" , contact.JobTitle);
        values.put("CONTACT_EMAIL" , contact.Email.trim());
        values.put("CONTACT_NOTE" , contact.Note.trim());
        values.put("CONTACT_PHONE" , contact.Phone.trim());
        values.put("CONTACT_COMPANY" , contact.Company);

        long idd=db.insert("CONTACT", null, values);
        db.close();
        return idd;
    }
    /**
     * Replaces every column of the contact with ID contactID, including its company link, and
     * returns the count of changed rows.
     */
    public long editContact(Long contactID, Contact contact){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CONTACT_NAME" , contact.Name.trim());
        values.put("CONTACT_JOB_TITLE" , contact.JobTitle);
        values.put("CONTACT_EMAIL" , contact.Email.trim());
        values.put("CONTACT_NOTE" , contact.Note.trim());
        values.put("CONTACT_PHONE" , contact.Phone.trim());
        values.put("CONTACT_COMPANY" , contact.Company);

        long idd=db.update("CONTACT", values,"CONTACT_ID='"+contactID+"'", null);
        db.close();
        return idd;
    }

    /**
     * Counts contacts by selecting the whole table and reading the cursor size; the result is 0
     * for an empty table.
     */
    public int getContactCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from CONTACT"
                , null);
        int i=cursor.getCount();
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return i;
    }

    /**
     * Contacts whose CONTACT_COMPANY equals company_ID, in table order. The seven positions map to
     * the Contact constructor and must match the CONTACT create order.
     */
    public List<Contact> getAllContactsByCompany(long company_ID) {
        List<Contact> CS=new ArrayList<Contact>();
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from CONTACT"
                + " where CONTACT_COMPANY"
                + " = '"+company_ID+"'";
        Cursor cursor = db .rawQuery(SS
                , null);
        Log.d("Contact BY Company_ID",SS);
        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        Contact C;
        if( cursor.moveToFirst() ) {
            do {

                C=new Contact(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getLong(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6)
                );
                Log.d("Contact",C.Name);
                CS.add(C);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CS;
    }

    /**
     * Same filter as getAllContactsByCompany, ordered by CONTACT_NAME under binary collation, so
     * names with an uppercase initial come before lowercase ones.
     */
    public List<Contact> getAllContactsByCompanySortedByName(long company_ID) {
        List<Contact> CS=new ArrayList<Contact>();
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from CONTACT"
                + " where CONTACT_COMPANY"
                + " = '"+company_ID+"'"
                +" order by CONTACT_NAME";
        Cursor cursor = db .rawQuery(SS
                , null);
        Log.d("Contact BY Company_ID",SS);
        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        Contact C;
        if( cursor.moveToFirst() ) {
            do {

                C=new Contact(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getLong(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6)
                );
                Log.d("Contact",C.Name);
                CS.add(C);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CS;
    }

    /**
     * A single contact by its ID, or null when none matches.
     */
    public Contact getContactByID(long contact_ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from CONTACT"
                + " where CONTACT_ID"
                + " = '"+contact_ID+"'";
        Cursor cursor = db .rawQuery(SS
                , null);
        Log.d("Contact BY Company_ID",SS);
        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        Contact C=null;
        if( cursor.moveToFirst() ) {
            do {

                C=new Contact(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getLong(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6)
                );
                Log.d("Contact",C.Name);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return C;
    }


    /**
     * Duplicate check scoped to one company. The same trimmed name may exist in other companies;
     * only a contact with exactly that name in Con.Company triggers the alert and a true result.
     */
    public boolean isContactExisted_Add_WithAlert(Contact Con){
        boolean isExisted=false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from CONTACT"
                        + " where CONTACT_NAME=?"
                        + " and CONTACT_COMPANY='"+String.valueOf(Con.Company)+"'"
                , new String[]{Con.Name.trim()});

        if(cursor.getCount() >0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Contact " + Con.Name+ " Is Already Existed In The Selected Company, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            isExisted=true;
        }

        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return isExisted;
    }

    /**
     * Edit variant of the scoped check, excluding the contact's own row by Con.ID. Moving a
     * contact into a company where another contact already has its name is reported, while saving
     * it unchanged is not.
     */
    public boolean isContactExisted_Edit_WithAlert(Contact Con){
        boolean isExisted=false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from CONTACT"
                        + " where CONTACT_NAME=?"
                        + " and CONTACT_COMPANY='"+String.valueOf(Con.Company)+"'"
                        + " and CONTACT_ID!= '" +Con.ID+"'"
                , new String[]{Con.Name.trim()});


        if(cursor.getCount() >0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Contact " + Con.Name+ " Is Already Existed In The Selected Company, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            isExisted=true;
        }

        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return isExisted;
    }

    /**
     * Every contact in table order, regardless of company.
     */
    public List<Contact> getAllContacts() {
        List<Contact> CS=new ArrayList<Contact>();
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from CONTACT";
        Cursor cursor = db .rawQuery(SS
                , null);
        Log.d("Contact BY Company_ID",SS);
        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        Contact C;
        if( cursor.moveToFirst() ) {
            do {

                C=new Contact(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getLong(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6)
                );
                Log.d("Contact",C.Name);
                CS.add(C);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CS;
    }

    /**
     * Deletes the contact row only; events whose contact column holds this ID are not changed
     * here.
     */
    public void deleteContact(Long ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("CONTACT", "CONTACT_ID='"+ID+"'", null);
        db.close();
    }
    //</editor-fold>






    //<editor-fold desc="Event Table">

    public long addEvent(Event event){
        // Inserts an event and returns its row ID or -1. Both dates are always written in
        // dateToString form, the text that the prefix queries and ORDER BY clauses expect.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("EVENT_CALENDER_ENTITY" , event.CalenderEntity);
        values.put("EVENT_CONTACT" , event.Contact);
        values.put("EVENT_START_DATE" , dateToString(event.StartDate));
        values.put("EVENT_END_DATE" , dateToString(event.EndDate));
        values.put("EVENT_NOTE" , event.Note.trim());
        values.put("EVENT_TYPE" , event.Type);
        values.put("IS_NEXT_EVENT" , event.IsNextEvent);
        values.put("EVENT_RESULT" , event.Result);

        long idd=db.insert("EVENT", null, values);
        db.close();
        return idd;
    }
    /**
     * Replaces all columns of the event with the given ID, including its next-event flag, and
     * returns the number of rows changed.
     */
    public long editEvent(long ID,Event event){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("EVENT_CALENDER_ENTITY" , event.CalenderEntity);
        values.put("EVENT_CONTACT" , event.Contact);
        values.put("EVENT_START_DATE" , dateToString(event.StartDate));
        values.put("EVENT_END_DATE" , dateToString(event.EndDate));
        values.put("EVENT_NOTE" , event.Note.trim());
        values.put("EVENT_TYPE" , event.Type);
        values.put("IS_NEXT_EVENT" , event.IsNextEvent);
        values.put("EVENT_RESULT" , event.Result);




        long idd=db.update("EVENT", values,"EVENT_ID= '"+ID+"'", null);
        db.close();
        return idd;
    }

    /**
     * Inserts the event and copies its start and end dates onto its calendar entity inside one
     * transaction, so either both writes persist or neither does. On success it returns the new
     * event's row ID.
     */
    public long Transaction_addEventAndEditCalenderEntityDate(Event event){
        SQLiteDatabase db = this.getWritableDatabase();
        long idd = 0;
        try {
            // beginTransaction holds the database exclusively until endTransaction, which commits
            // only if setTransactionSuccessful was reached.
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("EVENT_CALENDER_ENTITY" , event.CalenderEntity);
            values.put("EVENT_CONTACT" , event.Contact);
            values.put("EVENT_START_DATE" , dateToString(event.StartDate));
            values.put("EVENT_END_DATE" , dateToString(event.EndDate));
            values.put("EVENT_NOTE" , event.Note.trim());
            values.put("EVENT_TYPE" , event.Type);
            values.put("IS_NEXT_EVENT" , event.IsNextEvent);
            values.put("EVENT_RESULT" , event.Result);

            idd=db.insert("EVENT", null, values);

            // Targets the entity the event belongs to; that entity's dates become exactly this
            // event's dates, replacing the range it had before.
            String strFilter = "CALENDER_ENTITY_ID=" + event.CalenderEntity ;
            ContentValues args = new ContentValues();
            args.put("CALENDER_ENTITY_START_DATE" , dateToString(event.StartDate));
            args.put("CALENDER_ENTITY_END_DATE" , dateToString(event.EndDate));
            db.update("CALENDER_ENTITY", args, strFilter, null);

            // Marking success is the last step inside try, so any exception before it leaves the
            // transaction unmarked and endTransaction rolls back both writes.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // On failure the transaction ends unmarked, which rolls it back; the database is
            // closed and idd is returned as it stood, 0 if the insert had not run yet.
            db.endTransaction();
            db.close();
            return idd;
        } catch (Throwable e) {
            db.endTransaction();
            db.close();

            return idd;
        }
        // Normal path: ends the committed transaction and closes the database.
        db.endTransaction();
        db.close();
        return idd;
    }

    /**
     * Updates the event with the given ID and sets its entity's dates to the event's dates in one
     * transaction. IS_NEXT_EVENT is not among the values, so the stored flag is kept, and Result
     * is trimmed here. Returns the number of event rows updated, 0 when none.
     */
    public long Transaction_editEventAndEditCalenderEntityDate(long ID,Event event) {
        SQLiteDatabase db = this.getWritableDatabase();
        long idd = 0;
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("EVENT_CALENDER_ENTITY" , event.CalenderEntity);
            values.put("EVENT_CONTACT" , event.Contact);
            values.put("EVENT_START_DATE" , dateToString(event.StartDate));
            values.put("EVENT_END_DATE" , dateToString(event.EndDate));
            values.put("EVENT_NOTE" , event.Note.trim());
            values.put("EVENT_TYPE" , event.Type);
            values.put("EVENT_RESULT" , event.Result.trim());

            // idd receives the update count here, not a row ID.
            idd=db.update("EVENT", values,"EVENT_ID= '"+ID+"'", null);

            String strFilter = "CALENDER_ENTITY_ID=" + event.CalenderEntity ;
            ContentValues args = new ContentValues();
            args.put("CALENDER_ENTITY_START_DATE" , dateToString(event.StartDate));
            args.put("CALENDER_ENTITY_END_DATE" , dateToString(event.EndDate));
            db.update("CALENDER_ENTITY", args, strFilter, null);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Rollback path as in the add variant; the database is closed and idd is returned as
            // it stood.
            db.endTransaction();
            db.close();
            return idd;
        } catch (Throwable e) {
            db.endTransaction();
            db.close();
            return idd;
        }
        db.endTransaction();
        db.close();
        return idd;
    }


    /**
     * Every event in table order. Positions 2 and 3 hold date text parsed back with stringToDate;
     * the other seven positions go directly to the Event constructor.
     */
    public List<Event> getAllEvents() {
        List<Event> ES=new ArrayList<Event>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from EVENT"
                , null);
        Event E;
        if( cursor.moveToFirst() ) {
            do {

                E=new Event(
                        cursor.getLong(0),
                        cursor.getLong(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getString(8)
                );
                Log.d("Event", String.valueOf(E.Type)+dateToString(E.StartDate)+","+dateToString(E.EndDate));

                ES.add(E);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return ES;
    }

    /**
     * Events with the given next-event flag; a null IsNextEvent counts as false through
     * Boolean.TRUE.equals.
     */
    public List<Event> getAllEvents(Boolean IsNextEvent) {
        List<Event> ES=new ArrayList<Event>();
        SQLiteDatabase db = this.getWritableDatabase();
        // IS_NEXT_EVENT is stored as 1 / 0
        Cursor cursor = db .rawQuery("select * from EVENT"
                        +" where IS_NEXT_EVENT"
                +" = "+ (Boolean.TRUE.equals(IsNextEvent)?1 :0)
                , null);
        Event E;
        if( cursor.moveToFirst() ) {
            do {

                E=new Event(
                        cursor.getLong(0),
                        cursor.getLong(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getString(8)
                );
                Log.d("Event", String.valueOf(E.Type)+dateToString(E.StartDate)+","+dateToString(E.EndDate));

                ES.add(E);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return ES;
    }
    /**
     * Events whose EVENT_TYPE equals EventType_ID. A null ID becomes EVENT_TYPE= null, which
     * matches no row, so the list comes back empty.
     */
    public List<Event> getAllEventsByEventType(Long EventType_ID) {
        List<Event> ES=new ArrayList<Event>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from EVENT"
                        +" where EVENT_TYPE"
                        +"= "+ EventType_ID
                , null);
        Event E;
        if( cursor.moveToFirst() ) {
            do {

                E=new Event(
                        cursor.getLong(0),
                        cursor.getLong(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getString(8)
                );
                Log.d("Event", String.valueOf(E.Type)+dateToString(E.StartDate)+","+dateToString(E.EndDate));

                ES.add(E);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return ES;
    }

    /**
     * The event with the given ID, or null when none matches.
     */
    public Event getEventByID(Long ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from EVENT"
                + " where EVENT_ID='"+ID+"'", null);
        Event E=null;
        if( cursor.moveToFirst() ) {
            do {

                E=new Event(
                        cursor.getLong(0),
                        cursor.getLong(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getString(8)
                );
                Log.d("Event", String.valueOf(E.Type)+dateToString(E.StartDate)+","+dateToString(E.EndDate));
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return E;
    }

    /**
     * Events of one calendar entity that carry the given flag. IsNextEvent is unboxed to build the
     * 1 or 0 literal, so it must not be null. deleteCalendarEntity calls this once per flag value
     * to reach every event flagged 1 or 0.
     */
    public List<Event> getAllEventsByCalendarEntity(Long CE_ID,Boolean IsNextEvent) {
        List<Event> ES=new ArrayList<Event>();
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from EVENT"
                + " where EVENT_CALENDER_ENTITY"
                + " = '"+CE_ID+"'"
                + " and IS_NEXT_EVENT"
                + " = "+(IsNextEvent?1 :0);
        Cursor cursor = db .rawQuery(SS, null);
        Log.d("Event BY CE",SS);
        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        Event E;
        if( cursor.moveToFirst() ) {
            do {

                E=new Event(
                        cursor.getLong(0),
                        cursor.getLong(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getString(8)

                );
                Log.d("Event", String.valueOf(E.Type)+dateToString(E.StartDate)+","+dateToString(E.EndDate));
                ES.add(E);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return ES;
    }

    /**
     * Same filter, sorted by the start-date text. When IsNextEvent is true, the earliest start
     * comes first; otherwise the latest start comes first.
     */
    public List<Event> getAllEventsByCalendarEntitySortedDate(Long CE_ID,Boolean IsNextEvent) {
        List<Event> ES=new ArrayList<Event>();
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from EVENT"
                + " where EVENT_CALENDER_ENTITY"
                + " = '"+CE_ID+"'"
                +" and IS_NEXT_EVENT"
                +" = '"+ (IsNextEvent?1 :0)+"'"
                +" ORDER BY EVENT_START_DATE";
        // The direction keyword is appended after the ORDER BY EVENT_START_DATE clause, which is
        // why the base string ends with that clause.
        if (IsNextEvent){
            SS+=" Asc";
        }else {
            SS+=" DESC";
        }
        Cursor cursor = db .rawQuery(SS, null);
        Log.d("Event BY CE",SS);
        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        Event E;
        if( cursor.moveToFirst() ) {
            do {

                E=new Event(
                        cursor.getLong(0),
                        cursor.getLong(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getString(8)

                );
                Log.d("Event", String.valueOf(E.Type)+dateToString(E.StartDate)+","+dateToString(E.EndDate));
                ES.add(E);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return ES;
    }


    /**
     * Deletes the event and every alarm whose event column points at it, using the same open
     * database and no transaction.
     */
    public void deleteEvent(Long ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("EVENT", "EVENT_ID='"+ID+"'", null);
        db.delete("EVENTALARM", "EVENTAlarm_EVENT='"+ID+"'", null);
db.close();
    }
    //</editor-fold>




    //<editor-fold desc="Event Alarm Table">

    public long addEventAlarm(EventAlarm eventAlarm){
        // Inserts an alarm for the event ID in eventAlarm.Event, storing its start date as
        // dateToString text, and returns the row ID or -1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("EVENTAlarm_START_DATE" , dateToString(eventAlarm.StartDate));
        values.put("EVENTAlarm_EVENT" , eventAlarm.Event);
        values.put("EVENTAlarm_ShiftMins_Position" , eventAlarm.ShiftMins_Position);

        long idd=db.insert("EVENTALARM", null, values);
        db.close();
        return idd;
    }
    /**
     * Rewrites the alarm with the given ID, including its event link, and returns the number of
     * rows changed.
     */
    public long editEventAlarm(long ID,EventAlarm eventAlarm){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("EVENTAlarm_START_DATE" , dateToString(eventAlarm.StartDate));
        values.put("EVENTAlarm_EVENT" , eventAlarm.Event);
        values.put("EVENTAlarm_ShiftMins_Position" , eventAlarm.ShiftMins_Position);

        long idd=db.update("EVENTALARM", values,"EVENTAlarm_ID= '"+ID+"'", null);
        db.close();
        return idd;
    }

    /**
     * Every alarm in table order; position 1 is date text parsed back with stringToDate, and
     * position 3 is read as an int.
     */
    public List<EventAlarm> getAllEventAlarms() {
        List<EventAlarm> EAS=new ArrayList<EventAlarm>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from EVENTALARM"
                , null);
        EventAlarm EA;
        if( cursor.moveToFirst() ) {
            do {

                EA=new EventAlarm(
                        cursor.getLong(0),
                        stringToDate(cursor.getString(1)),
                        cursor.getLong(2),
                        cursor.getInt(3)

                );


                EAS.add(EA);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return EAS;
    }


    /**
     * The alarm with this ID, or null.
     */
    public EventAlarm getEventAlarmByID(Long ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from EVENTALARM"
                + " where EVENTAlarm_ID='"+ID+"'", null);
        EventAlarm EA=null;
        if( cursor.moveToFirst() ) {
            do {

                EA=new EventAlarm(
                        cursor.getLong(0),
                        stringToDate(cursor.getString(1)),
                        cursor.getLong(2),
                        cursor.getInt(3)

                );

            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return EA;
    }


    /**
     * The alarm linked to Event_ID, or null when the event has none. If several alarms pointed at
     * the same event, the last one read would be returned.
     */
    public EventAlarm getEventAlarmByEvent(Long Event_ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from EVENTALARM"
                + " where EVENTAlarm_EVENT='"+Event_ID+"'", null);
        EventAlarm EA=null;
        if( cursor.moveToFirst() ) {
            do {

                EA=new EventAlarm(
                        cursor.getLong(0),
                        stringToDate(cursor.getString(1)),
                        cursor.getLong(2),
                        cursor.getInt(3)

                );

            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return EA;
    }
    /**
     * Removes one alarm by its own ID.
     */
    public void deleteEventAlarm(  Long ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("EVENTALARM", "EVENTAlarm_ID='"+ID+"'", null);
        db.close();
    }
    /**
     * Removes every alarm attached to the given event, the same delete that deleteEvent performs,
     * without touching the event row.
     */
    public void deleteEventAlarmByEventID(  Long Event_ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("EVENTALARM", "EVENTAlarm_EVENT='"+Event_ID+"'", null);
        db.close();
    }



    //</editor-fold>



    //<editor-fold desc="Event Type Table ">

    public long addEventType(EventType eventType){
        // Inserts an event type with trimmed name and note and returns its row ID or -1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("EVENT_TYPE_NAME" , eventType.Name.trim());
        values.put("EVENT_TYPE_NOTE" , eventType.Note.trim());
        values.put("EVENT_TYPE_COLOR" , eventType.Color);

        long idd=db.insert("EVENT_TYPE", null, values);
        db.close();
        return idd;
    }

    /**
     * All event types, the three seeded ones included, in table order.
     */
    public List<EventType> getAllEventType() {
        List<EventType> ETS=new ArrayList<EventType>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from EVENT_TYPE"
                , null);
        EventType ET;
        if( cursor.moveToFirst() ) {
            do {
                ET=new EventType(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3)
                );
                Log.d("Event Type",ET.Name+" "+ET.Color);
                ETS.add(ET);

            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return ETS;
    }

    /**
     * The event type with this ID, or null.
     */
    public EventType getEventTypeByID(Long eventType_ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from EVENT_TYPE"
                + " where EVENT_TYPE_ID='"+eventType_ID+"'", null);
        EventType ET=null;
        if( cursor.moveToFirst() ) {
            do {
                ET=new EventType(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3)
                );
                Log.d("Event Type",ET.Name+" "+ET.Color);

            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return ET;
    }

    /**
     * Exact, case-sensitive match on the trimmed name; true means an alert has been shown.
     */
    public boolean isEventTypeExisted_Add_WithAlert(EventType ET){
        boolean isExisted=false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from EVENT_TYPE"
                        + " where EVENT_TYPE_NAME=?"
                , new String[]{ET.Name.trim()});

        if(cursor.getCount()>0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Event Type " + ET.Name + " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            isExisted=true;
        }

        if( cursor != null ) {
            cursor.close();
        }

        db.close();
        return isExisted;
    }

    /**
     * Edit variant: the type with ET.ID is excluded, so keeping the current name is allowed.
     */
    public boolean isEventTypeExisted_Edit_WithAlert(EventType ET){
        boolean isExisted=false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from EVENT_TYPE"
                        + " where EVENT_TYPE_NAME=?"
                        + " and EVENT_TYPE_ID!= '" +ET.ID+"'"
                , new String[]{ET.Name.trim()});


        if(cursor.getCount() >0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Company Event " + ET.Name+ " Is Already Existed, Please Check Your Input.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            isExisted=true;
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return isExisted;
    }




    /**
     * Rewrites name, note and colour and returns the count of changed rows.
     */
    public long editEventType(Long eventTypeID, EventType eventType){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("EVENT_TYPE_NAME" , eventType.Name.trim());
        values.put("EVENT_TYPE_NOTE" , eventType.Note.trim());
        values.put("EVENT_TYPE_COLOR" , eventType.Color);


        long idd=db.update("EVENT_TYPE", values,"EVENT_TYPE_ID='"+eventTypeID+"'", null);
        db.close();
        return idd;
    }

    /**
     * Removes only the type row; events whose type column holds this ID keep that value.
     */
    public void deleteEventType(Long ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("EVENT_TYPE", "EVENT_TYPE_ID='"+ID+"'", null);
        db.close();
    }

    //</editor-fold>






    //<editor-fold desc="Calender Entities Table">

    public long addCalenderEntity(CalenderEntity calenderEntity) {
        // Inserts a calendar entity with its company and stage links, both dates in stored text
        // form, trimmed note and subject, and the importance value. Returns the row ID or -1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CALENDER_ENTITY_COLOR", calenderEntity.Color);
        values.put("CALENDER_ENTITY_COMPANY", calenderEntity.Company);
        values.put("CALENDER_ENTITY_STAGE", calenderEntity.Stage);
        Log.d("Compay ID",String.valueOf(calenderEntity.Company));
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
     * Overwrites every column of the entity with ID, including both dates, and returns the number
     * of changed rows.
     */
    public long editCalendarEntity(Long ID, CalenderEntity calenderEntity) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CALENDER_ENTITY_COLOR", calenderEntity.Color);
        values.put("CALENDER_ENTITY_COMPANY", calenderEntity.Company);
        values.put("CALENDER_ENTITY_STAGE", calenderEntity.Stage);
        Log.d("Compay ID",String.valueOf(calenderEntity.Company));
        values.put("CALENDER_ENTITY_START_DATE", dateToString(calenderEntity.StartDate));
        values.put("CALENDER_ENTITY_END_DATE", dateToString(calenderEntity.EndDate));
        values.put("CALENDER_ENTITY_NOTE", calenderEntity.Note.trim());
        values.put("CALENDER_ENTITY_SUBJECT", calenderEntity.Subject.trim());
        values.put("CALENDER_ENTITY_IMPORTANT", calenderEntity.Important);
        long idd = db.update("CALENDER_ENTITY", values,"CALENDER_ENTITY_ID= '"+ID+"'", null);
        db.close();
        return idd;
    }

    /**
     * Sets only the start and end dates of one entity, the same update the transactional event
     * methods perform, but outside any transaction and without reading the entity first.
     */
    public void editCalenderEntityDate(Long CE_ID,Date startDate,Date endDate){
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = "CALENDER_ENTITY_ID=" + CE_ID ;
        ContentValues args = new ContentValues();
        args.put("CALENDER_ENTITY_START_DATE" , dateToString(startDate));
        args.put("CALENDER_ENTITY_END_DATE" , dateToString(endDate));
        db.update("CALENDER_ENTITY", args, strFilter, null);
    }

    /**
     * Counts all calendar entities by the size of a full-table cursor.
     */
    public int getCalendarEntityCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from CALENDER_ENTITY"
                , null);
        int i=cursor.getCount();
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return i;
    }

    /**
     * Every entity in table order. Nine positions map to the CalenderEntity constructor, with
     * positions 2 and 3 parsed from date text.
     */
    public List<CalenderEntity> getAllCalenderEntity() {
        List<CalenderEntity> CES=new ArrayList<CalenderEntity>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from CALENDER_ENTITY", null);
        CalenderEntity CE;
        if( cursor.moveToFirst() ) {
            do {
                CE=new CalenderEntity(
                        cursor.getLong(0),
                        cursor.getString(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getInt(8)
                );
                Log.d("Calender Entity",CE.Subject+dateToString(CE.StartDate)+","+CE.Subject+dateToString(CE.EndDate));
                CES.add(CE);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CES;
    }
    /**
     * Entities whose company column equals CompanyID; deleteCompany uses this list to find what to
     * remove.
     */
    public List<CalenderEntity> getAllCalenderEntityByCompany(long CompanyID) {
        List<CalenderEntity> CES=new ArrayList<CalenderEntity>();
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from CALENDER_ENTITY"
                + " where CALENDER_ENTITY_COMPANY"
                +"='"+String.valueOf(CompanyID)+"'";
        Cursor cursor = db .rawQuery(SS, null);

        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        CalenderEntity CE;
        if( cursor.moveToFirst() ) {
            do {
                CE=new CalenderEntity(
                        cursor.getLong(0),
                        cursor.getString(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getInt(8)
                );
                Log.d("CE _ By date",CE.Subject+dateToString(CE.StartDate)+","+CE.Subject+dateToString(CE.EndDate));
                CES.add(CE);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CES;
    }

    /**
     * Entities whose stage column equals StageID.
     */
    public List<CalenderEntity> getAllCalenderEntityByStage(long StageID) {
        List<CalenderEntity> CES=new ArrayList<CalenderEntity>();
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from CALENDER_ENTITY"
                + " where CALENDER_ENTITY_STAGE"
                +"='"+String.valueOf(StageID)+"'";
        Cursor cursor = db .rawQuery(SS, null);

        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        CalenderEntity CE;
        if( cursor.moveToFirst() ) {
            do {
                CE=new CalenderEntity(
                        cursor.getLong(0),
                        cursor.getString(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getInt(8)
                );
                Log.d("CE _ By date",CE.Subject+dateToString(CE.StartDate)+","+CE.Subject+dateToString(CE.EndDate));
                CES.add(CE);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CES;
    }


    /**
     * Entities whose stored start text begins with the yy-MM prefix of date, ordered by start.
     * Only the start date decides membership, so an entity starting in an earlier month and ending
     * in this one is not returned.
     */
    public List<CalenderEntity> getAllCalenderEntityByMonthSortedByDate(Date date) {
        List<CalenderEntity> CES=new ArrayList<CalenderEntity>();
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from CALENDER_ENTITY"
                + " where CALENDER_ENTITY_START_DATE"
                +" LIKE '"+dateToString_Year_Month(date)+"%'"
                +" ORDER BY CALENDER_ENTITY_START_DATE"
                ;
        Cursor cursor = db .rawQuery(SS, null);

        Log.d("CE _ By date",SS);
        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        CalenderEntity CE;
        if( cursor.moveToFirst() ) {
            do {
                CE=new CalenderEntity(
                        cursor.getLong(0),
                        cursor.getString(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getInt(8)
                );
                Log.d("CE _ By date",CE.Subject+dateToString(CE.StartDate)+","+CE.Subject+dateToString(CE.EndDate));
                CES.add(CE);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CES;
    }

    /**
     * Earliest-starting entity on date's day: the yy-MM-dd prefix selects the day, ORDER BY puts
     * the earliest time first, and LIMIT 1 keeps only that row. Returns null when the day has
     * none.
     */
    public CalenderEntity getFirstCalendarEntityByDay(Date date) {
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from CALENDER_ENTITY"
                + " where CALENDER_ENTITY_START_DATE"
                +" LIKE '"+dateToString_Short(date)+"%'"
                +" ORDER BY CALENDER_ENTITY_START_DATE"
                +" LIMIT 1";
        Cursor cursor = db .rawQuery(SS, null);

        Log.d("CE _ By date",SS);
        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        CalenderEntity CE=null;
        if( cursor.moveToFirst() ) {
            do {
                CE=new CalenderEntity(
                        cursor.getLong(0),
                        cursor.getString(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getInt(8)
                );
                Log.d("CE _ By date",CE.Subject+dateToString(CE.StartDate)+","+CE.Subject+dateToString(CE.EndDate));
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CE;
    }

    /**
     * Same query as getAllCalenderEntityByMonthSortedByDate, returned as the list view's interface
     * type, which the CalenderEntity objects added here satisfy.
     */
    public List<ZalriRaCalendar_List.CalendarEntityListViewInterface> getAllCalenderEntityByMonthSortedByDate_CalendarEntityListViewInterface(Date date) {
        List<ZalriRaCalendar_List.CalendarEntityListViewInterface> CES=new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from CALENDER_ENTITY"
                + " where CALENDER_ENTITY_START_DATE"
                +" LIKE '"+dateToString_Year_Month(date)+"%'"
                +" ORDER BY CALENDER_ENTITY_START_DATE"
                ;
        Cursor cursor = db .rawQuery(SS, null);

        Log.d("CE _ By date",SS);
        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        CalenderEntity CE;
        if( cursor.moveToFirst() ) {
            do {
                CE=new CalenderEntity(
                        cursor.getLong(0),
                        cursor.getString(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getInt(8)
                );
                Log.d("CE _ By date",CE.Subject+dateToString(CE.StartDate)+","+CE.Subject+dateToString(CE.EndDate));
                CES.add(CE);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CES;
    }
    /**
     * Searches calendar entities joined to their company. The event and contact tables are added
     * only when a contact text is given, and the stage table only when a stage text is given.
     * Subject and company conditions are always present, so an empty text for either reduces to %
     * and matches any non-null value.
     */
    public List<ZalriRaCalendar_List.CalendarEntityListViewInterface> getAllCalenderEntityByMonthSortedByDate_Search_CalendarEntity(String subject,String company,String contact,String stage,Boolean SearchOnlyInImportantActivities,String beforeDate) {
        List<ZalriRaCalendar_List.CalendarEntityListViewInterface> CES=new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Search texts are bound as query arguments
        List<String> args=new ArrayList<>();
        // CALENDER_ENTITY is listed first, so select * returns its columns before those of the
        // joined tables, and positions 0 to 8 below read the same entity columns as the
        // single-table queries.
        String SS="select * from CALENDER_ENTITY,COMPANY";

        // contact and stage must be non-null, since isEmpty is called on both.
        if (!contact.isEmpty()){
            SS+=",EVENT,CONTACT";
        }
        if (!stage.isEmpty()){
            SS+=",CALENDAR_ENTITY_STAGE";
        }
        SS+= " where CALENDER_ENTITY_COMPANY"
                +"=COMPANY_ID";
        // An entity reaches the contact filter only through its events. When a contact text is
        // given, entities without events drop out, and an entity with several matching events
        // yields one row per event.
        if (!contact.isEmpty()){
            SS+= " And EVENT_CALENDER_ENTITY"
                    +"=CALENDER_ENTITY_ID"+" "+" And EVENT_CONTACT"
                    +"=CONTACT_ID"+" ";
        }
        if (!stage.isEmpty()){
            SS+= " And CALENDER_ENTITY_STAGE"
                    +"=CALENDAR_ENTITY_STAGES_ID";
        }
        // Placeholders are added in the order subject, company, contact, stage, the same order in
        // which values are appended to args, so the two must stay in step.
        SS+= " And CALENDER_ENTITY_SUBJECT"
                +" LIKE ?"
                + " And COMPANY_NAME"
                +" LIKE ?" ;
        // For subject text call and an empty company, args starts as %call% and %%. SQLite's LIKE
        // ignores ASCII case, so a subject such as Call with client matches.
        args.add("%"+subject+"%");
        args.add("%"+company+"%");
        if (!contact.isEmpty()){
            SS+= " And CONTACT_NAME"
                    +" LIKE ?" ;
            args.add("%"+contact+"%");
        }
        if (!stage.isEmpty()){
            SS+= " And CALENDAR_ENTITY_STAGES_NAME"
                    +" LIKE ?" ;
            args.add("%"+stage+"%");
        }

        // SearchOnlyInImportantActivities is unboxed here and must be non-null; when it is true,
        // only entities whose importance column equals 1 remain.
        if (SearchOnlyInImportantActivities){
            SS+= " And CALENDER_ENTITY_IMPORTANT"
                    +" ='1'";
        }
                SS+=" ORDER BY CALENDER_ENTITY_START_DATE"
                ;
        // args.toArray supplies one string per ? in the text, in the order they were added.
        Cursor cursor = db .rawQuery(SS, args.toArray(new String[0]));

        Log.d("CE _ By date",SS);
        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        CalenderEntity CE;
        if( cursor.moveToFirst() ) {
            do {
                CE=new CalenderEntity(
                        cursor.getLong(0),
                        cursor.getString(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getInt(8)
                );
                Log.d("CE _ By date",CE.Subject+dateToString(CE.StartDate)+","+CE.Subject+dateToString(CE.EndDate));
                CES.add(CE);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CES;
    }

    /**
     * Entities starting on date's day, selected by the yy-MM-dd prefix and ordered by start time.
     * Because the fields are zero-padded, a start ending in 09:05:00 sorts before one ending in
     * 14:30:00 on the same day.
     */
    public List<CalenderEntity> getAllCalenderEntitySortedDate(Date date) {
        List<CalenderEntity> CES=new ArrayList<CalenderEntity>();
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from CALENDER_ENTITY"
                + " where CALENDER_ENTITY_START_DATE"
                +" LIKE '"+dateToString_Short(date)+"%'"
                +" ORDER BY CALENDER_ENTITY_START_DATE"
                ;
        Cursor cursor = db .rawQuery(SS, null);

        Log.d("CE _ By date",SS);
        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        CalenderEntity CE;
        if( cursor.moveToFirst() ) {
            do {
                CE=new CalenderEntity(
                        cursor.getLong(0),
                        cursor.getString(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getInt(8)
                );
                Log.d("CE _ By date",CE.Subject+dateToString(CE.StartDate)+","+CE.Subject+dateToString(CE.EndDate));
                CES.add(CE);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CES;
    }
    /**
     * Same day selection, but entities that share a start are ordered by end text descending, so
     * the one ending last comes first. The list is typed for the day view's interface, which
     * CalenderEntity satisfies.
     */
    public List<CalendarEntityViewInterface> getAllCalenderEntitySortedDate_CalendarEntityViewInterface(Date date) {
        List<CalendarEntityViewInterface> CES=new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from CALENDER_ENTITY"
                + " where CALENDER_ENTITY_START_DATE"
                +" LIKE '"+dateToString_Short(date)+"%'"
                +" ORDER BY CALENDER_ENTITY_START_DATE"
                +" , CALENDER_ENTITY_END_DATE"
                +" DESC";
        Cursor cursor = db .rawQuery(SS, null);

        Log.d("CE _ By date",SS);
        Log.d("Cursor size",String.valueOf(cursor.getCount()));
        CalenderEntity CE;
        if( cursor.moveToFirst() ) {
            do {
                CE=new CalenderEntity(
                        cursor.getLong(0),
                        cursor.getString(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getInt(8)
                );
                Log.d("CE _ By date",CE.Subject+dateToString(CE.StartDate)+","+CE.Subject+dateToString(CE.EndDate));
                CES.add(CE);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CES;
    }

    /**
     * Day selection ordered by start only, returned as the month view's interface type.
     */
    public List<ZalriRaCalendar_Month.CalendarEntityMonthViewInterface> getAllCalenderEntitySortedDate_CalendarEntityMonthViewInterface(Date date) {
        List<ZalriRaCalendar_Month.CalendarEntityMonthViewInterface> CES=new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String SS="select * from CALENDER_ENTITY"
                + " where CALENDER_ENTITY_START_DATE"
                +" LIKE '"+dateToString_Short(date)+"%'"
                +" ORDER BY CALENDER_ENTITY_START_DATE"
                ;
        Cursor cursor = db .rawQuery(SS, null);

        Log.d("CE _ By date",SS);
        CalenderEntity CE;
        if( cursor.moveToFirst() ) {
            do {
                CE=new CalenderEntity(
                        cursor.getLong(0),
                        cursor.getString(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getInt(8)
                );

                Log.d("CE _ By date",CE.Subject+dateToString(CE.StartDate)+","+CE.Subject+dateToString(CE.EndDate));
                CES.add(CE);
            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CES;
    }

    /**
     * The entity with this ID, or null when no row has it.
     */
    public CalenderEntity getCalendarEntityByID(long ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db .rawQuery("select * from CALENDER_ENTITY"
                + " where CALENDER_ENTITY_ID='"+String.valueOf(ID)+"'", null);
        CalenderEntity CE=null;
        if( cursor.moveToFirst() ) {
            do {
                CE=new CalenderEntity(
                        cursor.getLong(0),
                        cursor.getString(1),
                        stringToDate(cursor.getString(2)),
                        stringToDate(cursor.getString(3)),
                        cursor.getLong(4),
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getInt(8)
                );
                Log.d("Calender Entity",CE.Subject+dateToString(CE.StartDate)+","+CE.Subject+dateToString(CE.EndDate));

            }
            while (cursor.moveToNext());
        }
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        return CE;
    }

    /**
     * Deletes an entity's events, each with its alarms through deleteEvent, then the entity row.
     * The events are collected by two queries, flag true then flag false, because
     * getAllEventsByCalendarEntity always filters on IS_NEXT_EVENT.
     */
    public void deleteCalendarEntity(Long ID) {
        List<Event> Events= getAllEventsByCalendarEntity(ID,true);
        for (Event e:Events){
            deleteEvent(e.ID);

        }
        Events= getAllEventsByCalendarEntity(ID,false);
        for (Event e:Events){
            deleteEvent(e.ID);

        }
        // The handle is fetched only after the loops, since each deleteEvent call closes the
        // helper's database when it finishes.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("CALENDER_ENTITY", "CALENDER_ENTITY_ID='"+ID+"'", null);
        db.close();
    }
    //</editor-fold>








}
