/*
 * Shows the user's contacts grouped under their companies in an expandable list, with an ad banner
 * above it. Each time the fragment resumes, fillTheList reads every company and its contacts from
 * SCDBHelper into a ContactListCollection and hands it to a new ExpandableListAdapter.
 * refreshTheList then re-expands the groups recorded in PreviousExpandedItems. The expand and
 * collapse listeners keep that field current, onSaveInstanceState writes it to the bundle as a
 * semicolon-joined string, and onCreateView reads it back. Rows offer view, edit and delete
 * actions, and a delete writes to the database and rebuilds the whole list.
 */
package com.zalrira.optimizedcalendarlite.Activities;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalrira.optimizedcalendarlite.DBClasses.Company;
import com.zalrira.optimizedcalendarlite.DBClasses.Contact;
import com.zalrira.optimizedcalendarlite.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendarlite.R;
import com.zalrira.optimizedcalendarlite.ZalriRaCalendar.ViewHolderItemEditDelete;
import com.zalrira.optimizedcalendarlite.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentContacts extends Fragment
{
    /**
     * Ids of the expanded groups. Because getGroupId returns the group position, these are
     * positions in the name-sorted company list. The field is replaced wholesale on every expand,
     * collapse and save, and refreshTheList reads it.
     */
    public ArrayList<Long> PreviousExpandedItems;
    public ExpandableListView contactExpandableList;
    /**
     * Kept so fillTheList can reach the empty-list text view after onCreateView has returned.
     */
    View rootView;

    public FragmentContacts()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);

        // We firstly Initiate the AdView
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        // And the ads Request to Load the AdView
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        contactExpandableList = (ExpandableListView) rootView.findViewById(R.id.ContactExpandableList);

        getActivity().setTitle(getResources().getString(R.string.Contacts));

        PreviousExpandedItems = new ArrayList<Long>();

        if (savedInstanceState != null)
        {
            try
            {
                // Restores the ids written by onSaveInstanceState, so "0;2" becomes 0 and 2. A
                // missing key falls back to the empty string, which TextUtils.split turns into an
                // empty array, so nothing is restored.
                String[] result = TextUtils.split(savedInstanceState.getString("ExpandableList_EXPANDEDITEMS", ""), ";");
                for (String step : result)
                {
                    PreviousExpandedItems.add(Long.parseLong(step));
                }
            }
            catch (NullPointerException e)
            {
            }
        }

        // Both listeners re-read the whole expanded set from the view rather than adding or
        // removing the one position, so after each change the field matches what the list shows.
        contactExpandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {
            @Override
            public void onGroupExpand(int groupPosition)
            {
                PreviousExpandedItems = Util.ExpandableListView_getExpandedIds(contactExpandableList);
            }
        });

        contactExpandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
        {
            @Override
            public void onGroupCollapse(int groupPosition)
            {
                PreviousExpandedItems = Util.ExpandableListView_getExpandedIds(contactExpandableList);
            }
        });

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

        refreshTheList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Takes a fresh snapshot from the view instead of relying on the field, then stores it
        // under the same key onCreateView reads; ids [1, 3] are saved as "1;3".
        PreviousExpandedItems = Util.ExpandableListView_getExpandedIds(contactExpandableList);
        if (PreviousExpandedItems != null)
        {
            try
            {
                String PreviousExpandedItems_Array = TextUtils.join(";", PreviousExpandedItems.toArray());
                outState.putString("ExpandableList_EXPANDEDITEMS", PreviousExpandedItems_Array);
            }
            catch (NullPointerException e)
            {
                Log.e("EXList", "Store prefs failed.");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // No menu items are handled here, so every selection falls through to the superclass.
        switch (item.getItemId())
        {
        }
        return super.onOptionsItemSelected(item);
    }

    public void refreshTheList()
    {
        // The order matters. fillTheList installs a new adapter, which starts with every group
        // collapsed, so the remembered ids can only be re-applied afterwards.
        fillTheList();
        Util.ExpandableListView_setExpandedIds(contactExpandableList, PreviousExpandedItems);
    }

    /**
     * Builds a new collection from the database on every call. Contacts are also kept per group
     * position, so companies that share a name each keep their own contacts.
     */
    public void fillTheList()
    {

        // A helper is opened for each call and closed once all rows are read, before the adapter
        // is built.
        SCDBHelper db = new SCDBHelper(getActivity());
        ContactListCollection contactListCollection = new ContactListCollection();

        List<Company> companies = db.getAllCompaniesSortedByName();
        TextView textView_EmptyList = (TextView) rootView.findViewById(R.id.TextView_EmptyList);
        // Once at least one company exists, the text changes from asking for contacts to asking
        // the user to pick a company.
        if (companies.size() == 0)
        {
            textView_EmptyList.setText(getResources().getString(R.string.Please_Add_Some_Contacts) + ".");
        }
        else
        {
            textView_EmptyList.setText(getResources().getString(R.string.Choose_The_Company) + ".");
        }

        // Companies come back sorted by name, and each pass appends to Companies and
        // ContactsByGroup, so group position n refers to the same company in both lists.
        for (Company com : companies)
        {
            contactListCollection.Companies.add(com.Name);

            List<Contact> contacts = db.getAllContactsByCompanySortedByName(com.ID);
            // When names repeat, the name-keyed map keeps only the last company's list. The
            // adapter takes children only from ContactsByGroup, so each group still shows its own
            // contacts.
            contactListCollection.ContactsMap.put(com.Name, contacts);
            contactListCollection.ContactsByGroup.add(contacts);
        }
        db.close();

        ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(getActivity(), contactListCollection);
        contactExpandableList.setAdapter(expandableListAdapter);
    }

    public void AddContact_OnClick(View view)
    {

        SCDBHelper db = new SCDBHelper(getActivity());

        // With 10 stored contacts the add screen opens; with 11 or more the pro-app dialog is
        // shown instead. The helper is closed in both branches before any new screen appears.
        if (db.getContactCount() > 10)
        {
            db.close();
            DialogGetProApp dialog = new DialogGetProApp();
            dialog.show(getFragmentManager(), getResources().getString(R.string.Get_Pro_APP));
        }
        else
        {
            db.close();
            Intent intent = new Intent(getActivity(), ActivityAddContact.class);
            startActivity(intent);
        }

    }

    /**
     * Parallel containers filled by fillTheList. Companies and ContactsByGroup share indexes, and
     * ContactsMap is keyed by company name.
     */
    class ContactListCollection
    {
        public List<String> Companies = new ArrayList<>();
        public HashMap<String, List<Contact>> ContactsMap = new HashMap<>();
        public List<List<Contact>> ContactsByGroup = new ArrayList<>();

        public ContactListCollection()
        {
        }
    }

    /**
     * Reads groups and children from one ContactListCollection snapshot, so a database change
     * shows only after fillTheList builds a new adapter.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter
    {
        public Context context;
        public ContactListCollection contactListCollection;
        /**
         * Holder for the row being bound, reassigned at the start of every getChildView call
         * before it is used.
         */
        ViewHolderItemEditDelete VH;

        public ExpandableListAdapter(Context context, ContactListCollection contactListCollection)
        {
            this.context = context;
            this.contactListCollection = contactListCollection;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            // Finds the contact through this group position.
            return contactListCollection.ContactsByGroup.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            // Child ids are positions within their group, so they are unique only inside one
            // group.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {

            // Recycled rows already carry a holder in their tag, so child views are looked up only
            // when a row is first inflated.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_delete_edit_groupview_item, parent, false);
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

            VH.Parent_layout.setMinimumWidth(parent.getWidth());

            final Contact contact = (Contact) getChild(groupPosition, childPosition);
            VH.textView_Item.setText(contact.Name);

            //Delete Contact Actions
            VH.button_Delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Listeners are set on every bind, so a recycled row acts on the contact it
                    // now shows, captured as the final local. The dialog cannot be dismissed by
                    // back or outside taps, so the user must choose Delete or Cancel.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.Delete) + " " +
                            contact.Name + " ?")
                            .setCancelable(false)
                            .setPositiveButton(context.getResources().getString(R.string.Delete), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    SCDBHelper db = new SCDBHelper(context);
                                    db.deleteContact(contact.ID);
                                    db.close();
                                    Toast.makeText(getActivity().getApplicationContext(),
                                            getResources().getString(R.string.Contact) + " :" + contact.Name + " " +
                                                    getResources().getString(R.string.Has_Been_Deleted_Successfully) + ".",
                                            Toast.LENGTH_LONG).show();

                                    // Rebuilds the adapter from the database and re-expands the
                                    // remembered groups, so the deleted row disappears without
                                    // collapsing the list.
                                    refreshTheList();
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // The button is read after show because an AlertDialog creates its buttons
                    // only when it is shown.
                    Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setTextColor(context.getResources().getColor(R.color.Alert));
                }
            });

            VH.button_Edit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // Opens ActivityAddContact in edit mode, passing the contact's ID as an extra.
                    Intent intent = new Intent(context, ActivityAddContact.class);
                    intent.putExtra("ACTION", "EDIT");
                    intent.putExtra("CONTACT_ID", contact.ID);
                    startActivity(intent);
                }
            });

            VH.Parent_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The contact ID, as text, becomes the dialog's fragment tag.
                    DialogViewContact dialog = new DialogViewContact();
                    dialog.show(getFragmentManager(), String.valueOf(contact.ID));
                }
            });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            // Children are counted from ContactsByGroup at this position, the same list getChild
            // indexes.
            return contactListCollection.ContactsMap == null ? 0 : 
                    contactListCollection.ContactsByGroup.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return contactListCollection.Companies.get(groupPosition);
        }

        @Override
        public int getGroupCount()
        {
            return contactListCollection.Companies == null ? 0 : contactListCollection.Companies.size();
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            // Group ids equal positions and hasStableIds reports true, so these positions are what
            // the expanded-state helpers save and restore.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            // A new header row is inflated on every call, and convertView is not reused for
            // groups.
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_delete_edit_groupview, parent, false);
            String company = (String) getGroup(groupPosition);

            //Initiate The TextView for the Company name
            TextView CompanyName = (TextView) view.findViewById(R.id.TextView_Item);
            CompanyName.setText(company);

            return view;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }

    }
}
