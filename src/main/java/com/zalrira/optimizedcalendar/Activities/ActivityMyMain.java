/*
 * Hosts the app's main screen: a navigation drawer whose entries swap one fragment at a time into
 * the content frame. The drawer position is stored in SelectedOptions and survives recreation
 * through the saved state bundle. onPrepareOptionsMenu reads it to add action bar items for that
 * screen, and onOptionsItemSelected routes those items by ID. They either start an add activity or
 * call into the calendar fragment, which is held in Selectedfragment. The back key needs two
 * presses within 2.5 seconds to close the activity.
 */
package com.zalrira.optimizedcalendar.Activities;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.Util;

import java.util.Calendar;

public class ActivityMyMain extends ActionBarActivity implements FragmentMain.MainFragmentInterface, DialogGetProApp.GetProAPPDialogListener {
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    /**
     * Drawer labels from R.array.DrawerList; selectItem indexes it by position for the title, so
     * it must have an entry for every position constant.
     */
    private String[] mPlanetTitles;

    /**
     * The position constants must follow the order of R.array.DrawerList. Drawer clicks pass the
     * raw list index to selectItem, which switches on these values.
     */
    private final int Fragment_Calendar_Position=0;
    private final int Fragment_Companies_Position=1;
    private final int Fragment_ComapnyTypes_Position=2;
    private final int Fragment_Contacts_Position=3;
    private final int Fragment_EventTypes_Position=4;
    private final int Fragment_CalendarEntityStage_Position=5;
    private final int Fragment_Setting_Position=6;

    /**
     * The fragment last placed in the content frame, or the one that reported itself through
     * currentFragment. Menu actions cast it to FragmentMain to drive the calendar.
     */
    private Fragment Selectedfragment;

    /**
     * Menu item IDs added in code, grouped by thousands per drawer screen: 1xxx for the calendar,
     * 2xxx for companies and so on up to 6xxx. onOptionsItemSelected matches on the same values.
     */
    private final int ItemMenu_ID_Calendar_Today =1001;
    private final int ItemMenu_ID_Calendar_Search =1002;
    private final int ItemMenu_ID_Calendar_WeekEnd=1003;
    private final int ItemMenu_ID_Calendar_Report=1004;
    private final int ItemMenu_ID_Calendar_Report_EXCL=1005;

    private final int ItemMenu_ID_Company_Add=2001;

    private final int ItemMenu_ID_ComapnyType_Add=3001;

    private final int ItemMenu_ID_Contact_Add=4001;

    private final int ItemMenu_ID_EventType_Add=5001;

    private final int ItemMenu_ID_CalendarEntityStage_Add=6001;

    /**
     * Current drawer position, saved under "SelectedOptions"; onPrepareOptionsMenu switches on it
     * to decide which items to add.
     */
    private int SelectedOptions;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long TimeForTheLastBack=0;

    /**
     * Weekend state shown on the calendar menu item. It starts true, is reset to true whenever a
     * new calendar fragment is built, and is flipped by the weekend item.
     */
    private boolean WeekEnd_Visible=true;


    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms stores 10000 and shows the toast. A press at 11200
        // gives sub=1200, which is not above 2500, so the activity finishes. A press at 13000
        // instead gives 3000, so the toast shows again and 13000 becomes the new start.
        long Current = System.currentTimeMillis();
        long sub=(Current-TimeForTheLastBack);
        if (TimeForTheLastBack==0){  // first time
            Toast.makeText(this,getResources().getString(R.string.Tap_Back_again_to_exit),Toast.LENGTH_SHORT).show();
            TimeForTheLastBack=Current;
        }
        else
        {  // Exit only if the last back was less than 2.5 sec ago
            if (sub>2500){
                Toast.makeText(this,getResources().getString(R.string.Tap_Back_again_to_exit),Toast.LENGTH_SHORT).show();
                TimeForTheLastBack=Current;
                }
            else
            {
               finish();
            }
    }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so both calls come before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//Remove notification bar

