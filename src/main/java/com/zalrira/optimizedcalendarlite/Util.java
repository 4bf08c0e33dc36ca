/*
 * Shared helpers for the calendar screens. They check required form inputs and flag them with a
 * dialog and a highlight, save and restore which groups of an expandable list are open, convert
 * between dp and px, and find week-start dates from a stored weekday-name preference. They also
 * build HTML day reports and jxl spreadsheet exports from SCDBHelper queries. Each get...Report
 * method creates a workbook file on external storage, adds sheets through the EXCLReport_Add_*
 * helpers (a header row, then one row per record), writes and closes the workbook, and returns a
 * file Uri. A nested TextView shrinks its font by binary search until the text fits its width.
 */
package com.zalrira.optimizedcalendarlite;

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
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrira.optimizedcalendarlite.DBClasses.CalendarEntityStage;
import com.zalrira.optimizedcalendarlite.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendarlite.DBClasses.Company;
import com.zalrira.optimizedcalendarlite.DBClasses.CompanyType;
import com.zalrira.optimizedcalendarlite.DBClasses.Contact;
import com.zalrira.optimizedcalendarlite.DBClasses.Event;
import com.zalrira.optimizedcalendarlite.DBClasses.EventType;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ZalriRaCalendar_List;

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

public class Util
{  
	/**
	 * Read by EXCLReport_Add_CES_Sheet to decide whether to cap exported rows; being a constant
	 * true, that cap is always active there.
	 */
	static final public boolean IsLiteAPP=true;
	static final public int MAX_CALENDAR_Contact_COUNT=10;
	static final public int MAX_CALENDAR_ENTITY_COUNT=7;
	/**
	 * Used only by IsEmptyFields for the dialog and resources; the static helpers take their own
	 * Context instead.
	 */
	public Context context;
	
	public Util(Context context)
	{
		this.context=context;
	}
	/**
	 * Returns true as soon as one EditText is blank after trimming or one Spinner's selected item
	 * reads "........". A null list is skipped, so two null lists give false with no dialog.
	 */
	public boolean IsEmptyFields(final List<EditText> txt,final List<Spinner> spn)
	{		
		boolean All_Empty=false;
		if (txt!=null)
		{
			for (EditText ET : txt)
			{
				if (ET.getText().toString().trim().length()==0)
				{
					All_Empty=true;
					break;
				}
			}
		}
		if (spn!=null)
		{
			for (Spinner SP : spn)
			{
				if (SP.getSelectedItem().toString().equals("........"))
				{
					All_Empty=true;
					break;
				}
			}
		}
		if (All_Empty)
		{
			// The dialog cannot be dismissed with back, and its one button has an empty listener,
			// so the button's default dismissal is what closes it.
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    builder.setMessage(context.getResources().getString(R.string.Please_Fill_All_Required_Fields)+".").setCancelable(false).setPositiveButton(context.getResources().getString(R.string.Okay),new DialogInterface.OnClickListener()
		    {
		           public void onClick(final DialogInterface dialog,final int id) {
		        	   
		           }
		    });
		    final AlertDialog alert = builder.create();
		    alert.show();
		    // Every supplied field is tinted with the Alert colour, including ones that were
		    // filled. Nothing here restores the original background.
		    if (txt!=null)
		    {
				for (EditText ET : txt)
				{
					ET.setBackgroundColor(context.getResources().getColor(R.color.Alert));
				}
		    }
			if (spn!=null)
			{
				for (Spinner SP : spn)
				{
					SP.setBackgroundColor(context.getResources().getColor(R.color.Alert));
				}
			}
		}
		return All_Empty;
	}
	
	/**
	 * Returns the adapter's group ids for the groups currently expanded, in group order. It
	 * returns null rather than an empty list when the view has no adapter, and the cast requires a
	 * BaseExpandableListAdapter.
	 */
	public static ArrayList<Long> ExpandableListView_getExpandedIds(final ExpandableListView lv)
	{
		final BaseExpandableListAdapter adp=(BaseExpandableListAdapter) lv.getExpandableListAdapter();
		final ArrayList<Long> list;
		if (adp!=null)
		{
			final int sz=adp.getGroupCount();
			list=new ArrayList<Long>();
			for (int i=0;i<sz;i++)
			{
				if (lv.isGroupExpanded(i))
				{
					list.add(adp.getGroupId(i));
				}
			}
		}
		else
			list=null;
		return list;
	}
	
