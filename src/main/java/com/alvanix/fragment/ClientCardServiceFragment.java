/*
 * Shows and edits one client treatment: its date, free-text note, attached services, purchased
 * products in four categories, and a hair color diagnosis with recommendations. onCreate reads the
 * treatment, the product catalog and the client's saved products into four category lists that
 * carry selection flags and counts. onCreateView inflates the screen once from that state and
 * leaves it read-only, locked or editable. Full-screen popups for products, services and the
 * diagnosis change those shared lists and fields in place, and diagnosis picks go into the object
 * returned by KleurSelectie.getKleurSelectie(), which setcolorDiagnosis copies into the
 * Kleurdiagnose fields. generateFinalList saves an existing treatment and AddNewService inserts a
 * new one, both through contactDB, so onCreate must have run before either.
 */
package com.alvanix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alvanix.AlvaNixSystem;
import com.alvanix.R;
import com.alvanix.adapter.ChangeOptionServicePopupAdapter;
import com.alvanix.adapter.ProductPopupAdapter;
import com.alvanix.adapter.ServicePopupAdapter;
import com.alvanix.db.product.kleurdiagnosis.ImageArray;
import com.alvanix.db.product.kleurdiagnosis.KleurSelectie;
import com.alvanix.db.product.kleurdiagnosis.Result;
import com.alvanix.model.ClientProducts;
import com.alvanix.model.ClientServices;
import com.alvanix.model.PersonTreatment;
import com.alvanix.model.Product;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class ClientCardServiceFragment extends BaseFragment {

    /**
     * Id of the selector tile tapped last, as a decimal string. done() parses it and turns it into
     * a natural color number, a grey percentage or a wish color, depending on the current tab and
     * type.
     */
    String Choice;
    Button btnColorDiagnosis;
    ToggleButton tb_step1gekleurd;
    ToggleButton tb_step2gekleurd;
    ToggleButton tb_step1warm;
    ToggleButton tb_step2warm;
    ToggleButton tb_step3permtbn;
    /**
     * Tap targets in the diagnosis popup. The matching set...Img method empties each one and
     * refills it with exactly one image and one caption, so it always shows only the latest pick.
     */
    FrameLayout step1Color, step2Color, step3Wens, step1Grey, step2Grey;
    TextView tv_step1warmgrijslbl;
    TextView tv_step2warmgrijslbl;
    TextView tv_step3gekleurdlbl;
    TableLayout tbResults, tbResultsClient;
    TextView tvRecommandation;
    int textSize;

    TextView serviceDate, services, tvFinishing, tvShampoo, tvConditioner, tvStyling;
    TextView tvClientProductsPurchased;
    LinearLayout llServiceDate;
    /**
     * Fixed set of the four product categories. Category.valueOf(product.getCategory()) routes
     * each catalog product to its list. A category spelled differently from a constant makes
     * valueOf throw IllegalArgumentException, which onCreate swallows, so that product appears in
     * no list.
     */
    private static enum Category {
        Shampoo, Conditioner, Styling, Finishing
    }

    ;

    /**
     * Rebuilt on every product popup. It gets the live category list, so edits it makes to the
     * list objects happen in place.
     */
    private ProductPopupAdapter popupadapter;
    private ServicePopupAdapter serviceadapter;
    /**
     * Shared by the product, service and diagnosis popups. It holds only the popup opened last,
     * and every Back/Use handler dismisses whatever it currently holds.
     */
    private PopupWindow pwindo;
    ListView lvProductPopup;
    EditText note;
    TableLayout tbShampoo, tbConditioner, tbStyling, tbFinishing;
    /**
     * Treatment row loaded in onCreate when treatment_ID is not -1. onCreateView takes the stored
     * note and the stored date from this field, not from the local copy it loads for the
     * diagnosis.
     */
    PersonTreatment pt;
    String ClientID;
    /**
     * -1 marks a treatment with no database row yet. AddNewService replaces it with the id
     * returned by the insert, and saveNewService lets a caller set it.
     */
    int treatment_ID;
    int mCurrentPage;


    /**
     * Catalog from productDB. Section rows (isSection true) only name a category; every other row
     * is a product that can be picked.
     */
    private ArrayList<Product> productList;
    Product product;
    /**
     * Comes from the fragment arguments. When it is empty, onCreate does not match saved products
     * and onCreateView ends in cancelChangeStatus.
     */
    private ArrayList<Integer> clientServiceTreatmentIds = new ArrayList<Integer>();
    /**
     * Products already linked to this client and treatment. onCreate compares their ids with the
     * catalog to preset the selection flags.
     */
    private ArrayList<ClientProducts> clientProductList = null;
    private ArrayList<String> PRODUCTS = new ArrayList<String>();
    /**
     * Four lists, one per category, each holding every catalog product of that category with a
     * selection flag. The popups edit the flags in place, AddSubProductlistItem draws the selected
     * ones, and generateFinalList and AddNewService collect the ids of the selected ones for
     * saving.
     */
    private ArrayList<ClientProducts> SHAMPOO = new ArrayList<ClientProducts>();
    private ArrayList<ClientProducts> CONDITIONER = new ArrayList<ClientProducts>();
    private ArrayList<ClientProducts> STYLING = new ArrayList<ClientProducts>();
    private ArrayList<ClientProducts> FINISHING = new ArrayList<ClientProducts>();


    ArrayList<ClientServices> srvs = new ArrayList<ClientServices>();

    /**
     * Every treatment type from contactDB, with isIsused marking those attached to this treatment.
     * The service popup replaces and edits it, and updatesuervices writes the used ones back.
     */
    ArrayList<ClientServices> servicesused = new ArrayList<ClientServices>();
    /**
     * Start date of the date picker and holder of its result. It starts at the moment the fragment
     * object was created, and only onDateSet changes it.
     */
    protected Calendar myCalendar = Calendar.getInstance();
    /**
     * Milliseconds parsed from the date text on screen just before each save; 0 when that text
     * cannot be parsed.
     */
    long dbDate;
    /**
     * Diagnosis values last copied in by setcolorDiagnosis. generateFinalList and addServiceOnly
     * write them as strings into the treatment record, so a diagnosis made in the popup reaches
     * the database only after setcolorDiagnosis has run.
     */
    boolean KleurdiagnoseAanzetWarm = false;
    boolean KleurdiagnoseLengtenEnPuntenWarm = false;
    boolean KleurdiagnoseAanzetGekleurd = false;
    boolean KleurdiagnoseLengtenEnPuntenGekleurd = false;
    boolean KleurdiagnoseWenskleurPermanent = false;
    String KleurdiagnoseWenskleur = "";
    int KleurdiagnoseAanzet;
    int KleurdiagnoseLengtenEnPunten;
    int KleurdiagnoseAanzetWitGrijsPercentage;
    int KleurdiagnoseLengtenEnPuntenWitGrijsPercentage;
    /**
     * True while the service list shows ChangeOptionServicePopupAdapter. Item clicks open the
     * add/edit form only in this mode.
     */
    boolean isonchange = false;


    /**
     * Number of selected products in each category. onCreate sets them from the saved products,
     * and the product popup's Use button recounts its own category. A count of zero shows the
     * no-products hint; any other count hides the add link, because the table rows already show
     * the products.
     */
    private int shampooCount = 0;
    private int conditionerCount = 0;
    private int stylingCount = 0;
    private int finishingCount = 0;
    /**
     * Sum of the four counts, taken once in onCreateView for the purchased-products label.
     */
    private int sum = 0;

    View v;
    String clientProductid;
    String title;
    String category;
    String[] TID;
    String temp;
    String tempProductID;
    String service_Date;

    boolean isSelected = false;
    boolean isSection = false;
    String definition = "";

    String colour_Diagnosis_Wish = "";
    String color_Diagnosis_Roots = "";
    String color_Diagnosis_Lengths_And_Ends = "";
    String color_Diagnosis_Roots_White_Grey_Percentage = "";
    String color_Diagnosis_Lengths_And_Ends_White_Grey_Percentage = "";

    boolean color_Diagnosis_Roots_Warm = false;
    boolean color_Diagnosis_Lengths_And_Ends_Warm = false;
    boolean color_Diagnosis_Roots_Colored = false;
    boolean color_Diagnosis_Lengths_And_Ends_Colored = false;
    boolean color_Diagnosis_Wish_Permanent = false;

    /**
     * Last array from KleurSelectie.getResult. It stays null until a diagnosis has been computed,
     * and the service popup then shows the blank prompt instead of results.
     */
    Result[] dialogresults;

    int height;

    PopupWindow paddnewservicewindo;
    PopupWindow mpopup;
    LinearLayout ll_selectorContainer;; // Layout voor de selector
    ScrollView scrollViewSelector;

    /**
     * Selector kinds passed to showPopupSelector and checked in done(). tab chooses what a pick
     * changes: 0 the haar values, 1 the lp values, any other value the wish color (the diagnosis
     * click handler uses 2).
     */
    int typeColor = 1;
    int typeGreyscale = 2;
    int typeWenskleur = 3;
    int type = -1;
    int tab = -1;
    /**
     * Index from 0 to 2 of the grey image last shown for each part. The colored toggles redraw the
     * grey frame from it when they switch on.
     */
    int step1GreyImage = 0;
    int step2GreyImage = 0;
    boolean start = true;

    KleurSelectie dialogselection = KleurSelectie.getKleurSelectie();
    /**
     * Reused for every save. All of its keys are written again before each insert or update, so no
     * value from an earlier save survives.
     */
    HashMap<String, String> queryValuesForPersonTreatmentTable = new HashMap<String, String>();
    /**
     * True when at least one attached service has isShowDiagnosis set. It decides whether the
     * diagnosis button and the recommendation block are active.
     */
    boolean isshowdignos = false;
    Date sDate;

    boolean isEditable = false;

    /**
     * True when the fragment opens with treatment_ID -1. addServiceOnly then writes default
     * diagnosis values and clears this flag.
     */
    boolean isnew = false;
    View layout;
    /**
     * Single handler for the taps on the main screen. The four product links each pass their
     * category name together with the live list for that category.
     */
    View.OnClickListener myClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_ServiceDate:
                    // Opens on myCalendar. Once a date has been picked, reopening shows that date;
                    // before that, it shows the day the fragment was created.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, date, myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                    break;
                case R.id.tv_Servicesvalues:
                    initiateServicePopupWindow();
                    break;
                case R.id.btnNotesColorDiagnosis:
                    initColorDiagnosisPopupWindow();
                    break;
                case R.id.tvAddShampooProduct:
                    initiatePopupWindow("Shampoo", SHAMPOO);
                    break;
                case R.id.tvAddConditioneProduct:
                    initiatePopupWindow("Conditioner", CONDITIONER);
                    break;
                case R.id.tvAddStylingProduct:
                    initiatePopupWindow("Styling", STYLING);
                    break;
                case R.id.tvAddFinishingProduct:
                    initiatePopupWindow("Finishing", FINISHING);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Sets year, month and day only, so the time of day from Calendar.getInstance() stays.
     * updateLabel then shows the result as dd-MM-yyyy.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };
    /**
     * Single handler for every control in the diagnosis popup. Image frames set type and tab and
     * then open the selector; toggles rebuild the result list; Back and Use close the popup.
     */
    View.OnClickListener diagnosisclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.step1img1:
                    type = typeColor;
                    tab = 0;
                    showPopupSelector(type);
                    break;
                case R.id.step1warmtbn:
                case R.id.step2warmtbn:
                case R.id.step3permtbn:
                    // The warm and permanent toggles change nothing but the recommendation, so the
                    // handler only rebuilds the result list, and MakeResultList reads their
                    // checked states again.
                    MakeResultList();
                    break;
                case R.id.step1gekleurdtbn:
                    step1GekleurdToggle();
                    break;
                case R.id.step1wgperc:
                    type = typeGreyscale;
                    tab = 0;
                    showPopupSelector(type);
                    break;
                case R.id.step2img1:
                    type = typeColor;
                    tab = 1;
                    showPopupSelector(type);
                    break;
                case R.id.step2gekleurdtbn:
                    step2GekleurdToggle();
                    break;
                case R.id.step2wgperc:
                    type = typeGreyscale;
                    tab = 1;
                    showPopupSelector(type);
                    break;
                case R.id.step3img1:
                    type = typeWenskleur;
                    tab = 2;
                    showPopupSelector(type);
                    break;
                // Closes without calling setcolorDiagnosis, so the Kleurdiagnose fields keep their
                // old values. Values already picked in the selector stay in the KleurSelectie
                // object, because done() wrote them there directly.
                case R.id.btnBack:
                    pwindo.dismiss();
                    break;
                // Copies the five toggle states into the selection, computes the results, and
                // shows them on the main screen. setcolorDiagnosis also copies the selection into
                // the fields that the save methods write.
                case R.id.btnAgree:
                    dialogselection = KleurSelectie.getKleurSelectie();
                    dialogselection.sethaarGekleurd(tb_step1gekleurd.isChecked());
                    dialogselection.sethaarWarmeTint(tb_step1warm.isChecked());
                    dialogselection.setlpGekleurd(tb_step2gekleurd.isChecked());
                    dialogselection.setlpWarmeTint(tb_step2warm.isChecked());
                    dialogselection.setwensPerm(tb_step3permtbn.isChecked());
                    dialogresults = KleurSelectie.getResult(mActivity);
                    tvRecommandation.setVisibility(View.VISIBLE);
                    tbResultsClient.setVisibility(View.VISIBLE);
                    setcolorDiagnosis(dialogresults, dialogselection);
                    pwindo.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the data that onCreateView draws. It has to run before onCreateView, because the
     * category lists, their selection flags and the counts all come from here.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getArguments();
        mCurrentPage = data.getInt("current_page", 0);
        clientServiceTreatmentIds = data.getIntegerArrayList("treatmentList");
        ClientID = data.getString("ClientId");
        isEditable = data.getBoolean("isEditable");

        // The "treatment" argument must be a numeric string. Integer.parseInt throws
        // NumberFormatException when it is missing or not a number, and -1 means a new treatment.
        treatment_ID = Integer.parseInt(data.getString("treatment"));
        clientProductList = new ArrayList<ClientProducts>();
        if (treatment_ID != -1) {
            pt = new PersonTreatment();
            pt = ((AlvaNixSystem) mActivity.getApplication()).contactDB.getTreatment(ClientID, String.valueOf(treatment_ID));
            isnew = false;
        } else
            isnew = true;
        // Queried even for -1. A new treatment then gets whatever rows contactDB returns for that
        // id.
        clientProductList = ((AlvaNixSystem) mActivity.getApplication()).contactDB.getClientSelectedProducts(ClientID, "" + treatment_ID);
        // Loaded only when no catalog is held yet. The loop below still appends to PRODUCTS and to
        // the category lists on every call.
        if (productList == null) {
            productList = ((AlvaNixSystem) mActivity.getApplication()).productDB.getProductInfoForClient();
        }
        // Reset before counting, so the counts reflect only the matches found in the loop below.
        shampooCount = 0;
        conditionerCount = 0;
        stylingCount = 0;
        finishingCount = 0;
        // Each catalog row is either a section, whose category name goes to PRODUCTS, or a
        // product, which is appended unselected to its category list. After that, the row's id is
        // compared against the client's saved products.
        for (int i = 0; i < productList.size(); i++) {
            product = productList.get(i);
            if (product.isSection()) {
                PRODUCTS.add(product.getCategory());
            } else {
                clientProductid = product.getProductid();
                title = product.getTitle();
                category = product.getCategory();
                isSelected = false;
                // A category that is not one of the four constants makes valueOf throw. The catch
                // drops that product without a message.
                try {
                    Category category1 = Category.valueOf(category);
                    switch (category1) {
                        case Shampoo:
                            SHAMPOO.add(new ClientProducts(clientProductid, title, category, false, false));
                            break;
                        case Conditioner:
                            CONDITIONER.add(new ClientProducts(clientProductid, title, category, false, false));
                            break;
                        case Styling:
                            STYLING.add(new ClientProducts(clientProductid, title, category, false, false));
                            break;
                        case Finishing:
                            FINISHING.add(new ClientProducts(clientProductid, title, category, false, false));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                }
            }
            clientProductid = product.getProductid();
            // Matching runs only when the treatment id list from the arguments is not empty.
            // Otherwise every product stays unselected and every count stays 0.
            if (clientServiceTreatmentIds.size() > 0) {
                // For each saved product whose id equals this catalog id, the entry with the same
                // id in the category list is flagged and the count goes up. Example: catalog
                // shampoo "p7" saved once gives one flagged SHAMPOO entry and shampooCount 1. If
                // the same id is saved twice, the count becomes 2 while only one entry is flagged.
                for (int j = 0; j < clientProductList.size(); j++) {
                    ClientProducts clientselectedproduct = clientProductList.get(j);
                    tempProductID = clientselectedproduct.getClientProductid();
                    if (tempProductID.equals(clientProductid)) {
                        title = product.getTitle();
                        category = product.getCategory();
                        isSelected = true;
                        try {
                            Category category1 = Category.valueOf(category);
                            switch (category1) {
                                case Shampoo:
                                    for (int k = 0; k < SHAMPOO.size(); k++) {
                                        ClientProducts shampoo = SHAMPOO.get(k);
                                        if (shampoo.getClientProductid().equals(tempProductID)) {
                                            shampoo.setSelected(true);
                                            shampooCount++;
                                        }
                                    }
                                    break;
                                case Conditioner:
                                    for (int k = 0; k < CONDITIONER.size(); k++) {
                                        ClientProducts conditioner = CONDITIONER.get(k);
                                        if (conditioner.getClientProductid().equals(tempProductID)) {
                                            conditioner.setSelected(true);
                                            conditionerCount++;
                                        }
                                    }
                                    break;
                                case Styling:
                                    for (int k = 0; k < STYLING.size(); k++) {
                                        ClientProducts styling = STYLING.get(k);
                                        if (styling.getClientProductid().equals(tempProductID)) {
                                            styling.setSelected(true);
                                            stylingCount++;
                                        }
                                    }
                                    break;
                                case Finishing:
                                    for (int k = 0; k < FINISHING.size(); k++) {
                                        ClientProducts finishing = FINISHING.get(k);
                                        if (finishing.getClientProductid().equals(tempProductID)) {
                                            finishing.setSelected(true);
                                            finishingCount++;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout on the first call only and caches it in v. On later calls the else
     * branch detaches the cached view from its old parent and returns it, so none of the setup
     * below runs again.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (v == null) {
            v = inflater.inflate(R.layout.add_newclient_note, container, false);
            note = (EditText) v.findViewById(R.id.etNotes);
            btnColorDiagnosis = (Button) v.findViewById(R.id.btnNotesColorDiagnosis);
            serviceDate = (TextView) v.findViewById(R.id.tv_ServiceDate);
            services = (TextView) v.findViewById(R.id.tv_Servicesvalues);
            tvClientProductsPurchased = (TextView) v.findViewById(R.id.tvClientProductsPurchased);

            tvShampoo = (TextView) v.findViewById(R.id.tvAddShampooProduct);
            tvConditioner = (TextView) v.findViewById(R.id.tvAddConditioneProduct);
            tvStyling = (TextView) v.findViewById(R.id.tvAddStylingProduct);
            tvFinishing = (TextView) v.findViewById(R.id.tvAddFinishingProduct);
            tbResultsClient = (TableLayout) v.findViewById(R.id.tbClientResults);
            tvRecommandation = (TextView) v.findViewById(R.id.tvClientRecommended);
            llServiceDate = (LinearLayout) v.findViewById(R.id.llServiceDate);

            tbShampoo = (TableLayout) v.findViewById(R.id.tbShampoo);
            tbConditioner = (TableLayout) v.findViewById(R.id.tbConditione);
            tbStyling = (TableLayout) v.findViewById(R.id.tbStyling);
            tbFinishing = (TableLayout) v.findViewById(R.id.tbFinishing);
            // Starts with today's date. For an existing treatment the stored date replaces it
            // further down.
            serviceDate.setText(getSimpleDateFormate(getDBDateFormate()));
            // Uses the counts computed in onCreate. The label is not updated again until
            // generateFinalList or AddNewService runs.
            sum = shampooCount + conditionerCount + stylingCount + finishingCount;
            tvClientProductsPurchased.setText(mContext.getResources().getString(R.string.products_purchased) + " (" + (sum) + ")");
            tvShampoo.setOnClickListener(myClickHandler);
            tvConditioner.setOnClickListener(myClickHandler);
            tvStyling.setOnClickListener(myClickHandler);
            tvFinishing.setOnClickListener(myClickHandler);
            serviceDate.setOnClickListener(myClickHandler);
            services.setOnClickListener(myClickHandler);
            btnColorDiagnosis.setOnClickListener(myClickHandler);

            // Ids of the service types attached to this treatment, and the full list of service
            // types. The full list becomes servicesused, which the popups and the save methods
            // share.
            ArrayList<String> selectedservices = ((AlvaNixSystem) mActivity.getApplication()).contactDB.getTreatmentServices(String.valueOf(treatment_ID));
            servicesused = ((AlvaNixSystem) mActivity.getApplication()).contactDB.getallTreatmentType();


            StringBuilder str = new StringBuilder();
            isshowdignos = false;
            // Disabled at first. It is enabled only when a selected service asks for a diagnosis.
            btnColorDiagnosis.setEnabled(false);
            
            if (treatment_ID != -1) {
                // Compares every service with every attached id, ignoring case. A match is marked
                // used and its name is added with a trailing comma. Example: attached "Cut" and
                // "Color" give the label "Cut,Color,".
                if (selectedservices.size() > 0 && servicesused.size() > 0 && treatment_ID != -1) {
                    for (int i = 0; i < servicesused.size(); i++) {
                        for (int j = 0; j < selectedservices.size(); j++) {
                            if (servicesused.get(i).getServiceid().equalsIgnoreCase(selectedservices.get(j))) {
                                ClientServices service = servicesused.get(i);
                                service.setIsused(true);
                                servicesused.set(i, service);
                                str.append(service.getServicename());
                                str.append(",");
                                if (service.isShowDiagnosis()) {
                                    isshowdignos = true;
                                }
                            }
                        }
                    }
                    services.setText(str);
                    // When a diagnosis is needed, the stored values are loaded into the shared
                    // KleurSelectie. The numeric ones are stored as strings, and Integer.parseInt
                    // throws NumberFormatException on any that is not a number.
                    if (isshowdignos) {
                        btnColorDiagnosis.setEnabled(true);
                        btnColorDiagnosis.setBackgroundColor(mActivity.getResources().getColor(R.color.black));

                        PersonTreatment pt = ((AlvaNixSystem) mActivity.getApplication()).contactDB.getTreatment(ClientID, String.valueOf(treatment_ID));

                        dialogselection = KleurSelectie.getKleurSelectie();
                        dialogselection.setlpKleur(Integer.parseInt(pt.getKleurdiagnoseLengtenEnPunten()));
                        dialogselection.setlpGekleurd(pt.getKleurdiagnoseLengtenEnPuntenGekleurd());
                        dialogselection.setlpWarmeTint(pt.getKleurdiagnoseLengtenEnPuntenWarm());
                        dialogselection.setlpWitGrijsPercentage(Integer.parseInt(pt.getKleurdiagnoseLengtenEnPuntenWitGrijsPercentage()));

                        dialogselection.setwensKleur(pt.getKleurdiagnoseWenskleur());
                        dialogselection.setwensPerm(pt.getKleurdiagnoseWenskleurPermanent());

                        dialogselection.sethaarKleur(Integer.parseInt(pt.getKleurdiagnoseAanzet()));
                        dialogselection.sethaarGekleurd(pt.getKleurdiagnoseAanzetGekleurd());
                        dialogselection.sethaarWarmeTint(pt.getKleurdiagnoseAanzetWarm());
                        dialogselection.sethaarWitGrijsPercentage(Integer.parseInt(pt.getKleurdiagnoseAanzetWitGrijsPercentage()));

                        // Computes results from the loaded selection and shows them.
                        // setcolorDiagnosis also copies that selection into the Kleurdiagnose
                        // fields, so saving without opening the popup keeps the stored diagnosis.
                        dialogresults = KleurSelectie.getResult(mActivity);
                        tvRecommandation.setVisibility(View.VISIBLE);
                        tbResultsClient.setVisibility(View.VISIBLE);
                        setcolorDiagnosis(dialogresults, dialogselection);
                    } else {
                        // Even with the diagnosis hidden, results are computed and
                        // setcolorDiagnosis copies whatever KleurSelectie currently holds into the
                        // Kleurdiagnose fields that are saved later.
                        dialogresults = KleurSelectie.getResult(mActivity);
                        setcolorDiagnosis(dialogresults, dialogselection);
                        btnColorDiagnosis.setEnabled(false);
                        btnColorDiagnosis.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_color));
                        tvRecommandation.setVisibility(View.GONE);
                        tbResultsClient.setVisibility(View.GONE);
                    }
                } else {
                    services.setText(getResources().getString(R.string.eg_wash_cut_coloring));
                    btnColorDiagnosis.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_color));
                    btnColorDiagnosis.setEnabled(false);
                    tvRecommandation.setVisibility(View.GONE);
                    tbResultsClient.setVisibility(View.GONE);
                }
                // Reads this.pt, the row loaded in onCreate. The stored date is a millisecond
                // count kept as a string, which Long.parseLong needs to be numeric.
                note.setText(this.pt.getOmschrijving());
                serviceDate.setText(getSimpleDateFormate(Long.parseLong(this.pt.getDatum())));
            } else {
                services.setText(getResources().getString(R.string.eg_wash_cut_coloring));
                btnColorDiagnosis.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_color));
                btnColorDiagnosis.setEnabled(false);
                tvRecommandation.setVisibility(View.GONE);
                tbResultsClient.setVisibility(View.GONE);
            }

            // Draws only the products that are selected. The tables are filled here, once, from
            // the flags set in onCreate.
            AddSubProductlistItem(tbShampoo, SHAMPOO);
            AddSubProductlistItem(tbConditioner, CONDITIONER);
            AddSubProductlistItem(tbStyling, STYLING);
            AddSubProductlistItem(tbFinishing, FINISHING);

            // No products gives the hint text. Otherwise the add link is hidden, because the table
            // above already lists the products.
            if (shampooCount == 0) {
                tvShampoo.setHint(getResources().getString(R.string.no_products_yet));
            } else {
                tvShampoo.setVisibility(View.GONE);
            }

            // Makes the link inert here, and saveChangeStatus below does the same for all four
            // links.
            tvConditioner.setClickable(false);
            tvConditioner.setFocusable(false);
            tvConditioner.setFocusableInTouchMode(false);

            if (conditionerCount == 0) {
                tvConditioner.setHint(getResources().getString(R.string.no_products_yet));
            } else {
                tvConditioner.setVisibility(View.GONE);
            }

            tvStyling.setClickable(false);
            tvStyling.setFocusable(false);
            tvStyling.setFocusableInTouchMode(false);

            if (stylingCount == 0) {
                tvStyling.setHint(getResources().getString(R.string.no_products_yet));
            } else {
                tvStyling.setVisibility(View.GONE);
            }

            tvFinishing.setClickable(false);
            tvFinishing.setFocusable(false);
            tvFinishing.setFocusableInTouchMode(false);

            if (finishingCount == 0) {
                tvFinishing.setHint(getResources().getString(R.string.no_products_yet));
            } else {
                tvFinishing.setVisibility(View.GONE);
            }
            // The order sets the final mode: read-only first, then the locked state when there are
            // no treatment ids, then edit mode when isEditable is set. Whichever runs last decides
            // each view's state.
            saveChangeStatus();
            if (clientServiceTreatmentIds.size() == 0) {
                cancelChangeStatus();
            }
            if (isEditable) {
                ChangeStatus();
                // ChangeStatus enables this button, so it is disabled again here. Only picking a
                // service that needs a diagnosis enables it afterwards.
                btnColorDiagnosis.setEnabled(false);
            }
        } else {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }

    /**
     * Current time in milliseconds, which is also stored in sDate.
     */
    public long getDBDateFormate() {
        sDate = new Date();
        return sDate.getTime();
    }

    /**
     * Formats a millisecond count as dd-MM-yyyy in the device's default time zone. A new formatter
     * is made on each call.
     */
    public String getSimpleDateFormate(long formatedDate) {
        Date sd = new Date(formatedDate);
        SimpleDateFormat new_df = new SimpleDateFormat("dd-MM-yyyy");
        return new_df.format(sd);
    }

    /**
     * Clears the table and adds one inflated row per selected product, titled with the product
     * name. The list parameter hides the productList field inside this method.
     */
    public void AddSubProductlistItem(TableLayout tblProduct, ArrayList<ClientProducts> productList) {
        tblProduct.removeAllViews();
        for (int i = 0; i < productList.size(); i++) {
            ClientProducts myValues = productList.get(i);
            if (myValues.isSelected()) {
                View convertView = getActivity().getLayoutInflater().inflate(R.layout.product_section_client_service, null);
                tblProduct.addView(convertView);
                TextView tvProductName = (TextView) convertView.findViewById(R.id.tvTableRaw);
                tvProductName.setText(myValues.getTitle());
            }
        }
    }

    /**
     * Opens the product picker for one category. Cancel writes back the flags captured in this
     * snapshot, undoing any change made to the list objects while the popup was open. Use copies
     * the adapter's static boolean array into the list and recounts.
     */
    private void initiatePopupWindow(final String category, final ArrayList<ClientProducts> popupList) {
        // Starts as a list of nulls of the same size as popupList, and the loop fills every slot,
        // so the indexes line up with the list.
        final ArrayList<Boolean> fragmentBooleanArray = new ArrayList<Boolean>(Arrays.asList(new Boolean[popupList.size()]));
        for (int i = 0; i < popupList.size(); i++) {
            ClientProducts client = new ClientProducts();
            client = popupList.get(i);
            fragmentBooleanArray.set(i, client.isSelected());
        }
        try {
            // We need to get the instance of the LayoutInflater, use the context of this activity
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getBaseContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            // Inflate the view from a predefined XML layout
            View layout = inflater.inflate(R.layout.add_product_popup, (ViewGroup) v, false);

            lvProductPopup = (ListView) layout.findViewById(R.id.popup_product_id);
            Button btnUse = (Button) layout.findViewById(R.id.btnAgree);
            Button btnCancel = (Button) layout.findViewById(R.id.btnBack);
            TextView tvHeaderPopup = (TextView) layout.findViewById(R.id.tvHeader);

            btnUse.setVisibility(View.VISIBLE);
            btnUse.setText(mContext.getResources().getString(R.string.use));
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(mContext.getResources().getString(R.string.cancel));
            tvHeaderPopup.setText(mContext.getResources().getString(R.string.products));
            // Full screen and focusable, so it takes touch and key input until it is dismissed.
            pwindo = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
            // display the popup in the center
            pwindo.showAtLocation(v, Gravity.CENTER, 0, 0);

            popupadapter = new ProductPopupAdapter(mContext, popupList);
            lvProductPopup.setAdapter(popupadapter);
            popupadapter.notifyDataSetChanged();

            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The category name must match an enum constant exactly. The snapshot lines up
                    // with the chosen list because myClickHandler passes that same list as
                    // popupList.
                    Category category1 = Category.valueOf(category);
                    switch (category1) {
                        case Shampoo:
                            for (int i = 0; i < SHAMPOO.size(); i++) {
                                ClientProducts client = new ClientProducts();
                                client = SHAMPOO.get(i);
                                client.setSelected(fragmentBooleanArray.get(i));
                            }
                            break;
                        case Conditioner:
                            for (int i = 0; i < CONDITIONER.size(); i++) {
                                ClientProducts client = new ClientProducts();
                                client = CONDITIONER.get(i);
                                client.setSelected(fragmentBooleanArray.get(i));
                            }
                            break;
                        case Styling:
                            for (int i = 0; i < STYLING.size(); i++) {
                                ClientProducts client = new ClientProducts();
                                client = STYLING.get(i);
                                client.setSelected(fragmentBooleanArray.get(i));
                            }
                            break;
                        case Finishing:
                            for (int i = 0; i < FINISHING.size(); i++) {
                                ClientProducts client = new ClientProducts();
                                client = FINISHING.get(i);
                                client.setSelected(fragmentBooleanArray.get(i));
                            }
                            break;
                        default:
                            break;
                    }
                    pwindo.dismiss();
                }
            });
            // Copies ProductPopupAdapter.booleanArray into the list by index and recounts.
            // Example: three shampoos with flags [true, false, true] give shampooCount 2 and a
            // table of two rows. The purchased total label stays as it was until a save recomputes
            // it.
            btnUse.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // This switch has no default branch. valueOf has already thrown for any name
                    // that is not a constant, so one of the four cases always runs.
                    Category category1 = Category.valueOf(category);
                    switch (category1) {
                        case Shampoo:
                            shampooCount = 0;
                            for (int i = 0; i < SHAMPOO.size(); i++) {
                                ClientProducts client = new ClientProducts();
                                client = SHAMPOO.get(i);
                                client.setSelected(ProductPopupAdapter.booleanArray.get(i));
                                if (client.isSelected) {
                                    shampooCount++;
                                }
                            }
                            AddSubProductlistItem(tbShampoo, SHAMPOO);
                            break;
                        case Conditioner:
                            conditionerCount = 0;
                            for (int i = 0; i < CONDITIONER.size(); i++) {
                                ClientProducts client = new ClientProducts();
                                client = CONDITIONER.get(i);
                                client.setSelected(ProductPopupAdapter.booleanArray.get(i));
                                if (client.isSelected) {
                                    conditionerCount++;
                                }
                            }
                            AddSubProductlistItem(tbConditioner, CONDITIONER);
                            break;
                        case Styling:
                            stylingCount = 0;
                            for (int i = 0; i < STYLING.size(); i++) {
                                ClientProducts client = new ClientProducts();
                                client = STYLING.get(i);
                                client.setSelected(ProductPopupAdapter.booleanArray.get(i));
                                if (client.isSelected) {
                                    stylingCount++;
                                }
                            }
                            AddSubProductlistItem(tbStyling, STYLING);
                            break;
                        case Finishing:
                            finishingCount = 0;
                            for (int i = 0; i < FINISHING.size(); i++) {
                                ClientProducts client = new ClientProducts();
                                client = FINISHING.get(i);
                                client.setSelected(ProductPopupAdapter.booleanArray.get(i));
                                if (client.isSelected) {
                                    finishingCount++;
                                }
                            }
                            AddSubProductlistItem(tbFinishing, FINISHING);
                            break;
                    }
                    pwindo.dismiss();
                }
            });
        } catch (Exception e) {
            // Any failure while building the popup is only printed, and the screen stays as it
            // was.
            e.printStackTrace();

        }
    }

    /**
     * Builds the diagnosis popup, wires every control to diagnosisclick, and shows it.
     * setToSelection runs last because it needs the toggle and frame fields assigned above.
     */
    private void initColorDiagnosisPopupWindow() {

        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.color_diagnosisnew, (ViewGroup) v, false);
            layout.setBackgroundColor(getResources().getColor(R.color.white));
            TextView tvHeader = (TextView) layout.findViewById(R.id.tvHeader);
            Button btnAgree = (Button) layout.findViewById(R.id.btnAgree);
            Button btnBack = (Button) layout.findViewById(R.id.btnBack);
            btnBack.setVisibility(View.VISIBLE);
            btnAgree.setVisibility(View.VISIBLE);
            btnAgree.setEnabled(true);
            btnBack.setEnabled(true);
            // Changes the existing params object directly, so the zero right margin applies at the
            // next layout pass without calling setLayoutParams.
            LayoutParams params = (LayoutParams) btnAgree.getLayoutParams();
            btnAgree.setOnClickListener(diagnosisclick);
            btnBack.setOnClickListener(diagnosisclick);
            params.rightMargin = 0;
            tvHeader.setText(getString(R.string.color_diagnosis));
            btnBack.setText("Cancel");
            btnAgree.setText("Use");
            int headerDimen;
            // A Russian default locale gets the smaller header dimension. The size is applied in
            // raw pixels, because getDimension has already converted it.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase(
                    "ru")) {
                headerDimen = R.dimen.nine;
            } else {
                headerDimen = R.dimen.twelve;
            }
            tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(headerDimen));
            tbResults = (TableLayout) layout.findViewById(R.id.tbResults);
            tv_step1warmgrijslbl = (TextView) layout.findViewById(R.id.step1warmgrijslbl);
            tv_step2warmgrijslbl = (TextView) layout.findViewById(R.id.step2warmgrijslbl);
            tv_step3gekleurdlbl = (TextView) layout.findViewById(R.id.step3gekleurdlbl);
            step1Color = (FrameLayout) layout.findViewById(R.id.step1img1);
            step2Color = (FrameLayout) layout.findViewById(R.id.step2img1);
            step3Wens = (FrameLayout) layout.findViewById(R.id.step3img1);
            step1Grey = (FrameLayout) layout.findViewById(R.id.step1wgperc);
            step2Grey = (FrameLayout) layout.findViewById(R.id.step2wgperc);

            step1Color.setOnClickListener(diagnosisclick);
            step2Color.setOnClickListener(diagnosisclick);
            step3Wens.setOnClickListener(diagnosisclick);
            step1Grey.setOnClickListener(diagnosisclick);
            step2Grey.setOnClickListener(diagnosisclick);

            tb_step1gekleurd = (ToggleButton) layout.findViewById(R.id.step1gekleurdtbn);
            tb_step2gekleurd = (ToggleButton) layout.findViewById(R.id.step2gekleurdtbn);
            tb_step1warm = (ToggleButton) layout.findViewById(R.id.step1warmtbn);
            tb_step2warm = (ToggleButton) layout.findViewById(R.id.step2warmtbn);
            tb_step3permtbn = (ToggleButton) layout.findViewById(R.id.step3permtbn);

            tb_step1gekleurd.setOnClickListener(diagnosisclick);
            tb_step2gekleurd.setOnClickListener(diagnosisclick);
            tb_step1warm.setOnClickListener(diagnosisclick);
            tb_step2warm.setOnClickListener(diagnosisclick);
            tb_step3permtbn.setOnClickListener(diagnosisclick);

            pwindo = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
            pwindo.showAtLocation(v, Gravity.CENTER, 0, 0);
            setToSelection();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Draws the popup's images and toggles from the shared KleurSelectie. It then runs
     * checkShowPerm, which also rebuilds the result list.
     */
    public void setToSelection() {

        KleurSelectie selection = KleurSelectie.getKleurSelectie();

        tb_step1gekleurd.setChecked(selection.gethaarGekleurd());

        // haarKleur counts from 1 and the image index from 0. Example: 6 draws index 5. A value
        // outside 1 to 10 leaves the frame empty.
        for (int i = 0; i < 10; i++) {
            if (i + 1 == selection.gethaarKleur()) {
                setHaarKleurImg(i);
            }
        }

        // Only 0, 30 and 50 map to images 0, 1 and 2. Any other percentage draws image 0 and
        // leaves step1GreyImage unchanged, while the lp switch below resets its index to 0.
        switch (selection.gethaarWitGrijsPercentage()) {
            case 0:
                setHaarGrijsImg(0);
                step1GreyImage = 0;
                break;
            case 30:
                setHaarGrijsImg(1);
                step1GreyImage = 1;
                break;
            case 50:
                setHaarGrijsImg(2);
                step1GreyImage = 2;
                break;
            default:
                setHaarGrijsImg(0);
                break;
        }

        // A colored part shows the warm toggle and hides the grey frame; an uncolored part shows
        // the grey frame. INVISIBLE keeps the frame's space in the layout, while GONE removes the
        // toggle's.
        if (selection.gethaarGekleurd()) {
            tb_step1warm.setChecked(selection.gethaarWarmeTint());
            tb_step1warm.setVisibility(View.VISIBLE);
            tv_step1warmgrijslbl.setText(getString(R.string.warmeOndertoon));
            step1Grey.setVisibility(View.INVISIBLE);
        } else {
            tb_step1warm.setChecked(selection.gethaarWarmeTint());
            tb_step1warm.setVisibility(View.GONE);
            tv_step1warmgrijslbl.setText(getString(R.string.witgrijspercentage));
            step1Grey.setVisibility(View.VISIBLE);
        }

        tb_step2gekleurd.setChecked(selection.gethaarGekleurd());

        for (int i = 0; i < 10; i++) {
            if (i + 1 == selection.getlpKleur()) {
                setLpKleurImg(i);
            }
        }

        switch (selection.getlpWitGrijsPercentage()) {
            case 0:
                setLpGrijsImg(0);
                step2GreyImage = 0;
                break;
            case 30:
                setLpGrijsImg(1);
                step2GreyImage = 1;
                break;
            case 50:
                setLpGrijsImg(2);
                step2GreyImage = 2;
                break;
            default:
                setLpGrijsImg(0);
                step2GreyImage = 0;
        }

        // The final checked state comes from lpGekleurd and replaces the haar value set just
        // above.
        tb_step2gekleurd.setChecked(selection.getlpGekleurd());
        if (selection.getlpGekleurd()) {
            tb_step2warm.setChecked(selection.getlpWarmeTint());
            tb_step2warm.setVisibility(View.VISIBLE);
            tv_step2warmgrijslbl.setText(getString(R.string.warmeOndertoon));
            step2Grey.setVisibility(View.INVISIBLE);
        } else {
            tb_step2warm.setChecked(selection.getlpWarmeTint());
            tb_step2warm.setVisibility(View.GONE);
            tv_step2warmgrijslbl.setText(getString(R.string.witgrijspercentage));
            step2Grey.setVisibility(View.VISIBLE);
        }

        // The wish color is stored by name, so its position in getWensNamen gives the image index.
        // A name that is not in the list leaves the frame empty.
        String[] wensNamen = ImageArray.getWensNamen();
        int j = 0;
        for (String wensNaam : wensNamen) {
            if (wensNaam.equals(selection.getwensKleur())) {
                setWensKleurImg(j);
            }
            j++;
        }

        checkShowPerm();
    }

    /**
     * The permanent toggle is shown only when neither part has any grey and both color numbers are
     * at least the wish color's base number. Otherwise it is hidden and forced on. Example: haar
     * 7, lp 6 and wish "6N" (base 6) with no grey show it; a wish with base 8 hides it and checks
     * it.
     */
    protected void checkShowPerm() {
        KleurSelectie selectie = KleurSelectie.getKleurSelectie();

        boolean aanzetGrey = selectie.gethaarWitGrijsPercentage() > 0;
        boolean lpGrey = selectie.getlpWitGrijsPercentage() > 0;
        // A wish name without digits gives an empty string, and a null name gives null;
        // Integer.valueOf throws NumberFormatException on either.
        int wensKleurBase = Integer.valueOf(getOnlyNumerics(selectie.getwensKleur()));
        boolean aanzetEquallLargerBase = selectie.gethaarKleur() >= wensKleurBase;
        boolean lpEquallLargerBase = selectie.getlpKleur() >= wensKleurBase;

        if (aanzetGrey || lpGrey || !aanzetEquallLargerBase || !lpEquallLargerBase) {
            tv_step3gekleurdlbl.setVisibility(View.INVISIBLE);
            tb_step3permtbn.setVisibility(View.GONE);
            tb_step3permtbn.setChecked(true);
        } else {
            tv_step3gekleurdlbl.setVisibility(View.VISIBLE);
            tb_step3permtbn.setVisibility(View.VISIBLE);
            // When the toggle is shown and wensPerm is false, nothing unchecks it, so it keeps its
            // current state, which may be checked from an earlier forced state.
            if (selectie.getwensPerm()) {
                tb_step3permtbn.setChecked(true);
            }
        }

        // Rebuilds the results because showing or forcing the toggle may have changed wensPerm.
        MakeResultList();
    }

    /**
     * Switching colored on hides the grey frame, redraws it from step1GreyImage and sets the
     * stored percentage to 0, so a colored part never counts as grey. Switching it off shows the
     * frame again, but the percentage stays 0 until a new grey value is picked.
     */
    public void step1GekleurdToggle() {
        if (tb_step1gekleurd.isChecked()) {
            step1Grey.setVisibility(View.INVISIBLE);
            tb_step1warm.setVisibility(View.VISIBLE);
            tv_step1warmgrijslbl.setText(getString(R.string.warmeOndertoon));
            setHaarGrijsImg(step1GreyImage);
            KleurSelectie selectie = KleurSelectie.getKleurSelectie();
            selectie.sethaarWitGrijsPercentage(0);
        } else {
            step1Grey.setVisibility(View.VISIBLE);
            tb_step1warm.setVisibility(View.GONE);
            tv_step1warmgrijslbl.setText(getString(R.string.witgrijspercentage));
        }
        MakeResultList();
    }

    /**
     * Same rules as step1GekleurdToggle, applied to the lp frame, the lp toggle and the lp
     * percentage.
     */
    public void step2GekleurdToggle() {
        if (tb_step2gekleurd.isChecked()) {
            step2Grey.setVisibility(View.INVISIBLE);
            tb_step2warm.setVisibility(View.VISIBLE);
            tv_step2warmgrijslbl.setText(getString(R.string.warmeOndertoon));
            setLpGrijsImg(step2GreyImage);
            KleurSelectie selectie = KleurSelectie.getKleurSelectie();
            selectie.setlpWitGrijsPercentage(0);
        } else {
            step2Grey.setVisibility(View.VISIBLE);
            tb_step2warm.setVisibility(View.GONE);
            tv_step2warmgrijslbl.setText(getString(R.string.witgrijspercentage));
        }
        MakeResultList();
    }

    /**
     * kleur is a 0-based index into the natural color arrays. An index outside those arrays throws
     * ArrayIndexOutOfBoundsException. The caption is offset by 80 dp and 12 dp, converted to
     * pixels.
     */
    public void setHaarKleurImg(int kleur) {
        int[] img = ImageArray.getNatuurKleuren();
        String[] txt = ImageArray.getNatuurNamen();

        ImageView colorsImg = new ImageView(mActivity);
        colorsImg.setImageResource(img[kleur]);
        colorsImg.setId(kleur + 1);

        TextView colorsText = new TextView(mActivity);
        colorsText.setText(txt[kleur]);
        colorsText.setTextColor(getResources().getColor(R.color.red_color));
        colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);

        step1Color.removeAllViews();
        step1Color.addView(colorsImg);
        step1Color.addView(colorsText);

    }

    /**
     * Index 0, 1 or 2 from the grey arrays, drawn into the step 1 grey frame. done() and
     * setToSelection map 0, 30 and 50 percent to those indexes.
     */
    public void setHaarGrijsImg(int kleur) {
        int[] img = ImageArray.getGrijsWaarden();
        String[] txt = ImageArray.getGrijsNamen(mActivity);

        ImageView colorsImg = new ImageView(mActivity);
        colorsImg.setImageResource(img[kleur]);
        colorsImg.setId(kleur + 1);

        TextView colorsText = new TextView(mActivity);
        colorsText.setText(txt[kleur]);
        colorsText.setTextColor(getResources().getColor(R.color.red_color));
        colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);

        step1Grey.removeAllViews();
        step1Grey.addView(colorsImg);
        step1Grey.addView(colorsText);

    }

    /**
     * Same as setHaarKleurImg, except that it fills the lp frame and right-aligns the caption.
     */
    public void setLpKleurImg(int kleur) {
        int[] img = ImageArray.getNatuurKleuren();
        String[] txt = ImageArray.getNatuurNamen();

        ImageView colorsImg = new ImageView(mActivity);
        colorsImg.setImageResource(img[kleur]);
        colorsImg.setId(kleur + 1);

        TextView colorsText = new TextView(mActivity);
        colorsText.setText(txt[kleur]);
        colorsText.setTextColor(getResources().getColor(R.color.red_color));
        colorsText.setGravity(Gravity.RIGHT);
        colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);

        step2Color.removeAllViews();
        step2Color.addView(colorsImg);
        step2Color.addView(colorsText);
    }

    public void setLpGrijsImg(int kleur) {
        int[] img = ImageArray.getGrijsWaarden();
        String[] txt = ImageArray.getGrijsNamen(mActivity);

        ImageView colorsImg = new ImageView(mActivity);
        colorsImg.setImageResource(img[kleur]);
        colorsImg.setId(kleur + 1);

        TextView colorsText = new TextView(mActivity);
        colorsText.setText(txt[kleur]);
        colorsText.setTextColor(getResources().getColor(R.color.red_color));
        colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);

        step2Grey.removeAllViews();
        step2Grey.addView(colorsImg);
        step2Grey.addView(colorsText);
    }

    /**
     * Index into the wish color arrays, so it must lie within their length. done() passes the
     * 1-based tile id minus one.
     */
    public void setWensKleurImg(int kleur) {
        int[] img = ImageArray.getWensKleuren();
        String[] txt = ImageArray.getWensNamen();

        ImageView colorsImg = new ImageView(mActivity);
        colorsImg.setImageResource(img[kleur]);
        colorsImg.setId(kleur + 1);

        TextView colorsText = new TextView(mActivity);
        colorsText.setText(txt[kleur]);
        colorsText.setTextColor(getResources().getColor(R.color.red_color));
        colorsText.setGravity(Gravity.RIGHT);
        colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);

        step3Wens.removeAllViews();
        step3Wens.addView(colorsImg);
        step3Wens.addView(colorsText);
    }

    /**
     * Copies the five toggle states into the selection, recomputes the results, and redraws
     * tbResults. It reads the popup's toggles and table, so it works only after
     * initColorDiagnosisPopupWindow has assigned them.
     */
    public void MakeResultList() {
        KleurSelectie selectie = KleurSelectie.getKleurSelectie();
        selectie.sethaarGekleurd(tb_step1gekleurd.isChecked());
        selectie.sethaarWarmeTint(tb_step1warm.isChecked());
        selectie.setlpGekleurd(tb_step2gekleurd.isChecked());
        selectie.setlpWarmeTint(tb_step2warm.isChecked());
        selectie.setwensPerm(tb_step3permtbn.isChecked());

        Result[] results = KleurSelectie.getResult(mActivity);
        tbResults.removeAllViews();
        int resultsLenght = results.length;
        LinearLayout llresult = null;
        int current = 0;
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Entries are read in order. A header entry inflates a new result_item and sets its
        // header; the next non-header entry fills that item's text and adds the item plus a
        // one-pixel separator. Null entries are skipped.
        while (current<resultsLenght) {
            if (results[current]!=null) {
                if (results[current].Type == "header") {
                    llresult = (LinearLayout) inflater.inflate(R.layout.result_item, null);
                    TextView tvResultHeader = (TextView) llresult.findViewById(R.id.tvResultHeader);
                    tvResultHeader.setText(results[current].Text);
                } else {
                    TextView tvResultText = (TextView) llresult.findViewById(R.id.tvResultText);
                    tvResultText.setText(results[current].Text);
                    View seperator = new View(mActivity);
                    seperator.setBackgroundColor(getResources().getColor(R.color.seperator));
                    seperator.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                    tbResults.addView(llresult);
                    tbResults.addView(seperator);
                }
            }
            current++;
        }
    }

    /**
     * Keeps only the digits, in their order. Example: "7N" gives "7". A string with no digits
     * gives "", null gives null, and a result of exactly "12" is replaced by "10".
     */
    public static String getOnlyNumerics(String str) {

        if (str == null) {
            return null;
        }

        StringBuffer strBuff = new StringBuffer();
        char c;

        for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);

            if (Character.isDigit(c)) {
                strBuff.append(c);
            }
        }
        String s = strBuff.toString();
        if (s.equals("12")) {
            s = "10";
        }
        return s;
    }

    /**
     * Converts density-independent pixels to pixels, rounding half up. Example: 80 dp at density
     * 1.5 gives 120.5, which the int cast truncates to 120.
     */
    public int getPixels(int dp) {
        float dps = dp;
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dps * scale + 0.5f);
    }

    /**
     * Ignores the tap while a selector is already open, so a double tap cannot stack two
     * selectors. Each opening inflates a new layout, so the container starts empty.
     */
    private void showPopupSelector(int type) {
        if (mpopup != null && mpopup.isShowing()) {
        } else {
            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popUpView = inflater.inflate(R.layout.selector, (ViewGroup) v, false);
            mpopup = new PopupWindow(popUpView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
            mpopup.setAnimationStyle(R.style.AnimationPopup);
            mpopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            ll_selectorContainer = (LinearLayout) popUpView.findViewById(R.id.selectorContainer);
            scrollViewSelector = (ScrollView) popUpView.findViewById(R.id.scrollViewSelector);
            if (type == typeColor) {
                fillColor();
            } else if (type == typeGreyscale) {
                fillGreyscale();
            } else if (type == typeWenskleur) {
                // Only the wish selector stretches its scroll view to full size, because it holds
                // many rows.
                RelativeLayout.LayoutParams lpscrollSelector = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                scrollViewSelector.setLayoutParams(lpscrollSelector);
                fillWenskleur();
            }
        }
    }

    /**
     * Builds 78 wish tiles with ids 1 to 78 and lays them out in 20 labeled rows with fixed counts
     * (4, 5, 10, 4, 6, 2, 3, 4, 4 and then 3 for each of the next nine rows, ending with 6). The
     * name and image arrays must have at least 78 entries, and getRowNames at least 20.
     */
    private void fillWenskleur() {
        int labelWidth;
        float dps;
        String[] txt;
        int[] img;
        FrameLayout[] colors = new FrameLayout[78];
        img = ImageArray.getWensKleuren();
        txt = ImageArray.getWensNamen();
        for (int i = 0; i < colors.length; i++) {
            colors[i] = new FrameLayout(mActivity);
            // The id is the array index plus one, which done() reads back from Choice to find the
            // chosen color.
            colors[i].setId(i + 1);

            ImageView colorsImg = new ImageView(mActivity);
            colorsImg.setImageResource(img[i]);
            colorsImg.setId(i + 1);

            TextView colorsText = new TextView(mActivity);
            colorsText.setText(txt[i]);
            colorsText.setTextColor(getResources().getColor(R.color.red_color));
            colorsText.setTextSize(textSize);
            colorsText.setPadding(getPixels(6), getPixels(90), 0, 0);

            colors[i].addView(colorsImg);
            colors[i].addView(colorsText);
        }

        String[] rowNames = ImageArray.getRowNames();
        TextView[] row = new TextView[rowNames.length];
        dps = 30;
        // Row labels are 30 dp wide, converted to pixels the same way as in getPixels.
        labelWidth = (int) (dps * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < row.length; i++) {
            row[i] = new TextView(mActivity);
            row[i].setText(rowNames[i]);
            row[i].setBackgroundColor(Color.BLACK);
            row[i].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            row[i].setGravity(Gravity.CENTER);
            row[i].setWidth(labelWidth);
            row[i].setTextColor(getResources().getColor(R.color.red_color));
        }

        ll_selectorContainer.setScrollbarFadingEnabled(true);
        // Clears the container before adding rows, which matters only if this method runs twice on
        // the same layout.
        ll_selectorContainer.removeAllViews();
        int i = 0;
        HorizontalScrollView rowAScroll = new HorizontalScrollView(mActivity);
        rowAScroll.setScrollbarFadingEnabled(true);
        LinearLayout rowALin = new LinearLayout(mActivity);
        ll_selectorContainer.addView(rowAScroll);
        rowAScroll.addView(rowALin);
        rowALin.addView(row[0]);
        rowALin.addView(colors[i++]);
        rowALin.addView(colors[i++]);
        rowALin.addView(colors[i++]);
        rowALin.addView(colors[i++]);


        HorizontalScrollView rowMNScroll = new HorizontalScrollView(mActivity);
        rowMNScroll.setScrollbarFadingEnabled(true);
        LinearLayout rowMNLin = new LinearLayout(mActivity);
        ll_selectorContainer.addView(rowMNScroll);
        rowMNScroll.addView(rowMNLin);
        rowMNLin.addView(row[1]);
        rowMNLin.addView(colors[i++]);
        rowMNLin.addView(colors[i++]);
        rowMNLin.addView(colors[i++]);
        rowMNLin.addView(colors[i++]);
        rowMNLin.addView(colors[i++]);

        HorizontalScrollView rowNScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowNLin = new LinearLayout(mActivity);
        rowNScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowNScroll);
        rowNScroll.addView(rowNLin);
        rowNLin.addView(row[2]);
        rowNLin.addView(colors[i++]);
        rowNLin.addView(colors[i++]);
        rowNLin.addView(colors[i++]);
        rowNLin.addView(colors[i++]);
        rowNLin.addView(colors[i++]);
        rowNLin.addView(colors[i++]);
        rowNLin.addView(colors[i++]);
        rowNLin.addView(colors[i++]);
        rowNLin.addView(colors[i++]);
        rowNLin.addView(colors[i++]);

        HorizontalScrollView rowEScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowELin = new LinearLayout(mActivity);
        rowEScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowEScroll);
        rowEScroll.addView(rowELin);
        rowELin.addView(row[3]);
        rowELin.addView(colors[i++]);
        rowELin.addView(colors[i++]);
        rowELin.addView(colors[i++]);
        rowELin.addView(colors[i++]);

        HorizontalScrollView rowGScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowGLin = new LinearLayout(mActivity);
        rowGScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowGScroll);
        rowGScroll.addView(rowGLin);
        rowGLin.addView(row[4]);
        rowGLin.addView(colors[i++]);
        rowGLin.addView(colors[i++]);
        rowGLin.addView(colors[i++]);
        rowGLin.addView(colors[i++]);
        rowGLin.addView(colors[i++]);
        rowGLin.addView(colors[i++]);

        HorizontalScrollView rowBScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowBLin = new LinearLayout(mActivity);
        rowBScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowBScroll);
        rowBScroll.addView(rowBLin);
        rowBLin.addView(row[5]);
        rowBLin.addView(colors[i++]);
        rowBLin.addView(colors[i++]);

        HorizontalScrollView rowGIScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowGILin = new LinearLayout(mActivity);
        rowGIScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowGIScroll);
        rowGIScroll.addView(rowGILin);
        rowGILin.addView(row[6]);
        rowGILin.addView(colors[i++]);
        rowGILin.addView(colors[i++]);
        rowGILin.addView(colors[i++]);

        HorizontalScrollView rowKGScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowKGLin = new LinearLayout(mActivity);
        rowKGScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowKGScroll);
        rowKGScroll.addView(rowKGLin);
        rowKGLin.addView(row[7]);
        rowKGLin.addView(colors[i++]);
        rowKGLin.addView(colors[i++]);
        rowKGLin.addView(colors[i++]);
        rowKGLin.addView(colors[i++]);

        HorizontalScrollView rowKBScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowKBLin = new LinearLayout(mActivity);
        rowKBScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowKBScroll);
        rowKBScroll.addView(rowKBLin);
        rowKBLin.addView(row[8]);
        rowKBLin.addView(colors[i++]);
        rowKBLin.addView(colors[i++]);
        rowKBLin.addView(colors[i++]);
        rowKBLin.addView(colors[i++]);

        HorizontalScrollView rowKScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowKLin = new LinearLayout(mActivity);
        rowKScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowKScroll);
        rowKScroll.addView(rowKLin);
        rowKLin.addView(row[9]);
        rowKLin.addView(colors[i++]);
        rowKLin.addView(colors[i++]);
        rowKLin.addView(colors[i++]);

        HorizontalScrollView rowTScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowTLin = new LinearLayout(mActivity);
        rowTScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowTScroll);
        rowTScroll.addView(rowTLin);
        rowTLin.addView(row[10]);
        rowTLin.addView(colors[i++]);
        rowTLin.addView(colors[i++]);
        rowTLin.addView(colors[i++]);

        HorizontalScrollView rowRTScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowRTLin = new LinearLayout(mActivity);
        rowRTScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowRTScroll);
        rowRTScroll.addView(rowRTLin);
        rowRTLin.addView(row[11]);
        rowRTLin.addView(colors[i++]);
        rowRTLin.addView(colors[i++]);
        rowRTLin.addView(colors[i++]);

        HorizontalScrollView rowRKScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowRKLin = new LinearLayout(mActivity);
        rowRKScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowRKScroll);
        rowRKScroll.addView(rowRKLin);
        rowRKLin.addView(row[12]);
        rowRKLin.addView(colors[i++]);
        rowRKLin.addView(colors[i++]);
        rowRKLin.addView(colors[i++]);

        HorizontalScrollView rowRScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowRLin = new LinearLayout(mActivity);
        rowRScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowRScroll);
        rowRScroll.addView(rowRLin);
        rowRLin.addView(row[13]);
        rowRLin.addView(colors[i++]);
        rowRLin.addView(colors[i++]);
        rowRLin.addView(colors[i++]);

        HorizontalScrollView rowCBScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowCBLin = new LinearLayout(mActivity);
        rowCBScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowCBScroll);
        rowCBScroll.addView(rowCBLin);
        rowCBLin.addView(row[14]);
        rowCBLin.addView(colors[i++]);
        rowCBLin.addView(colors[i++]);
        rowCBLin.addView(colors[i++]);

        HorizontalScrollView rowRMScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowRMLin = new LinearLayout(mActivity);
        rowRMScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowRMScroll);
        rowRMScroll.addView(rowRMLin);
        rowRMLin.addView(row[15]);
        rowRMLin.addView(colors[i++]);
        rowRMLin.addView(colors[i++]);
        rowRMLin.addView(colors[i++]);

        HorizontalScrollView rowRVScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowRVLin = new LinearLayout(mActivity);
        rowRVScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowRVScroll);
        rowRVScroll.addView(rowRVLin);
        rowRVLin.addView(row[16]);
        rowRVLin.addView(colors[i++]);
        rowRVLin.addView(colors[i++]);
        rowRVLin.addView(colors[i++]);

        HorizontalScrollView rowCScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowCLin = new LinearLayout(mActivity);
        rowCScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowCScroll);
        rowCScroll.addView(rowCLin);
        rowCLin.addView(row[17]);
        rowCLin.addView(colors[i++]);
        rowCLin.addView(colors[i++]);
        rowCLin.addView(colors[i++]);

        HorizontalScrollView rowFScroll = new HorizontalScrollView(mActivity);
        LinearLayout rowFLin = new LinearLayout(mActivity);
        rowFScroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(rowFScroll);
        rowFScroll.addView(rowFLin);
        rowFLin.addView(row[18]);
        rowFLin.addView(colors[i++]);
        rowFLin.addView(colors[i++]);
        rowFLin.addView(colors[i++]);

        HorizontalScrollView row10Scroll = new HorizontalScrollView(mActivity);
        LinearLayout row10Lin = new LinearLayout(mActivity);
        row10Scroll.setScrollbarFadingEnabled(true);
        ll_selectorContainer.addView(row10Scroll);
        row10Scroll.addView(row10Lin);
        row10Lin.addView(row[19]);
        row10Lin.addView(colors[i++]);
        row10Lin.addView(colors[i++]);
        row10Lin.addView(colors[i++]);
        row10Lin.addView(colors[i++]);
        row10Lin.addView(colors[i++]);
        // The last tile is added without incrementing, so i ends at 77, the final index of the 78
        // tiles.
        row10Lin.addView(colors[i]);

        // Every tile reports its id through Choice and goes straight to done(), which applies the
        // pick and closes the selector.
        for (i = 0; i < colors.length; i++) {
            colors[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Choice = String.valueOf(v.getId());
                    done();
                }
            });
        }
    }

    /**
     * Three grey tiles with ids 1 to 3 in one scrolling row. done() turns ids 1, 2 and 3 into 0,
     * 30 and 50 percent.
     */
    private void fillGreyscale() {
        int i = 0;
        String[] txt;
        int[] img;
        FrameLayout[] colors = new FrameLayout[3];
        img = ImageArray.getGrijsWaarden();
        txt = ImageArray.getGrijsNamen(mActivity);
        for (int i1 = 0; i1 < colors.length; i1++) {
            colors[i1] = new FrameLayout(mActivity);
            colors[i1].setId(i1 + 1);

            ImageView colorsImg = new ImageView(mActivity);
            colorsImg.setImageResource(img[i1]);
            colorsImg.setId(i1 + 1);

            TextView colorsText = new TextView(mActivity);
            colorsText.setText(txt[i1]);
            colorsText.setTextColor(getResources().getColor(R.color.red_color));
            colorsText.setGravity(Gravity.CENTER_HORIZONTAL);
            colorsText.setTextSize(textSize);
            colorsText.setPadding(getPixels(6), getPixels(90), 0, 0);

            colors[i1].addView(colorsImg);
            colors[i1].addView(colorsText);
        }
        HorizontalScrollView row1Scroll = new HorizontalScrollView(mActivity);
        LinearLayout row1Lin = new LinearLayout(mActivity);
        ll_selectorContainer.addView(row1Scroll);
        row1Scroll.addView(row1Lin);
        row1Lin.addView(colors[i++]);
        row1Lin.addView(colors[i++]);
        row1Lin.addView(colors[i]);

        for (i = 0; i < colors.length; i++) {
            colors[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Choice = String.valueOf(v.getId());
                    done();
                }
            });
        }

    }

    /**
     * Ten natural color tiles with ids 1 to 10 in one scrolling row. done() stores the id as the
     * color number and shows image id - 1.
     */
    private void fillColor() {
        int i = 0;
        FrameLayout[] colors = new FrameLayout[10];
        int[] img = ImageArray.getNatuurKleuren();
        String txt[] = ImageArray.getNatuurNamen();

        for (int i1 = 0; i1 < colors.length; i1++) {
            colors[i1] = new FrameLayout(mActivity);
            colors[i1].setId(i1 + 1);

            ImageView colorsImg = new ImageView(mActivity);
            colorsImg.setImageResource(img[i1]);
            colorsImg.setId(i1 + 1);

            TextView colorsText = new TextView(mActivity);
            colorsText.setText(txt[i1]);
            colorsText.setTextColor(getResources().getColor(R.color.red_color));
            colorsText.setTextSize(textSize);
            colorsText.setPadding(getPixels(8), getPixels(85), 0, 0);

            colors[i1].addView(colorsImg);
            colors[i1].addView(colorsText);
        }
        HorizontalScrollView row1Scroll = new HorizontalScrollView(mActivity);
        LinearLayout row1Lin = new LinearLayout(mActivity);
        ll_selectorContainer.addView(row1Scroll);
        row1Scroll.addView(row1Lin);
        row1Lin.addView(colors[i++]);
        row1Lin.addView(colors[i++]);
        row1Lin.addView(colors[i++]);
        row1Lin.addView(colors[i++]);
        row1Lin.addView(colors[i++]);
        row1Lin.addView(colors[i++]);
        row1Lin.addView(colors[i++]);
        row1Lin.addView(colors[i++]);
        row1Lin.addView(colors[i++]);
        row1Lin.addView(colors[i]);

        for (i = 0; i < colors.length; i++) {
            colors[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Choice = String.valueOf(v.getId());
                    done();
                }
            });
        }
    }

    /**
     * Applies the tapped tile to the shared selection according to tab and type, then rebuilds the
     * results and closes the selector. Example: tab 0, typeColor and Choice "4" set haarKleur to 4
     * and draw image 3; typeGreyscale with "2" sets 30 percent and image 1.
     */
    public void done() {
        Bundle arguments = new Bundle();
        KleurSelectie selectie = KleurSelectie.getKleurSelectie();
        if (Choice != "0") {
            if (tab == 0) {
                if (type == typeColor) {
                    selectie.sethaarKleur(Integer.parseInt(Choice));
                    setHaarKleurImg(Integer.parseInt(Choice) - 1);
                } else if (type == typeGreyscale) {
                    // Ids 1, 2 and 3 map to 0, 30 and 50 percent. Any other id leaves the
                    // percentage at 0 and changes no image.
                    int Percentage = 0;
                    if (Choice.equals("1")) {
                        Percentage = 0;
                        step1GreyImage = 0;
                        setHaarGrijsImg(0);
                    }
                    if (Choice.equals("2")) {
                        Percentage = 30;
                        step1GreyImage = 1;
                        setHaarGrijsImg(1);
                    }
                    if (Choice.equals("3")) {
                        Percentage = 50;
                        step1GreyImage = 2;
                        setHaarGrijsImg(2);
                    }
                    selectie.sethaarWitGrijsPercentage(Percentage);
                }
            } else if (tab == 1) {
                if (type == typeColor) {
                    selectie.setlpKleur(Integer.parseInt(Choice));
                    setLpKleurImg(Integer.parseInt(Choice) - 1);
                } else if (type == typeGreyscale) {
                    int Percentage = 0;
                    if (Choice.equals("1")) {
                        Percentage = 0;
                        step2GreyImage = 0;
                        setLpGrijsImg(0);
                    }
                    if (Choice.equals("2")) {
                        Percentage = 30;
                        step2GreyImage = 1;
                        setLpGrijsImg(1);
                    }
                    if (Choice.equals("3")) {
                        Percentage = 50;
                        step2GreyImage = 2;
                        setLpGrijsImg(2);
                    }
                    selectie.setlpWitGrijsPercentage(Percentage);
                }
            } else {
                if (type == typeWenskleur) {
                    String keuze = "leeg";
                    int selected = 0;
                    int[] img = ImageArray.getWensKleuren();
                    String kleuren[] = ImageArray.getWensNamen();
                    // Finds the tile by comparing Choice with every 1-based position. Example: "5"
                    // picks kleuren[4] with selected 5, and then image index 4 is drawn.
                    for (int i = 0; i < img.length; i++) {
                        String expected = String.valueOf(i + 1);
                        if (Choice.equals(expected)) {
                            keuze = kleuren[i];
                            selected = i + 1;
                        }
                    }
                    setWensKleurImg(selected - 1);
                    selectie.setwensKleur(keuze);
                    // Re-evaluates the permanent toggle, because its visibility depends on the
                    // wish color's base number. checkShowPerm also rebuilds the results once
                    // before the call below.
                    checkShowPerm();
                }
            }
        }
        MakeResultList();
        if (mpopup != null) {
            mpopup.dismiss();
        }
    }

    /**
     * Opens the service list. "Change options" swaps in an edit adapter and sets isonchange, so
     * item clicks open the add/edit form. Use takes the list back from the adapter created here
     * and updates the label and the diagnosis controls.
     */
    private void initiateServicePopupWindow() {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.add_service_popup, (ViewGroup) v, false);
            lvProductPopup = (ListView) layout.findViewById(R.id.popup_product_id);
            Button btnUse = (Button) layout.findViewById(R.id.btnAgree);
            Button btnCancel = (Button) layout.findViewById(R.id.btnBack);
            TextView tvHeaderPopup = (TextView) layout.findViewById(R.id.tvHeader);
            final Button btnchngoption = (Button) layout.findViewById(R.id.btnChangeOption);
            btnUse.setVisibility(View.VISIBLE);
            btnUse.setText(mContext.getResources().getString(R.string.use));
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(mContext.getResources().getString(R.string.cancel));
            btnUse.setEnabled(true);
            btnCancel.setEnabled(true);
            tvHeaderPopup.setText(getString(R.string.services));
            pwindo = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
            pwindo.showAtLocation(v, Gravity.CENTER, 0, 0);
            serviceadapter = new ServicePopupAdapter(mActivity.getApplicationContext(), servicesused);
            lvProductPopup.setAdapter(serviceadapter);
            lvProductPopup.setOnItemClickListener(onItemSelected);

            btnchngoption.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The mode is read from the button's current text, compared with the localized
                    // string, so both texts must stay distinct resources.
                    if (btnchngoption.getText().toString().equalsIgnoreCase(getString(R.string.change_options))) {
                        lvProductPopup.setAdapter(new ChangeOptionServicePopupAdapter(mActivity.getApplicationContext(), servicesused));
                        btnchngoption.setText(getString(R.string.ready));
                        isonchange = true;
                    } else {
                        lvProductPopup.setAdapter(new ServicePopupAdapter(mActivity.getApplicationContext(), servicesused));
                        btnchngoption.setText(getString(R.string.change_options));
                        isonchange = false;
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    pwindo.dismiss();
                }
            });

            btnUse.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Reads the list from serviceadapter, the adapter created when the popup
                    // opened, even while the edit adapter is the one being shown. Used names are
                    // joined with ", ", so "Cut" and "Color" give "Cut, Color, ".
                    servicesused = serviceadapter.getService();
                    isshowdignos = false;
                    services.setText("None");

                    StringBuilder strsrvices = new StringBuilder();
                    for (int i = 0; i < servicesused.size(); i++) {
                        if (servicesused.get(i).isIsused()) {
                            strsrvices.append(servicesused.get(i).getServicename() + ", ");
                            if (servicesused.get(i).isShowDiagnosis()) {
                                isshowdignos = true;
                            }
                        }

                    }
                    // With nothing used, the label keeps the "None" text set above.
                    if (strsrvices.length() > 0)
                        services.setText(strsrvices);
                    // A needed diagnosis turns the button and the result block on. If no diagnosis
                    // has been computed yet, a prompt row replaces the empty result table.
                    if (isshowdignos) {
                        btnColorDiagnosis.setEnabled(true);
                        btnColorDiagnosis.setBackgroundColor(mActivity.getResources().getColor(R.color.black));
                        tvRecommandation.setVisibility(View.VISIBLE);
                        tbResultsClient.setVisibility(View.VISIBLE);
                        if (dialogresults == null) {
                            setblanckrecommandation();
                        }
                    } else {
                        btnColorDiagnosis.setEnabled(false);
                        btnColorDiagnosis.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_color));
                        tvRecommandation.setVisibility(View.GONE);
                        tbResultsClient.setVisibility(View.GONE);
                    }
                    pwindo.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only in edit mode. A position one past the last service opens the form for a new
     * service; any other position edits the service at that index.
     */
    OnItemClickListener onItemSelected = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            if (isonchange) {
                if (position == servicesused.size()) {
                    //add
                    addupdateservice(new ClientServices(), true, -1);
                } else {
                    //update
                    addupdateservice(servicesused.get(position), false, position);
                }
            }
        }
    };
    OnItemSelectedListener onitemselected = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            if (isonchange) {
                ClientServices service = srvs.get(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Opens the form for adding or editing one service on top of the service list. For a new
     * service, isnew is true and index is -1; the parameter isnew hides the field of the same
     * name.
     */
    public void addupdateservice(final ClientServices service, final boolean isnew, final int index) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.edit_service_popup, (ViewGroup) v, false);
        paddnewservicewindo = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        paddnewservicewindo.showAtLocation(v, Gravity.CENTER, 0, 0);
        final String serviceid = service.getServiceid();
        final EditText serviceNameEditText = (EditText) layout.findViewById(R.id.etEditName);
        final ImageView ivIsOn = (ImageView) layout.findViewById(R.id.ivServiceOnOff);
        final Button btnDelete = (Button) layout.findViewById(R.id.btnDelete);
        Button btOk = (Button) layout.findViewById(R.id.btnAgree);
        Button btServices = (Button) layout.findViewById(R.id.btnBack);
        btServices.setText(getString(R.string.services));
        btOk.setText("Ok");
        btServices.setVisibility(View.VISIBLE);
        btOk.setVisibility(View.VISIBLE);

        // Holds the name and the diagnosis flag for a new service. When editing, only the name
        // typed here is copied onto the existing service.
        final ClientServices newservice = new ClientServices();
        newservice.setShowDiagnosis(false);

        // A touch outside the name field clears its focus and hides the keyboard. Returning false
        // lets the touch continue to the views underneath.
        layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (serviceNameEditText.isFocused()) {
                    Rect out = new Rect();
                    serviceNameEditText.getGlobalVisibleRect(out);
                    if (!out.contains((int) event.getRawX(), (int) event.getRawY())) {
                        serviceNameEditText.clearFocus();
                        hideKeyboard(v);
                    }
                }
                return false;
            }
        });


        // The delete button is hidden for a new service, so the delete handler below only ever
        // runs with a real index.
        if (isnew) {
            btnDelete.setVisibility(View.GONE);
        } else {
            serviceNameEditText.setText(service.getServicename());
        }

        // The switch image starts from the flag of the service passed in. A new service is a fresh
        // ClientServices, so its image follows that class's default flag.
        if (service.isShowDiagnosis()) {
            ivIsOn.setBackgroundResource(R.drawable.switch_on);
        } else {
            ivIsOn.setBackgroundResource(R.drawable.switch_off);
        }
        // Deletes the service type by id in contactDB, removes it from servicesused at its index,
        // and rebinds the edit adapter so the list drops the row.
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((AlvaNixSystem) mActivity.getApplication()).contactDB.DeleteTreatmentType(serviceid);
                servicesused.remove(index);
                lvProductPopup.setAdapter(new ChangeOptionServicePopupAdapter(mActivity.getApplicationContext(), servicesused));
                hideKeyboard(v);

                paddnewservicewindo.dismiss();
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A name that is empty or only whitespace shows a toast and leaves the form open.
                if (!serviceNameEditText.getText().toString().trim().equalsIgnoreCase("")) {

                    newservice.setServicename(serviceNameEditText.getText().toString());

                    if (isnew) {
                        // The id returned by the insert is stored as text on the new service
                        // before it is appended to the list.
                        newservice.setServiceid(String.valueOf(((AlvaNixSystem) mActivity.getApplication()).contactDB.insertTreatmentType(newservice)));
                        servicesused.add(newservice);
                    } else {
                        // Only the name is copied here. The diagnosis switch already changed the
                        // service object directly, so the update writes both.
                        service.setServicename(newservice.getServicename());
                        ((AlvaNixSystem) mActivity.getApplication()).contactDB.UpdateTreatmentType(service);
                        servicesused.set(index, service);
                    }
                    // A new adapter is bound so the list shows the added or renamed service.
                    lvProductPopup.setAdapter(new ChangeOptionServicePopupAdapter(mActivity.getApplicationContext(), servicesused));

                    hideKeyboard(v);

                    paddnewservicewindo.dismiss();
                } else {
                    Toast.makeText(mContext, mActivity.getResources().getString(R.string.entername), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Returns to the edit list without saving, rebinding the edit adapter so the list shows
        // the current servicesused.
        btServices.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lvProductPopup.setAdapter(new ChangeOptionServicePopupAdapter(mActivity.getApplicationContext(), servicesused));
                hideKeyboard(v);
                paddnewservicewindo.dismiss();
            }
        });

        // For an existing service, the switch flips the flag on the list's own object straight
        // away, so leaving through Services keeps the change in memory without saving it. For a
        // new service, it flips the flag on newservice.
        ivIsOn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isnew) {
                    if (service.isShowDiagnosis()) {
                        ivIsOn.setBackgroundResource(R.drawable.switch_off);
                        service.setShowDiagnosis(false);
                    } else {
                        ivIsOn.setBackgroundResource(R.drawable.switch_on);
                        service.setShowDiagnosis(true);
                    }

                } else {
                    if (newservice.isShowDiagnosis()) {
                        ivIsOn.setBackgroundResource(R.drawable.switch_off);
                        newservice.setShowDiagnosis(false);
                    } else {
                        ivIsOn.setBackgroundResource(R.drawable.switch_on);
                        newservice.setShowDiagnosis(true);
                    }
                }
            }
        });
    }

    /**
     * Saves an existing treatment. It collects the ids of all selected products in category order,
     * replaces the product links, then stores the services and the treatment fields from the
     * Kleurdiagnose values.
     */
    void generateFinalList() {
        ArrayList<String> finalList = new ArrayList<String>();
        for (int i = 0; i < SHAMPOO.size(); i++) {
            ClientProducts clientProduct = new ClientProducts();
            clientProduct = SHAMPOO.get(i);
            if (clientProduct.isSelected()) {
                finalList.add(clientProduct.getClientProductid());
            }
        }

        for (int i = 0; i < CONDITIONER.size(); i++) {
            ClientProducts clientProduct = new ClientProducts();
            clientProduct = CONDITIONER.get(i);
            if (clientProduct.isSelected()) {
                finalList.add(clientProduct.getClientProductid());
            }
        }
        for (int i = 0; i < STYLING.size(); i++) {
            ClientProducts clientProduct = new ClientProducts();
            clientProduct = STYLING.get(i);
            if (clientProduct.isSelected()) {
                finalList.add(clientProduct.getClientProductid());
            }
        }
        for (int i = 0; i < FINISHING.size(); i++) {
            ClientProducts clientProduct = new ClientProducts();
            clientProduct = FINISHING.get(i);
            if (clientProduct.isSelected()) {
                finalList.add(clientProduct.getClientProductid());
            }
        }
        tvClientProductsPurchased.setText(mContext.getResources().getString(R.string.products_purchased) + " (" + finalList.size() + ")");
        // If the treatment id exists, its product links are deleted and inserted again from the
        // list. Otherwise the list is attached to the id that getLastTreatmentID returns.
        if (((AlvaNixSystem) mActivity.getApplication()).contactDB.checkTreatmentID("" + treatment_ID)) {
            ((AlvaNixSystem) mActivity.getApplication()).contactDB.deleteTreatmentProducts("" + treatment_ID);
            ((AlvaNixSystem) mActivity.getApplication()).contactDB.insertIndividualTreatmentProducts("" + treatment_ID, finalList);
        } else {
            int treatmentID = ((AlvaNixSystem) mActivity.getApplication()).contactDB.getLastTreatmentID();
            ((AlvaNixSystem) mActivity.getApplication()).contactDB.insertIndividualTreatmentProducts("" + treatmentID, finalList);
        }

        // Parsed from the text on screen, so a date picked in the dialog is saved even though
        // myCalendar itself is not read here.
        dbDate = getDBDateFormate(serviceDate.getText().toString());
        queryValuesForPersonTreatmentTable.put("personId", ClientID);
        queryValuesForPersonTreatmentTable.put("date", "" + dbDate);
        queryValuesForPersonTreatmentTable.put("definition", note.getText().toString());
        queryValuesForPersonTreatmentTable.put("KleurdiagnoseAanzetWarm", "" + KleurdiagnoseAanzetWarm);
        queryValuesForPersonTreatmentTable.put("KleurdiagnoseLengtenEnPuntenWarm", "" + KleurdiagnoseLengtenEnPuntenWarm);
        queryValuesForPersonTreatmentTable.put("KleurdiagnoseAanzetGekleurd", "" + KleurdiagnoseAanzetGekleurd);
        queryValuesForPersonTreatmentTable.put("KleurdiagnoseLengtenEnPuntenGekleurd", "" + KleurdiagnoseLengtenEnPuntenGekleurd);
        queryValuesForPersonTreatmentTable.put("KleurdiagnoseWenskleurPermanent", "" + KleurdiagnoseWenskleurPermanent);
        queryValuesForPersonTreatmentTable.put("KleurdiagnoseWenskleur", "" + KleurdiagnoseWenskleur);
        queryValuesForPersonTreatmentTable.put("KleurdiagnoseAanzet", "" + KleurdiagnoseAanzet);
        queryValuesForPersonTreatmentTable.put("KleurdiagnoseLengtenEnPunten", "" + KleurdiagnoseLengtenEnPunten);
        queryValuesForPersonTreatmentTable.put("KleurdiagnoseAanzetWitGrijsPercentage", "" + KleurdiagnoseAanzetWitGrijsPercentage);
        queryValuesForPersonTreatmentTable.put("KleurdiagnoseLengtenEnPuntenWitGrijsPercentage", "" + KleurdiagnoseLengtenEnPuntenWitGrijsPercentage);



        String[] TID = new String[]{treatment_ID + ""};
        // Service links are rewritten before the treatment record is updated. Both use
        // treatment_ID.
        updatesuervices(servicesused);
        ((AlvaNixSystem) mActivity.getApplication()).contactDB.updatePersonTreatmentRecord(TID, queryValuesForPersonTreatmentTable);
        Toast.makeText(mContext, (mActivity.getResources().getString(R.string.serviceupdated)), Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets a caller pass in the service list, the used service names and the diagnosis flag. The
     * names are joined with trailing commas, and an empty name list shows the placeholder with the
     * diagnosis off.
     */
    public void printservices(ArrayList<ClientServices> srvs, ArrayList<String> usedservices, boolean isdignosed) {
        StringBuilder str = new StringBuilder();
        servicesused = srvs;
        isshowdignos = isdignosed;
        for (int i = 0; i < usedservices.size(); i++) {
            str.append(usedservices.get(i));
            str.append(",");
        }
        services.setText(str);
        if (usedservices.size() > 0) {
            if (isshowdignos) {
                btnColorDiagnosis.setEnabled(true);
                tvRecommandation.setVisibility(View.VISIBLE);
                tbResultsClient.setVisibility(View.VISIBLE);
                // The prompt row appears only for a new treatment, where no stored diagnosis
                // exists to show.
                if (isnew) {
                    setblanckrecommandation();
                }
            } else {
                btnColorDiagnosis.setEnabled(false);
                tvRecommandation.setVisibility(View.GONE);
                tbResultsClient.setVisibility(View.GONE);
            }
        } else {
            services.setText(getResources().getString(R.string.eg_wash_cut_coloring));
            btnColorDiagnosis.setEnabled(false);
            tvRecommandation.setVisibility(View.GONE);
            tbResultsClient.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes every service link of this treatment, then inserts one link per used service.
     * Example: five services with two marked used leave two rows.
     */
    public void updatesuervices(ArrayList<ClientServices> srvs) {
        ((AlvaNixSystem) mActivity.getApplication()).contactDB.DeleteallIndividualTreatmentType(String.valueOf(treatment_ID));
        for (int i = 0; i < srvs.size(); i++) {
            if (srvs.get(i).isIsused()) {
                ((AlvaNixSystem) mActivity.getApplication()).contactDB.insertIndividualTreatmentType(String.valueOf(treatment_ID), srvs.get(i).getServiceid());
            }
        }
    }

    /**
     * Creates the treatment first so that the service and product links can use its id. It then
     * saves the links and switches the screen to the locked state. If the insert returns -1,
     * treatment_ID becomes -1 and the links are written under that id.
     */
    void AddNewService(String Client_id) {
        ClientID = Client_id;
        // The long row id is narrowed to int.
        treatment_ID = (int) addServiceOnly(ClientID);
        updatesuervices(servicesused);

        ArrayList<String> finalList = new ArrayList<String>();
        for (int i = 0; i < SHAMPOO.size(); i++) {
            ClientProducts clientProduct = new ClientProducts();
            clientProduct = SHAMPOO.get(i);
            if (clientProduct.isSelected()) {
                finalList.add(clientProduct.getClientProductid());
            }
        }

        for (int i = 0; i < CONDITIONER.size(); i++) {
            ClientProducts clientProduct = new ClientProducts();
            clientProduct = CONDITIONER.get(i);
            if (clientProduct.isSelected()) {
                finalList.add(clientProduct.getClientProductid());
            }
        }
        for (int i = 0; i < STYLING.size(); i++) {
            ClientProducts clientProduct = new ClientProducts();
            clientProduct = STYLING.get(i);
            if (clientProduct.isSelected()) {
                finalList.add(clientProduct.getClientProductid());
            }
        }
        for (int i = 0; i < FINISHING.size(); i++) {
            ClientProducts clientProduct = new ClientProducts();
            clientProduct = FINISHING.get(i);
            if (clientProduct.isSelected()) {
                finalList.add(clientProduct.getClientProductid());
            }
        }

        tvClientProductsPurchased.setText(mContext.getResources().getString(R.string.products_purchased) + " (" + finalList.size() + ")");
        // The id has just been inserted, so this check normally takes the replace branch.
        if (((AlvaNixSystem) mActivity.getApplication()).contactDB.checkTreatmentID("" + treatment_ID)) {
            ((AlvaNixSystem) mActivity.getApplication()).contactDB.deleteTreatmentProducts("" + treatment_ID);
            ((AlvaNixSystem) mActivity.getApplication()).contactDB.insertIndividualTreatmentProducts("" + treatment_ID, finalList);
        } else {
            int treatmentID = ((AlvaNixSystem) mActivity.getApplication()).contactDB.getLastTreatmentID();
            ((AlvaNixSystem) mActivity.getApplication()).contactDB.insertIndividualTreatmentProducts("" + treatmentID, finalList);
        }
        cancelChangeStatus();
    }

    /**
     * Fills the shared map and inserts a new treatment record, returning its row id or -1. A new
     * treatment gets fixed default diagnosis values and clears isnew, so a later call writes the
     * Kleurdiagnose fields instead.
     */
    public long addServiceOnly(String Client_id) {

        if (!isnew) {
            dbDate = getDBDateFormate(serviceDate.getText().toString());
            queryValuesForPersonTreatmentTable.put("personId", Client_id);
            queryValuesForPersonTreatmentTable.put("date", "" + dbDate);
            queryValuesForPersonTreatmentTable.put("definition", note.getText().toString());
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseAanzetWarm", "" + KleurdiagnoseAanzetWarm);
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseLengtenEnPuntenWarm", "" + KleurdiagnoseLengtenEnPuntenWarm);
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseAanzetGekleurd", "" + KleurdiagnoseAanzetGekleurd);
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseLengtenEnPuntenGekleurd", "" + KleurdiagnoseLengtenEnPuntenGekleurd);
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseWenskleurPermanent", "" + KleurdiagnoseWenskleurPermanent);
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseWenskleur", "" + KleurdiagnoseWenskleur);
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseAanzet", "" + KleurdiagnoseAanzet);
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseLengtenEnPunten", "" + KleurdiagnoseLengtenEnPunten);
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseAanzetWitGrijsPercentage", "" + KleurdiagnoseAanzetWitGrijsPercentage);
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseLengtenEnPuntenWitGrijsPercentage", "" + KleurdiagnoseLengtenEnPuntenWitGrijsPercentage);
        } else {
            dbDate = getDBDateFormate(serviceDate.getText().toString());
            queryValuesForPersonTreatmentTable.put("personId", Client_id);
            queryValuesForPersonTreatmentTable.put("date", "" + dbDate);
            queryValuesForPersonTreatmentTable.put("definition", note.getText().toString());
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseAanzetWarm", "false");
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseLengtenEnPuntenWarm", "false");
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseAanzetGekleurd", "false");
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseLengtenEnPuntenGekleurd", "false");
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseWenskleurPermanent", "false");
            // The defaults are numeric strings and a wish name, so onCreateView's Integer.parseInt
            // can read them back when this treatment is reopened.
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseWenskleur", "6N");
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseAanzet", "6");
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseLengtenEnPunten", "6");
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseAanzetWitGrijsPercentage", "0");
            queryValuesForPersonTreatmentTable.put("KleurdiagnoseLengtenEnPuntenWitGrijsPercentage", "0");
            isnew = false;
        }

        long last_Inserted_TreatmentID = ((AlvaNixSystem) mActivity.getApplication()).contactDB.insertPersonTreatmentRecord(queryValuesForPersonTreatmentTable);
        if (last_Inserted_TreatmentID != -1) {
            Toast.makeText(mContext, (mActivity.getResources().getString(R.string.serviceadded)), Toast.LENGTH_SHORT).show();
        }
        return last_Inserted_TreatmentID;
    }

    /**
     * With a non-empty result array, it copies the selection into the Kleurdiagnose fields that
     * are saved later and redraws tbResultsClient. An empty array hides the recommendation block
     * and leaves the fields unchanged.
     */
    public void setcolorDiagnosis(Result[] results, KleurSelectie selection) {
        int resultsLenght = results.length;
        if (resultsLenght > 0) {

            KleurdiagnoseAanzetWarm = selection.gethaarWarmeTint();
            KleurdiagnoseLengtenEnPuntenWarm = selection.getlpWarmeTint();
            KleurdiagnoseAanzetGekleurd = selection.gethaarGekleurd();
            KleurdiagnoseLengtenEnPuntenGekleurd = selection.getlpGekleurd();
            KleurdiagnoseWenskleurPermanent = selection.getwensPerm();
            KleurdiagnoseWenskleur = selection.getwensKleur();
            KleurdiagnoseAanzet = selection.gethaarKleur();
            KleurdiagnoseLengtenEnPunten = selection.getlpKleur();
            KleurdiagnoseAanzetWitGrijsPercentage = selection.gethaarWitGrijsPercentage();
            KleurdiagnoseLengtenEnPuntenWitGrijsPercentage = selection.getlpWitGrijsPercentage();


            tbResultsClient.removeAllViews();
            LinearLayout llresult = null;
            int current = 0;
            LayoutInflater inflater = LayoutInflater.from(mContext);

            // Uses the same pairing as MakeResultList: a header entry starts an item and the next
            // entry completes it and adds it with a one-pixel separator.
            while (current < resultsLenght) {
                if (results[current] != null) {
                    if (results[current].Type == "header") {
                        llresult = (LinearLayout) inflater.inflate(R.layout.result_item, null);
                        TextView tvResultHeader = (TextView) llresult.findViewById(R.id.tvResultHeader);
                        tvResultHeader.setText(results[current].Text);
                    } else {
                        TextView tvResultText = (TextView) llresult.findViewById(R.id.tvResultText);
                        tvResultText.setText(results[current].Text);
                        View seperator = new View(mContext);
                        seperator.setBackgroundColor(getResources().getColor(R.color.seperator));
                        seperator.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                        tbResultsClient.addView(llresult);
                        tbResultsClient.addView(seperator);
                    }
                }
                current++;
            }
        } else {
            tvRecommandation.setVisibility(View.GONE);
            tbResultsClient.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a single row with no header that only prompts the user to run a diagnosis, replacing
     * any earlier results.
     */
    public void setblanckrecommandation() {
        tbResultsClient.removeAllViews();
        LinearLayout llresult = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        llresult = (LinearLayout) inflater.inflate(R.layout.result_item, null);
        TextView tvResultHeader = (TextView) llresult.findViewById(R.id.tvResultHeader);
        TextView tvResultText = (TextView) llresult.findViewById(R.id.tvResultText);
        tvResultHeader.setVisibility(View.GONE);
        tvResultText.setText(getResources().getString(R.string.voerkleurdiagnoseuit));
        tbResultsClient.addView(llresult);
    }

    /**
     * Read-only mode. The date row is hidden; the product links become inert and show the hint
     * when empty or disappear when products are listed; the note, services and diagnosis button
     * are disabled.
     */
    public void saveChangeStatus() {
        llServiceDate.setVisibility(View.GONE);
        tvShampoo.setClickable(false);
        tvShampoo.setFocusable(false);
        tvShampoo.setFocusableInTouchMode(false);

        if (shampooCount == 0) {
            tvShampoo.setHint(mContext.getResources().getString(R.string.no_products_yet));
        } else {
            tvShampoo.setVisibility(View.GONE);
        }

        tvConditioner.setClickable(false);
        tvConditioner.setFocusable(false);
        tvConditioner.setFocusableInTouchMode(false);

        if (conditionerCount == 0) {
            tvConditioner.setHint(mContext.getResources().getString(R.string.no_products_yet));
        } else {
            tvConditioner.setVisibility(View.GONE);
        }

        tvStyling.setClickable(false);
        tvStyling.setFocusable(false);
        tvStyling.setFocusableInTouchMode(false);

        if (stylingCount == 0) {
            tvStyling.setHint(mContext.getResources().getString(R.string.no_products_yet));
        } else {
            tvStyling.setVisibility(View.GONE);
        }

        tvFinishing.setClickable(false);
        tvFinishing.setFocusable(false);
        tvFinishing.setFocusableInTouchMode(false);

        if (finishingCount == 0) {
            tvFinishing.setHint(mContext.getResources().getString(R.string.no_products_yet));
        } else {
            tvFinishing.setVisibility(View.GONE);
        }
        note.setClickable(false);
        note.setFocusable(false);
        note.setFocusableInTouchMode(false);
        note.setEnabled(false);
        services.setClickable(false);
        services.setFocusable(false);
        services.setFocusableInTouchMode(false);
        services.setEnabled(false);
        btnColorDiagnosis.setClickable(false);
        btnColorDiagnosis.setFocusable(false);
        btnColorDiagnosis.setFocusableInTouchMode(false);
        btnColorDiagnosis.setEnabled(false);
    }

    /**
     * Edit mode. The date row and all four product links are shown with the add-more hint and
     * accept taps, and the note, the services and the diagnosis button are enabled.
     */
    public void ChangeStatus() {
        llServiceDate.setVisibility(View.VISIBLE);
        tvShampoo.setClickable(true);
        tvShampoo.setFocusable(true);
        tvShampoo.setFocusableInTouchMode(true);
        tvShampoo.setHint(mContext.getResources().getString(R.string.add_more));
        tvShampoo.setVisibility(View.VISIBLE);


        tvConditioner.setClickable(true);
        tvConditioner.setFocusable(true);
        tvConditioner.setFocusableInTouchMode(true);
        tvConditioner.setHint(mContext.getResources().getString(R.string.add_more));
        tvConditioner.setVisibility(View.VISIBLE);

        tvStyling.setClickable(true);
        tvStyling.setFocusable(true);
        tvStyling.setFocusableInTouchMode(true);
        tvStyling.setHint(mContext.getResources().getString(R.string.add_more));
        tvStyling.setVisibility(View.VISIBLE);

        tvFinishing.setClickable(true);
        tvFinishing.setFocusable(true);
        tvFinishing.setFocusableInTouchMode(true);
        tvFinishing.setHint(mContext.getResources().getString(R.string.add_more));
        tvFinishing.setVisibility(View.VISIBLE);

        note.setClickable(true);
        note.setFocusable(true);
        note.setFocusableInTouchMode(true);
        note.setEnabled(true);

        services.setClickable(true);
        services.setEnabled(true);

        btnColorDiagnosis.setClickable(true);
        btnColorDiagnosis.setEnabled(true);

    }

    /**
     * Locked state for a treatment that has no ids yet or was just added. The product links are
     * visible with the add-more hint but ignore clicks, and the note, services and diagnosis
     * button are disabled.
     */
    public void cancelChangeStatus() {
        llServiceDate.setVisibility(View.GONE);
        tvShampoo.setClickable(false);
        tvShampoo.setFocusable(true);
        tvShampoo.setFocusableInTouchMode(true);
        tvShampoo.setHint(mContext.getResources().getString(R.string.add_more));
        tvShampoo.setVisibility(View.VISIBLE);

        tvConditioner.setClickable(false);
        tvConditioner.setFocusable(true);
        tvConditioner.setFocusableInTouchMode(true);
        tvConditioner.setHint(mContext.getResources().getString(R.string.add_more));
        tvConditioner.setVisibility(View.VISIBLE);

        tvStyling.setClickable(false);
        tvStyling.setFocusable(true);
        tvStyling.setFocusableInTouchMode(true);
        tvStyling.setHint(mContext.getResources().getString(R.string.add_more));
        tvStyling.setVisibility(View.VISIBLE);

        tvFinishing.setClickable(false);
        tvFinishing.setFocusable(true);
        tvFinishing.setFocusableInTouchMode(true);
        tvFinishing.setHint(getResources().getString(R.string.add_more));
        tvFinishing.setVisibility(View.VISIBLE);

        note.setClickable(false);
        note.setEnabled(false);

        services.setClickable(false);
        services.setEnabled(false);

        btnColorDiagnosis.setClickable(false);
        btnColorDiagnosis.setEnabled(false);


    }

    /**
     * Uses the same pattern that getDBDateFormate(String) parses, and also publishes the text
     * through AddNewClientCardupdated.serviceDate.
     */
    @SuppressLint("SimpleDateFormat")
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        serviceDate.setText(sdf.format(myCalendar.getTime()));
        AddNewClientCardupdated.serviceDate = sdf.format(myCalendar.getTime());
    }

    /**
     * Parses dd-MM-yyyy in the default time zone to milliseconds at midnight. Text that does not
     * parse, such as an empty string, is only printed and gives 0. The formatter is lenient, so an
     * out-of-range day rolls over instead of failing.
     */
    public long getDBDateFormate(String sDate) {
        long millisecDate = 0;
        SimpleDateFormat formatter;
        Date date;
        formatter = new SimpleDateFormat("dd-MM-yyyy");
        try {
            date = formatter.parse(sDate);
            millisecDate = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millisecDate;
    }

    /**
     * Takes the id of a treatment created elsewhere and returns the screen to read-only mode.
     */
    public void saveNewService(int treatmentID) {
        treatment_ID = treatmentID;
        saveChangeStatus();
    }
}
