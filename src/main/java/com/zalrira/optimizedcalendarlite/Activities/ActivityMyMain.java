/*
 * Main screen with a navigation drawer whose seven positions map to content fragments. selectItem
 * records the position in SelectedOptions, swaps the matching fragment into content_frame and sets
 * the title. onPrepareOptionsMenu reads SelectedOptions to add that section's action items, and
 * onOptionsItemSelected dispatches them. Calendar items call into the current FragmentMain, while
 * add items open an add screen or a DialogGetProApp. Selectedfragment is assigned both by
 * selectItem and by fragments through the currentFragment callback. Leaving with Back takes two
 * presses no more than 2500 ms apart.
 */
package com.zalrira.optimizedcalendarlite.Activities;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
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

import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.Calendar;

public class ActivityMyMain extends ActionBarActivity implements FragmentMain.MainFragmentInterface, DialogGetProApp.GetProAPPDialogListener
{

    /**
     * Drawer container, its list, and the toggle that links the drawer to the action bar home
     * icon.
     */
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * mDrawerTitle is shown while the drawer is open. mTitle holds the current section's title and
     * is restored when the drawer closes.
     */
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    /**
     * Drawer labels from R.array.DrawerList, indexed by drawer position.
     */
    private String[] mPlanetTitles;
    /**
     * Fragment currently shown. The calendar menu handlers cast it to FragmentMain.
     */
    private Fragment Selectedfragment;

    /**
     * Drawer positions. selectItem uses the same value both to pick the fragment and to index
     * mPlanetTitles, so these must follow the order of the DrawerList array.
     */
    private final int Fragment_Calendar_Position=0;
    private final int Fragment_Companies_Position=1;
    private final int Fragment_ComapnyTypes_Position=2;
    private final int Fragment_Contacts_Position=3;
    private final int Fragment_EventTypes_Position=4;
    private final int Fragment_CalendarEntityStage_Position=5;
    private final int Fragment_Setting_Position=6;

    /**
     * Ids for menu items added in code, grouped by the thousands per section. Each is distinct, so
     * the switch in onOptionsItemSelected can dispatch on it.
     */
    private final int ItemMenu_ID_Calendar_Today=1001;
    private final int ItemMenu_ID_Calendar_Search=1002;
    private final int ItemMenu_ID_Calendar_WeekEnd=1003;
    private final int ItemMenu_ID_Calendar_Report =1004;
    private final int ItemMenu_ID_Calendar_Report_EXCL =1005;

    private final int ItemMenu_ID_Company_Add =2001;
    private final int ItemMenu_ID_ComapnyType_Add=3001;
    private final int ItemMenu_ID_Contact_Add =4001;
    private final int ItemMenu_ID_EventType_Add = 5001;
    private final int ItemMenu_ID_CalendarEntityStage_Add = 6001;

    /**
     * Section shown, as a drawer position. It is saved in onSaveInstanceState and read back in
     * onCreate so the menu matches after recreation.
     */
    private int SelectedOptions;
    /**
     * Time of the last counted Back press; 0 means none yet.
     */
    private long TimeForTheLastBack=0;

    /**
     * Starts true, matching the weekend-on icon the calendar menu is built with.
     */
    private boolean WeekEnd_Visible=true;

