/*
 * Lists every stored company type with a colour strip and name, and lets the user add, edit,
 * delete or view a type, in the same way FragmentCompanies does for companies. onResume calls
 * fillTheList, which loads all types from SCDBHelper, closes the helper, toggles an empty-list
 * prompt and sets a new CompanyTypeAdapter on the list. Each row's delete button asks for
 * confirmation, deletes by ID and refills the list; edit opens ActivityAddCompanyType with
 * ACTION=EDIT and COMPANYTYPE_ID; tapping the row shows DialogViewCompanyType. onCreateView must
 * run before fillTheList because rootView is set there.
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
import com.zalrira.optimizedcalendar.DBClasses.CompanyType;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;
import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.ZalriRaCalendar.ViewHolderItemEditDelete;
import com.zalrira.optimizedcalendar.Util;

import java.util.List;

public class FragmentCompanyType extends Fragment {

    /**
     * Inflated view of this fragment, used to find the list and the empty-list text whenever the
     * list is refilled.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_company_type, container, false);

        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        // A height of 0 hides the ad view without removing it from the layout.
        mAdView.getLayoutParams().height=0;
        getActivity().setTitle(getResources().getString(R.string.Company_Types));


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
        // The list is rebuilt on each resume, so returning from ActivityAddCompanyType shows the
        // saved changes.
        fillTheList();
    }


    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    public void AddCompanyType_OnClick(View view){
        // Starts the add screen with no extras, so it is not in edit mode.
        Intent intent=new Intent(getActivity(),ActivityAddCompanyType.class);
        startActivity(intent);
    }

    public void fillTheList(){
        SCDBHelper db= new SCDBHelper(getActivity());
        // The types are copied into a list before the helper is closed, so the adapter works from
        // that list and not from an open database.
        List<CompanyType> companyTypes=db.getAllCompanyType();
        db.close();
        ListView companyListView= (ListView) rootView.findViewById(R.id.CompanyTypeList);
        TextView textView_EmptyList=(TextView)rootView.findViewById(R.id.TextView_EmptyList);
        // An empty result shows the prompt at 60 dp tall; any non-empty result collapses the
        // prompt to height 0.
        if (companyTypes.size()==0){
            textView_EmptyList.setText(getResources().getString(R.string.Please_Add_Some_Types) + ".");
            textView_EmptyList.getLayoutParams().height= Util.DptoPx(getActivity(),60);
        }
        else
        {
            textView_EmptyList.getLayoutParams().height=0;
        }

        // Each refill creates a new adapter over the newly read list and replaces the previous
        // one.
        CompanyTypeAdapter companyTypeAdapter = new CompanyTypeAdapter(getActivity(),companyTypes);
        companyListView.setAdapter(companyTypeAdapter);


        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    /**
     * Adapter for CompanyType rows using the same row layout and view holder as the company list;
     * position indexes into companyTypeList.
     */
    class CompanyTypeAdapter extends ArrayAdapter<CompanyType> {

        private Context context;
        List<CompanyType> companyTypeList;
        /**
         * Reassigned on each getView call to the holder of the row being bound.
         */
        ViewHolderItemEditDelete VH;

        public CompanyTypeAdapter(Context context,List<CompanyType> companyTypeList)
        {
            super(context,R.layout.list_item_delete_edit_new,companyTypeList);
            this.context=context;
            this.companyTypeList=companyTypeList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Only a new row is inflated and has its views looked up; recycled rows reuse the
            // holder stored in their tag, which avoids repeated findViewById calls.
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

            // Stretches the row's root layout to at least the list's current width.
            VH.Parent_layout.setMinimumWidth(parent.getWidth());

            VH.Color_Line.setBackgroundColor(companyTypeList.get(position).Color);

            VH.textView_Item.setText(companyTypeList.get(position).Name);

            // Bound again on every getView because a recycled row may still carry a listener for a
            // different position.
            VH.button_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Creating dialog box
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Not cancelable, so only the Delete or Cancel buttons close it.
                    builder.setMessage(context.getResources().getString(R.string.Delete) + " " + companyTypeList.get(position).Name + " ?")
                            .setCancelable(false)
                            .setPositiveButton(context.getResources().getString(R.string.Delete), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    SCDBHelper db = new SCDBHelper(getContext());
                                    // Removes the type by its ID and closes the helper before the
                                    // list is refreshed.
                                    db.deleteCompanyType(companyTypeList.get(position).ID);
                                    db.close();

                                    // companyTypeList still contains the removed type here, so its
                                    // name can go into the message before fillTheList reloads the
                                    // list.
                                    Toast.makeText(getActivity().getApplicationContext(),
                                                    getResources().getString(R.string.Company_Type)
                                                    + " :"
                                                    + companyTypeList.get(position).Name + " "
                                                    + getResources().getString(R.string.Has_Been_Deleted_Successfully) + "."
                                            , Toast.LENGTH_LONG).show();

                                    // Reloading from the database removes the deleted row and
                                    // shows the empty prompt if that was the last type.
                                    fillTheList();
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                    // The positive button can only be fetched after show(), so it is recoloured to
                    // the alert colour at this point.
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.Alert));
                }
            });

            VH.button_Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(getContext(),ActivityAddCompanyType.class);
                    // ACTION=EDIT with COMPANYTYPE_ID selects edit mode for this type; the add
                    // button sends neither extra.
                    intent.putExtra("ACTION","EDIT");
                    intent.putExtra("COMPANYTYPE_ID", companyTypeList.get(position).ID);
                    startActivity(intent);
                }
            });

            VH.Parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogViewCompanyType dialog= new DialogViewCompanyType();
                    // Shows the view dialog tagged with the type's ID as a string.
                    dialog.show(getFragmentManager(), String.valueOf( companyTypeList.get(position).ID ));
                }
            });

            return convertView;
        }
    }

}
