/*
 * Shows contacts grouped under their companies in an expandable list, reloaded from the database
 * each time the fragment resumes. PreviousExpandedItems carries the set of open groups through the
 * whole lifecycle: onCreateView restores it from the saved bundle, the expand and collapse
 * listeners keep it in step with the view, and onSaveInstanceState writes it back as a
 * semicolon-joined string. refreshTheList must first build a new adapter with fillTheList and only
 * then reapply those ids. Each contact row can be deleted after a confirmation dialog, opened for
 * editing in ActivityAddContact, or tapped to show DialogViewContact.
 */
package com.zalrira.optimizedcalendar.Activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendar.DBClasses.Company;
import com.zalrira.optimizedcalendar.DBClasses.Contact;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ViewHolderItemEditDelete;
import com.zalrira.optimizedcalendar.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentContacts extends Fragment {
    View rootView;
    public ExpandableListView contactExpandableList;
    /**
     * Ids of the expanded groups. Because getGroupId returns the position, these are group
     * positions in company-name order, e.g. [0, 2] when the first and third companies are open.
     */
    public ArrayList<Long> PreviousExpandedItems;

    public FragmentContacts() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        // The banner's height is set to zero so it takes no room in this layout.
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        mAdView.getLayoutParams().height = 0;

        contactExpandableList = (ExpandableListView) rootView.findViewById(R.id.ContactExpandableList);
        getActivity().setTitle(getResources().getString(R.string.Contacts));
        // Set some variables for restoring the states of the list item (expanded or collapsed)
        PreviousExpandedItems = new ArrayList<Long>();

        // here we are restoring the saved ids for expanded states of the list items
        if (savedInstanceState != null) {
            try {
                // Parses the string written by onSaveInstanceState, e.g. "0;2" becomes the ids 0
                // and 2.
                String[] items = TextUtils.split(savedInstanceState.getString("ExpandableList_EXPANDEDITEMS", ""), ";");
                for (String item : items) {
                    PreviousExpandedItems.add(Long.parseLong(item));
                }
            } catch (NullPointerException ex) {
            }
        }
        // Both listeners re-read every expanded id from the view instead of adding or removing the
        // one position, so the list always mirrors what is currently open.
        contactExpandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                PreviousExpandedItems = Util.ExpandableListView_getExpandedIds(contactExpandableList);
            }
        });
        contactExpandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                PreviousExpandedItems = Util.ExpandableListView_getExpandedIds(contactExpandableList);
            }
        });
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTheList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the Expandable list
        PreviousExpandedItems = Util.ExpandableListView_getExpandedIds(contactExpandableList);
        if (PreviousExpandedItems != null) {
            try {
                // Joins e.g. [0, 2] into "0;2", the format split again in onCreateView.
                String expandeditems = TextUtils.join(";", PreviousExpandedItems.toArray());
                outState.putString("ExpandableList_EXPANDEDITEMS", expandeditems);
            } catch (NullPointerException ex) {
                Log.e("EXList", "Store prefs failed.");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The order matters: the expanded ids are applied to the groups of the adapter that
     * fillTheList has just installed.
     */
    public void refreshTheList() {
        fillTheList();
        Util.ExpandableListView_setExpandedIds(contactExpandableList, PreviousExpandedItems);
    }

    /**
     * Builds the data in two passes over the database: companies sorted by name, then for each
     * company its contacts sorted by name. The helper is closed before the adapter is created, so
     * the adapter only holds the loaded lists. Contacts are keyed by company name, so if two
     * companies share a name, the later company's contacts replace the earlier ones in the map,
     * while the name still appears twice in Companies.
     */
    public void fillTheList() {
        SCDBHelper db = new SCDBHelper(getActivity());
        ContactListCollection contactListCollection = new ContactListCollection();
        List<Company> companies = db.getAllCompaniesSortedByName();// will return the Companies sorted by name
        TextView textView_EmptyList = (TextView) rootView.findViewById(R.id.TextView_EmptyList);
        if (companies.size() == 0) {
            // With no companies the prompt asks the user to add contacts; otherwise it asks them
            // to choose a company.
            textView_EmptyList.setText(getResources().getString(R.string.Please_Add_Some_Contacts) + ".");
        } else {
            textView_EmptyList.setText(getResources().getString(R.string.Choose_The_Company) + ".");
        }
        //------------- Set the contact list----------------//
        for (Company com : companies) {
            contactListCollection.Companies.add(com.Name);
            List<Contact> contacts = db.getAllContactsByCompanySortedByName(com.ID);
            contactListCollection.ContactsMap.put(com.Name, contacts);
        }
        db.close();

        ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(getActivity(), contactListCollection);
        contactExpandableList.setAdapter(expandableListAdapter);

    }

    // used to pass only the Companies and the Contacts
    class ContactListCollection {
        /**
         * Companies gives the group order, and ContactsMap maps each group's name to its child
         * rows.
         */
        public List<String> Companies = new ArrayList<String>();
        public HashMap<String, List<Contact>> ContactsMap = new HashMap<String, List<Contact>>();

    }

    /**
     * Opens ActivityAddContact with no extras, unlike the edit button, which also passes ACTION
     * and CONTACT_ID.
     */
    public void AddContact_OnClick(View view) {
        Intent intent = new Intent(getActivity(), ActivityAddContact.class);
        startActivity(intent);
    }


    /**
     * Groups are company names and children are Contact objects, both looked up by position in the
     * shared ContactListCollection.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {
        public Context context;
        public ContactListCollection contactListCollection;
        /**
         * A single field reused for every bind; it holds the holder of whichever row getChildView
         * is currently filling.
         */
        ViewHolderItemEditDelete VH;

        public ExpandableListAdapter(Context context, ContactListCollection contactListCollection) {
            this.context = context;
            this.contactListCollection = contactListCollection;
        }


        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Resolves the group position to a company name, then indexes that name's contact
            // list.
            return contactListCollection.ContactsMap.get(contactListCollection.Companies.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions; with hasStableIds returning true, these are the values the
            // expansion-state code stores and restores.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Child views are looked up only when a row is first inflated; recycled rows get them
            // back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_delete_edit_groupview_item, parent, false);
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
            // Stretches the row to at least the list's width.
            VH.Parent_layout.setMinimumWidth(parent.getWidth());


            // Declared final so the click listeners below capture this row's contact.
            final Contact contact = (Contact) getChild(groupPosition, childPosition);

            VH.textView_Item.setText(contact.Name);

            // The listeners are replaced on every bind, so a recycled row always acts on the
            // contact it currently shows.
            VH.button_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.Delete) + " " + contact.Name + " ?")
                            .setCancelable(false)
                            .setPositiveButton(context.getResources().getString(R.string.Delete), new DialogInterface.OnClickListener() {
                                // Deletes by ID, then refreshTheList reloads the data and reopens
                                // the groups that were expanded.
                                public void onClick(final DialogInterface dialog, final int id) {
                                    SCDBHelper db = new SCDBHelper(context);
                                    db.deleteContact(contact.ID);
                                    db.close();
                                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.Contact) + " :" + contact.Name + " " + getResources().getString(R.string.Has_Been_Deleted_Successfully) + ".", Toast.LENGTH_LONG).show();
                                    refreshTheList();
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();

                    // The dialog's buttons can only be fetched after show(), which is why this
                    // styling follows alert.show().
                    final Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    nbutton.setTextColor(context.getResources().getColor(R.color.Alert));
                }
            });

            VH.button_Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityAddContact.class);
                    // ACTION "EDIT" and CONTACT_ID tell ActivityAddContact which contact to load.
                    intent.putExtra("ACTION", "EDIT");
                    intent.putExtra("CONTACT_ID", contact.ID);
                    startActivity(intent);

                }
            });
            VH.Parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogViewContact dialogViewContact = new DialogViewContact();
                    // The contact's ID is passed as the dialog fragment's tag.
                    dialogViewContact.show(getFragmentManager(), String.valueOf(contact.ID));
                }
            });


            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return contactListCollection.ContactsMap == null ?
                    0 : contactListCollection.ContactsMap.get(contactListCollection.Companies.get(groupPosition)).size();

        }

        @Override
        public Object getGroup(int groupPosition) {
            return contactListCollection.Companies.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return contactListCollection.Companies == null ? 0 : contactListCollection.Companies.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new group row is inflated on every call; convertView is not reused.
            final View view = LayoutInflater.from(context).inflate(R.layout.list_item_delete_edit_groupview, parent, false);
            final String company = (String) getGroup(groupPosition);
            final TextView CompanyName = (TextView) view.findViewById(R.id.TextView_Item);
            CompanyName.setText(company);
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

}
