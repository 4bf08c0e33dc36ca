/*
 * Lists the stored event types in a plain ListView and reloads them from the database on every
 * resume. fillTheList reads all types, shows a 60dp prompt when there are none and collapses it to
 * zero height otherwise, then installs a new EventTypeAdapter. Each row shows the type's colour
 * strip and name. A row can be deleted after a confirmation dialog, which then reloads the list.
 * It can also be edited through ActivityAddEventType with ACTION "EDIT" and EVENTTYPE_ID, or
 * tapped to open DialogViewEventType. Unlike the contacts list, no view state is saved.
 */
package com.zalrira.optimizedcalendar.Activities;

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

import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendar.DBClasses.EventType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ViewHolderItemEditDelete;
import com.zalrira.optimizedcalendar.Util;

import java.util.List;

public class FragmentEventType extends Fragment {
    View rootView;

    public FragmentEventType() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_event_type, container, false);
        // The banner's height is set to zero so it takes no room in this layout.
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        mAdView.getLayoutParams().height=0;
        getActivity().setTitle(getResources().getString(R.string.Event_Types));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means changes made in ActivityAddEventType appear when the user returns.
        fillTheList();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    public void fillTheList() {
        ListView EventTyoeListView ;
        SCDBHelper db = new SCDBHelper(getActivity());
        List<EventType> ETS = db.getAllEventType();
        EventTyoeListView = (ListView) rootView.findViewById(R.id.EventTypeList);
        TextView textView_EmptyList = (TextView) rootView.findViewById(R.id.TextView_EmptyList);
        if (ETS.size() == 0) {
            textView_EmptyList.setText(getResources().getString(R.string.Please_Add_Some_Types) + ".");
            // Util.DptoPx turns 60dp into pixels for the current screen; the zero height in the
            // other branch hides the prompt.
            textView_EmptyList.getLayoutParams().height = (Util.DptoPx(getActivity(), 60));
        } else {
            textView_EmptyList.getLayoutParams().height = 0;
        }
        // A new adapter over the freshly read list replaces the old one on each reload.
        EventTypeAdapter EventTyoeAdapter = new EventTypeAdapter(getActivity(), ETS);
        EventTyoeListView.setAdapter(EventTyoeAdapter);
        // Row taps are handled by the parent layout listener set in getView.
        EventTyoeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Opens ActivityAddEventType with no extras, unlike the edit button, which passes ACTION and
     * EVENTTYPE_ID.
     */
    public void AddEventType_OnClick(View view) {
        Intent intent = new Intent(getActivity(), ActivityAddEventType.class);
        startActivity(intent);
    }

    /**
     * The list passed in is kept as EventTypeList, and the click handlers index it by position.
     */
    class EventTypeAdapter extends ArrayAdapter<EventType> {
        List<EventType> EventTypeList;
        ViewHolderItemEditDelete VH;
        private Context context;

        public EventTypeAdapter(Context context, List<EventType> eventTypes) {
            super(context, R.layout.list_item_delete_edit_new, eventTypes);
            this.context = context;
            EventTypeList = eventTypes;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_delete_edit_new, parent, false);
                RelativeLayout parent_Layout = (RelativeLayout) convertView.findViewById(R.id.ParentLayout_List_Item_Delete_Edit);
                TextView Color_Line = (TextView) convertView.findViewById(R.id.Color_Line_List_Item_Delete_Edit);
                TextView textView_Item = (TextView) convertView.findViewById(R.id.TextView_Item);
                TextView textView_SupItem = (TextView) convertView.findViewById(R.id.TextView_SupItem);
                Button button_Delete = (Button) convertView.findViewById(R.id.Button_Delete);
                Button button_Edit = (Button) convertView.findViewById(R.id.Button_Edit);

                VH = new ViewHolderItemEditDelete(parent_Layout, Color_Line, textView_Item, textView_SupItem, button_Edit, button_Delete);
                convertView.setTag(VH);
            } else {
                VH = (ViewHolderItemEditDelete) convertView.getTag();
            }
            // The row spans at least the list's width, and the strip takes the type's stored
            // colour value.
            VH.Parent_layout.setMinimumWidth(parent.getWidth());
            VH.Color_Line.setBackgroundColor(EventTypeList.get(position).Color);
            VH.textView_Item.setText(EventTypeList.get(position).Name);
            // Listeners are replaced on every bind, so a recycled row acts on the type at its
            // current position.
            VH.button_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getResources().getString(R.string.Delete) + " " + EventTypeList.get(position).Name + " ?")
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.Delete), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // Deletes by ID. The toast can still read the name afterwards
                                    // because EventTypeList is unchanged, and fillTheList then
                                    // rebuilds the adapter from the database.
                                    SCDBHelper db = new SCDBHelper(EventTypeAdapter.this.getContext());
                                    db.deleteEventType(EventTypeList.get(position).ID);
                                    db.close();
                                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.Event_Type) + " :" + EventTypeList.get(position).Name + " " + getResources().getString(R.string.Has_Been_Deleted_Successfully) + ".", Toast.LENGTH_LONG).show();
                                    fillTheList();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();

                    // The dialog's buttons exist only after show(), which is why this styling
                    // follows alert.show().
                    final Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    nbutton.setTextColor(getResources().getColor(R.color.Alert));
                }
            });

            VH.button_Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent( EventTypeAdapter.this.getContext(), ActivityAddEventType.class);
                    intent.putExtra("ACTION", "EDIT");
                    // ACTION "EDIT" and EVENTTYPE_ID tell ActivityAddEventType which type to load.
                    intent.putExtra("EVENTTYPE_ID", EventTypeList.get(position).ID);
                    startActivity(intent);

                }
            });
            VH.Parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DialogViewEventType dialogViewEventType = new DialogViewEventType();
                    // The event type's ID is passed as the dialog fragment's tag.
                    dialogViewEventType.show(getFragmentManager(), String.valueOf(EventTypeList.get(position).ID));
                }
            });

            return convertView;
        }
    }
}
