/*
 * Shows editable visit outcomes in a list and keeps them in step with the server and the local
 * database. getView fills each row with the numbered value and a close-by-OTP toggle image, and
 * wires the edit and delete icons to the row's position. Edit opens a dialog whose input is
 * checked for blanks and case-insensitive duplicates before editVisitOutcome posts it; delete asks
 * for confirmation before deleteVisitOutcome posts the removal. On a Success status both calls
 * change the shared list and the DatabaseHandler, then refresh the rows; an Invalid Token status
 * logs the user out through SessionManager.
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
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.results.VisitOutcomeResult;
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

/**
 * The Context must be a BaseActivity, because dialogs' toasts and the progress indicator are all
 * reached by casting it.
 */
public class VisitOutcomeAdapter extends ArrayAdapter<VisitOutcomeData> {
    private Context context;
    /**
     * ArrayAdapter keeps the list given to its constructor as its own store, so remove and getItem
     * act on this same list that setValidation and editVisitOutcome read.
     */
    private List<VisitOutcomeData> list;
    private LayoutInflater inflater;
    private DatabaseHandler db;
    private SessionManager session;


    public VisitOutcomeAdapter(Context context, List<VisitOutcomeData> list) {
        super(context, R.layout.row_source_outcome, list);
        this.context = context;
        this.list = list;

        // One database handle and one session are made per adapter and reused by every edit and
        // delete.
        db = new DatabaseHandler(context);
        session = new SessionManager(context);

        inflater = LayoutInflater.from(context);
    }

