/*
 * Represents one calendar activity row of the CALENDER_ENTITY table and renders it as a card for
 * the day, week, month and list calendar views. Each getView variant opens an SCDBHelper, looks up
 * the entity's Company and Stage by ID, inflates a layout, and fills in the subject, note, stage
 * color and important marker. It then attaches a click listener and closes the helper before
 * returning. The list variant wraps the day card with a start/end time column. The query methods
 * only pass dates or search filters to SCDBHelper. Every getView call stores its Context in the
 * context field, which the click listener later uses to start ActivityEvents.
 */
package com.zalrira.optimizedcalendarlite.DBClasses;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrira.optimizedcalendarlite.Activities.ActivityEvents;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.CalendarEntityViewInterface;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ZalriRaCalendar_List;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ZalriRaCalendar_Month;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.Date;
import java.util.List;

public class CalenderEntity implements CalendarEntityViewInterface,ZalriRaCalendar_List.CalendarEntityListViewInterface, ZalriRaCalendar_Month.CalendarEntityMonthViewInterface{
    //Table Name
    public static final String TABLE_NAME = "CALENDER_ENTITY";

    //Columns
    public static final String COLUMN_ID = "CALENDER_ENTITY_ID";
    public static final String COLUMN_Subject = "CALENDER_ENTITY_SUBJECT";
    public static final String COLUMN_START_DATE = "CALENDER_ENTITY_START_DATE";
    public static final String COLUMN_END_DATE = "CALENDER_ENTITY_END_DATE";
    public static final String COLUMN_COMPANY = "CALENDER_ENTITY_COMPANY";
    public static final String COLUMN_STAGE = "CALENDER_ENTITY_STAGE";
    public static final String COLUMN_NOTE = "CALENDER_ENTITY_NOTE";
    public static final String COLUMN_COLOR = "CALENDER_ENTITY_COLOR" ;
    public static final String COLUMN_IMPORTANT = "CALENDER_ENTITY_IMPORTANT";


    //Table Creation Syntax
    public static String getTableSQLCreateSyntax()
    {
        // The date columns are declared as Date, which SQLite gives NUMERIC affinity; how values
        // are written is up to SCDBHelper. The Company and Stage columns hold the IDs that the
        // views pass to getCompanyByID and getCalendarEntityStageByID.
        String SS = "CREATE TABLE " + TABLE_NAME +
                    "(" + COLUMN_ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_Subject + " " + "TEXT," +
                    COLUMN_START_DATE + " " + "Date," +
                    COLUMN_END_DATE + " " + "Date," +
                    COLUMN_COMPANY + " " + "INTEGER," +
                    COLUMN_STAGE + " " + "INTEGER," +
                    COLUMN_NOTE + " " + "TEXT," +
                    COLUMN_COLOR + " " + "INTEGER," +
                    COLUMN_IMPORTANT + " " + "INTEGER" +
                ")";
        Log.d("SQL",SS);
        return SS;
    };

