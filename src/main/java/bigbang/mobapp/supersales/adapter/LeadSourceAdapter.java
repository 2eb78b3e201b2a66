/*
 * Shows the lead sources as numbered rows, each with edit and delete icons that change the entry
 * on the server and then in the local database and on screen. Tapping edit opens a text dialog;
 * its trimmed input is checked against every existing value before editLeadSource posts it.
 * Tapping delete asks for confirmation before deleteLeadSource posts the row's index and ID. Both
 * requests carry the session's company, user and token, show a progress bar on the host, and
 * change the shared list only when the server reports Success. The context must be a BaseActivity,
 * since progress, dismissal and toasts are cast to it.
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
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.LeadSourceData;
import bigbang.mobapp.supersales.results.LeadSourceResult;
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

public class LeadSourceAdapter extends ArrayAdapter<LeadSourceData> {

    private Context context;
    private SessionManager session;
    private DatabaseHandler db;
    /**
     * The same list handed to ArrayAdapter, so edits made through it and the adapter's remove()
     * act on one backing list.
     */
    private List<LeadSourceData> list;

    private LayoutInflater inflater;

    public LeadSourceAdapter(Context context, List<LeadSourceData> list) {
        super(context, R.layout.row_source_outcome, list);
        this.context = context;
        this.list = list;
        // Local store kept in step with the server after a successful edit or delete.
        db = new DatabaseHandler(context);
        session = new SessionManager(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_source_outcome, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Bolds the index and a period before the value, so index 3 with value Web shows as a bold
        // "3." followed by Web.
        holder.tvItem.setText(Html.fromHtml("<b>" + getItem(position).getLeadSourceIndex() + ".</b> " + getItem(position).getLeadSourceValue()));
        // Listeners are set again on every bind so a recycled row acts on its current position
        // rather than the one it was first made for.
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
                builder.setMessage("Are you sure you want to delete this Lead Source?");
                // Only YES deletes; NO just closes the confirmation.
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLeadSource(position);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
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
     * Builds a titleless, non-cancelable edit dialog prefilled with the row's value, so only the
     * Cancel and OK buttons close it.
     */
    private void showDialog(final int pos) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_item);
        dialog.setCancelable(false);

        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_item);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText("Lead Source");
        eTxtMsg.setHint("Edit Lead Source");
        eTxtMsg.setText(getItem(pos).getLeadSourceValue());
        // Puts the cursor after the prefilled text.
        eTxtMsg.setSelection(eTxtMsg.getText().toString().length());
        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the blank-input error as soon as non-blank text appears.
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
            public void onClick(View view) {
                // Blank or whitespace-only input keeps the dialog open with an error; any other
                // input closes the dialog whether or not the edit is sent.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    try {
                        // hide keyboard
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(eTxtMsg.getWindowToken(), 0);
                    } catch (Exception exp) {
                        Log.e("LeadSource", "Adapter, exp==" + exp);
                    }
                    // A value that duplicates a row, as setValidation judges it, is dropped after
                    // a toast, and the dialog still closes.
                    if (setValidation(eTxtMsg.getText().toString().trim())) {
                        editLeadSource(eTxtMsg.getText().toString().trim(), pos);
                    }
                    dialog.dismiss();
                } else {
                    eTxtMsg.setError("Please Enter Lead Source");
                    eTxtMsg.requestFocus();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns false and toasts when leadSource equals, ignoring case, the trimmed value of any
     * row. The row being edited is included, so resubmitting the unchanged text, or only changing
     * its case, is rejected. An empty or null list always passes.
     */
    private boolean setValidation(String leadSource) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLeadSourceValue().trim().equalsIgnoreCase(leadSource)) {
                    ((BaseActivity) context).toast("This Lead Source is already exist.");
                    return false;
                }
            }
        }
        return true;
    }

    private void editLeadSource(final String strLeadSource, final int pos) {
        try {
            // Without a connection only a toast is shown and nothing is sent.
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                JSONObject jObj = new JSONObject();
                jObj.put("CompanyID", session.getCompanyID());
                jObj.put("CreatedBy", session.getUserID());
                jObj.put("LeadSourceValue", strLeadSource);
                // The existing ID is sent with the new value through the addLeadSource call.
                jObj.put("ID", getItem(pos).getID());
                ((BaseActivity) context).showProgressbar("Edit Lead Source");
                // The call goes to RetrofitAPICommons.enqueue, so the result arrives later in
                // onResponse or onFailure while the progress bar shows.
                Call<LeadSourceResult> call = RetrofitClient.getSalesPro(context).addLeadSource(jObj.toString(), session.getUserID(), session.getCompanyID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<LeadSourceResult>() {
                    @Override
                    public void onResponse(Call<LeadSourceResult> call, Response<LeadSourceResult> response) {
                        LeadSourceResult result = response.body();
                        // A response with no body only dismisses the progress bar.
                        if (result == null) {
                            ((BaseActivity) context).dismiss();
                            return;
                        }
                        // Status text is matched ignoring case. Success updates the row text in
                        // the shared list, redraws, and stores any returned data in the database.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            list.get(pos).setLeadSourceValue(strLeadSource);
                            notifyDataSetChanged();

                            if (result.getData() != null) {
                                db.insertLeadSource(result.getData());
                            }
                            ((BaseActivity) context).toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            ((BaseActivity) context).toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // An Invalid Token status logs the user out instead of showing a
                            // message.
                            session.logoutUser();
                        }
                        ((BaseActivity) context).dismiss();
                    }

                    @Override
                    public void onFailure(Call<LeadSourceResult> call, Throwable t) {
                        ((BaseActivity) context).dismiss();
                        // A failed call, such as a timeout, hides the progress bar and shows a
                        // long toast.
                        Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A JSON error while building the body also dismisses the progress bar.
            e.printStackTrace();
            ((BaseActivity) context).dismiss();
        }
    }

    private void deleteLeadSource(final int pos) {
        try {
            // With no connection this method returns without any message.
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                JSONObject jObj = new JSONObject();
                jObj.put("CompanyID", session.getCompanyID());
                jObj.put("CreatedBy", session.getUserID());
                // Unlike the edit, the body carries the row's index rather than its value.
                jObj.put("LeadSourceIndex", getItem(pos).getLeadSourceIndex());
                jObj.put("ID", getItem(pos).getID());
                ((BaseActivity) context).showProgressbar("Edit Lead Source");
                Call<SuccessResult> call = RetrofitClient.getSalesPro(context).deleteLeadSource(jObj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result == null) {
                            ((BaseActivity) context).dismiss();
                            return;
                        }
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            // The ID for the database delete is read before the item is removed,
                            // because removing it changes what getItem(pos) returns.
                            db.deleteLeadSource(getItem(pos).getID());
                            remove(getItem(pos));
                            notifyDataSetChanged();

                            ((BaseActivity) context).toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            ((BaseActivity) context).toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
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
            e.printStackTrace();
            ((BaseActivity) context).dismiss();
        }
    }

    /**
     * Holds one row's views; it is made once per inflated row and kept in the row's tag.
     */
    public class ViewHolder {
        @BindView(R.id.tv_item)
        TextView tvItem;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The font is loaded from assets for each new holder and applied across the row. The
            // row is not attached yet, so its root view is the row itself.
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), type);
        }
    }
}