	/**
	 * Restores expansion saved by ExpandableListView_getExpandedIds. Groups are matched by id
	 * rather than position, so a group whose position changed is still found as long as the
	 * adapter returns the same id for it. Unlisted groups are left as they are, and a null or
	 * empty list does nothing.
	 */
	public static void ExpandableListView_setExpandedIds(final ExpandableListView lv, final ArrayList<Long> ids)
	{
		if (ids!=null && ids.size()!=0)
		{
			final BaseExpandableListAdapter adp=(BaseExpandableListAdapter) lv.getExpandableListAdapter();
			if (adp!=null)
			{
				final int sz=adp.getGroupCount();
				for (int i=0;i<sz;i++)
				{
					final long id=adp.getGroupId(i);
					for (final long n : ids)
					{
						// The break stops after the first match, so a duplicated id expands the
						// group only once.
						if (n==id)
						{
							lv.expandGroup(i);
							break;
						}
					}
				}
			}
		}
	}
	/**
	 * Divides by screen density and truncates toward zero, taking the dpi argument as a pixel
	 * count; e.g. 75 at density 1.5 gives 50, and 10 at density 3.0 gives 3.33, then 3.
	 */
	public static int  PxtoDP( Context con ,int dpi)
	{
		float factor =  con.getResources().getDisplayMetrics().density;
		float dp = dpi/factor; 
		return  (int)dp ;
	}

	/**
	 * Multiplies by density and truncates; e.g. 10 at density 2.75 gives 27.5, then 27.
	 */
	public static int  DptoPx( Context con ,int dpi )
	{
		 float factor =  con.getResources().getDisplayMetrics().density;
		 float px =  dpi*factor;
		 return  (int)px ;
	}
	/**
	 * Same arithmetic as the int overload, but a fractional input takes part until the final cast.
	 */
	public static int  PxtoDP( Context con ,float dpi)
	{
		float factor =  con.getResources().getDisplayMetrics().density;
		float dp = dpi/factor; 
		return  (int)dp ;
	}

	/**
	 * Float input keeps its fraction until the cast; e.g. 10.5 at density 2.0 gives 21.
	 */
	public static int  DptoPx( Context con ,float dpi )
	{
		 float factor =  con.getResources().getDisplayMetrics().density;
		 float px =  dpi*factor;
		 return  (int)px ;
	}
	
	/**
	 * Finds the first cell date of a month grid. It moves to day 1 of MonthDate's month, then
	 * steps back one day at a time until the weekday name from SCDBHelper.dateToString_EEEE equals
	 * TodayName_EEEE. For example, if the 1st is a Wednesday and the name is Sunday, it steps back
	 * three days. If none of the seven weekdays match, it returns the 1st itself. The time of day
	 * comes from MonthDate.
	 */
	public static Date GetTheFirstDayDateBeforeTheStartOfTheMonth(Date MonthDate, String TodayName_EEEE)
	{
		Calendar c;
	    c = Calendar.getInstance();
    	c.setTime(MonthDate);
	    c.set(Calendar.DAY_OF_MONTH, 1);
	    Date temp=c.getTime();
	    int i=0;
		while (!SCDBHelper.dateToString_EEEE(c.getTime()).equals(TodayName_EEEE))
		{
			// Calendar.add on DAY_OF_WEEK moves the whole date back one day, crossing month and
			// year boundaries.
			c.add(Calendar.DAY_OF_WEEK,-1);
			i++;
			if (i>6)
			{	c.setTime(temp);
				break;
			}
		}
		return c.getTime();	
	}
	
	/**
	 * A missing preference falls back to the locale's first weekday name.
	 */
	public static Date GetTheFirstDayDateBeforeTheStartOfTheMonth_FromPreferences(Context context, Date MonthDate)
	{			
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String FirstDayName=sharedPref.getString("pref_StartDayOfTheWeek",GetTheFirstDayNameinAweek());
		return GetTheFirstDayDateBeforeTheStartOfTheMonth(MonthDate, FirstDayName);
	}
	
	/**
	 * Formats a day in the current week that falls on the default locale's first weekday, giving
	 * e.g. Sunday or Monday depending on locale.
	 */
	public static String GetTheFirstDayNameinAweek()
	{
		  Calendar c = Calendar.getInstance();	
		  c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		  return SCDBHelper.dateToString_EEEE(c.getTime());
	}
	
