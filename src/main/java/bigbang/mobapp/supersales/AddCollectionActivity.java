/*
 * Lets the user record a new payment collection for a planned visit, or edit one passed in, and
 * send it to the server. The form holds the collected amount, the balance, an optional payment
 * mode with a reference number, and a follow-up date that is used only when the balance is
 * positive. onCreate runs init to set up date formats, a default date of tomorrow and currency
 * labels, then prefills the form when a VisitCollection is passed, and wires the date picker, save
 * button, balance watcher and payment-mode spinner. Save checks the form with isValid, builds a
 * JSON payload and posts it through Retrofit; on success it stores the returned record in the
 * local db and closes. The ModeOfPayReferenceRequiredInCollection setting, when equal to 1, turns
 * the payment-mode fields on in init, fillFormWithObject, isValid and the save payload alike.
 */
package bigbang.mobapp.supersales;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCollectionResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCollectionActivity extends BaseActivity {

    @BindView(R.id.eTxtActionDate)
    EditText eTxtActionDate;

    @BindView(R.id.addCollection_edtCollectedValue)
    MaterialEditText edtCollectedValue;
    @BindView(R.id.addCollection_edtBalanceValue)
    MaterialEditText edtBalanceValue;

    @BindView(R.id.addCollection_btnSave)
    Button btnSave;

    @BindView(R.id.addCollection_tvFollowupDate)
    TextView tvFollowupDate;
    @BindView(R.id.imgbtn_next_action_date)
    ImageButton imgActionDate;

    @BindView(R.id.addCollection_rowFollowupDate)
    RelativeLayout rowFollowupDate;

    @BindView(R.id.addCollection_spnCollectionMode)
    Spinner spnPayMode;
    @BindView(R.id.addCollection_lblCollectionPayMode)
    TextView lblCollectionPayMode;
    @BindView(R.id.addCollection_edtRefNo)
    MaterialEditText edtRefNo;

    @BindView(R.id.addCollection_spnCollectionModeParent)
    LinearLayout spnPayModeParent;
    @BindView(R.id.addCollection_edtRefNoParent)
    LinearLayout edtRefNoParent;

    /**
     * ID of the planned visit from the required "visitData" extra; it is sent as the visitID
     * string on save.
     */
    private long visitId=0;

    /**
     * Built in onCreate after the image button listener is attached; the listener reads this field
     * only when clicked, so the dialog exists by then.
     */
    private DatePickerDialog nextActionDatePickerDialog;
    /**
     * dateFormatter gives the dd-MM-yyyy display text; serverDateFormat parses stored follow-up
     * dates shaped like "yyyy/MM/dd HH:mm:ss".
     */
    private SimpleDateFormat dateFormatter,serverDateFormat;
    /**
     * Set by init to the current time plus one day; gives the default follow-up date and the
     * dialog's starting position.
     */
    private Calendar nowCalendar ;
    private String TAG= getClass().getSimpleName();

    /**
     * True when an existing collection was passed in; only then is its "ID" added to the payload.
     */
    boolean isUpdatedScreen=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_collection);
        setActionBarDetail(getString(R.string.add_collection));
        // Must run before fillFormWithObject and the dialog setup, which use serverDateFormat,
        // dateFormatter and nowCalendar that init creates.
        init();

        // A missing "visitData" extra makes this cast-and-call line throw NullPointerException, so
        // callers must always supply it.
        visitId=((PlannedVisitData)getIntent().getSerializableExtra("visitData")).getID().intValue();
        // The optional "key" extra; null means a new collection, and the form keeps init's
        // defaults.
        final VisitCollection visitCollection=(VisitCollection)getIntent().getSerializableExtra("key");

        if(visitCollection!=null){
            isUpdatedScreen=true;
            fillFormWithObject(visitCollection);
        }

        imgActionDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActionDatePickerDialog.show();
            }
        });
        // The chosen day is written as dd-MM-yyyy, the same text shape that save later passes to
        // localToUTCReport.
        nextActionDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));

        // The minimum is now plus one day, so today and earlier days cannot be picked.
        Calendar calendar= Calendar.getInstance();
        calendar.add(Calendar.DATE,1);
        nextActionDatePickerDialog.getDatePicker().setMinDate(calendar.getTime().getTime());

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isValid()){
                    JSONObject jsData=new JSONObject();
                    try {
                        // visitCollection is final so the click listener can read it; it is
                        // non-null whenever isUpdatedScreen is true.
                        if(isUpdatedScreen){
                            jsData.put("ID", visitCollection.getID());
                        }
                        // visitID and createdBy are turned into strings by prefixing "", while the
                        // amounts go in as the raw field text.
                        jsData.put("visitID",""+visitId);
                        jsData.put("createdBy",""+session.getUserID());
                        jsData.put("collectionValue",getText(edtCollectedValue));
                        jsData.put("balanceValue",getText(edtBalanceValue));


                        // The spinner position is 0-based and the payload is 1-based: position 0
                        // sends mode 1, position 2 sends mode 3. fillFormWithObject reverses this
                        // by subtracting 1. Position 0 also sends an empty reference, matching the
                        // spinner listener that hides the reference field there.
                        if(session.getAdvanceSettings().getModeOfPayReferenceRequiredInCollection()==1) {
                            jsData.put("modeOfPayment",(spnPayMode.getSelectedItemPosition()+1));
                            if(spnPayMode.getSelectedItemPosition()==0){
                                jsData.put("referenceNo","");
                            }else{
                                jsData.put("referenceNo",getText(edtRefNo));
                            }
                        }else {
                            // With the setting off, the mode is always 0 and the reference empty,
                            // whatever the hidden fields hold.
                            jsData.put("modeOfPayment",0);
                            jsData.put("referenceNo","");
                        }


                        // followUpDate is sent only for a positive balance; with balance "0" it is
                        // omitted even though eTxtActionDate still holds its default date.
                        if(Double.parseDouble(getText(edtBalanceValue))>0){
                            jsData.put("followUpDate", UIUtils.localToUTCReport(getText(eTxtActionDate)));
                        }


                    } catch (JSONException e) {
                        // Only logged; the request below is still sent with whatever fields were
                        // put before the failure.
                        Log.e(TAG, "onClick: "+e.getMessage(),e.getCause());
                    }
                    // The progress dialog opened here is dismissed on every callback path, both
                    // response and failure.
                    showProgressbar(getString(R.string.connecting_to_server));
                    // Token, user and company IDs go as separate arguments, and the collection
                    // goes as one JSON string.
                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                                    .addUpdateVisitCollection(session.getTokenID(),
                                            session.getUserID(),
                                            session.getCompanyID(),
                                            jsData.toString()),
                                    new Callback<VisitCollectionResult>() {
                                        @Override
                                        public void onResponse(Call<VisitCollectionResult> call, Response<VisitCollectionResult> response) {
                                            Log.d(TAG, "onResponse: ");
                                            VisitCollectionResult result=response.body();
                                            // Retrofit gives a null body for unsuccessful HTTP
                                            // responses, so those are shown to the user as a
                                            // connection timeout.
                                            if(result==null){
                                                toast(getString(R.string.connection_timeout));
                                                dismiss();
                                                return;
                                            }
                                            // Status strings are compared ignoring case; any
                                            // status other than the three handled here only
                                            // dismisses the progress dialog.
                                            if(result.getStatus().equalsIgnoreCase("Success")){
                                                toast(result.getMessage());
                                                if(result.getData()!=null){
                                                    // The server returns its own visit ID, which is
                                                    // mapped to the local visit row's ID before the
                                                    // record is inserted into the local db.
                                                    result.getData().setLocalVisitID(db.getVisitLocalID(result.getData().getVisitID()));
                                                    db.insertVisitCollectionData(result.getData());
                                                }
                                                dismiss();
                                                finish();
                                            }else if(result.getStatus().equalsIgnoreCase("Error")){
                                                longToast(result.getMessage());
                                            }else if(result.getStatus().equalsIgnoreCase("Invalid Token")){
                                                // An "Invalid Token" status ends the session through
                                                // session.logoutUser.
                                                session.logoutUser();
                                            }
                                            dismiss();
                                        }

                                        @Override
                                        public void onFailure(Call<VisitCollectionResult> call, Throwable t) {
                                            Log.e(TAG, "onFailure: "+t.getMessage(),t.getCause() );
                                            dismiss();
                                            longToast(getString(R.string.connection_timeout));
                                        }
                                    });
                }
            }
        });

        edtBalanceValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d(TAG, "afterTextChanged: "+editable.toString());
                // An empty field hides the follow-up row; a positive amount shows it, and zero or
                // a negative amount hides it.
                boolean positive=false;
                try{
                    positive=!editable.toString().equalsIgnoreCase("")&&Double.parseDouble(editable.toString())>0;
                }catch(NumberFormatException e){
                    positive=false;
                }
                if(positive){
                    rowFollowupDate.setVisibility(View.VISIBLE);
                    tvFollowupDate.setVisibility(View.VISIBLE);
                }else{
                    rowFollowupDate.setVisibility(View.GONE);
                    tvFollowupDate.setVisibility(View.GONE);

                }
            }
        });

        try {
            JSONObject jsCommonDetail =new JSONObject(session.getCompanyDetail());
            Log.d(TAG, "onCreate: "+jsCommonDetail.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        spnPayMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 hides the reference field, which overrides the VISIBLE state set in
                // init and fillFormWithObject once a selection is reported.
                if(i>0){
                    edtRefNoParent.setVisibility(View.VISIBLE);
                }else{
                    edtRefNoParent.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Copies a stored collection into the form for editing and applies the same pay-mode
     * visibility rule as init.
     */
    private void fillFormWithObject(VisitCollection visitCollection) {
        edtCollectedValue.setText(UIUtils.customDecimalConverter("#",visitCollection.getCollectionValue()));
        edtBalanceValue.setText(UIUtils.customDecimalConverter("#",visitCollection.getBalanceValue()));

        if(session.getAdvanceSettings().getModeOfPayReferenceRequiredInCollection()==1) {
            lblCollectionPayMode.setVisibility(View.VISIBLE);
            spnPayModeParent.setVisibility(View.VISIBLE);
            edtRefNoParent.setVisibility(View.VISIBLE);
            // Stored modes are 1-based, so mode 2 selects position 1; a mode of 0 or less leaves
            // the spinner's default selection.
            if(visitCollection.getModeOfPayment()>0 ) {
                spnPayMode.setSelection(visitCollection.getModeOfPayment() - 1);
            }
            edtRefNo.setText(visitCollection.getReferenceNo());
        }else {
            lblCollectionPayMode.setVisibility(View.GONE);
            spnPayModeParent.setVisibility(View.GONE);
            edtRefNoParent.setVisibility(View.GONE);
        }

        // For a positive balance the server date is re-formatted for display; if parsing fails,
        // the tomorrow default from init stays in the field.
        if(visitCollection.getBalanceValue()>0){
            try {
                tvFollowupDate.setVisibility(View.VISIBLE);
                rowFollowupDate.setVisibility(View.VISIBLE);
                SimpleDateFormat slashDateFormatter= new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                eTxtActionDate.setText(slashDateFormatter.format(serverDateFormat.parse(visitCollection.getFollowUpDate())));
            } catch (ParseException e) {
                Log.e(TAG, "fillFormWithObject: "+e.getMessage(), e.getCause() );
            }
        }else{
            tvFollowupDate.setVisibility(View.GONE);
            rowFollowupDate.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order, and only the first failure is shown as a toast before returning false.
     * The follow-up date is required even while hidden, but init always fills it, so this fails
     * only if the field was cleared. A collected value of -1 or below is rejected, while -0.5
     * passes, and the balance has no range check. With the setting on, a non-zero mode needs a
     * reference, and any reference longer than 20 characters is rejected, even at position 0,
     * where it is never sent.
     */
    private boolean isValid() {

        if(getText(edtCollectedValue).equalsIgnoreCase("")){
            longToast(getString(R.string.plz_enter_collected_value));
            return false;
        }else if(getText(edtBalanceValue).equalsIgnoreCase("")){
            longToast(getString(R.string.plz_enter_balance_value));
            return false;
        }else if(getText(eTxtActionDate).equalsIgnoreCase("")){
            longToast(getString(R.string.plz_select_collection_follow_up_date));
            return false;
        }else if(!UIUtils.isNumber(getText(edtCollectedValue))||Double.parseDouble(getText(edtCollectedValue))<=-1){
            longToast(getString(R.string.plz_enter_collected_value));
            return false;
        }else if(!UIUtils.isNumber(getText(edtBalanceValue))){
            longToast(getString(R.string.plz_enter_balance_value));
            return false;
        }

        else if(session.getAdvanceSettings().getModeOfPayReferenceRequiredInCollection()==1&&spnPayMode.getSelectedItemPosition()!=0&&getText(edtRefNo).equalsIgnoreCase("")){
            longToast(getString(R.string.plz_enter_reference_no));
            return false;
        }

        else if(session.getAdvanceSettings().getModeOfPayReferenceRequiredInCollection()==1&&getText(edtRefNo).length()>20){
            longToast(getString(R.string.plz_enter_reference_no_max));
            return false;
        }

        return true;
    }

    /*To Initialize UI Views and other*/
    private void init() {
        // Locale.US keeps the digits and separators fixed, whatever the device language is, so the
        // display and server strings parse consistently.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        serverDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        nowCalendar = Calendar.getInstance();
        // Current time plus one day, which lines up with the picker's minimum date.
        nowCalendar.add(Calendar.DATE,1);
        eTxtActionDate.setText(dateFormatter.format(nowCalendar.getTime()));

        // The follow-up row starts hidden; the balance watcher or fillFormWithObject shows it.
        rowFollowupDate.setVisibility(View.GONE);
        tvFollowupDate.setVisibility(View.GONE);

        if(session.getAdvanceSettings().getModeOfPayReferenceRequiredInCollection()==1) {
            lblCollectionPayMode.setVisibility(View.VISIBLE);
            spnPayModeParent.setVisibility(View.VISIBLE);
            edtRefNoParent.setVisibility(View.VISIBLE);
        }else {
            lblCollectionPayMode.setVisibility(View.GONE);
            spnPayModeParent.setVisibility(View.GONE);
            edtRefNoParent.setVisibility(View.GONE);
        }
        try {
            // If "currCode" is missing, JSONException leaves the hints as laid out; the label is
            // the string resource followed by the code in parentheses.
            JSONObject jsCompanyDetail = new JSONObject(session.getCompanyDetail());
            edtCollectedValue.setHint(getString(R.string.collection_value)+" (" + jsCompanyDetail.getString("currCode") + ")");
            edtCollectedValue.setFloatingLabelText(getString(R.string.collection_value)+" (" + jsCompanyDetail.getString("currCode") + ")");

            edtBalanceValue.setHint(getString(R.string.balance_value)+" (" + jsCompanyDetail.getString("currCode") + ")");
            edtBalanceValue.setFloatingLabelText(getString(R.string.balance_value)+" (" + jsCompanyDetail.getString("currCode") + ")");

        } catch (JSONException e) {
            Log.e(TAG, "init: "+e.getMessage(), e.getCause());
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item picks a "goto" value by role: 9 opens report, 5 to 7 dashboard, 8
        // salesplan. Other roles start nothing but still return true.
        switch (item.getItemId()) {
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6||session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                }else if (session.getRoleID() == 8){
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;

            // The toolbar up arrow just finishes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



}
