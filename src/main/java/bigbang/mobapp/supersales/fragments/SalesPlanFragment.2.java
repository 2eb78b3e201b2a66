/*
 * Builds the daily sales plan home screen and its floating action menu. init wires up the list,
 * the date field, location tracking and the header, then sets each action button's title and
 * visibility from the session role, the advance settings and a custom menu list read at fixed
 * positions. When several of those rules touch the same button, the one that runs last wins.
 * OpenMap converts the loaded plan into map points through setMapData and opens the map screen.
 * selectUser and refresh share the fab menu, userList, isUserLoaded and the date text with init.
 */
package bigbang.mobapp.supersales.fragments;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ViewVisitOnMapActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.DailySalesPlanResult;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.joda.time.DateTime;

public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Static, so the value is shared by every instance in the process; the first init with role 8
	 * sets it false, so the version, whitelist, Play services and KPI checks run only once until
	 * the process restarts.
	 */
	public static boolean isLaunch = true;
	DailySalesPlanResult dailySalesPlanResult;
	/**
	 * selectUser uses this to decide between showing the user dialog and fetching the users again.
	 */
	boolean isUserLoaded = false;
	/**
	 * Stays empty unless init finds UIUtils.isLocationTime true, in which case it holds the
	 * address resolved from the session coordinates.
	 */
	String addressString = "";

	@BindView(R.id.salesplanELV)
	RecyclerView recyclerView;

	@BindView(R.id.checkinRL)
	RelativeLayout checkinRL;

	@BindView(R.id.txtTodayBeat)
	CustomTextView txtTodayBeat;


	@BindView(R.id.secondParent)
	RelativeLayout secondParent;

	@BindView(R.id.et_date)
	EditText etDate;

	@BindView(R.id.multiple_actions_down)
	FloatingActionsMenu fabMenu;

	@BindView(R.id.fab_attendance)
	FloatingActionButton fab_attendance;

	@BindView(R.id.fab_visit)
	FloatingActionButton fab_visit;

	@BindView(R.id.fab_lead)
	FloatingActionButton fab_lead;

	@BindView(R.id.fab_so)
	FloatingActionButton fab_so;

	@BindView(R.id.fab_cc)
	FloatingActionButton fab_cc;

	@BindView(R.id.fab_proposal)
	FloatingActionButton fab_activity;

	@BindView(R.id.fab_kpi)
	FloatingActionButton fab_kpi;

	@BindView(R.id.fab_joint_visit)
	FloatingActionButton fab_joint_visit;

	@BindView(R.id.tv_refresh)
	TextView tvRefresh;

	@BindView(R.id.tv_username)
	TextView tvUserName;

	private View rootView;

	private DateTime date;

	private SimpleDateFormat dateFormatter;
	Random rand;
	private Dialog dialog;

	private boolean isHome = false;
	/**
	 * Set to true by refresh, but only when the role ID is 7; nothing in this class sets it back.
	 */
	private boolean isRefresh = false;


	
	private int userID;
	private ArrayList<UpdateUserData> userList;
	/**
	 * Static and empty until the first init fills both messages from string resources, so every
	 * instance reads the same localized text after that.
	 */
	private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
	private static String CHECKOUT_VALIDATION_MESSAGE = "";

	/**
	 * Starts non-null so later null checks on the menu only have to look at its list; init
	 * replaces it with the session's custom menu settings when they exist.
	 */
	private CustomMenuMain customMenu = new CustomMenuMain();
	private ArrayList<MenuList> menuList = new ArrayList<>();

	/**
	 * Both stay 0.0 unless init copies the session position; setMapData treats 0,0 as having no
	 * position.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;



	/**
	 * Reads rootView and the bound views throughout, so it must run after view binding. The steps
	 * run in order: location, list, date, launch checks, header, menu, then the user fetch.
	 */
	private void init() {

		rand = new Random();

		// Distributor designations never see the check-in row, and the later menu blocks also keep
		// the fab menu hidden for them.
		if (session.isDistributorDesignation()){
			checkinRL.setVisibility(View.GONE);
		}


		CHECKIN_CUSTOMER_PENDINNG_MESSAGE = getString(R.string.customer_is_pending_cant_checkin);
		CHECKOUT_VALIDATION_MESSAGE = getString(R.string.you_are_already_checkedin_other_visit);


		// With permission already granted, the location service starts now. Otherwise only the
		// request is made (request code 1), and the service is not started during this call.
		if(UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity())) {
			getActivity().startService(new Intent(getActivity(), LocationService.class));
		} else {
			ActivityCompat.requestPermissions(getActivity(),
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					1);
		}

		if(UIUtils.isLocationTime(getActivity())) {
			latitude = session.getLatitude();
			longitude = session.getLongitude();
			addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);
		}

		recyclerView.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		userID = session.getUserID();

		// Today's date is shown in "dd MMM yyyy" form (two-digit day, short month name, four-digit
		// year). TYPE_NULL stops the soft keyboard from opening, so the field cannot be typed
		// into.
		dateFormatter = new SimpleDateFormat("dd MMM yyyy");
		etDate.setInputType(InputType.TYPE_NULL);
		etDate.requestFocus();
		Calendar c = Calendar.getInstance();
		String currentDate = dateFormatter.format(c.getTime());
		etDate.setText(currentDate);

		tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));
		// The display text is converted with changeDateFormat and given a fixed "10:00 AM" time
		// before parsing, so date always points to 10 AM on the shown day.
		date = UIUtils.parseLocalDate(UIUtils.changeDateFormat(etDate.getText().toString()) + " 10:00 AM");

		// Runs after date is set, since date is derived from the field just above.
		setDailyDate();

		// Role 8 marks the screen as home. On the first launch it also shows the KPI screen when
		// the splash setting is 1 or the target screen when it is 2; any other value shows
		// neither. A register ID shorter than 5 characters triggers the Play services update
		// prompt.
		if(session.getRoleID()==8){
			isHome = true;
			if(isLaunch) {
				isLaunch = false;
				checkVersion();
				checkWhiteListPermission();
				if(session.getRegisterId().length()<5) {
					askForGoolePlayServiceUpdate();
				}
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
					checkKPI(true);
				}else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
					checkTarget(true);
				}
			}
		}else{
			txtTodayBeat.setVisibility(View.GONE);
		}

		// The header appears only for roles below 8. Trimming the joined name means an empty last
		// name gives "Ann" rather than "Ann " with a trailing space.
		if(session.getRoleID()<8){
			rootView.findViewById(R.id.rl_header).setVisibility(View.VISIBLE);
			tvUserName.setText((session.getLoginCredential().getfName()+" "+session.getLoginCredential().getlName()).trim());
		}else{
			rootView.findViewById(R.id.rl_header).setVisibility(View.GONE);
		}
		
		// menuList is replaced only when the custom menu has at least one entry. If it stays
		// empty, the branches below fall back to their default button sets.
		if(session.getCustomMenuSettings()!=null) {
			customMenu = session.getCustomMenuSettings();
			if(customMenu!=null && customMenu.getMenuList()!=null && customMenu.getMenuList().size()>0) {
				menuList = customMenu.getMenuList();
			}
		}

		// With no advance settings, this whole block is skipped and every button keeps its layout
		// visibility until the checks after it run.
		if (session.getAdvanceSettings() != null) {

			// A visit menu setting of 1 together with a role below 9 selects the visit layout,
			// which uses menu positions 28 to 34. Every other case uses the plus layout, at
			// positions 22 to 27.
			if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1 && session.getRoleID() < 9) {
				boolean isAnyMenuVisible = false;
				if (menuList!=null && menuList.size()>0) {
					// Each index maps to exactly one button. An entry is applied only when its
					// menu value matches the expected key; on a mismatch the button's title and
					// visibility are left unchanged. Entries must therefore sit at exactly these
					// indices.
					for (int i = 28; i < 35; i++) {
						if(i == 28) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {
								fab_attendance.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_attendance.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 29) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) {
								fab_visit.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_visit.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 30) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) {
								fab_lead.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_lead.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 31) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusCorporateMeeting")) {
								fab_so.setTitle(""+menuList.get(i).getMenuLocalText());
								// the button itself stays hidden, but it still counts as a visible entry
								if (menuList.get(i).getIsVisible() == 1) {
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 32) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {
								fab_activity.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_activity.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 33) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {
								fab_cc.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_cc.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 34) {
							// The joint visit entry needs role 7 as well as a matching key; for
							// other roles this button is left untouched.
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit") && session.getRoleID() == 7) {
								fab_joint_visit.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_joint_visit.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}
						}
					}
					// A splash setting of 1 labels the KPI button "KPI Data" and 2 labels it
					// "Target". Either value makes it count as a visible entry, so the menu can
					// appear even when every custom entry is hidden.
					if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1 || session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
						fab_kpi.setVisibility(View.VISIBLE);
						if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
							fab_kpi.setTitle("KPI Data");
						}else if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2){
							fab_kpi.setTitle("Target");
						}
						isAnyMenuVisible = true;
					}
					// The container only becomes visible here; a hidden result leaves whatever
					// visibility the layout already gave it.
					if(isAnyMenuVisible && !session.isDistributorDesignation()) {
						rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
					}
				}else {
					// With no custom menu, the default titles are used. Corporate meeting stays
					// hidden, joint visit is shown only for role 7, and the KPI button keeps its
					// layout title.
					fab_attendance.setTitle("Plan a Viait");
					fab_visit.setTitle("Cold Call Visit");
					fab_lead.setTitle("Direct Visit Check-IN");
					fab_so.setTitle("Corporate Meeting");
					fab_activity.setTitle("Manual Visit");
					fab_cc.setTitle("Beat Plan");
					fab_joint_visit.setTitle("Joint Visit");
					
					fab_attendance.setVisibility(View.VISIBLE);
					fab_visit.setVisibility(View.VISIBLE);
					fab_lead.setVisibility(View.VISIBLE);
					fab_so.setVisibility(View.GONE);
					fab_activity.setVisibility(View.VISIBLE);
					fab_cc.setVisibility(View.VISIBLE);
					if (!session.isDistributorDesignation()) {
						fabMenu.setVisibility(View.VISIBLE);
					}
					if(session.getRoleID() == 7) {
						fab_joint_visit.setVisibility(View.VISIBLE);
					}
					if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1 || session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
						fab_kpi.setVisibility(View.VISIBLE);
					}
				}
			}else {
				// In the plus layout, a key mismatch at positions 23 to 27 still shows the button
				// with its layout title, unlike the visit layout where a mismatch changes nothing.
				if (menuList!=null && menuList.size()>0) {
					boolean isAnyMenuVisible = false;
					for (int i = 22; i < 28; i++) {
						if(i == 22) {
							// The attendance entry only sets the title; its visibility is never
							// changed here, yet a visible flag still counts toward showing the
							// menu.
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")) {
								fab_attendance.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 23) {
							// For roles 9 and above, position 23 is skipped completely, so the
							// visit button keeps its previous state until the later checks.
							if(session.getRoleID() < 9) {
								if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")) {
									fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());
									if (menuList.get(i).getIsVisible() == 1) {
										fab_visit.setVisibility(View.VISIBLE);
										isAnyMenuVisible = true;
									}
								} else {
									fab_visit.setVisibility(View.VISIBLE);
								}
							}
						}else if(i == 24) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("plusLead")) {
								fab_lead.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_lead.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}else {
								fab_lead.setVisibility(View.VISIBLE);
							}
						}else if(i == 25) {
							if(session.getRoleID() < 9) {
								if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusSalesOrder")) {
									fab_so.setTitle("" + menuList.get(i).getMenuLocalText());
									if (menuList.get(i).getIsVisible() == 1) {
										fab_so.setVisibility(View.VISIBLE);
										isAnyMenuVisible = true;
									}
								} else {
									fab_so.setVisibility(View.VISIBLE);
								}
							}
						}else if(i == 26) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("plusActivity")) {
								fab_activity.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_activity.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}else {
								fab_activity.setVisibility(View.VISIBLE);
							}
						}else if(i == 27) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall")) {
								fab_cc.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_cc.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}else {
								fab_cc.setVisibility(View.VISIBLE);
							}
						}
					}
					if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1 || session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
						fab_kpi.setVisibility(View.VISIBLE);
						if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
							fab_kpi.setTitle("KPI Data");
						}else if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2){
							fab_kpi.setTitle("Target");
						}
						isAnyMenuVisible = true;
					}
					if(isAnyMenuVisible && !session.isDistributorDesignation()) {
						rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
					}
				}else {
					// These ids point to the same views as the bound buttons; fab_proposal is the
					// view held in fab_activity. Attendance and joint visit are not shown in this
					// fallback.
					rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);
					if (!session.isDistributorDesignation()) {
						rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
					}
					if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1 || session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
						fab_kpi.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// Roles above 8 lose these three buttons here, but the order and visit checks below run
		// afterwards and can show fab_so and fab_visit again.
		if(session.getRoleID()>8){
			rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
			rootView.findViewById(R.id.fab_proposal).setVisibility(View.GONE);
			rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
		}

		// When the visit menu setting is 0, the order button's visibility depends only on
		// DisableOrderFromPlusMenu and overrides every earlier decision about it.
		if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) {
			if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
				rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
			}
		}

		// Runs last, so the visit button ends up hidden exactly when DisableVisitFromPlusMenu is 1
		// and visible otherwise, whatever the role or menu entries said.
		if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
			rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
		}
		// Starts loading the lower users that selectUser shows in its dialog.
		getLowerUsers(false);

		// Dims the content behind the expanded menu to 10% opacity and restores it when the menu
		// closes; the collapseImmediately calls in selectUser and refresh also restore it through
		// this listener.
		fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
			@Override
			public void onMenuExpanded() {
				secondParent.setAlpha(0.1f);
			}

			@Override
			public void onMenuCollapsed() {
				secondParent.setAlpha(1.0f);

			}
		});

	}

	/**
	 * Passes the plan data currently held in dailySalesPlanResult, plus a "from" value of 3 and
	 * the session user ID, to the map screen.
	 */
	@OnClick(R.id.imageView)
	public void OpenMap() {
		PlannedVisitListDIO visitListDIO = setMapData(dailySalesPlanResult.getData());
		Intent intent = new Intent(getActivity(), ViewVisitOnMapActivity.class);
		intent.putExtra("visit_data", visitListDIO);
		intent.putExtra("from", 3);
		intent.putExtra("userid", session.getUserID());
		startActivity(intent);
	}

	/**
	 * Builds the list in plan order, with the current position added first. A point is kept only
	 * when at least one of its coordinates is non-zero. For example, a plan of a checked-in visit,
	 * a type 5 item and an ordinary item gives at most three points: the current position, the
	 * type 5 item and the ordinary item.
	 */
	private PlannedVisitListDIO setMapData(ArrayList<DailySalesPlanData> data) {
		PlannedVisitListDIO visitListDIO = new PlannedVisitListDIO();

		ArrayList<PlannedVisitData> plannedVisitDataArrayList = new ArrayList<>();

		PlannedVisitData currentLocation = new PlannedVisitData();
		currentLocation.setLatitude(session.getLatitude());
		currentLocation.setLongitude(session.getLongitude());
		currentLocation.setCustomerName("Current Position");
		currentLocation.setVisitTypeID(1);
		// The 0,0 pair is treated as no known position. A fix such as latitude 12.9 with longitude
		// 0 is still kept.
		if(currentLocation.getLatitude() !=0 || currentLocation.getLongitude() !=0) {
			plannedVisitDataArrayList.add(currentLocation);
		}

		if(data!=null && data.size()>0) {
			for (int i=0; i< data.size(); i++) {
				DailySalesPlanData item = data.get(i);


				Log.i("Address ID" , ""+ data.get(i).getAddressID());
				PlannedVisitData plannedVisitData = new PlannedVisitData();

				// checked-in visits and detail types 4, 6, 7 and 8 are not shown on the map
				if (item.isCheckedIn() || item.getDetailType() == 4
						|| item.getDetailType() == 8
						|| item.getDetailType() == 7
						|| item.getDetailType() == 6) {

				} else if (item.getDetailType() == 5) {

					// Type 5 items are plotted at the coordinates recorded at check-in, under the
					// check-in customer's name.
					plannedVisitData.setLatitude(item.getCheckInLatitude());
					plannedVisitData.setLongitude(item.getCheckInLongitude());
					plannedVisitData.setCustomerName(item.getCheckInCustomerName());
					plannedVisitData.setVisitTypeID(1);
					if(plannedVisitData.getLatitude() !=0 || plannedVisitData.getLongitude() !=0) {
						plannedVisitDataArrayList.add(plannedVisitData);
					}

				} else {
					// Any other type is plotted from the address stored locally under the item's
					// address ID. A null or empty coordinate string leaves that coordinate at 0,
					// so an address with neither value is dropped by the check below.
					AddressData address = db.getAddressFromLongID(item.getAddressID());
					if(address.getLattitude()!=null && address.getLattitude().length()>0) {
						plannedVisitData.setLatitude(Double.parseDouble(address.getLattitude()));
					}
					if(address.getLongitude()!=null && address.getLongitude().length()>0) {
						plannedVisitData.setLongitude(Double.parseDouble(address.getLongitude()));
					}
					// The label still comes from the check-in customer name, not from the address
					// record.
					plannedVisitData.setCustomerName(item.getCheckInCustomerName());
					plannedVisitData.setVisitTypeID(1);
					if(plannedVisitData.getLatitude() !=0 || plannedVisitData.getLongitude() !=0) {
						plannedVisitDataArrayList.add(plannedVisitData);
					}
				}
			}
		}
		visitListDIO.setData(plannedVisitDataArrayList);
		return visitListDIO;
	}

	
	/**
	 * Collapses the menu first so the dialog does not open over dimmed content. Once users are
	 * loaded, an empty list shows nothing. Before they are loaded, the tap only starts a new
	 * fetch, and a later tap is needed to show the dialog.
	 */
	@OnClick(R.id.et_user_name)
	@Optional
	public void selectUser(){
		fabMenu.collapseImmediately();
		if(isUserLoaded) {
			if (userList != null && userList.size() > 0) {
				dialog = onCreateDialogSingleChoice(userList);
				dialog.show();
			}
		}else {
			getLowerUsers(false);
		}
	}


	
	/**
	 * Refreshes notifications, then reloads the plan for whatever the date field shows, passed in
	 * its display form.
	 */
	@OnClick(R.id.tv_refresh)
	@Optional
	public void refresh(){
		if (session.getRoleID()==7){
			isRefresh=true;
		}
		getNotifications();
		fabMenu.collapseImmediately();
		getSalesPlan(etDate.getText().toString());
	}
	
	
}
