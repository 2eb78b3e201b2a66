/*
 * Lets a user record or edit the money collected on a visit: collected and balance amounts, an
 * optional payment mode with a reference, and a follow-up date. onCreateView restores the
 * arguments, binds the views and calls init, which finds any existing collection in the local
 * database or in the visit data, prefills the form and wires the listeners. Save runs isValid,
 * builds a JSON body, posts it through Retrofit and, on success, stores the returned record
 * locally and reopens VisitThreadActivity. The advance setting
 * ModeOfPayReferenceRequiredInCollection equal to 1 governs the payment fields in init,
 * fillFormWithObject, the save body and isValid alike.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCollectionResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class VisitCollectionFragment extends BaseFragment {

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * The bound view fields are filled by VisitCollectionFragment_ViewBinding during onCreateView;
     * they are null before that and again after unbind.
     */
    @BindView(R.id.addCollection_edtBalanceValue)
    MaterialEditText edtBalanceValue;

    @BindView(R.id.addCollection_edtCollectedValue)
    MaterialEditText edtCollectedValue;

    @BindView(R.id.addCollection_lblCollectionPayMode)
    CustomTextView lblCollectionPayMode;

    @BindView(R.id.addCollection_edtRefNoParent)
    LinearLayout edtRefNoParent;

    @BindView(R.id.addCollection_spnCollectionModeParent)
    LinearLayout spnPayModeParent;

    @BindView(R.id.addCollection_edtRefNo)
    MaterialEditText edtRefNo;

    @BindView(R.id.addCollection_spnCollectionMode)
    Spinner spnPayMode;

    @BindView(R.id.addCollection_tvFollowupDate)
    CustomTextView tvFollowupDate;

    @BindView(R.id.addCollection_rowFollowupDate)
    RelativeLayout rowFollowupDate;

    @BindView(R.id.imgbtn_next_action_date)
    ImageButton imgActionDate;

    @BindView(R.id.eTxtActionDate)
    EditText eTxtActionDate;

    @BindView(R.id.addCollection_btnSave)
    Button btnSave;

    @BindView(R.id.imgViewDisable)
    ImageView imgViewDisable;

    /**
     * Set once init finds an existing collection; it makes the save body carry that record's ID,
     * and without it no ID is sent.
     */
    boolean isUpdatedScreen = false;

    /**
     * dateFormatter renders the dd-MM-yyyy text shown in eTxtActionDate, and serverDateFormat
     * parses the follow-up date of an existing record; init builds both before fillFormWithObject
     * needs them.
     */
    private SimpleDateFormat dateFormatter, serverDateFormat;

    private DatePickerDialog nextActionDatePickerDialog;

    /**
     * Tomorrow's date, computed once in init; it seeds both the default follow-up text and the day
     * the picker opens on.
     */
    private Calendar nowCalendar;

    /**
     * Filled again from the arguments in onCreateView; visitID goes into the save body and the
     * reopened thread screen, and visitData decides where init looks for an existing collection.
     */
    int visitID = 0;
    PlannedVisitData visitData;
    boolean isHistory;
    boolean isPrevVisit;

  /**
   * Only this constructor sets visitData. It also puts the values into the arguments, which the
   * framework keeps when it recreates the fragment through the no-argument constructor;
   * onCreateView reads them back before init dereferences visitData.
   */
  public VisitCollectionFragment(int visitID, PlannedVisitData visitData, boolean isHistory, boolean isPrevVisit) {
        this.visitID = visitID;
        this.visitData = visitData;
        this.isHistory = isHistory;
        this.isPrevVisit = isPrevVisit;
        Bundle bundle = new Bundle();
        bundle.putInt("ID", visitID);
        bundle.putSerializable("visit_detail", visitData);
        bundle.putBoolean("History", isHistory);
        bundle.putBoolean("isPrevVisit", isPrevVisit);
        setArguments(bundle);
        Log.e("visitID", this.visitID + "");
    }

    /**
     * Leaves every field at its default; visitData stays null until onCreateView reads it from the
     * arguments, and init dereferences it.
     */
    public VisitCollectionFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read on every view creation, so the values set by the four-argument
        // constructor are replaced by the same values from the bundle.
        if (getArguments() != null) {
            visitID = getArguments().getInt("ID");
            visitData = (PlannedVisitData) getArguments().getSerializable("visit_detail");
            isHistory = getArguments().getBoolean("History");
            isPrevVisit = getArguments().getBoolean("isPrevVisit");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_add_collection, container, false);
        // Binding must come before init, which touches the bound views straight away.
        ButterKnife.bind(this, view);
        hideKeyboard();
        init();
        return view;
    }

    private void init()
    {
        // History and previous-visit screens are read-only: the save button goes away, and for a
        // previous visit imgViewDisable is shown as well.
        if (isHistory) {
            btnSave.setVisibility(View.GONE);
        }

        if (isPrevVisit) {
            btnSave.setVisibility(View.GONE);
            imgViewDisable.setVisibility(View.VISIBLE);
        }

        VisitCollection visitCollection = null;
        // For visit type 1, a collection already saved in the local database wins over the one
        // carried in visitData; any other type reads visitData only. A null result means a new
        // entry.
        if(visitData.getVisitTypeID() == 1)
        {
            if(db.checkVisitThere(visitData.getID()))
            {
                visitCollection = db.getVisitCollectionData(visitData.getID());
            }
            else
            {
                visitCollection = visitData.getVisitCollection();
            }
        }
        else {
            visitCollection = visitData.getVisitCollection();
        }

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        serverDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        nowCalendar = Calendar.getInstance();
        // Calendar rolls the month and year over when one day is added, so the last day of a month
        // yields the first of the next.
        nowCalendar.add(Calendar.DAY_OF_MONTH,1);
        eTxtActionDate.setText(dateFormatter.format(nowCalendar.getTime()));
        // The follow-up row starts hidden; fillFormWithObject or the balance watcher shows it once
        // a balance above zero is present.
        rowFollowupDate.setVisibility(View.GONE);
        tvFollowupDate.setVisibility(View.GONE);

        // A setting value of 1 shows the payment-mode label, spinner and reference field; any
        // other value hides all three.
        if(session.getAdvanceSettings().getModeOfPayReferenceRequiredInCollection() == 1)
        {
            lblCollectionPayMode.setVisibility(View.VISIBLE);
            spnPayModeParent.setVisibility(View.VISIBLE);
            edtRefNoParent.setVisibility(View.VISIBLE);
        }
        else {
            lblCollectionPayMode.setVisibility(View.GONE);
            spnPayModeParent.setVisibility(View.GONE);
            edtRefNoParent.setVisibility(View.GONE);
        }


        // Appends the company currency code to the hint and floating label of both amount fields;
        // a currCode of USD gives the label text followed by " (USD)". If parsing fails, the error
        // is logged and any field not yet set keeps the layout's hint.
        try {
            JSONObject object = new JSONObject(session.getCompanyDetail());
            edtCollectedValue.setHint(getString(R.string.collection_value) + " (" + object.getString("currCode") + ")");
            edtCollectedValue.setFloatingLabelText(getString(R.string.collection_value) + " (" + object.getString("currCode") + ")");
            edtBalanceValue.setHint(getString(R.string.balance_value) + " (" + object.getString("currCode") + ")");
            edtBalanceValue.setFloatingLabelText(getString(R.string.balance_value) + " (" + object.getString("currCode") + ")");
        } catch (JSONException e) {
            Log.e(TAG, "init: " + e.getMessage(), e.getCause());
        }

        // This runs before the balance watcher is attached, so fillFormWithObject sets the
        // follow-up row's visibility itself instead of relying on the watcher.
        if (visitCollection != null) {
            isUpdatedScreen = true;
            //init update object
            fillFormWithObject(visitCollection);
        }


        // The listener reads nextActionDatePickerDialog only at click time, so creating the dialog
        // just below is enough.
        imgActionDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActionDatePickerDialog.show();
            }
        });

        // The dialog opens on tomorrow's date; a picked date replaces the field text in the same
        // dd-MM-yyyy form, and the 0-based monthOfYear matches what Calendar.set expects.
        nextActionDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));

        // The earliest selectable day is today, one day before the default shown in the field.
        Calendar c = Calendar.getInstance();
        nextActionDatePickerDialog.getDatePicker().setMinDate(c.getTime().getTime());

        // Captured as a final local so the click handler can read the ID of the record found
        // above.
        final VisitCollection finalVisitCollection = visitCollection;
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every check in isValid passes; each failed check shows
                // its own toast.
                if (isValid()) {
                    JSONObject visitCollection = new JSONObject();
                    try {
                        if (isUpdatedScreen)
                            visitCollection.put("ID", finalVisitCollection.getID());

                        // IDs are sent as strings and the amounts as the raw field text.
                        visitCollection.put("visitID", visitID + "");
                        visitCollection.put("createdBy", session.getUserID() + "");
                        visitCollection.put("collectionValue", getText(edtCollectedValue));
                        visitCollection.put("balanceValue", getText(edtBalanceValue));

                        if(session.getAdvanceSettings().getModeOfPayReferenceRequiredInCollection() == 1)
                        {
                            // Spinner positions map to 1-based payment modes: position 0 sends 1
                            // with an empty reference, and position 2 sends 3 with the typed
                            // reference. With the setting off, mode 0 and an empty reference are
                            // sent. fillFormWithObject applies the reverse mapping.
                            visitCollection.put("modeOfPayment", spnPayMode.getSelectedItemPosition() + 1);

                            if (spnPayMode.getSelectedItemPosition() == 0) {
                                visitCollection.put("referenceNo", "");
                            } else {
                                visitCollection.put("referenceNo", getText(edtRefNo));
                            }
                        }
                        else{
                            visitCollection.put("modeOfPayment", 0);
                            visitCollection.put("referenceNo", "");
                        }


                        // follow-up date is only sent while a balance remains
                        if(Double.parseDouble(getText(edtBalanceValue)) > 0)
                            visitCollection.put("followUpDate", UIUtils.localToUTCReport(getText(eTxtActionDate)));

                    } catch (JSONException e) {
                        // A JSON failure is only logged; the request still goes out with whatever
                        // keys were put before it.
                        Log.e(TAG, "onClick: " + e.getMessage(), e.getCause());
                    }
                    // The progress dialog shown here is closed by dismiss in every callback path.
                    showProgressbar(getString(R.string.connecting_to_server));
                    RetrofitAPICommons.enqueue(
                            RetrofitClient.getSalesPro(getActivity().getApplicationContext()).
                                    addUpdateVisitCollection(
                                            session.getTokenID(),
                                            session.getUserID(),
                                            session.getCompanyID(),
                                            visitCollection.toString()),
                            new Callback<VisitCollectionResult>() {
                                @Override
                                public void onResponse(Call<VisitCollectionResult> call, Response<VisitCollectionResult> response) {
                                    Log.d(TAG, "onResponse: ");
                                    VisitCollectionResult responseBody = response.body();

                                    // Retrofit gives a null body for a non-2xx reply; that case is
                                    // reported as a timeout and handling stops early.
                                    if (responseBody == null) {
                                        toast(getString(R.string.connection_timeout));
                                        dismiss();
                                        return;
                                    }

                                    // Status is compared ignoring case. On success the returned
                                    // record is linked to the local visit row through
                                    // getVisitLocalID and saved, then the current activity is
                                    // finished and VisitThreadActivity is started with the same
                                    // visit and ID, "Edit" set to "yes" and History false.
                                    if (responseBody.getStatus().equalsIgnoreCase("Success")) {
                                        toast(responseBody.getMessage());
                                        if(responseBody.getData() != null)
                                        {
                                            responseBody.getData().setLocalVisitID(db.getVisitLocalID(responseBody.getData().getVisitID()));
                                            db.insertVisitCollectionData(responseBody.getData());
                                        }
                                        dismiss();
                                        getActivity().finish();
                                        Intent i=new Intent(getActivity(),VisitThreadActivity.class);
                                        i.putExtra("Edit", "yes");
                                        i.putExtra("History",false);
                                        i.putExtra("visit_detail", visitData);
                                        i.putExtra("ID",visitID);
                                        getActivity().startActivity(i);
                                    } else if (responseBody.getStatus().equalsIgnoreCase("Error")) {
                                        longToast(responseBody.getMessage());
                                    } else if (responseBody.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    }
                                    // Runs after every status branch, including success, which has
                                    // already called dismiss once.
                                    dismiss();
                                }

                                @Override
                                public void onFailure(Call<VisitCollectionResult> call, Throwable t) {
                                    // Network or conversion failures close the progress dialog and
                                    // show the timeout message.
                                    Log.e(TAG, "onFailure: " + t.getMessage(), t.getCause());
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
                Log.d(TAG, "afterTextChanged: " + editable.toString());
                // The follow-up row is shown only for a balance above zero. An empty field, or text
                // that is not yet a number, such as "." on its own, hides it.
                if (UIUtils.isNumber(editable.toString()) && Double.parseDouble(editable.toString()) > 0) {
                    rowFollowupDate.setVisibility(View.VISIBLE);
                    tvFollowupDate.setVisibility(View.VISIBLE);
                } else {
                    rowFollowupDate.setVisibility(View.GONE);
                    tvFollowupDate.setVisibility(View.GONE);
                }
            }
        });

        // Parses the company detail again only to log it; a failure prints the stack trace and
        // changes nothing.
        try {
            JSONObject object = new JSONObject(session.getCompanyDetail());
            Log.d(TAG, "onCreate: " + object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        spnPayMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 needs no reference, so the reference field shows only for later
                // positions; this overrides the visible state init gave it earlier.
                if (position > 0) {
                    edtRefNoParent.setVisibility(View.VISIBLE);
                } else
                    edtRefNoParent.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /*** FORM FILLING WITH EXISTING OBJECT ***/
    private void fillFormWithObject(VisitCollection visitCollection) {
        // Both amounts are formatted through customDecimalConverter with the "#" pattern before
        // they fill the fields.
        edtCollectedValue.setText(UIUtils.customDecimalConverter("#",visitCollection.getCollectionValue()));
        edtBalanceValue.setText(UIUtils.customDecimalConverter("#",visitCollection.getBalanceValue()));

        if(session.getAdvanceSettings().getModeOfPayReferenceRequiredInCollection() == 1)
        {
            lblCollectionPayMode.setVisibility(View.VISIBLE);
            spnPayModeParent.setVisibility(View.VISIBLE);
            edtRefNoParent.setVisibility(View.VISIBLE);

            // Reverse of the save mapping: mode 3 selects position 2, and a mode of 0 or less
            // leaves the spinner's current selection.
            if (visitCollection.getModeOfPayment() > 0) {
                spnPayMode.setSelection(visitCollection.getModeOfPayment() - 1);
            }

            edtRefNo.setText(visitCollection.getReferenceNo());

        }
        else{
            lblCollectionPayMode.setVisibility(View.GONE);
            spnPayModeParent.setVisibility(View.GONE);
            edtRefNoParent.setVisibility(View.GONE);
        }


        // Only a record with a balance above zero has its follow-up date shown; the date is parsed
        // as "yyyy/MM/dd HH:mm:ss" and rewritten as dd-MM-yyyy. On a parse failure the error is
        // logged and the field keeps tomorrow's default.
        if (visitCollection.getBalanceValue() > 0) {
            try {
                tvFollowupDate.setVisibility(View.VISIBLE);
                rowFollowupDate.setVisibility(View.VISIBLE);
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                eTxtActionDate.setText(outputFormat.format(serverDateFormat.parse(visitCollection.getFollowUpDate())));
            } catch (ParseException e) {
                Log.e(TAG, "fillFormWithObject: " + e.getMessage(), e.getCause());
            }
        } else {
            tvFollowupDate.setVisibility(View.GONE);
            rowFollowupDate.setVisibility(View.GONE);
        }
    }

    /*** FORM VALIDATION ***/
    private boolean isValid() {
        // The checks run in this order and the first failure wins: collected text present, balance
        // numeric, follow-up date present, collected numeric and above -1, then the two reference
        // rules; a collected value of 0 passes and -1 fails.
        if (getText(edtCollectedValue).equalsIgnoreCase("")) {
            longToast(getString(R.string.plz_enter_collected_value));
            return false;
        } else if (!UIUtils.isNumber(getText(edtBalanceValue))) {
            longToast(getString(R.string.plz_enter_balance_value));
            return false;
        } else if (getText(eTxtActionDate).equalsIgnoreCase("")) {
            longToast(getString(R.string.plz_select_collection_follow_up_date));
            return false;
        } else if (!UIUtils.isNumber(getText(edtCollectedValue)) || Double.parseDouble(getText(edtCollectedValue)) <= -1) {
            longToast(getString(R.string.plz_enter_collected_value));
            return false;
        } else if (session.getAdvanceSettings().getModeOfPayReferenceRequiredInCollection() == 1 && spnPayMode.getSelectedItemPosition() != 0 && getText(edtRefNo).equalsIgnoreCase("")) {
            longToast(getString(R.string.plz_enter_reference_no));
            return false;
        }else if (session.getAdvanceSettings().getModeOfPayReferenceRequiredInCollection() == 1 && getText(edtRefNo).length() > 20) {
            longToast(getString(R.string.plz_enter_reference_no_max));
            return false;
        }
        return true;
    }
}