    //Table Drop Table Syntax
    public static String getTableSQLDropSyntax()
    {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public long ID;
    public String Subject;
    public Date StartDate;
    public Date EndDate;
    /**
     * Row ID of a Company; getView resolves it through getCompanyByID, and the click listener
     * sends it as the Company_ID extra.
     */
    public long Company;
    /**
     * Row ID of a CalendarEntityStage; when no stage matches, the views use a LightGray
     * placeholder instead.
     */
    public long Stage;
    public String Note;
    public int Color;
    /**
     * Zero hides and collapses the important marker in every view; any other value shows it.
     */
    public int Important;
    /**
     * Set by each getView variant and read by CalenderEntity_OnClickListener, so a click can start
     * the activity only after a view has been built from this instance.
     */
    public Context context;



    /**
     * Leaves every field at its default; such an instance is enough to call the query methods,
     * which use only their arguments.
     */
    public CalenderEntity(){};
    /**
     * Constructors without Note or Color leave Note null and Color 0, which as an ARGB int is
     * fully transparent. Those without ID leave it 0, and Important is set to 0 unless it is
     * passed in.
     */
    public CalenderEntity(long ID,String Subject,Date StartDate,Date EndDate,long Company,long Stage){
        this.ID = ID;
        this.Subject = Subject;
        this.StartDate = StartDate;
        this.EndDate = EndDate;
        this.Company = Company;
        this.Stage = Stage;
        this.Important = 0;
    }

    public CalenderEntity(String Subject,Date StartDate,Date EndDate,long Company,long Stage){
        this.Subject = Subject;
        this.StartDate = StartDate;
        this.EndDate = EndDate;
        this.Company = Company;
        this.Stage = Stage;
        this.Important = 0;
    }

    public CalenderEntity(long ID,String Subject,Date StartDate,Date EndDate,long Company,long Stage,String Note,int Color){
        this.ID = ID;
        this.Subject = Subject;
        this.StartDate = StartDate;
        this.EndDate = EndDate;
        this.Company = Company;
        this.Stage = Stage;
        this.Color = Color;
        this.Note = Note;
        this.Important = 0;
    }

    public CalenderEntity(String Subject,Date StartDate,Date EndDate,long Company,long Stage,String Note,int Color){
        this.Subject = Subject;
        this.StartDate = StartDate;
        this.EndDate = EndDate;
        this.Company = Company;
        this.Stage = Stage;
        this.Color = Color;
        this.Note = Note;
        this.Important = 0;
    }

    /**
     * Only this constructor and the next take the important flag from the caller.
     */
    public CalenderEntity(long ID,String Subject,Date StartDate,Date EndDate,long Company,long Stage,String Note,int Color,int important){
        this.ID = ID;
        this.Subject = Subject;
        this.StartDate = StartDate;
        this.EndDate = EndDate;
        this.Company = Company;
        this.Stage = Stage;
        this.Color = Color;
        this.Note = Note;
        this.Important = important;
    }

    public CalenderEntity(String Subject,Date StartDate,Date EndDate,long Company,long Stage,String Note,int Color,int important){
        this.Subject = Subject;
        this.StartDate = StartDate;
        this.EndDate = EndDate;
        this.Company = Company;
        this.Stage = Stage;
        this.Color = Color;
        this.Note = Note;
        this.Important = important;
    }




    @Override
    public View getView_ListCalendar(Context context, int Width_px, int Height_px){
        this.context = context;
        // A horizontal row holds a fixed-width time column on the left and the day card in the
        // rest.
        LinearLayout ParentView = new LinearLayout(context);
        ParentView.setOrientation(LinearLayout.HORIZONTAL);

        //Determine the width of the TimeLayout
        int TimeLayout_Width_px = Util.DptoPx(context,45);

        LinearLayout TimeLayout = new LinearLayout(context);
        TimeLayout.setOrientation(LinearLayout.VERTICAL);

        TextView StartDateText = new TextView(context);
        StartDateText.setText(SCDBHelper.timeToString(StartDate));
        StartDateText.setTextSize(10);

        TextView SeparatorText = new TextView(context);
        SeparatorText.setText("--");
        // Shifts the separator right by a third of the column width, for example 45 px in a 135 px
        // column.
        SeparatorText.setPadding(TimeLayout_Width_px / 3,0,0,0);
        SeparatorText.setTextSize(10);

        TextView EndDateText = new TextView(context);
        EndDateText.setText(SCDBHelper.timeToString(EndDate));
        EndDateText.setTextSize(10);

        TimeLayout.addView(StartDateText);
        TimeLayout.addView(SeparatorText);
        TimeLayout.addView(EndDateText);

        ParentView.addView(TimeLayout);

        // Reuses the day card, so list rows look like day cells; getView opens and closes its own
        // SCDBHelper for this.
        View CEview = this.getView(context,Width_px - TimeLayout_Width_px,Height_px);

        ParentView.addView(CEview);

        // The column gets default layout params only when addView puts it in ParentView, so this
        // line must come after that call. Before it, getLayoutParams returns null.
        TimeLayout.getLayoutParams().width = TimeLayout_Width_px;
        ParentView.setMinimumHeight(Height_px);
        ParentView.setMinimumWidth(Width_px);
        return ParentView;
    }


    @Override
    public View getView(Context context,int Width_px,int Height_px){
        this.context = context;
        // A new helper is opened for each call and closed below once the company and stage lookups
        // are done, so rendering many entities opens one helper per entity.
        SCDBHelper db = new SCDBHelper(context);
        Company company;
        CalendarEntityStage calendarEntityStage;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.calendar_entity_view_day,null);
        LinearLayout MainViewLayout = (LinearLayout)layout.findViewById(R.id.Calendar_Entity_View_MainView);

        company = db.getCompanyByID(this.Company);

        calendarEntityStage = db.getCalendarEntityStageByID(this.Stage);

        // When no stage row matches this.Stage, an unsaved placeholder is built from the Unknown
        // string plus the stage label, colored LightGray, so the stage color below always has a
        // value.
        if(calendarEntityStage == null){

            calendarEntityStage = new CalendarEntityStage(context.getResources().getString(R.string.Unknown) + " " + context.getResources().getString(R.string.Calender_Entity_Stage),
                    context.getResources().getColor(R.color.LightGray));

        }

        CardView cardView = (CardView)layout.findViewById(R.id.Calendar_Entity_View_MainCard);


        // The card takes the entity's own color; the stage color goes only on the stage color
        // TextView.
        cardView.setCardBackgroundColor(this.Color);

        TextView textView_Subject = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Subject);
        TextView textView_Note = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Note);
        TextView textView_StageColor = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Stage_Color);
        LinearLayout LL_Important = (LinearLayout) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Important);


        // The subject reads as "subject - company name", with the Unknown string when no company
        // row matches.
        textView_Subject.setText(this.Subject + " - " + (company != null ? company.Name : context.getResources().getString(R.string.Unknown)));
        textView_Note.setText(this.Note);
        textView_StageColor.setBackgroundColor(calendarEntityStage.Color);
        if(this.Important == 0)
        {
            LL_Important.setVisibility(View.INVISIBLE);
            // INVISIBLE alone would still take up space, so the marker is also given 0x0 params to
            // collapse it.
            LL_Important.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        }
        else {
            LL_Important.setVisibility(View.VISIBLE);
        }

        Log.d("CE Color",String.valueOf(this.Color));

        // The listener holds this entity, so ID and Company are read when the click happens, not
        // when the view is built.
        CalenderEntity_OnClickListener CE_OnClick = new CalenderEntity_OnClickListener(this);

        MainViewLayout.setOnClickListener(CE_OnClick);

        db.close();

        // Minimum sizes on both the layout and the card make the cell at least the requested size;
        // larger content can still make it grow.
        MainViewLayout.setMinimumWidth(Width_px);
        MainViewLayout.setMinimumHeight(Height_px);

        cardView.setMinimumWidth(Width_px);
        cardView.setMinimumHeight(Height_px);

        return MainViewLayout;
    }

    @Override
    public View getView_Week(Context context,int Width_px,int Height_px){
        // Follows the same steps as getView but inflates the week layout.
        this.context = context;
        SCDBHelper db = new SCDBHelper(context);
        Company company;
        CalendarEntityStage calendarEntityStage;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.calendar_entity_view_week,null);
        LinearLayout MainViewLayout = (LinearLayout)layout.findViewById(R.id.Calendar_Entity_View_MainView);

        company = db.getCompanyByID(this.Company);

        calendarEntityStage = db.getCalendarEntityStageByID(this.Stage);

        if(calendarEntityStage == null){

            calendarEntityStage = new CalendarEntityStage(context.getResources().getString(R.string.Unknown) + " " + context.getResources().getString(R.string.Calender_Entity_Stage),
                    context.getResources().getColor(R.color.LightGray));

        }

        CardView cardView = (CardView)layout.findViewById(R.id.Calendar_Entity_View_MainCard);


        cardView.setCardBackgroundColor(this.Color);

        TextView textView_Subject = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Subject);
        TextView textView_Note = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Note);
        TextView textView_StageColor = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Stage_Color);
        LinearLayout LL_Important = (LinearLayout) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Important);


        textView_Subject.setText(this.Subject + " - " + company.Name);
        textView_Note.setText(this.Note);
        textView_StageColor.setBackgroundColor(calendarEntityStage.Color);
        if(this.Important == 0)
        {
            LL_Important.setVisibility(View.INVISIBLE);
            LL_Important.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        }
        else {
            LL_Important.setVisibility(View.VISIBLE);
        }

        Log.d("CE Color",String.valueOf(this.Color));

        CalenderEntity_OnClickListener CE_OnClick = new CalenderEntity_OnClickListener(this);

        MainViewLayout.setOnClickListener(CE_OnClick);

        db.close();

        MainViewLayout.setMinimumWidth(Width_px);
        MainViewLayout.setMinimumHeight(Height_px);

        cardView.setMinimumWidth(Width_px);
        cardView.setMinimumHeight(Height_px);

        return MainViewLayout;
    }

    @Override
    public View getView_Month(Context context,int Width_px,int Height_px,Boolean InActiveMonth){
        // Follows the same steps as getView but inflates the month layout, and InActiveMonth picks
        // a full or a faded card color.
        this.context = context;
        SCDBHelper db = new SCDBHelper(context);
        Company company;
        CalendarEntityStage calendarEntityStage;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.calendar_entity_view_month,null);
        LinearLayout MainViewLayout = (LinearLayout)layout.findViewById(R.id.Calendar_Entity_View_MainView);

        company = db.getCompanyByID(this.Company);

        calendarEntityStage = db.getCalendarEntityStageByID(this.Stage);

        if(calendarEntityStage == null){

            calendarEntityStage = new CalendarEntityStage(context.getResources().getString(R.string.Unknown) + " " + context.getResources().getString(R.string.Calender_Entity_Stage),
                    context.getResources().getColor(R.color.LightGray));

        }

        CardView cardView = (CardView)layout.findViewById(R.id.Calendar_Entity_View_MainCard);

        // A true value gives the card the full entity color.
        if(InActiveMonth) {
            cardView.setCardBackgroundColor(this.Color);
        }
        else {
            // Days outside the shown month get a faded card without shadow
            int C = this.Color;
            // Keeps the RGB channels but sets alpha to 20 of 255, about 8% opacity. For example,
            // 0xFF3366CC becomes 0x143366CC.
            cardView.setCardBackgroundColor(android.graphics.Color.argb(20, android.graphics.Color.red(C), android.graphics.Color.green(C), android.graphics.Color.blue(C)));
            cardView.setShadowPadding(0,0,0,0);
        }

        TextView textView_Subject = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Subject);
        TextView textView_Note = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Note);
        TextView textView_StageColor = (TextView) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Stage_Color);
        LinearLayout LL_Important = (LinearLayout) MainViewLayout.findViewById(R.id.TextView_Calendar_Entity_View_Important);


        textView_Subject.setText(this.Subject + " - " + company.Name);
        textView_Note.setText(this.Note);
        textView_StageColor.setBackgroundColor(calendarEntityStage.Color);
        if(this.Important == 0)
        {
            LL_Important.setVisibility(View.INVISIBLE);
            LL_Important.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        }
        else {
            LL_Important.setVisibility(View.VISIBLE);
        }

        Log.d("CE Color",String.valueOf(this.Color));

        CalenderEntity_OnClickListener CE_OnClick = new CalenderEntity_OnClickListener(this);

        MainViewLayout.setOnClickListener(CE_OnClick);

        db.close();

        MainViewLayout.setMinimumWidth(Width_px);
        MainViewLayout.setMinimumHeight(Height_px);

        cardView.setMinimumWidth(Width_px);
        cardView.setMinimumHeight(Height_px);

        return MainViewLayout;
    }

    @Override
    public Date getStartDate() {
         // Returns the stored Date reference itself, so a caller that changes it changes this
         // entity.
         return this.StartDate;
    }

    @Override
    public Date getEndDate() {
         return this.EndDate;
    }

    @Override
    public String getSubject() {
        return this.Subject;
    }

    @Override
    public int getColor() {
        return this.Color;
    }

    /**
     * Uses only its arguments: it opens a helper, runs the month-view query for the date, closes
     * the helper and returns the list SCDBHelper built.
     */
    @Override
    public List<ZalriRaCalendar_Month.CalendarEntityMonthViewInterface> getAllCalenderEntitySortedDate_CalendarEntityMonthViewInterface(Context context, Date date){
        SCDBHelper db = new SCDBHelper(context);
        List<ZalriRaCalendar_Month.CalendarEntityMonthViewInterface> List = db.getAllCalenderEntitySortedDate_CalendarEntityMonthViewInterface(date);
        db.close();
        return List;
    };

    @Override
    public List<CalendarEntityViewInterface> getAllCalenderEntitySortedDate_CalendarEntityViewInterface(Context context, Date date){
        SCDBHelper db = new SCDBHelper(context);
        List<CalendarEntityViewInterface> List = db.getAllCalenderEntitySortedDate_CalendarEntityViewInterface(date);
        db.close();
        return List;
    };

    @Override
    public List<ZalriRaCalendar_List.CalendarEntityListViewInterface> getAllCalenderEntityByMonthSortedByDate(Context context, Date date){
        SCDBHelper db = new SCDBHelper(context);
        List<ZalriRaCalendar_List.CalendarEntityListViewInterface> List = db.getAllCalenderEntityByMonthSortedByDate_CalendarEntityListViewInterface(date);
        db.close();
        return List;
    }


    /**
     * Passes every search filter to SCDBHelper in the same order; SCDBHelper decides how empty
     * filters and BeforeDate are handled.
     */
    @Override
    public List<ZalriRaCalendar_List.CalendarEntityListViewInterface> getAllCalenderEntityByMonthSortedByDate_Search_CalendarEntity_Subject(Context context,String Subject,String Company,String Contact,String Stage, Boolean SearchOnlyInImportantActivities, String BeforeDate){
        SCDBHelper db = new SCDBHelper(context);
        List<ZalriRaCalendar_List.CalendarEntityListViewInterface> List = db.getAllCalenderEntityByMonthSortedByDate_Search_CalendarEntity(Subject,Company,Contact,Stage,SearchOnlyInImportantActivities,BeforeDate);
        db.close();
        return List;
    }

    /**
     * A non-static inner class, so it reaches the enclosing entity's context field, which getView
     * sets, while ID and Company come from the entity passed in.
     */
    public class CalenderEntity_OnClickListener implements View.OnClickListener{
        private CalenderEntity CE;

        public CalenderEntity_OnClickListener(CalenderEntity ce){
            this.CE = ce;
        }

        @Override
        public void onClick(View v) {
            // The intent is built from the clicked view's context, but it is started with the
            // stored context field.
            Intent intent = new Intent(v.getContext(), ActivityEvents.class);

            // Both extras go in as long values, because ID and Company are long fields.
            intent.putExtra("CalenderEntity_ID",CE.ID);
            intent.putExtra("Company_ID",CE.Company);

            Log.d("Company ID",String.valueOf(CE.Company));

            context.startActivity(intent);
        }


    }
};
