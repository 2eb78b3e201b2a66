/*
 * Adds a general note to a key customer. The customer comes from the "CustomerID" extra that
 * KeyCustomerThreadActivity puts. Saving posts the note through addGeneralNote; on success the
 * notes the server returns are appended to the key customer stored in db, so the notes tab shows
 * them when the thread screen resumes.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.GeneralNote;
import bigbang.mobapp.supersales.results.GeneralNoteResult;
import bigbang.mobapp.supersales.results.KeyCustomer;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNoteActivity extends BaseActivity {

    private EditText etNote;
    /**
     * Key customer the note belongs to; 0 when the extra is missing, which the server refuses.
     */
    private int customerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
        setActionBarDetail(getString(R.string.cat_add_general_note));

        customerID = getIntent().getIntExtra("CustomerID", 0);
        etNote = (EditText) findViewById(R.id.et_note);
        TextView tvCustomer = (TextView) findViewById(R.id.tv_note_customer);
        tvCustomer.setText(Html.fromHtml("<b>" + db.getCustomerName(customerID) + "</b>"));

        etNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getText(etNote).length() > 0)
                    etNote.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((Button) findViewById(R.id.btn_save_note)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getText(etNote).length() == 0) {
                    etNote.setError(getString(R.string.cat_enter_note));
                    etNote.requestFocus();
                } else if (!cd.isConnectingToInternet()) {
                    toast(getString(R.string.no_internet));
                } else {
                    hideKeyboard();
                    addNote();
                }
            }
        });
    }

    /**
     * Sends the customer, company, creator and note text as one JSON. The screen closes only on a
     * Success status; "Invalid Token" logs the user out and any other status leaves the text for a
     * retry.
     */
    private void addNote() {
        try {
            JSONObject object = new JSONObject();
            object.put("CustomerID", customerID);
            object.put("CompanyID", session.getCompanyID());
            object.put("CreatedBy", session.getUserID());
            object.put("Description", UIUtils.convertToUTF(getText(etNote)));

            showProgressbar(getString(R.string.cat_add_general_note));
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addGeneralNote(object.toString(),
                    session.getUserID(), session.getTokenID()), new Callback<GeneralNoteResult>() {
                @Override
                public void onResponse(Call<GeneralNoteResult> call, Response<GeneralNoteResult> response) {
                    dismiss();
                    try {
                        GeneralNoteResult result = response.body();
                        if (result.getMessage() != null && result.getMessage().length() > 0)
                            toast(result.getMessage());
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            saveNotes(result.getData());
                            finish();
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<GeneralNoteResult> call, Throwable t) {
                    t.printStackTrace();
                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the returned notes, newest first, to the stored key customer. Nothing is stored when
     * the customer is not in db.
     */
    private void saveNotes(ArrayList<GeneralNote> notes) {
        KeyCustomer kc = db.getKeyCustomerDetail(customerID);
        if (kc == null || notes == null)
            return;
        ArrayList<GeneralNote> generalNotes = kc.getGeneralNotes();
        if (generalNotes == null)
            generalNotes = new ArrayList<>();
        for (int i = 0; i < notes.size(); i++) {
            generalNotes.add(0, notes.get(i));
        }
        kc.setGeneralNotes(generalNotes);
        db.insertKeyCustomerDetail(kc, kc.getLocalCustomerID() == null ? 0 : kc.getLocalCustomerID());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