    /**
     * Turns a drawer row tap into a section switch at that row's position.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            selectItem(position);
        }
    }

    @Override
    public void onBackPressed()
    {
        // For example, a first press at 10000 ms shows the hint and stores 10000. A press at 11500
        // gives sub 1500, which is within 2500, so the screen finishes. A press at 13000 instead
        // gives sub 3000, which shows the hint again and restarts the window.
        long Current=System.currentTimeMillis();
        long sub=Current-TimeForTheLastBack;

        if(TimeForTheLastBack==0)
        {
            Toast.makeText(this, getResources().getString(R.string.Tap_Back_again_to_exit), Toast.LENGTH_SHORT).show();
            TimeForTheLastBack=Current;
        }
        else if(sub>2500)
        {
            Toast.makeText(this, getResources().getString(R.string.Tap_Back_again_to_exit), Toast.LENGTH_SHORT).show();
            TimeForTheLastBack=Current;
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBar)));

        Util.CheckAndSetTheFirstDay_InPreferences(this);

        setContentView(R.layout.activity_my_main);
        // Both titles start as the activity title.
        mTitle = mDrawerTitle = getTitle();
        mPlanetTitles = getResources().getStringArray(R.array.DrawerList);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // set up the drawer's list view with items and click listener
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, mPlanetTitles));
        // Drawer row taps go through selectItem.
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // enable ActionBar app icon to behave as action to toggle nav drawer
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close)
        {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view)
            {
                getSupportActionBar().setTitle(mTitle);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView)
            {
                getSupportActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        // The toggle gets drawer open and close events so it can swap titles and rebuild the menu.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // A fresh start shows the calendar section. On recreation only SelectedOptions is read
        // back, and Selectedfragment is not reassigned here.
        if (savedInstanceState == null)
        {
            selectItem(0);
        }
        else
        {
            SelectedOptions=savedInstanceState.getInt("SelectedOptions");
        }
    }

    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState); // Save UI state changes to the savedInstanceState.
        // Stored after the superclass state so onCreate can read it back under the same key.
        outState.putInt("SelectedOptions", SelectedOptions);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_my_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {

        // Each case adds its items only when its first id is not already in the menu, so repeated
        // preparation does not duplicate them. The settings position has no case and gets only the
        // inflated items.
        switch(SelectedOptions)
        {
            case Fragment_Calendar_Position: if(menu.findItem(ItemMenu_ID_Calendar_Today)==null)
            {
                menu.add(0, ItemMenu_ID_Calendar_WeekEnd, 0, getResources().getString(R.string.Weekend_On)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_weekend_on));

                // The order values 0 to 4 fix how the calendar items are arranged; Search and both
                // reports always stay in the overflow.
                menu.add(0, ItemMenu_ID_Calendar_Today, 1, getResources().getString(R.string.Today)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                menu.add(0, ItemMenu_ID_Calendar_Search, 2, getResources().getString(R.string.Search)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                menu.add(0, ItemMenu_ID_Calendar_Report, 3, getResources().getString(R.string.Create_Report)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

                menu.add(0, ItemMenu_ID_Calendar_Report_EXCL, 4, getResources().getString(R.string.Create_EXCL_Report)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }break;
            case Fragment_Companies_Position: if(menu.findItem(ItemMenu_ID_Company_Add)==null)
            {
                menu.add(0,ItemMenu_ID_Company_Add,0,"").setIcon(R.drawable.ic_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }break;
            case Fragment_ComapnyTypes_Position: if(menu.findItem(ItemMenu_ID_ComapnyType_Add)==null)
            {
                menu.add(0,ItemMenu_ID_ComapnyType_Add,0,"").setIcon(R.drawable.ic_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }break;
            case Fragment_Contacts_Position: if(menu.findItem(ItemMenu_ID_Contact_Add)==null)
            {
                menu.add(0,ItemMenu_ID_Contact_Add,0,"").setIcon(R.drawable.ic_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }break;
            case Fragment_EventTypes_Position: if(menu.findItem(ItemMenu_ID_EventType_Add)==null)
            {
                menu.add(0,ItemMenu_ID_EventType_Add,0,"").setIcon(R.drawable.ic_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }break;
            case Fragment_CalendarEntityStage_Position: if(menu.findItem(ItemMenu_ID_CalendarEntityStage_Add)==null)
            {
                menu.add(0,ItemMenu_ID_CalendarEntityStage_Add,0,"").setIcon(R.drawable.ic_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }break;

        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean shouldallowToContinue = false;
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle your other action bar items...
        switch (item.getItemId()) {
            // Moves the calendar to the current date.
            case ItemMenu_ID_Calendar_Today:
            {
                shouldallowToContinue=true;
                ((FragmentMain) Selectedfragment).SetNavicationDate(Calendar.getInstance().getTime());
                break;
            }
            case ItemMenu_ID_Calendar_Search:
                shouldallowToContinue=true;
                Intent in=new Intent(this, ActivitySearch.class);
                startActivity(in);
                break;

            case ItemMenu_ID_Calendar_WeekEnd:
                shouldallowToContinue=true;
                // The icon and title are set to the state after the flip. Pressing while weekends
                // are visible shows "off" and sets the flag to false.
                if (WeekEnd_Visible)
                {
                    item.setIcon(getResources().getDrawable(R.drawable.ic_weekend_off));
                    item.setTitle(getResources().getString(R.string.Weekend_Off));
                } else
                {
                    item.setIcon(getResources().getDrawable(R.drawable.ic_weekend_on));
                    item.setTitle(getResources().getString(R.string.Weekend_On));
                }
                WeekEnd_Visible = !WeekEnd_Visible;

                // Visibility is passed on only when the current fragment is a FragmentMain.
                if (Selectedfragment != null && Selectedfragment instanceof FragmentMain)
                {
                    ((FragmentMain) Selectedfragment).ChangeWeekEndVisibility(WeekEnd_Visible);
                }
                break;
            case ItemMenu_ID_Calendar_Report:
                shouldallowToContinue=true;
                // Asks the calendar fragment for a report in the "TEXT" format.
                if (Selectedfragment != null && Selectedfragment instanceof FragmentMain)
                {
                    ((FragmentMain) Selectedfragment).CreateReport("TEXT");
                }
                break;
            case ItemMenu_ID_Calendar_Report_EXCL:
                shouldallowToContinue=true;
                // Shows the DialogGetProApp and also requests an "EXCL" report from the calendar
                // fragment.
                if (Selectedfragment != null && Selectedfragment instanceof FragmentMain)
                {
                    DialogGetProApp GetPro=new DialogGetProApp();
                    GetPro.show(getFragmentManager(), getResources().getString(R.string.Get_Pro_APP));
                    ((FragmentMain) Selectedfragment).CreateReport("EXCL");
                }
                break;

            // The company add item opens the add-company screen directly.
            case ItemMenu_ID_Company_Add:
                shouldallowToContinue = true;
                Intent intent = new Intent(this, ActivityAddComapny.class);
                startActivity(intent);
                break;

            // This add item shows DialogGetProApp and opens no add screen.
            case ItemMenu_ID_ComapnyType_Add:
                shouldallowToContinue = true;
                DialogGetProApp GetProComapnyType = new DialogGetProApp();
                GetProComapnyType.show(getFragmentManager(), getResources().getString(R.string.Get_Pro_APP));

                break;
            case ItemMenu_ID_Contact_Add:
                shouldallowToContinue = true;
                SCDBHelper db= new SCDBHelper(this);
                boolean result;
                // The add screen opens only while there are 10 or fewer contacts. A count of 10
                // opens it, and 11 shows DialogGetProApp.
                result = db.getContactCount()>10;
                if (result)
                {
                    db.close();
                    DialogGetProApp GetProContact = new DialogGetProApp();
                    GetProContact.show(getFragmentManager(), getResources().getString(R.string.Get_Pro_APP));
                }
                else
                {
                    Intent intentContact = new Intent(this, ActivityAddContact.class);
                    startActivity(intentContact);
                }
                db.close();
                break;

            // The event type add item shows DialogGetProApp and opens no add screen.
            case ItemMenu_ID_EventType_Add:
                shouldallowToContinue = true;
                DialogGetProApp GetProEventType = new DialogGetProApp();
                GetProEventType.show(getFragmentManager(), getResources().getString(R.string.Get_Pro_APP));

                break;

            // The calendar entity stage add item also only shows DialogGetProApp.
            case ItemMenu_ID_CalendarEntityStage_Add:
                shouldallowToContinue = true;
                DialogGetProApp GetProCalendarEntityStage = new DialogGetProApp();
                GetProCalendarEntityStage.show(getFragmentManager(), getResources().getString(R.string.Get_Pro_APP));

                break;
        }

        // Ids not handled above fall through to the superclass.
        if (!shouldallowToContinue) {
            shouldallowToContinue = super.onOptionsItemSelected(item);
        }
        return shouldallowToContinue;

    }

    @Override
    public void currentFragment(Fragment currentFragment)
    {
        // Fragments report themselves through FragmentMain.MainFragmentInterface, which keeps the
        // calendar handlers pointed at the fragment actually shown.
        Selectedfragment=currentFragment;

    }

    /**
     * Swaps fragments in the main content view
     */
    private void selectItem(int position)
    {
        // Stored first so the next menu preparation and state save see the new section.
        SelectedOptions=position;

        switch (position)
        {
            case Fragment_Calendar_Position:
                Selectedfragment=new FragmentMain();
                break;

            case Fragment_Companies_Position:
                Selectedfragment=new FragmentCompanies();
                break;

            case Fragment_ComapnyTypes_Position:
                Selectedfragment=new FragmentCompanyType();
                break;

            case Fragment_Contacts_Position:
                Selectedfragment=new FragmentContacts();
                break;

            case Fragment_EventTypes_Position:
                Selectedfragment=new FragmentEventType();
                break;

            case Fragment_CalendarEntityStage_Position:
                Selectedfragment=new FragmentCalendarEntityStage();
                break;

            case Fragment_Setting_Position:
                Selectedfragment=new FragmentSettings();
                break;
        }
        Fragment fragment = Selectedfragment;

        // Insert the fragment by replacing any existing fragment
        FragmentManager fragmentManager = getFragmentManager();
        // Replaces whatever fragment is in content_frame without adding to the back stack.
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

        // Highlight the selected item, update the title, and close the drawer
        mDrawerList.setItemChecked(position, true);
        mDrawerList.setSelection(position);
        // Requires a position inside the DrawerList array. It goes through the overridden
        // setTitle, so mTitle is updated as well.
        setTitle(mPlanetTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // Keeping mTitle here lets onDrawerClosed restore the section title.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The positive button of DialogGetProApp triggers no action here.
     */
    @Override
    public void onGetProAPPDialogPositiveClick(DialogFragment dialog)
    {

    }

    /**
     * Fragment that inflates the layout given in its arguments and sets the title from the drawer list
     */
    public static class PlanetFragment extends Fragment
    {
        /**
         * Same key as the literal read in onCreateView.
         */
        public static final String ARG_PLANET_NUMBER = "planet_number";
        public int Layout_File;

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // The arguments must carry "Layout_File", the layout to inflate, and "planet_number",
            // an index into DrawerList that sets the activity title.
            Layout_File=getArguments().getInt("Layout_File");
            View rootView = inflater.inflate(Layout_File, container, false);
            int planetNumber = getArguments().getInt("planet_number");
            String planet = getResources().getStringArray(R.array.DrawerList)[planetNumber];
            getActivity().setTitle(planet);
            return rootView;
        }

    }

}
