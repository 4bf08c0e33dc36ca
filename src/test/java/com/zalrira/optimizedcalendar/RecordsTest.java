/*
 * Drives the main screen the way a user would. A drawer tap picks which list is shown, and the
 * action-bar plus item or a row's Edit button starts a form, rebuilt here from the intent that was
 * started. Confirmation, view, colour-picker and import dialogs are found through their fragment
 * tags and answered with their buttons. Results are checked both in the visible list rows and in
 * the rows read back through SCDBHelper. start sets the shared controller in main, so it must come
 * before select, row, names and back. idle must drain the main looper after any click whose
 * effects are then read.
 */
package com.zalrira.optimizedcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrira.optimizedcalendar.Activities.ActivityAddComapny;
import com.zalrira.optimizedcalendar.Activities.ActivityAddCompanyType;
import com.zalrira.optimizedcalendar.Activities.ActivityAddContact;
import com.zalrira.optimizedcalendar.Activities.ActivityMyMain;
import com.zalrira.optimizedcalendar.DBClasses.CalenderEntity;
import com.zalrira.optimizedcalendar.DBClasses.Company;
import com.zalrira.optimizedcalendar.DBClasses.Contact;
import com.zalrira.optimizedcalendar.DBClasses.Event;
import com.zalrira.optimizedcalendar.DBClasses.SCDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    // ActivityMyMain's action-bar "+" item ids.
    private static final int ADD_COMPANY = 2001, ADD_COMPANY_TYPE = 3001, ADD_CONTACT = 4001;

    /**
     * Controller of the main screen under test; null until start runs.
     */
    private ActivityController<ActivityMyMain> main;
    /**
     * Helper used to seed rows before the screen starts and to read back what the screens saved.
     */
    private final SCDBHelper db = new SCDBHelper(RuntimeEnvironment.getApplication());

    /**
     * Drawer positions used in these tests: 1 shows companies, 2 company types, 3 contacts, 4
     * event types and 5 stages.
     */
    private void start(int drawerPosition) {
        main = Robolectric.buildActivity(ActivityMyMain.class).setup().visible();
        select(drawerPosition);
    }

    private void select(int drawerPosition) {
        ListView drawer = (ListView) main.get().findViewById(R.id.left_drawer);
        // The clicked drawer row is passed as both position and id. Idling afterwards lets the
        // chosen list be swapped in before it is read.
        drawer.performItemClick(drawer.getChildAt(drawerPosition), drawerPosition, drawerPosition);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen the last startActivity asked for, from that very intent. */
    private static <T extends Activity> T next(Class<T> screen) {
        // Fails if the last started activity is not the expected screen. The screen is built from
        // that same intent, so extras such as ACTION reach the form as they would on a device.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** The user comes back to the main screen from a form. */
    private void back() {
        // Pausing and resuming the main screen stands in for returning from a form. The tests
        // expect the lists to show saved changes after this.
        main.pause().resume();
        idle();
    }

    /**
     * Scans only the list's current child views, comparing each row's TextView_Item text exactly.
     * It returns null when no row matches, so callers dereferencing the result fail there.
     */
    private View row(int listId, String name) {
        ViewGroup list = (ViewGroup) main.get().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = (TextView) list.getChildAt(i).findViewById(R.id.TextView_Item);
            if (item != null && name.equals(item.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Joins every child row's TextView_Item text with commas, group and child rows alike. For
     * example, an expanded Acme group with two contacts gives "Acme,Ann,Bob,Beta".
     */
    private String names(int listId) {
        ViewGroup list = (ViewGroup) main.get().findViewById(listId);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(R.id.TextView_Item)).getText());
        }
        return s.toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Works only for views whose background is a ColorDrawable; any other background fails the
     * cast.
     */
    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Reads the message of the most recently shown alert dialog, so it must follow the click that
     * opened that dialog.
     */
    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * typeIndex indexes the order returned by getAllCompanyType. In these tests 0 resolves to
     * Customer and 1 to Partner.
     */
    private long addCompany(String name, int typeIndex, int colour) {
        return db.addCompany(new Company(name, db.getAllCompanyType().get(typeIndex).ID, "", "", "", "", colour));
    }

    private long addContact(String name, long company) {
        return db.addContact(new Contact(name, company, "", "", "", ""));
    }

    @Test
    public void firstStartSeedsTypesAndStagesAndTheirListsShowThem() {
        start(2);
        assertEquals("Customer,Partner", names(R.id.CompanyTypeList));
        // The colour strip of each type row shows the stored type colour.
        View customer = row(R.id.CompanyTypeList, "Customer").findViewById(R.id.Color_Line_List_Item_Delete_Edit);
        assertEquals(0xFF26A69A, colour(customer));
        select(4);
        assertEquals("Call,SMS,Meeting", names(R.id.EventTypeList));
        select(5);
        assertEquals("Initial,Mid,Final,Done", names(R.id.CalenderEntityStageList));
    }

    @Test
    public void emptyListsAskForRows() {
        start(1);
        TextView empty = (TextView) main.get().findViewById(R.id.TextView_EmptyList);
        assertEquals("Please add some companies.", empty.getText().toString());
        // A positive height shows the empty-list message is laid out, not collapsed.
        assertTrue(empty.getLayoutParams().height > 0);
        select(3);
        empty = (TextView) main.get().findViewById(R.id.TextView_EmptyList);
        assertEquals("Please add some contacts.", empty.getText().toString());
    }

    @Test
    public void contactsAreGroupedUnderTheirCompanyAndExpandedGroupsStayOpen() {
        long acme = addCompany("Acme", 0, 0xFF000001);
        addCompany("Beta", 0, 0xFF000002);
        addContact("Bob", acme);
        addContact("Ann", acme);
        start(3);
        // The contacts screen shows its own hint while companies exist, and each company appears
        // as a group.
        assertEquals("Choose the company.", text(main.get(), R.id.TextView_EmptyList));
        assertEquals("Acme,Beta", names(R.id.ContactExpandableList));

        ExpandableListView list = (ExpandableListView) main.get().findViewById(R.id.ContactExpandableList);
        // Clicking group position 0 expands Acme. Its contacts are then listed as Ann, Bob, not in
        // the order they were added.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("Acme,Ann,Bob,Beta", names(R.id.ContactExpandableList));

        // The expanded group must stay open across a pause and resume and across a full recreate
        // of the activity.
        back();
        assertEquals("Acme,Ann,Bob,Beta", names(R.id.ContactExpandableList));
        main.recreate();
        idle();
        assertEquals("Acme,Ann,Bob,Beta", names(R.id.ContactExpandableList));

        // Deleting asks first; the positive button removes the row, shows a toast and refreshes
        // the list in place.
        row(R.id.ContactExpandableList, "Ann").findViewById(R.id.Button_Delete).performClick();
        assertEquals("Delete Ann ?", alertMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Contact :Ann has been deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Acme,Bob,Beta", names(R.id.ContactExpandableList));
    }

    @Test
    public void plusItemAddsCompanyThatTheListShows() {
        start(1);
        shadowOf(main.get()).clickMenuItem(ADD_COMPANY);
        ActivityAddComapny form = next(ActivityAddComapny.class);
        type(form, R.id.EditText_CompanyName, "Acme");
        type(form, R.id.EditText_CompanyPhone, "555");
        click(form, R.id.Button_CompanyAdd);

        assertEquals("Company Acme has been added successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        back();
        assertEquals("Acme", names(R.id.CompanyList));
        Company saved = db.getAllCompanies().get(0);
        assertEquals(db.getAllCompanyType().get(0).ID, saved.Type);
        assertEquals("555", saved.Phone);
    }

    @Test
    public void duplicateNameOrEmptyRequiredFieldAlertsAndSavesNothing() {
        addCompany("Acme", 0, 0xFF000001);
        start(1);
        shadowOf(main.get()).clickMenuItem(ADD_COMPANY);
        ActivityAddComapny form = next(ActivityAddComapny.class);

        // Spaces around an existing name still count as a duplicate, while the alert quotes the
        // name as typed, spaces included.
        type(form, R.id.EditText_CompanyName, " Acme ");
        click(form, R.id.Button_CompanyAdd);
        assertEquals("Company  Acme  Is Already Existed, Please Check Your Input.", alertMessage());

        // A name of blanks counts as empty.
        type(form, R.id.EditText_CompanyName, "  ");
        click(form, R.id.Button_CompanyAdd);
        assertEquals("Please fill all required fields.", alertMessage());

        type(form, R.id.EditText_CompanyName, "Beta");
        Spinner types = (Spinner) form.findViewById(R.id.Spinner_CompanyType);
        // With a valid name, choosing the second-to-last type entry still raises the
        // required-fields alert.
        types.setSelection(types.getCount() - 2);
        idle();
        click(form, R.id.Button_CompanyAdd);
        assertEquals("Please fill all required fields.", alertMessage());

        // Every rejected attempt leaves the form open, and only the seeded company is stored.
        assertFalse(form.isFinishing());
        assertEquals(1, db.getAllCompanies().size());
    }

    @Test
    public void editButtonOpensFilledFormAndSavingUpdatesTheRow() {
        // Index 1 gives Acme the Partner type. The form must show that type, the stored colour and
        // the Done caption of edit mode.
        long id = addCompany("Acme", 1, 0xFF123456);
        addCompany("Beta", 0, 0xFF000002);
        start(1);
        row(R.id.CompanyList, "Acme").findViewById(R.id.Button_Edit).performClick();
        ActivityAddComapny form = next(ActivityAddComapny.class);
        assertEquals("EDIT", form.getIntent().getStringExtra("ACTION"));

        assertEquals("Acme", text(form, R.id.EditText_CompanyName));
        assertEquals("Partner", ((Spinner) form.findViewById(R.id.Spinner_CompanyType)).getSelectedItem());
        assertEquals(0xFF123456, colour(form.findViewById(R.id.TextView_CompanyColor)));
        assertEquals("Done", text(form, R.id.Button_CompanyAdd));

        // Renaming to another company's name is refused, while the company's own unchanged name
        // passes the duplicate check.
        type(form, R.id.EditText_CompanyName, "Beta");
        click(form, R.id.Button_CompanyAdd);
        assertEquals("Company Beta Is Already Existed, Please Check Your Input.", alertMessage());
        assertFalse(form.isFinishing());

        // Its own unchanged name is no duplicate.
        type(form, R.id.EditText_CompanyName, "Acme");
        type(form, R.id.EditText_CompanyPhone, "555");
        click(form, R.id.Button_CompanyAdd);
        assertEquals("Company Acme has been edited successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        Company saved = db.getCompanyByID(id);
        assertEquals("555", saved.Phone);
        // Editing keeps the colour and type and updates the same row rather than adding one, so
        // there are still two companies.
        assertEquals(0xFF123456, saved.Color);
        assertEquals(db.getAllCompanyType().get(1).ID, saved.Type);
        assertEquals(2, db.getAllCompanies().size());
    }

    @Test
    public void deletingCompanyAfterConfirmationTakesItsContactsAndActivities() {
        // Acme owns Ann and an activity with one event, while Beta owns Bob. Deleting Acme must
        // take Acme's contact, activity and event and leave Bob.
        long acme = addCompany("Acme", 0, 0xFF000001);
        long beta = addCompany("Beta", 0, 0xFF000002);
        addContact("Ann", acme);
        addContact("Bob", beta);
        long activity = db.addCalenderEntity(new CalenderEntity("Deal", new Date(), new Date(), acme, 1, "", 0, 0));
        db.addEvent(new Event(1, new Date(), new Date(), activity, 0, "", 1));
        start(1);

        row(R.id.CompanyList, "Acme").findViewById(R.id.Button_Delete).performClick();
        assertEquals("Delete Acme ?", alertMessage());
        // The negative button dismisses the confirmation and leaves both companies listed.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Acme,Beta", names(R.id.CompanyList));

        row(R.id.CompanyList, "Acme").findViewById(R.id.Button_Delete).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Company :Acme has been deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Beta", names(R.id.CompanyList));
        assertNull(db.getCompanyByID(acme));
        assertEquals(1, db.getAllContacts().size());
        assertEquals("Bob", db.getAllContacts().get(0).Name);
        assertNull(db.getCalendarEntityByID(activity));
        assertEquals(0, db.getAllEvents().size());
    }

    @Test
    public void tapOnRowShowsThatRowInItsViewDialog() {
        long acme = addCompany("Acme", 1, 0xFF000001);
        long ann = addContact("Ann", acme);
        start(1);
        // The dialog tag is the row ID as a string. Customer is expected under ID 1, and SMS and
        // Mid under ID 2.
        assertEquals("Partner", viewed(R.id.CompanyList, "Acme", acme, R.id.Spinner_CompanyType));
        select(2);
        assertEquals("Customer", viewed(R.id.CompanyTypeList, "Customer", 1, R.id.TextView_Name));
        select(3);
        ExpandableListView contacts = (ExpandableListView) main.get().findViewById(R.id.ContactExpandableList);
        // The contact group must be expanded first, or Ann's row is not a child view and row
        // returns null.
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        idle();
        assertEquals("Acme", viewed(R.id.ContactExpandableList, "Ann", ann, R.id.Spinner_ContactCompany));
        select(4);
        assertEquals("SMS", viewed(R.id.EventTypeList, "SMS", 2, R.id.TextView_Name));
        select(5);
        assertEquals("Mid", viewed(R.id.CalenderEntityStageList, "Mid", 2, R.id.TextView_Name));
    }

    /** Taps the row, checks the dialog's title and returns the text of one of its fields. */
    private String viewed(int listId, String name, long id, int fieldId) {
        // Tapping the row's parent layout opens the view dialog rather than edit or delete.
        row(listId, name).findViewById(R.id.ParentLayout_List_Item_Delete_Edit).performClick();
        idle();
        // The view dialog is a DialogFragment tagged with the row ID as a string.
        Dialog dialog = ((DialogFragment) main.get().getFragmentManager().findFragmentByTag(String.valueOf(id))).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(name, ((TextView) dialog.findViewById(R.id.TextView_Title)).getText().toString());
        String field = ((TextView) dialog.findViewById(fieldId)).getText().toString();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return field;
    }

    @Test
    public void colourPickedInTheDialogIsSavedWithTheRow() {
        start(2);
        shadowOf(main.get()).clickMenuItem(ADD_COMPANY_TYPE);
        ActivityAddCompanyType form = next(ActivityAddCompanyType.class);
        View swatch = form.findViewById(R.id.TextView_CompanyTypeColor);
        // A new type form starts with 0xFF90A4AE as its swatch colour.
        assertEquals(0xFF90A4AE, colour(swatch));

        // Cancelling the picker keeps the old colour, while confirming palette entry 0 applies
        // 0xFFF44336, which then appears on the new type's list row.
        pickColour(form, R.id.TextView_CompanyTypeColor, 0, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0xFF90A4AE, colour(swatch));
        pickColour(form, R.id.TextView_CompanyTypeColor, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0xFFF44336, colour(swatch));

        type(form, R.id.EditText_CompanyTypeName, "Supplier");
        click(form, R.id.Button_CompanyTypeAdd);
        back();
        assertEquals(0xFFF44336, colour(row(R.id.CompanyTypeList, "Supplier").findViewById(R.id.Color_Line_List_Item_Delete_Edit)));
    }

    /** Opens the picker from the form's swatch, taps a palette colour and presses a button. */
    private static void pickColour(Activity form, int swatchId, int paletteIndex, int button) {
        // The picker's fragment tag is the current colour as a decimal string, so the colour must
        // be read before the swatch is clicked.
        int current = colour(form.findViewById(swatchId));
        click(form, swatchId);
        AlertDialog picker = (AlertDialog) ((DialogFragment) form.getFragmentManager().findFragmentByTag(String.valueOf(current))).getDialog();
        assertEquals(current, colour(picker.findViewById(R.id.TextView_ColorPicker_CurrentColor)));
        ViewGroup palette = (ViewGroup) picker.findViewById(R.id.LinearLayout_ColorPicker_Palette);
        ((ViewGroup) palette.getChildAt(paletteIndex / 5)).getChildAt(paletteIndex % 5).performClick();
        picker.getButton(button).performClick();
        idle();
    }

    @Test
    public void pickingCompanyTypeFillsTheCompanyColour() {
        start(1);
        shadowOf(main.get()).clickMenuItem(ADD_COMPANY);
        ActivityAddComapny form = next(ActivityAddComapny.class);
        View swatch = form.findViewById(R.id.TextView_CompanyColor);
        // A new company form starts with Customer's colour, 0xFF26A69A, matching the first type
        // entry.
        assertEquals(0xFF26A69A, colour(swatch));

        ((Spinner) form.findViewById(R.id.Spinner_CompanyType)).setSelection(1);
        idle();
        assertEquals(0xFFAB47BC, colour(swatch));
        type(form, R.id.EditText_CompanyName, "Acme");
        click(form, R.id.Button_CompanyAdd);
        Company saved = db.getAllCompanies().get(0);
        assertEquals(0xFFAB47BC, saved.Color);
        assertEquals(db.getAllCompanyType().get(1).ID, saved.Type);
    }

    /** The device's contacts provider, answering the queries DialogImportContact makes. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Listing contacts yields Ann Lee (id 1, no phone) and Bob Ray (id 2, has phone).
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor people = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                people.addRow(new Object[]{1, "Ann Lee", 0});
                people.addRow(new Object[]{2, "Bob Ray", 1});
                return people;
            }
            // The per-contact queries put the contact ID in args[0]. Contact 2 gets two phone
            // numbers and one email; every other query returns an empty cursor with the same two
            // columns.
            MatrixCursor data = new MatrixCursor(new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA1});
            if ("2".equals(args[0]) && uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                data.addRow(new Object[]{2, "555 0101"});
                data.addRow(new Object[]{2, "555 0102"});
            } else if ("2".equals(args[0]) && uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
                data.addRow(new Object[]{2, "bob@example.com"});
            }
            return data;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void importContactCopiesTheChosenDeviceContactIntoTheForm() {
        // Registers DeviceContacts under the contacts authority, so the import dialog's queries
        // reach it.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        addCompany("Acme", 0, 0xFF000001);
        start(3);
        shadowOf(main.get()).clickMenuItem(ADD_CONTACT);
        ActivityAddContact form = next(ActivityAddContact.class);
        click(form, R.id.Button_ImportContact);

        // The import dialog is found under the fixed tag "Imported Contact".
        AlertDialog dialog = (AlertDialog) ((DialogFragment) form.getFragmentManager().findFragmentByTag("Imported Contact")).getDialog();
        Spinner people = (Spinner) dialog.findViewById(R.id.Spinner_Imported_Contact);
        assertEquals(2, people.getCount());
        // Choosing Bob Ray (index 1) loads his two numbers. Choosing index 1 of those picks 555
        // 0102, and confirming copies name, that number and his email into the form.
        people.setSelection(1);
        idle();
        Spinner phones = (Spinner) dialog.findViewById(R.id.Spinner_Imported_Phone_Number);
        assertEquals(2, phones.getCount());
        phones.setSelection(1);
        idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Bob Ray", text(form, R.id.EditText_ContactName));
        assertEquals("555 0102", text(form, R.id.EditText_ContactPhone));
        assertEquals("bob@example.com", text(form, R.id.EditText_ContactEmail));

        // The new contact is saved under Acme. After returning, expanding Acme's group shows Bob
        // Ray beneath it.
        click(form, R.id.Button_ContactAdd);
        assertEquals("Contact Bob Ray has been added successfully.", ShadowToast.getTextOfLatestToast());
        back();
        ExpandableListView list = (ExpandableListView) main.get().findViewById(R.id.ContactExpandableList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("Acme,Bob Ray", names(R.id.ContactExpandableList));
    }
}
