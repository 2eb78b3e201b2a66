/*
 * Shows lead outcomes as list rows and lets the user edit or delete them against a remote service
 * and the local database. getView fills each row with the bold index and value, a toggle icon for
 * the close flag, and edit and delete icons whose listeners capture the row's position. Edit opens
 * showDialog, which checks that the text is non-blank and is not a case-insensitive duplicate of
 * another item before editLeadOutcome sends it; delete asks for confirmation before
 * deleteLeadOutcome runs. Both requests show a progress dialog and dismiss it on every response or
 * failure. A Success status updates the in-memory list, the database and the view, while an
 * Invalid Token status logs the user out. The context must be a BaseActivity, because toasts and
 * the progress dialog are reached through that cast.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadOutcomeResult;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadOutcomeAdapter extends ArrayAdapter<LeadOutcomeData> {
    /**
     * This list is also handed to the superclass. setValidation scans it, and a successful edit
     * changes its items in place, so getItem returns the updated item.
     */
    private List<LeadOutcomeData> list;
    private Context context;
    private DatabaseHandler db;
    private LayoutInflater inflater;
    private SessionManager session;

    public LeadOutcomeAdapter(Context context, List<LeadOutcomeData> list) {
        super(context, R.layout.row_source_outcome, list);
        this.context = context;
        this.list = list;
        db = new DatabaseHandler(context);
        session = new SessionManager(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag. Only a new row is inflated and
        // given a holder, which limits view lookups and font loading to once per row view.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_lead_outcome, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // outcomes with an index below 8 cannot be deleted
        if (getItem(position).getLeadOutcomeIndexID() < 8) {
            // Edit visibility is left as the layout or a recycled row set it. For example, index 3
            // hides only the delete icon, while index 8 shows both icons.
            holder.ivDelete.setVisibility(View.GONE);
        } else {
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }

        // Only a close value of exactly 1 shows the yes toggle; 0 or any other value shows the no
        // toggle.
        if (getItem(position).getLeadOutcomeClose() == 1) {
            holder.ivCloseLead.setImageResource(R.drawable.ic_toggle_yes);
        } else {
            holder.ivCloseLead.setImageResource(R.drawable.ic_toggle_no);
        }

        // For index 3 and value Won, the row reads 3. Won with 3. in bold.
        holder.tvItem.setText(Html.fromHtml("<b>" + getItem(position).getLeadOutcomeIndexID() + ".</b> " + getItem(position).getLeadOutcomeValue()));

        // Listeners are replaced on every getView call, so a recycled row acts on its current
        // position and not the one it was first built for.
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(position);
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.app_name));
                builder.setMessage("Are you sure you want to delete this Lead Outcome?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the YES button starts the delete request, and the item leaves the
                        // list only after the server reports success.
                        deleteLeadOutcome(position);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        return convertView;
    }

    /**
     * The class is inner rather than static because its constructor reads the adapter's context to
     * load the font.
     */
    public class ViewHolder {
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;
        @BindView(R.id.tv_item)
        TextView tvItem;
        @BindView(R.id.iv_close_lead)
        ImageView ivCloseLead;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The typeface is loaded from assets for each new row and passed to UIUtils.setAppFont
            // with the row's root view, which must be a ViewGroup for the cast to succeed.
            UIUtils.setAppFont((ViewGroup) view.getRootView(), Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf"));
        }
    }

    private void showDialog(final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_lead_outcome);
        // The dialog is not cancelable, so back presses and outside touches do nothing; only
        // Cancel or OK close it.
        dialog.setCancelable(false);
        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_item);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        Switch tbtnLeadOutCome = (Switch) dialog.findViewById(R.id.tbtn_close_lead);
        // The switch starts unchecked only for a close value of 0; any other value checks it.
        if (getItem(position).getLeadOutcomeClose() == 0) {
            tbtnLeadOutCome.setChecked(false);
        } else {
            tbtnLeadOutCome.setChecked(true);
        }

        tvTitle.setText("Lead Outcome");
        eTxtMsg.setHint("Edit Lead Outcome");
        eTxtMsg.setText(getItem(position).getLeadOutcomeValue());
        // Places the cursor after the prefilled text so typing continues at the end.
        eTxtMsg.setSelection(eTxtMsg.getText().toString().length());
        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the blank-input error as soon as the text holds a non-space character.
                if (eTxtMsg.getText().toString().trim().length() > 0)
                    eTxtMsg.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        View btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View btnOK = dialog.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    try {
                        // Hides the keyboard before the dialog closes. A failure here is only
                        // logged and does not stop the save.
                        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(eTxtMsg.getWindowToken(), 0);
                    } catch (Exception e) {
                        Log.e("LeadOutcome", "Adapter, exp==" + e);
                    }
                    // A duplicate name gets a toast from setValidation and no request is sent, yet
                    // the dialog still closes on the next line, so the typed text is lost.
                    if (setValidation(eTxtMsg.getText().toString().trim(), position))
                        editLeadOutcome(eTxtMsg.getText().toString().trim(), position, tbtnLeadOutCome.isChecked());
                    dialog.dismiss();
                } else {
                    // Blank or whitespace-only input keeps the dialog open and shows the error on
                    // the field.
                    eTxtMsg.setError("Please Enter Lead Outcome");
                    eTxtMsg.requestFocus();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns false when any other item's trimmed value equals itemValue ignoring case. The item
     * at position is skipped so it can keep its own name. With values Won and Lost, renaming
     * position 1 to won fails on position 0, while renaming position 0 to WON passes. A null or
     * empty list always passes.
     */
    private boolean setValidation(String itemValue, int position) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i != position) {
                    if (list.get(i).getLeadOutcomeValue().trim().equalsIgnoreCase(itemValue)) {
                        ((BaseActivity) context).toast("This Lead Outcome is already exist.");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds a JSON body with company, user, the new value, the item ID and the close flag as 1 or
     * 0, then sends it through addLeadOutcome. Without a connection, only a toast is shown and
     * nothing is sent.
     */
    private void editLeadOutcome(final String itemValue, final int position, boolean isCloseLead) {
        try {
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                JSONObject obj = new JSONObject();
                obj.put("CompanyID", session.getCompanyID());
                obj.put("CreatedBy", session.getUserID());
                obj.put("LeadOutcomeValue", itemValue);
                obj.put("ID", getItem(position).getID());
                if (isCloseLead)
                    obj.put("LeadOutcomeClose", 1);
                else
                    obj.put("LeadOutcomeClose", 0);
                ((BaseActivity) context).showProgressbar("Edit Lead Outcome");
                // The payload travels as a string, with the user, company and token from the
                // session passed as separate arguments.
                Call<LeadOutcomeResult> clientMethod = RetrofitClient.getSalesPro(context).addLeadOutcome(obj.toString(), session.getUserID(), session.getCompanyID(), session.getTokenID());
                RetrofitAPICommons.enqueue(clientMethod, new Callback<LeadOutcomeResult>() {
                    @Override
                    public void onResponse(Call<LeadOutcomeResult> call, Response<LeadOutcomeResult> response) {
                        // A reply with no body only dismisses the progress dialog.
                        final LeadOutcomeResult result = response.body();
                        if (result == null) {
                            ((BaseActivity) context).dismiss();
                            return;
                        }
                        // Statuses other than Success, Error and Invalid Token only close the
                        // progress dialog.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            // The in-memory item changes only after the server accepts the edit,
                            // so a rejected edit leaves the row as it was.
                            list.get(position).setLeadOutcomeValue(itemValue);
                            if (isCloseLead)
                                list.get(position).setLeadOutcomeClose(1);
                            else
                                list.get(position).setLeadOutcomeClose(0);
                            notifyDataSetChanged();
                            // The record the server returns, if any, is written to the local
                            // database.
                            if (result.getData() != null)
                                db.insertLeadOutcome(result.getData());
                            ((BaseActivity) context).toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Error"))
                            ((BaseActivity) context).toast(result.getMessage());
                        else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                            session.logoutUser();
                        ((BaseActivity) context).dismiss();
                    }

                    @Override
                    public void onFailure(Call<LeadOutcomeResult> call, Throwable t) {
                        ((BaseActivity) context).dismiss();
                        // Any transport failure ends here: the progress dialog closes and the user
                        // is asked to try again.
                        Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    }
                });
            } else
                Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            ((BaseActivity) context).dismiss();
        }
    }

    /**
     * Sends company, user, index ID and item ID as JSON to deleteLeadOutcome along with the user
     * and token; the company goes only in the body. With no connection, nothing is sent and no
     * message appears.
     */
    private void deleteLeadOutcome(final int position) {
        try {
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                JSONObject obj = new JSONObject();
                obj.put("CompanyID", session.getCompanyID());
                obj.put("CreatedBy", session.getUserID());
                obj.put("LeadOutcomeIndexID", getItem(position).getLeadOutcomeIndexID());
                obj.put("ID", getItem(position).getID());
                //payload, userID, tokenID
                ((BaseActivity) context).showProgressbar("Edit Lead Outcome");
                Call<SuccessResult> clientMethod = RetrofitClient.getSalesPro(context).deleteLeadOutcome(obj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(clientMethod, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        final SuccessResult result = response.body();
                        if (result == null) {
                            ((BaseActivity) context).dismiss();
                            return;
                        }
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            // The item is read for the database delete before remove takes it out
                            // of the adapter, because afterwards position would point at the next
                            // item.
                            db.deleteLeadOutcome(getItem(position).getID());
                            remove(getItem(position));
                            notifyDataSetChanged();
                            ((BaseActivity) context).toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Error"))
                            ((BaseActivity) context).toast(result.getMessage());
                        else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                            session.logoutUser();
                        ((BaseActivity) context).dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        ((BaseActivity) context).dismiss();
                        Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (JSONException e) {
            // A failure while building the JSON still ends with the progress dialog dismissed.
            e.printStackTrace();
            ((BaseActivity) context).dismiss();
        }
    }
}
