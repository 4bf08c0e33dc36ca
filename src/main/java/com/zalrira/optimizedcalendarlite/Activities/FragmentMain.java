/*
 * Shows the main calendar screen as a four-tab TabHost (day, week, month, agenda list) under a
 * banner ad, and builds email reports for whichever view is showing. onAttach must run first
 * because it supplies the context that every later step uses. onCreateView sizes the calendars
 * from the screen and either opens the day tab or restores the saved tab and date. Each init_*
 * method builds a new calendar object, puts its view in that tab's fixed container and records
 * CalendarType. CreateReport, onResume, onSaveInstanceState and SetNavicationDate all branch on
 * that CalendarType, and the calendar views report clicks and date changes back through the three
 * listener interfaces.
 */
package com.zalrira.optimizedcalendarlite.Activities;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendarlite.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ZalriRaCalendar_List;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ZalriRaCalendar_Month;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ZalriRaCalendar_MultipleDays;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ZalriRaCalendar_OneDay;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ZalriRaCalendar_Week;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for the day, multi-day and month calendars, so their taps and date moves
 * land in this fragment's callbacks.
 */
public class FragmentMain extends Fragment  implements
        ZalriRaCalendar_OneDay.ZalriRaCalenderListener,
        ZalriRaCalendar_MultipleDays.ZalriRaCalenderListener,
        ZalriRaCalendar_Month.ZalriRaMonthCalenderListener {


    /**
     * Computed once in onCreateView and passed unchanged to every calendar built afterwards.
     */
    int CalendarWidth;
    int CalendarHeight;
    /**
     * Read only when the week or month calendar is built, so a change shows up only after that
     * view is rebuilt.
     */
    public boolean WeekEnd_Visibility = true;

    Context context;
    Point ScreenSize;
    /**
     * Holds 1 for the day view, 7 for the week view, and 0 for the month and list views. It is
     * saved with the instance state.
     */
    int DayCount;
    /**
     * The day the day, week and month views open on. Reports and the saved state both read it.
     */
    Date NavigateDate;
    /**
     * One of "1D", "7D", "MV" or "LV", the same strings as the tab tags. It stays null until the
     * first init_* call, and every switch on it depends on that call having happened.
     */
    String CalendarType;

    ZalriRaCalendar_Week MCalender;
    ZalriRaCalendar_List ListCalendar;
    ZalriRaCalendar_Month Month_Calendar;

    TabHost tabHost;
    LinearLayout tab_1D_Content;
    LinearLayout tab_7D_Content;
    LinearLayout tab_MV_Content;
    LinearLayout tab_LV_Content;
    TabHost.TabSpec tab_1D;
    TabHost.TabSpec tab_7D;
    TabHost.TabSpec tab_MV;
    TabHost.TabSpec tab_LV;

    ZalriRaCalendar_OneDay OneCalender;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View MainView = inflater.inflate(R.layout.fragment_main, container, false);


        //========== Code for ADs Views
        AdView mAdView = (AdView) MainView.findViewById(R.id.adView);
        // Sends a default request with no targeting to the banner declared in the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //========== getting The Screen Size
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        ScreenSize = new Point();
        display.getSize(ScreenSize);
        // The 35 dp taken off the width matches the 35 dp side strip that createTapView puts to
        // the left of every calendar. Together they fill the screen width.
        CalendarWidth = ScreenSize.x - (Util.DptoPx(context, 35));

        // Landscape and portrait reserve different heights for the chrome around the calendar.
        // Changing the layout around the tabs means changing these values as well.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            CalendarHeight = ScreenSize.y - (Util.DptoPx(context, 147));
        } else {
            CalendarHeight = ScreenSize.y - (Util.DptoPx(context, 163));
        }

        //============== The Main Code ====================
        NavigateDate = Calendar.getInstance().getTime();
        // The title starts as today's full date, and onNavigationDateChangeListener and
        // SetNavicationDate keep it in step after that.
        getActivity().setTitle(SCDBHelper.dateToString_Full(NavigateDate));

        tabHost = (TabHost) MainView.findViewById(R.id.TabHost);
        // setup() has to run before any tab is added when the TabHost comes from a layout rather
        // than a TabActivity.
        tabHost.setup();

        tab_1D_Content = new LinearLayout(context);
        // Each tab shows only an icon and no label. The content is a container built once here and
        // never replaced; the init_* methods only swap its children.
        tab_1D = tabHost.newTabSpec("1D").setIndicator("", getResources().getDrawable(R.drawable.ic_day_disactive))
                .setContent(new MyTabContentFactory(context, tab_1D_Content));

        tab_7D_Content = new LinearLayout(context);
        tab_7D = tabHost.newTabSpec("7D").setIndicator("", getResources().getDrawable(R.drawable.ic_week_disactive))
                .setContent(new MyTabContentFactory(context, tab_7D_Content));

        tab_MV_Content = new LinearLayout(context);
        tab_MV = tabHost.newTabSpec("MV").setIndicator("", getResources().getDrawable(R.drawable.ic_month_disactive))
                .setContent(new MyTabContentFactory(context, tab_MV_Content));
        tab_LV_Content = new LinearLayout(context);
        tab_LV = tabHost.newTabSpec("LV").setIndicator("", getResources().getDrawable(R.drawable.ic_year_disactive))
                .setContent(new MyTabContentFactory(context, tab_LV_Content));


        tabHost.addTab(tab_1D);
        tabHost.addTab(tab_7D);
        tabHost.addTab(tab_MV);
        tabHost.addTab(tab_LV);

        // Selecting a tab rebuilds that tab's calendar every time, so each switch starts a fresh
        // view from the current NavigateDate.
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

        // On a first start the day tab is already current because it was added first, so only its
        // calendar needs building.
        if (savedInstanceState == null) {
            init_1Day_Calendar();
        } else {
            DayCount = savedInstanceState.getInt("DAY_COUNT", 0);
            // If no saved day is present, it falls back to today, formatted and parsed back
            // through the same helper pair used when saving.
            NavigateDate = SCDBHelper.stringToDate(savedInstanceState.getString("NAVIGATION_DAY", SCDBHelper.dateToString(Calendar.getInstance().getTime())));
            CalendarType = savedInstanceState.getString("CALENDAR_TYPE", "1D");
            switch (CalendarType) {
                case "1D":
                    // Switching to a different tab here also fires onTabChanged, so that tab's
                    // init method can run twice. The explicit call makes sure the view is built
                    // even when the tab does not change, as with "1D".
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

    //============================ All Tabs Initialization
    public void init_1Day_Calendar() {

        DayCount = 1;
        CalendarType = "1D";

        // A fresh CalenderEntity goes in with each build, and this fragment is the listener for
        // new-event and navigation callbacks.
        OneCalender = new ZalriRaCalendar_OneDay(
                context,
                NavigateDate,
                CalendarWidth,
                CalendarHeight, DayCount, this, new CalenderEntity());

        tab_1D_Content.removeAllViews();
        // InitCalender produces the view. Old children are removed first so repeated selections do
        // not stack calendars in the container.
        tab_1D_Content.addView(createTapView(OneCalender.InitCalender()));


        // Tab indices 0 to 3 follow the order the tabs were added: day, week, month, list.
        highlightTapIcon(0);

    }

    public void init_7Day_Calendar() {

        DayCount = 7;
        CalendarType = "7D";

        // Unlike the day view, no DayCount is passed here. The number of days shown is read back
        // later through getVisibleDay(), which also depends on WeekEnd_Visibility.
        MCalender = new ZalriRaCalendar_Week(context,
                NavigateDate,
                CalendarWidth,
                CalendarHeight,
                this,
                new CalenderEntity(), WeekEnd_Visibility);

        View Calendar = MCalender.InitCalender();

        tab_7D_Content.removeAllViews();

        tab_7D_Content.addView(createTapView(Calendar));

        highlightTapIcon(1);

    }

    public void init_MV_Calendar() {

        DayCount = 0;
        CalendarType = "MV";

        Month_Calendar = new ZalriRaCalendar_Month(context,
                NavigateDate,
                CalendarWidth,
                CalendarHeight,
                this,
                new CalenderEntity(), WeekEnd_Visibility);

        View Calendar = Month_Calendar.InitCalender();

        tab_MV_Content.removeAllViews();
        tab_MV_Content.addView(createTapView(Calendar));

        highlightTapIcon(2);

    }

    public void init_LV_Calendar() {

        DayCount = 0;
        CalendarType = "LV";


        //===== the agenda list always starts from today, not from the navigation date

        Date Today = Calendar.getInstance().getTime();

        // No listener is passed to the list calendar, so it does not send taps or date changes
        // back to this fragment.
        CalenderEntity Helper = new CalenderEntity();


        ListCalendar = new ZalriRaCalendar_List(
                context,
                Today,
                CalendarWidth,
                CalendarHeight, Helper);

        View Calendar = ListCalendar.InitCalender();

        tab_LV_Content.removeAllViews();
        tab_LV_Content.addView(createTapView(Calendar));


        highlightTapIcon(3);
    }

    /**
     * ReportType is "TEXT" for an HTML body or "EXCL" for an attached file from a Uri. With any
     * other value the email still opens, but with only a subject. The report covers the range of
     * whichever tab was built last, as given by CalendarType.
     */
    public void CreateReport(String ReportType) {

        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, "");

        switch (CalendarType) {
            case "1D":
                email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Report_For_Day) + " : " + SCDBHelper.dateToString_Full(NavigateDate));

                if ("TEXT".equals(ReportType)) {

                    Spanned HtmlReport = Html.fromHtml(Util.getHtmlReport_Day(getActivity(), NavigateDate).toString());
                    email.putExtra(Intent.EXTRA_TEXT, HtmlReport);
                } else if ("EXCL".equals(ReportType)) {

                    Uri uri = Util.getEXCLReport_Day(getActivity(), NavigateDate);
                    email.putExtra(Intent.EXTRA_STREAM, uri);

                }

                // message/rfc822 narrows the chooser to apps that handle email.
                email.setType("message/rfc822");

                startActivity(Intent.createChooser(email, getResources().getString(R.string.Choose_an_Email_client)));
                break;
            case "7D":
                Calendar cal = Calendar.getInstance();
                cal.setTime(NavigateDate);
                // The week starts on the first day of the week taken from preferences, not on
                // NavigateDate itself, so the setTime just before it is overwritten.
                cal.setTime(Util.GetTheFirstDayDateinAweek_FromPreferences(context,NavigateDate));
                String subject = getResources().getString(R.string.Report_For_Week) + " : " + SCDBHelper.dateToString_Full(cal.getTime());

                // The subject ends on the last visible day. For example, if getVisibleDay()
                // returns 5, the range runs from the first day to first day plus 4. This needs
                // MCalender, which exists only after init_7Day_Calendar has run.
                cal.add(Calendar.DATE, MCalender.getVisibleDay()-1);
                subject += " ~ " + SCDBHelper.dateToString_Full(cal.getTime());

                email.putExtra(Intent.EXTRA_SUBJECT, subject);

                if ("TEXT".equals(ReportType)) {

                    Spanned HtmlReport = Html.fromHtml(getHtmlReport_7Day(NavigateDate).toString());
                    email.putExtra(Intent.EXTRA_TEXT, HtmlReport);
                } else if ("EXCL".equals(ReportType)) {

                    Uri uri = getEXCLReport_7Day(NavigateDate);
                    email.putExtra(Intent.EXTRA_STREAM, uri);

                }

                email.setType("message/rfc822");

                startActivity(Intent.createChooser(email, getResources().getString(R.string.Choose_an_Email_client)));
                break;
            case "MV":

                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(NavigateDate);
                // Setting the day to 1 keeps the month label tied to the month alone and not to
                // the day inside it.
                cal1.set(Calendar.DATE, 1);
                String subject1 = getResources().getString(R.string.Report_For_Month) + " : " + SCDBHelper.dateToString_MMM_yyy(cal1.getTime());

                email.putExtra(Intent.EXTRA_SUBJECT, subject1);

                if ("TEXT".equals(ReportType)) {

                    Spanned HtmlReport = Html.fromHtml(getHtmlReport_Month(NavigateDate).toString());
                    email.putExtra(Intent.EXTRA_TEXT, HtmlReport);
                } else if ("EXCL".equals(ReportType)) {

                    Uri uri = getEXCLReport_Month(NavigateDate);
                    email.putExtra(Intent.EXTRA_STREAM, uri);

                }

                email.setType("message/rfc822");

                startActivity(Intent.createChooser(email, getResources().getString(R.string.Choose_an_Email_client)));

                break;
            case "LV":

                // The agenda subject has no date range because the list's dates come from the list
                // view, not from NavigateDate.
                String subject2 = getResources().getString(R.string.Agenda_Report) + ".";

                email.putExtra(Intent.EXTRA_SUBJECT, subject2);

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
     * Adds one day's HTML report per visible day, beginning at the preference-based first day of
     * the week. The count comes from the live week calendar, so the report matches the week view's
     * visible span.
     */
    public StringBuilder getHtmlReport_7Day(Date NavigateDate) {

        StringBuilder stringBuilder = new StringBuilder();
        Calendar cal = Calendar.getInstance();
        cal.setTime(NavigateDate);
        cal.setTime(Util.GetTheFirstDayDateinAweek_FromPreferences(context,NavigateDate));

        for (int i = 0; i < MCalender.getVisibleDay(); i++) {
            stringBuilder.append(Util.getHtmlReport_Day(getActivity(), cal.getTime()));
            cal.add(Calendar.DATE, 1);
        }

        return stringBuilder;
    }

    /**
     * Starts from day 1 and loops getActualMaximum(DATE) times. For a navigation day in a 30-day
     * month, maxDay is 30 and the loop appends days 1 to 30, leaving cal on the first of the next
     * month.
     */
    public StringBuilder getHtmlReport_Month(Date NavigateDate) {

        StringBuilder stringBuilder = new StringBuilder();
        Calendar cal = Calendar.getInstance();
        cal.setTime(NavigateDate);
        cal.set(Calendar.DATE, 1);
        int maxDay = cal.getActualMaximum(Calendar.DATE);

        for (int i = 0; i < maxDay; i++) {
            stringBuilder.append(Util.getHtmlReport_Day(getActivity(), cal.getTime()));
            cal.add(Calendar.DATE, 1);
        }

        return stringBuilder;
    }

    /**
     * Reports exactly the dates the list view currently shows, from ListCalendar.getShownDates().
     * ListCalendar must therefore have been built.
     */
    public StringBuilder getHtmlReport_List(Date NavigateDate) {

        StringBuilder stringBuilder = new StringBuilder();

        List<Date> Dates = ListCalendar.getShownDates();

        for (Date D : Dates) {
            stringBuilder.append(Util.getHtmlReport_Day(getActivity(), D));
        }


        return stringBuilder;
    }

    /**
     * Builds the same day span as getHtmlReport_7Day, then passes the list of dates to Util for a
     * single file with the week report title.
     */
    public Uri getEXCLReport_7Day(Date NavigateDate) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(NavigateDate);
        cal.setTime(Util.GetTheFirstDayDateinAweek_FromPreferences(context,NavigateDate));
        List<Date> Dates = new ArrayList<>();

        for (int i = 0; i < MCalender.getVisibleDay(); i++) {
            Dates.add(cal.getTime());
            cal.add(Calendar.DATE, 1);
        }


        return Util.getEXCLReport_Days(context, Dates, context.getResources().getString(R.string.Report_For_Week));
    }

    /**
     * Uses the same month span as getHtmlReport_Month: day 1 through the month's actual last day.
     */
    public Uri getEXCLReport_Month(Date NavigateDate) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(NavigateDate);
        cal.set(Calendar.DATE, 1);
        int maxDay = cal.getActualMaximum(Calendar.DATE);
        List<Date> Dates = new ArrayList<>();

        for (int i = 0; i < maxDay; i++) {
            Dates.add(cal.getTime());
            cal.add(Calendar.DATE, 1);
        }

        return Util.getEXCLReport_Days(context, Dates, context.getResources().getString(R.string.Report_For_Month));
    }

    public Uri getEXCLReport_List() {

        List<Date> Dates = ListCalendar.getShownDates();

        return Util.getEXCLReport_Days(context, Dates, context.getResources().getString(R.string.Agenda_Report));
    }

    /**
     * Only the week (1) and month (2) tabs use the weekend flag, so only they are rebuilt. The
     * null checks skip the rebuild until that view has been built once. For other tabs the new
     * flag waits for the next build.
     */
    public void ChangeWeekEndVisibility(boolean WeekEndVisibility) {

        WeekEnd_Visibility = WeekEndVisibility;
        switch (tabHost.getCurrentTab()) {

            case 1:
                if (MCalender != null) {
                    init_7Day_Calendar();
                }
                break;
            case 2:
                if (Month_Calendar != null) {
                    init_MV_Calendar();
                }
                break;

        }

    }


    //=================================== All Methods For Customise Views
    public void highlightTapIcon(int tapNumber) {

        // All four icons share one 25 dp square LayoutParams object, centred.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(Util.DptoPx(context, 25), Util.DptoPx(context, 25));
        parms.gravity = Gravity.CENTER;
        ImageView iv;
        // Every icon is first reset to its inactive drawable, then the switch below swaps in the
        // active drawable for the selected tab only. A tapNumber outside 0 to 3 leaves all four
        // inactive.
        iv = (ImageView) (tabHost.getTabWidget().getChildAt(0)).findViewById(android.R.id.icon);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_day_disactive));
        iv.setLayoutParams(parms);

        iv = (ImageView) (tabHost.getTabWidget().getChildAt(1)).findViewById(android.R.id.icon);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_week_disactive));
        iv.setLayoutParams(parms);

        iv = (ImageView) (tabHost.getTabWidget().getChildAt(2)).findViewById(android.R.id.icon);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_month_disactive));
        iv.setLayoutParams(parms);

        iv = (ImageView) (tabHost.getTabWidget().getChildAt(3)).findViewById(android.R.id.icon);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_year_disactive));
        iv.setLayoutParams(parms);

        switch (tapNumber) {
            case 0:
                // The size set in the reset pass is kept here, so only the drawable changes.
                iv = (ImageView) (tabHost.getTabWidget().getChildAt(0)).findViewById(android.R.id.icon);
                iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_day_active));
                break;
            case 1:
                iv = (ImageView) (tabHost.getTabWidget().getChildAt(1)).findViewById(android.R.id.icon);
                iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_week_active));
                break;
            case 2:
                iv = (ImageView) (tabHost.getTabWidget().getChildAt(2)).findViewById(android.R.id.icon);
                iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_month_active));
                break;
            case 3:
                iv = (ImageView) (tabHost.getTabWidget().getChildAt(3)).findViewById(android.R.id.icon);
                iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_year_active));
                break;

        }


    }

    /**
     * Wraps a calendar view in a vertical stack: a 1 dp LightGreen line on top, then a row holding
     * a 35 dp strip drawn with the wire drawable and the calendar to its right.
     */
    public View createTapView(View Calendar) {
        //==========================
        LinearLayout MainLayout = new LinearLayout(context);
        MainLayout.setOrientation(LinearLayout.VERTICAL);

        //====== separator
        LinearLayout separator = new LinearLayout(context);
        separator.setBackgroundColor(getResources().getColor(R.color.LightGreen));
        MainLayout.addView(separator);

        //============LinearLayout For the side strip And Calendar
        LinearLayout LL = new LinearLayout(context);
        LL.setOrientation(LinearLayout.HORIZONTAL);


        LinearLayout leftSide = new LinearLayout(context);


        leftSide.setBackground(getResources().getDrawable(R.drawable.wire));


        LL.addView(leftSide);
        LL.addView(Calendar);
        MainLayout.addView(LL);

        // The sizes are set only after the views are added, because a view built in code has no
        // LayoutParams until addView gives it default ones.
        separator.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        separator.getLayoutParams().height = Util.DptoPx(context, 1);

        leftSide.getLayoutParams().width = Util.DptoPx(context, 35);
        leftSide.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;

        return MainLayout;

    }


    public void onButtonPressed(Uri uri) {

    }

    /**
     * The keys and values here are the same ones onCreateView reads back when restoring.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Save the current calendar state
        outState.putInt("DAY_COUNT", DayCount);
        outState.putString("NAVIGATION_DAY", SCDBHelper.dateToString(NavigateDate));
        outState.putString("CALENDAR_TYPE", CalendarType);

    }

    @Override
    public void onResume() {

        super.onResume();

        // The day, week and month views are refreshed in place when they exist. The list is built
        // again because it always starts from today, which may have changed while the fragment was
        // paused.
        switch (CalendarType) {

            case "1D":
                // CalendarType is already set by onCreateView before the first resume, so this
                // switch always has a value to match.
                tabHost.setCurrentTab(0);
                if (OneCalender != null) {
                    OneCalender.refresh();
                }
                break;
            case "7D":
                tabHost.setCurrentTab(1);
                if (MCalender != null) {
                    MCalender.refresh();
                }
                break;
            case "MV":
                tabHost.setCurrentTab(2);
                if (Month_Calendar != null) {
                    Month_Calendar.refresh();
                }
                break;

            case "LV":
                tabHost.setCurrentTab(3);
                init_LV_Calendar();
                break;

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This context is used from onCreateView onwards, which is why attaching must come first.
        this.context = activity;
        ((MainFragmentInterface) activity).currentFragment(this);

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing these makes the null checks in ChangeWeekEndVisibility and onResume skip the
        // stale views once the fragment is attached again.
        MCalender=null;
        OneCalender=null;
        Month_Calendar=null;
    }

    @Override
    public void onNewEvenClickListener(Date StartDate, Date EndDate) {
        SCDBHelper db = new SCDBHelper(context);
        // A new entry is allowed only while there are 7 or fewer stored entries. With 7 stored the
        // editor opens and an eighth can be added; with 8 stored the dialog is shown instead. The
        // database is closed on both branches before leaving.
        if (db.getCalendarEntityCount() > 7) {
            db.close();

            DialogGetProApp myDialoge = new DialogGetProApp();
            myDialoge.show(getFragmentManager(), getResources().getString(R.string.Get_Pro_APP));
        } else {
            db.close();

            Intent intent = new Intent(context, ActivityAddCalenderEntity.class);
            // The ACTION extra and the two formatted dates tell the editor activity to start a new
            // entry already set to the chosen time span.
            intent.putExtra("ACTION", "NEW_WITH_START_AND_END_DATE");
            intent.putExtra("START_DATE", SCDBHelper.dateToString(StartDate));
            intent.putExtra("END_DATE", SCDBHelper.dateToString(EndDate));
            this.startActivity(intent);
        }
    }

    @Override
    public void onDayClickListener(Date DayDate) {
        // A copy of the date is stored so later changes to the caller's Date object cannot affect
        // it. It is set before the tab switch because switching to tab 0 fires onTabChanged, which
        // builds the day view from NavigateDate.
        NavigateDate = new Date(DayDate.getTime());
        tabHost.setCurrentTab(0);

        SCDBHelper db = new SCDBHelper(context);
        CalenderEntity CE = db.getFirstCalendarEntityByDay(DayDate);
        db.close();
        // Only days that have at least one entry scroll the day view, to the start time of that
        // first entry. Empty days keep the default position.
        if (CE != null) {
            OneCalender.SeekToTime(CE.StartDate);
        }


    }

    @Override
    public void onNavigationDateChangeListener(Date newNavigationDate) {

        // Only the stored date and the title change here, with no rebuild. Reports, saved state
        // and later tab switches use the new date.
        NavigateDate = newNavigationDate;

        getActivity().setTitle(SCDBHelper.dateToString_Full(NavigateDate));

    }


    public interface MainFragmentInterface {
        void currentFragment(Fragment fragment);
    }

    /**
     * Moves to the given date and rebuilds the current view. There is no "LV" case because the
     * list always starts from today.
     */
    public void SetNavicationDate(Date newNavigationDate){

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
     * Returns the same container view for its tab each time it is asked, which lets the init_*
     * methods replace calendars by changing that container's children.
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
