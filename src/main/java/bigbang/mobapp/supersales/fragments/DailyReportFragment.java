/*
 * Shows one section of a daily report in a pull-to-refresh list, picking the section from the
 * "Position" argument and reading the data from whichever host activity holds a DailyReport.
 * reload() runs on the first resume after the view is built, on every resume when no
 * SalesReportFragment was given, and on each pull; the totals are cleared first, then it picks a
 * list from the report, wraps it in a DailyReportAdapter and attaches it. For position 7 with a
 * roleID other than 9 it builds a timeline of the day: check-in, then visits, leads and
 * activities, then check-out, summing minutes and kilometres for the bottom bar. When that
 * timeline comes from the attendance and visit lists, getDistanceList starts one getDistance task
 * for each pair of adjacent rows. Those tasks fill in each leg's road distance, and the list and
 * total are redrawn when the task for the last row returns. The open_map button hands the most
 * recent row list to ViewVisitOnMapActivity.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.DailyReportActivity;
import bigbang.mobapp.supersales.DashboardActivity;
import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ViewVisitOnMapActivity;
import bigbang.mobapp.supersales.adapter.DailyReportAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.DailyReport;
import bigbang.mobapp.supersales.results.MovementReportData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Totals, row lists and the load counter are fields so that the getDistance callbacks, which run
 * after reload has returned, can add to the same total and rebuild the same list.
 */
public class DailyReportFragment extends BaseFragment

{

	/**
	 * Copied from the host activity at the start of each reload. If the host is none of the three
	 * checked activity types it keeps its earlier value, which is null on a first load, and any
	 * case that reads it then throws into a catch block.
	 */
	DailyReport dailyReport;


	/**
	 * Holds the rows last built for position 7 or 16 and is set again when distance results
	 * arrive; OpenMap sends this object, so the map shows whichever list was set most recently.
	 */
	PlannedVisitListDIO plannedVisitListDIO = new PlannedVisitListDIO();

	/**
	 * Kept between reloads: when no case assigns a new adapter on a pass, the end of reload
	 * attaches the previous one again.
	 */
	DailyReportAdapter dailyReportAdapter = null;
	/**
	 * Saved by getDistanceList for the getDistance callbacks, which build their adapter after
	 * reload has returned; reload itself uses a local variable of the same name read from the
	 * arguments.
	 */
	int position;

	private View rootView;
	@BindView(R.id.lv_reports)
	PullToRefreshView mPullRefreshListView;

	@BindView(R.id.open_map)
	ImageView open_map;
	@BindView(R.id.tv_km)
	TextView tvKM;
	@BindView(R.id.tv_minutes)
	TextView tv_minutes;
	@BindView(R.id.bottomBar)
	RelativeLayout bottomBar;
	/**
	 * The ListView inside mPullRefreshListView, fetched in onCreateView after ButterKnife has
	 * bound the views.
	 */
	private ListView lvReport;
	/**
	 * Running totals for the bottom bar. A pull and onResume both zero them before reload adds to
	 * them, and the attendance timeline zeroes totalKM again before getDistanceList, so that total
	 * counts only Distance Matrix results.
	 */
	double totalKM = 0;
	long totalMinutes = 0;
	/**
	 * Shared with the getDistance tasks: getDistanceList fills it with the same rows as the
	 * timeline, and each task writes the distance of the leg ending at its index into the matching
	 * row.
	 */
	private ArrayList<PlannedVisitData> distanceList = new ArrayList<>();
	/**
	 * Row count of the last list passed to getDistanceList; the task whose index equals count - 1
	 * is the one that redraws the list.
	 */
	int count=0;
	/**
	 * Raised by each getDistanceList call. Each getDistance task copies it when created and drops
	 * its result if another call has started since, so results from an earlier load never touch
	 * the current list. Example: tasks start with loadId 3, a pull raises it to 4, and those tasks
	 * then return without changing anything.
	 */
	int loadId = 0;
	/**
	 * True from onCreateView until the next onPause or onDestroy, so that when a
	 * SalesReportFragment was given only the first resume after the view is built reloads.
	 */
	private boolean fromOnCreate = false;
	/**
	 * Only compared with null in onResume; when it is null every resume reloads.
	 */
	private SalesReportFragment salesReportFragment;
	private int roleID;
	private int visitValue;

	/**
	 * Used when the framework recreates the fragment. roleID and visitValue are then 0 and
	 * salesReportFragment is null, so onResume reloads on every resume.
	 */
	public DailyReportFragment(){}

	/**
	 * roleID and visitValue decide which report list each position shows in reload, and both are
	 * passed to every DailyReportAdapter.
	 */
	public DailyReportFragment(int roleID,int visitValue, SalesReportFragment salesReportFragment){
		this.roleID = roleID;
		this.visitValue = visitValue;
		this.salesReportFragment = salesReportFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_daily_report, container, false);
		// Binds the @BindView fields and the open_map click handler; it has to run before
		// mPullRefreshListView is read below.
		ButterKnife.bind(this, rootView);

		// Loaded from the app assets and handed, with the inflated layout's root, to setAppFont.
		Typeface font = Typeface.createFromAsset( getActivity().getAssets(), "fonts/Roboto-Regular.otf" );

		ViewGroup root = (ViewGroup) rootView.getRootView();