	/**
	 * Lists the seven weekday names from the locale's first day onward. Entry 0 always equals
	 * GetTheFirstDayNameinAweek, which CheckAndSetTheFirstDay_InPreferences relies on.
	 */
	public static List<String> GetDaysNameinAweek()
	{		 
		List<String> Days = new ArrayList<String>();
		Calendar c = Calendar.getInstance();	
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		for (int i=0;i<7;i++)
		{
			Days.add( SCDBHelper.dateToString_EEEE(c.getTime()));
			c.add(Calendar.DAY_OF_WEEK,1);
		}
		return Days;
	}
	
	/**
	 * Same backward search as the month version, but it starts at Date itself. A date already on
	 * the wanted weekday is returned unchanged, and a Thursday with a Monday start goes back three
	 * days. With no match in seven days, Date is returned.
	 */
	public static Date GetTheFirstDayDateinAweek(Date Date, String TodayName_EEEE)
	{		
		Calendar c;
	    c = Calendar.getInstance();
    	c.setTime(Date);
	    int i=0;	    
		while (!SCDBHelper.dateToString_EEEE(c.getTime()).equals(TodayName_EEEE))
		{
			c.add(Calendar.DAY_OF_WEEK,-1);
			i++;
			if (i>6)
			{
				c.setTime(Date);
				break;
			}
		}
		return c.getTime();	
	}
	
	/**
	 * Replaces a stored start-day name that is not one of the current locale's weekday names, such
	 * as one saved under another language, with the locale's first day. Without this, the search
	 * helpers would fall back to the unadjusted date. commit() writes synchronously before
	 * returning.
	 */
	public static void CheckAndSetTheFirstDay_InPreferences(Context context)
	{		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String FirstDayName = sharedPref.getString("pref_StartDayOfTheWeek",GetTheFirstDayNameinAweek());
		List<String> Days=GetDaysNameinAweek();
		if ( !Days.contains(FirstDayName) )
		{
			FirstDayName = Days.get(0);
			sharedPref.edit().putString("pref_StartDayOfTheWeek", FirstDayName).commit();
		}   
	}
	
	public static Date GetTheFirstDayDateinAweek_FromPreferences(Context context, Date Date)
	{			
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String FirstDayName=sharedPref.getString("pref_StartDayOfTheWeek",GetTheFirstDayNameinAweek());
		return GetTheFirstDayDateinAweek(Date, FirstDayName);
	}
	
