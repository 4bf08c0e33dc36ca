/*
 * Shows one of four calendar views (one day, a week, a month or a list) under a row of icon tabs,
 * and rebuilds the chosen view every time its tab is selected. The views share the fields
 * NavigateDate, CalendarType and DayCount, and these fields are saved to and read back from the
 * instance-state bundle. onAttach must store the context before onCreateView uses it to size the
 * calendars and build the tabs. The day, week and month calendars receive this fragment as their
 * listener, so their callbacks move NavigateDate, retitle the activity, or open the entity editor.
 * CreateReport emails the dates of the current view as HTML text or as an attached file Uri.
 */
package com.zalrira.optimizedcalendar.Activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ZalriRaCalendar_List;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ZalriRaCalendar_Month;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ZalriRaCalendar_MultipleDays;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ZalriRaCalendar_OneDay;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ZalriRaCalendar_Week;
import com.zalrira.optimizedcalendar.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FragmentMain extends Fragment implements
		ZalriRaCalendar_OneDay.ZalriRaCalenderListener,
		ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener,
		ZalriRaCalendar_Month.ZalriRaMonthCalenderListener {

	/**
	 * Set to 1 by the day view, 7 by the week view and 0 by the month and list views; only the
	 * one-day calendar constructor reads it here.
	 */
	int DayCount;
	/**
	 * Holds one of "1D", "7D", "MV" or "LV", which CreateReport, onResume and SetNavicationDate
	 * switch on.
	 */
	String CalendarType;
	/**
	 * Passed to the week and month calendars each time they are built; ChangeWeekEndVisibility
	 * updates it.
	 */
	public boolean WeekEnd_Visibility = true;

	ZalriRaCalendar_OneDay OneCalender;
	ZalriRaCalendar_Week MCalender;
	ZalriRaCalendar_Month Month_Calendar;
	ZalriRaCalendar_List ListCalendar;
	
	Point ScreenSize;
	/**
	 * Screen width minus 35 dp, the same width createTapView gives the strip to the left of each
	 * calendar.
	 */
	int CalendarWidth;
	int CalendarHeight;
	/**
	 * The date every rebuilt calendar is centred on and the date the activity title shows.
	 */
	Date NavigateDate;
	TabHost tabHost;

	/**
	 * Each TabSpec is paired with a LinearLayout container that stays in place, and the init
	 * methods swap that container's children.
	 */
	TabHost.TabSpec tab_1D;
	LinearLayout tab_1D_Content;
	TabHost.TabSpec tab_7D;
	LinearLayout tab_7D_Content;
	TabHost.TabSpec tab_MV;
	LinearLayout tab_MV_Content;
	TabHost.TabSpec tab_LV;
	LinearLayout tab_LV_Content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View MainView = inflater.inflate(R.layout.fragment_main, container,
				false);

		AdView mAdView = (AdView) MainView.findViewById(R.id.adView);
		{
			// Collapses the ad view to zero height so it takes up no room above the calendars.
			mAdView.getLayoutParams().height = 0;

		}
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		ScreenSize = new Point();
		display.getSize(ScreenSize);

		CalendarWidth = ScreenSize.x - Util.DptoPx(context, 35);


		// Landscape reserves 97 dp of vertical space and portrait reserves 113 dp.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			CalendarHeight = ScreenSize.y - Util.DptoPx(context, 97);
		} else {
			CalendarHeight = ScreenSize.y - Util.DptoPx(context, 113);
		}

		// Starts at the current moment; a restored bundle overwrites this further down.
		NavigateDate = Calendar.getInstance().getTime();
		getActivity().setTitle(SCDBHelper.dateToString_Full(NavigateDate));

		tabHost = (TabHost) MainView.findViewById(R.id.TabHost);
		// A TabHost found by id, rather than one supplied by a TabActivity, must be set up before
		// addTab.
		tabHost.setup();

		// The content factory returns this same empty container, which init_1Day_Calendar fills
		// later.
		tab_1D_Content = new LinearLayout(context);
		tab_1D = tabHost
				.newTabSpec("1D")
				.setIndicator("",
						this.getResources().getDrawable(
								R.drawable.ic_day_disactive))
				.setContent(new MyTabContentFactory(context, tab_1D_Content));

		tab_7D_Content = new LinearLayout(context);
		tab_7D = tabHost
				.newTabSpec("7D")
				.setIndicator("",
						this.getResources().getDrawable(
								R.drawable.ic_week_disactive))
				.setContent(new MyTabContentFactory(context, tab_7D_Content));

		tab_MV_Content = new LinearLayout(context);
		tab_MV = tabHost
				.newTabSpec("MV")
				.setIndicator("",
						this.getResources().getDrawable(
								R.drawable.ic_month_disactive))
				.setContent(new MyTabContentFactory(context, tab_MV_Content));

		tab_LV_Content = new LinearLayout(context);
		tab_LV = tabHost
				.newTabSpec("LV")
				.setIndicator("",
						this.getResources().getDrawable(
								R.drawable.ic_year_disactive))
				.setContent(new MyTabContentFactory(context, tab_LV_Content));

		// Adding the first tab makes it current, and the change listener is registered only
		// afterwards, so these calls do not trigger any init method.
		tabHost.addTab(tab_1D);
		tabHost.addTab(tab_7D);
		tabHost.addTab(tab_MV);
		tabHost.addTab(tab_LV);

		// Every tab switch builds a fresh calendar from the current NavigateDate.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				switch (tabId) {
				case "1D":
					init_1Day_Calendar();
					break;
				case "7D":
					init_7Day_Calendar();
					break;
				case "MV":
					init_MV_Calendar();
					break;
				case "LV":
					init_LV_Calendar();
					break;
				}

			}
		});

		// On a fresh start tab 0 is already current and the listener would not fire, so the day
		// view is built directly.
		if (savedInstanceState == null) {
			init_1Day_Calendar();
		} else {

			// These keys and defaults must match the ones written in onSaveInstanceState.
			DayCount = savedInstanceState.getInt("DAY_COUNT", 0);
			NavigateDate = SCDBHelper.stringToDate(savedInstanceState.getString(
					"NAVIGATION_DAY",
					SCDBHelper.dateToString(Calendar.getInstance().getTime())));

			CalendarType = savedInstanceState.getString("CALENDAR_TYPE", "1D");

			// setCurrentTab fires the listener only when the tab actually changes, so each case
			// also calls its init method itself, which covers tab 0.
			switch (CalendarType) {
			case "1D":
				tabHost.setCurrentTab(0);
				init_1Day_Calendar();
				break;
			case "7D":
				tabHost.setCurrentTab(1);
				init_7Day_Calendar();
				break;
			case "MV":
				tabHost.setCurrentTab(2);
				init_MV_Calendar();
				break;
			case "LV":
				tabHost.setCurrentTab(3);
				init_LV_Calendar();
				break;

			}
		}

		return MainView;
	}

	public void init_1Day_Calendar() {

		DayCount = 1;
		CalendarType = "1D";

		OneCalender = new ZalriRaCalendar_OneDay(context, NavigateDate,
				CalendarWidth, CalendarHeight, DayCount, this,
				new CalenderEntity());
		// The old view is cleared first so repeated rebuilds do not stack calendars in the
		// container.
		tab_1D_Content.removeAllViews();
		tab_1D_Content.addView(createTapView(OneCalender.InitCalender()));

		highlightTapIcon(0);

	}

	public void init_7Day_Calendar() {

		DayCount = 7;
		CalendarType = "7D";

		MCalender = new ZalriRaCalendar_Week(context, NavigateDate,
				CalendarWidth, CalendarHeight, this, new CalenderEntity(),
				WeekEnd_Visibility);

		View Calendar = MCalender.InitCalender();

		tab_7D_Content.removeAllViews();
		tab_7D_Content.addView(createTapView(Calendar));

		highlightTapIcon(1);

	}

	public void init_MV_Calendar() {

		DayCount = 0;
		CalendarType = "MV";

		Month_Calendar = new ZalriRaCalendar_Month(context, NavigateDate,
				CalendarWidth, CalendarHeight, this, new CalenderEntity(),
				WeekEnd_Visibility);

		View Calendar = Month_Calendar.InitCalender();

		tab_MV_Content.removeAllViews();
		tab_MV_Content.addView(createTapView(Calendar));

		highlightTapIcon(2);

	}

	/**
	 * The list view always starts from today rather than NavigateDate and receives no listener.
	 */
	public void init_LV_Calendar() {

		DayCount = 0;
		CalendarType = "LV";

		Date Today = Calendar.getInstance().getTime();
		
		CalenderEntity Helper = new CalenderEntity();

		ListCalendar = new ZalriRaCalendar_List(context, Today,
				CalendarWidth, CalendarHeight, Helper);
	
		View listView = ListCalendar.InitCalender();

		tab_LV_Content.removeAllViews();
		tab_LV_Content.addView(createTapView(listView));

		highlightTapIcon(3);

	}

	/**
	 * "TEXT" puts the HTML report, converted to a Spanned, into the body, and "EXCL" attaches the
	 * Uri returned for the file; any other value sends only the subject. Each case opens an
	 * email-client chooser with the message/rfc822 type.
	 */
	public void CreateReport(String ReportType) {

		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, "");
		String subject;

		switch (CalendarType) {
		case "1D":

			subject = getResources().getString(R.string.Report_For_Day) + " : " + SCDBHelper.dateToString_Full(NavigateDate);
			email.putExtra(Intent.EXTRA_SUBJECT, subject);

			if ("TEXT".equals(ReportType)) {
				Spanned HtmlReport = Html.fromHtml(Util.getHtmlReport_Day(
						getActivity(), NavigateDate).toString());
				email.putExtra(Intent.EXTRA_TEXT, HtmlReport);
			} else if ("EXCL".equals(ReportType)) {
				Uri uri = Util.getEXCLReport_Day(getActivity(), NavigateDate);
				email.putExtra(Intent.EXTRA_STREAM, uri);
			}

			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, getResources().getString(R.string.Choose_an_Email_client)));
			break;

		case "7D":

			Calendar cal = Calendar.getInstance();
			cal.setTime(NavigateDate);
			// The week starts on the first day given by the user's preference for NavigateDate's
			// week, not on NavigateDate itself.
			cal.setTime(Util.GetTheFirstDayDateinAweek_FromPreferences(context,
					NavigateDate));

			subject = getResources().getString(R.string.Report_For_Week) + " : " + SCDBHelper.dateToString_Full(cal.getTime());

			// The end date is the start plus the visible day count minus one; with 5 visible days
			// starting on day 3, cal moves ahead 4 days to day 7. MCalender must have been built,
			// which init_7Day_Calendar does whenever CalendarType becomes "7D".
			cal.add(Calendar.DATE, MCalender.getVisibleDay() - 1);
			subject += " ~ " + SCDBHelper.dateToString_Full(cal.getTime());

			email.putExtra(Intent.EXTRA_SUBJECT, subject);

			if ("TEXT".equals(ReportType)) {
				Spanned HtmlReport = Html.fromHtml(getHtmlReport_7Day(
						NavigateDate).toString());
				email.putExtra(Intent.EXTRA_TEXT, HtmlReport);
			} else if ("EXCL".equals(ReportType)) {
				Uri uri = getEXCLReport_7Day(NavigateDate);
				email.putExtra(Intent.EXTRA_STREAM, uri);
			}

			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, getResources().getString(R.string.Choose_an_Email_client)));
			break;

		case "MV":

			Calendar monthCal = Calendar.getInstance();
			monthCal.setTime(NavigateDate);
			// Moved to the first of the month so the subject names the month as a whole.
			monthCal.set(Calendar.DAY_OF_MONTH, 1);

			subject = getResources().getString(R.string.Report_For_Month) + " : " + SCDBHelper.dateToString_MMM_yyy(monthCal.getTime());

			email.putExtra(Intent.EXTRA_SUBJECT, subject);

			if ("TEXT".equals(ReportType)) {
				Spanned HtmlReport = Html.fromHtml(getHtmlReport_Month(
						NavigateDate).toString());
				email.putExtra(Intent.EXTRA_TEXT, HtmlReport);
			} else if ("EXCL".equals(ReportType)) {
				Uri uri = getEXCLReport_Month(NavigateDate);
				email.putExtra(Intent.EXTRA_STREAM, uri);
			}

			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, getResources().getString(R.string.Choose_an_Email_client)));

			break;

		case "LV":

			subject = getResources().getString(R.string.Agenda_Report) + ".";
			email.putExtra(Intent.EXTRA_SUBJECT, subject);

			if ("TEXT".equals(ReportType)) {
				Spanned HtmlReport = Html.fromHtml(getHtmlReport_List(NavigateDate).toString());
				email.putExtra(Intent.EXTRA_TEXT, HtmlReport);
			} else if ("EXCL".equals(ReportType)) {
				Uri uri = getEXCLReport_List();
				email.putExtra(Intent.EXTRA_STREAM, uri);
			}

			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, getResources().getString(R.string.Choose_an_Email_client)));
			break;

		}
	}

	/**
	 * Appends one day report for each visible week day, starting at the preferred first day of the
	 * week; the parameter shadows the field of the same name.
	 */
	public StringBuilder getHtmlReport_7Day(Date NavigateDate) {
		StringBuilder stringBuilder = new StringBuilder();

		Calendar cal = Calendar.getInstance();
		cal.setTime(NavigateDate);
		cal.setTime(Util.GetTheFirstDayDateinAweek_FromPreferences(context,
				NavigateDate));

		for (int i = 0; i < MCalender.getVisibleDay(); i++) {
			stringBuilder.append(Util.getHtmlReport_Day(getActivity(),
					cal.getTime()));
			cal.add(Calendar.DATE, 1);
		}

		return stringBuilder;

	}

	public StringBuilder getHtmlReport_Month(Date NavigateDate) {
		StringBuilder stringBuilder = new StringBuilder();

		int maxDay;
		Calendar cal = Calendar.getInstance();
		cal.setTime(NavigateDate);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Taken after moving to day 1, so the loop covers exactly that month, for example 29 days
		// for a leap-year February.
		maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		for (int i = 0; i < maxDay; i++) {
			stringBuilder.append(Util.getHtmlReport_Day(getActivity(),
					cal.getTime()));
			cal.add(Calendar.DATE, 1);
		}

		return stringBuilder;

	}

	public StringBuilder getHtmlReport_List(Date NavigateDate) {
		
		StringBuilder stringBuilder = new StringBuilder();
		
		// Reports on whatever dates the list calendar is showing right now, so ListCalendar must
		// already be built.
		List<Date> Dates = ListCalendar.getShownDates();
		
		for(Date day : Dates){
			stringBuilder.append(Util.getHtmlReport_Day(getActivity(),day));
		}

		return stringBuilder;

	}
	
	
	/**
	 * Collects the same dates the HTML week report walks over and hands them to the shared
	 * day-file builder under the week title.
	 */
	public Uri getEXCLReport_7Day(Date NavigateDate){
		Calendar cal = Calendar.getInstance();
		cal.setTime(NavigateDate);
		cal.setTime(Util.GetTheFirstDayDateinAweek_FromPreferences(context,
				NavigateDate));

		List<Date> Dates = new ArrayList<Date>();

		for (int i = 0; i < MCalender.getVisibleDay(); i++) {

			Dates.add(cal.getTime());
			cal.add(Calendar.DATE, 1);

		}
		return Util.getEXCLReport_Days(context, Dates,context.getResources().getString(R.string.Report_For_Week));
	}
	
	/**
	 * Collects every date from the 1st to the last day of NavigateDate's month for the file
	 * report.
	 */
	public Uri getEXCLReport_Month(Date NavigateDate){
		
		int maxDay;
		Calendar cal = Calendar.getInstance();
		cal.setTime(NavigateDate);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		List<Date> Dates = new ArrayList<Date>();

		for (int i = 0; i < maxDay; i++) {
			
			Dates.add(cal.getTime());
			cal.add(Calendar.DATE, 1);
		}
		
		return Util.getEXCLReport_Days(context, Dates,context.getResources().getString(R.string.Report_For_Month));
	}
	
	public Uri getEXCLReport_List(){
	
		List<Date> Dates = ListCalendar.getShownDates();

		return Util.getEXCLReport_Days(context, Dates,context.getResources().getString(R.string.Agenda_Report));
	}
	/**
	 * Only a week or month view that is currently open is rebuilt; other views read the new flag
	 * the next time they are built.
	 */
	public void ChangeWeekEndVisibility(boolean WeekEndVisibility) {

		WeekEnd_Visibility = WeekEndVisibility;

		switch (tabHost.getCurrentTab()) {

		case 1:
			if (MCalender != null)
				init_7Day_Calendar();
			break;
		case 2:
			if (Month_Calendar != null)
				init_MV_Calendar();
			break;
		}

	}

	public void highlightTapIcon(int tapNumber) {

		// A single 25 dp by 25 dp params object is shared by all four icons.
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
				Util.DptoPx(context, 25),
				Util.DptoPx(context, 25));
		parms.gravity = Gravity.CENTER;

		// Every icon is first reset to its inactive image, so a tapNumber outside 0 to 3 leaves
		// all four inactive.
		ImageView dayIcon = (ImageView) tabHost.getTabWidget().getChildAt(0)
				.findViewById(android.R.id.icon);
		dayIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_day_disactive));
		dayIcon.setLayoutParams(parms);

		ImageView weekIcon = (ImageView) tabHost.getTabWidget().getChildAt(1)
				.findViewById(android.R.id.icon);
		weekIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_week_disactive));
		weekIcon.setLayoutParams(parms);

		ImageView monthIcon = (ImageView) tabHost.getTabWidget().getChildAt(2)
				.findViewById(android.R.id.icon);
		monthIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_month_disactive));
		monthIcon.setLayoutParams(parms);
		
		ImageView yearIcon = (ImageView) tabHost.getTabWidget().getChildAt(3)
				.findViewById(android.R.id.icon);
		yearIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_year_disactive));
		yearIcon.setLayoutParams(parms);

		switch (tapNumber) {

		case 0:
			ImageView activeDayIcon = (ImageView) tabHost.getTabWidget()
					.getChildAt(0).findViewById(android.R.id.icon);
			activeDayIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_day_active));
			break;

		case 1:
			ImageView activeWeekIcon = (ImageView) tabHost.getTabWidget()
					.getChildAt(1).findViewById(android.R.id.icon);
			activeWeekIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_week_active));
			break;

		case 2:
			ImageView activeMonthIcon = (ImageView) tabHost.getTabWidget()
					.getChildAt(2).findViewById(android.R.id.icon);
			activeMonthIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_month_active));
			break;

		case 3:
			ImageView activeYearIcon = (ImageView) tabHost.getTabWidget()
					.getChildAt(3).findViewById(android.R.id.icon);
			activeYearIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_year_active));
			break;
			
		}
	}

	/**
	 * Wraps a calendar in a vertical layout: a 1 dp green line on top, then a row holding a 35 dp
	 * textured strip and the calendar.
	 */
	public View createTapView(View Calendar) {

		LinearLayout MainLayout = new LinearLayout(context);
		MainLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout separator = new LinearLayout(context);
		separator.setBackgroundColor(getResources().getColor(R.color.LightGreen));
		MainLayout.addView(separator);

		LinearLayout LL = new LinearLayout(context);
		LL.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout leftSide = new LinearLayout(context);
		leftSide.setBackground(getResources().getDrawable(R.drawable.wire));
		LL.addView(leftSide);

		LL.addView(Calendar);

		MainLayout.addView(LL);

		// The sizes are set after addView because addView is what assigns the default LayoutParams
		// these lines change.
		separator.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
		separator.getLayoutParams().height = Util.DptoPx(context, 1);
	
		leftSide.getLayoutParams().width = Util.DptoPx(context, 35);
		leftSide.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;

		return MainLayout;

	}

	public void onButtonPressed(Uri uri) {
	}

	/**
	 * Stores the date as a string through SCDBHelper, which onCreateView parses back with
	 * stringToDate.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("DAY_COUNT", DayCount);
		outState.putString("NAVIGATION_DAY",
				SCDBHelper.dateToString(NavigateDate));
		outState.putString("CALENDAR_TYPE", CalendarType);
	}

	/**
	 * Reselects the tab for the saved type and refreshes the existing calendar, except the list
	 * view, which is rebuilt in full.
	 */
	@Override
	public void onResume() {
		super.onResume();

		switch (CalendarType) {
		case "1D":
			tabHost.setCurrentTab(0);
			if (OneCalender != null)
				OneCalender.refresh();
			break;
		case "7D":
			tabHost.setCurrentTab(1);
			if (MCalender != null)
				MCalender.refresh();
			break;
		case "MV":
			tabHost.setCurrentTab(2);
			if (Month_Calendar != null)
				Month_Calendar.refresh();
			break;
		case "LV":
			tabHost.setCurrentTab(3);
			init_LV_Calendar();
			break;
		}

	}

	/**
	 * The hosting activity must implement MainFragmentInterface, or the cast throws
	 * ClassCastException; it is handed this fragment at once.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.context = activity;

		MainFragmentInterface MFI = (MainFragmentInterface) activity;
		MFI.currentFragment(this);

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Only these three references are cleared, and ListCalendar keeps its last value.
		MCalender = null;
		OneCalender = null;
		Month_Calendar = null;

	}

	/**
	 * Set in onAttach; onCreateView and every builder method depend on it.
	 */
	Context context;

	/**
	 * Opens the entity editor with both dates passed as strings made by SCDBHelper.dateToString.
	 */
	@Override
	public void onNewEvenClickListener(Date StartDate, Date EndDate) {

		Intent intent = new Intent(context, ActivityAddCalenderEntity.class);
		intent.putExtra("ACTION", "NEW_WITH_START_AND_END_DATE");
		intent.putExtra("START_DATE", SCDBHelper.dateToString(StartDate));
		intent.putExtra("END_DATE", SCDBHelper.dateToString(EndDate));
		startActivity(intent);

	}

	@Override
	public void onDayClickListener(Date DayDate) {

		// Copies the date before switching tabs, because a switch from another tab rebuilds the
		// day view from NavigateDate.
		NavigateDate = new Date(DayDate.getTime());

		tabHost.setCurrentTab(0);

		SCDBHelper db = new SCDBHelper(context);

		// If the day has an entity, the day view scrolls to the start time of the one the database
		// returns first; otherwise its position stays as it is.
		CalenderEntity CE = db.getFirstCalendarEntityByDay(DayDate);

		if (CE != null)
			OneCalender.SeekToTime(CE.StartDate);

	}

	/**
	 * Changes the date and title without rebuilding, since the calling calendar has already moved
	 * itself.
	 */
	@Override
	public void onNavigationDateChangeListener(Date newNavigationDate) {
		NavigateDate = newNavigationDate;
		getActivity().setTitle(SCDBHelper.dateToString_Full(NavigateDate));
	}

	/**
	 * Rebuilds the day, week or month view around the new date; the list view is left as it is,
	 * because it always starts from today.
	 */
	public void SetNavicationDate(Date newNavigationDate) {

		NavigateDate = newNavigationDate;
		getActivity().setTitle(SCDBHelper.dateToString_Full(NavigateDate));

		switch (CalendarType) {
		case "1D":
			init_1Day_Calendar();
			break;
		case "7D":
			init_7Day_Calendar();
			break;
		case "MV":
			init_MV_Calendar();
			break;

		}
	}

	/**
	 * Lets the host activity receive a reference to this fragment when it attaches.
	 */
	public interface MainFragmentInterface {
		public void currentFragment(Fragment F);
	}

	/**
	 * Returns the same prebuilt container for any tag, so each tab's content is the LinearLayout
	 * the init methods fill.
	 */
	public class MyTabContentFactory implements TabHost.TabContentFactory {
		Context context;
		View view;

		public MyTabContentFactory(Context context, View view) {
			this.context = context;
			this.view = view;
		}

		@Override
		public View createTabContent(String tag) {
			return view;
		}

	}

}