        super.onCreate(savedInstanceState);


        // ActionBar Color
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));

        // Check and set the first day in the preferences
        Util.CheckAndSetTheFirstDay_InPreferences(this);

        setContentView(R.layout.activity_my_main);

        // mDrawerTitle keeps the activity title from this moment and is shown while the drawer is
        // open. mTitle tracks the current screen's title and is restored when the drawer closes.
        mTitle = mDrawerTitle = getTitle();

        mPlanetTitles = getResources().getStringArray(R.array.DrawerList);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // set up the drawer's list view with items and click listener
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, mPlanetTitles));
        // Drawer taps go to selectItem with the list index.
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // enable ActionBar app icon to behave as action to toggle nav drawer
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.drawable.ic_drawer,  /* nav drawer image to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
            // Rebuilding the menu on open and close lets onPrepareOptionsMenu run again with the
            // current SelectedOptions.
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // On a fresh start the calendar screen is loaded. On recreation only the position is
        // restored, which keeps the menu right; the FragmentManager restores the shown fragment
        // itself, so Selectedfragment is not set on this path.
        if (savedInstanceState == null) {
            selectItem(0);
        }
        else {
            SelectedOptions=savedInstanceState.getInt("SelectedOptions");
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Key must match the one read in onCreate.
        outState.putInt("SelectedOptions",SelectedOptions);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_my_main, menu);


        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        // First of all prepare Calendar Menu Items
        switch (SelectedOptions){
            case Fragment_Calendar_Position:
                // onPrepareOptionsMenu runs again each time the menu is shown, so the findItem
                // test keeps items from being added twice. A rebuilt menu starts from the inflated
                // XML, so items from the previous screen drop off after invalidation.
                if (menu.findItem(ItemMenu_ID_Calendar_Today) == null) {
                    // Weekend options
                    menu.add(Menu.NONE, ItemMenu_ID_Calendar_WeekEnd, 0, getResources().getString(WeekEnd_Visible ? R.string.Weekend_On : R.string.Weekend_Off)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    // The icon is set through index 0, which is the order-0 weekend item as long
                    // as no inflated item sorts before it. Icon and title both follow
                    // WeekEnd_Visible, so a rebuilt menu shows the current state.
                    menu.getItem(0).setIcon(getResources().getDrawable(WeekEnd_Visible ? R.drawable.ic_weekend_on : R.drawable.ic_weekend_off));

                    // Today option
                    menu.add(Menu.NONE, ItemMenu_ID_Calendar_Today, 1, getResources().getString(R.string.Today)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                    // Search and both report items stay in the overflow menu; Today and weekend
                    // show as icons in the bar.
                    MenuItem item_search = menu.add(Menu.NONE, ItemMenu_ID_Calendar_Search, 2, getResources().getString(R.string.Search));
                    item_search.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

                    MenuItem item_searchreport = menu.add(Menu.NONE, ItemMenu_ID_Calendar_Report, 3, getResources().getString(R.string.Create_Report));
                    item_searchreport.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

                    MenuItem item_searchreport_EXCL = menu.add(Menu.NONE, ItemMenu_ID_Calendar_Report_EXCL, 4, getResources().getString(R.string.Create_EXCL_Report));
                    item_searchreport_EXCL.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
                break;
            case Fragment_Companies_Position:
                // Each list screen gets one add icon with an empty title, using that screen's own
                // ID.
                if (menu.findItem(ItemMenu_ID_Company_Add) == null) {
                    MenuItem Company_Add = menu.add(Menu.NONE, ItemMenu_ID_Company_Add, 0, "");
                    Company_Add.setIcon(R.drawable.ic_add);
                    Company_Add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                break;
            case Fragment_ComapnyTypes_Position:
                if (menu.findItem(ItemMenu_ID_ComapnyType_Add) == null) {
                    MenuItem ComapnyType_Add = menu.add(Menu.NONE, ItemMenu_ID_ComapnyType_Add, 0, "");
                    ComapnyType_Add.setIcon(R.drawable.ic_add);
                    ComapnyType_Add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                break;
            case Fragment_Contacts_Position:
                if (menu.findItem(ItemMenu_ID_Contact_Add) == null) {
                    MenuItem Contact_Add = menu.add(Menu.NONE, ItemMenu_ID_Contact_Add, 0, "");
                    Contact_Add.setIcon(R.drawable.ic_add);
                    Contact_Add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                break;
            case Fragment_EventTypes_Position:
                if (menu.findItem(ItemMenu_ID_EventType_Add) == null) {
                    MenuItem EventType_Add = menu.add(Menu.NONE, ItemMenu_ID_EventType_Add, 0, "");
                    EventType_Add.setIcon(R.drawable.ic_add);
                    EventType_Add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                break;
            case Fragment_CalendarEntityStage_Position:
                if (menu.findItem(ItemMenu_ID_CalendarEntityStage_Add) == null) {
                    MenuItem CalendarEntityStage_Add = menu.add(Menu.NONE, ItemMenu_ID_CalendarEntityStage_Add, 0, "");
                    CalendarEntityStage_Add.setIcon(R.drawable.ic_add);
                    CalendarEntityStage_Add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                break;
            // The settings screen adds no items.
            case Fragment_Setting_Position:

                break;
        }

        return super.onPrepareOptionsMenu(menu);

    }


        @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Reached only if the drawer toggle did not take the tap, so the home icon opens and
        // closes the drawer instead. The Today case casts without an instanceof test and relies on
        // the item existing only while the calendar screen is selected.
        switch (item.getItemId()) {
                   // Calendar Today
            case ItemMenu_ID_Calendar_Today:
                    ((FragmentMain) Selectedfragment).SetNavicationDate(Calendar.getInstance().getTime());
                    return true;
                    // Search
            case ItemMenu_ID_Calendar_Search:
                    startActivity(new Intent(this, ActivitySearch.class));
                    return true;
            case ItemMenu_ID_Calendar_Report:
                    if(Selectedfragment!=null){
                        if (Selectedfragment instanceof FragmentMain){
                            ((FragmentMain)Selectedfragment).CreateReport("TEXT");
                        }
                    }
                    return true;
            case ItemMenu_ID_Calendar_Report_EXCL:
                if(Selectedfragment!=null){
                    if (Selectedfragment instanceof FragmentMain){
                        ((FragmentMain)Selectedfragment).CreateReport("EXCL");
                    }
                }
                return true;
            case ItemMenu_ID_Calendar_WeekEnd:
                // The item is updated before the flag flips, so it shows the new state. Example:
                // while visible, a tap sets the icon and title to weekend off, and the flag
                // becomes false. The fragment is then told false.
                if (WeekEnd_Visible) {
                    item.setIcon(getResources().getDrawable(R.drawable.ic_weekend_off));
                    item.setTitle(getResources().getString(R.string.Weekend_Off));
                }
                else {
                    item.setIcon(getResources().getDrawable(R.drawable.ic_weekend_on));
                    item.setTitle(getResources().getString(R.string.Weekend_On));
                }


                WeekEnd_Visible=!WeekEnd_Visible;
                // The report and weekend calls check the fragment type first, so a null or other
                // fragment only updates the menu item.
                if(Selectedfragment!=null){
                    if (Selectedfragment instanceof FragmentMain){
                        ((FragmentMain)Selectedfragment).ChangeWeekEndVisibility(WeekEnd_Visible);
                    }
                }
                return true;
                    // Company Add
            case ItemMenu_ID_Company_Add:
                    // Each add item starts its add activity and leaves this screen as is
                    // underneath.
                    Intent Company_Add=new Intent(this,ActivityAddComapny.class);
                    startActivity(Company_Add);
                    return true;
            case ItemMenu_ID_ComapnyType_Add:
                    Intent ComapnyType_Add=new Intent(this,ActivityAddCompanyType.class);
                    startActivity(ComapnyType_Add);
                    return true;
            case ItemMenu_ID_Contact_Add:
                    Intent Contact_Add=new Intent(this,ActivityAddContact.class);
                    startActivity(Contact_Add);
                    return true;
            case ItemMenu_ID_EventType_Add:
                    Intent EventType_Add=new Intent(this,ActivityAddEventType.class);
                    startActivity(EventType_Add);
                    return true;
            case ItemMenu_ID_CalendarEntityStage_Add:
                    Intent CalendarEntityStage_Add=new Intent(this,ActivityAddCalendarEntityStage.class);
                    startActivity(CalendarEntityStage_Add);
                    return true;

            default:
                    return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void currentFragment(Fragment currentFragment) {
        // A hosted fragment reports itself through this callback. Besides selectItem it is the
        // only place Selectedfragment is assigned, which matters after recreation because onCreate
        // does not set it.
        Selectedfragment=currentFragment;
    }

    @Override
    public void onGetProAPPDialogPositiveClick(DialogFragment dialog) {

    }


    /**
     * Builds its view from the layout resource ID under "Layout_File" in its arguments. It also
     * sets the activity title to the DrawerList entry at the ARG_PLANET_NUMBER index, so both
     * arguments must be supplied before it is shown.
     */
    public static class PlanetFragment extends Fragment {
        public static final String ARG_PLANET_NUMBER = "planet_number";

        public int Layout_File;

        public PlanetFragment() {
            // Empty constructor required for fragment subclasses
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // get the actual layout from the fragment arguments...
            Layout_File=getArguments().getInt("Layout_File");
            View rootView = inflater.inflate(Layout_File, container, false);
            int i = getArguments().getInt(ARG_PLANET_NUMBER);
            String planet = getResources().getStringArray(R.array.DrawerList)[i];

            getActivity().setTitle(planet);
            return rootView;
        }
    }

    /* The click listner for ListView in the navigation drawer */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    private void selectItem(int position) {
        // Stored first so the menu rebuild that follows the drawer closing adds this screen's
        // items. A position with no matching case leaves the previous fragment in
        // Selectedfragment.
        SelectedOptions=position;
        // update the main content by replacing fragments

        switch (position) {
            case Fragment_Calendar_Position:

                // A new fragment is built on every selection, so the previous screen's state is
                // not kept; it shows the weekend, as the re-added Weekend_On item does.
                Selectedfragment = new FragmentMain();
                WeekEnd_Visible=true;

                break;
            case Fragment_Companies_Position:

                Selectedfragment  = new FragmentCompanies();

                break;
            case Fragment_ComapnyTypes_Position:

                Selectedfragment = new FragmentCompanyType();

                break;

            case Fragment_Contacts_Position:

                Selectedfragment  = new FragmentContacts();

                break;
            case Fragment_EventTypes_Position:

                Selectedfragment = new FragmentEventType();
                break;

            case Fragment_CalendarEntityStage_Position:

                Selectedfragment = new FragmentCalendarEntityStage();
                break;


            case Fragment_Setting_Position:

                Selectedfragment=new FragmentSettings();
                break;
            default:
                break;

        }


        // replace removes whatever fragment is in content_frame, so only one screen fragment is
        // hosted at a time.
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame, Selectedfragment).commit();

        // Highlight the selected item, update the title, and close the drawer
        mDrawerList.setItemChecked(position, true);
        mDrawerList.setSelection(position);
        // Goes through the overridden setTitle, which also stores the label in mTitle for when the
        // drawer closes.
        setTitle(mPlanetTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored so onDrawerClosed can put this title back after the drawer title was shown.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
}
