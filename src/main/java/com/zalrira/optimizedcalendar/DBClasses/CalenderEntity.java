/*
 * Holds one calendar activity row and turns it into card views for the day, week, month and list
 * calendars. Each view method opens an SCDBHelper and looks up the company and stage that the row
 * points to by id. It fills an inflated card with the subject, company name, note, stage color and
 * an importance marker, closes the helper and returns the card's main layout. The Context from the
 * latest view call is kept in a field, and the nested click listener uses it to open
 * ActivityEvents with this row's ids. The list-query methods ignore the row's fields and only
 * forward to SCDBHelper.
 */
package com.zalrira.optimizedcalendar.DBClasses;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrira.optimizedcalendar.Activities.ActivityEvents;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.CalendarEntityViewInterface;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ZalriRaCalendar_List.CalendarEntityListViewInterface;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ZalriRaCalendar_Month.CalendarEntityMonthViewInterface;
import com.zalrira.optimizedcalendar.Util;

import java.util.Date;
import java.util.List;

public class CalenderEntity implements CalendarEntityViewInterface, CalendarEntityListViewInterface, CalendarEntityMonthViewInterface {
    public static final String TABLE_NAME = "CALENDER_ENTITY";
    public static final String COLUMN_ID = "CALENDER_ENTITY_ID";
    public static final String COLUMN_Subject = "CALENDER_ENTITY_SUBJECT";
    public static final String COLUMN_START_DATE = "CALENDER_ENTITY_START_DATE";
    public static final String COLUMN_END_DATE = "CALENDER_ENTITY_END_DATE";
    public static final String COLUMN_COMPANY = "CALENDER_ENTITY_COMPANY";
    public static final String COLUMN_STAGE = "CALENDER_ENTITY_STAGE";
    public static final String COLUMN_NOTE = "CALENDER_ENTITY_NOTE";
    public static final String COLUMN_COLOR = "CALENDER_ENTITY_COLOR";
    public static final String COLUMN_IMPORTANT = "CALENDER_ENTITY_IMPORTANT";

    //Static Table Create and Drop Syntaxes
    public static String getTableSQLCreateSyntax() {

        // The two date columns are declared as Date, which SQLite's affinity rules map to NUMERIC.
        // COMPANY and STAGE hold the ids that the view methods pass to getCompanyByID and
        // getCalendarEntityStageByID.
        String ss = "CREATE TABLE " + TABLE_NAME + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_Subject + " TEXT," +
                COLUMN_START_DATE + " Date," +
                COLUMN_END_DATE + " Date," +
                COLUMN_COMPANY + " INTEGER," +
                COLUMN_STAGE + " INTEGER," +
                COLUMN_NOTE + " TEXT," +
                COLUMN_COLOR + " INTEGER," +
                COLUMN_IMPORTANT + " INTEGER)";

        Log.d("SQL", ss);

        return ss;
    }