    /**
     * Reuses a recycled row through the holder kept in its tag and inflates a new one only when
     * none is given; the click listeners are set again on each call so they capture the position
     * now shown.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.row_lead_outcome, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // The index is bolded ahead of the value: index 3 with value Met gives 3. in bold, then
        // Met.
        holder.tvItem.setText(Html.fromHtml("<b>" + getItem(position).getVisitOutcomeIndexID() + ".</b> " + getItem(position).getVisitOutcomeValue()));

        // Only a flag of exactly 1 shows the yes toggle; 0 or any other value shows no.
        if(getItem(position).getVisitOutcomeCloseByOtp() == 1){
            holder.ivCloseLead.setImageResource(R.drawable.ic_toggle_yes);
        }else{
            holder.ivCloseLead.setImageResource(R.drawable.ic_toggle_no);
        }

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(position);
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only after Yes in this confirmation; No just dismisses it.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.app_name));
                builder.setMessage(context.getString(R.string.are_you_sure_want_to_delete_this_visit_outcome));

                builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        deleteVisitOutcome(position);
                    }
                });
                builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        return view;
    }

    public class ViewHolder {
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;
        @BindView(R.id.tv_item)
        TextView tvItem;
        @BindView(R.id.iv_close_lead)
        ImageView ivCloseLead;

        /**
         * Binds the four annotated fields to the row, then loads the font asset and applies it
         * through UIUtils; this runs once per newly inflated row, not on reuse.
         */
        ViewHolder(View v) {
            ButterKnife.bind(this, v);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup)v.getRootView(), typeface);
        }
    }

    /**
     * Builds the edit dialog for the item at pos, prefilled with its value and close flag; it
     * cannot be cancelled by back or an outside touch, so only Cancel or OK close it.
     */
    private void showDialog(final int pos) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_lead_outcome);
        dialog.setCancelable(false);
        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_item);
        final TextView view = (TextView) dialog.findViewById(R.id.tv_title);

        final Switch tbtnCloseLead = (Switch) dialog.findViewById(R.id.tbtn_close_lead);

        TextView txtClose = (TextView) dialog.findViewById(R.id.txtClose);
        txtClose.setText("Close Visit?");

        // Here only a flag of 0 leaves the switch off; any other value turns it on, unlike the row
        // image, which needs exactly 1.
        if (getItem(pos).getVisitOutcomeCloseByOtp() == 0) {
            tbtnCloseLead.setChecked(false);
        } else {
            tbtnCloseLead.setChecked(true);
        }

        view.setText(context.getString(R.string.visit_outcome));
        eTxtMsg.setHint(context.getString(R.string.edit_visit_outcome));

        eTxtMsg.setText(getItem(pos).getVisitOutcomeValue());
        // Puts the cursor after the prefilled text so typing appends to it.
        eTxtMsg.setSelection(eTxtMsg.getText().toString().length());

        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the blank-input error set by OK once the text has a non-space character.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input sets an error and keeps the dialog open.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    try {
                        // A failure to hide the keyboard is only logged, so it never blocks the
                        // save.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(eTxtMsg.getWindowToken(), 0);
                    } catch (Exception e) {
                        Log.e("VisitOutcome", "Adapter, exp==" + e);
                    }
                    // The trimmed text is checked against every other item, so saving an unchanged
                    // value with only the close flag changed is allowed.
                    if (setValidation(eTxtMsg.getText().toString().trim(), pos)) {
                        editVisitOutcome(eTxtMsg.getText().toString().trim(), pos, tbtnCloseLead.isChecked());
                    }
                } else {
                    eTxtMsg.setError(context.getString(R.string.plz_enter_visit_outcome));
                    eTxtMsg.requestFocus();
                    return;
                }
                // Reached after any non-blank input whether or not the duplicate check passed, so
                // a rejected duplicate closes the dialog with only the toast shown.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns false and shows a toast when another item's value matches item after trimming,
     * ignoring case; the item being edited is skipped. An empty or null list always passes.
     */
    private boolean setValidation(String item, int pos) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // For values Met and Call back, editing position 1 to Met matches at 0 and returns
                // false; saving Met again at position 0 passes because i equals pos there.
                if (i != pos && list.get(i).getVisitOutcomeValue().trim().equalsIgnoreCase(item)) {
                    ((BaseActivity) context).toast(context.getString(R.string.this_visit_outcome_is_already_exist));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sends the edited text and close flag for the item at pos through the addVisitOutcome call,
     * with the item's ID in the body; with no connection it only shows a toast and sends nothing.
     */
    private void editVisitOutcome(final String strVisitOutcome, final int pos, final boolean isClose) {
        try {
            ConnectionDetector cd = new ConnectionDetector(context);
            boolean isConnected = cd.isConnectingToInternet();
            if (isConnected) {
                JSONObject request = new JSONObject();
                request.put("CompanyID", session.getCompanyID());
                request.put("CreatedBy", session.getUserID());
                request.put("VisitOutcomeValue", strVisitOutcome);
                request.put("ID", getItem(pos).getID());

                // The switch state is sent as 1 or 0, matching the int flag kept on the item.
                if(isClose){
                    request.put("VisitOutcomeCloseByOtp", 1);
                }else{
                    request.put("VisitOutcomeCloseByOtp", 0);
                }


                ((BaseActivity) context).showProgressbar("Edit Visit Outcome");

                // The JSON body travels as a string, with user, company and token also passed as
                // separate arguments.
                Call<VisitOutcomeResult> call = RetrofitClient.getSalesPro(context).addVisitOutcome(request.toString(), session.getUserID(), session.getCompanyID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<VisitOutcomeResult>() {
                    @Override
                    public void onResponse(Call<VisitOutcomeResult> call, Response<VisitOutcomeResult> response) {
                        VisitOutcomeResult result = response.body();
                        // An empty response body closes the progress indicator without any message
                        // or list change.
                        if (result == null) {
                            ((BaseActivity) context).dismiss();
                            return;
                        }

                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            // The text and the close flag are updated locally.
                            list.get(pos).setVisitOutcomeValue(strVisitOutcome);
                            list.get(pos).setVisitOutcomeCloseByOtp(isClose ? 1 : 0);
                            notifyDataSetChanged();

                            if (result.getData() != null) {
                                // The record returned by the server is written to the local
                                // database; a missing record leaves the database as it was.
                                db.insertVisitOutcome(result.getData());
                            }


                            ((BaseActivity) context).toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            ((BaseActivity) context).toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // An Invalid Token status ends the session; any status other than
                            // Success, Error or Invalid Token only closes the progress indicator.
                            session.logoutUser();
                        }
                        ((BaseActivity) context).dismiss();
                    }

                    @Override
                    public void onFailure(Call<VisitOutcomeResult> call, Throwable t) {
                        ((BaseActivity) context).dismiss();
                        // Any transport failure is reported as a connection timeout.
                        Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A JSON error while building the body closes the progress indicator, and no request
            // is sent.
            e.printStackTrace();
            ((BaseActivity) context).dismiss();
        }
    }

    /**
     * Posts the deletion of the item at pos with its index and ID; when offline it returns without
     * a request or a message, unlike editVisitOutcome.
     */
    private void deleteVisitOutcome(final int pos) {
        try {
            ConnectionDetector cd = new ConnectionDetector(context);
            boolean isConnected = cd.isConnectingToInternet();
            if (isConnected) {
                JSONObject request = new JSONObject();
                request.put("CompanyID", session.getCompanyID());
                request.put("CreatedBy", session.getUserID());
                request.put("VisitOutcomeIndexID", getItem(pos).getVisitOutcomeIndexID());
                request.put("ID", getItem(pos).getID());

                ((BaseActivity) context).showProgressbar(context.getString(R.string.edit_visit_outcome));

                // Unlike the edit call, this passes no company ID outside the JSON body.
                Call<SuccessResult> call = RetrofitClient.getSalesPro(context).deleteVisitOutcome(request.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result == null) {
                            ((BaseActivity) context).dismiss();
                            return;
                        }

                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            // The database row is deleted before remove because after remove the
                            // same pos would name the next item.
                            db.deleteVisitOutcome(getItem(pos).getID());
                            remove(getItem(pos));
                            notifyDataSetChanged();
                            ((BaseActivity) context).toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            ((BaseActivity) context).toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // Status handling mirrors editVisitOutcome: Error toasts, Invalid
                            // Token logs out, and the progress indicator closes afterwards.
                            session.logoutUser();
                        }
                        ((BaseActivity) context).dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        ((BaseActivity) context).dismiss();
                        Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ((BaseActivity) context).dismiss();
        }
    }

}