		setAppFont(root, font);
		// Lets the first onResume after this view is created run reload, even when a
		// SalesReportFragment was supplied.
		fromOnCreate = true;
		lvReport = mPullRefreshListView.getRefreshableView();
		// A pull zeroes both totals before reload, so the sums restart from nothing instead of
		// adding to the previous pass.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				totalKM = 0;
				totalMinutes = 0;
				reload();
			}
		});

		return rootView;
	}

	/**
	 * Rebuilds the list for the current position. It takes the DailyReport from the host activity
	 * and hides the bottom bar. The switch then picks the data for the position, and finally the
	 * adapter is attached and the refresh indicator stopped. Each case leaves dailyReportAdapter
	 * unchanged when its list is null or the roleID or visitValue check fails.
	 */
	private void reload() {
		try
		{
			// Only these three host types are checked; under any other host, dailyReport keeps its
			// previous value.
			if (getActivity() instanceof HomeActivity) {
				dailyReport = ((HomeActivity) getActivity()).dailyReport;

			}
			else if (getActivity() instanceof DashboardActivity) {
				dailyReport = ((DashboardActivity) getActivity()).dailyReport;
			}
			else if (getActivity() instanceof DailyReportActivity) {
				dailyReport = ((DailyReportActivity) getActivity()).dailyReport;
			}
			// When getArguments() returns null this throws into the outer catch, which still ends
			// the refresh; a Bundle without the key gives 0, which matches no case.
			int position = getArguments().getInt("Position");
			// Hidden on every pass; only positions 7 and 16 with a roleID other than 9 show it
			// again.
			bottomBar.setVisibility(View.GONE);
			switch (position)
			{
				case 23:
					// For this position and for positions 9 to 12 and 14, a roleID of 9 adds
					// nothing new, while positions 13 and 15 show their list for every role.
					if(roleID!=9) {
						if (dailyReport.getSummaryList() != null) {
							dailyReportAdapter = new DailyReportAdapter(getActivity(), position, dailyReport.getSummaryList(), roleID,visitValue);
						}
					}
					break;
				case 7:
					try
					{
						// With roleID 9, position 7 shows the new leads; any other role gets the
						// timeline built below.
						if(roleID==9) {
							if (dailyReport.getNewLead() != null) {
								dailyReportAdapter = new DailyReportAdapter(getActivity(), position, dailyReport.getNewLead(), roleID,visitValue);
							}
						}
						else
						{
							bottomBar.setVisibility(View.VISIBLE);
							ArrayList<PlannedVisitData> list = new ArrayList<>();
							ArrayList<MovementReportData> list_Movement = null;
							// Starts as an empty CheckInData and is replaced by the last visit
							// row's first check-in entry; the check-out row later reads its last
							// check-out km from it.
							CheckInData lastCheckIn = new CheckInData();

							// Movement entries, when present, take priority: the timeline is then
							// built from them alone, and the attendance and visit lists are not
							// read.
							if(dailyReport.getMovementList() != null){
								list_Movement = dailyReport.getMovementList();
							}
							//Add Movement Data in the ArrayList of Type PlannedvisitData
							if(list_Movement != null && dailyReport.getMovementList().size() > 0)
							{
								// objLastCheckedIN records the latest check-in entry that has a
								// check-out time; after the loop it becomes the closing CheckOut
								// row.
								MovementReportData objLastCheckedIN  = null;
								boolean lastCheckOut = false;
								list_Movement = dailyReport.getMovementList();
								// Each detail type from 1 to 5 adds one row and any other value
								// adds none, but i still advances, so i can differ from
								// list.size().
								for(int i=0;i<list_Movement.size();i++){
									final MovementReportData md = list_Movement.get(i);
									// Detail type 1 is the day's check-in. It has no gap minutes,
									// and its kms are added only when it also closes the day in
									// the CheckOut row below.
									if(md.getDetailType()==1){
										PlannedVisitData plannedVisitData_CheckIN = new PlannedVisitData();
										plannedVisitData_CheckIN.setFromMovement(true);
										plannedVisitData_CheckIN.setCheckInType(1);
										plannedVisitData_CheckIN.setCheckInTime(md.getCheckInTime());
										plannedVisitData_CheckIN.setCustomerName(md.getCheckInCustomerName());
										plannedVisitData_CheckIN.setCheckInAttendanceType(0);
										plannedVisitData_CheckIN.setLatitude(md.getCheckInLatitude());
										plannedVisitData_CheckIN.setLongitude(md.getCheckInLongitude());
										plannedVisitData_CheckIN.setCheckInAddress(md.getChekInAddress());
										plannedVisitData_CheckIN.setCheckOutAddress(md.getCheckOutAddress());
										plannedVisitData_CheckIN.setTextType("CheckIn");
										plannedVisitData_CheckIN.setMinutes("N/A");
										ArrayList<CheckInData> checkInlist = new ArrayList<>();
										CheckInData data = new CheckInData();
										data.setLattitude(""+plannedVisitData_CheckIN.getLatitude());
										data.setLongitude(""+plannedVisitData_CheckIN.getLongitude());
										checkInlist.add(data);
										plannedVisitData_CheckIN.setCheckInList(checkInlist);

										// A later check-in with a check-out time replaces an
										// earlier one, so the CheckOut row uses the last such
										// entry.
										if(md.getCheckOutTime() != null && md.getCheckOutTime().length() >0){
											lastCheckOut = true;
											objLastCheckedIN = md;
										}

										list.add(plannedVisitData_CheckIN);
									}
									else if(md.getDetailType()==2){
										// Detail type 2 becomes a Visit row with visit type 1; the
										// rows for types 3 to 5 repeat this layout with their own
										// text and ids.
										PlannedVisitData plannedvisitData = new PlannedVisitData();
										plannedvisitData.setFromMovement(true);
										plannedvisitData.setCheckInType(0);
										plannedvisitData.setCheckInTime(md.getCheckInTime());
										plannedvisitData.setCustomerName(md.getCheckInCustomerName());
										plannedvisitData.setCheckInAttendanceType(0);
										plannedvisitData.setLatitude(md.getCheckInLatitude());
										plannedvisitData.setLongitude(md.getCheckInLongitude());
										plannedvisitData.setCheckInAddress(md.getChekInAddress());
										plannedvisitData.setCheckOutTime(md.getCheckOutTime());
										plannedvisitData.setCheckOutAddress(md.getCheckOutAddress());
										plannedvisitData.setTextType("Visit");
										plannedvisitData.setDistance("" + md.getKms());
										plannedvisitData.setSeriesPostfix(md.getModuleID());
										plannedvisitData.setCustomerID(md.getCustomerID());
										plannedvisitData.setConclusion(md.getDescription());
										plannedvisitData.setOutcome(md.getOutcome());
										plannedvisitData.setVisitTypeID(1);
										plannedvisitData.setID(md.getModulePrimaryID());
										plannedvisitData.setManual(md.getManual());
										plannedvisitData.setNextActionID(md.getNextActionID());
										plannedvisitData.setNextActionTime(md.getNextActionTime());
										// Time spent at the visit, from its own check-in to its
										// check-out. An entry without a check-out time counts as 0
										// and adds nothing to totalMinutes.
										long minutes=0;
										if (md.getCheckOutTime() != null && md.getCheckOutTime().length() > 0){
											minutes = UIUtils.minutesBetween2Dates(md.getCheckInTime(), md.getCheckOutTime());
										}
										plannedvisitData.setDiffOfCheckInOutTime(minutes+"");
										totalMinutes+=minutes;

										ArrayList<CheckInData> checkInlist = new ArrayList<>();
										CheckInData data = new CheckInData();
										data.setLattitude(""+plannedvisitData.getLatitude());
										data.setLongitude(""+plannedvisitData.getLongitude());
										checkInlist.add(data);
										plannedvisitData.setCheckInList(checkInlist);

										// The entry's kms are summed directly, so this timeline
										// shows its total at once without distance lookups.
										// Example: entries with 2.5 and 4.0 kms make totalKM 6.5.
										totalKM += md.getKms();
												// Gap before this row: for the second movement entry
												// it is measured from the first row's check-in. For
												// later entries it runs from the previous row's
												// check-out, and it is N/A when that row has no
												// check-out time or fewer than two rows exist.
												if(i==1){
													if(list.size() > 0) {
														long mins1 = UIUtils.minutesBetween2Dates(list.get(0).getCheckInTime(), md.getCheckInTime());
														plannedvisitData.setMinutes("" + mins1);
													}
													else
														plannedvisitData.setMinutes("N/A");
												}
												else
												{
													if(list.size() > 1)
													{
														if(list.get(list.size()-1).getCheckOutTime() != null && list.get(list.size()-1).getCheckOutTime().length() > 0) {

															long mins = UIUtils.minutesBetween2Dates(list.get(list.size() - 1).getCheckOutTime(), md.getCheckInTime());
															plannedvisitData.setMinutes("" + mins);
														}
														else
															plannedvisitData.setMinutes("N/A");
													}
													else
														plannedvisitData.setMinutes("N/A");
												}

										list.add(plannedvisitData);

									}
									else if(md.getDetailType()==3){
										// Detail type 3 becomes a Lead row; unlike a Visit row it
										// sets no visit type and no manual flag.
										PlannedVisitData plannedLeadData = new PlannedVisitData();
										plannedLeadData.setFromMovement(true);
										plannedLeadData.setCheckInType(0);
										plannedLeadData.setCheckInTime(md.getCheckInTime());
										plannedLeadData.setCustomerName(md.getCheckInCustomerName());
										plannedLeadData.setCheckInAttendanceType(0);
										plannedLeadData.setLatitude(md.getCheckInLatitude());
										plannedLeadData.setLongitude(md.getCheckInLongitude());
										plannedLeadData.setCheckInAddress(md.getChekInAddress());
										plannedLeadData.setCheckOutTime(md.getCheckOutTime());
										plannedLeadData.setCheckOutAddress(md.getCheckOutAddress());
										plannedLeadData.setTextType("Lead");
										plannedLeadData.setDistance(""+md.getKms());
										plannedLeadData.setSeriesPostfix(md.getModuleID());
										plannedLeadData.setCustomerID(md.getCustomerID());
										plannedLeadData.setConclusion(md.getDescription());
										plannedLeadData.setOutcome(md.getOutcome());
										plannedLeadData.setID(md.getModulePrimaryID());
										plannedLeadData.setNextActionID(md.getNextActionID());
										plannedLeadData.setNextActionTime(md.getNextActionTime());
										long minutes=0;
										if (md.getCheckOutTime() != null && md.getCheckOutTime().length() > 0)
											minutes = UIUtils.minutesBetween2Dates(md.getCheckInTime(), md.getCheckOutTime());

										plannedLeadData.setDiffOfCheckInOutTime(minutes+"");
										totalMinutes+=minutes;
										ArrayList<CheckInData> checkInlist_lead = new ArrayList<>();
										CheckInData data = new CheckInData();
										data.setLattitude("" + plannedLeadData.getLatitude());
										data.setLongitude(""+plannedLeadData.getLongitude());
										checkInlist_lead.add(data);
										plannedLeadData.setCheckInList(checkInlist_lead);
										totalKM +=md.getKms();
												if(i==1){
													if(list.size() > 0) {
														long mins1 = UIUtils.minutesBetween2Dates(list.get(0).getCheckInTime(), md.getCheckInTime());
														plannedLeadData.setMinutes("" + mins1);
													}
													else
														plannedLeadData.setMinutes("N/A");
												}
												else
												{
													if(list.size() > 1)
													{
														if(list.get(list.size()-1).getCheckOutTime() != null && list.get(list.size()-1).getCheckOutTime().length() > 0) {
															long mins
																	= UIUtils.minutesBetween2Dates(list.get(list.size() - 1).getCheckOutTime(), md.getCheckInTime());
															plannedLeadData.setMinutes("" + mins);
														}
														else
															plannedLeadData.setMinutes("N/A");
													}
													else
														plannedLeadData.setMinutes("N/A");
												}

										list.add(plannedLeadData);

									}
									else if(md.getDetailType()==4){
										// Detail type 4 becomes an Activity row, built the same
										// way as a Lead row.
										PlannedVisitData plannedActivity = new PlannedVisitData();
										plannedActivity.setFromMovement(true);
										plannedActivity.setCheckInType(0);
										plannedActivity.setCheckInTime(md.getCheckInTime());
										plannedActivity.setCustomerName(md.getCheckInCustomerName());
										plannedActivity.setCheckInAttendanceType(0);
										plannedActivity.setLatitude(md.getCheckInLatitude());
										plannedActivity.setLongitude(md.getCheckInLongitude());
										plannedActivity.setCheckInAddress(md.getChekInAddress());
										plannedActivity.setCheckOutTime(md.getCheckOutTime());
										plannedActivity.setCheckOutAddress(md.getCheckOutAddress());
										plannedActivity.setTextType("Activity");
										plannedActivity.setDistance("" + md.getKms());
										plannedActivity.setSeriesPostfix(md.getModuleID());
										plannedActivity.setCustomerID(md.getCustomerID());
										plannedActivity.setConclusion(md.getDescription());
										plannedActivity.setOutcome(md.getOutcome());
										plannedActivity.setID(md.getModulePrimaryID());
										plannedActivity.setNextActionID(md.getNextActionID());
										plannedActivity.setNextActionTime(md.getNextActionTime());
										long minutes=0;
										if (md.getCheckOutTime() != null && md.getCheckOutTime().length() > 0)
											minutes = UIUtils.minutesBetween2Dates(md.getCheckInTime(), md.getCheckOutTime());

										plannedActivity.setDiffOfCheckInOutTime(minutes+"");
										totalMinutes+=minutes;

										ArrayList<CheckInData> checkInlist_activity = new ArrayList<>();
										CheckInData data = new CheckInData();
										data.setLattitude("" + plannedActivity.getLatitude());
										data.setLongitude(""+plannedActivity.getLongitude());
										checkInlist_activity.add(data);
										plannedActivity.setCheckInList(checkInlist_activity);

										totalKM +=md.getKms();
												if(i==1){
													if(list.size() > 0) {
														long mins1 = UIUtils.minutesBetween2Dates(list.get(0).getCheckInTime(), md.getCheckInTime());
														plannedActivity.setMinutes("" + mins1);
													}
													else
														plannedActivity.setMinutes("N/A");
												}
												else
												{
													if(list.size() > 1)
													{
														if(list.get(list.size()-1).getCheckOutTime() != null && list.get(list.size()-1).getCheckOutTime().length() > 0) {
															long mins
																	= UIUtils.minutesBetween2Dates(list.get(list.size() - 1).getCheckOutTime(), md.getCheckInTime());
															plannedActivity.setMinutes("" + mins);
														}
														else
															plannedActivity.setMinutes("N/A");
													}
													else
														plannedActivity.setMinutes("N/A");
												}

										list.add(plannedActivity);

									}
									else if(md.getDetailType()==5){
										// Detail type 5 becomes an Unplanned Visit row with visit
										// type 2; its gap from the previous row's check-out needs
										// only one earlier row, not two.
										PlannedVisitData plannedUnplannedVisitData = new PlannedVisitData();
										plannedUnplannedVisitData.setFromMovement(true);
										plannedUnplannedVisitData.setCheckInType(0);
										plannedUnplannedVisitData.setCheckInTime(md.getCheckInTime());
										plannedUnplannedVisitData.setCustomerName(md.getCheckInCustomerName());
										plannedUnplannedVisitData.setCheckInAttendanceType(0);
										plannedUnplannedVisitData.setLatitude(md.getCheckInLatitude());
										plannedUnplannedVisitData.setLongitude(md.getCheckInLongitude());
										plannedUnplannedVisitData.setCheckInAddress(md.getChekInAddress());
										plannedUnplannedVisitData.setCheckOutTime(md.getCheckOutTime());
										plannedUnplannedVisitData.setCheckOutAddress(md.getCheckOutAddress());
										plannedUnplannedVisitData.setTextType("Unplanned Visit");
										plannedUnplannedVisitData.setDistance(""+md.getKms());
										plannedUnplannedVisitData.setSeriesPostfix(md.getModuleID());
										plannedUnplannedVisitData.setCustomerID(md.getCustomerID());
										plannedUnplannedVisitData.setConclusion(md.getDescription());
										plannedUnplannedVisitData.setOutcome(md.getOutcome());
										plannedUnplannedVisitData.setVisitTypeID(2);
										plannedUnplannedVisitData.setID(md.getModulePrimaryID());
										plannedUnplannedVisitData.setManual(md.getManual());
										plannedUnplannedVisitData.setNextActionID(md.getNextActionID());
										plannedUnplannedVisitData.setNextActionTime(md.getNextActionTime());
										long minutes=0;
										minutes = UIUtils.minutesBetween2Dates(md.getCheckInTime(), md.getCheckOutTime());

										plannedUnplannedVisitData.setDiffOfCheckInOutTime(minutes+"");
										totalMinutes+=minutes;


										ArrayList<CheckInData> checkInlist_activity = new ArrayList<>();
										CheckInData data = new CheckInData();
										data.setLattitude(""+plannedUnplannedVisitData.getLatitude());
										data.setLongitude(""+plannedUnplannedVisitData.getLongitude());
										checkInlist_activity.add(data);
										plannedUnplannedVisitData.setCheckInList(checkInlist_activity);
										totalKM +=md.getKms();
												if(i==1){

													if(list.size() > 0) {
														long mins1 = UIUtils.minutesBetween2Dates(list.get(0).getCheckInTime(), md.getCheckInTime());
														plannedUnplannedVisitData.setMinutes("" + mins1);
													}
													else
														plannedUnplannedVisitData.setMinutes("N/A");
												}
												else
												{
													if(list.size() > 0)
													{
														if(list.get(list.size()-1).getCheckOutTime() != null && list.get(list.size()-1).getCheckOutTime().length() > 0) {
															long mins
																	= UIUtils.minutesBetween2Dates(list.get(list.size() - 1).getCheckOutTime(), md.getCheckInTime());
															plannedUnplannedVisitData.setMinutes("" + mins);
														}
														else
															plannedUnplannedVisitData.setMinutes("N/A");
													}
													else
														plannedUnplannedVisitData.setMinutes("N/A");
												}

										list.add(plannedUnplannedVisitData);

									}
								}


								// The closing CheckOut row takes objLastCheckedIN's check-out
								// time, customer and coordinates and adds that entry's kms to
								// totalKM. Its gap runs from the previous row's check-out to this
								// check-out.
								if(lastCheckOut && objLastCheckedIN != null)
								{
									PlannedVisitData plannedVisitData_CheckOut = new PlannedVisitData();
									plannedVisitData_CheckOut.setFromMovement(true);
									plannedVisitData_CheckOut.setCheckInType(2);
									plannedVisitData_CheckOut.setCheckOutTime(objLastCheckedIN.getCheckOutTime());
									plannedVisitData_CheckOut.setCustomerName(objLastCheckedIN.getCheckOutCustomerName());
									plannedVisitData_CheckOut.setCheckOutAttendanceType(0);
									plannedVisitData_CheckOut.setLatitude(objLastCheckedIN.getCheckOutLatitude());
									plannedVisitData_CheckOut.setLongitude(objLastCheckedIN.getCheckOutLangitude());
									plannedVisitData_CheckOut.setCheckInAddress(objLastCheckedIN.getChekInAddress());
									plannedVisitData_CheckOut.setCheckOutAddress(objLastCheckedIN.getCheckOutAddress());
									plannedVisitData_CheckOut.setTextType("CheckOut");
									plannedVisitData_CheckOut.setDistance(""+objLastCheckedIN.getKms());
									totalKM +=objLastCheckedIN.getKms();

											if(list.size() > 0){
												if(list.get(list.size()-1).getCheckOutTime() != null && list.get(list.size()-1).getCheckOutTime().length() > 0) {
													long mins
															= UIUtils.minutesBetween2Dates(list.get(list.size() - 1).getCheckOutTime(), objLastCheckedIN.getCheckOutTime());
													plannedVisitData_CheckOut.setMinutes("" + mins);
												}
												else
													plannedVisitData_CheckOut.setMinutes("N/A");

										}

									ArrayList<CheckInData> checkouttlist = new ArrayList<>();
									CheckInData data = new CheckInData() ;
									data.setLattitude(""+plannedVisitData_CheckOut.getLatitude());
									data.setLongitude(""+plannedVisitData_CheckOut.getLongitude());
									checkouttlist.add(data);

									plannedVisitData_CheckOut.setCheckInList(checkouttlist);
									list.add(plannedVisitData_CheckOut);

								}

								// The movement timeline is shown here with its totals; tvKM and
								// tv_minutes are hidden only when no row was built.
								plannedVisitListDIO.setData(list);
								dailyReportAdapter = new DailyReportAdapter(getActivity(), position, list, roleID,visitValue);

								if(dailyReportAdapter != null)
								{
									tvKM.setVisibility(View.VISIBLE);
									tv_minutes.setVisibility(View.VISIBLE);
									if(list.size()>0) {
										tvKM.setText(Html.fromHtml("<b>" + getString(R.string.total) + ": </b>"+UIUtils.customDecimalConverter("#0.00", totalKM)+" KM"));
										tv_minutes.setText(Html.fromHtml(""+totalMinutes + " min"));
									}
									else {
										tvKM.setVisibility(View.GONE);
										tv_minutes.setVisibility(View.GONE);
									}
									lvReport.setAdapter(dailyReportAdapter);
								}

							}


							else
							{
								// Without movement entries, the timeline is attendance check-in,
								// then the day's visits, then attendance check-out. The check-in
								// time falls back to UpdatedTimeIn when CheckInTime is blank, and
								// no check-in row is added when both are blank.
								if(dailyReport.getNewAttendanceList() != null)
								{
									if(dailyReport.getNewAttendanceList().getCheckInTime().trim().length() > 0)
									{
										PlannedVisitData checkInData = new PlannedVisitData();
										checkInData.setCheckInType(1);
										checkInData.setCheckInTime(dailyReport.getNewAttendanceList().getCheckInTime());
										checkInData.setCustomerName(dailyReport.getNewAttendanceList().getClientName());
										checkInData.setCheckInAttendanceType(dailyReport.getNewAttendanceList().getCheckInAttendanceType());
										checkInData.setLatitude(dailyReport.getNewAttendanceList().getCheckinLattitude());
										checkInData.setLongitude(dailyReport.getNewAttendanceList().getCheckinLongitude());
										checkInData.setCheckInAddress(dailyReport.getNewAttendanceList().getCheckInAddress());
										checkInData.setCheckOutAddress(dailyReport.getNewAttendanceList().getCheckOutAddress());
										checkInData.setCheckInApproved(dailyReport.getNewAttendanceList().getCheckInApproved());
										checkInData.setTextType("CheckIn");
										checkInData.setMinutes("N/A");
										ArrayList<CheckInData> checkInlist = new ArrayList<>();
										CheckInData data = new CheckInData();
										data.setLattitude(""+checkInData.getLatitude());
										data.setLongitude(""+checkInData.getLongitude());
										checkInlist.add(data);
										checkInData.setCheckInList(checkInlist);
										list.add(checkInData);
									}
									else if(dailyReport.getNewAttendanceList().getUpdatedTimeIn().trim().length() > 0)
									{
										PlannedVisitData checkInData = new PlannedVisitData();
										checkInData.setCheckInType(1);
										checkInData.setCheckInTime(dailyReport.getNewAttendanceList().getUpdatedTimeIn());
										checkInData.setCustomerName(dailyReport.getNewAttendanceList().getClientName());
										checkInData.setCheckInAttendanceType(dailyReport.getNewAttendanceList().getCheckInAttendanceType());
										checkInData.setLatitude(dailyReport.getNewAttendanceList().getCheckinLattitude());
										checkInData.setLongitude(dailyReport.getNewAttendanceList().getCheckinLongitude());
										checkInData.setCheckInAddress(dailyReport.getNewAttendanceList().getCheckInAddress());
										checkInData.setCheckOutAddress(dailyReport.getNewAttendanceList().getCheckOutAddress());
										checkInData.setCheckInApproved(dailyReport.getNewAttendanceList().getCheckInApproved());
										checkInData.setTextType("CheckIn");
										checkInData.setMinutes("N/A");
										ArrayList<CheckInData> checkInlist = new ArrayList<>();
										CheckInData data = new CheckInData();
										data.setLattitude(""+checkInData.getLatitude());
										data.setLongitude(""+checkInData.getLongitude());
										checkInlist.add(data);
										checkInData.setCheckInList(checkInlist);
										list.add(checkInData);
									}

								}
								// Each visit row keeps its own times in its first check-in entry:
								// Lead rows use getCheckInLeadList and all other rows use
								// getCheckInList.
								if(dailyReport.getNewVisitList() != null)
								{
									ArrayList<PlannedVisitData> list_new = new ArrayList<>();
									list_new = dailyReport.getNewVisitList();
									if(list_new != null && list_new.size() > 0)
									{
										for(int i=0;i<list_new.size();i++)
										{
											if(list_new.get(i).getTextType().equalsIgnoreCase("Lead")) {
												if(list_new.get(i).getCheckInLeadList().get(0).getCheckOutTime() != null && list_new.get(i).getCheckInLeadList().get(0).getCheckOutTime().length() > 0) {
													long minutes = UIUtils.minutesBetween2Dates(list_new.get(i).getCheckInLeadList().get(0).getCheckInTime(), list_new.get(i).getCheckInLeadList().get(0).getCheckOutTime());
													list_new.get(i).setDiffOfCheckInOutTime("" + minutes);
													totalMinutes+=minutes;

												}
												else
												{
													list_new.get(i).setDiffOfCheckInOutTime(0 + "");
													totalMinutes+=0;
												}
												// The last row adds both its KM and its
												// LastCheckOutKM and becomes lastCheckIn, while
												// earlier rows add only KM. A KM text that is not a
												// number makes parseDouble throw into the catch that
												// hides the totals.
												if(i==list_new.size()-1){
													{
														lastCheckIn = list_new.get(i).getCheckInLeadList().get(0);

														if(lastCheckIn.getKM()!=null && lastCheckIn.getKM().length()>0)
															totalKM +=Double.parseDouble(lastCheckIn.getKM());
														if(lastCheckIn.getLastCheckOutKM() != null && lastCheckIn.getLastCheckOutKM().length()>0)
															totalKM +=Double.parseDouble(lastCheckIn.getLastCheckOutKM());
													}
												}
												else
												{
													if(list_new.get(i).getCheckInLeadList().get(0).getKM()!=null && list_new.get(i).getCheckInLeadList().get(0).getKM().length()>0)
														totalKM +=Double.parseDouble(list_new.get(i).getCheckInLeadList().get(0).getKM());
												}
											}
											else {

												if(list_new.get(i).getCheckInList().get(0).getCheckOutTime() != null && list_new.get(i).getCheckInList().get(0).getCheckOutTime().length() > 0) {
													long minutes = UIUtils.minutesBetween2Dates(list_new.get(i).getCheckInList().get(0).getCheckInTime(), list_new.get(i).getCheckInList().get(0).getCheckOutTime());
													list_new.get(i).setDiffOfCheckInOutTime("" + minutes);
													totalMinutes+=minutes;

												}
												else
												{
													list_new.get(i).setDiffOfCheckInOutTime(0 + "");
													totalMinutes+=0;
												}
												if(i==list_new.size()-1){
													{
														lastCheckIn = list_new.get(i).getCheckInList().get(0);

														if(lastCheckIn.getKM()!=null && lastCheckIn.getKM().length()>0)
															totalKM +=Double.parseDouble(lastCheckIn.getKM());
														if(lastCheckIn.getLastCheckOutKM() != null && lastCheckIn.getLastCheckOutKM().length()>0)
															totalKM +=Double.parseDouble(lastCheckIn.getLastCheckOutKM());

													}
												}
												else
												{
													if(list_new.get(i).getCheckInList().get(0).getKM()!=null && list_new.get(i).getCheckInList().get(0).getKM().length()>0)
														totalKM +=Double.parseDouble(list_new.get(i).getCheckInList().get(0).getKM());
												}
											}
											// Gap for the first visit: minutes from the check-in
											// row at the head of the list, or N/A if the list is
											// still empty. Later visits measure from the previous
											// row's check-out, or show N/A when that row has none.
											if(i==0){
												if(list.size() > 0) {
													long mins1 = UIUtils.minutesBetween2Dates(list.get(0).getCheckInTime(), list_new.get(i).getCheckInTime());
													list_new.get(i).setMinutes("" + mins1);
												}
												else
													list_new.get(i).setMinutes("N/A");
											}
											else
											{
												if(list.get(list.size()-1).getCheckOutTime() != null && list.get(list.size()-1).getCheckOutTime().length() > 0) {
													long mins = UIUtils.minutesBetween2Dates(list.get(list.size() - 1).getCheckOutTime(), list_new.get(i).getCheckInTime());
													list_new.get(i).setMinutes("" + mins);
												}
												else
													list_new.get(i).setMinutes("N/A");
											}

											// Appends the same row object whose minute fields were
											// just set.
											list.add(list_new.get(i));
										}
									}
								}

								// The check-out row uses CheckOutTime, or UpdatedTimeOut when that
								// is blank, and its gap is measured from the last row's check-out
								// time.
								if(dailyReport.getNewAttendanceList() != null)
								{
									if(dailyReport.getNewAttendanceList().getCheckOutTime().trim().length() > 0)
									{
										PlannedVisitData checkOutData = new PlannedVisitData();
										checkOutData.setCheckInType(2);
										checkOutData.setCheckOutTime(dailyReport.getNewAttendanceList().getCheckOutTime());
										checkOutData.setCustomerName(dailyReport.getNewAttendanceList().getCheckOutClientName());
										checkOutData.setCheckOutAttendanceType(dailyReport.getNewAttendanceList().getCheckOutAttendanceType());
										checkOutData.setLatitude(dailyReport.getNewAttendanceList().getCheckoutLattitude());
										checkOutData.setLongitude(dailyReport.getNewAttendanceList().getCheckoutLongitude());
										checkOutData.setCheckInAddress(dailyReport.getNewAttendanceList().getCheckInAddress());
										checkOutData.setCheckOutAddress(dailyReport.getNewAttendanceList().getCheckOutAddress());
										checkOutData.setCheckOutApproved(dailyReport.getNewAttendanceList().getCheckOutApproved());
										checkOutData.setTextType("CheckOut");

												if(list.size() > 0){
													if(list.get(list.size()-1).getCheckOutTime() != null && list.get(list.size()-1).getCheckOutTime().length() > 0) {
														long mins =
																UIUtils.minutesBetween2Dates(list.get(list.size() - 1).getCheckOutTime(), dailyReport.getNewAttendanceList().getCheckOutTime());
														checkOutData.setMinutes("" + mins);
													}
													else
														checkOutData.setMinutes("N/A");

												}
												ArrayList<CheckInData> checkOutlist = new ArrayList<>();
												CheckInData data = new CheckInData() ;
												data.setLattitude(""+checkOutData.getLatitude());
												data.setLongitude(""+checkOutData.getLongitude());
											// The last visit's LastCheckOutKM, when not empty, is
											// stored on the check-out row's coordinate entry.
											if(lastCheckIn != null && lastCheckIn.getLastCheckOutKM().length() > 0)
												data.setKM(lastCheckIn.getLastCheckOutKM());

												checkOutlist.add(data);
												checkOutData.setCheckInList(checkOutlist);
												list.add(checkOutData);

									}
									else if(dailyReport.getNewAttendanceList().getUpdatedTimeOut().trim().length() > 0)
									{
										PlannedVisitData checkOutData = new PlannedVisitData();
										checkOutData.setCheckInType(2);
										checkOutData.setCheckOutTime(dailyReport.getNewAttendanceList().getUpdatedTimeOut());
										checkOutData.setCustomerName(dailyReport.getNewAttendanceList().getCheckOutClientName());
										checkOutData.setCheckOutAttendanceType(dailyReport.getNewAttendanceList().getCheckOutAttendanceType());
										checkOutData.setLatitude(dailyReport.getNewAttendanceList().getCheckoutLattitude());
										checkOutData.setLongitude(dailyReport.getNewAttendanceList().getCheckoutLongitude());
										checkOutData.setCheckInAddress(dailyReport.getNewAttendanceList().getCheckInAddress());
										checkOutData.setCheckOutAddress(dailyReport.getNewAttendanceList().getCheckOutAddress());
										checkOutData.setCheckOutApproved(dailyReport.getNewAttendanceList().getCheckOutApproved());
										checkOutData.setTextType("CheckOut");

											if(list.size() > 0){
												if(list.get(list.size()-1).getCheckOutTime() != null && list.get(list.size()-1).getCheckOutTime().length() > 0){
													long mins =
															UIUtils.minutesBetween2Dates(list.get(list.size() - 1).getCheckOutTime(), dailyReport.getNewAttendanceList().getUpdatedTimeOut());
													checkOutData.setMinutes("" + mins);
												}
												else
													checkOutData.setMinutes("N/A");
											}
											ArrayList<CheckInData> checkOutlist = new ArrayList<>();
											CheckInData data = new CheckInData() ;
											data.setLattitude(""+checkOutData.getLatitude());
											data.setLongitude(""+checkOutData.getLongitude());
											if(lastCheckIn != null && lastCheckIn.getLastCheckOutKM().length() > 0)
												data.setKM(lastCheckIn.getLastCheckOutKM());
											checkOutlist.add(data);
											checkOutData.setCheckInList(checkOutlist);
											list.add(checkOutData);
									}

								}


								// Minutes are shown only when positive. totalMinutes is reset by
								// pull-to-refresh and by onResume.
								if(totalMinutes > 0){
									tv_minutes.setVisibility(View.VISIBLE);
									tv_minutes.setText(Html.fromHtml(""+totalMinutes + " min"));
								}

										// The KM summed above is dropped here: the total shown for
										// this timeline is built only from the Distance Matrix
										// results that getDistance adds.
										totalKM = 0;
										getDistanceList(list, position);

										// This adapter is shown at once, before any distance
										// returns; getDistance replaces it when the task for the
										// last row finishes.
										if(list.size() > 0){
											plannedVisitListDIO.setData(list);
											dailyReportAdapter = new DailyReportAdapter(getActivity(), position, list, roleID,visitValue);
										}

							}


						}

					} catch(Exception e){
						// Any failure while building position 7 hides both totals; after the
						// break, whatever adapter is set is still attached and the refresh still
						// ends.
						e.printStackTrace();
						tvKM.setVisibility(View.GONE);
						tv_minutes.setVisibility(View.GONE);
					}

					break;
				case 8:
					// Position 8 shows meetings for roleID 9 and missed visits for any other role.
					if(roleID==9) {
						if (dailyReport.getNewMeetings() != null) {
							dailyReportAdapter = new DailyReportAdapter(getActivity(), position, dailyReport.getNewMeetings(), roleID,visitValue);
						}
					}
					else
					{
						if (dailyReport.getNewMissVisitList() != null) {
							dailyReportAdapter = new DailyReportAdapter(getActivity(), position, dailyReport.getNewMissVisitList(), roleID,visitValue);
						}
					}
					break;
				case 9:
					if(roleID!=9) {
						if (dailyReport.getNewVisitStatusList() != null) {
							dailyReportAdapter = new DailyReportAdapter(getActivity(), position, dailyReport.getNewVisitStatusList(), roleID,visitValue);
						}
					}
					break;
				case 10:
					if(roleID!=9) {
						if (dailyReport.getNewSalesOrder() != null) {
							dailyReportAdapter = new DailyReportAdapter(getActivity(), position, dailyReport.getNewSalesOrder(), roleID,visitValue);
						}
					}
					break;
				case 11:
					if(roleID!=9) {
						if (dailyReport.getStatusUpdateLead() != null) {
							dailyReportAdapter = new DailyReportAdapter(getActivity(), position, dailyReport.getStatusUpdateLead(), roleID,visitValue);
						}
					}
					break;
				case 12:
					if(roleID!=9) {
						if (dailyReport.getAssignedLead() != null) {
							dailyReportAdapter = new DailyReportAdapter(getActivity(), position, dailyReport.getAssignedLead(), roleID,visitValue);
						}
					}
					break;
				case 13:
					if (dailyReport.getNewLead() != null) {
						dailyReportAdapter = new DailyReportAdapter(getActivity(), position, dailyReport.getNewLead(), roleID,visitValue);
					}
					break;
				case 14:
					if(roleID!=9) {
						if (dailyReport.getNewProposal() != null) {
							dailyReportAdapter = new DailyReportAdapter(getActivity(), position, dailyReport.getNewProposal(), roleID,visitValue);
						}
					}
					break;
				case 15:
					if (dailyReport.getNewMeetings() != null) {
						dailyReportAdapter = new DailyReportAdapter(getActivity(), position, dailyReport.getNewMeetings(), roleID,visitValue);
					}



					break;
				case 16:
					// Position 16 shows cold calls for roleID 9; other roles get the visit list
					// followed by the day's activities as rows.
					if(roleID==9) {
						if (dailyReport.getNewColdCall() != null) {
							dailyReportAdapter = new DailyReportAdapter(getActivity(), position, dailyReport.getNewColdCall(), roleID,visitValue);
						}
					}
					else
					{
						bottomBar.setVisibility(View.VISIBLE);
						ArrayList<PlannedVisitData> list = new ArrayList<>();
						if(dailyReport.getVisitList() != null && dailyReport.getVisitList().size() > 0)
						{
							list.addAll(dailyReport.getVisitList());
						}

						//below if is for Activity to display in the list
						if(dailyReport.getActivityList() != null && dailyReport.getActivityList().size() > 0)
						{
							// Each activity becomes a row with visit type, visit status and next
							// action all set to 10. The activity type name is used as the customer
							// name and the customer name goes into the products field; null
							// entries are skipped.
							for(int i=0;i<dailyReport.getActivityList().size();i++) {
								ActivityData data = dailyReport.getActivityList().get(i);
								if(data != null) {
									PlannedVisitData data_activity = new PlannedVisitData();
									data_activity.setID(data.getID());
									data_activity.setCustomerName(data.getActivityTypeName());
									data_activity.setNextActionTime(data.getNextActionTime());
									data_activity.setOriginalNextActionTime(data.getOriginalNextActionTime());
									data_activity.setVisitTypeID(10);
									data_activity.setVisitStatusID(10);
									data_activity.setCheckInTime(data.getCheckInTime());
									data_activity.setCheckOutTime(data.getCheckOutTime());
									data_activity.setNextActionID(10);
									data_activity.setProducts(data.getCustomerName());
									list.add(data_activity);

								}

							}
						}


						// An empty combined list leaves the previous adapter in place.
						if(list.size() > 0){
							plannedVisitListDIO.setData(list);
							dailyReportAdapter = new DailyReportAdapter(getActivity(), position, list, roleID,visitValue);
						}
					}

					break;
				case 17:
					// Position 17 depends on visitValue rather than roleID: a value of 0 adds
					// nothing new.
					if(visitValue != 0) {
							if (dailyReport.getNewColdCall() != null) {
								dailyReportAdapter = new DailyReportAdapter(getActivity(), position, dailyReport.getNewColdCall(), roleID,visitValue);
					}
						}
					break;
			}

			// Attaches the chosen adapter, or the one from an earlier pass when no case set one.
			// The pull indicator is stopped here and also in the catch below, so an error does not
			// leave it running.
			if(dailyReportAdapter != null)
				lvReport.setAdapter(dailyReportAdapter);
			mPullRefreshListView.onRefreshComplete();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			mPullRefreshListView.onRefreshComplete();
		}
	}



	/**
	 * Opens the map screen with the latest row list as "visit_data", plus fixed "from" and
	 * "userid" extras; before any list was set it sends the initial PlannedVisitListDIO with no
	 * data set.
	 */
	@OnClick(R.id.open_map)
	public void OpenMap()
	{
		Intent in_map = new Intent(getActivity(), ViewVisitOnMapActivity.class);
		in_map.putExtra("visit_data", plannedVisitListDIO);
		in_map.putExtra("from",2);
		in_map.putExtra("userid",0);
		startActivity(in_map);
	}



	/**
	 * Starts the road-distance lookups for a timeline. It records the row count and position for
	 * the callbacks and raises loadId to void older tasks, then copies the rows into distanceList.
	 * It launches one getDistance task for each row after the first, passing the previous row's
	 * and this row's coordinates and the row index. Example: 4 rows start tasks for indexes 1, 2
	 * and 3, and the task for index 3 redraws the list. A null list does nothing, and an empty one
	 * only clears distanceList.
	 */
	public void getDistanceList(ArrayList<PlannedVisitData> list, int position){
		if(list != null)
		{
			count = list.size();
			this.position = position;
			loadId++;
			distanceList.clear();
			String lat1 = "";
			String long1 = "";
			String lat2 = "";
			String long2 = "";
			for(int i=0;i<list.size();i++){

				distanceList.add(list.get(i));
				if(i > 0) {
					PlannedVisitData data1 = list.get(i-1);
					PlannedVisitData data2 = list.get(i);

					// Check-in and check-out rows hold their coordinates on the row itself; other
					// rows take them from the first entry of their check-in list, or of their lead
					// list for Lead rows.
					if (data1.getCheckInType() == 1) {
						lat1 = "" + data1.getLatitude();
						long1 = "" + data1.getLongitude();
					} else if (data1.getCheckInType() == 2) {
						lat1 = "" + data1.getLatitude();
						long1 = "" + data1.getLongitude();
					} else {
						if (data1.getTextType().equalsIgnoreCase("Lead")) {
							lat1 = "" + data1.getCheckInLeadList().get(0).getLattitude();
							long1 = "" + data1.getCheckInLeadList().get(0).getLongitude();
						} else {
							lat1 = "" + data1.getCheckInList().get(0).getLattitude();
							long1 = "" + data1.getCheckInList().get(0).getLongitude();
						}

					}

					if (data2.getCheckInType() == 1) {
						lat2 = "" + data2.getLatitude();
						long2 = "" + data2.getLongitude();
					} else if (data2.getCheckInType() == 2) {
						lat2 = "" + data2.getLatitude();
						long2 = "" + data2.getLongitude();
					} else {
						if (data2.getTextType().equalsIgnoreCase("Lead")) {
							lat2 = "" + data2.getCheckInLeadList().get(0).getLattitude();
							long2 = "" + data2.getCheckInLeadList().get(0).getLongitude();
						} else {
							lat2 = "" + data2.getCheckInList().get(0).getLattitude();
							long2 = "" + data2.getCheckInList().get(0).getLongitude();
						}
					}


					// Coordinates go out as "lat,long" text, the form that the Distance Matrix
					// origins and destinations parameters accept.
					String latLong1 = lat1+","+long1;
					String latLong2 = lat2+","+long2;
					new getDistance().execute(latLong1,latLong2, ""+i);
				}
				else{
					// A single row starts no task, so the list is shown here straight away with a
					// 0.00 KM total.
					if(count == 1){
						if(distanceList != null) {
							plannedVisitListDIO.setData(distanceList);
							dailyReportAdapter = new DailyReportAdapter(getActivity(), DailyReportFragment.this.position, distanceList, roleID,visitValue);

							if(dailyReportAdapter != null)
							{
								tvKM.setVisibility(View.VISIBLE);
								tvKM.setText(Html.fromHtml("<b>" + getString(R.string.total) + ": </b>0.00 KM"));
								lvReport.setAdapter(dailyReportAdapter);
							}
						}
					}
				}
			}
		}

	}




	/**
	 * Makes one Distance Matrix request for the leg between two adjacent rows; its params are the
	 * origin, the destination and the destination row's index in distanceList.
	 */
	public class getDistance extends AsyncAPICommons
	{
		int curPosition = 1;
		/**
		 * Copied from the outer loadId when the task is created, which getDistanceList does right
		 * after raising it.
		 */
		int taskLoadId = loadId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			curPosition = Integer.parseInt(params[2]);
			// When cd.isConnectingToInternet() returns false, no request is made and the empty
			// response later fails JSON parsing, so the leg's row keeps its earlier distance.
			if (cd.isConnectingToInternet())
			{
				ServiceHandler sh = new ServiceHandler();
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				// Asks for the driving distance in metric units; the key goes into the query along
				// with the coordinates.
				list.add(new BasicNameValuePair("mode", "driving"));
				list.add(new BasicNameValuePair("units", "metric"));
				list.add(new BasicNameValuePair("origins", params[0]));
				list.add(new BasicNameValuePair("destinations", params[1]));
				list.add(new BasicNameValuePair("key", "YOUR_MAPS_API_KEY"));

				response = sh.makeServiceCall("https://maps.googleapis.com/maps/api/distancematrix/json", ServiceHandler.GET, list);
				Log.e("Distance API","response==> "+response);
				Log.e("Distance API","curPosition==> "+curPosition);
			}


			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// Results from a load that has since been replaced are dropped before they can touch
			// totalKM or distanceList.
			if(taskLoadId != loadId)
				return;
			try
			{
				if (result != null)
				{
					// These two responses are skipped without parsing, and the redraw check below
					// still runs.
					if(result.equalsIgnoreCase("API failed") || result.equalsIgnoreCase("Time out"))
					{
					}
					else
					{
						try
						{
							JSONObject jobject = new JSONObject(result);

							String status = jobject.getString("status");

							// Only an OK status is read; the distance comes from the first element
							// of the first row, in metres.
							if(status.equalsIgnoreCase("ok")) {
								JSONArray rows = jobject.getJSONArray("rows");
								JSONObject object1 = rows.getJSONObject(0);
								JSONArray array2 = object1.getJSONArray("elements");
								JSONObject object22 = array2.getJSONObject(0);
								JSONObject object2 = object22.getJSONObject("distance");

								double value = object2.getDouble("value");
								// Metres to kilometres; for example, 12340 becomes 12.34.
								double inKm  = value/1000;

								Log.e("getDistance","Distance = "+value+" M");
								Log.e("getDistance", "Distance = " + UIUtils.customDecimalConverter("#0.00", inKm) + " KM");


								// The rounded text is parsed back before it is added, so the total
								// is the sum of the values shown on the rows.
								totalKM +=  (Double.parseDouble(UIUtils.customDecimalConverter("#0.00", inKm)));
								Log.e("getDistance", "Total KM = " +totalKM+ " KM");
								// The distance belongs to the destination row, so each row after
								// the first shows the leg that leads to it.
								distanceList.get(curPosition).setDistance(""+UIUtils.customDecimalConverter("#0.00", inKm));
								Log.e("getDistance", "distanceList Object = "+distanceList.get(curPosition).getDistance());





							}
						}
						catch (JSONException e)
						{
							Log.e("JSONException", "" + e);
							e.printStackTrace();
						}
					}
				}
				else
				{
					// A null response is only logged; the redraw below still runs.
					Log.e("ServiceHandler", "Couldn't get any data from the url");
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			// Runs whether or not this leg succeeded. Only the task for the last row redraws the
			// list and the total, so a leg that returns after it changes its row and totalKM
			// without a redraw until the next load.
			try
			{
				if(count == curPosition+1) {
					if(distanceList != null) {
						plannedVisitListDIO.setData(distanceList);
						dailyReportAdapter = new DailyReportAdapter(getActivity(), position, distanceList, roleID,visitValue);

						if(dailyReportAdapter != null)
						{
									tvKM.setVisibility(View.VISIBLE);
									tvKM.setText(Html.fromHtml("<b>" + getString(R.string.total) + ": </b>"+UIUtils.customDecimalConverter("#0.00", totalKM)+" KM"));
									lvReport.setAdapter(dailyReportAdapter);
								}

					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Reset before reload so that the km from the movement rows and distance responses, and the
		// minutes, are not added twice.
		totalKM = 0;
		totalMinutes = 0;
		// Reloads on the first resume after onCreateView, or on every resume when no
		// SalesReportFragment was given; otherwise the totals are cleared while the list and
		// labels keep what they showed.
		if (fromOnCreate || salesReportFragment == null ) {
			reload();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// From here on, later resumes reload only when salesReportFragment is null.
		fromOnCreate = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fromOnCreate = false;
	}
}
