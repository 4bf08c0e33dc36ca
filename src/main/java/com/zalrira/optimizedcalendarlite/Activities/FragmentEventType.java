/*
 * Lists the stored event types, each with its colour bar and name, under an ad banner. fillTheList
 * reads every event type from SCDBHelper, shows or hides the empty-list message and binds an
 * EventTypeAdapter. onResume calls it, so the list reloads whenever the fragment returns to the
 * foreground. Each row can open a view dialog, open ActivityAddEventType for editing, or delete
 * the type after confirmation, which reloads the list. The add action only offers the pro-app
 * dialog.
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
import com.zalrira.optimizedcalendarlite.DBClasses.EventType;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ViewHolderItemEditDelete;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.List;

public class FragmentEventType extends Fragment
{

    /**
     * Kept so fillTheList can reach the list and empty-list views after onCreateView has returned.
     */
    View rootView;

    public FragmentEventType()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_event_type, container, false);

        // We firstly Initiate the AdView
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        // And the ads Request to Load the AdView
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        getActivity().setTitle(getResources().getString(R.string.Event_Types));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reloading here picks up types added or edited in ActivityAddEventType once the user
        // comes back.
        fillTheList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // No menu items are handled here, so every selection goes to the superclass.
        switch (item.getItemId())
        {
        }
        return super.onOptionsItemSelected(item);
    }

    public void fillTheList()
    {

        // Each call queries the database and builds a new adapter, so the list matches the rows as
        // they stand at the time of the call.
        SCDBHelper db = new SCDBHelper(getActivity());
        List<EventType> ETS = db.getAllEventType();
        ListView EventTyoeListView = (ListView) rootView.findViewById(R.id.EventTypeList);

        TextView textView_EmptyList = (TextView) rootView.findViewById(R.id.TextView_EmptyList);
        // The message is shown by giving it a height of 60 dp, converted to pixels for this
        // screen. When any type exists, it is hidden by setting its height to 0.
        if (ETS.size() == 0)
        {
            textView_EmptyList.setText(getResources().getString(R.string.Please_Add_Some_Types) + ".");
            textView_EmptyList.getLayoutParams().height = Util.DptoPx(getActivity(), 60) ;
        }
        else
        {
            textView_EmptyList.getLayoutParams().height = 0 ;
        }

        EventTypeAdapter adapter = new EventTypeAdapter(getActivity(), ETS);
        EventTyoeListView.setAdapter(adapter);
        // Row taps are handled by the row layout's own listener in the adapter, and this item
        // listener has an empty body.
        EventTyoeListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {

            }
        });
    }

    public void AddEventType_OnClick(View view)
    {

        // Adding a type shows the pro-app dialog on every call; unlike adding contacts, no count
        // is checked.
        DialogGetProApp dialog = new DialogGetProApp();
        dialog.show(getFragmentManager(), getResources().getString(R.string.Get_Pro_APP));
    }

    /**
     * Adapts the list returned by getAllEventType, and each position indexes EventTypeList
     * directly.
     */
    class EventTypeAdapter extends ArrayAdapter<EventType>
    {
        private Context context;
        List<EventType> EventTypeList;
        /**
         * Holder for the row being bound, reassigned at the start of every getView call.
         */
        ViewHolderItemEditDelete VH;

        public EventTypeAdapter(Context context, List<EventType> EventTypeList)
        {
            super(context, R.layout.list_item_delete_edit_new, EventTypeList);
            this.context = context;
            this.EventTypeList = EventTypeList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Views are looked up only when a row is first inflated; recycled rows bring their
            // holder in the tag.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_delete_edit_new, parent, false);

                /*We Initiate the Elements from the convert View*/

                //Then we initiate the layout element items
                RelativeLayout parent_Layout = (RelativeLayout) convertView.findViewById(R.id.ParentLayout_List_Item_Delete_Edit);
                TextView Color_Line = (TextView) convertView.findViewById(R.id.Color_Line_List_Item_Delete_Edit);
                TextView textView_Item = (TextView) convertView.findViewById(R.id.TextView_Item);
                TextView textView_SupItem = (TextView) convertView.findViewById(R.id.TextView_SupItem);
                Button button_Delete = (Button) convertView.findViewById(R.id.Button_Delete);
                Button button_Edit = (Button) convertView.findViewById(R.id.Button_Edit);

                VH = new ViewHolderItemEditDelete(parent_Layout, Color_Line, textView_Item, textView_SupItem, button_Edit, button_Delete);
                // store holder with view
                convertView.setTag(VH);
            }
            else
            {
                VH = (ViewHolderItemEditDelete) convertView.getTag();
            }

            // Stretches the row to at least the list's current width.
            VH.Parent_layout.setMinimumWidth(parent.getWidth()) ;

            //Set The color Line background to the event Type Color Value
            VH.Color_Line.setBackgroundColor(EventTypeList.get(position).Color);
            VH.textView_Item.setText(EventTypeList.get(position).Name);

            //Delete Event Type Actions
            VH.button_Delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Listeners are set again on each bind, so a recycled row acts on the type now
                    // at this position, read through the final position parameter. The dialog
                    // cannot be cancelled by back or outside taps.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getResources().getString(R.string.Delete) + " " +
                            EventTypeList.get(position).Name + " ?")
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.Delete), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    SCDBHelper db = new SCDBHelper(getContext());
                                    // Removes the type by ID and leaves EventTypeList unchanged.
                                    // The toast below can therefore still read the name at this
                                    // position before fillTheList installs a new adapter.
                                    db.deleteEventType(EventTypeList.get(position).ID);
                                    db.close();
                                    Toast.makeText(getActivity().getApplicationContext(),
                                            getResources().getString(R.string.Event_Type) + " :" + EventTypeList.get(position).Name + " " +
                                                    getResources().getString(R.string.Has_Been_Deleted_Successfully) + ".",
                                            Toast.LENGTH_LONG).show();
                                    fillTheList();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // The positive button exists only once the dialog is shown, so its colour is
                    // set after show.
                    Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setTextColor(getResources().getColor(R.color.Alert));
                }
            });

            VH.button_Edit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Requests edit mode through the ACTION extra, with the type's ID in
                    // EVENTTYPE_ID.
                    Intent intent = new Intent(getContext(), ActivityAddEventType.class);
                    intent.putExtra("ACTION", "EDIT");
                    intent.putExtra("EVENTTYPE_ID", EventTypeList.get(position).ID);
                    startActivity(intent);
                }
            });

            VH.Parent_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    DialogViewEventType dialog = new DialogViewEventType();
                    // The type's ID, as text, becomes the dialog's fragment tag.
                    dialog.show(getFragmentManager(), String.valueOf(EventTypeList.get(position).ID));
                }
            });

            return convertView;
        }
    }

}
