/*
 * Shared helpers for the calendar screens. They cover form checks that flag blank inputs, saving
 * and restoring which ExpandableListView groups are open, pixel/dp conversion, and week-start date
 * arithmetic driven by the "pref_StartDayOfTheWeek" preference. They also build reports: HTML text
 * for one day's calendar entities, or jxl .xls workbooks written to external storage. In each
 * workbook sheet, row 0 is a styled header and each entity or event below it gets one row with the
 * same nine-column order. Related company, type, stage and contact records are read through an
 * SCDBHelper that each method opens and closes itself. An inner TextView subclass binary-searches
 * a font size so its text fits the width.
 */
package com.zalrira.optimizedcalendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrira.optimizedcalendar.DBClasses.CalendarEntityStage;
import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.Company;
import com.zalrira.optimizedcalendar.DBClasses.CompanyType;
import com.zalrira.optimizedcalendar.DBClasses.Contact;
import com.zalrira.optimizedcalendar.DBClasses.Event;
import com.zalrira.optimizedcalendar.DBClasses.EventType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ZalriRaCalendar_List;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jxl.Workbook;
import jxl.format.UnderlineStyle;
import jxl.write.Colour;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class Util {

    public final static int MAX_CALENDAR_ENTITY_COUNT = 7;
    public final static int MAX_CALENDAR_Contact_COUNT = 10;
    public final static boolean IsLiteAPP = false;

    /**
     * Used by IsEmptyFields both for string and colour resources and as the owner of the dialog it
     * shows.
     */
    public Context context;

    public Util(Context context) {
        this.context = context;
    }

    /**
     * Returns true when at least one EditText holds only whitespace or one Spinner shows the
     * "........" entry; a null list is skipped. On a hit it shows a non-cancelable dialog and
     * paints every field of both lists with the alert colour, filled ones included.
     */
    public boolean IsEmptyFields(List<EditText> ETs, List<Spinner> SPs) {
        boolean EmptyFieldFound = false;

        if (ETs != null) {
            // Stops at the first blank field, since one is enough to fail the check.
            for (EditText ET : ETs) {
                if (ET.getText().toString().trim().length() == 0) {
                    EmptyFieldFound = true;
                    break;
                }
            }
        }

        if (SPs != null) {
            for (Spinner SP : SPs) {
                if (SP.getSelectedItem().toString().equals("........")) {
                    EmptyFieldFound = true;
                    break;
                }
            }
        }


        if (EmptyFieldFound) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.Please_Fill_All_Required_Fields) + ".")
                    .setCancelable(false)
                    .setPositiveButton(context.getResources().getString(R.string.Okay), new DialogInterface.OnClickListener() {
                        // The listener body is empty, so the button only dismisses the dialog and
                        // the caller decides what to do from the return value.
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

            // Nothing here restores the original backgrounds, so a later successful check leaves
            // the alert colour in place.
            if (ETs != null) {
                for (EditText ET : ETs) {
                    ET.setBackgroundColor(context.getResources().getColor(R.color.Alert));
                }
            }

            if (SPs != null) {
                for (Spinner SP : SPs) {
                    SP.setBackgroundColor(context.getResources().getColor(R.color.Alert));
                }
            }
        }

        return EmptyFieldFound;
    }

    /**
     * Records group IDs rather than positions, so the state can be reapplied after the groups are
     * reloaded or reordered. Returns null when the list has no adapter and an empty list when no
     * group is open. The adapter must be a BaseExpandableListAdapter or the cast throws.
     */
    public static ArrayList<Long> ExpandableListView_getExpandedIds(ExpandableListView lv) {
        final BaseExpandableListAdapter adp = (BaseExpandableListAdapter) lv.getExpandableListAdapter();
        if (adp != null) {
            final int sz = adp.getGroupCount();
            final ArrayList<Long> list = new ArrayList<Long>();
            for (int i = 0; i < sz; i++) {
                if (lv.isGroupExpanded(i)) {
                    list.add(adp.getGroupId(i));
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * For each group position, looks up its current ID and expands it when that ID is in ids.
     * Groups not listed are left as they are, not collapsed. A null or empty ids list returns
     * before touching the adapter.
     */
    public static void ExpandableListView_setExpandedIds(ExpandableListView lv, ArrayList<Long> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }

        final BaseExpandableListAdapter adp = (BaseExpandableListAdapter) lv.getExpandableListAdapter();
        if (adp != null) {
            final int sz = adp.getGroupCount();
            for (int i = 0; i < sz; i++) {
                long id = adp.getGroupId(i);
                for (long n : ids) {
                    if (n == id) {
                        lv.expandGroup(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Divides by the screen density and truncates toward zero, so 101 px at density 2.0 gives 50
     * dp.
     */
    public static int PxtoDP(Context context, int Pixel) {
        float dpi = context.getResources().getDisplayMetrics().density;
        return (int) (Pixel / dpi);
    }

    /**
     * Multiplies by density and truncates, so 15 dp at density 1.5 gives 22 px (22.5 cut down).
     */
    public static int DptoPx(Context context, int DP) {
        float dpi = context.getResources().getDisplayMetrics().density;

        return (int) (DP * dpi);
    }

    /**
     * Float overload with the same truncating division as the int version.
     */
    public static int PxtoDP(Context context, float Pixel) {
        float dpi = context.getResources().getDisplayMetrics().density;
        return (int) (Pixel / dpi);
    }

    /**
     * Float overload with the same truncating multiplication as the int version.
     */
    public static int DptoPx(Context context, float DP) {
        float dpi = context.getResources().getDisplayMetrics().density;

        return (int) (DP * dpi);
    }

    /**
     * Finds the date that opens a month grid: from the 1st of MonthDate's month it steps back a
     * day at a time until the weekday name equals TodayName_EEEE. For a month starting on a
     * Wednesday with a Monday start day, it makes two steps back. The time of day is kept from
     * MonthDate.
     */
    public static Date GetTheFirstDayDateBeforeTheStartOfTheMonth(Date MonthDate, String TodayName_EEEE) {
        Calendar c = Calendar.getInstance();
        c.setTime(MonthDate);
        c.set(Calendar.DATE, 1);

        Date temp = c.getTime();

        // the first day in week can be one of the days before the month.
        // we got the first day of the month so, lets try to move back.
        int count = 0;
        while (!SCDBHelper.dateToString_EEEE(c.getTime()).equals(TodayName_EEEE)) {
            // Adding to DAY_OF_WEEK moves by whole days and crosses month and year boundaries,
            // just as adding to DATE does.
            c.add(Calendar.DAY_OF_WEEK, -1);

            //we went back a full week, and found nothing, better to return first day of the month
            count++;
            // Seven names repeat every seven days, so a seventh step back means the name matches
            // no weekday, and the 1st of the month is returned instead.
            if (count > 6) {
                c.setTime(temp);
                break;
            }
        }

        Date d = c.getTime();
        return d;
    }

    /**
     * Falls back to the locale's first weekday name when the preference has never been saved.
     */
    public static Date GetTheFirstDayDateBeforeTheStartOfTheMonth_FromPreferences(Context context, Date MonthDate) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String FirstDayName = sharedPref.getString("pref_StartDayOfTheWeek", GetTheFirstDayNameinAweek());

        return GetTheFirstDayDateBeforeTheStartOfTheMonth(MonthDate, FirstDayName);
    }

    /**
     * Moves today's calendar to the locale's first day of week within the same week and formats
     * its name, e.g. Sunday where weeks start on Sunday.
     */
    public static String GetTheFirstDayNameinAweek() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());

        return SCDBHelper.dateToString_EEEE(c.getTime());
    }

    /**
     * Produces the seven names in week order from the locale's first day. These names are the only
     * values CheckAndSetTheFirstDay_InPreferences keeps.
     */
    public static List<String> GetDaysNameinAweek() {
        List<String> Days = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());

        for (int i = 0; i < 7; i++) {
            Days.add(SCDBHelper.dateToString_EEEE(c.getTime()));
            c.add(Calendar.DAY_OF_WEEK, 1);
        }

        return Days;
    }

    /**
     * Walks back from the given date itself rather than from a month start, so a Thursday with a
     * Monday start day gives the Monday three days earlier. A date already on that weekday is
     * returned unchanged.
     */
    public static Date GetTheFirstDayDateinAweek(Date Date, String TodayName_EEEE) {
        Calendar c = Calendar.getInstance();
        c.setTime(Date);

        // move back from the given date until the wanted first day of the week is reached.
        int count = 0;
        while (!SCDBHelper.dateToString_EEEE(c.getTime()).equals(TodayName_EEEE)) {
            c.add(Calendar.DAY_OF_WEEK, -1);

            //we went back a full week, and found nothing, better to return the given date
            count++;
            // After seven steps no name has matched, so the given date is returned as it was.
            if (count > 6) {
                c.setTime(Date);
                break;
            }
        }

        Date d = c.getTime();
        return d;
    }

    /**
     * Keeps the stored start day usable: if the saved name is not one of the seven current names,
     * it is replaced with the first of them. This lets the backward walks above find a match.
     * commit() writes synchronously before returning.
     */
    public static void CheckAndSetTheFirstDay_InPreferences(Context context) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String FirstDayName = sharedPref.getString("pref_StartDayOfTheWeek", GetTheFirstDayNameinAweek());

        List<String> Days = GetDaysNameinAweek();
        if (!Days.contains(FirstDayName)) {
            FirstDayName = Days.get(0);
            sharedPref.edit().putString("pref_StartDayOfTheWeek", FirstDayName).commit();
        }
    }

    public static Date GetTheFirstDayDateinAweek_FromPreferences(Context context, Date Date) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String FirstDayName = sharedPref.getString("pref_StartDayOfTheWeek", GetTheFirstDayNameinAweek());

        return GetTheFirstDayDateinAweek(Date, FirstDayName);
    }

    /**
     * Vibration counts as on when the preference has never been set.
     */
    public static Boolean IsVibrationOn(Context context) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPref.getBoolean("pref_vibration", true);
    }

    /**
     * Builds a heading box for the report: a border line, the full date padded with non-breaking
     * spaces, and another border line.
     */
    public static StringBuilder getHtmlReport_Date(Date NavigateDate) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("+-------------------------------------+<br>");
        stringBuilder.append("&nbsp| &nbsp&nbsp&nbsp " + SCDBHelper.dateToString_Full(NavigateDate) + " &nbsp&nbsp&nbsp|<br>");
        stringBuilder.append("+-------------------------------------+");

        return stringBuilder;
    }

    /**
     * Renders one entity as a paragraph in the entity's colour. It shows the time range, subject,
     * company and company type, then the note, followed by a separator paragraph. The company line
     * appears only when the company lookup finds a record, and the type line only when the type is
     * also found.
     */
    public static StringBuilder getHtmlReport_CalendarEntity(Context context, CalenderEntity CE) {
        SCDBHelper db = new SCDBHelper(context);
        StringBuilder stringBuilder = new StringBuilder();

        Company c = db.getCompanyByID(CE.Company);

        // CE.Color is placed as-is into the font colour attribute.
        stringBuilder.append("<p>" + "<font size=22 color=" + CE.Color + ">");

        stringBuilder.append(" &nbsp&nbsp " + SCDBHelper.timeToString(CE.StartDate) + " ~ " + SCDBHelper.timeToString(CE.EndDate) + "<br>");
        stringBuilder.append(" &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp | &nbsp " + context.getResources().getString(R.string.Subject) + ": " + CE.Subject + "<br>");

        if (c != null) {
            stringBuilder.append(" &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp | &nbsp " + context.getResources().getString(R.string.Company) + ": " + c.Name + "<br>");

            CompanyType CT = db.getCompanyTypeByID(c.Type);
            if (CT != null) {
                stringBuilder.append(" &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp | &nbsp " + context.getResources().getString(R.string.Type) + ": " + CT.Name + "<br>");
            }
        }

        // The database is closed here because the remaining lines use only fields of CE.
        db.close();

        stringBuilder.append(" &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp | &nbsp " + context.getResources().getString(R.string.Note) + ": " + CE.Note);

        stringBuilder.append("</p>");
        stringBuilder.append("<p> &nbsp&nbsp ---</p>");

        return stringBuilder;
    }

    /**
     * Starts with the date heading, then appends each entity of that day in the order
     * getAllCalenderEntitySortedDate returns. When there are none, it appends a single "none
     * found" paragraph instead. Each entity paragraph opens its own SCDBHelper on top of the one
     * held here.
     */
    public static StringBuilder getHtmlReport_Day(Context context, Date NavigateDate) {
        StringBuilder stringBuilder = new StringBuilder();
        SCDBHelper db = new SCDBHelper(context);

        stringBuilder.append(getHtmlReport_Date(NavigateDate));

        List<CalenderEntity> CES = db.getAllCalenderEntitySortedDate(NavigateDate);

        if (CES.isEmpty()) {
            stringBuilder.append("<p>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp | &nbsp " + context.getResources().getString(R.string.No_Business_Activities_Were_Found) + "</p>");
        } else {
            for (CalenderEntity CE : CES) {
                stringBuilder.append(getHtmlReport_CalendarEntity(context, CE));
            }
        }

        db.close();

        return stringBuilder;
    }

    /**
     * Writes the nine column titles into row 0 (jxl Label takes column, then row), then styles
     * each as white bold Arial 8 on green. The column order must match EXCLReport_Add_CE_Row. An
     * exception is printed and swallowed, which can leave a partial header.
     */
    public static void EXCLReport_Add_Header_Row(Context context, WritableSheet sheet) {// 0 base indexing
        try {
            sheet.addCell(new Label(0, 0, context.getResources().getString(R.string.Start_Date)));
            sheet.addCell(new Label(1, 0, context.getResources().getString(R.string.Start_Time)));
            sheet.addCell(new Label(2, 0, context.getResources().getString(R.string.Subject)));
            sheet.addCell(new Label(3, 0, context.getResources().getString(R.string.Company)));
            sheet.addCell(new Label(4, 0, context.getResources().getString(R.string.Company_Type)));
            sheet.addCell(new Label(5, 0, context.getResources().getString(R.string.Stage)));
            sheet.addCell(new Label(6, 0, context.getResources().getString(R.string.Note)));
            sheet.addCell(new Label(7, 0, context.getResources().getString(R.string.End_Date)));
            sheet.addCell(new Label(8, 0, context.getResources().getString(R.string.End_Time)));

            for (int i = 0; i <= 8; i++) {
                // getWritableCell returns the Label just added, so setting its format replaces the
                // default style; each cell gets its own format object.
                WritableCell cell = sheet.getWritableCell(i, 0);
                WritableCellFormat cellFormat = new WritableCellFormat();
                WritableFont TableFormat = new WritableFont(WritableFont.ARIAL, 8, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.WHITE);
                cellFormat.setFont(TableFormat);
                cellFormat.setBackground(Colour.GREEN);

                cell.setCellFormat(cellFormat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a message in column 0 and a link in column 1 of row 3, then gives columns 0 to 8 of
     * that row a yellow background. Exceptions are printed and swallowed.
     */
    public static void EXCLReport_Add_Get_Pro_Row(Context context, WritableSheet sheet) {
        try {
            sheet.addCell(new Label(0, 3, context.getString(R.string.Sorry_The_Full_List_is_Only_Available_in_the_Pro_APP)));
            sheet.addCell(new Label(1, 3, "https://play.google.com/store/apps/details?id=com.zalrira.optimizedcalendar"));

            for (int i = 0; i <= 8; i++) {
                WritableCell cell = sheet.getWritableCell(i, 3);
                WritableCellFormat cellFormat = new WritableCellFormat();
                cellFormat.setBackground(Colour.YELLOW);

                cell.setCellFormat(cellFormat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills one row with an entity's fields in the header's column order. Company, company type
     * and stage cells stay empty when their lookups return null. An exception ends the row at the
     * failing cell; the database is still closed because the close sits after the catch.
     */
    public static void EXCLReport_Add_CE_Row(Context context, WritableSheet sheet, int rowNumber, CalenderEntity CE) {
        SCDBHelper db = new SCDBHelper(context);

        try {

            sheet.addCell(new Label(0, rowNumber, SCDBHelper.dateToString_DD_MMM_YYY(CE.StartDate)));
            sheet.addCell(new Label(1, rowNumber, SCDBHelper.timeToString(CE.StartDate)));
            sheet.addCell(new Label(2, rowNumber, CE.Subject));

            Company c = db.getCompanyByID(CE.Company);
            if (c != null) {
                sheet.addCell(new Label(3, rowNumber, c.Name));

                CompanyType CT = db.getCompanyTypeByID(c.Type);
                if (CT != null) {
                    sheet.addCell(new Label(4, rowNumber, CT.Name));
                }
            }

            CalendarEntityStage CES = db.getCalendarEntityStageByID(CE.Stage);
            if (CES != null) {
                sheet.addCell(new Label(5, rowNumber, CES.Name));
            }

            sheet.addCell(new Label(6, rowNumber, CE.Note));
            sheet.addCell(new Label(7, rowNumber, SCDBHelper.dateToString_DD_MMM_YYY(CE.EndDate)));
            sheet.addCell(new Label(8, rowNumber, SCDBHelper.timeToString(CE.EndDate)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();
    }

    /**
     * Creates a sheet at SheetPostion, writes the header in row 0, and puts entity i at row i + 1
     * in list order. An empty list gives a header-only sheet.
     */
    public static void EXCLReport_Add_CES_Sheet(Context context, WritableWorkbook workbook, int SheetPostion, String SheetName, List<CalenderEntity> CES) {
        WritableSheet sheet = workbook.createSheet(SheetName, SheetPostion);

        EXCLReport_Add_Header_Row(context, sheet);

        for (int i = 0; i < CES.size(); i++) {
            EXCLReport_Add_CE_Row(context, sheet, i + 1, CES.get(i));
        }
    }

    /**
     * Loads one day's entities from the database and names the sheet after that date in DD_MMM_YYY
     * form.
     */
    public static void EXCLReport_Add_Day_Sheet(Context context, WritableWorkbook workbook, int SheetPostion, Date navigateDate) {
        SCDBHelper db = new SCDBHelper(context);
        List<CalenderEntity> CES = db.getAllCalenderEntitySortedDate(navigateDate);

        EXCLReport_Add_CES_Sheet(context, workbook, SheetPostion, SCDBHelper.dateToString_DD_MMM_YYY(navigateDate), CES);

        db.close();
    }

    /**
     * Writes a one-sheet workbook to the root of external storage, named by a fixed prefix, the
     * date and ".xls". The finally block closes the workbook even when building or writing fails.
     * Errors are printed, and the Uri is built from the file path after the try.
     */
    public static Uri getEXCLReport_Day(Context context, Date navigateDate) {
        File file = null;

        try {
            file = new File(Environment.getExternalStorageDirectory(), "Optimized Calendar_" + SCDBHelper.dateToString_DD_MMM_YYY(navigateDate) + ".xls");
            WritableWorkbook workbook = Workbook.createWorkbook(file);

            try {
                EXCLReport_Add_Day_Sheet(context, workbook, 0, navigateDate);

                workbook.write();
            } finally {
                workbook.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Uri.fromFile(file);
    }

    /**
     * Builds one sheet per date at positions 1..n, then inserts the combined sheet at position 0,
     * so three dates give the order ALL, date1, date2, date3. Each day's entities are read twice:
     * once inside EXCLReport_Add_Day_Sheet and once here for the combined list.
     */
    public static Uri getEXCLReport_Days(Context context, List<Date> Dates, String FileSubject) {
        File file = null;
        SCDBHelper db = new SCDBHelper(context);

        try {
            file = new File(Environment.getExternalStorageDirectory(), "Optimized Calendar_" + FileSubject + ".xls");
            WritableWorkbook workbook = Workbook.createWorkbook(file);
            List<CalenderEntity> CES_ALL = new ArrayList<CalenderEntity>();

            for (int i = 0; i < Dates.size(); i++) {
                EXCLReport_Add_Day_Sheet(context, workbook, i + 1, Dates.get(i));
                // Adding at CES_ALL.size() appends, so the combined sheet lists days in the order
                // of Dates.
                CES_ALL.addAll(CES_ALL.size(), db.getAllCalenderEntitySortedDate(Dates.get(i)));
            }

            EXCLReport_Add_CES_Sheet(context, workbook, 0, context.getString(R.string.ALL), CES_ALL);

            workbook.write();
            workbook.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();

        return Uri.fromFile(file);
    }

    /**
     * Same layout as getEXCLReport_Days, but the entities come from Map, keyed by
     * dateToString_Full of each date, instead of from the database. Every date must have an entry
     * in Map, and every item must be a CalenderEntity for the cast to succeed. Otherwise the
     * exception is caught and the report stops there.
     */
    public static Uri getEXCLReport_Collection(Context context, List<Date> Dates, HashMap<String, List<ZalriRaCalendar_List.CalendarEntityListViewInterface>> Map, String FileSubject) {
        File file = null;
        SCDBHelper db = new SCDBHelper(context);

        try {
            file = new File(Environment.getExternalStorageDirectory(), "Optimized Calendar_" + FileSubject + ".xls");
            WritableWorkbook workbook = Workbook.createWorkbook(file);
            List<CalenderEntity> CES_ALL = new ArrayList<CalenderEntity>();

            for (int i = 0; i < Dates.size(); i++) {
                List<ZalriRaCalendar_List.CalendarEntityListViewInterface> CES_Interface = Map.get(SCDBHelper.dateToString_Full(Dates.get(i)));
                List<CalenderEntity> CES = new ArrayList<CalenderEntity>();

                for (int ii = 0; ii < CES_Interface.size(); ii++) {
                    CES.add((CalenderEntity) CES_Interface.get(ii));
                }

                EXCLReport_Add_CES_Sheet(context, workbook, i + 1, SCDBHelper.dateToString_DD_MMM_YYY(Dates.get(i)), CES);
                CES_ALL.addAll(CES_ALL.size(), CES);
            }

            EXCLReport_Add_CES_Sheet(context, workbook, 0, context.getString(R.string.ALL), CES_ALL);

            workbook.write();
            workbook.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();

        return Uri.fromFile(file);
    }

    /**
     * Header for an entity's event sheet; column 2 joins the next-events and logged-events titles,
     * since each row states which of the two it is.
     */
    public static void EXCLReport_Add_Events_Header_Row(Context context, WritableSheet sheet) {// 0 base indexing
        try {
            sheet.addCell(new Label(0, 0, context.getResources().getString(R.string.Start_Date)));
            sheet.addCell(new Label(1, 0, context.getResources().getString(R.string.Start_Time)));
            sheet.addCell(new Label(2, 0, context.getResources().getString(R.string.Next_Events) + " | " + context.getResources().getString(R.string.Logged_Events)));
            sheet.addCell(new Label(3, 0, context.getResources().getString(R.string.Event_Type)));
            sheet.addCell(new Label(4, 0, context.getResources().getString(R.string.Contact)));
            sheet.addCell(new Label(5, 0, context.getResources().getString(R.string.Note)));
            sheet.addCell(new Label(6, 0, context.getResources().getString(R.string.Result)));
            sheet.addCell(new Label(7, 0, context.getResources().getString(R.string.End_Date)));
            sheet.addCell(new Label(8, 0, context.getResources().getString(R.string.End_Time)));

            for (int i = 0; i <= 8; i++) {
                WritableCell cell = sheet.getWritableCell(i, 0);
                WritableCellFormat cellFormat = new WritableCellFormat();
                WritableFont TableFormat = new WritableFont(WritableFont.ARIAL, 8, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.WHITE);
                cellFormat.setFont(TableFormat);
                cellFormat.setBackground(Colour.GREEN);

                cell.setCellFormat(cellFormat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one event in the header's column order. Column 2 shows the next-events label only
     * when IsNextEvent is 1, and the logged label for any other value. Type and contact cells stay
     * empty when their lookups return null.
     */
    public static void EXCLReport_Add_Event_Row(Context context, WritableSheet sheet, int rowNumber, Event event) {
        SCDBHelper db = new SCDBHelper(context);

        try {
            sheet.addCell(new Label(0, rowNumber, SCDBHelper.dateToString_DD_MMM_YYY(event.StartDate)));
            sheet.addCell(new Label(1, rowNumber, SCDBHelper.timeToString(event.StartDate)));

            if (event.IsNextEvent == 1) {
                sheet.addCell(new Label(2, rowNumber, context.getString(R.string.Next_Events)));
            } else {
                sheet.addCell(new Label(2, rowNumber, context.getString(R.string.Logged_Events)));
            }

            EventType ET = db.getEventTypeByID(event.Type);
            if (ET != null) {
                sheet.addCell(new Label(3, rowNumber, ET.Name));
            }

            Contact c = db.getContactByID(event.Contact);
            if (c != null) {
                sheet.addCell(new Label(4, rowNumber, c.Name));
            }

            sheet.addCell(new Label(5, rowNumber, event.Note));
            sheet.addCell(new Label(6, rowNumber, event.Result));
            sheet.addCell(new Label(7, rowNumber, SCDBHelper.dateToString_DD_MMM_YYY(event.EndDate)));
            sheet.addCell(new Label(8, rowNumber, SCDBHelper.timeToString(event.EndDate)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();
    }

    public static void EXCLReport_Add_CalendarEntity_Sheet(Context context, WritableWorkbook workbook, int SheetPostion, String SheetName, CalenderEntity calenderEntity) {
        WritableSheet sheet = workbook.createSheet(SheetName, SheetPostion);

        EXCLReport_Add_Events_Header_Row(context, sheet);

        SCDBHelper db = new SCDBHelper(context);
        // Rows list the events fetched with true first, then those fetched with false appended
        // after them, numbered from row 1.
        List<Event> Events = db.getAllEventsByCalendarEntitySortedDate(calenderEntity.ID, true);
        Events.addAll(Events.size(), db.getAllEventsByCalendarEntitySortedDate(calenderEntity.ID, false));
        db.close();

        for (int i = 0; i < Events.size(); i++) {
            EXCLReport_Add_Event_Row(context, sheet, i + 1, Events.get(i));
        }
    }

    /**
     * The file name passes the subject through GetValidFileName, while the sheet name uses the
     * subject unchanged.
     */
    public static Uri getEXCLReport_CalendarEntity(Context context, CalenderEntity calenderEntity) {
        File file = null;

        try {
            file = new File(Environment.getExternalStorageDirectory(), "Optimized Calendar_" + GetValidFileName(calenderEntity.Subject) + ".xls");
            WritableWorkbook workbook = Workbook.createWorkbook(file);

            EXCLReport_Add_CalendarEntity_Sheet(context, workbook, 0, calenderEntity.Subject, calenderEntity);

            workbook.write();
            workbook.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Uri.fromFile(file);
    }

    /**
     * Replaces each of ? \ / : | < > * with a space, then turns every run of whitespace into one
     * underscore. For example, "Meeting: A/B" becomes "Meeting  A B" and then "Meeting_A_B". If
     * decoding throws, "_" is returned.
     */
    public static String GetValidFileName(String Name) {
        String u = "_";
        try {
            String s = new String(Name.getBytes(), "UTF-8");
            u = s.replaceAll("[\\?\\\\/:|<>\\*]", " ") //filter ? \ / : | < > *
                    .replaceAll("\\s+", "_");
        } catch (UnsupportedEncodingException e) {
            //Should never happen
        }

        return u;
    }

    /**
     * TextView whose text size is set to the largest size between 2 and 100 px at which the text
     * fits the width minus padding.
     */
    public class FontFitTextView extends TextView {

        private Paint mTestPaint;

        public FontFitTextView(Context context) {
            super(context);
            initialise();
        }

        public FontFitTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initialise();
        }

        /**
         * The test paint copies the view's paint so measurements use the same typeface, while
         * trial sizes never touch the paint used for drawing.
         */
        private void initialise() {
            mTestPaint = new Paint();
            mTestPaint.set(this.getPaint());
        }

        /* Re size the font so the specified text fits in the text box
        * assuming the text box is the specified width.
        */

        private void refitText(String text, int textWidth) {
            // A width of zero or less, as before layout, leaves the size unchanged.
            if (textWidth <= 0) {
                return;
            }
            int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            float hi = 100;
            float lo = 2;
            final float threshold = 0.5f; // How close we have to be

            mTestPaint.set(this.getPaint());
            // Each pass halves the interval; starting from 98 it takes eight passes to fall under
            // 0.5 (98 / 256 ≈ 0.38).
            while ((hi - lo) > threshold) {
                float size = (hi + lo) / 2;


                mTestPaint.setTextSize(size);

                // Text exactly as wide as the target counts as too big, so the final size leaves
                // at least a sliver of room.
                if (mTestPaint.measureText(text) >= targetWidth) {
                    hi = size; // too big
                } else {
                    lo = size; // too small
                }
            }
            // Use lo so that we undershoot rather than overshoot
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
        }

        /**
         * Measures normally, refits the text to the width given by the parent, then reports that
         * width with the measured height. The view therefore takes the full spec width, whatever
         * the measure mode.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = getMeasuredHeight();
            refitText(this.getText().toString(), parentWidth);
            this.setMeasuredDimension(parentWidth, height);
        }

        @Override
        protected void onTextChanged(CharSequence text, int start, int before, int after) {
            refitText(text.toString(), this.getWidth());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Only a width change can change which size fits, so height-only changes skip the
            // refit.
            if (w != oldw) {
                refitText(this.getText().toString(), w);
            }
        }
    }
}
