package bigbang.mobapp.supersales;

import android.text.Html;
import android.view.View;
import android.widget.TextView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;

import butterknife.BindView;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    @BindView(R.id.txt_assignee)
    TextView txtAssignee;

    private PlannedVisitData visitData;

    private int assignTo = 0, intentId = 0;

    private JSONObject object = new JSONObject();

    private void setAssignee(final int userID) {
        // Requests are sent only when a connection is reported; otherwise a toast is shown and
        // nothing else changes.
        if (cd.isConnectingToInternet()) {
            try {
                JSONObject object = new JSONObject();
                object.put("CompanyID", session.getCompanyID());
                object.put("CreatedBy", session.getUserID());
                object.put("AssignedBy", session.getUserID());
                // ID and OriginalAssignee are sent as strings while CompanyID and VisitTypeID keep
                // their own types; the server receives this JSON as a single string argument.
                object.put("ID", "" + intentId);
                object.put("OriginalAssignee", "" + userID);
                object.put("SeriesPrefix", visitData.getSeriesPrefix());
                object.put("SeriesPostfix", visitData.getSeriesPostfix());
                object.put("VisitTypeID", visitData.getVisitTypeID());

                // Stored in a field so the async callback shows and saves the user this request
                // was sent for; a later call overwrites it before an earlier response arrives, so
                // overlapping reassignments can display the wrong name.
                assignTo = userID;

                showProgressbar(getString(R.string.reassign_visit) + "...");
                Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).assigneeVisit(object.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new retrofit2.Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        // The body is dereferenced without a null check, so a non-2xx response or
                        // empty body throws here and the progress bar is never dismissed.
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());
                            txtAssignee.setText(Html.fromHtml("<b>" + getString(R.string.assigned_to) + "</b> " + db.getUserName(assignTo)));
                            // The local assignment is written only when the server message matches
                            // this exact text (case-insensitive); any other success message
                            // updates the label but leaves the local database unchanged.
                            if (result.getMessage().equalsIgnoreCase("Visit Assign Successfully!"))
                                db.assignVisit(intentId, assignTo, session.getUserID());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        // Runs after every status branch, including an unrecognised status, which
                        // otherwise does nothing visible.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } catch (JSONException e) {
                // Only the progress bar is cleared; no message is shown, and the dialog may not
                // have been opened yet if a put failed.
                dismiss();
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    private void closeVisit() {
        if (cd.isConnectingToInternet()) {
            try {
                JSONObject object = new JSONObject();
                object.put("ID", "" + intentId);
                object.put("CompanyID", session.getCompanyID());
                object.put("CreatedBy", session.getUserID());
                object.put("SeriesPrefix", visitData.getSeriesPrefix());
                object.put("SeriesPostfix", visitData.getSeriesPostfix());
                object.put("VisitTypeID", visitData.getVisitTypeID());
                // status 2 marks the visit as closed
                object.put("VisitStatusID", 2);

                showProgressbar(getString(R.string.close_visit));
                Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).closeVisit(object.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new retrofit2.Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());
                            // The screen closes only on success; on error or an unknown status the
                            // user stays here to retry.
                            finish();
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } catch (Exception e) {
                dismiss();
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

}
