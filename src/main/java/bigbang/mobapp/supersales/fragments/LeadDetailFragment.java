/*
 * Displays one lead read from the local database and lets the user act on it: view customer
 * history, edit the customer, open a profile URL, create a sales order or proposal, and reassign
 * the lead. The constructor stores the lead id; onCreateView binds the views, then init applies
 * the session's advance settings and calls setLeadDetails. setLeadDetails fills every view and
 * sets the shared fields custID, assignTo, seriesPrefix and seriesPostfix, which the click
 * handlers and UpdateAssignLead read afterwards, so it must run before any handler. Reassignment
 * runs editAssignee, then getUsers, then a single-choice dialog, then UpdateAssignLead, which
 * posts to the server and, on success, updates the local database and the assignee label.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.AddProposalActivity;
import bigbang.mobapp.supersales.CompanySetupActivity;
import bigbang.mobapp.supersales.CustomerHistoryActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadSourceData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadDetailFragment extends BaseFragment {
	@BindView(R.id.txt_lead_source_h)
	CustomTextView txtLeadSourceTitle;
	@BindView(R.id.txt_customer_no)
	CustomTextView txtCustomerNo;
	@BindView(R.id.view_products)
	LinearLayout viewProducts;
	@BindView(R.id.txt_customer_contact)
	CustomTextView txtCustContactNo;
	@BindView(R.id.imageView_lead_type)
	ImageView imgLeadType;
	@BindView(R.id.img_next_action)
	ImageView imgNextAction;
	@BindView(R.id.ll_lead_checkinout_history)
	LinearLayout llLeadCheckInOutHistory;
	@BindView(R.id.txt_date)
	CustomTextView txtDate;
	@BindView(R.id.txt_contact)
	CustomTextView txtContactId;
	@BindView(R.id.txt_customer)
	CustomTextView txtCustomerId;
	@BindView(R.id.txt_influencer)
	CustomTextView txtInfluencerName;
	@BindView(R.id.txt_assignee)
	CustomTextView txtAssignee;
	@BindView(R.id.txt_lead_source)
	CustomTextView txtLeadSource;
	@BindView(R.id.txt_customer_orientation_h)
	CustomTextView txtCustomerOrientationTitle;
	@BindView(R.id.txt_customer_orientation)
	CustomTextView txtCustOrin;
	@BindView(R.id.txt_order_exp_date)
	CustomTextView txtOrderExpDate;
	@BindView(R.id.txt_order_exp_date_h)
	CustomTextView txtOrderExpDateTitle;
	@BindView(R.id.txt_lead_next_action)
	CustomTextView txtNextAction;
	@BindView(R.id.txt_lead_next_action_h)
	CustomTextView txtLeadNextActionTitle;
	@BindView(R.id.txt_remarks_h)
	CustomTextView txtRemarksTitle;
	@BindView(R.id.txt_remarks)
	CustomTextView txtRemark;
	@BindView(R.id.txt_customer_address)
	CustomTextView tvCustAddress;
	@BindView(R.id.txt_influencer_address)
	CustomTextView txtInfluencerAddress;
	/**
	 * The stage label views keep their layout text unless init replaces them with a non-empty
	 * custom label from the advance settings.
	 */
	@BindView(R.id.txt_lead_qualified)
	CustomTextView txt_lead_qualified;
	@BindView(R.id.txt_trial_done)
	CustomTextView txt_trial_done;
	@BindView(R.id.txt_asked_proposal)
	CustomTextView txt_asked_proposal;
	@BindView(R.id.txt_negotiation)
	CustomTextView txt_negotiation;
	@BindView(R.id.txt_influencer2)
	CustomTextView txtInfluencerName2;
	@BindView(R.id.txt_influencer_address2)
	CustomTextView txtInfluencerAddress2;
	@BindView(R.id.txt_lead_stage_5)
	CustomTextView txt_lead_stage_5;
	@BindView(R.id.txt_lead_stage_6)
	CustomTextView txt_lead_stage_6;
	@BindView(R.id.ll_checkin)
	LinearLayout ll_checkin;
	@BindView(R.id.ll_lead_status)
	LinearLayout llLeadUpdate;
	@BindView(R.id.ll_contact)
	LinearLayout llContact;
	@BindView(R.id.ll_influencer)
	LinearLayout llInfluencer;
	@BindView(R.id.ll_influencer2)
	LinearLayout llInfluencer2;
	/**
	 * The six stage switches only display state; setLeadDetails sets them from the lead's flags
	 * and then makes them non-clickable.
	 */
	@BindView(R.id.tbtn_trial_done)
	Switch tbtnTrialDone;
	@BindView(R.id.tbtn_lead_qualified)
	Switch tBtnLeadQualified;
	@BindView(R.id.tbtn_asked_proposal)
	Switch tBtnAskedProposal;
	@BindView(R.id.tbtn_negotiation)
	Switch tbtnNegotiation;
	@BindView(R.id.tbtn_lead_stage_5)
	Switch tbtn_lead_stage_5;
	@BindView(R.id.tbtn_lead_stage_6)
	Switch tbtn_lead_stage_6;
	@BindView(R.id.btn_customer_profile)
	Button btn_customer_profile;
	@BindView(R.id.ll_bottom)
	LinearLayout bottomLayout;
	@BindView(R.id.rlLeadQualified)
	RelativeLayout rlLeadQualified;
	@BindView(R.id.rlTrialDone)
	RelativeLayout rlTrialDone;
	@BindView(R.id.rlAskedProposal)
	RelativeLayout rlAskedProposal;
	@BindView(R.id.rlNegotiation)
	RelativeLayout rlNegotiation;
	@BindView(R.id.rlLeadStage5)
	RelativeLayout rlLeadStage5;
	@BindView(R.id.rlLeadStage6)
	RelativeLayout rlLeadStage6;
	/**
	 * Zero means no lead, and setLeadDetails then fills nothing; only the two-argument constructor
	 * sets a real id.
	 */
	int leadID = 0;
	/**
	 * Indexed by customer orientation id minus one, so orientation id 1 shows element 0.
	 */
	private String[] custOrienArray;
	private String[] orderLostReasonArray;
	/**
	 * Customer of the shown lead, set in setLeadDetails and read by every customer-related click
	 * handler and by getUsers.
	 */
	private int custID;
	private ProgressDialog pDialog;
	/**
	 * Current assignee's user id, 0 when unknown; used to preselect the dialog row, to reject
	 * reassigning to the same user, and updated after a successful reassignment.
	 */
	private int assignTo = 0;
	/**
	 * The series prefix and postfix come from the lead record and are sent back unchanged in the
	 * reassignment request.
	 */
	private int seriesPostfix = 0;
	/**
	 * Influencer ids taken from the lead; a value above 0 makes the matching influencer section
	 * visible.
	 */
	private int influencreID = 0;
	private int influencreID2 = 0;
	private String seriesPrefix = "";
	/**
	 * The assignee chooser, kept in a field so UpdateAssignLead can dismiss it once the server
	 * replies.
	 */
	private Dialog dialog;
	private boolean isKeyCustomer = false;
	LeadListResult leadData = null;

	/**
	 * Android recreates fragments through this public no-argument constructor; in that case leadID
	 * stays 0 and only the static titles are shown.
	 */
	public LeadDetailFragment() {
		super();
	}

	/**
	 * The lead id drives every database lookup on this screen.
	 */
	public LeadDetailFragment(int leadID, LeadListResult leadData) {
		super();
		this.leadID = leadID;
		this.leadData = leadData;
		Log.e("leadID", "" + leadID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate, then bind, then init, because init and setLeadDetails write to the bound views.
		View view = inflater.inflate(R.layout.activity_lead_thread, container, false);
		ButterKnife.bind(this, view);
		init();
		return view;
	}

	/**
	 * Sets bold section titles, loads the string arrays, then applies advance settings: each of
	 * the six stage rows is visible only when its flag equals 1, and a non-empty custom label
	 * replaces its default text. When the advance settings are null, all rows keep their layout
	 * visibility and labels.
	 */
	private void init() {
		txtCustomerOrientationTitle.setText(Html.fromHtml("<b>Customer Orientation</b>"));
		txtLeadSourceTitle.setText(Html.fromHtml("<b>Lead Source</b>"));
		txtOrderExpDateTitle.setText(Html.fromHtml("<b>Order Expected Date</b>"));
		txtRemarksTitle.setText(Html.fromHtml("<b>Remarks</b>"));
		txtLeadNextActionTitle.setText(Html.fromHtml("<b>Next Action Date</b>"));
		custOrienArray = getResources().getStringArray(R.array.cust_orientation_array);
		orderLostReasonArray = getResources().getStringArray(R.array.order_lost_reason_array);
		if (session.getAdvanceSettings() != null) {
			if (session.getAdvanceSettings().getShowLeadQualifiedInLead() == 1) {
				rlLeadQualified.setVisibility(View.VISIBLE);
				// An empty custom label leaves the layout's default label text in place.
				if (session.getAdvanceSettings().getLeadQualifiedTextInLead().length() > 0) {
					txt_lead_qualified.setText(session.getAdvanceSettings().getLeadQualifiedTextInLead() + "");
				}
			} else {
				rlLeadQualified.setVisibility(View.GONE);
			}
			if (session.getAdvanceSettings().getShowTrialDoneInLead() == 1) {
				rlTrialDone.setVisibility(View.VISIBLE);
				if (session.getAdvanceSettings().getTrialDoneTextInLead().length() > 0) {
					txt_trial_done.setText(session.getAdvanceSettings().getTrialDoneTextInLead() + "");
				}
			} else {
				rlTrialDone.setVisibility(View.GONE);
			}
			if (session.getAdvanceSettings().getShowProposalSubInLead() == 1) {
				rlAskedProposal.setVisibility(View.VISIBLE);
				if (session.getAdvanceSettings().getProposalSubTextInLead().length() > 0) {
					txt_asked_proposal.setText(session.getAdvanceSettings().getProposalSubTextInLead() + "");
				}
			} else {
				rlAskedProposal.setVisibility(View.GONE);
			}
			if (session.getAdvanceSettings().getShowNegotiationInLead() == 1) {
				rlNegotiation.setVisibility(View.VISIBLE);
				if (session.getAdvanceSettings().getNegotiationTextInLead().length() > 0) {
					txt_negotiation.setText(session.getAdvanceSettings().getNegotiationTextInLead() + "");
				}
			} else {
				rlNegotiation.setVisibility(View.GONE);
			}
			if (session.getAdvanceSettings().getLeadStage5() == 1) {
				rlLeadStage5.setVisibility(View.VISIBLE);
				if (session.getAdvanceSettings().getLeadStage5Text().length() > 0) {
					txt_lead_stage_5.setText(session.getAdvanceSettings().getLeadStage5Text() + "");
				}
			} else {
				rlLeadStage5.setVisibility(View.GONE);
			}
			if (session.getAdvanceSettings().getLeadStage6() == 1) {
				rlLeadStage6.setVisibility(View.VISIBLE);
				if (session.getAdvanceSettings().getLeadStage6Text().length() > 0) {
					txt_lead_stage_6.setText(session.getAdvanceSettings().getLeadStage6Text() + "");
				}
			} else {
				rlLeadStage6.setVisibility(View.GONE);
			}
			// The profile button is hidden only when the flag is exactly 0; any other value keeps
			// the layout's visibility.
			if (session.getAdvanceSettings() != null) {
				if (session.getAdvanceSettings().getLeadCustomerProfile() == 0) {
					btn_customer_profile.setVisibility(View.GONE);
				}
			}
		}
		// Runs last because it reads custOrienArray, which is loaded above.
		setLeadDetails();
	}

	/**
	 * Loads the lead from the database and fills every section. A record with id 0 is treated as
	 * not synced: a toast is shown and the host activity is finished. Any exception while filling
	 * is caught and reported with a toast, leaving the views as far as they got. onActivityResult
	 * calls this again to refresh, so the product and check-in lists are cleared before rows are
	 * added.
	 */
	private void setLeadDetails() {
		if (leadID > 0) {
			LeadListResult leadDetail = db.getLeadDetail(leadID);
			if (leadDetail != null) {
				try {
					// A stored lead with id 0 has no server id yet, so the screen refuses to show
					// it.
					if (leadDetail.getID() != 0) {
						seriesPostfix = leadDetail.getSeriesPostfix();
						seriesPrefix = leadDetail.getSeriesPrefix();
						// Next-action ids 1 to 4 select the call, meeting, email and SMS icons;
						// any other value keeps the layout's image.
						if (leadDetail.getOriginalNextActionID() == 1) {
							imgNextAction.setImageResource(R.drawable.lead_call);
						} else if (leadDetail.getOriginalNextActionID() == 2) {
							imgNextAction.setImageResource(R.drawable.lead_meeting);
						} else if (leadDetail.getOriginalNextActionID() == 3) {
							imgNextAction.setImageResource(R.drawable.lead_email);
						} else if (leadDetail.getOriginalNextActionID() == 4) {
							imgNextAction.setImageResource(R.drawable.lead_sms);
						}
						// The address is shown only when the master id is non-null, positive, and
						// resolves to a record. The custom-tagging block further down sets
						// tvCustAddress visible or gone again, which overrides the visibility
						// chosen here.
						if (leadDetail.getAddressMasterID() != null && leadDetail.getAddressMasterID() > 0) {
							AddressData address = db.getAddress(leadDetail.getAddressMasterID());
							if (address != null) {
                                tvCustAddress.setText(Html.fromHtml("<b>Address:</b> "
                                        + address.getAddressLine1() + ", "
                                        + address.getAddressLine2() + ", " + address.getCity()
										+ "-" + address.getPincode() + ", " + address.getState()
										+ ", " + address.getCountry()));
							} else {
                                tvCustAddress.setVisibility(View.GONE);
							}
						} else {
							tvCustAddress.setVisibility(View.GONE);
						}
						// Contact id 0 shows the no-contact text and hides the number with
						// INVISIBLE, so the row keeps its space.
						if (leadDetail.getContactID() == 0) {
							txtContactId.setText(Html.fromHtml("<b>" + getString(R.string.no_contact) + "</b>"));
							txtCustContactNo.setVisibility(View.INVISIBLE);
						} else {
							txtContactId.setText(Html.fromHtml("<b>" + db.getContactName(leadDetail.getContactID()) + "</b>"));
							txtCustContactNo.setText(db.getCustomerContactNo(leadDetail.getContactID()));
						}
						txtDate.setText(UIUtils.getFormattedDateFromUTC(leadDetail.getCreatedTime(), getActivity().getApplicationContext()));
						txtCustomerId.setText(Html.fromHtml("<b><u>" + db.getCustomerName(leadDetail.getCustomerID()) + "</u></b>"));
						txtCustomerNo.setText("" + db.getCustomerNumber(leadDetail.getCustomerID()));
						// custID is set here and nowhere else; every button handler depends on
						// this assignment.
						custID = leadDetail.getCustomerID();
						isKeyCustomer = db.checkKeyCustomer(leadDetail.getCustomerID());
						influencreID = leadDetail.getInfluencerID();
						// In custom tagging mode 3 the influencer's name and address are shown
						// only if that customer is mapped; otherwise the address is hidden and
						// "Influencer Not Mapped" is shown. In other modes the name is shown
						// directly, and the address only when its master id resolves.
						if (influencreID > 0) {
							llInfluencer.setVisibility(View.VISIBLE);
							if (setting.getCustomTagging() == 3) {
								if (db.isCustomerMapped(influencreID)) {
									txtInfluencerName.setVisibility(View.VISIBLE);
                                    txtInfluencerAddress.setVisibility(View.VISIBLE);
									txtInfluencerName.setText(db.getCustomerName(influencreID) + "");
									if (leadDetail.getInfluencerAddressMasterID() != null && leadDetail.getInfluencerAddressMasterID() > 0) {
										AddressData address = db.getAddress(leadDetail.getInfluencerAddressMasterID());
										if (address != null) {
                                            txtInfluencerAddress.setText(Html.fromHtml("<b>Address:</b> "
                                                    + address.getAddressLine1() + ", "
                                                    + address.getAddressLine2() + ", "
                                                    + address.getCity() + "-" + address.getPincode() + ", "
                                                    + address.getState() + ", " + address.getCountry()));
										} else {
                                            txtInfluencerAddress.setVisibility(View.GONE);
										}
									} else {
                                        txtInfluencerAddress.setVisibility(View.GONE);
									}
								} else {
                                    txtInfluencerAddress.setVisibility(View.GONE);
									txtInfluencerName.setText(Html.fromHtml("<b>Influencer Not Mapped</b>"));
								}
							} else {
								txtInfluencerName.setVisibility(View.VISIBLE);
                                txtInfluencerAddress.setVisibility(View.VISIBLE);
								txtInfluencerName.setText(db.getCustomerName(influencreID) + "");
								if (leadDetail.getInfluencerAddressMasterID() != null && leadDetail.getInfluencerAddressMasterID() > 0) {
									AddressData address = db.getAddress(leadDetail.getInfluencerAddressMasterID());
									if (address != null) {
                                        txtInfluencerAddress.setText(Html.fromHtml("<b>Address:</b> "
                                                + address.getAddressLine1() + ", " + address.getAddressLine2()
												+ ", " + address.getCity() + "-" + address.getPincode() + ", "
												+ address.getState() + ", " + address.getCountry()));
									} else {
                                        txtInfluencerAddress.setVisibility(View.GONE);
									}
								} else {
                                    txtInfluencerAddress.setVisibility(View.GONE);
								}
							}
						} else {
							llInfluencer.setVisibility(View.GONE);
						}

						// Same rules as the first influencer, applied to the second influencer and
						// its own address master id.
						influencreID2 = leadDetail.getSecondInfluencerID();
						if (influencreID2 > 0) {
							llInfluencer2.setVisibility(View.VISIBLE);
							if (setting.getCustomTagging() == 3) {
								if (db.isCustomerMapped(influencreID2)) {
									txtInfluencerName2.setVisibility(View.VISIBLE);
                                    txtInfluencerAddress2.setVisibility(View.VISIBLE);
									txtInfluencerName2.setText(db.getCustomerName(influencreID2) + "");
									if (leadDetail.getSecondInfluencerAddressMasterID() != null && leadDetail.getSecondInfluencerAddressMasterID() > 0) {
										AddressData address = db.getAddress(leadDetail.getSecondInfluencerAddressMasterID());
										if (address != null) {
                                            txtInfluencerAddress2.setText(Html.fromHtml("<b>Address:</b> "
                                                        + address.getAddressLine1() + ", "
                                                        + address.getAddressLine2() + ", "
												        + address.getCity() + "-" + address.getPincode() + ", "
												        + address.getState() + ", " + address.getCountry()));
										} else {
                                            txtInfluencerAddress2.setVisibility(View.GONE);
										}
									} else {
                                        txtInfluencerAddress2.setVisibility(View.GONE);
									}
								} else {
                                    txtInfluencerAddress2.setVisibility(View.GONE);
									txtInfluencerName2.setText(Html.fromHtml("<b>Influencer Not Mapped</b>"));
								}
							} else {
								txtInfluencerName2.setVisibility(View.VISIBLE);
                                txtInfluencerAddress2.setVisibility(View.VISIBLE);
								txtInfluencerName2.setText(db.getCustomerName(influencreID2) + "");
								if (leadDetail.getSecondInfluencerAddressMasterID() != null && leadDetail.getSecondInfluencerAddressMasterID() > 0) {
									AddressData address = db.getAddress(leadDetail.getSecondInfluencerAddressMasterID());
									if (address != null) {
                                        txtInfluencerAddress2.setText(Html.fromHtml("<b>Address:</b> "
                                                + address.getAddressLine1() + ", "
                                                + address.getAddressLine2() + ", " + address.getCity()
												+ "-" + address.getPincode() + ", " + address.getState()
												+ ", " + address.getCountry()));
									} else {
                                        txtInfluencerAddress2.setVisibility(View.GONE);
									}
								} else {
                                    txtInfluencerAddress2.setVisibility(View.GONE);
								}
							}
						} else {
							llInfluencer2.setVisibility(View.GONE);
						}

						// In tagging mode 3 an unmapped customer has its name replaced and its
						// contact row and address hidden. Every other case shows both.
						if (setting.getCustomTagging() == 3) {
							if (db.isCustomerMapped(custID)) {
								llContact.setVisibility(View.VISIBLE);
								tvCustAddress.setVisibility(View.VISIBLE);
							} else {
								txtCustomerId.setText(Html.fromHtml("<b>Customer Not Mapped</b>"));
								llContact.setVisibility(View.GONE);
								tvCustAddress.setVisibility(View.GONE);
							}
						} else {
							llContact.setVisibility(View.VISIBLE);
							tvCustAddress.setVisibility(View.VISIBLE);
						}

						// Assign To
						if (leadDetail.getReAssigned() > 0) {
							assignTo = leadDetail.getReAssigned();
						}
						if (assignTo > 0) {
							// With no known assignee, the label keeps its layout text.
							txtAssignee.setText(Html.fromHtml("" + db.getUserName(assignTo)));
						}

						// Lead Source
						if (leadDetail.getLeadSourceID() > 0) {
							// Finds the source whose index equals the lead's source id and shows
							// that entry's string form. intValue is used because == on two Integer
							// objects compares references and can fail for values outside the
							// small-integer cache.
							ArrayList<LeadSourceData> leadSourceArray = db.getLeadSources();
							if (leadSourceArray != null && leadSourceArray.size() > 0) {
								for (int i = 0; i < leadSourceArray.size(); i++) {
									if (leadSourceArray.get(i).getLeadSourceIndex().intValue() == leadDetail.getLeadSourceID().intValue()) {
										txtLeadSource.setText(Html.fromHtml("" + leadSourceArray.get(i)));
										break;
									}
								}
							}
						}
						// Orientation ids are one-based: id 3 shows custOrienArray[2]. An id
						// larger than the array throws, and the outer catch reports it.
						if (leadDetail.getCustomerOrientationID() > 0) {
							txtCustOrin.setText(Html.fromHtml("" + custOrienArray[leadDetail.getCustomerOrientationID() - 1]));
						}

						// Lead type 1, 2 and 3 select the red, orange and blue backgrounds; other
						// values keep the layout image.
						if (leadDetail.getLeadTypeID() == 1) {
							imgLeadType.setImageResource(R.drawable.led_type_red_bg);
						} else if (leadDetail.getLeadTypeID() == 2) {
							imgLeadType.setImageResource(R.drawable.led_type_orange_bg);
						} else if (leadDetail.getLeadTypeID() == 3) {
							imgLeadType.setImageResource(R.drawable.led_type_blue_bg);
						}

						// Each date is formatted from UTC only when present; a null or empty value
						// leaves the layout text.
						if (leadDetail.getOrderExpectedDate() != null
								&& leadDetail.getOrderExpectedDate().length() > 0) {
							txtOrderExpDate.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(
											leadDetail.getOrderExpectedDate(), getActivity().getApplicationContext())));

						}
						if (leadDetail.getOriginalNextActionTime() != null
								&& leadDetail.getOriginalNextActionTime().length() > 0) {
							txtNextAction.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(
											leadDetail.getOriginalNextActionTime(), getActivity().getApplicationContext())));

						}
						// The remarks text and its title are shown or hidden together.
						if (leadDetail.getRemarks() != null && leadDetail.getRemarks().length() > 0) {
							txtRemark.setVisibility(View.VISIBLE);
							txtRemarksTitle.setVisibility(View.VISIBLE);
							txtRemark.setText(Html.fromHtml("" + leadDetail.getRemarks()));
						} else {
							txtRemark.setVisibility(View.GONE);
							txtRemarksTitle.setVisibility(View.GONE);
						}

						/**
						 * Lead Product
						 */
						ArrayList<SalesPlanProductsList> arrProducts = new ArrayList<>();
						// Products for this lead; any rows already present are removed first, so a
						// refresh does not duplicate them.
						arrProducts = db.getLeadProduct(leadID);

						if (arrProducts != null && arrProducts.size() > 0) {
							viewProducts.setVisibility(View.VISIBLE);
							if (viewProducts != null && viewProducts.getChildCount() > 0) {
								viewProducts.removeAllViews();
							}

							for (int i = 0; i < arrProducts.size(); i++) {
								LayoutInflater inflater = (LayoutInflater) getActivity()
										.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View view = inflater.inflate(R.layout.row_lead_product, null);
								TextView txtProductName = (TextView) view.findViewById(R.id.txt_product_name);
								TextView txtQty = (TextView) view.findViewById(R.id.txt_product_qty);
								TextView txtPrice = (TextView) view.findViewById(R.id.txt_product_price);

								LinearLayout ll_heading = (LinearLayout) view.findViewById(R.id.ll_heading);
								// Only the first row shows the column heading, so the list has a
								// single header.
								if (i == 0) {
									ll_heading.setVisibility(View.VISIBLE);
								} else {
									ll_heading.setVisibility(View.GONE);
								}

								// The name comes from the product when its id is positive, else
								// the subcategory, else the category; with none positive the row
								// keeps its layout text.
								if (arrProducts.get(i).getProductID() > 0) {
									txtProductName.setText("" + db.getProductName(arrProducts.get(i).getProductID()));
								} else if (arrProducts.get(i).getSubCategoryID() > 0) {
									txtProductName.setText("Sub Cat : " + db
											.getSubcategoryName(arrProducts.get(i).getSubCategoryID()));
								} else if (arrProducts.get(i).getCategoryID() > 0) {
									txtProductName.setText(
											"Cat : " + db.getCategoryName(arrProducts.get(i).getCategoryID()));
								}
								txtQty.setText(arrProducts.get(i).getQuantity() + "");
								// The currency code is parsed from the company detail JSON for
								// each row; a missing "currCode" key throws JSONException, which
								// the outer catch reports.
								txtPrice.setText(new JSONObject(session.getCompanyDetail()).getString("currCode")
										+ " " + arrProducts.get(i).getBudget());
								viewProducts.addView(view);
							}
						} else {
							viewProducts.setVisibility(View.GONE);
						}

						// Each stage flag maps 0 to unchecked and any other value to checked.
						if (leadDetail.getProposalSubmitted() == 0) {
							tBtnAskedProposal.setChecked(false);
						} else {
							tBtnAskedProposal.setChecked(true);
						}

						if (leadDetail.getIsLeadQualified() == 0) {
							tBtnLeadQualified.setChecked(false);
						} else {
							tBtnLeadQualified.setChecked(true);
						}

						if (leadDetail.getIsTrialDone() == 0) {
							tbtnTrialDone.setChecked(false);
						} else {
							tbtnTrialDone.setChecked(true);
						}

						if (leadDetail.getIsNegotiationDone() == 0) {
							tbtnNegotiation.setChecked(false);
						} else {
							tbtnNegotiation.setChecked(true);
						}
						if (leadDetail.getLeadStage5() == 0) {
							tbtn_lead_stage_5.setChecked(false);
						} else {
							tbtn_lead_stage_5.setChecked(true);
						}
						if (leadDetail.getLeadStage6() == 0) {
							tbtn_lead_stage_6.setChecked(false);
						} else {
							tbtn_lead_stage_6.setChecked(true);
						}

						// Disabling clicks keeps the switches display-only, since nothing here
						// saves a changed stage.
						tBtnAskedProposal.setClickable(false);
						tBtnLeadQualified.setClickable(false);
						tbtnTrialDone.setClickable(false);
						tbtnNegotiation.setClickable(false);
						tbtn_lead_stage_5.setClickable(false);
						tbtn_lead_stage_6.setClickable(false);

						// Lead Check IN
						ArrayList<CheckInLeadData> arrCheckIn = new ArrayList<>();
						// Check-in rows are rebuilt from scratch each time this method runs.
						arrCheckIn = db.getLeadCheckINs(leadID);
						if (arrCheckIn != null && arrCheckIn.size() > 0) {
							ll_checkin.setVisibility(View.VISIBLE);
							ll_checkin.removeAllViews();
							for (int i = 0; i < arrCheckIn.size(); i++) {
								LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext()
										.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View view = inflater.inflate(R.layout.raw_checkin_new, null);

								LinearLayout rlCheckIn = (LinearLayout) view.findViewById(R.id.rl_check_in);
								TextView txtName = (TextView) view.findViewById(R.id.txt_visit_checkin_name);
								TextView txtCheckIn = (TextView) view.findViewById(R.id.txt_visit_checkin);
								TextView txtCheckOut = (TextView) view.findViewById(R.id.txt_visit_checkout);
								LinearLayout ll_In = (LinearLayout) view.findViewById(R.id.ll_in);
								LinearLayout ll_Out = (LinearLayout) view.findViewById(R.id.ll_out);

								// Labels the visitor by where the check-in was made. With two
								// influencers, "I" names the first influencer and "S" the second;
								// with one, "I" shows [Influencer]; every other code shows
								// [Customer]. A lead without influencers shows only the user's
								// name.
								if (db.isLeadContainInfluencer(arrCheckIn.get(i).getLeadID())) {
									// Second influencer
									if (db.isLeadContainSecondInfluencer(arrCheckIn.get(i).getLeadID())) {
										if (arrCheckIn.get(i).getCheckInFrom().equalsIgnoreCase("I")) {
											txtName.setText(Html.fromHtml("<b>"
													+ db.getUserName(arrCheckIn.get(i).getCreatedBy()) + "</b> [Inf - "
													+ db.getCustomerName(leadDetail.getInfluencerID()) + "]"));
										} else if (arrCheckIn.get(i).getCheckInFrom().equalsIgnoreCase("S")) {
											txtName.setText(Html.fromHtml("<b>"
													+ db.getUserName(arrCheckIn.get(i).getCreatedBy())
													+ "</b> [Inf - " + db.getCustomerName(leadDetail.getSecondInfluencerID()) + "]"));
										} else {
											txtName.setText(Html.fromHtml("<b>"
													+ db.getUserName(arrCheckIn.get(i).getCreatedBy()) + "</b> [Customer]"));
										}
									} else {
										if (arrCheckIn.get(i).getCheckInFrom().equalsIgnoreCase("I")) {
											txtName.setText(Html.fromHtml("<b>"
													+ db.getUserName(arrCheckIn.get(i).getCreatedBy()) + "</b> [Influencer]"));
										} else {
											txtName.setText(Html.fromHtml("<b>"
													+ db.getUserName(arrCheckIn.get(i).getCreatedBy()) + "</b> [Customer]"));
										}
									}
								} else {
									txtName.setText(Html.fromHtml("<b>" + db.getUserName(arrCheckIn.get(i).getCreatedBy()) + "</b>"));
								}
								// Check-out is shown only inside a present check-in, so a row with
								// only a check-out time shows neither. Manual check-ins and
								// check-outs are drawn in blue.
								if (arrCheckIn.get(i).getCheckInTime() != null && arrCheckIn.get(i).getCheckInTime().length() > 0) {
									ll_In.setVisibility(View.VISIBLE);
									txtCheckIn.setText(UIUtils.getFormattedDateFromUTCnewUI(arrCheckIn.get(i).getCheckInTime(), getActivity().getApplicationContext()));
									if (arrCheckIn.get(i).getLeadManualCheckIn() == 1) {
										txtCheckIn.setTextColor(getResources().getColor(R.color.font_blue));
									}
									if (arrCheckIn.get(i).getCheckOutTime() != null && arrCheckIn.get(i).getCheckOutTime().length() > 0) {
										ll_Out.setVisibility(View.VISIBLE);
										txtCheckOut.setText(UIUtils.getFormattedDateFromUTCnewUI(arrCheckIn.get(i).getCheckOutTime(), getActivity().getApplicationContext()));
										if (arrCheckIn.get(i).getLeadManualCheckOut() == 1) {
											txtCheckOut.setTextColor(getResources().getColor(R.color.font_blue));
										}
									}
								}
								// A check-in with id 0 is drawn in red, applied after the blue, so
								// a manual, unsynced check-in ends up red.
								if (arrCheckIn.get(i).getID() == 0) {
									txtCheckIn.setTextColor(getResources().getColor(R.color.red));
									txtCheckOut.setTextColor(getResources().getColor(R.color.red));
								}

								// Inserting at index i keeps the rows in the order returned by the
								// database.
								ll_checkin.addView(view, i);
							}
						} else {
							ll_checkin.setVisibility(View.GONE);
						}
					} else {
						// Finishing the host activity closes the screen, since an unsynced lead
						// cannot be shown.
						toast("This Lead is not Synced.");
						getActivity().finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					toast("Unable to load lead details.");
                }
            }
        }
	}

	/**
	 * Requires connectivity; in tagging mode 3 it also requires the customer to be mapped before
	 * CustomerHistoryActivity opens with the customer id.
	 */
	@OnClick(R.id.btn_customer_history)
	public void showCustomerHistory() {
		if (cd.isConnectingToInternet()) {
			if (setting.getCustomTagging() == 3) {
				if (db.isCustomerMapped(custID)) {
					Intent intent = new Intent(getActivity(), CustomerHistoryActivity.class);
					intent.putExtra("CustomerID", custID);
					startActivity(intent);
				} else {
					toast("Customer is not mapped, so you can't view customer history");
				}
			} else {
				Intent intent = new Intent(getActivity(), CustomerHistoryActivity.class);
				intent.putExtra("CustomerID", custID);
				startActivity(intent);
			}
		} else {
			toast("Please check your network connectivity.");
		}

	}

	/**
	 * Opens CompanySetupActivity in update mode with request code 1, which onActivityResult
	 * handles. Status 1, status 4 and an inactive customer all give the same pending message; in
	 * tagging mode 3 the customer must also be mapped.
	 */
	@OnClick(R.id.btn_customer_edit)
	public void editCustomer() {
		if (setting.getCustomTagging() == 3) {
			if (db.isCustomerMapped(custID)) {
				CustomerVendorResult customer = db.getCustomer(custID);
				if (customer.getStatusID() != 1 && customer.getStatusID() != 4) {
					if (customer.getIsActive()) {
						Intent intent = new Intent(getActivity(), CompanySetupActivity.class);
						intent.putExtra("Type", "U");
						intent.putExtra("className", "LeadThread");
						intent.putExtra("Detail", customer);
						startActivityForResult(intent, 1);
					} else {
						toast("Customer is pending, so you can't edit it");
					}
				} else {
					toast("Customer is pending, so you can't edit it");
				}
			} else {
				toast("Customer is not mapped, so you can't edit it");
			}
		} else {
			CustomerVendorResult customer = db.getCustomer(custID);
			if (customer.getStatusID() != 1 && customer.getStatusID() != 4) {
				if (customer.getIsActive()) {
					Intent intent = new Intent(getActivity(), CompanySetupActivity.class);
					intent.putExtra("Type", "U");
					intent.putExtra("className", "LeadThread");
					intent.putExtra("Detail", customer);
					startActivityForResult(intent, 1);
				} else {
					toast("Customer is pending, so you can't edit it");
				}
			} else {
				toast("Customer is pending, so you can't edit it");
			}
		}
	}

	/**
	 * Blocked for customers with status 1 or 4. When the advance setting requires it, the lead
	 * must first pass checkForTrialSuccessfulStatus. On success the order screen opens and the
	 * host activity finishes, so the user does not return here.
	 */
	@OnClick(R.id.btn_create_sales_order)
	public void createSalesOrder() {
		CustomerVendorResult customer = db.getCustomer(custID);
		if (customer.getStatusID() != 1 && customer.getStatusID() != 4) {
			if (session.getAdvanceSettings() != null
					&& session.getAdvanceSettings().getMandatoryTrialSuccessfulStatusForOrderInLead() == 1) {
				if (checkForTrialSuccessfulStatus()) {
					Intent intent = new Intent(getActivity(), AddEditSalesOrderActivity.class);
					intent.putExtra("LeadID", leadID);
					intent.putExtra("CustomerID", custID);
					startActivity(intent);
					getActivity().finish();
				} else {
					toast("Please update lead status to 'Trial Successful to place order");
				}
			} else {
				Intent intent = new Intent(getActivity(), AddEditSalesOrderActivity.class);
				intent.putExtra("LeadID", leadID);
				intent.putExtra("CustomerID", custID);
				startActivity(intent);
				getActivity().finish();
			}
		} else {
			toast("Customer is pending, so you can't create Sales Order");
		}
	}

	/**
	 * Two passes. First it looks for an outcome whose value is "Trial Successful", ignoring case;
	 * if none exists it returns true, so nothing blocks the order. Otherwise it returns true only
	 * if one of this lead's status entries has that outcome's index. Example: outcome index 7 with
	 * status outcomes 3 and 7 gives true; with only 3 it gives false.
	 */
	private boolean checkForTrialSuccessfulStatus() {
		boolean isTrialSuccessful = false;
		int isTrialSuccessfulID = 0;
		ArrayList<LeadOutcomeData> arrOutcome = db.getLeadOutcomes(false, custID);
		if (arrOutcome != null && arrOutcome.size() > 0) {
			for (int i = 0; i < arrOutcome.size(); i++) {
				if (arrOutcome.get(i).getLeadOutcomeValue().equalsIgnoreCase("Trial Successful")) {
					isTrialSuccessful = true;
					isTrialSuccessfulID = arrOutcome.get(i).getLeadOutcomeIndexID();
					break;
				}
			}
		}
		if (!isTrialSuccessful) {
			// No "Trial Successful" outcome exists, so nothing blocks the order
			return true;
		}
		// Reused as the result of the second pass, so it must start false again here.
		isTrialSuccessful = false;
		ArrayList<LeadStatus> arrLeadStatus = new ArrayList<>();
		arrLeadStatus = db.getLeadStatus(leadID);
		if (arrLeadStatus != null && arrLeadStatus.size() > 0) {
			for (int i = 0; i < arrLeadStatus.size(); i++) {
				if (arrLeadStatus.get(i).getOutcomeID() == isTrialSuccessfulID) {
					isTrialSuccessful = true;
					break;
				}
			}
		}
		return isTrialSuccessful;
	}

	/**
	 * Same status 1 and 4 block as for orders; on success the proposal screen opens and the host
	 * activity finishes.
	 */
	@OnClick(R.id.btn_create_proposal)
	public void createProposal() {
		CustomerVendorResult customer = db.getCustomer(custID);
		if (customer.getStatusID() != 1 && customer.getStatusID() != 4) {
			Intent intent = new Intent(getActivity(), AddProposalActivity.class);
			intent.putExtra("LeadID", leadID);
			intent.putExtra("CustomerID", custID);
			startActivity(intent);
			getActivity().finish();
		} else {
			toast("Customer is pending, so you can't create Proposal");
		}
	}

	/**
	 * Opens the configured profile URL in whatever app handles ACTION_VIEW. A failure such as no
	 * app to handle it is caught and reported as an invalid URL; an empty URL gives its own
	 * message.
	 */
	@OnClick(R.id.btn_customer_profile)
	public void customerProfileClick() {
		if (cd.isConnectingToInternet()) {
			try {
				if (session.getAdvanceSettings() != null
						&& session.getAdvanceSettings().getLeadCustomerProfileURL().length() > 0) {
					String url = session.getAdvanceSettings().getLeadCustomerProfileURL();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				} else {
					toast("Customer Profile URL not available");
				}

			} catch (Exception e) {
				e.printStackTrace();
				toast("Please set valid URL for Customer Profile");
			}
		} else {
			toast("Please check your network connectivity.");
		}
	}

	/**
	 * Connectivity is checked first because the chosen assignee is sent to the server.
	 */
	@OnClick(R.id.btn_customer_edit_assignee)
	public void editAssignee() {
		if (cd.isConnectingToInternet()) {
			getUsers();
		} else {
			toast("Please check your network connectivity.");
		}
	}

	// Get AssignedTo Users
	public void getUsers() {
		if (setting.getCustomTagging() == 3) {
			if (db.isCustomerMapped(custID)) {
				ArrayList<CustomerTaggedToData> assignToList = db.getTaggedToUsersFromCustomerID(custID);
				if (assignToList != null && !assignToList.isEmpty()) {
					ArrayList<UpdateUserData> finalList = getFinalListForTaggedToUsers(assignToList);
					if (finalList != null && !finalList.isEmpty()) {
						dialog = onCreateDialogSingleChoice(finalList);
						dialog.show();
					}
				}
			}
		} else {
			ArrayList<UpdateUserData> userList = db.getRoleUsers(8);
			dialog = onCreateDialogSingleChoice(userList);
			dialog.show();
		}
	}

	/**
	 * Makes sure the session user is among the candidates by appending them with their role when
	 * missing, then resolves the tagged entries to user records. Returns null when the database
	 * yields none. intValue compares the boxed ids by value.
	 */
	private ArrayList<UpdateUserData> getFinalListForTaggedToUsers(ArrayList<CustomerTaggedToData> assignToList) {
		boolean isFound = false;
		if (assignToList != null && !assignToList.isEmpty()) {
			for (int i = 0; i < assignToList.size(); i++) {
				if (assignToList.get(i).getTaggedUserID().intValue() == session.getUserID().intValue()) {
					isFound = true;
					break;
				}
			}
		}
		if (!isFound) {
			CustomerTaggedToData data = new CustomerTaggedToData();
			data.setTaggedUserID(session.getUserID());
			data.setTaggedUserRole(session.getRoleID());
			// This appends to the caller's list rather than a copy.
			assignToList.add(data);
		}
		if (assignToList != null && !assignToList.isEmpty()) {
			ArrayList<UpdateUserData> finalList = db.getUserFromAssignee(assignToList, false);
			if (finalList != null && !finalList.isEmpty()) {
				return finalList;
			}
		}
		return null;
	}

	/**
	 * Lists the users as first name plus last name and preselects the current assignee's row, or
	 * row 0 when the assignee is not in the list. The item listener does nothing, because the OK
	 * handler reads the checked row from the list view. Choosing the current assignee only shows a
	 * toast; any other user starts UpdateAssignLead.
	 */
	public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
		// Source of the data in the dialog
		CharSequence[] array2 = new CharSequence[array.size()];
		for (int i = 0; i < array.size(); i++) {
			array2[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		int selected = 0;
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				if (assignTo == array.get(i).getUserID()) {
					selected = i;
					break;
				}
			}
		}
		builder.setTitle("Select Sales Person").setSingleChoiceItems(array2, selected,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int selectedIndex) {
						}
					})
				// Set the action buttons
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The checked position is read when OK is pressed, so it reflects the last
						// row the user tapped.
						int selectedPos = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
						if (assignTo == array.get(selectedPos).getUserID()) {
							toast("This lead is already assigned to " + array.get(selectedPos).getFirstName());
						} else {
							new UpdateAssignLead(array.get(selectedPos).getUserID()).execute();
						}
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
					}
				});

		return builder.create();
	}

	/**
	 * Request code 1 is the customer edit started by editCustomer. The refresh runs only when the
	 * host activity's own intent carries a positive "ID" extra equal to leadID; the returned data
	 * intent is not read.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				int customerID = getActivity().getIntent().getIntExtra("ID", 0);
				if (customerID > 0 && leadID == customerID) {
					setLeadDetails();
				}
				break;
		}
	}

	// Update Assign Lead
	private class UpdateAssignLead extends AsyncTask<Void, Void, Void> {
		/**
		 * The user chosen in the dialog; it becomes assignTo only after the server reports
		 * success.
		 */
		private int userID;
		/**
		 * Parsed server reply; it stays null when the reply is not valid JSON.
		 */
		private JSONObject obj;

		public UpdateAssignLead(int userID) {
			this.userID = userID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pDialog.setTitle("SuperSales");
			// Set progressbar message
			pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server" + "</b>"));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			// Show progressbar
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			ServiceHandler sh = new ServiceHandler();
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("CompanyID", session.getCompanyID());
				jObject.put("CreatedBy", session.getUserID());
				jObject.put("AssignedBy", session.getUserID());
				// The lead id and the new assignee are sent as strings, while the series postfix
				// is sent as a number.
				jObject.put("ID", leadID + "");
				jObject.put("OriginalAssignee", this.userID + "");
				jObject.put("SeriesPrefix", seriesPrefix);
				jObject.put("SeriesPostfix", seriesPostfix);
				Log.d("JSON Object", jObject + "");
				List<NameValuePair> array = new ArrayList<>();
				array.add(new BasicNameValuePair("assignedleadjson", jObject.toString()));
				array.add(new BasicNameValuePair("UserID", session.getUserID() + ""));
				array.add(new BasicNameValuePair("TokenID", session.getTokenID()));
				String jsonStr = sh.makeServiceCall("https://leads-server.example:8080/salesproprod/assignedlead", ServiceHandler.POST, array);
				Log.e("response", "==> " + jsonStr);
				// A reply that is not JSON throws here and is caught below, leaving obj null;
				// onPostExecute then fails inside its try and shows the retry message.
				obj = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void results) {
			super.onPostExecute(results);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				// The server's message is shown first, whatever the status.
				toast(obj.optString("message"));
				// Only a "Success" status, compared ignoring case, updates the field, the local
				// record and the label. A missing status key throws and falls into the catch
				// below.
				if (obj.getString("status").equalsIgnoreCase("Success")) {
					assignTo = this.userID;
					db.assignLead(leadID, assignTo, session.getUserID());
					// After a reassignment the label gets an "Assigned To:" prefix, which the
					// label filled by setLeadDetails does not have.
					txtAssignee.setText(Html.fromHtml("<b>Assigned To:</b> " + db.getUserName(assignTo)));
				} else if (obj.optString("status").equalsIgnoreCase("Invalid Token")) {
					// An "Invalid Token" status ends the session through session.logoutUser.
					session.logoutUser();
				}
			} catch (Exception e) {
				e.printStackTrace();
				longToast("Unable to update assignee, please try again.");
			}
		}

	}
}
