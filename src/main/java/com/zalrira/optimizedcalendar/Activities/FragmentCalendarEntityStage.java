/*
 * Lists all calendar entity stages from the database, each row with a colour bar, its name, and
 * edit and delete buttons. The list is rebuilt from the database in onResume, so stages added or
 * edited in ActivityAddCalendarEntityStage appear on return, and again after each delete. Edit
 * opens that activity with an EDIT action and the stage ID, and delete asks for confirmation
 * first. Tapping a row shows DialogViewCalendarEntityStage with the ID as its tag. An empty list
 * reveals a hint text view instead.
 */
package com.zalrira.optimizedcalendar.Activities;

import android.app.AlertDialog;
import android.app.DialogFragment;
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

import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendar.DBClasses.CalendarEntityStage;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ViewHolderItemEditDelete;
import com.zalrira.optimizedcalendar.Util;

import java.util.List;

public class FragmentCalendarEntityStage extends Fragment {

    /**
     * Set in onCreateView and used by fillTheList to find its views, so fillTheList must not run
     * before onCreateView.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_calendar_entity_stage, container, false);

        // Hide the ad view
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        // Zero height hides the ad view without removing it from the layout.
        mAdView.getLayoutParams().height = 0;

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

        // Reloading here rather than in onCreateView also picks up changes saved in other
        // activities.
        fillTheList();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the add screen with no extras, unlike the edit button, which passes ACTION and the
     * stage ID.
     */
    public void AddCalenderEntityStage_OnClick(View view) {
        Intent intent = new Intent(getActivity(), ActivityAddCalendarEntityStage.class);
        startActivity(intent);
    }

    public void fillTheList() {
        SCDBHelper db = new SCDBHelper(getActivity());
        List<CalendarEntityStage> calendarEntityStages = db.getAllCalendarEntityStage();

        ListView calendarEntityStageListView = (ListView) rootView.findViewById(R.id.CalenderEntityStageList);
        TextView textView_EmptyList = (TextView) rootView.findViewById(R.id.TextView_EmptyList);

        // The hint shows at 60 dp when there are no stages and collapses to 0 otherwise; the list
        // itself is rebuilt either way.
        if (calendarEntityStages.size() == 0) {
            textView_EmptyList.setText(getResources().getString(R.string.Please_Add_Some_Stages) + ".");
            textView_EmptyList.getLayoutParams().height = Util.DptoPx(getActivity(), 60);
        } else
            textView_EmptyList.getLayoutParams().height = 0;


        // A new adapter is built on every call, so each refresh reflects the current database
        // rows.
        calendarEntityStageAdapter adapter = new calendarEntityStageAdapter(getActivity(), calendarEntityStages);
        calendarEntityStageListView.setAdapter(adapter);
        // Row taps are handled by the row layout's own click listener in getView, so this listener
        // does nothing.
        calendarEntityStageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
            }
        });
    }

    class calendarEntityStageAdapter extends ArrayAdapter<CalendarEntityStage> {

        private Context context;
        List<CalendarEntityStage> calendarEntityStageList;

        /**
         * Holder for the row being bound; reassigned on each getView call, so it is only valid
         * within that call.
         */
        ViewHolderItemEditDelete VH;

        public calendarEntityStageAdapter(Context context, List<CalendarEntityStage> calendarEntityStageList) {
            super(context, R.layout.list_item_delete_edit_new, calendarEntityStageList);
            this.context = context;
            this.calendarEntityStageList = calendarEntityStageList;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // On first use of a row view, the children are found once and kept in the tag;
            // recycled views skip the lookups and read the holder back.
            if (convertView == null) {
                // inflate the layout
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_delete_edit_new, parent, false);

                RelativeLayout parent_Layout = (RelativeLayout) convertView.findViewById(R.id.ParentLayout_List_Item_Delete_Edit);
                TextView Color_Line = (TextView) convertView.findViewById(R.id.Color_Line_List_Item_Delete_Edit);
                TextView textView_Item = (TextView) convertView.findViewById(R.id.TextView_Item);
                TextView textView_SupItem = (TextView) convertView.findViewById(R.id.TextView_SupItem);
                Button button_Delete = (Button) convertView.findViewById(R.id.Button_Delete);
                Button button_Edit = (Button) convertView.findViewById(R.id.Button_Edit);

                VH = new ViewHolderItemEditDelete(parent_Layout, Color_Line, textView_Item, textView_SupItem, button_Edit, button_Delete);


                // store the holder with the view.
                convertView.setTag(VH);

            }

            else VH = (ViewHolderItemEditDelete) convertView.getTag();

            // Stretches the row to the list's current width.
            VH.Parent_layout.setMinimumWidth(parent.getWidth());
            VH.Color_Line.setBackgroundColor(calendarEntityStageList.get(position).Color);
            VH.textView_Item.setText(calendarEntityStageList.get(position).Name);

            // Listeners are set again on every bind, replacing those from the view's previous
            // position, so each click acts on the current position.
            VH.button_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.Delete) + " " + calendarEntityStageList.get(position).Name + " ?")
                            .setCancelable(false)
                            .setPositiveButton(context.getResources().getString(R.string.Delete), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {

                                    SCDBHelper db = new SCDBHelper(getContext());
                                    // Deletes by ID; the toast then reads the name from the
                                    // in-memory list, which still holds the item until fillTheList
                                    // reloads it.
                                    db.deleteCalendarEntityStage(calendarEntityStageList.get(position).ID);
                                    db.close();

                                    Toast.makeText(getActivity().getApplicationContext(),
                                            getResources().getString(R.string.Calender_Entity_Stage)
                                                    + " :" + calendarEntityStageList.get(position).Name + " " + getResources().getString(R.string.Has_Been_Deleted_Successfully) + ".",
                                            Toast.LENGTH_LONG).show();
                                    // Rebuilds the list from the database so the deleted row
                                    // disappears.
                                    fillTheList();


                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // AlertDialog buttons exist only after show(), so the delete button is
                    // recoloured after alert.show().
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.Alert));


                }
            });

            VH.button_Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ActivityAddCalendarEntityStage.class);
                    intent.putExtra("ACTION", "EDIT");
                    // Passes ACTION set to EDIT and the stage ID under CALENDARENTITYSTAGE_ID; the
                    // add button opens the same activity without these extras.
                    intent.putExtra("CALENDARENTITYSTAGE_ID", calendarEntityStageList.get(position).ID);
                    startActivity(intent);
                }
            });

            VH.Parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogFragment dialog = new DialogViewCalendarEntityStage();
                    // The stage ID is passed to the dialog as its fragment tag, as a decimal
                    // string.
                    dialog.show(getFragmentManager(), String.valueOf(calendarEntityStageList.get(position).ID));

                }
            });


            return convertView;

        }

    }
}
