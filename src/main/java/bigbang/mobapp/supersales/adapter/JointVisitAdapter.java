/*
 * Shows joint visits as list rows and lets the user delete one on the server. getView fills a
 * recycled row from the item at its position and attaches a delete handler to the icon. If the
 * user confirms while online, deleteJoinVisit posts the visit as JSON through Retrofit along with
 * the session's user, token and company IDs. A Success reply deletes the returned visit IDs from
 * the local database, removes the item from the shared list and redraws the rows. One
 * ProgressDialog field is shown for the request and dismissed by the reply or failure callback.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.DeleteJointVisitResponse;
import bigbang.mobapp.supersales.results.JointVisitData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JointVisitAdapter extends ArrayAdapter<JointVisitData> {

    private Context context;
    private LayoutInflater inflater;
    private SessionManager session;
    /**
     * Replaced on each delete request; the callbacks dismiss whichever dialog this field holds
     * when they run.
     */
    private ProgressDialog pDialog;
    private DatabaseHandler db;
    /**
     * The same list instance handed to the ArrayAdapter superclass, so removing from it changes
     * what getItem and getCount return.
     */
    private ArrayList<JointVisitData> list;
    private ConnectionDetector cd;

    public JointVisitAdapter(Context context, ArrayList<JointVisitData> list) {
        super(context, R.layout.row_joint_visit, list);
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        db = new DatabaseHandler(context);
        cd = new ConnectionDetector(context);
        session = new SessionManager(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_joint_visit, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Each field is set when non-empty and cleared otherwise, so a recycled row never keeps
        // the text of the item it showed before.
        if (getItem(position).getMemberName() != null && getItem(position).getMemberName().length() > 0) {
            holder.txtExecutiveName.setText(Html.fromHtml("<b>" + getItem(position).getMemberName() + "</b>"));
        } else {
            holder.txtExecutiveName.setText("");
        }
        if (getItem(position).getStartTime() != null && getItem(position).getStartTime().length() > 0) {
            // The date and the start-time field both come from the start time: this one shows only
            // month and day, the next one the formatted time.
            holder.txtDate.setText(UIUtils.getMonthNDayFromUTC(getItem(position).getStartTime()));
        } else {
            holder.txtDate.setText("");
        }
        if (getItem(position).getStartTime() != null && getItem(position).getStartTime().length() > 0) {
            // The label is bold and the time is blue; the text is built as HTML and rendered by
            // Html.fromHtml.
            holder.txtStartTime.setText(Html.fromHtml("<b> " + context.getString(R.string.start_time_with_semi_colon) + " </b>" + "<font color=\"#45A0CD\">" + UIUtils.getFormattedTimeFromUTC(getItem(position).getStartTime(), context) + "</font>"));
        } else {
            holder.txtStartTime.setText("");
        }
        if (getItem(position).getEndTime() != null && getItem(position).getEndTime().length() > 0) {
            holder.txtEndTime.setText(Html.fromHtml("<b> " + context.getString(R.string.end_time_with_semi_colon) + " </b>" + "<font color=\"#45A0CD\">" + UIUtils.getFormattedTimeFromUTC(getItem(position).getEndTime(), context) + "</font>"));
        } else {
            holder.txtEndTime.setText("");
        }

        // A new listener is set on every bind, so the position it captures is always the item this
        // row currently shows.
        holder.imgDeleteJointVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getResources().getString(R.string.app_name));
                builder.setMessage(context.getString(R.string.are_you_sure_want_to_delete_this_joint_visit));


                builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Connectivity is checked only when Yes is tapped; when offline, a toast
                        // is shown and no request is sent.
                        if (cd.isConnectingToInternet()) {
                            deleteJoinVisit(position);

                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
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

    public class ViewHolder {

        @BindView(R.id.txt_visit_date)
        CustomTextView txtDate;
        @BindView(R.id.txt_executive_name)
        CustomTextView txtExecutiveName;
        @BindView(R.id.imgview_delete_visit)
        ImageView imgDeleteJointVisit;
        @BindView(R.id.txt_start_time)
        CustomTextView txtStartTime;
        @BindView(R.id.txt_end_time)
        CustomTextView txtEndTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * position must still index the item that was confirmed, because the same index is later used
     * to remove it from list after the asynchronous reply.
     */
    private void deleteJoinVisit(final int position) {
        try {
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle(context.getString(R.string.app_name));
            pDialog.setMessage(Html.fromHtml("<b>" + context.getString(R.string.connecting_to_server) + "</b>"));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays up until one of the callbacks below dismisses
            // it.
            pDialog.setCancelable(false);
            pDialog.show();
            // The request body carries the visit's ID, member and times plus the session's company
            // and user IDs.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", getItem(position).getID());
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("MemberID", getItem(position).getMemberID());
            jsonObject.put("StartTime", getItem(position).getStartTime());
            jsonObject.put("EndTime", getItem(position).getEndTime());
            jsonObject.put("UserID", session.getUserID());

            // User, token and company IDs are also passed as separate call arguments, next to the
            // JSON body string.
            final Call<DeleteJointVisitResponse> deleteJointVisitResponseCall = RetrofitClient.getSalesPro(context).deleteJointVisit(jsonObject.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID());
            RetrofitAPICommons.enqueue(deleteJointVisitResponseCall, new Callback<DeleteJointVisitResponse>() {
                @Override
                public void onResponse(Call<DeleteJointVisitResponse> call, Response<DeleteJointVisitResponse> response) {
                    DeleteJointVisitResponse deleteJointVisitResponse = response.body();
                    // A missing body dismisses the dialog, and the status is matched
                    // ignoring case. A status other than the three handled here leaves the dialog
                    // showing.
                    if (deleteJointVisitResponse == null) {
                        Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        return;
                    }
                    if (deleteJointVisitResponse.getStatus().equalsIgnoreCase("Success")) {
                        // The server returns the IDs of the visits to drop locally; a null or
                        // empty list skips the local deletes, but the row is still removed.
                        ArrayList<Integer> listVistID = deleteJointVisitResponse.getData();
                        if (listVistID != null && listVistID.size() > 0) {
                            for (int j = 0; j < listVistID.size(); j++) {
                                int id = listVistID.get(j);
                                db.deleteVisitData(id);
                            }
                        }
                        // Removing by index and then calling notifyDataSetChanged makes the list
                        // redraw without this row.
                        list.remove(position);
                        notifyDataSetChanged();
                        // Concatenating with an empty string turns a null message into the text
                        // "null" instead of throwing.
                        Toast.makeText(context, "" + deleteJointVisitResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    } else if (deleteJointVisitResponse.getStatus().equalsIgnoreCase("Error")) {
                        Toast.makeText(context, "" + deleteJointVisitResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    } else if (deleteJointVisitResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // An invalid token ends the session; the dialog is dismissed first so it
                        // does not outlive the logout.
                        session.logoutUser();
                    }

                }

                @Override
                public void onFailure(Call<DeleteJointVisitResponse> call, Throwable t) {
                    // Network or conversion failures land here and get the same timeout toast as a
                    // missing body.
                    Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