	/**
	 * Defaults to true when the preference was never saved.
	 */
	public static Boolean IsVibrationOn(Context context)
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		Boolean VibrationOn=sharedPrefs.getBoolean("pref_vibration",true);		
		return VibrationOn;
	}
	
	/**
	 * Builds a three-line box: two border lines around the full date, joined with <br>.
	 */
	public static StringBuilder getHtmlReport_Date(final Date NavigateDate)
	{
		final StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("+-------------------------------------+").append("<br>");
		stringBuilder.append("&nbsp| &nbsp&nbsp&nbsp "+SCDBHelper.dateToString_Full(NavigateDate)+" &nbsp&nbsp&nbsp|").append("<br>");
		stringBuilder.append("+-------------------------------------+");    	
		return stringBuilder;
	}
	
	/**
	 * Opens its own SCDBHelper to resolve the company and its type; each of those lines is added
	 * only when its lookup is non-null, and the type is looked up only after a company is found.
	 * The paragraph's font colour is CE.Color taken as-is. The subject and note are inserted
	 * unescaped, and a "---" paragraph separates the entries.
	 */
	public static StringBuilder getHtmlReport_CalendarEntity(Context context,final CalenderEntity CE)
	{
		final SCDBHelper db =new SCDBHelper(context);
		final StringBuilder stringBuilder=new StringBuilder();		
	    final Company c=db.getCompanyByID(CE.Company);
	    stringBuilder.append("<p><font size=22 color="+CE.Color+">");
		stringBuilder.append(" &nbsp&nbsp "+SCDBHelper.timeToString(CE.StartDate)+" ~ "+SCDBHelper.timeToString(CE.EndDate)+"<br>");
		stringBuilder.append(" &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp | &nbsp "+context.getResources().getString(R.string.Subject)+": "+CE.Subject+"<br>");
		if (c!=null)
		{
			stringBuilder.append(" &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp | &nbsp "+context.getResources().getString(R.string.Company)+": "+c.Name+"<br>");
			final CompanyType CT=db.getCompanyTypeByID(c.Type);
			if (CT!=null)
				stringBuilder.append(" &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp | &nbsp "+context.getResources().getString(R.string.Type)+": "+CT.Name+"<br>");
		}
		db.close();
		stringBuilder.append(" &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp | &nbsp "+context.getResources().getString(R.string.Note)+": "+CE.Note);
		stringBuilder.append("</p>");
		stringBuilder.append("<p> &nbsp&nbsp ---</p>");
		return stringBuilder;
	}
	
	/**
	 * Appends the date header, then one block per entity for that date in the order
	 * getAllCalenderEntitySortedDate returns. An empty list yields a single "no activities" line
	 * instead. Each block opens and closes a second helper while this one is still open.
	 */
	public static StringBuilder getHtmlReport_Day(Context context,final Date NavigateDate)
	{
		final StringBuilder stringBuilder=new StringBuilder();
		final SCDBHelper db =new SCDBHelper(context);
    	stringBuilder .append(getHtmlReport_Date(NavigateDate));
    	final List<CalenderEntity> CES = db.getAllCalenderEntitySortedDate(NavigateDate);
    	if (CES.isEmpty())
    		stringBuilder.append("<p>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp | &nbsp "+context.getResources().getString(R.string.No_Business_Activities_Were_Found)+"</p>");
    	else
    	{
	    	for (final CalenderEntity CE : CES)
	    	{
	    		stringBuilder .append(getHtmlReport_CalendarEntity(context,CE));
	    	}
    	}
    	db.close();
    	return stringBuilder;
	}
	
	///Excel 
	
	public static void EXCLReport_Add_Header_Row(Context context,WritableSheet sheet)
	{	 
		 // Writes nine localized titles into row 0, columns 0–8, in the same order that
		 // EXCLReport_Add_CE_Row fills them. It then styles each as bold white Arial 8 on green.
		 // Any jxl exception is printed and swallowed, which can leave a partial header.
		 try
		 {
			sheet.addCell(new Label(0, 0,  context.getResources().getString(R.string.Start_Date)));
			sheet.addCell(new Label(1, 0,  context.getResources().getString(R.string.Start_Time)));
			sheet.addCell(new Label(2, 0,  context.getResources().getString(R.string.Subject)));
			sheet.addCell(new Label(3, 0,  context.getResources().getString(R.string.Company)));
			sheet.addCell(new Label(4, 0,  context.getResources().getString(R.string.Company_Type)));
			sheet.addCell(new Label(5, 0,  context.getResources().getString(R.string.Stage)));
			sheet.addCell(new Label(6, 0,  context.getResources().getString(R.string.Note)));
			sheet.addCell(new Label(7, 0,  context.getResources().getString(R.string.End_Date)));
			sheet.addCell(new Label(8, 0,  context.getResources().getString(R.string.End_Time)));			
			// The upper bound 8 must track the last column written above.
			for (int i=0;i<=8;i++)
			{
				WritableCell cell = sheet.getWritableCell(i, 0);
				WritableCellFormat cellFormat = new WritableCellFormat();
				WritableFont TableFormat = new WritableFont(WritableFont.ARIAL, 8, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE ,Colour.WHITE);
				cellFormat.setFont(TableFormat);
				cellFormat.setBackground(Colour.GREEN);
				cell.setCellFormat(cellFormat);
			}
		 }
		 catch (Exception e) {e.printStackTrace();}
	}
	public static void EXCLReport_Add_Get_Pro_Row(Context context,WritableSheet sheet)
	{
		 // Puts a notice text in column 0 and a store address in column 1 of row 3, then colours
		 // columns 0–8 yellow. Row 3 falls right after data rows 1 and 2, the most the capped
		 // sheets allow.
		 try
		 {
			sheet.addCell(new Label(0, 3,  context.getString(R.string.Sorry_The_Full_List_is_Only_Available_in_the_Pro_APP)));
			sheet.addCell(new Label(1, 3,  "https://play.google.com/store/apps/details?id=com.example.proapp"));		
			for (int i=0;i<=8;i++)
			{
				WritableCell cell = sheet.getWritableCell(i, 3);
				WritableCellFormat cellFormat = new WritableCellFormat();
				cellFormat.setBackground(Colour.YELLOW);
				cell.setCellFormat(cellFormat);
			}
		 }
		 catch (Exception e) {e.printStackTrace();}
	}
	public static void EXCLReport_Add_CE_Row(Context context,WritableSheet sheet,int rowNumber,CalenderEntity CE)
	{	 
		// Fills row rowNumber with start date and time, subject, company, company type, stage,
		// note, and end date and time. Any of company, type or stage is left empty when its lookup
		// returns null. db.close() sits after the catch, so it still runs when a cell write throws
		// an Exception.
		SCDBHelper db =new SCDBHelper(context);
		 try
		 {
			sheet.addCell(new Label(0, rowNumber,  SCDBHelper.dateToString_DD_MMM_YYY(CE.StartDate)));
			sheet.addCell(new Label(1, rowNumber,  SCDBHelper.timeToString(CE.StartDate)));
			sheet.addCell(new Label(2, rowNumber,  CE.Subject));
			Company c;
			c = db.getCompanyByID(CE.Company);
			if ( c != null)
				sheet.addCell(new Label(3, rowNumber,c.Name));
			CompanyType CT;
			CT = c != null ? db.getCompanyTypeByID(c.Type) : null;
			if ( CT != null)
				sheet.addCell(new Label(4, rowNumber,CT.Name));
			CalendarEntityStage CES;
			CES = db.getCalendarEntityStageByID(CE.Stage);
			if ( CES != null)
				sheet.addCell(new Label(5, rowNumber,CES.Name));
			sheet.addCell(new Label(6, rowNumber,  CE.Note));
			sheet.addCell(new Label(7, rowNumber,  SCDBHelper.dateToString_DD_MMM_YYY(CE.EndDate)));
			sheet.addCell(new Label(8, rowNumber,  SCDBHelper.timeToString(CE.EndDate)));
		 }
		 catch (Exception e) {e.printStackTrace();}
		 db.close();
	}
	
	public static void EXCLReport_Add_CES_Sheet(Context context,WritableWorkbook workbook,int SheetPostion,String SheetName, List<CalenderEntity> CES)
	{	 
		// Data rows start at row 1, since row 0 is the header; entity i goes to row i+1. With
		// IsLiteAPP, a list longer than two keeps only its first two entries plus the notice row.
		// For example, five entities give data rows 1 and 2 and the notice in row 3, exactly two
		// give no notice, and an empty list leaves the header alone.
		WritableSheet sheet = workbook.createSheet(SheetName, SheetPostion);
		EXCLReport_Add_Header_Row(context,sheet);
		int size=CES.size();
		if (IsLiteAPP)
		{
			if (size>2)
			{
				size=2;
				EXCLReport_Add_Get_Pro_Row(context,sheet);
			}
		}
	    for ( int i =0; i<size ;i++)
	    	EXCLReport_Add_CE_Row(context,sheet,i+1,CES.get(i));   
	}
	
	public static void EXCLReport_Add_Day_Sheet(Context context,WritableWorkbook workbook,int SheetPostion, final Date navigateDate)
	{
		// Names the sheet with SCDBHelper.dateToString_DD_MMM_YYY of the date, the same format
		// used in the report file names.
		SCDBHelper db =new SCDBHelper(context);
		final List<CalenderEntity> CES = db.getAllCalenderEntitySortedDate(navigateDate);
		EXCLReport_Add_CES_Sheet( context, workbook, SheetPostion ,SCDBHelper.dateToString_DD_MMM_YYY( navigateDate ), CES );		 
		db.close();
	}
	
	public static Uri getEXCLReport_Day(Context context, final Date navigateDate)
	{
		 File file = null;	 		 
		 // The file sits in the external storage root under a fixed prefix plus the formatted
		 // date, so exporting the same date again replaces it. Exceptions are printed, and the Uri
		 // of the target file is still returned.
		 try 
		 {
			file = new File(Environment.getExternalStorageDirectory(), "Optimized Calendar_"+SCDBHelper.dateToString_DD_MMM_YYY(navigateDate)+".xls");
			WritableWorkbook workbook = Workbook.createWorkbook(file);
			EXCLReport_Add_Day_Sheet( context, workbook, 0, navigateDate );
		    workbook.write();
		    workbook.close();		    
		 } 
		 catch (Exception e) {e.printStackTrace(); }		 
		 return Uri.fromFile(file);
	}
	
	/**
	 * Each date gets its own sheet, requested at position i+1. The combined ALL sheet is created
	 * last at position 0, so it ends up first. Every date is queried twice, once inside
	 * EXCLReport_Add_Day_Sheet and once for CES_ALL. The ALL sheet goes through the same two-row
	 * cap.
	 */
	public static Uri getEXCLReport_Days(Context context, List<Date> Dates,String FileSubject)
	{
		 File file = null;	 
		 SCDBHelper db =new SCDBHelper(context);
		 try 
		 {
			 file = new File(Environment.getExternalStorageDirectory(), "Optimized Calendar_"+FileSubject+".xls");
			 WritableWorkbook workbook = Workbook.createWorkbook(file);
			 List<CalenderEntity> CES_ALL=new ArrayList<CalenderEntity>();
			 for (int i=0;i<Dates.size();i++)
			 {
				 EXCLReport_Add_Day_Sheet( context, workbook, i+1, Dates.get(i) );
				 // Appending at the end keeps CES_ALL grouped by the order of Dates.
				 CES_ALL.addAll(CES_ALL.size(), db.getAllCalenderEntitySortedDate(Dates.get(i)));
				 
			 }
			 EXCLReport_Add_CES_Sheet( context, workbook, 0 , context.getString(R.string.ALL) , CES_ALL  );
			 workbook.write();
			 workbook.close();		    
		 } 
		 catch (Exception e) {e.printStackTrace(); }		 
		 db.close();
		 return Uri.fromFile(file);
	}
	
	/**
	 * Same sheet layout as getEXCLReport_Days, but rows come from the caller's Map instead of the
	 * database. The Map must hold an entry keyed by dateToString_Full for every date, and each
	 * element must be a CalenderEntity for the cast to pass. Lists are exported in the order the
	 * Map holds them.
	 */
	public static Uri getEXCLReport_Collection(Context context, List<Date> Dates,HashMap<String, List<ZalriRaCalendar_List.CalendarEntityListViewInterface>> Map,String FileSubject)
	{
		 File file = null;	 
		 SCDBHelper db =new SCDBHelper(context);
		 try 
		 {
			 file = new File(Environment.getExternalStorageDirectory(), "Optimized Calendar_"+FileSubject+".xls");
			 WritableWorkbook workbook = Workbook.createWorkbook(file);
			 List<CalenderEntity> CES_ALL=new ArrayList<CalenderEntity>();
			 for (int i=0;i<Dates.size();i++)
			 {
					List<ZalriRaCalendar_List.CalendarEntityListViewInterface> CES_Interface= Map.get(SCDBHelper.dateToString_Full( Dates.get(i) ));
						List<CalenderEntity> CES=new ArrayList<CalenderEntity>();
						for (int ii=0;ii<CES_Interface.size(); ii++)
						{
							CES.add((CalenderEntity) CES_Interface.get(ii));
						}					
				 EXCLReport_Add_CES_Sheet( context, workbook, i+1, SCDBHelper.dateToString_DD_MMM_YYY( Dates.get(i) ) , CES );
				 CES_ALL.addAll(CES_ALL.size(), CES);				 
			 }
			 EXCLReport_Add_CES_Sheet( context, workbook, 0 , context.getString(R.string.ALL) , CES_ALL  );
			 workbook.write();
			 workbook.close();		    
		 } 
		 catch (Exception e) {e.printStackTrace(); }	
		 db.close();
		 return Uri.fromFile(file);
	}
	
	/// Events Excel
	
	public static void EXCLReport_Add_Events_Header_Row(Context context,WritableSheet sheet)
	{	 
		 // Nine localized titles as in the entity header, except that column 2 joins the next and
		 // logged labels with " | " to name the event kind. Styling and exception handling match
		 // EXCLReport_Add_Header_Row.
		 try
		 {
			sheet.addCell(new Label(0, 0,  context.getResources().getString(R.string.Start_Date)));
			sheet.addCell(new Label(1, 0,  context.getResources().getString(R.string.Start_Time)));
			sheet.addCell(new Label(2, 0,  context.getResources().getString(R.string.Next_Events)+" | "+context.getResources().getString(R.string.Logged_Events)));
			sheet.addCell(new Label(3, 0,  context.getResources().getString(R.string.Event_Type)));
			sheet.addCell(new Label(4, 0,  context.getResources().getString(R.string.Contact)));
			sheet.addCell(new Label(5, 0,  context.getResources().getString(R.string.Note)));	
			sheet.addCell(new Label(6, 0,  context.getResources().getString(R.string.Result)));
			sheet.addCell(new Label(7, 0,  context.getResources().getString(R.string.End_Date)));
			sheet.addCell(new Label(8, 0,  context.getResources().getString(R.string.End_Time)));			
			for (int i=0;i<=8;i++)
			{
				WritableCell cell = sheet.getWritableCell(i, 0);
				WritableCellFormat cellFormat = new WritableCellFormat();
				WritableFont TableFormat = new WritableFont(WritableFont.ARIAL, 8, WritableFont.BOLD, false,UnderlineStyle.NO_UNDERLINE,Colour.WHITE);
				cellFormat.setFont(TableFormat);
				cellFormat.setBackground(Colour.GREEN);
				cell.setCellFormat(cellFormat);
			}
		 }
		 catch (Exception e) {e.printStackTrace();}
	}

	public static void EXCLReport_Add_Event_Row(Context context,WritableSheet sheet,int rowNumber,Event event)
	{	 
		// Fills one event row in header column order. Column 2 reads Next_Events only when
		// IsNextEvent is exactly 1; any other value gives Logged_Events. Type and contact cells
		// stay empty when their lookups return null.
		SCDBHelper db =new SCDBHelper(context);
		 try
		 {
			sheet.addCell(new Label(0, rowNumber,  SCDBHelper.dateToString_DD_MMM_YYY( event.StartDate ) ));
			sheet.addCell(new Label(1, rowNumber,  SCDBHelper.timeToString( event.StartDate ) ));
			if (event.IsNextEvent==1)
				sheet.addCell(new Label(2, rowNumber, context.getString(R.string.Next_Events) ));
			else
				sheet.addCell(new Label(2, rowNumber, context.getString(R.string.Logged_Events) ));
			 EventType ET=db.getEventTypeByID(event.Type);
			if (ET!=null)				
				sheet.addCell(new Label(3, rowNumber,ET.Name));
			Contact c;
			c = db.getContactByID(event.Contact);
			if ( c != null)
				sheet.addCell(new Label(4, rowNumber, c.Name));
			sheet.addCell(new Label(5, rowNumber,  event.Note));
			sheet.addCell(new Label(6, rowNumber,  event.Result));
			sheet.addCell(new Label(7, rowNumber,  SCDBHelper.dateToString_DD_MMM_YYY( event.EndDate ) ));
			sheet.addCell(new Label(8, rowNumber,  SCDBHelper.timeToString( event.EndDate ) ));
		 }
		 catch (Exception e) {e.printStackTrace();}
		 db.close();
	}	
	
	public static void  EXCLReport_Add_CalendarEntity_Sheet(Context context,WritableWorkbook workbook,int SheetPostion,String SheetName, CalenderEntity calenderEntity)
	{
		// Lists the events fetched with true first, then appends those fetched with false. Here
		// the two-row cap and notice row apply whenever there are more than two events, without
		// checking IsLiteAPP. Rows start at 1 as in EXCLReport_Add_CES_Sheet.
		WritableSheet sheet = workbook.createSheet(SheetName, SheetPostion);
		EXCLReport_Add_Events_Header_Row( context, sheet );
		SCDBHelper db =new SCDBHelper(context);
		final List<Event> Events=db.getAllEventsByCalendarEntitySortedDate(calenderEntity.ID,true);
		Events.addAll(Events.size(), db.getAllEventsByCalendarEntitySortedDate(calenderEntity.ID, false));
		int size=Events.size();
		if (size>2)
		{
			size=2;
			EXCLReport_Add_Get_Pro_Row(context,sheet);
		}
	    for ( int i =0; i<size ;i++)
	    	EXCLReport_Add_Event_Row( context, sheet, i+1,Events.get(i) );   	     
	}
	
	/**
	 * The file name uses the subject cleaned by GetValidFileName, while the sheet is named with
	 * the raw subject.
	 */
	public static Uri getEXCLReport_CalendarEntity(Context context, final CalenderEntity calenderEntity)
	{
		 File file = null;	 		 
		 try 
		 {
			file = new File(Environment.getExternalStorageDirectory(), "Optimized Calendar_"+GetValidFileName(calenderEntity.Subject)+".xls");
			WritableWorkbook workbook = Workbook.createWorkbook(file);
			EXCLReport_Add_CalendarEntity_Sheet( context, workbook, 0, calenderEntity.Subject ,calenderEntity);
		    workbook.write();
		    workbook.close();		    
		 } 
		 catch (Exception e) {e.printStackTrace(); }		 
		 return Uri.fromFile(file);
	}
	/**
	 * Re-decodes the default-charset bytes as UTF-8, blanks the listed characters, then turns each
	 * run of whitespace into one underscore; e.g. "Q3: A/B plan" becomes "Q3  A B plan" and then
	 * "Q3_A_B_plan". If UTF-8 is unsupported, the result is "_".
	 */
	public static String GetValidFileName(String Name)
	{
		String u = "_";
		try 
		{
			u = new String(Name.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {return u;}
		u=u.replaceAll("[\\?\\\\/:|<>\\*]", " ");//filter ? \ / : | < > *
		u=u.replaceAll("\\s+", "_");
		return u;
	}
	
	 /**
	  * An inner, non-static class, so constructing one needs an enclosing Util instance.
	  */
	 public class FontFitTextView extends TextView	
	{
	    /**
	     * A scratch copy of the view's paint, so trial sizes can be measured without changing the
	     * paint that draws the text.
	     */
	    private Paint mTestPaint;
	 
	    public FontFitTextView(Context context)
	    {
	        super(context);
	        initialise();
	    }
	 
	    public FontFitTextView(Context context, AttributeSet attrs)
	    {
	        super(context, attrs);
	        initialise();
	    }
	 
	    private void initialise()
	    {
	        mTestPaint = new Paint();
	        mTestPaint.set(this.getPaint());
	    }
	 
	    /*
	    Resize the font so the specified text fits in the text box
	    assuming the text box is the specified width.
	    */
	    private void refitText(String text, int textWidth)
	    {
	        // The bisection keeps Low as a size that fits (measured width below availableWidth)
	        // and trySize as one that does not. It stops once they are within 0.5 px; starting
	        // from 2 and 100, that takes eight halvings. A width of 0 or less skips fitting
	        // entirely.
	        if (textWidth > 0)
	        {
	            int availableWidth = textWidth - this.getPaddingLeft()- this.getPaddingRight();
	            float trySize = 100;  
	            float Low = 2;
	 
	            // Resyncs the scratch paint with the view's current typeface and flags before
	            // measuring.
	            mTestPaint.set(this.getPaint());
	 
	            while ((trySize - Low) > 0.5f)
	            {
	                float middle = (Low + trySize) / 2;
	 
	                mTestPaint.setTextSize(middle);
	                if (mTestPaint.measureText(text) >= availableWidth)
	                {
	                    trySize = middle; // too big
	                }
	                else
	                {
	                    Low = middle; // too small
	                }
	            }
	            // Measurements are in raw pixels, so the size is applied with COMPLEX_UNIT_PX to
	            // avoid scaling it again.
	            this.setTextSize(TypedValue.COMPLEX_UNIT_PX,Low);
	        }
	    }
	 
	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	    {
	        // The normal measure runs first so the height it computes can be kept. The width is
	        // then forced to the spec's size, and the text is refit to that width.
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	 
	        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
	        int redefinedHeight = getMeasuredHeight();
	 
	        refitText(this.getText().toString(), parentWidth);
	        this.setMeasuredDimension(parentWidth, redefinedHeight);
	    }	 
	    /**
	     * getWidth() is 0 before the first layout, so text set early is fitted later by onMeasure
	     * or onSizeChanged.
	     */
	    @Override
	    protected void onTextChanged(final CharSequence text, final int start,int before, final int after)
	    {
	        refitText(text.toString(), this.getWidth());
	    }	 
	    @Override
	    protected void onSizeChanged(int w, int h, int oldw, int oldh)
	    {
	        // Only a width change triggers a refit, since the fit depends on width alone.
	        if (w != oldw)
	        {
	            refitText(this.getText().toString(), w);
	        }
	    }
	}

}
