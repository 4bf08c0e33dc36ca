/*
 * Lists every calendar entity stage stored through SCDBHelper and lets the user delete one, edit
 * one, or view one. The list is rebuilt by fillTheList on every onResume, so changes made in other
 * screens appear on return, and again after each deletion. Rows are bound by an inner ArrayAdapter
 * that recycles views through a ViewHolderItemEditDelete kept in each row's tag. Edit opens
 * ActivityAddCalendarEntityStage with the stage ID, tapping a row opens
 * DialogViewCalendarEntityStage with the ID as its tag, and the add handler only shows
 * DialogGetProApp. An ad banner is loaded once, when the view is created.
 */
package com.zalrira.optimizedcalendarlite.Activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendarlite.DBClasses.CalendarEntityStage;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ViewHolderItemEditDelete;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.List;

/*
 * Fragment that shows the list of the Calendar entity stages.
 * Allows to view, edit or delete each.
 */

public class FragmentCalendarEntityStage extends Fragment {
    /**
     * Set in onCreateView; fillTheList looks up its views here, so it must only run after the view
     * is created, which holds for the call from onResume.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar_entity_stage, container, false);



        //ADS CODE
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The activity title switches to the stage screen's title each time this view is created.
        getActivity().setTitle(getResources().getString(R.string.Calender_Entity_Stage));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        //Fill in the list with the stages
        fillTheList();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View, matching the shape of a layout onClick handler; it never adds a stage, it only
     * shows the get-pro dialog, tagged with that dialog's localized title.
     */
    public void AddCalenderEntityStage_OnClick(View view)
    {

        DialogGetProApp dialog = new DialogGetProApp();
        dialog.show(getFragmentManager(),getResources().getString(R.string.Get_Pro_APP));

    }

    /**
     * Reloads all stages and builds a new adapter on each call instead of updating the old one.
     */
    public void fillTheList()
    {
        SCDBHelper db = new SCDBHelper(getActivity());
        List<CalendarEntityStage> calendarEntityStages = db.getAllCalendarEntityStage();
        db.close();
        ListView calendarEntityStageListView = (ListView)rootView.findViewById(R.id.CalenderEntityStageList);
        TextView textView_EmptyList = (TextView)rootView.findViewById(R.id.TextView_EmptyList);
        // With no stages the hint label is given a 60dp height converted to pixels; otherwise its
        // height is set to 0 so it takes no space.
        if ( calendarEntityStages.size() == 0)
        {
            textView_EmptyList.setText(getResources().getString(R.string.Please_Add_Some_Stages)+".");
            textView_EmptyList.getLayoutParams().height = Util.DptoPx(getActivity(),60 );
        }
        else
        {
            textView_EmptyList.getLayoutParams().height = 0;
        }
        calendarEntityStageAdapter adapter = new calendarEntityStageAdapter(getActivity(),calendarEntityStages);
        calendarEntityStageListView.setAdapter(adapter);
        // Row taps are handled by each row's parent layout in getView, not by this list listener.
        calendarEntityStageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

    }

    class calendarEntityStageAdapter extends ArrayAdapter<CalendarEntityStage>
    {

        private Context context;
        List<CalendarEntityStage> calendarEntityStageList;
        /**
         * One holder field shared across calls; it only points at the row currently being bound,
         * and the click listeners below capture position, not VH.
         */
        ViewHolderItemEditDelete VH;


        public calendarEntityStageAdapter(Context context, List<CalendarEntityStage> calendarEntityStageList)
        {
            super(context, R.layout.list_item_delete_edit_new,calendarEntityStageList );
            this.context = context;
            this.calendarEntityStageList = calendarEntityStageList;

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated and its views cached in the tag only when there is no recycled
            // view; recycled rows reuse the cached holder.
            if ( convertView == null)
            {
                convertView =  LayoutInflater.from(getContext()).inflate(R.layout.list_item_delete_edit_new ,parent,false);
                RelativeLayout parent_Layout = (RelativeLayout) convertView.findViewById(R.id.ParentLayout_List_Item_Delete_Edit);
                TextView Color_Line = (TextView) convertView.findViewById(R.id.Color_Line_List_Item_Delete_Edit);
                TextView textView_Item = (TextView) convertView.findViewById(R.id.TextView_Item);
                TextView textView_SupItem = (TextView) convertView.findViewById(R.id.TextView_SupItem);
                Button button_Delete = (Button) convertView.findViewById(R.id.Button_Delete);
                Button button_Edit = (Button) convertView.findViewById(R.id.Button_Edit);

                VH = new ViewHolderItemEditDelete( parent_Layout,Color_Line,  textView_Item,textView_SupItem, button_Edit,button_Delete );
                convertView.setTag(VH);

            }
            else
            {
                VH = (ViewHolderItemEditDelete) convertView.getTag();
            }

            // The row's minimum width is stretched to the list's current width.
            VH.Parent_layout.setMinimumWidth(parent.getWidth());
            VH.Color_Line.setBackgroundColor(calendarEntityStageList.get(position).Color);
            VH.textView_Item.setText(calendarEntityStageList.get(position).Name);

            // Listeners are replaced on every bind so a recycled row acts on its new position
            // rather than the one it first showed.
            VH.button_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder
                            .setMessage(context.getResources().getString(R.string.Delete) + " " + calendarEntityStageList.get(position).Name + " ?")
                            .setCancelable(false)
                            .setPositiveButton(context.getResources().getString(R.string.Delete), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    SCDBHelper db = new SCDBHelper(getContext());
                                    // The stage is deleted by its database ID, then fillTheList
                                    // reloads the list from the database rather than removing the
                                    // item from this adapter.
                                    db.deleteCalendarEntityStage(calendarEntityStageList.get(position).ID);
                                    db.close();
                                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.Calender_Entity_Stage) + " :" + calendarEntityStageList.get(position).Name + " " + getResources().getString(R.string.Has_Been_Deleted_Successfully) + ".", Toast.LENGTH_LONG).show();
                                    fillTheList();
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });


                    AlertDialog alert = builder.create();
                    alert.show();
                    // getButton returns a button only after show(), so the Delete button is
                    // coloured after the dialog is displayed.
                    Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    nbutton.setTextColor(context.getResources().getColor(R.color.Alert));

                }
            });

            VH.button_Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ActivityAddCalendarEntityStage.class);
                    // The editor receives ACTION "EDIT" and the stage ID under
                    // CALENDARENTITYSTAGE_ID.
                    intent.putExtra("ACTION","EDIT");
                    intent.putExtra("CALENDARENTITYSTAGE_ID",calendarEntityStageList.get(position).ID);
                    startActivity(intent);

                }
            });

            VH.Parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogViewCalendarEntityStage dialog = new DialogViewCalendarEntityStage();
                    // The stage ID is passed as the fragment tag string, e.g. ID 7 gives the tag
                    // "7".
                    dialog.show(getFragmentManager(),String.valueOf(calendarEntityStageList.get(position).ID));
                }
            });

            return convertView;
        }
   }

}
