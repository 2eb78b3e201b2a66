/*
 * Backs a list of company invitations, turning each InvitationData into a row with company name,
 * phone, role, a pending badge and background, and a logo loaded through the image loader. Row
 * views are recycled through a holder kept in the view tag. The accept and reject buttons open a
 * yes/no dialog, then show the shared progress dialog and call acceptInvitation or
 * rejectInvitation. The Retrofit callbacks of those calls dismiss that dialog and update the list
 * or the session. The from value given at construction decides whether an accept goes straight to
 * the server or passes through role checks first.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.CompanySetupActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.UserResignActivity;
import bigbang.mobapp.supersales.results.InvitationData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitationAdapter extends ArrayAdapter<InvitationData> {
	//region Variable
	private Context context;
	private LayoutInflater inflater;
	private ConnectionDetector cd;
	/**
	 * The same list object is handed to the superclass, so removing from it in delete changes what
	 * getItem and the row count return.
	 */
	private ArrayList<InvitationData> list;
	private ImageLoader imageLoader;
    private DisplayImageOptions options;
	/**
	 * Only one progress dialog is tracked: each new request replaces it, and whichever callback
	 * runs next dismisses the one stored at that moment.
	 */
	private ProgressDialog pDialog = null;
	private SessionManager sessionManager;
	/**
	 * Set from the third constructor argument. A value of 1 sends an accept at once and logs out
	 * on success. Any other value routes the accept through role checks and keeps the session
	 * unless the role is 5 or 6.
	 */
	private Integer from;
	//endregion

	public InvitationAdapter(Context context, ArrayList<InvitationData> list, int aColumsn) {
		super(context, R.layout.row_invite_list, list);
		this.context = context;
		this.list = list;
		this.from = aColumsn;
		inflater = LayoutInflater.from(context);
		sessionManager = new SessionManager(context);
		cd = new ConnectionDetector(context);
		imageLoader = ImageLoader.getInstance();
		// Runs against the shared loader singleton each time an adapter is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Images are cached in memory and on disk. The image view is reset before each load so a
		// recycled row does not keep the previous logo, and a null URI shows the grey company
		// icon.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.icon_company_grey)
				.build();
	}
	
	 @Override
	    public View getView(final int position, View view, ViewGroup parent) {
		 ViewHolder holder;
	        // A recycled row already carries its holder in the tag, so only new rows are inflated
	        // and bound.
	        if (view != null) {
	            holder = (ViewHolder) view.getTag();
	        } else {
	            view = inflater.inflate(R.layout.row_invite_list, parent, false);
	            holder = new ViewHolder(view);
	            view.setTag(holder);
	        }
	        // The company name is wrapped in a bold tag and parsed as HTML, so markup inside the
	        // name is interpreted as well.
	        holder.txtCompany.setText(Html.fromHtml("<b>" + getItem(position).getCompany().getName() + "</b>"));
	        holder.txtMobileNo.setText(getItem(position).getCompany().getMobileNo());
	        holder.txtRole.setText(getItem(position).getRoles().getDesc());
			// Both status checks ignore case, so "PENDING" or "pending" shows the badge and
			// selects the pending background, while any other status hides the badge and uses the
			// grey background.
			if(getItem(position).getStatus().equalsIgnoreCase("Pending")){
				holder.txtStatus.setVisibility(View.VISIBLE);
			} else {
				holder.txtStatus.setVisibility(View.GONE);
			}
			if(getItem(position).getStatus().equalsIgnoreCase("pending")) {
				holder.rlInvite.setBackground(context.getResources().getDrawable(R.drawable.pending_bg));
			} else {
				holder.rlInvite.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
			}

	        // The logo is loaded only when its URL is non-empty. Otherwise the empty-URI image is
	        // shown instead.
	        if(getItem(position).getCompany().getLogo().length() > 0) {
                imageLoader.displayImage(getItem(position).getCompany().getLogo(), holder.companyLogo, options);
            } else {
                imageLoader.displayImage(null, holder.companyLogo, options);
            }
	        // Listeners are set again on every bind, replacing those of the row's earlier
	        // position, so position always refers to the row now shown.
	        holder.imgBtnAccept.setOnClickListener(new View.OnClickListener() {
				 
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(context.getString(R.string.app_name));
					builder.setMessage("Are you sure you want to accept this invitation?");
					builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
					 	{
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                	dialog.dismiss();
			                	 	try {
	                    					if (cd.isConnectingToInternet()) {
	                    						// true when no invitation in the list is still pending
	                    						boolean isPending = true;
	                    						// Scans the whole list, not just this row. For
	                    						// example, with statuses Accepted and Pending the
	                    						// flag ends false and the accept is refused with the
	                    						// invitation_pending toast.
	                    						for(int i = 0; i < list.size(); i++){
													if(getItem(i).getStatus().equalsIgnoreCase("Pending")){
														isPending = false;
														break;
													}
												}
	                    						if(isPending){
													// With from equal to 1 the request is sent right
													// after this second confirmation.
													if(from == 1) {
														if (cd.isConnectingToInternet()) {
															pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
															pDialog.setTitle("SuperSales");
															pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server" + "</b>"));
															pDialog.setIndeterminate(false);
															pDialog.setCancelable(false);
															pDialog.show();
															acceptInvitation(position);
														} else {
															Toast.makeText(context, "Please check your network connectivity.", Toast.LENGTH_SHORT).show();
														}
													} else {
														// Role 5 must also confirm the company_deleted
														// message before the request is sent; its Yes
														// handler checks connectivity again because it runs
														// later.
														if (sessionManager.getRoleID() == 5){
															AlertDialog.Builder builder = new AlertDialog.Builder(context);
															builder.setTitle("SuperSales");
															builder.setMessage(context.getResources().getString(R.string.company_deleted));
															builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface dialog, int which) {
																	if (cd.isConnectingToInternet()) {
																		pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
																		pDialog.setTitle("SuperSales");
																		pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server" + "</b>"));
																		pDialog.setIndeterminate(false);
																		pDialog.setCancelable(false);
																		pDialog.show();
																		acceptInvitation(position);
																	} else {
																		Toast.makeText(context, "Please check your network connectivity.", Toast.LENGTH_SHORT).show();
																	}
																}
															});
															builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface dialog, int which) {
																	dialog.cancel();
																}
															});
															builder.create();
															builder.show();
														} else {
															// Other roles send no request here; the resign
															// screen is opened with this row's invitation under
															// the "map" extra.
															Intent resignIntent = new Intent(context, UserResignActivity.class);
															resignIntent.putExtra("map", getItem(position));
															context.startActivity(resignIntent);
														}
													}
												} else {
													Toast.makeText(context, context.getResources().getString(R.string.invitation_pending), Toast.LENGTH_SHORT).show();
												}
	                    					} else {
		                    					 // The OK handler does nothing because the dialog
		                    					 // closes on its own when a button is pressed.
		                    					 new AlertDialog.Builder(context)
		                    					 	.setTitle("No Internet Connection")
		                    					 	.setMessage("You don't have internet connection.")
		                    					 	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                    					 		public void onClick(DialogInterface dialog, int which) {}})
		                    					 		.show();
		                    				}
	                    				} catch (Exception e) {
	                    				}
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
	        
	        //On Click Listener of DELETE/REJECT
	        holder.imgBtnReject.setOnClickListener(new View.OnClickListener() {
				 
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(context.getString(R.string.app_name));
					builder.setMessage("Are you sure you want to reject this invitation");
					builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
					 	{
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                	dialog.dismiss();
			                	 	try {
	                    					if (cd.isConnectingToInternet()) {
	                    						// Unlike accept, reject needs no check of other rows
	                    						// or of role, only connectivity.
	                    						pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
	                				    		pDialog.setTitle("SuperSales");
	                				    		pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server" + "</b>"));
	                				    		pDialog.setIndeterminate(false);
	                				    		pDialog.setCancelable(false);
	                				    		pDialog.show();
	                				    		rejectInvitation(position);
	                    					} else {
		                    					 new AlertDialog.Builder(context).setTitle("No Internet Connection").setMessage("You don't have internet connection.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                    					 		public void onClick(DialogInterface dialog, int which) {}}).show();
		                    				}
	                    				} catch (Exception e) {
	                    					
	                    				}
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
		return view;
	 }
	 
	 /**
	  * Fields are filled by ButterKnife through the generated binding class, which throws if a
	  * view id is missing from the row layout.
	  */
	 class ViewHolder {
		 @BindView(R.id.imgview_company_logo)		ImageView companyLogo;
		 @BindView(R.id.txt_company)				TextView txtCompany;
		 @BindView(R.id.txt_mobile_no)				TextView txtMobileNo;
		 @BindView(R.id.txt_role)					TextView txtRole;
		 @BindView(R.id.imgbtn_accept)				ImageButton imgBtnAccept;
		 @BindView(R.id.imgbtn_reject)				ImageButton imgBtnReject;
		 @BindView(R.id.txt_status)					TextView txtStatus;
		 @BindView(R.id.rl_invite)					RelativeLayout rlInvite;
		
			 
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
			 // The font is read from assets each time a holder is created. Because the row was
			 // inflated without being attached, getRootView returns the row itself, so only this
			 // row gets the font.
			 Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
			 UIUtils.setAppFont((ViewGroup) view.getRootView(), typeface);
		}
	 }
	 
	//region Accept Invitation from any company
	private void acceptInvitation(final Integer pos) {
		// The same five invitation fields are sent as one JSON string in both accept and reject.
		JSONObject params = new JSONObject();
		try {
			params.put("ID", getItem(pos).getID());
			params.put("EmailID", getItem(pos).getEmailID());
			params.put("Name", getItem(pos).getName());
			params.put("MobileNo", getItem(pos).getMobileNo());
			params.put("CreatedBy", getItem(pos).getCreatedBy());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Arguments are passed by position, so their order must follow the service method's
		// declaration.
		Call<SuccessResult> requestAccept = RetrofitClient.getCommonService(context)
				.acceptCompanyInvite("", params.toString(), "SalesPro", getItem(pos).getCompany().getID(),
						getItem(pos).getManager().getUserID(), getItem(pos).getRoles().getId(),
						sessionManager.getTokenID(), sessionManager.getUserID());
		RetrofitAPICommons.enqueue(requestAccept, new Callback<SuccessResult>() {
			@Override
			public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
				try{
					// The null check covers a callback arriving before any progress dialog was
					// created, since the field starts as null.
					if(pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
					SuccessResult mResult = response.body();
					// A null body, which Retrofit gives for an unsuccessful HTTP status, leaves
					// the row unchanged and shows nothing.
					if(mResult != null) {
						if(mResult.getStatus().equalsIgnoreCase("Success")){
							// With from equal to 1 the session ends at once. Otherwise the row is
							// marked pending, and roles 5 and 6 are told to log in again and
							// logged out.
							if(from == 1){
								sessionManager.logoutUser();
							} else {
								// Marking the row Pending makes getView show the badge and pending
								// background on the next redraw.
								changeStatus(pos);
								if(sessionManager.getRoleID() == 5 ||  sessionManager.getRoleID() == 6){
									Toast.makeText(context, context.getResources().getString(R.string.re_login), Toast.LENGTH_SHORT).show();
									sessionManager.logoutUser();
								}
							}
							// The server message is shown on every success path, after any logout.
							Toast.makeText(context, mResult.getMessage(), Toast.LENGTH_SHORT).show();
						} else if(mResult.getStatus().equalsIgnoreCase("Invalid Token")){
							sessionManager.logoutUser();
							Toast.makeText(context, mResult.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, mResult.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {}
			}

			@Override
			public void onFailure(Call<SuccessResult> call, Throwable t) {
				if(pDialog != null && pDialog.isShowing())
					pDialog.dismiss();
				t.printStackTrace();
				Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
			}
		});
	}
	//endregion

	 //region Reject Invitation from any company
	private void rejectInvitation(final Integer pos) {
		JSONObject params = new JSONObject();
		try {
			params.put("ID", getItem(pos).getID());
			params.put("EmailID", getItem(pos).getEmailID());
			params.put("Name", getItem(pos).getName());
			params.put("MobileNo", getItem(pos).getMobileNo());
			params.put("CreatedBy", getItem(pos).getCreatedBy());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Decline passes only the JSON, the same fixed string, the company ID, and the session
		// token and user ID; no manager or role ID is sent.
		Call<SuccessResult> requestReject = RetrofitClient.getCommonService(context)
				.declineCompanyInvite(params.toString(), "SalesPro", getItem(pos).getCompany().getID(),
						sessionManager.getTokenID(), sessionManager.getUserID());
		RetrofitAPICommons.enqueue(requestReject, new Callback<SuccessResult>() {
			@Override
			public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
				try{
					if(pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
					SuccessResult mResult = response.body();
					if(mResult != null) {
						if(mResult.getStatus().equalsIgnoreCase("Success")){
							// Removes the rejected row by the position captured when its button
							// was bound.
							delete(pos);
							notifyDataSetChanged();
							Toast.makeText(context, mResult.getMessage(), Toast.LENGTH_SHORT).show();
						} else if(mResult.getStatus().equalsIgnoreCase("Invalid Token")){
							sessionManager.logoutUser();
							Toast.makeText(context, mResult.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, mResult.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {}
			}

			@Override
			public void onFailure(Call<SuccessResult> call, Throwable t) {
				if(pDialog != null && pDialog.isShowing())
					pDialog.dismiss();
				t.printStackTrace();
				Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
			}
		});
	}
	//endregion

	//region Delete row
	private void delete(int pos) {
		try {
			this.list.remove(pos);
			notifyDataSetChanged();
			if (!sessionManager.isLoggedIn() || sessionManager.getCompanyID() <= 0) {
				// A non-empty list leaves the user on this screen.
				if ((list != null) && (list.size() > 0)) {
				} else {
					Intent setupIntent = new Intent(context, CompanySetupActivity.class);
					setupIntent.putExtra("Type", "C");
					setupIntent.putExtra("className", "Invitation");
					context.startActivity(setupIntent);
				}
			}
		} catch (Exception ignored) {}
	}
	//endregion

	//region Update row
	private void changeStatus(int pos){
		try {
			getItem(pos).setStatus("Pending");
			notifyDataSetChanged();
		} catch (Exception ignored) {}
	}
	//endregion
}
