/*
 * Lets the user reject a proposal that arrives in the launching intent. A custom dialog collects
 * an optional reason, and a confirmation alert follows. Confirming sends a status update to the
 * server through Retrofit. acceptRejectProposal shows a blocking progress dialog held in pDialog,
 * builds a JSON body from the intent's Proposal and the session, and enqueues the call. Every exit
 * path dismisses that dialog.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

public class AddProposalActivity extends BaseActivity {

	/**
	 * Shared between the request setup and its callbacks, so whichever path ends the request can
	 * dismiss it.
	 */
	private ProgressDialog pDialog;

	private void acceptRejectProposal(int statusID, String RejectMsg) {
		try {
			pDialog = new ProgressDialog(AddProposalActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pDialog.setTitle("SuperSales");
			pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server"+ "</b>"));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			Bundle extras = getIntent().getExtras();
			Proposal proposal =  new Proposal();

			// If the intent has no "value" extra, a blank Proposal is used, and its getters supply
			// the ID and series fields sent below.
			if (extras != null && extras.containsKey("value")) {
				proposal = (Proposal) extras.getSerializable("value");
			}

			JSONObject paramObject = new JSONObject();
			paramObject.put("ID", proposal.getID());
			paramObject.put("CreatedBy", session.getUserID());
			paramObject.put("CompanyID", session.getCompanyID());
			paramObject.put("StatusID", statusID);
			paramObject.put("ApprovedBy", session.getUserID());
			paramObject.put("ApprovedTo", proposal.getAssignedBy());
			paramObject.put("SeriesPrefix", proposal.getSeriesPrefix());
			paramObject.put("SeriesPostfix", proposal.getSeriesPostfix());
			paramObject.put("RejectMessage", RejectMsg);

			// The whole body travels as one string parameter. The token and user ID are passed
			// beside it as separate arguments.
			String param = paramObject.toString();

			retrofit2.Call<SuccessResult> callResult = RetrofitClient.getSalesPro(getApplicationContext()).approveRejectProposal(param,session.getTokenID(),session.getUserID());
			RetrofitAPICommons.enqueue(callResult, new Callback<SuccessResult>() {
				@Override
				public void onResponse(retrofit2.Call<SuccessResult> call, Response<SuccessResult> response) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// Statuses are compared case-insensitively. Only "Success" closes the
					// activity; "Error" just shows the message and leaves the screen open.
					// "Invalid Token" logs the user out. Any other status dismisses the progress
					// dialog without telling the user anything.
					SuccessResult successResult = response.body();
					if (successResult.getStatus().equalsIgnoreCase("Success")) {
						toast(successResult.getMessage());
						finish();
					} else if(successResult.getStatus().equalsIgnoreCase("Error")){
						toast(successResult.getMessage());
					}else if(successResult.getStatus().equalsIgnoreCase("Invalid Token")){
						session.logoutUser();
					}
				}
				@Override
				public void onFailure(retrofit2.Call<SuccessResult> call, Throwable t) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// This message is shown for any transport failure, not only a timeout.
					longToast("Connection Timeout, Please try again");
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
			// The progress dialog is not cancelable, so it must be dismissed here or it would
			// block the screen.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}

	/**
	 * The reason dialog is not cancelable, so only the Cancel or OK buttons close it.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_reject_msg);
		dialog.setCancelable(false);

		final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_reason);
		eTxtMsg.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clears an earlier error once the field holds non-blank text.
				if (eTxtMsg.getText().toString().trim().length() > 0)
					eTxtMsg.setError(null);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {}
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
				hideKeyboard();
				new AlertDialog.Builder(AddProposalActivity.this).setMessage("Are you sure you want to reject this Proposal.").setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// A blank or whitespace-only reason is sent as null rather than as an
							// empty string. Status 3 is the only value this screen sends.
							if (eTxtMsg.getText().toString().trim().length() > 0)
								acceptRejectProposal(3, eTxtMsg.getText().toString().trim());
							else acceptRejectProposal(3, null);
						}
					}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();

				// The reason dialog closes as soon as the confirmation appears. Choosing NO
				// therefore discards the typed reason.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
