/*
 * Shows every stored company as a list row with a colour strip, a name, an edit button and a
 * delete button, and offers a way to open the add screen. onResume calls fillTheList, which reads
 * all companies from SCDBHelper, shows or collapses an empty-list message and attaches a fresh
 * CompanyAdapter. The adapter builds or recycles each row and wires three actions: delete (after a
 * confirmation dialog, then a list refill), edit (opens ActivityAddComapny in edit mode with the
 * company's ID) and a row tap (opens DialogViewCompany). fillTheList depends on rootView, so
 * onCreateView must have run first.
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
import com.zalrira.optimizedcalendar.DBClasses.Company;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ViewHolderItemEditDelete;
import com.zalrira.optimizedcalendar.Util;

import java.util.List;

public class FragmentCompanies extends Fragment {

    /**
     * Set in onCreateView and read by fillTheList and the delete handler to look up the list and
     * the empty-message view.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_companies, container, false);
        // Setting the ad view's height to 0 collapses it so it takes no space in this screen.
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        mAdView.getLayoutParams().height = 0;
        getActivity().setTitle(getResources().getString(R.string.Companies));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Refilling on every resume makes companies added, edited or deleted in another activity
        // show up when the user comes back here.
        fillTheList();
    }


    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    public void AddCompany_OnClick(View view){

        // No extras are passed, which separates adding a company from the edit path in the
        // adapter, where ACTION is set to EDIT.
        Intent intent=new Intent(getActivity(),ActivityAddComapny.class);
        startActivity(intent);
    }

    public void fillTheList(){
        // Opens a helper each time and loads the full company list; the whole list is rebuilt
        // rather than updated row by row.
        SCDBHelper db= new SCDBHelper(getActivity());

        List<Company> companies= db.getAllCompanies();

        TextView textView_EmptyList=(TextView)rootView.findViewById(R.id.TextView_EmptyList);
        // With no companies the prompt text is shown at 60 dp height; otherwise its height is set
        // to 0 so the list sits directly under the layout above it.
        if (companies.size()==0){
            textView_EmptyList.setText(getResources().getString(R.string.Please_Add_Some_Companies) + ".");
            textView_EmptyList.getLayoutParams().height= Util.DptoPx(getActivity(), 60);
        }
        else
        {
            textView_EmptyList.getLayoutParams().height=0;
        }

        ListView companyListView= (ListView) rootView.findViewById(R.id.CompanyList);
        // A new adapter over the freshly read list replaces the old one, so rows always reflect
        // the database at the time of this call.
        CompanyAdapter companyAdapter = new CompanyAdapter(getActivity(), companies);
        companyListView.setAdapter(companyAdapter);

        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Binds Company objects to the shared list_item_delete_edit_new row layout; companyList is the
     * same list passed to the ArrayAdapter base, and position indexes into it.
     */
    class CompanyAdapter extends ArrayAdapter<Company>{

        private Context context;
        List<Company> companyList;
        /**
         * Holds the view holder of the row currently being bound; it is reassigned on each getView
         * call.
         */
        ViewHolderItemEditDelete VH;


        public CompanyAdapter(Context context,List<Company> companies)
        {
            super(context,R.layout.list_item_delete_edit_new,companies);
            this.context=context;
            this.companyList=companies;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated and its child views are looked up once, then kept in the view
            // tag; a recycled row takes the holder back from its tag instead.
            if (convertView==null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_delete_edit_new, parent, false);

                RelativeLayout parent_Layout = (RelativeLayout) convertView.findViewById(R.id.ParentLayout_List_Item_Delete_Edit);
                TextView Color_Line = (TextView) convertView.findViewById(R.id.Color_Line_List_Item_Delete_Edit);
                TextView textView_Item = (TextView) convertView.findViewById(R.id.TextView_Item);
                TextView textView_SupItem = (TextView) convertView.findViewById(R.id.TextView_SupItem);
                Button button_Delete = (Button) convertView.findViewById(R.id.Button_Delete);
                Button button_Edit = (Button) convertView.findViewById(R.id.Button_Edit);


                VH = new ViewHolderItemEditDelete(parent_Layout,
                                                    Color_Line,
                                                    textView_Item,
                                                    textView_SupItem,
                                                    button_Edit,
                                                    button_Delete);

                convertView.setTag(VH);
            }
            else{
                VH=(ViewHolderItemEditDelete)convertView.getTag();
            }

            // Makes the row's root layout at least as wide as the ListView.
            VH.Parent_layout.setMinimumWidth(parent.getWidth());

            VH.Color_Line.setBackgroundColor(companyList.get(position).Color);
            VH.textView_Item.setText(companyList.get(position).Name);

            // Listeners are set again on every bind because a recycled row may still carry
            // listeners for another position.
            VH.button_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The dialog cannot be dismissed by back or outside taps, so the user must
                    // pick Delete or Cancel.
                    builder.setMessage(context.getResources().getString(R.string.Delete) + " " + companyList.get(position).Name + " ?")
                            .setCancelable(false)
                            .setPositiveButton(context.getResources().getString(R.string.Delete), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    SCDBHelper db = new SCDBHelper(getContext());
                                    // Deletes by the company's ID and closes this helper straight
                                    // away.
                                    db.deleteCompany(companyList.get(position).ID);
                                    db.close();

                                    // The name is read from companyList, which still holds the
                                    // deleted company until fillTheList below rebuilds the list
                                    // from the database.
                                    Toast.makeText(getActivity().getApplicationContext(),
                                                       getResources().getString(R.string.Company)
                                                       + " :"
                                                       + companyList.get(position).Name + " "
                                                       + getResources().getString(R.string.Has_Been_Deleted_Successfully) + "."
                                            , Toast.LENGTH_LONG).show();
                                    fillTheList();
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    //Creating dialog box
                    AlertDialog alert = builder.create();
                    alert.show();
                    // Dialog buttons exist only once the dialog is shown, so the positive button
                    // is recoloured after show().
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.Alert));

                }
            });

            VH.button_Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(getContext(),ActivityAddComapny.class);
                    // ACTION set to EDIT together with COMPANY_ID tells ActivityAddComapny which
                    // company to load; the add path sends neither.
                    intent.putExtra("ACTION","EDIT");
                    intent.putExtra("COMPANY_ID",companyList.get(position).ID);
                    startActivity(intent);
                }
            });

            VH.Parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogViewCompany dialog= new DialogViewCompany();
                    // The company's ID, as a string, is used as the fragment tag for the dialog.
                    dialog.show(getFragmentManager(), String.valueOf( companyList.get(position).ID));
                }
            });

            return convertView;
        }
    }

}
