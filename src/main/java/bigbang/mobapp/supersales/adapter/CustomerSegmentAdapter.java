/*
 * Shows a list of customer segments, each row with its index and value plus edit and delete icons,
 * and sends the user's changes to the server. Tapping edit opens a dialog whose text is checked
 * for blanks and for case-insensitive duplicates before editCustomerSegment posts it. Tapping
 * delete asks for confirmation, and then deleteCustomerSegment posts the removal. Both requests
 * carry the company, user and token from the session and show progress on the hosting
 * BaseActivity. On success they update the adapter's list and the local database. The context must
 * be a BaseActivity, since the progress, toast and dismiss calls cast it.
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
import bigbang.mobapp.supersales.results.CSData;
import bigbang.mobapp.supersales.results.CSResult;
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

public class CustomerSegmentAdapter extends ArrayAdapter<CSData> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the same list reference handed to super, so setting a value through list.get(pos)
     * and calling ArrayAdapter.remove both change the data that getItem reads.
     */
    private List<CSData> list;
    private DatabaseHandler db;
    private SessionManager session;

    public CustomerSegmentAdapter(Context context, List<CSData> mList) {
        super(context, R.layout.row_customer_segment, mList);
        this.context = context;
        this.list = mList;
        // The local copy follows server changes: insertCustomerSegment after an edit and deleteCS
        // after a delete.
        db = new DatabaseHandler(context);
        session = new SessionManager(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        // A recycled row already carries its holder in its tag. A new row is inflated without
        // being attached to the parent, since the list attaches it, and its holder is stored in
        // the tag for later reuse.
        if (convertView != null) {
            view = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_customer_segment, parent, false);
            view = new ViewHolder(convertView);
            convertView.setTag(view);
        }

        // The index is bold, followed by the value; for example, index 3 and value Retail show as
        // "3. Retail" with "3." in bold.
        view.tvItem.setText(Html.fromHtml("<b>" + getItem(position).getCustomerSegmentIndexID() + ".</b> " + getItem(position).getCustomerSegmentValue()));

        // Listeners are set again on every call, because a recycled row's old listeners still hold
        // the position that row showed before.
        view.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(position);
            }
        });

        // Deletion starts only from the YES button; NO just closes the prompt.
        view.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.app_name));
                builder.setMessage("Are you sure you want to delete this Customer Segment?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteCustomerSegment(position);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });

        return convertView;
    }

    /**
     * Builds the edit dialog for the item at pos. Back presses and outside taps cannot cancel it,
     * so it closes only through Cancel or through OK with non-blank text.
     */
    private void showDialog(int pos) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_item);
        dialog.setCancelable(false);

        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_item);
        TextView tvDialogTitle = dialog.findViewById(R.id.tv_title);
        tvDialogTitle.setText("Customer Segment");
        eTxtMsg.setHint("Edit Customer Segment");
        // Prefills the current value and puts the cursor at its end, for example after the sixth
        // character for Retail.
        eTxtMsg.setText(getItem(pos).getCustomerSegmentValue());
        eTxtMsg.setSelection(eTxtMsg.getText().toString().length());

        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the blank-input error as soon as any non-space text is typed.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        View btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        View btnOK = dialog.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    try {
                        // Hides the keyboard before the request; a failure here is only logged, so
                        // the save still goes ahead.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(eTxtMsg.getWindowToken(), 0);
                    } catch (Exception expShit) {
                        Log.e("CSAdapter", "Adapter, exp==" + expShit);
                    }
                    // If setValidation finds a duplicate, it shows its own toast and no request is
                    // sent.
                    if (setValidation(eTxtMsg.getText().toString().trim()))
                        editCustomerSegment(eTxtMsg.getText().toString().trim(), pos);
                } else {
                    eTxtMsg.setError("Please Enter Customer Segment");
                    eTxtMsg.requestFocus();
                    return;
                }
                // Runs on every OK press with non-blank input, so the dialog stays open only while
                // the error is shown.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns false when strCS, already trimmed by the caller, matches any item's trimmed value
     * ignoring case; for example, "Retail" against a stored " retail " counts as a duplicate.
     * Every item is compared, including the one being edited, so submitting its current text
     * unchanged is also refused. A null or empty list always passes.
     */
    private boolean setValidation(String strCS) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCustomerSegmentValue().trim().equalsIgnoreCase(strCS)) {
                    ((BaseActivity) context).toast("This Customer Segment is already exist.");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sends the new value for the item at pos through the service's addCustomerSegment call, with
     * the item's ID in the JSON; the session's company ID, user ID and token are also passed as
     * separate arguments. Without a connection, only a toast is shown.
     */
    private void editCustomerSegment(final String strCS, final int pos) {
        try {
            if (new ConnectionDetector(context).isConnectingToInternet()) {

                JSONObject json = new JSONObject();
                json.put("CompanyID", session.getCompanyID());
                json.put("CreatedBy", session.getUserID());
                json.put("CustomerSegmentValue", strCS);
                json.put("ID", getItem(pos).getID());

                ((BaseActivity) context).showProgressbar("Edit Customer Segment");

                final Call<CSResult> task = RetrofitClient.getCommonService(context).
                        addCustomerSegment(json.toString(), session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(task, new Callback<CSResult>() {
                    @Override
                    public void onResponse(Call<CSResult> call, Response<CSResult> response) {
                        final CSResult result = response.body();
                        // Retrofit gives a null body for a non-2xx response, and that case is
                        // reported like a timeout.
                        if (result == null) {
                            ((BaseActivity) context).dismiss();
                            Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The status is compared ignoring case; any status other than these three
                        // only closes the progress.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            // The local item changes only after the server reports success, and
                            // the database copy is refreshed from the returned data when there is
                            // any.
                            list.get(pos).setCustomerSegmentValue(strCS);
                            notifyDataSetChanged();
                            if (result.getData() != null)
                                db.insertCustomerSegment(result.getData());
                            ((BaseActivity) context).toast(result.getMessage());

                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            ((BaseActivity) context).toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // An "Invalid Token" status logs the user out and shows no message.
                            session.logoutUser();
                        }
                        ((BaseActivity) context).dismiss();
                    }

                    @Override
                    public void onFailure(Call<CSResult> call, Throwable t) {
                        ((BaseActivity) context).dismiss();
                        Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A JSONException can only come from the put calls, which run before the progress is
            // shown.
            e.printStackTrace();
            ((BaseActivity) context).dismiss();
        }
    }

    /**
     * Asks the server to delete the item at pos, identified by both its index ID and its ID.
     * Without a connection, nothing is sent and no message is shown.
     */
    private void deleteCustomerSegment(final int pos) {
        try {
            if (new ConnectionDetector(context).isConnectingToInternet()) {

                JSONObject json = new JSONObject();
                json.put("CompanyID", session.getCompanyID());
                json.put("CreatedBy", session.getUserID());
                json.put("CustomerSegmentIndexID", getItem(pos).getCustomerSegmentIndexID());
                json.put("ID", getItem(pos).getID());

                ((BaseActivity) context).showProgressbar("Edit Customer Segment");

                final Call<SuccessResult> task = RetrofitClient.getCommonService(context).
                        deleteCustomerSegment(json.toString(), session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(task, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        // Any exception in handling the response is caught and printed, and the
                        // progress is dismissed in the catch.
                        try {
                            SuccessResult result = response.body();
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                // Both getItem(pos) calls run before remove, so the database and
                                // the adapter drop the same item.
                                db.deleteCS(getItem(pos).getID());
                                remove(getItem(pos));
                                notifyDataSetChanged();
                                ((BaseActivity) context).toast(result.getMessage());

                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                ((BaseActivity) context).toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            ((BaseActivity) context).dismiss();
                        } catch (Exception exp) {
                            exp.printStackTrace();
                            ((BaseActivity) context).dismiss();
                            Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                        }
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
     * An inner class, so it can read the adapter's context to load the font. After binding the
     * three views, it passes the row's root to UIUtils.setAppFont with Roboto Regular from assets.
     */
    public class ViewHolder {

        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;
        @BindView(R.id.tv_cs)
        TextView tvItem;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
            // The typeface is loaded from assets once for each newly inflated row, because only
            // new rows create a holder.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            // The row is not attached to a parent yet when the holder is built, so getRootView
            // returns the row itself.
            ViewGroup container = (ViewGroup) v.getRootView();
            UIUtils.setAppFont(container, typeface);
        }
    }
}
