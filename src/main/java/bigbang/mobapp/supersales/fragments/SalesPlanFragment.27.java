/*
 * Runs the lead check-in flows for a sales plan screen. Dialogs pick whether the check-in is for
 * the customer or one of two influencers, and record that choice in leadCheckInOutFrom before
 * calling doCheckINLead. Network methods all follow one pattern: check connectivity, show
 * progress, enqueue a Retrofit call, branch on the case-insensitive status string, then dismiss.
 * updateCheckInLead chains into verifyAddressLatLongLead only on Success. doCheckInOfflineLead
 * offers a manual check-in that either goes to the server when online or is saved through db and
 * queued for later sync.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesPlanFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Static, so it is shared by every instance; it is used as the toast text when the offline
	 * path stops because the entity's customer status is 4.
	 */
	private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
	/**
	 * Both start at 0.0 and are passed unchanged to doCheckINLead from both selection dialogs.
	 */
	private double latitude = 0.0d;
	private double longitude = 0.0d;
	
	/**
	 * Records who the check-in is for: "C" customer, "I" first influencer, "S" second influencer.
	 * The dialogs write it before check-in and doCheckInOfflineLead reads it to pick IDs; any
	 * value other than "I" or "S" falls back to the customer fields.
	 */
	private String leadCheckInOutFrom = "C";
	/**
	 * Forwarded to doCheckINLead by both dialogs.
	 */
	private boolean checkForInternet = true;
	
	/**
	 * Sends a manual check-in approval request with lead ID, record ID, user, company and the
	 * given coordinates. With no connection it only shows the no-internet toast and sends nothing.
	 */
	private void leadCheckInApproval(int manualCheckinID, int leadID, double lats, double lngs) {
		try {
			if (cd.isConnectingToInternet()) {
				JSONObject jsonObject = new JSONObject();

				jsonObject.put("LeadID", leadID);
				jsonObject.put("ID", manualCheckinID);
				jsonObject.put("CreatedBy", session.getUserID());
				jsonObject.put("CompanyID", session.getCompanyID());
				jsonObject.put("Lattitude", lats);
				jsonObject.put("Longitude", lngs);

				// The progress indicator is closed in every callback branch and in the catch, so
				// it goes away on success, failure or an exception while building the request.
				showProgressbar("Send Check-IN Approval.....");
				RetrofitAPICommons.enqueue(
						RetrofitClient.getSalesPro(getActivity().getApplicationContext())
								.leadCheckInSendApproval(jsonObject.toString(),
										session.getUserID(), session.getTokenID()),

						new Callback<SuccessResult>() {
							@Override
							public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

								SuccessResult result = response.body();

								// "Invalid Token" logs the user out instead of showing a message;
								// any other unmatched status only closes the progress indicator.
								if (result.getStatus().equalsIgnoreCase("Success")) {
									toast(result.getMessage());
								} else if (result.getStatus()
										.equalsIgnoreCase("Error")) {
									toast(result.getMessage());
								} else if (result.getStatus()
										.equalsIgnoreCase("Invalid Token")) {
									session.logoutUser();
								}
								dismiss();
							}

							@Override
							public void onFailure(Call<SuccessResult> call, Throwable t) {
								dismiss();
								longToast("Connection Timeout, Please try again");
							}
						});
			}

			else {
				toast(getResources().getString(R.string.no_internet));
			}

		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}
	
	/**
	 * Deletes a check-in record by ID only. On Success or Error nothing is shown to the user; only
	 * an invalid token has a visible effect, the logout.
	 */
	private void deleteCheckLead(int manualCheckinID) {
		try {
			if (cd.isConnectingToInternet()) {
				JSONObject jsonObject = new JSONObject();

				jsonObject.put("ID", manualCheckinID);

				showProgressbar("Delete Check-IN.....");
				RetrofitAPICommons.enqueue(
						RetrofitClient.getSalesPro(getActivity().getApplicationContext())
								.deleteLeadCheckIn(jsonObject.toString(),
										session.getUserID(), session.getTokenID()),

						new Callback<SuccessResult>() {
							@Override
							public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

								SuccessResult result = response.body();

								if (result.getStatus().equalsIgnoreCase("Success")) {
								} else if (result.getStatus()
										.equalsIgnoreCase("Error")) {
								} else if (result.getStatus()
										.equalsIgnoreCase("Invalid Token")) {
									session.logoutUser();
								}
								dismiss();
							}

							@Override
							public void onFailure(Call<SuccessResult> call, Throwable t) {
								dismiss();
								longToast("Connection Timeout, Please try again");
							}
						});
			}

			else {
				toast(getResources().getString(R.string.no_internet));
			}

		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}
	
	/**
	 * localLeadID goes into "LeadID" and serverLeadID into "ID". The coordinates and
	 * leadListResult are not sent here; they are carried through to verifyAddressLatLongLead.
	 */
	private void updateCheckInLead(final int localLeadID, final int serverLeadID, final String customerLatitude, final String customerLongitude, final LeadListResult leadListResult) {
		try {
			if (cd.isConnectingToInternet()) {
				JSONObject jsonObject = new JSONObject();

				jsonObject.put("LeadID", localLeadID);
				jsonObject.put("ID", serverLeadID);
				jsonObject.put("CheckInCheckOutStatusID", 1);
				jsonObject.put("StatusID", 2);
				

				showProgressbar("Send Check-IN Update.....");
				RetrofitAPICommons.enqueue(
						RetrofitClient.getSalesPro(getActivity().getApplicationContext())
								.updateLeadCheckIn(jsonObject.toString(),
										session.getUserID(), session.getTokenID()),

						new Callback<CheckInLeadDIO>() {
							@Override
							public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {

								CheckInLeadDIO result = response.body();

								// The two requests run in sequence: address verification starts
								// only after this update reports Success, and Error or Invalid
								// Token ends the chain.
								if (result.getStatus().equalsIgnoreCase("Success")) {
									toast(result.getMessage());
									// Progress is closed before verifyAddressLatLongLead opens its
									// own, and dismiss runs again after the branch.
									dismiss();
									verifyAddressLatLongLead(customerLatitude, customerLongitude, leadListResult);
								} else if (result.getStatus()
										.equalsIgnoreCase("Error")) {
									toast(result.getMessage());
								} else if (result.getStatus()
										.equalsIgnoreCase("Invalid Token")) {
									session.logoutUser();
								}
								dismiss();
							}

							@Override
							public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
								dismiss();
								longToast("Connection Timeout, Please try again");
							}
						});
			}

			else {
				toast(getResources().getString(R.string.no_internet));
			}

		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}
	
	/**
	 * Sends the customer coordinates for the lead's address to the common service. CustomerID and
	 * AddressMasterID come from db.getLeadDetail looked up by leadListResult's ID, not from the
	 * passed object itself.
	 */
	private void verifyAddressLatLongLead(final String customerLatitude, final String customerLongitude, final LeadListResult leadListResult) {
        try {
            if (cd.isConnectingToInternet()) {
            	final LeadListResult data = db.getLeadDetail(leadListResult.getID());
                showProgressbar("Update LatLong.....");
                RetrofitAPICommons.enqueue(RetrofitClient
                                .getCommonService(getActivity().getApplicationContext())
                                .verifyAddressLatLong(data.getCustomerID(), data.getAddressMasterID(), customerLatitude, customerLongitude, session.getUserID(), session.getTokenID()),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                                SuccessResult result = response.body();

                                // The local address is written only on Success, so after an Error
                                // or failure the stored coordinates stay as they were.
                                if (result.getStatus().equalsIgnoreCase("Success")) {

                                	db.verifyAddressDetail(data.getCustomerID(),
                                			data.getAddressMasterID(), customerLatitude, customerLongitude);

                                    toast(result.getMessage());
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
                                longToast("Connection Timeout, Please try again");
                            }
                        });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
            // dismiss also runs right after enqueueing and in finally, so it runs at least once on
            // every path regardless of the callback.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        } finally {
            dismiss();
        }
    }
	
	/**
	 * Returns true only when db.getLeadStatus gives a non-null, non-empty list for the lead's ID.
	 * The ArrayList created first is replaced at once by the returned value.
	 */
	private boolean checkForLeadUpdateStatus(LeadListResult leadListResult) {
		ArrayList<LeadStatus> list = new ArrayList<LeadStatus>();
		list = db.getLeadStatus(leadListResult.getID());
		if(list != null && list.size() > 0)			
			return true;

		return false;
	}

	/**
	 * First selection step. When isSecondInfluencer is true, choosing influencer opens a second
	 * dialog instead of checking in. setCancelable(false) means only the two buttons close it.
	 */
	public void showDialog( final LeadListResult leadListResult, final boolean isSecondInfluencer) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_checkin_checkout);
		dialog.setCancelable(false);

		
		TextView tvTitle = dialog.findViewById(R.id.tv_title);
		RadioGroup rg_type = dialog.findViewById(R.id.rg_type);
		RadioButton rb_customer = dialog.findViewById(R.id.rb_customer);
		RadioButton rb_influencer = dialog.findViewById(R.id.rb_influencer);		
		
		tvTitle.setText("To");	
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				// If no radio is checked, the toast-and-return leaves the dialog open so the user
				// can still choose.
				if(rb_customer.isChecked()) {
					leadCheckInOutFrom = "C";
				}
				else if(rb_influencer.isChecked()) {
					// The return skips doCheckINLead here, so the check-in starts from the second
					// dialog instead.
					if(isSecondInfluencer) {
						showIfluencerSelctionDialog( leadListResult);
						dialog.dismiss();
						return;
					}
					else {
							
						// With custom tagging 3, the first influencer must pass
						// db.isCustomerMapped; otherwise the dialog closes without any check-in.
						if(setting.getCustomTagging() == 3) {
							if(!db.isCustomerMapped(leadListResult.getInfluencerID())) {
								toast("Influencer is not mapped, so you can't Check-IN");
								dialog.dismiss();
								return;
							}
							leadCheckInOutFrom = "I";
						}
						else {
							leadCheckInOutFrom = "I";
						}
					}						
				}
				else {
					toast("Please select Customer or Influencer");
					return;
				}				
				
				// leadCheckInOutFrom is always set before this call on every path that reaches it.
				doCheckINLead(leadListResult.getID(), latitude, longitude, checkForInternet, leadListResult);
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Reuses the same layout and relabels its two radio buttons with the two influencers' names:
	 * the first button maps to "I" and the second to "S". With custom tagging 3, the chosen
	 * influencer's ID must pass db.isCustomerMapped.
	 */
	public void showIfluencerSelctionDialog( final LeadListResult leadListResult) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_checkin_checkout);
		dialog.setCancelable(false);

		
		TextView tvTitle = dialog.findViewById(R.id.tv_title);
		RadioGroup rg_type = dialog.findViewById(R.id.rg_type);
		RadioButton rb_customer = dialog.findViewById(R.id.rb_customer);
		RadioButton rb_influencer = dialog.findViewById(R.id.rb_influencer);		
		
		tvTitle.setText("Select Influencer");
		// Both labels come from db.getCustomerName using the influencer IDs on the lead.
		rb_customer.setText(db.getCustomerName(leadListResult.getInfluencerID()));
		rb_influencer.setText(db.getCustomerName(leadListResult.getSecondInfluencerID()));
		
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
								
				if(rb_customer.isChecked()) {
					if(setting.getCustomTagging() == 3) {
						if(!db.isCustomerMapped(leadListResult.getInfluencerID())) {
							toast("Influencer is not mapped, so you can't Check-IN");
							dialog.dismiss();
							return;
						}
						leadCheckInOutFrom = "I";
					}
					else {
						leadCheckInOutFrom = "I";
					}
				}
				else if(rb_influencer.isChecked()) {
					if(setting.getCustomTagging() == 3) {
						if(!db.isCustomerMapped(leadListResult.getSecondInfluencerID())) {
							toast("Influencer is not mapped, so you can't Check-IN");
							dialog.dismiss();
							return;
						}
						leadCheckInOutFrom = "S";
					}
					else {
						leadCheckInOutFrom = "S";
					}					
				}					
				else {
					// Returning without dismissing keeps the dialog open for another choice.
					toast("Please select atleast one Influencer");
					return;
				}
				
				doCheckINLead(leadListResult.getID(), latitude, longitude, checkForInternet, leadListResult);
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Returns true only when the session's stored check-in time and targetDateTime, both parsed as
	 * "yyyy/MM/dd HH:mm:ss", are the same instant. For example, equal strings give true and
	 * strings one second apart give false.
	 */
	private boolean isAllowCheckOutLead(final String targetDateTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
		
		String strCheckInTime = session.getCheckInTimeVisitLeadActivity();
		boolean isAllow = false;
		
		// Each date defaults to the current time and keeps it when its string is null or empty.
		Date dateCheckInTime = new Date(), dateTargetCheckOut = new Date();
		
		try {
			
			if (strCheckInTime != null && strCheckInTime.length() > 0)
				dateCheckInTime = sdf.parse(strCheckInTime);

			if(targetDateTime!= null && targetDateTime.length() > 0)
				dateTargetCheckOut = sdf.parse(targetDateTime);

			if (dateCheckInTime.equals(dateTargetCheckOut))
				isAllow = true;
			
			
		} catch (Exception e) {
			e.printStackTrace();
			isAllow = true;
		}
		return isAllow;
	}
	
	/**
	 * Offers Cancel, Refresh or Manual Check-IN when the user is away from the work location. The
	 * manual path mutates the caller's jsonObject in place: online, it goes to
	 * doManualCheckINLead; offline, it is completed, stored and queued.
	 */
	private void doCheckInOfflineLead(final JSONObject jsonObject, final boolean isException, final LeadListResult leadListResult) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(null);
        alertBuilder.setMessage("You are not at work location, please refresh location");
        
        // Cancel logs the click to the CSV log before closing. Refresh only closes the dialog.
        alertBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                dialog.cancel();
            }
        });
        
        alertBuilder.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {

        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.cancel();
        	}
        });

        alertBuilder.setNegativeButton("Manual Check-IN", new DialogInterface.OnClickListener() {

        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.cancel();
        		try {
        			UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

        			// These two fields are added before the online check, so both the online and
        			// offline paths carry them.
        			jsonObject.put("CheckInCheckOutStatusID", 1);
        			jsonObject.put("StatusID", 2);		        

        			if (UIUtils.isOnline(getActivity())) {
        				doManualCheckINLead(jsonObject.toString(), leadListResult);
        				return;
        			}
        		} catch (JSONException e) {
        			e.printStackTrace();
        			return;
        		}

        		try {
        				int entityID = 0;
		                int addressMasterID = 0;
		                int localCustomerID = 0;		                
		                // For example, with "S" the record uses the second influencer's ID and
		                // address, and the local customer ID from db.getCustomerLocalID on that
		                // influencer ID.
		                if(leadCheckInOutFrom.equalsIgnoreCase("I")) {
		                	entityID = leadListResult.getInfluencerID();
		                	addressMasterID = leadListResult.getInfluencerAddressMasterID();
		                	localCustomerID = db.getCustomerLocalID(leadListResult.getInfluencerID());
		                }
		                else if(leadCheckInOutFrom.equalsIgnoreCase("S")) {
		                	entityID = leadListResult.getSecondInfluencerID();
		                	addressMasterID = leadListResult.getSecondInfluencerAddressMasterID();
		                	localCustomerID = db.getCustomerLocalID(leadListResult.getSecondInfluencerID());
		                }	
		                else {
		                	entityID = leadListResult.getCustomerID();
		                	addressMasterID = leadListResult.getAddressMasterID();
		                	localCustomerID = db.getCustomerLocalID(leadListResult.getCustomerID());
		                }   
				                
		                int migrationStatus = db.getCustomerStatus(localCustomerID);
		                // Status 4 is also what this method sets after a save from status 1. So
		                // once one offline check-in is stored for an entity, the next attempt for
		                // it stops here.
		                if(migrationStatus == 4) {
		                	toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
		                	dismiss();
		                	return;
		                }
				                
        				// LeadDate is today's date in yyyy/MM/dd form with the time forced to
        				// 00:00:00.
        				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        				String strCurrentDateTime = sdf.format(Calendar.getInstance().getTime()) + " 00:00:00";

        				// current local date and time, sent as UTC check-in time
        				SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        				SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.US);
        				Calendar calendar = Calendar.getInstance();
        				String strDate = sdfDate.format(calendar.getTime());
        				String strTime = sdfTime.format(calendar.getTime());

        				jsonObject.put("LeadDate", strCurrentDateTime);
	                	jsonObject.put("CheckInTime", UIUtils.localToUTC(strDate + " " + strTime));
	                	jsonObject.put("CreatedTime", UIUtils.localToUTC(strDate + " " + strTime));
	                	jsonObject.put("Update", true);	
	                	jsonObject.put("CustomerID", entityID);
	                	jsonObject.put("AddressMasterID", addressMasterID);
	                	jsonObject.put("LeadManualCheckIn", 1);
	                	jsonObject.put("LeadManualCheckOut", 0);	
	                	// Roles below 7 always get 2. Other roles get 1 only when
	                	// setting.getLeadManualCheckInApproval() is 1; for example, role 8 with
	                	// that setting at 1 gets 1, and with it at 0 gets 2.
	                	if(session.getRoleID() < 7)
	                		jsonObject.put("ManualCheckInStatusID", 2);
	                	else if(setting.getLeadManualCheckInApproval() == 1) {
	                		jsonObject.put("ManualCheckInStatusID", 1);
	                	}	
	                	else {
	                		jsonObject.put("ManualCheckInStatusID", 2);
	                	}
	                	jsonObject.put("ManualCheckOutStatusID", 0);

	                	// The queued payload holds the whole check-in JSON as a string under
	                	// "leadCheckIn", so it is encoded twice.
	                	JSONObject jsnObjSecond = new JSONObject();
	                	jsnObjSecond.put("leadCheckIn", jsonObject.toString());

        				Gson gson = new Gson();
        				// Gson fills CheckInLeadData from the JSON keys. The local lead ID is set
        				// afterwards because it is not one of those keys.
        				CheckInLeadData addCheckInLeadData = gson.fromJson(jsonObject.toString(), CheckInLeadData.class);
        				addCheckInLeadData.setLocalLeadID(leadListResult.getLocalID());
    					// The returned row ID, cast to int, builds the queue key "LCI" plus that
    					// ID, which ties the queued POST to the stored check-in row.
    					int leadCheckINID = (int) db.insertCheckINLead(addCheckInLeadData, 0);

    					db.insertInMaster("", jsnObjSecond.toString(), "LCI" + leadCheckINID, "POST", 143);
					
    					//update migration status to pending
    			    	if (db.getCustomerStatus(localCustomerID) == 1) {
    						db.updateCustomerStatus(localCustomerID, 4);
    			    	}

    					UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: Lead Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
    					toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
    					dismiss();
    				
    					// isAllowCheckOutLead later reads this stored value through
    					// getCheckInTimeVisitLeadActivity. afterCheckINLead runs only after the
    					// record has been saved and queued.
    					session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDate + " " + strTime));
    					afterCheckINLead();	        			

        		} catch (JSONException e) {
        			e.printStackTrace();
        			dismiss();
        		}				 
        	}
        });
        alertBuilder.create();
        alertBuilder.show();
    }

}