    public static String getTableSQLDropSyntax() {

        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public long ID;
    public String Subject;
    public Date StartDate;
    public Date EndDate;
    /**
     * Id of the company row. The view methods fetch that row to show its Name, and the click
     * listener sends this id as the "Company_ID" extra.
     */
    public long Company;
    /**
     * Id of the stage row, whose Color fills the stage swatch. If no stage is found, a gray
     * placeholder is used instead.
     */
    public long Stage;
    public String Note;
    public int Color;
    /**
     * This value is only compared with 0. Zero hides the importance marker in every view, and any
     * other value shows it.
     */
    public int Important;

    /**
     * Each view method sets this to the Context it was given, and the inner click listener starts
     * its activity through it. So it holds whichever Context was passed in last.
     */
    public Context context;

    //Empty Constructor
    public CalenderEntity() {
    }

    /**
     * Constructors without an important flag set it to 0. Those without an ID leave ID at 0, and
     * those without a color leave Color at 0, which as an ARGB int is fully transparent.
     */
    public CalenderEntity(long ID, String subject, Date Start_Date, Date End_Date, long company, long stage) {
        this.ID = ID;
        this.Subject = subject;
        this.StartDate = Start_Date;
        this.EndDate = End_Date;
        this.Company = company;
        this.Stage = stage;
        this.Important = 0;
    }

    public CalenderEntity(String subject, Date Start_Date, Date End_Date, long company, long stage) {
        this.Subject = subject;
        this.StartDate = Start_Date;
        this.EndDate = End_Date;
        this.Company = company;
        this.Stage = stage;
        this.Important = 0;
    }

    public CalenderEntity(long ID, String subject, Date Start_Date, Date End_Date, long company, long stage, String Note, int Color) {
        this.ID = ID;
        this.Subject = subject;
        this.StartDate = Start_Date;
        this.EndDate = End_Date;
        this.Company = company;
        this.Stage = stage;
        this.Color = Color;
        this.Note = Note;
        this.Important = 0;
    }

    public CalenderEntity(String subject, Date Start_Date, Date End_Date, long company, long stage, String Note, int Color) {
        this.Subject = subject;
        this.StartDate = Start_Date;
        this.EndDate = End_Date;
        this.Company = company;
        this.Stage = stage;
        this.Color = Color;
        this.Note = Note;
        this.Important = 0;
    }

    public CalenderEntity(long ID, String subject, Date Start_Date, Date End_Date, long company, long stage, String Note, int Color, int important) {
        this.ID = ID;
        this.Subject = subject;
        this.StartDate = Start_Date;
        this.EndDate = End_Date;
        this.Company = company;
        this.Stage = stage;
        this.Color = Color;
        this.Note = Note;
        this.Important = important;
    }

    public CalenderEntity(String subject, Date Start_Date, Date End_Date, long company, long stage, String Note, int Color, int important) {
        this.Subject = subject;
        this.StartDate = Start_Date;
        this.EndDate = End_Date;
        this.Company = company;
        this.Stage = stage;
        this.Color = Color;
        this.Note = Note;
        this.Important = important;
    }

    //CalendarEntity Interface Methods
    @Override
    public View getView_ListCalendar(Context c, int Width, int Height) {
        // This is stored first so that a click on the nested card can start its activity from this
        // context.
        context = c;

        LinearLayout ParentView = new LinearLayout(context);
        ParentView.setOrientation(LinearLayout.HORIZONTAL);

        //Time(**) Layout
        int TimeLayout_Width_px = Util.DptoPx(context, 45);

        // The time column is a fixed 45 dp converted to pixels. For example, if Util.DptoPx gives
        // 135 px, the separator is indented 45 px and the card beside it gets Width - 135.
        LinearLayout TimeLayout = new LinearLayout(context);
        TimeLayout.setOrientation(LinearLayout.VERTICAL);

        //Start Time
        TextView StartDateText = new TextView(c);
        // The start and end times are formatted by SCDBHelper.timeToString and stacked around a
        // "--" separator, all at text size 10.
        StartDateText.setText(SCDBHelper.timeToString(StartDate));
        StartDateText.setTextSize(10);

        //Separator
        TextView SeparatorText = new TextView(c);
        SeparatorText.setText("--");
        SeparatorText.setPadding(TimeLayout_Width_px / 3, 0, 0, 0);
        SeparatorText.setTextSize(10);

        //End Time
        TextView EndDateText = new TextView(c);
        EndDateText.setText(SCDBHelper.timeToString(EndDate));
        EndDateText.setTextSize(10);

        TimeLayout.addView(StartDateText);
        TimeLayout.addView(SeparatorText);
        TimeLayout.addView(EndDateText);

        ParentView.addView(TimeLayout);

        //CalendarEntity View
        View CEview = getView(context, Width - TimeLayout_Width_px, Height);
        // The card gets the width left after the time column, so the two together span Width.
        ParentView.addView(CEview);

        // TimeLayout has layout params only after it is added to ParentView, so its fixed width
        // can be set only after the addView calls above. Before that, getLayoutParams() returns
        // null.
        TimeLayout.getLayoutParams().width = TimeLayout_Width_px;

        // These are minimum sizes, not fixed ones, so the row can grow past Width and Height if
        // its content needs the room.
        ParentView.setMinimumHeight(Height);
        ParentView.setMinimumWidth(Width);


        return ParentView;
    }

    @Override
    public View getView(Context c, int Width, int Height) {
        context = c;
        // A new helper is opened for each view and is closed only after both the company and the
        // stage have been read.
        SCDBHelper db = new SCDBHelper(c);
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the XML root's layout params are not applied. Only the
        // sub-layouts found by id below are used.
        View layout = inflater.inflate(R.layout.calendar_entity_view_day, null);

        LinearLayout MainViewLayout = (LinearLayout) layout.findViewById(R.id.Calendar_Entity_View_MainView);

        Company company = db.getCompanyByID(Company);
        CalendarEntityStage calendarEntityStage = db.getCalendarEntityStageByID(Stage);

        // When no stage matches the id, a placeholder is built for this view only. It is labelled
        // with the "Unknown" string plus the stage label and colored light gray, has ID 0 and is
        // never stored.
        if (calendarEntityStage == null) {
            calendarEntityStage = new CalendarEntityStage(c.getResources().getString(R.string.Unknown) + " " + c.getResources().getString(R.string.Calender_Entity_Stage), c.getResources().getColor(R.color.LightGray));
        }

        CardView cardView = (CardView) layout.findViewById(R.id.Calendar_Entity_View_MainCard);
        // Inside this class the name Color means the int field, which hides
        // android.graphics.Color. The whole card takes the row's own color, while the stage color
        // goes only to the small swatch.
        cardView.setCardBackgroundColor(Color);

        TextView textView_Subject = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Subject);
        TextView textView_Note = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Note);
        TextView textView_StageColor = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Stage_Color);
        LinearLayout LL_Important = (LinearLayout) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Important);

        //Set Activity Subject
        textView_Subject.setText(Subject + " - " + company.Name);
        //Set a Note
        textView_Note.setText(Note);
        //Set Stage Color
        textView_StageColor.setBackgroundColor(calendarEntityStage.Color);
        //Set Important
        if (Important == 0) {
            // INVISIBLE alone would still reserve the marker's space, so its layout params are
            // also set to 0 by 0 to collapse it.
            LL_Important.setVisibility(View.INVISIBLE);
            LL_Important.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        } else {
            LL_Important.setVisibility(View.VISIBLE);
        }

        Log.d("CE Color", String.valueOf(Color));

        //Set OnClickListener
        CalenderEntity_OnClickListener CE_OnClick = new CalenderEntity_OnClickListener(this);
        // The listener wraps this entity, so a click sends this row's ID and Company rather than
        // those of another card.
        MainViewLayout.setOnClickListener(CE_OnClick);

        db.close();

        // Both the main layout and the card get the requested size as a minimum.
        MainViewLayout.setMinimumWidth(Width);
        MainViewLayout.setMinimumHeight(Height);

        cardView.setMinimumWidth(Width);
        cardView.setMinimumHeight(Height);

        return MainViewLayout;
    }

    @Override
    public View getView_Week(Context c, int Width, int Height) {
        // This follows the same steps as getView and differs only in the week layout resource that
        // is inflated.
        context = c;
        SCDBHelper db = new SCDBHelper(c);
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.calendar_entity_view_week, null);

        LinearLayout MainViewLayout = (LinearLayout) layout.findViewById(R.id.Calendar_Entity_View_MainView);

        Company company = db.getCompanyByID(Company);
        CalendarEntityStage calendarEntityStage = db.getCalendarEntityStageByID(Stage);

        if (calendarEntityStage == null) {
            calendarEntityStage = new CalendarEntityStage(c.getResources().getString(R.string.Unknown) + " " + c.getResources().getString(R.string.Calender_Entity_Stage), c.getResources().getColor(R.color.LightGray));
        }

        CardView cardView = (CardView) layout.findViewById(R.id.Calendar_Entity_View_MainCard);
        cardView.setCardBackgroundColor(Color);

        TextView textView_Subject = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Subject);
        TextView textView_Note = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Note);
        TextView textView_StageColor = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Stage_Color);
        LinearLayout LL_Important = (LinearLayout) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Important);

        //Set Activity Subject
        textView_Subject.setText(Subject + " - " + company.Name);
        //Set a Note
        textView_Note.setText(Note);
        //Set Stage Color
        textView_StageColor.setBackgroundColor(calendarEntityStage.Color);
        //Set Important
        if (Important == 0) {
            LL_Important.setVisibility(View.INVISIBLE);
            LL_Important.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        } else {
            LL_Important.setVisibility(View.VISIBLE);
        }

        Log.d("CE Color", String.valueOf(Color));

        //Set OnClickListener
        CalenderEntity_OnClickListener CE_OnClick = new CalenderEntity_OnClickListener(this);
        MainViewLayout.setOnClickListener(CE_OnClick);

        db.close();

        MainViewLayout.setMinimumWidth(Width);
        MainViewLayout.setMinimumHeight(Height);

        cardView.setMinimumWidth(Width);
        cardView.setMinimumHeight(Height);

        return MainViewLayout;
    }

    @Override
    public View getView_Month(Context c, int Width, int Height, Boolean InActiveMonth) {
        // This follows the same steps as getView with the month layout. The only difference is
        // that the card background depends on InActiveMonth.
        context = c;
        SCDBHelper db = new SCDBHelper(c);
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.calendar_entity_view_month, null);

        LinearLayout MainViewLayout = (LinearLayout) layout.findViewById(R.id.Calendar_Entity_View_MainView);

        Company company = db.getCompanyByID(Company);
        CalendarEntityStage calendarEntityStage = db.getCalendarEntityStageByID(Stage);

        if (calendarEntityStage == null) {
            calendarEntityStage = new CalendarEntityStage(c.getResources().getString(R.string.Unknown) + " " + c.getResources().getString(R.string.Calender_Entity_Stage), c.getResources().getColor(R.color.LightGray));
        }

        CardView cardView = (CardView) layout.findViewById(R.id.Calendar_Entity_View_MainCard);


        //Set Color Of the Views Depending on if the Views are in the active Month of not.
        if (InActiveMonth) {
            // InActiveMonth is a boxed Boolean and is unboxed here, so passing null throws a
            // NullPointerException.
            cardView.setCardBackgroundColor(Color);
        } else {

            // Outside the active month, the card keeps the row's red, green and blue values but
            // its alpha drops to 20 of 255. For example, 0xFF3366CC becomes 0x143366CC. The fully
            // qualified android.graphics.Color is needed because the field Color hides the class.
            int C = Color;

            cardView.setCardBackgroundColor(android.graphics.Color.argb(20, android.graphics.Color.red(C), android.graphics.Color.green(C), android.graphics.Color.blue(C)));
            cardView.setShadowPadding(0, 0, 0, 0);
        }

        TextView textView_Subject = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Subject);
        TextView textView_Note = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Note);
        TextView textView_StageColor = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Stage_Color);
        LinearLayout LL_Important = (LinearLayout) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Important);

        //Set Activity Subject
        textView_Subject.setText(Subject + " - " + company.Name);
        //Set a Note
        textView_Note.setText(Note);
        //Set Stage Color
        textView_StageColor.setBackgroundColor(calendarEntityStage.Color);
        //Set Important
        if (Important == 0) {
            LL_Important.setVisibility(View.INVISIBLE);
            LL_Important.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        } else {
            LL_Important.setVisibility(View.VISIBLE);
        }

        Log.d("CE Color", String.valueOf(Color));

        //Set OnClickListener
        CalenderEntity_OnClickListener CE_OnClick = new CalenderEntity_OnClickListener(this);
        MainViewLayout.setOnClickListener(CE_OnClick);

        db.close();

        MainViewLayout.setMinimumWidth(Width);
        MainViewLayout.setMinimumHeight(Height);

        cardView.setMinimumWidth(Width);
        cardView.setMinimumHeight(Height);

        return MainViewLayout;
    }

    //CalendarEntityViewInterface Methods
    @Override
    public Date getStartDate() {
        return StartDate;
    }

    @Override
    public Date getEndDate() {
        return EndDate;
    }

    @Override
    public String getSubject() {
        return Subject;
    }

    @Override
    public int getColor() {
        return Color;
    }

    @Override
    public List<CalendarEntityMonthViewInterface> getAllCalenderEntitySortedDate_CalendarEntityMonthViewInterface(Context c, Date date) {

        // Each query method opens its own SCDBHelper, passes the arguments on and closes the
        // helper once the list is built. None of them reads the entity's fields.
        SCDBHelper db = new SCDBHelper(c);

        List<CalendarEntityMonthViewInterface> List = db.getAllCalenderEntitySortedDate_CalendarEntityMonthViewInterface(date);
        db.close();
        return List;
    }

    @Override
    public List<CalendarEntityViewInterface> getAllCalenderEntitySortedDate_CalendarEntityViewInterface(Context c, Date date) {
        SCDBHelper db = new SCDBHelper(c);

        List<CalendarEntityViewInterface> List = db.getAllCalenderEntitySortedDate_CalendarEntityViewInterface(date);
        db.close();
        return List;
    }

    @Override
    public List<CalendarEntityListViewInterface> getAllCalenderEntityByMonthSortedByDate(Context c, Date date) {

        SCDBHelper db = new SCDBHelper(c);
        List<CalendarEntityListViewInterface> List = db.getAllCalenderEntityByMonthSortedByDate_CalendarEntityListViewInterface(date);
        db.close();
        return List;
    }

    @Override
    public List<CalendarEntityListViewInterface> getAllCalenderEntityByMonthSortedByDate_Search_CalendarEntity_Subject(Context c, String Subject, String Company, String Contact, String Stage, Boolean SearchOnlyInImportantActivities, String BeforeDate) {

        SCDBHelper db = new SCDBHelper(c);
        // Here Subject, Company and Stage are the String parameters, which hide the fields of the
        // same names. All six filters are passed to SCDBHelper unchanged.
        List<CalendarEntityListViewInterface> List = db.getAllCalenderEntityByMonthSortedByDate_Search_CalendarEntity(Subject, Company, Contact, Stage, SearchOnlyInImportantActivities, BeforeDate);
        db.close();
        return List;
    }


    //CalenderEntity_OnClickListener Class
    public class CalenderEntity_OnClickListener implements View.OnClickListener {

        /**
         * The entity whose ID and Company are placed in the Intent.
         */
        private CalenderEntity CE;

        public CalenderEntity_OnClickListener(CalenderEntity ce) {
            this.CE = ce;
        }

        @Override
        public void onClick(View v) {
            // The Intent is built from the clicked view's context, but it is started through the
            // outer instance's context field.
            Intent intent = new Intent(v.getContext(), ActivityEvents.class);

            // Both values are long fields, so they are stored as long extras under these keys.
            intent.putExtra("CalenderEntity_ID", this.CE.ID);
            intent.putExtra("Company_ID", this.CE.Company);

            Log.d("Company ID", String.valueOf(this.CE.Company));

            context.startActivity(intent);
        }

    }


}
