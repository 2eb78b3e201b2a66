/*
 * Shows a read-only detail screen for one lead, chosen by the integer intent extra "ID", filled
 * entirely from the local database and session. Init labels the headers, shows or hides the four
 * stage rows according to the advanced settings, then loads the lead and fills the customer,
 * contact, address, influencer, assignee, source, orientation, type, dates, remarks, product rows
 * and stage switches. The custom tagging mode from setting decides whether unmapped customers and
 * influencers are masked. Once the fields are filled, Init calls calculateDistance(true) unless
 * isRefreshed is set. Two header taps call calculateDistance(false) under the same guard.
 */
package bigbang.mobapp.supersales;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadSourceData;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import java.util.ArrayList;
import org.json.JSONObject;

public class LeadThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

	@BindView(R.id.txt_customer) TextView txtCustomerId;
	@BindView(R.id.txt_customer_no) TextView txtCustomerNo;
	@BindView(R.id.txt_customer_orientation) TextView txtCustOrin;
	@BindView(R.id.imageView_lead_type) ImageView imgLeadType;
	@BindView(R.id.txt_date) TextView txtDate;
	@BindView(R.id.txt_lead_source) TextView txtLeadSource;
	@BindView(R.id.txt_order_exp_date) TextView txtOrderExpDate;
	@BindView(R.id.txt_assignee) TextView txtAssignee;
	@BindView(R.id.txt_lead_next_action) TextView txtNextAction;
	@BindView(R.id.img_next_action) ImageView imgNextAction;
	@BindView(R.id.txt_customer_address)TextView tvCustAddress;
	@BindView(R.id.txt_remarks) TextView txtRemark;
	@BindView(R.id.ll_lead_status) LinearLayout llLeadUpdate;
	@BindView(R.id.txt_contact)TextView txtContactId;
	@BindView(R.id.txt_customer_contact) TextView txtCustContactNo;

	/**
	 * These four switches mirror the lead's stage flags and are made non-clickable once filled, so
	 * they only display state.
	 */
	@BindView(R.id.tbtn_asked_proposal) Switch tBtnAskedProposal;
	@BindView(R.id.tbtn_lead_qualified) Switch tBtnLeadQualified;
	@BindView(R.id.tbtn_trial_done)Switch tbtnTrialDone;
	@BindView(R.id.tbtn_negotiation)Switch tbtnNegotiation;

	@BindView(R.id.txt_influencer_h) TextView txt_influencer_h;
	@BindView(R.id.txt_influencer) TextView txtInfluencerName;
	@BindView(R.id.txt_influencer_address) TextView txtInfluencerAddress;
	@BindView(R.id.txt_customer_h) TextView txtCustomerTitle;
	@BindView(R.id.txt_customer_orientation_h) TextView txtCustomerOrientationTitle;
	@BindView(R.id.txt_lead_source_h) TextView txtLeadSourceTitle;
	@BindView(R.id.txt_order_exp_date_h) TextView txtOrderExpDateTitle;
	@BindView(R.id.txt_remarks_h) TextView txtRemarksTitle;
	@BindView(R.id.txt_lead_next_action_h) TextView txtLeadNextActionTitle;

	@BindView(R.id.ll_contact) LinearLayout llContact;
	@BindView(R.id.ll_influencer) LinearLayout llInfluencer;

	@BindView(R.id.btn_check_in) Button btn_check_in;
	@BindView(R.id.btn_check_out) Button btn_check_out;

	/**
	 * Each row wraps one stage switch and its label, and Init hides or shows the whole row from
	 * the advanced settings.
	 */
	@BindView(R.id.rlLeadQualified) RelativeLayout rlLeadQualified;
	@BindView(R.id.rlTrialDone) RelativeLayout rlTrialDone;
	@BindView(R.id.rlAskedProposal) RelativeLayout rlAskedProposal;
	@BindView(R.id.rlNegotiation) RelativeLayout rlNegotiation;

	@BindView(R.id.txt_negotiation) TextView txt_negotiation;
	@BindView(R.id.txt_trial_done) TextView txt_trial_done;
	@BindView(R.id.txt_asked_proposal) TextView txt_asked_proposal;
	@BindView(R.id.txt_lead_qualified) TextView txt_lead_qualified;

	/**
	 * Holds the lead's customer ID, copied during loading and then used for the customer-mapped
	 * check in tagging mode 3.
	 */
	private int custID;
	private String[] orderLostReasonArray;
	/**
	 * Orientation labels indexed by orientation ID minus one, so the array order must match the
	 * IDs stored on leads.
	 */
	private  String[] custOrienArray;
	/**
	 * Assigned in Init from the same "ID" extra, but Init fills the screen from a separate local
	 * lookup.
	 */
	private LeadListResult leadData;
	/**
	 * Copied from the session only when UIUtils.isLocationTime allows it, otherwise they stay at
	 * 0.0.
	 */
	private double latitude,longitude;

	private void Init()
	{
		// Both buttons send their clicks to this activity's View.OnClickListener implementation.
		btn_check_in.setOnClickListener(this);
		btn_check_out.setOnClickListener(this);

		// Html.fromHtml is used only to render these header captions in bold.
		txtCustomerTitle.setText(Html.fromHtml("<b>Customer Name</b>"));
		txtCustomerOrientationTitle.setText(Html.fromHtml("<b>Customer Orientation</b>"));
		txtLeadSourceTitle.setText(Html.fromHtml("<b>Lead Source</b>"));
		txtOrderExpDateTitle.setText(Html.fromHtml("<b>Order Expected Date</b>"));
		txtRemarksTitle.setText(Html.fromHtml("<b>Remarks</b>"));
		txtLeadNextActionTitle.setText(Html.fromHtml("<b>Next Action Date</b>"));

		custOrienArray = getResources().getStringArray(R.array.cust_orientation_array);
		orderLostReasonArray = getResources().getStringArray(R.array.order_lost_reason_array);

		// With no advance settings, this block is skipped and the four stage rows keep the
		// visibility given in the layout.
		if(session.getAdvanceSettings()!=null) {

			// A value of 1 shows the row and any other value hides it, and a custom label replaces
			// the layout text only when it is non-empty. The three blocks below follow the same
			// rule.
			if(session.getAdvanceSettings().getShowLeadQualifiedInLead()==1){
				rlLeadQualified.setVisibility(View.VISIBLE);

				if(session.getAdvanceSettings().getLeadQualifiedTextInLead().length() >0)
					txt_lead_qualified.setText(""+session.getAdvanceSettings().getLeadQualifiedTextInLead());
			}
			else
				rlLeadQualified.setVisibility(View.GONE);

			if(session.getAdvanceSettings().getShowTrialDoneInLead()==1){
				rlTrialDone.setVisibility(View.VISIBLE);

				if(session.getAdvanceSettings().getTrialDoneTextInLead().length() >0)
					txt_trial_done.setText(""+session.getAdvanceSettings().getTrialDoneTextInLead());
			}else{
				rlTrialDone.setVisibility(View.GONE);
			}

			if(session.getAdvanceSettings().getShowProposalSubInLead()==1){
				rlAskedProposal.setVisibility(View.VISIBLE);

				if(session.getAdvanceSettings().getProposalSubTextInLead().length() >0)
					txt_asked_proposal.setText(""+session.getAdvanceSettings().getProposalSubTextInLead());
			}else{
				rlAskedProposal.setVisibility(View.GONE);
			}

			if(session.getAdvanceSettings().getShowNegotiationInLead()==1){
				rlNegotiation.setVisibility(View.VISIBLE);

				if(session.getAdvanceSettings().getNegotiationTextInLead().length() >0)
					txt_negotiation.setText(""+session.getAdvanceSettings().getNegotiationTextInLead());
			}else{
				rlNegotiation.setVisibility(View.GONE);
			}
		}

		// Takes a snapshot of the session coordinates only inside the allowed location window.
		if(UIUtils.isLocationTime(getApplicationContext())){
			latitude = session.getLatitude();
			longitude = session.getLongitude();
		}

		// Defaults to 0 when the extra is absent, which leads to the plain "Lead Thread" title
		// with nothing filled.
		final int leadID =getIntent().getIntExtra("ID", 0);
		Log.e("LeadThreadOldActivity", "leadID=="+leadID);
		leadData=db.getLeadDetail(getIntent().getIntExtra("ID", 0));

		if(leadID>0){
			// This local lookup, not the field, is what the rest of the block reads.
			LeadListResult leadData=db.getLeadDetail(leadID);
			try
			{
				// A null lead leaves every field at its layout default, but the layout transition
				// and distance steps below still run.
				if(leadData != null)
				{
					// An ID of 0 marks a lead not yet synced, so the screen closes, and the return
					// also skips the layout transition and distance calculation.
					if(leadData.getID()==0)
					{
						toast("This Lead is not Synced.");
						finish();
						return;
					}
					seriesPostfix=leadData.getSeriesPostfix();
					seriesPrefix=leadData.getSeriesPrefix();
					// The title joins prefix and postfix directly, so prefix "LD-" and postfix 42
					// give "Lead No. LD-42".
					setActionBarDetail("Lead No. "+leadData.getSeriesPrefix()+leadData.getSeriesPostfix());

					//Check the Next Action Type
					if(leadData.getOriginalNextActionID()==1){
						imgNextAction.setImageResource(R.drawable.lead_call);
					}else if(leadData.getOriginalNextActionID()==2){
						imgNextAction.setImageResource(R.drawable.lead_meeting);
					}else if(leadData.getOriginalNextActionID()==3){
						imgNextAction.setImageResource(R.drawable.lead_email);
					}else if(leadData.getOriginalNextActionID()==4){
						imgNextAction.setImageResource(R.drawable.lead_sms);
					}

					// The null check comes first because the ID is compared as a boxed value, and
					// unboxing null would throw.
					if(leadData.getAddressMasterID() != null&&leadData.getAddressMasterID()>0){
						AddressData addressData = db.getAddress(leadData.getAddressMasterID());
						if(addressData != null){
							// The address reads as "line1, line2, city-pincode, state, country".
							tvCustAddress.setText(Html.fromHtml("<b>Address:</b> "+ addressData.getAddressLine1()
									+", "+addressData.getAddressLine2() +", "+addressData.getCity()+"-"+addressData.getPincode()
									+", "+addressData.getState()	+", "+addressData.getCountry()));
						}else{
							tvCustAddress.setVisibility(View.GONE);
						}
					}else{
						tvCustAddress.setVisibility(View.GONE);
					}


					//CONTACT
					if(leadData.getContactID()==0){
						txtContactId.setText(Html.fromHtml("<b>"+ getString(R.string.no_contact)+"</b>"));
						txtCustContactNo.setVisibility(View.INVISIBLE);
					}
					else{
						String contactNo=db.getContactName(leadData.getContactID());
						txtContactId.setText(Html.fromHtml("<b>"+contactNo+"</b>"));
						txtCustContactNo.setText(db.getCustomerContactNo(leadData.getContactID()));
					}

					txtDate.setText(UIUtils.getFormattedDateFromUTC(leadData.getCreatedTime(),getApplicationContext()));
					txtCustomerId.setText(Html.fromHtml(""+db.getCustomerName(leadData.getCustomerID())));
					txtCustomerNo.setText(""+db.getCustomerNumber(leadData.getCustomerID()));
					custID = leadData.getCustomerID();
					isKeyCustomer = db.checkKeyCustomer(leadData.getCustomerID());

					//INFLUENCER
					influencreID = leadData.getInfluencerID();
					if(influencreID>0){
						llInfluencer.setVisibility(View.VISIBLE);

						// In tagging mode 3, influencer details appear only if that customer is
						// mapped. Otherwise the header and address are hidden and a placeholder
						// name is shown.
						if(setting.getCustomTagging()==3){
							if(db.isCustomerMapped(influencreID)){
								txtInfluencerName.setVisibility(View.VISIBLE);
								txtInfluencerAddress.setVisibility(View.VISIBLE);
								txtInfluencerName.setText(""+db.getCustomerName(influencreID));
								if(leadData.getInfluencerAddressMasterID() != null&&leadData.getInfluencerAddressMasterID()>0){
									AddressData addressData = db.getAddress(leadData.getInfluencerAddressMasterID());
									if(addressData != null){
										txtInfluencerAddress.setText(Html.fromHtml("<b>Address:</b> "+ addressData.getAddressLine1()
												+", "+addressData.getAddressLine2() +", "+addressData.getCity()+"-"+addressData.getPincode()
												+", "+addressData.getState()	+", "+addressData.getCountry()));
									}else{
										txtInfluencerAddress.setVisibility(View.GONE);
									}
								}else{
									txtInfluencerAddress.setVisibility(View.GONE);
								}
							}
							else{
								txt_influencer_h.setVisibility(View.GONE);
								txtInfluencerAddress.setVisibility(View.GONE);
								txtInfluencerName.setText(Html.fromHtml("<b>Influencer Not Mapped</b>"));
							}
						}else{
							txtInfluencerName.setVisibility(View.VISIBLE);
							txtInfluencerAddress.setVisibility(View.VISIBLE);

							txtInfluencerName.setText(""+db.getCustomerName(influencreID));
							if(leadData.getInfluencerAddressMasterID() != null&&leadData.getInfluencerAddressMasterID()>0){
								AddressData addressData = db.getAddress(leadData.getInfluencerAddressMasterID());
								if(addressData != null){
									txtInfluencerAddress.setText(Html.fromHtml("<b>Address:</b> "+ addressData.getAddressLine1()
											+", "+addressData.getAddressLine2() +", "+addressData.getCity()+"-"+addressData.getPincode()
											+", "+addressData.getState()	+", "+addressData.getCountry()));
								}else{
									txtInfluencerAddress.setVisibility(View.GONE);
								}
							}else{
								txtInfluencerAddress.setVisibility(View.GONE);
							}
						}
					}else{
						llInfluencer.setVisibility(View.GONE);
					}

					// This runs after the address step, so setting VISIBLE here takes precedence
					// over any GONE set there for a missing address. Only an unmapped customer in
					// mode 3 keeps it hidden.
					if(setting.getCustomTagging()==3){
						if(db.isCustomerMapped(custID)){
							txtCustomerTitle.setVisibility(View.VISIBLE);
							llContact.setVisibility(View.VISIBLE);
							tvCustAddress.setVisibility(View.VISIBLE);
						}else{
							txtCustomerId.setText(Html.fromHtml("<b>Customer Not Mapped</b>"));
							txtCustomerTitle.setVisibility(View.GONE);
							llContact.setVisibility(View.GONE);
							tvCustAddress.setVisibility(View.GONE);
						}
					}
					else{
						txtCustomerTitle.setVisibility(View.VISIBLE);
						llContact.setVisibility(View.VISIBLE);
						tvCustAddress.setVisibility(View.VISIBLE);
					}

					// A positive reassigned user overrides assignTo, otherwise assignTo keeps its
					// existing value. The assignee line is written only when the result is
					// positive.
					if(leadData.getReAssigned()>0)
					{
						assignTo = leadData.getReAssigned();
					}
					
					if(assignTo>0)
						txtAssignee.setText(Html.fromHtml("<b>Assigned To:</b> "+db.getUserName(assignTo)));

					// Scans the lead sources for the first one whose index equals the lead's
					// source ID, shows that entry's string form and stops.
					if(leadData.getLeadSourceID()>0)
					{
						ArrayList<LeadSourceData> leadSource=db.getLeadSources();
						if((leadSource != null && leadSource.size()>0))
						{
							for(int j=0;j<leadSource.size();j++)
							{
								if(leadSource.get(j).getLeadSourceIndex().intValue()==leadData.getLeadSourceID().intValue())
								{
									txtLeadSource.setText(Html.fromHtml(""+leadSource.get(j)));
									break;
								}
							}
						}
					}


					// Orientation ID 2 displays custOrienArray[1], and an ID of 0 leaves the field
					// untouched.
					if(leadData.getCustomerOrientationID()>0)
						txtCustOrin.setText(Html.fromHtml(""+custOrienArray[leadData.getCustomerOrientationID()-1]));

					// Lead types 1, 2 and 3 map to the red, orange and blue badges, and any other
					// value keeps the default image.
					if(leadData.getLeadTypeID()==1)
						imgLeadType.setImageResource(R.drawable.led_type_red_bg);
					else if(leadData.getLeadTypeID()==2)
						imgLeadType.setImageResource(R.drawable.led_type_orange_bg);
					else if(leadData.getLeadTypeID()==3)
						imgLeadType.setImageResource(R.drawable.led_type_blue_bg);

					// Both dates are stored as UTC strings and are shown only when non-empty,
					// reformatted through UIUtils.
					if(leadData.getOrderExpectedDate() != null && leadData.getOrderExpectedDate().length() > 0)
						txtOrderExpDate.setText(Html.fromHtml(""+UIUtils.getFormattedDateFromUTC(leadData.getOrderExpectedDate(),getApplicationContext())));

					if(leadData.getOriginalNextActionTime()!=null && leadData.getOriginalNextActionTime().length() > 0)
						txtNextAction.setText(Html.fromHtml(""+UIUtils.getFormattedDateFromUTC(leadData.getOriginalNextActionTime(),getApplicationContext())));

					// Remarks and their title are hidden together when the remarks are null or
					// empty.
					if(leadData.getRemarks()!=null && leadData.getRemarks().length() > 0) {
						txtRemark.setVisibility(View.VISIBLE);
						txtRemarksTitle.setVisibility(View.VISIBLE);
						txtRemark.setText(Html.fromHtml("" + leadData.getRemarks()));
					}else{
						txtRemark.setVisibility(View.GONE);
						txtRemarksTitle.setVisibility(View.GONE);
					}

					// Each product becomes one inflated row appended to viewProducts. The name
					// comes from the product if set, else the subcategory, else the category, so
					// product 0 with subcategory 7 shows "Sub Cat : " followed by that name.
					ArrayList<SalesPlanProductsList> orderList=new ArrayList<>();
					orderList=db.getLeadProduct(leadID);

					if(orderList != null && orderList.size()>0)
					{
						viewProducts.setVisibility(View.VISIBLE);
						for(int i=0;i<orderList.size();i++)
						{
							LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View mLinearView = inflater.inflate(R.layout.row_lead_product, null);
							TextView txtProductName = (TextView)mLinearView.findViewById(R.id.txt_product_name);
							TextView txtProductQty = (TextView)mLinearView.findViewById(R.id.txt_product_qty);
							TextView txtProductPrice = (TextView)mLinearView.findViewById(R.id.txt_product_price);

							if(orderList.get(i).getProductID()>0)
								txtProductName.setText(""+db.getProductName(orderList.get(i).getProductID()));
							else if(orderList.get(i).getSubCategoryID()>0)
								txtProductName.setText("Sub Cat : "+db.getSubcategoryName(orderList.get(i).getSubCategoryID()));
							else if(orderList.get(i).getCategoryID()>0)
								txtProductName.setText("Cat : "+db.getCategoryName(orderList.get(i).getCategoryID()));

							txtProductQty.setText(""+orderList.get(i).getQuantity()+" Nos.");
							// The company detail JSON is parsed again for every row. A missing
							// "currCode" throws, which jumps to the catch and leaves the stage
							// switches unset.
							JSONObject companyObj = new JSONObject(session.getCompanyDetail());
							String currCode = companyObj.getString("currCode");
							txtProductPrice.setText(currCode+" "+orderList.get(i).getBudget());

							viewProducts.addView(mLinearView);
						}
					}else{
						viewProducts.setVisibility(View.GONE);
					}

					// Each stage flag maps 0 to unchecked and any other value to checked.
					if(leadData.getProposalSubmitted()==0){
						tBtnAskedProposal.setChecked(false);
					}else{
						tBtnAskedProposal.setChecked(true);
					}

					if(leadData.getIsLeadQualified()==0){
						tBtnLeadQualified.setChecked(false);
					}else{
						tBtnLeadQualified.setChecked(true);
					}

					if(leadData.getIsTrialDone()==0){
						tbtnTrialDone.setChecked(false);
					}else{
						tbtnTrialDone.setChecked(true);
					}


					if(leadData.getIsNegotiationDone()==0){
						tbtnNegotiation.setChecked(false);
					}else{
						tbtnNegotiation.setChecked(true);
					}

					// Turning off clickability keeps the user from toggling stages on this screen.
					tBtnAskedProposal.setClickable(false);
					tBtnLeadQualified.setClickable(false);
					tbtnTrialDone.setClickable(false);
					tbtnNegotiation.setClickable(false);
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else{
			setActionBarDetail("Lead Thread");
		}

		// Lets child changes inside the status layout animate.
		LayoutTransition lt = new LayoutTransition();
		llLeadUpdate.setLayoutTransition(lt);
		if(!isRefreshed)
			calculateDistance(true);
	}

	/**
	 * Tapping either header re-runs the distance calculation with false, but only while
	 * isRefreshed is unset.
	 */
	@OnClick(R.id.ll_header1)
	public void refreshLocation(){
		if(!isRefreshed){
			calculateDistance(false);
		}
	}

	@OnClick(R.id.txt_current_location_h)
	public void refreshLoc(){
		if(!isRefreshed){
			calculateDistance(false);
		}
	}
}
