/*
 * Shows invited users as list rows with name, mobile, role, manager and one action link whose
 * label follows the invite status: a "NEW" row offers Cancel and any other row offers Resend.
 * Cancel asks for confirmation and then calls cancelInvite. That method sends a Retrofit request
 * and on success marks the item "Cancel". Resend records the row in posy and runs the addUser
 * task, which posts the invite fields to ADD_USER and on success marks the item "NEW" again. Both
 * flows share the one pDialog field and sessionManager, and both log the user out when the server
 * answers "Invalid Token".
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.InvitedUserData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitedUserListAdapter extends ArrayAdapter<InvitedUserData> {

    private LayoutInflater inflater;
    /**
     * Form-post endpoint used by addUser to send an invitation again.
     */
    private static final String ADD_USER = "https://api.example:8080/commonServices/addUser";

    /**
     * The cancel flow and the resend flow each create a new dialog here and dismiss it when their
     * request ends.
     */
    private ProgressDialog pDialog;
    private SessionManager sessionManager;
    /**
     * Filled by addUser.doInBackground and shown as a toast by onPostExecute.
     */
    private String strMsg;
    private Boolean isRespond = false;
    private Context context;
    // Position of the invitation currently being resent
    private int posy;

    public InvitedUserListAdapter(Context context, ArrayList<InvitedUserData> arrayList) {
        super(context, R.layout.row_invited_user, arrayList);
        this.context = context;
        inflater = LayoutInflater.from(context);
        sessionManager = new SessionManager(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A recycled row already holds its ViewHolder as its tag, so the row is inflated and bound
        // only once.
        if (convertView != null) {
            mViewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_invited_user, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        // Html.fromHtml turns the surrounding tags into bold text.
        mViewHolder.tvName.setText(Html.fromHtml("<b>" + getItem(position).getName() + "</b>"));
        mViewHolder.tvMobile.setText(getItem(position).getMobileNo());
        mViewHolder.tvRole.setText(Html.fromHtml("<b>Role:</b> " + getItem(position).getRoles().getDesc()));
        // The name is trimmed so that an empty part leaves no stray space: "Ann" + " " + "" gives
        // "Ann ", which becomes "Ann".
        mViewHolder.tvManager.setText(Html.fromHtml("<b>Manager:</b> " + (getItem(position).getManager().getFirstName() + " " +
                getItem(position).getManager().getLastName()).trim()));
        // The match ignores case, so "new" and "NEW" both get the red Cancel label.
        if (getItem(position).getStatus().equalsIgnoreCase("NEW")) {
            mViewHolder.tvCancel.setText(Html.fromHtml("<u>Cancel</u>"));
            mViewHolder.tvCancel.setTextColor(context.getResources().getColor(R.color.red_color));
        } else {
            mViewHolder.tvCancel.setText(Html.fromHtml("<u>Resend</u>"));
            mViewHolder.tvCancel.setTextColor(context.getResources().getColor(R.color.blue));
        }
        // A new listener is set on every bind, so a recycled row never keeps the position of the
        // item it showed before.
        mViewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UIUtils.isOnline(context)) {
                    // Pending invitations can be cancelled, cancelled or declined ones resent
                    if (getItem(position).getStatus().equalsIgnoreCase("NEW")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("SalesPro");
                        builder.setMessage("Are you sure you want to cancel this invitation?");
                        builder.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelInvite(position);
                                    }
                                });

                        builder.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder.create();
                        builder.show();
                    } else if (getItem(position).getStatus().equalsIgnoreCase("Cancel") ||
                            getItem(position).getStatus().equalsIgnoreCase("Decline")) {
                        // Set before execute because doInBackground reads the item through posy,
                        // not through the captured position.
                        posy = position;
                        new addUser().execute();
                    }
                } else {
                    Toast.makeText(context, "Please check your network connectivity.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    /**
     * Cancels the invitation at pos on the server. The dialog cannot be dismissed by the user and
     * stays up until the callback runs.
     */
    private void cancelInvite(final int pos) {
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // The request carries the invite ID together with the session's user ID and token.
        final Call<SuccessResult> call = RetrofitClient.getCommonService(context)
                .cancelInvite(getItem(pos).getID(), sessionManager.getUserID(), sessionManager.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Retrofit returns a null body for a non-2xx response, so such a response only
                // closes the dialog.
                final SuccessResult responseBody = response.body();
                if (responseBody != null) {
                    if (responseBody.getStatus().equalsIgnoreCase("Success")) {
                        Toast.makeText(context, responseBody.getMessage(), Toast.LENGTH_SHORT).show();
                        // After the local status changes, the next bind shows the Resend label for
                        // this row and allows it to be resent.
                        getItem(pos).setStatus("Cancel");
                        notifyDataSetChanged();
                    } else if (responseBody.getStatus().equalsIgnoreCase("Invalid Token")) {
                        sessionManager.logoutUser();
                    } else if (responseBody.getStatus().equalsIgnoreCase("Error")) {
                        Toast.makeText(context, responseBody.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                    Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends the invitation at posy again. It builds a form post in the background and updates the
     * list item in onPostExecute.
     */
    public class addUser extends AsyncAPICommons {
        /**
         * Marks a reply the server rejected or that could not be parsed. A null response sets
         * neither this nor isRespond, so it ends without a toast.
         */
        boolean isFailure = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Resets the shared result fields so that a result from an earlier run is not shown
            // again.
            isRespond = false;
            strMsg = "";
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            nameValuePairList.add(new BasicNameValuePair("Application", "SalesPro"));
            // The numeric session and item values are turned into strings by appending "".
            nameValuePairList.add(new BasicNameValuePair("CreatorID", sessionManager.getUserID() + ""));
            nameValuePairList.add(new BasicNameValuePair("EmailID", getItem(posy).getEmailID()));
            nameValuePairList.add(new BasicNameValuePair("MobileNo", getItem(posy).getMobileNo()));
            nameValuePairList.add(new BasicNameValuePair("Name", getItem(posy).getName()));
            nameValuePairList.add(new BasicNameValuePair("RoleID", getItem(posy).getRoles().getId() + ""));
            nameValuePairList.add(new BasicNameValuePair("CompanyID", sessionManager.getCompanyID() + ""));
            nameValuePairList.add(new BasicNameValuePair("ManagerID", getItem(posy).getManager().getUserID() + ""));
            nameValuePairList.add(new BasicNameValuePair("TokenID", sessionManager.getTokenID()));
            nameValuePairList.add(new BasicNameValuePair("UserID", sessionManager.getUserID() + ""));
            nameValuePairList.add(new BasicNameValuePair("InviteID", getItem(posy).getID() + ""));
            nameValuePairList.add(new BasicNameValuePair("isUserRelationshipManager", getItem(posy).getIsUserRelationshipManager() + ""));
            nameValuePairList.add(new BasicNameValuePair("onlyBranchOrCompany", getItem(posy).getOnlyBranchOrCompany() + ""));
            // A null return means no data came back. That case is logged below and leaves both
            // flags false.
            String jsonStr = sh.makeServiceCall(ADD_USER, ServiceHandler.POST, nameValuePairList);

            Log.d("AddUserActivity", "response==> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // If "message" or "status" is missing, getString throws, and the catch below
                    // replaces the message with a generic one.
                    strMsg = jsonObj.getString("message");
                    // "Success" must match exactly, while "Invalid Token" is matched without
                    // regard to case.
                    if (jsonObj.getString("status").equals("Success")) {
                        isRespond = true;
                    } else if (jsonObj.getString("status").equalsIgnoreCase("Invalid Token")) {
                        sessionManager.logoutUser();
                    } else {
                        isFailure = true;
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", "" + e);
                    e.printStackTrace();
                    strMsg = "Unable to resend invitation, please try again";
                    isFailure = true;
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            // The return value is not used; onPostExecute reads the result fields instead.
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled run is reported to the user as a timeout.
            Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_SHORT).show();
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (isRespond) {
                Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
                // Putting the status back to "NEW" switches the row to the red Cancel label on the
                // next bind.
                getItem(posy).setStatus("NEW");
                notifyDataSetChanged();
            } else if (isFailure) {
                Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds the five text views of one row. It is created once for each inflated row and stored as
     * that row's tag.
     */
    class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_mobile)
        TextView tvMobile;
        @BindView(R.id.tv_role)
        TextView tvRole;
        @BindView(R.id.tv_manager)
        TextView tvManager;
        @BindView(R.id.tv_cancel)
        TextView tvCancel;

        public ViewHolder(View view) {

            ButterKnife.bind(this, view);
            // The font asset is loaded again for every new holder and applied through the row's
            // root view.
            Typeface typeface = Typeface.createFromAsset(
                    context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(),
                    typeface);
        }
    }

}
