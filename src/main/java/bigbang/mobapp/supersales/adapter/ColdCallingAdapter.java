/*
 * Backs a list of cold calls with the caller's list. Each row shows customer, product category,
 * last-modified date and cold call number, is tinted when its ID is 0, and shows a next-action
 * icon chosen by interaction id. Tapping a row opens ColdCallingActivity in edit mode when the
 * call has a server ID; otherwise a sync message appears. Delete asks for confirmation. An offline
 * call is then removed from the local database and the list at once, while a synced one needs a
 * connection and a server request, and is removed locally only when the server answers "Success".
 * The fields serverID, localID and pos hand the chosen row from the dialog to the server callback.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bigbang.mobapp.supersales.ColdCallingActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ColdCallingAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list itself, so removals made
     * here also change the caller's list.
     */
    private ArrayList<ColdCall> arrayList = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater = null;
    private DatabaseHandler db;
    private SessionManager session;
    private ConnectionDetector cd;
    private ProgressDialog pDialog;
    /**
     * Set in the confirm handler for a server delete and read by deleteColdCalling and its
     * response. Starting a second delete before the first answers overwrites them.
     */
    private int localID, pos, serverID;

    public ColdCallingAdapter(final Activity activity, ArrayList<ColdCall> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        db = DatabaseHandler.getInstance(activity);
        session = new SessionManager(activity);
        cd = new ConnectionDetector(activity);
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so any change to it must be followed by
        // notifyDataSetChanged.
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids move when a row above is removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params set on the row's root in XML are
            // not applied.
            convertView = inflater.inflate(R.layout.row_cold_calling_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.txtCustomerName.setText(Html.fromHtml(arrayList.get(position).getCustomerName() + ""));
        viewHolder.txtProCat.setText(arrayList.get(position).getProCatName(activity));
        viewHolder.txtDate.setText(UIUtils.getFormattedDateFromUTC(arrayList.get(position).getLastMdofiedTime(), activity));
        viewHolder.txtCCNo.setText(Html.fromHtml("<b>Cold Call No: </b>" + arrayList.get(position).getSeriesPostfix()));
        // An ID of 0 marks a cold call that is only stored offline
        if (arrayList.get(position).getID() == 0) {
            viewHolder.rlCC.setBackground(activity.getResources().getDrawable(R.drawable.reject_bg));
        } else {
            viewHolder.rlCC.setBackground(activity.getResources().getDrawable(R.drawable.btn_light_grey));
        }
        // Interaction IDs 1 to 5 pick the next-action icon; any other value shows the layout's
        // default next-action icon.
        if (arrayList.get(position).getInteractionID() == 1) {
            viewHolder.imgNextAction.setImageResource(R.drawable.lead_call);
        } else if (arrayList.get(position).getInteractionID() == 2) {
            viewHolder.imgNextAction.setImageResource(R.drawable.lead_meeting);
        } else if (arrayList.get(position).getInteractionID() == 3) {
            viewHolder.imgNextAction.setImageResource(R.drawable.lead_sms);
        } else if (arrayList.get(position).getInteractionID() == 4) {
            viewHolder.imgNextAction.setImageResource(R.drawable.lead_email);
        } else if (arrayList.get(position).getInteractionID() == 5) {
            viewHolder.imgNextAction.setImageResource(R.drawable.lead_whatsapp);
        } else {
            viewHolder.imgNextAction.setImageResource(R.drawable.ic_next_action);
        }

        // A new listener replaces the recycled row's one on every bind, so a tap acts on the item
        // now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only calls with a positive server ID can be edited; an ID of 0 or less shows the
                // sync message instead.
                if (arrayList.get(position).getID() > 0) {
                    Log.d("position", "" + arrayList.get(position));
                    Intent edit = new Intent(activity, ColdCallingActivity.class);
                    // The edit screen gets the flag "cold_calling_edit" set to "yes" and the item
                    // itself under "Detail".
                    edit.putExtra("cold_calling_edit", "yes");
                    edit.putExtra("Detail", arrayList.get(position));
                    activity.startActivity(edit);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.sync_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewHolder.imgBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline calls exist only in the local database, so they can be deleted without a
                // network connection or a server request.
                if (arrayList.get(position).getID() == 0) {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle(activity.getString(R.string.app_name));
                    alertDialogBuilder.setMessage("Are you sure you want to delete this offline Cold Calling?");
                    alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the local record by local id, then the list entry by
                            // position. notifyDataSetChanged rebinds the rows, so the positions
                            // captured by the remaining listeners are refreshed.
                            db.deleteOfflineCC(arrayList.get(position).getLocalID());
                            arrayList.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.show();
                } else {
                    // The connection is checked before the confirmation dialog, so no dialog
                    // appears while offline.
                    if (UIUtils.isOnline(activity)) {
                        new AlertDialog.Builder(activity)
                                .setMessage("Are you sure you want to delete this item.")
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // These values are copied into fields because the server
                                        // callback reads localID and pos after this handler
                                        // returns.
                                        serverID = arrayList.get(position).getID();
                                        localID = arrayList.get(position).getLocalID();
                                        pos = position;
                                        // The outer branch excluded only ID 0, so a negative ID
                                        // reaches here and gets the sync message instead of a
                                        // request.
                                        if (serverID > 0) {
                                            deleteColdCalling(position);
                                        } else {
                                            Toast.makeText(activity, activity.getResources().getString(R.string.sync_msg), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            // NO does nothing here; the dialog closes on its own when a button is
                            // pressed.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
                    } else {
                        Toast.makeText(activity, "Please connect Internet to Delete.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
        return convertView;
    }

    /**
     * Sends a delete request for the row at position, with serverID as its ID. On success it
     * removes the local record by localID and the list entry at pos, so those fields must be set
     * before this call.
     */
    private void deleteColdCalling(final int position) {
        // The progress dialog cannot be cancelled, so it blocks the screen until onResponse or
        // onFailure dismisses it.
        pDialog = new ProgressDialog(activity, 5);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // The body carries the server ID, the company and user ids from the session, and the row's
        // series prefix and postfix.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", serverID);
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("SeriesPrefix", arrayList.get(position).getSeriesPrefix());
            jsonObject.put("SeriesPostfix", arrayList.get(position).getSeriesPostfix());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON goes as a string, with the user id and token passed alongside it.
        Call<SuccessResult> call = RetrofitClient.getSalesPro(activity.getApplicationContext())
                .deleteColdCalls(jsonObject.toString(), session.getUserID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                // The dismiss is guarded so a dialog that is already closed, or was never made, is
                // skipped.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                // A response with no body makes this null, so the user is asked to try again.
                SuccessResult successResult = response.body();
                if (successResult == null || successResult.getStatus() == null) {
                    Toast.makeText(activity, "Please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                // Status is matched ignoring case; only "Success" removes the call, first from the
                // local database, then from the list.
                if (successResult.getStatus().equalsIgnoreCase("Success")) {
                    db.deleteColdCalling(localID);
                    // Uses the stored pos, not the position argument; the two match unless another
                    // delete has started in between.
                    arrayList.remove(pos);
                    notifyDataSetChanged();
                    Toast.makeText(activity, successResult.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                    // An "Invalid Token" status ends the session and leaves the list as it was.
                    session.logoutUser();
                } else
                    Toast.makeText(activity, successResult.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                // Any failure, not only a timeout, shows this message, and the row is kept.
                Toast.makeText(activity, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Unlike the other row holders, this one applies no font; it only binds the seven views.
     */
    public class ViewHolder {

        @BindView(R.id.txt_cc_no)
        CustomTextView txtCCNo;
        @BindView(R.id.txt_customer_name)
        CustomTextView txtCustomerName;
        @BindView(R.id.txt_product_cat)
        CustomTextView txtProCat;
        @BindView(R.id.txt_date)
        CustomTextView txtDate;
        @BindView(R.id.imgbtn_coldcalling_delete)
        ImageButton imgBtnDelete;
        @BindView(R.id.imgbtn_coldcalling_nextaction)
        ImageButton imgNextAction;
        @BindView(R.id.rl_cc)
        RelativeLayout rlCC;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
