/*
 * Lets a manager assign sales territory to one user, at the level set in the company's advanced
 * settings: pincodes within a city, areas (stand-alone or per city), cities or districts within a
 * state, or whole states. onCreate reads the user and, when editing, the existing assignment.
 * getAreaList then either fetches the parent list for the spinner or, for stand-alone areas and
 * states, fetches the selectable items directly. Choosing a spinner entry fills listPincode with
 * its children and resets the parallel selectedPin flags. The multi-choice dialog edits those
 * flags, and its OK button copies the checked items into selectedPincode, which btnSaveClick posts
 * together with the parent ID before returning RESULT_OK on success.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.City;
import bigbang.mobapp.supersales.results.CustomZone;
import bigbang.mobapp.supersales.results.CustomZoneMain;
import bigbang.mobapp.supersales.results.Pincode;
import bigbang.mobapp.supersales.results.PincodeList;
import bigbang.mobapp.supersales.results.PincodeListMain;
import bigbang.mobapp.supersales.results.Standard;
import bigbang.mobapp.supersales.results.StandardMain;
import bigbang.mobapp.supersales.results.State;
import bigbang.mobapp.supersales.results.StateMain;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.UserArea;
import bigbang.mobapp.supersales.results.UserAreaList;
import bigbang.mobapp.supersales.results.UsersAreaDetail;
import bigbang.mobapp.supersales.results.Zone;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAssignAreaActivity extends BaseActivity {

	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_selected_area)
	TextView tvSelectedPincode;
	@BindView(R.id.tv_area_detail)
	TextView tvAreaDetail;
	@BindView(R.id.tv_select)
	TextView txtSA;
	@BindView(R.id.tv_user)
	TextView tvUserName;
	/**
	 * Shows the parent list (cities or states) with a hint entry appended last; it is hidden for
	 * stand-alone areas and for state assignment.
	 */
	@BindView(R.id.sp_city)
	Spinner spCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    /**
     * Hidden together with spCity whenever there is no parent to choose.
     */
    @BindView(R.id.spin_layout)
    LinearLayout spinLayout;

	/**
	 * Checked flags for the dialog, index-aligned with listPincode. Every refill of listPincode
	 * allocates a new array of the same length, because the dialog and its OK handler index both
	 * with the same position.
	 */
	protected boolean[] selectedPin;
	private AdvanceSetting setting;
	/**
	 * listPincode holds the items the dialog offers: Pincode, Zone, CustomZone, City or State
	 * objects, depending on the area type. selectedPincode holds the items confirmed with OK, and
	 * it is what btnSaveClick sends.
	 */
	private ArrayList listPincode, selectedPincode = new ArrayList();
	private UpdateUserData user;
	private UserAreaList areaList;
	/**
	 * Existing assignment ID from the intent. 0 means a new assignment; a positive value makes
	 * onCreate load areaList and is sent back in the save payload.
	 */
	private int ID = 0;
	/**
	 * Set after getPincode restores an existing assignment, so the next spinner callback for that
	 * same city keeps the restored selectedPin instead of reallocating it. The callback resets it
	 * to false.
	 */
	private boolean isAutoSelected = false;
    /**
     * True once a parent entry has been chosen, by the user or by the edit-mode restore. Until
     * then tvSelectClick refuses to open the dialog for spinner-based types.
     */
    private boolean isSourceSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_assign_area);

		setActionBarDetail(getString(R.string.users));
		// Read once, so the loaders, the spinner listener, the dialog and the save all branch on
		// the same area type and setup type.
		setting = session.getAdvanceSettings();
		listPincode = new ArrayList();
		Bundle bundle = getIntent().getExtras();
		// The extras must carry a serialised UpdateUserData under "user"; areaList is read only
		// when a positive ID was passed.
		ID = getIntent().getIntExtra("ID", 0);
		user = (UpdateUserData) bundle.getSerializable("user");
		if (ID > 0)
			areaList = (UserAreaList) bundle.getSerializable("areaList");

		tvUserName.setText(Html.fromHtml(user.getFirstName() + " " + user.getLastName()));
		txtSA.setText(Html.fromHtml("<b><u>" + getString(R.string.select_area) + "</u></b>"));
		spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// The code treats the position equal to the spinner's count as the appended hint
				// entry, so selecting it changes nothing and leaves the previous list and flags in
				// place.
				if (spCity.getCount() == i) {//Do nothing. it's a hint!!
				} else {
                    isSourceSelected = true;
					// Each branch replaces the dialog's source list with the children of the
					// chosen parent and allocates fresh flags, which discards earlier ticks.
					// A choice not made by the restore also clears selectedPincode and the shown
					// summary, so saving needs a fresh OK for the new parent.
					if (!isAutoSelected) {
						selectedPincode.clear();
						tvSelectedPincode.setText("");
						tvAreaDetail.setText("");
					}
					switch (setting.getAreaTypeID()) {
						case 1: //Pincode
							listPincode.clear();
							PincodeList pin = (PincodeList) spCity.getSelectedItem();
							listPincode.addAll(pin.getPincodeList());
							// When the selection came from getPincode's restore, the flags it
							// computed for this same list are kept; only a later selection resets
							// them.
							if (isAutoSelected) {
								isAutoSelected = false;
								Log.e("Auto Selected", "true");
							} else {
								tvTitle.setText(Html.fromHtml("<b>" + getString(R.string.selected_area) + "</b>"));
								selectedPin = new boolean[listPincode.size()];
							}
							break;
						case 2://area
							// Stand-alone areas have no parent and the spinner is hidden, so
							// nothing is loaded here.
							if (setting.getAreaSetupType() == 0) {
                                spCity.setPrompt(getString(R.string.select_city));
							} else {
								listPincode.clear();
								tvTitle.setText(Html.fromHtml("<b>" + getString(R.string.selected_area) + "</b>"));
								Standard zone = (Standard) spCity.getSelectedItem();
								listPincode.addAll(zone.getZone());
								selectedPin = new boolean[listPincode.size()];
							}
							break;
						case 3: //City
							listPincode.clear();
							tvTitle.setText(Html.fromHtml("<b>" + getString(R.string.selected_city) + "</b>"));
							State citystate = (State) spCity.getSelectedItem();
							listPincode.addAll(citystate.getCity());
							selectedPin = new boolean[listPincode.size()];
							break;
						// Districts come from the State's district list but are handled as City
						// objects by the dialog and the save.
						case 4: //District
							listPincode.clear();
							tvTitle.setText(Html.fromHtml("<b>" + getString(R.string.selected_district) + "</b>"));
							State state = (State) spCity.getSelectedItem();
							listPincode.addAll(state.getDistrict());
							selectedPin = new boolean[listPincode.size()];
							break;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// Starts the asynchronous load; the spinner stays empty until the matching callback
		// installs its adapter.
		getAreaList();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_home, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Chooses the loader and prompt by area type. Type 1 loads pincodes by city and type 2 loads
	 * areas, either stand-alone with no spinner or by city. Type 3 loads cities by state, type 4
	 * districts by state, and type 5 states directly. Any other type ID loads nothing.
	 */
	private void getAreaList() {
		switch (setting.getAreaTypeID()) {
			case 1: //Pincode
				spCity.setPrompt(getString(R.string.select_city));
				getPincode();
				break;
			case 2: //Area
				spCity.setPrompt(getString(R.string.select_city));
				// Area types also show a per-area pincode breakdown, which the dialog's OK handler
				// fills in.
				tvAreaDetail.setVisibility(View.VISIBLE); // For Multiple Area
				tvArea.setVisibility(View.VISIBLE); // For Multiple Area
				if (setting.getAreaSetupType() == 0) { //0- stand alone
					getCityZoneCustom();
				} else { //1:City Based
					getCityZone();
				}
				break;
			case 3: //City
				spCity.setPrompt(getString(R.string.select_state));
				getCityState();
				break;
			case 4: //District
				spCity.setPrompt(getString(R.string.select_state));
				getDistrictState();
				break;
			case 5://State
				getDistrictState();
				break;
		}
	}

	@OnClick(R.id.tv_select)
	public void tvSelectClick() {

		// Stand-alone areas and states have no parent list and can open the dialog at once. The
		// other types need a spinner choice first, so that listPincode and selectedPin exist.
		if (isSourceSelected || (setting.getAreaTypeID() == 2 && setting.getAreaSetupType() == 0) || setting.getAreaTypeID() == 5) {
			onCreateDialogSingleChoice();
		} else {
			switch (setting.getAreaTypeID()) {
				case 1: //Pincode
					toast(getString(R.string.plz_select_city));
					break;
				case 2: //Area
					toast(getString(R.string.plz_select_city));
					break;
				case 3: //City
					toast(getString(R.string.plz_select_state));
					break;
				case 4: //District
					toast(getString(R.string.plz_select_state));
					break;
			}
		}
	}

	@OnClick(R.id.btn_save)
	public void btnSaveClick() {
		// Both checks run before anything is built, so neither failure sends a request or shows
		// progress.
		if (!UIUtils.isOnline(this)) {
			toast(R.string.check_connection);
			return;
		}
		if (selectedPincode.size() == 0) {
			toast(getString(R.string.plz_select_pincode));
			return;
		}

		// The payload is a user record plus an array of area rows. Each row carries the parent ID
		// as TypeID and the chosen item's ID as AssignAreaID. Example: type 3 with two cities
		// ticked under one state yields two rows that share that state's ID as TypeID and differ
		// in AssignAreaID and AreaDetails.
		try {
			JSONObject userData = new JSONObject();
			userData.put("UserID", user.getUserID());
			userData.put("AreaTypeID", setting.getAreaTypeID());
			userData.put("CompanyID", session.getCompanyID());
			userData.put("CreatedBy", session.getUserID());
			// Including ID makes the request refer to the assignment being edited; a new
			// assignment omits it.
			if (ID > 0)
				userData.put("ID", ID);

			JSONArray myArray = new JSONArray();
			for (int i = 0; i < selectedPincode.size(); i++) {
				JSONObject area = new JSONObject();
				switch (setting.getAreaTypeID()) {
					case 1: //Pincode
						Pincode pincode = (Pincode) selectedPincode.get(i);
						area.put("UserAreaID", 1);
						// TypeID is read from the spinner's current item at save time, not from
						// the Pincode itself.
						area.put("TypeID", ((PincodeList) spCity.getSelectedItem()).getCityID());//City ID
						area.put("AreaDetails", pincode.getPin());//Pin name
						area.put("CreatedBy", session.getUserID());
						area.put("AssignAreaID", pincode.getID());// pin id
						myArray.put(area);
						break;

					case 2: //Area
						// Stand-alone areas have no parent, so TypeID is 0 and the CustomZone's
						// own ID is assigned. City-based areas send the city ID and the Zone's
						// zone ID.
						if (setting.getAreaSetupType() == 0) { //0- stand alone
							CustomZone zone = (CustomZone) selectedPincode.get(i);
							area.put("UserAreaID", 1);
							area.put("TypeID", 0);
							area.put("AreaDetails", zone.getName());//Area name
							area.put("CreatedBy", session.getUserID());
							area.put("AssignAreaID", zone.getID());// zone id
							myArray.put(area);
						} else { //1:City Based
							Zone zone = (Zone) selectedPincode.get(i);
							area.put("UserAreaID", 1);
							area.put("TypeID", ((Standard) spCity.getSelectedItem()).getCityID());//City ID
							area.put("AreaDetails", zone.getName());//Area name
							area.put("CreatedBy", session.getUserID());
							area.put("AssignAreaID", zone.getZoneID());// zone id
							myArray.put(area);
						}
						break;

					case 3: //City
						City city = (City) selectedPincode.get(i);
						area.put("UserAreaID", 1);
						area.put("TypeID", ((State) spCity.getSelectedItem()).getStateID());//State ID
						area.put("AreaDetails", city.getName());//City name
						area.put("CreatedBy", session.getUserID());
						area.put("AssignAreaID", city.getCityID());// city id
						myArray.put(area);
						break;

					case 4: //District
						City district = (City) selectedPincode.get(i);
						area.put("UserAreaID", 1);
						area.put("TypeID", ((State) spCity.getSelectedItem()).getStateID());//State ID
						area.put("AreaDetails", district.getName());//District name
						area.put("CreatedBy", session.getUserID());
						area.put("AssignAreaID", district.getDistrictID());// district id
						myArray.put(area);
						break;
					case 5: //State
						State state = (State) selectedPincode.get(i);
						area.put("UserAreaID", 1);
						// States have no parent list, so every row uses the constant 1 as TypeID.
						area.put("TypeID", 1);
						area.put("AreaDetails", state.getName());//State name
						area.put("CreatedBy", session.getUserID());
						area.put("AssignAreaID", state.getStateID());// State id
						myArray.put(area);
						break;
				}
			}
			showProgressbar("assign area");
			RetrofitAPICommons.enqueue(
					RetrofitClient.getSalesPro(getApplicationContext()).saveUsersArea(userData.toString(), myArray.toString(), session.getUserID(), session.getTokenID()),
					new Callback<String>() {
						@Override
						public void onResponse(Call<String> call, Response<String> response) {
							dismiss();
							try {
								// The body is a JSON string whose message is always toasted.
								// Success returns RESULT_OK and Invalid Token logs out. A body
								// without a status field makes getString throw; the exception is
								// printed and a message is shown, and the screen stays open.
								JSONObject jsonObject = new JSONObject(response.body());
								toast(jsonObject.optString("message"));
								if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
									// The launching intent is reused as the result data, so its
									// original extras travel back together with load=yes for the
									// caller to check.
									Intent intent = getIntent();
									intent.putExtra("load", "yes");
									setResult(RESULT_OK, intent);
									finish();
								} else if (jsonObject.optString("status").equalsIgnoreCase("Invalid Token")) {
									session.logoutUser();
								}
							} catch (Exception e) {
								e.printStackTrace();
								longToast(getString(R.string.connection_timeout));
							}
						}

						@Override
						public void onFailure(Call<String> call, Throwable t) {
							t.printStackTrace();
							dismiss();
							longToast(getString(R.string.connection_timeout));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads cities, each carrying its pincodes, and installs them in the spinner behind a trailing
	 * hint. In edit mode it also restores the saved city and its ticked pincodes.
	 */
	private void getPincode() {
		// The progress dialog is dismissed at the end of onResponse, after the restore, or in
		// onFailure.
		showProgressbar(getString(R.string.getting_list));
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("CompanyID", session.getCompanyID());

			RetrofitAPICommons.enqueue(
					RetrofitClient.getSalesPro(getApplicationContext()).getPincodeList(jobj.toString(), session.getUserID(), session.getTokenID()),
					new Callback<PincodeListMain>() {
						@Override
						public void onResponse(Call<PincodeListMain> call, Response<PincodeListMain> response) {
							PincodeListMain main = response.body();
							if (main.getStatus().equalsIgnoreCase("Success")) {
								List list = main.getData();
								// Copied into a new list so the hint item can be appended without
								// touching the response's list.
								ArrayList array = new ArrayList(list);
								PincodeList pincodeList = new PincodeList();
								pincodeList.setName(getString(R.string.select_city));
								array.add(pincodeList);

								HintAdapter<PincodeList> cityAdapter = new HintAdapter<PincodeList>(AddAssignAreaActivity.this, array, R.layout.custom_dropdown_text);
								cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								// attaching data adapter to spinner
								spCity.setAdapter(cityAdapter);
								// Starts on the hint entry, so no city counts as chosen until the
								// user or the restore below picks one.
								spCity.setSelection(cityAdapter.getCount());

								// Edit mode: the city comes from the TypeID of the first saved
								// detail row, since the save writes the same city ID into every
								// pincode row.
								if (areaList != null && areaList.getData() != null && areaList.getData().size() > 0) {
									List<UserArea> userArea = areaList.getData();

									if (userArea.get(0).getUsersAreaDetails() != null && areaList.getData().get(0).getUsersAreaDetails().size() > 0) {
										int CityID = areaList.getData().get(0).getUsersAreaDetails().get(0).getTypeID();
										isSourceSelected = true;
										// Stops before the last index because that slot holds the
										// hint, which has no city ID to match.
										for (int i = 0; i < array.size() - 1; i++) {//Adapter's last index is hint
											PincodeList list1 = (PincodeList) array.get(i);
											if (CityID == (list1.getCityID())) {
												// setSelection fires onItemSelected for this city
												// later. isAutoSelected, set below, keeps that
												// callback from reallocating the flags computed
												// here.
												spCity.setSelection(i); // Select City
												listPincode.clear();
												selectedPincode.clear();
												tvTitle.setText(Html.fromHtml("<b>" + getString(R.string.selected_area) + "</b>"));
												PincodeList pin = (PincodeList) spCity.getSelectedItem(); // get all Areas pincode that are in selected city
												listPincode.addAll(pin.getPincodeList());
												selectedPin = new boolean[listPincode.size()];
												List<UsersAreaDetail> pincode = areaList.getData().get(0).getUsersAreaDetails();
												// Saved rows are matched to the city's pincodes by
												// case-insensitive pin text, not by ID, so a saved
												// pin missing from the city is simply left unticked.
												// Example: city pins [A, B, C] and saved rows A and
												// C give selectedPin [true, false, true].
												for (int j = 0; j < listPincode.size(); j++) { // check the pre-selected pincode and add them in selection array
													Pincode pincode1 = (Pincode) listPincode.get(j);
													for (int k = 0; k < pincode.size(); k++) {
														if (pincode1.getPin().equalsIgnoreCase(pincode.get(k).getAreaDetails())) {
															selectedPin[j] = true;
														}
													}
												}

												String areaDetails = "";
												// Rebuilds selectedPincode and the displayed list
												// from the flags, in list order, so saving without
												// opening the dialog resends the restored selection.
												selectedPincode.clear();
												for (int j = 0; j < listPincode.size(); j++) {
													if (selectedPin[j]) {
														Pincode pincode1 = (Pincode) listPincode.get(j);
														selectedPincode.add(pincode1);
														areaDetails = areaDetails + pincode1.getPin() + "\n";
													}
												}

												// trim drops the newline left after the last pin.
												if (areaDetails != null && areaDetails.length() > 0)
													areaDetails = areaDetails.trim();

												tvTitle.setText(Html.fromHtml("<b>" + getString(R.string.selected_area) + "</b>"));
												tvSelectedPincode.setText(areaDetails);
												isAutoSelected = true;
												// Only the first city whose ID matches is restored.
												break;
											}
										}
									}
								}
							} else {
								// Any status other than Success is ignored, except Invalid Token,
								// which ends the session.
								if (main.getStatus().equalsIgnoreCase("Invalid Token")) {
									session.logoutUser();
								}
							}
							dismiss();
						}

						@Override
						public void onFailure(Call<PincodeListMain> call, Throwable t) {
							t.printStackTrace();
							dismiss();
							longToast(getString(R.string.connection_timeout));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stand-alone areas need no parent, so the areas go straight into listPincode and the spinner
	 * and its layout are hidden. tvSelectClick opens the dialog for this type without a spinner
	 * choice.
	 */
	private void getCityZoneCustom() {
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("CompanyID", session.getCompanyID());
			jobj.put("CreatedBy", session.getUserID());
			showProgressbar(getString(R.string.getting_custom_area_list));
			RetrofitAPICommons.enqueue(
					RetrofitClient.getSalesPro(getApplicationContext()).getCustomZone(jobj.toString(), session.getUserID(), session.getTokenID()),
					new Callback<CustomZoneMain>() {
						@Override
						public void onResponse(Call<CustomZoneMain> call, Response<CustomZoneMain> response) {
							dismiss();
							CustomZoneMain main = response.body();
							if (main.getStatus().equalsIgnoreCase("Success")) {
								ArrayList array = new ArrayList(main.getData());
								// Appends without clearing; the list starts empty because onCreate
								// runs this loader once.
								listPincode.addAll(array);
								selectedPin = new boolean[listPincode.size()];
                                spCity.setVisibility(View.GONE);
                                spinLayout.setVisibility(View.GONE);
							} else {
								if (main.getStatus().equalsIgnoreCase("Invalid Token")) {
									session.logoutUser();
								}
							}
						}

						@Override
						public void onFailure(Call<CustomZoneMain> call, Throwable t) {
							dismiss();
							t.printStackTrace();
							longToast(getString(R.string.connection_timeout));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * City-based areas: each Standard is a city holding its zones, and choosing one in the spinner
	 * makes the listener load its zones.
	 */
	private void getCityZone() {
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("CompanyID", session.getCompanyID());
			showProgressbar(getString(R.string.getting_zone_list));
			RetrofitAPICommons.enqueue(
					RetrofitClient.getSalesPro(getApplicationContext()).getCityZones(jobj.toString(), session.getUserID(), session.getTokenID()),
					new Callback<StandardMain>() {
						@Override
						public void onResponse(Call<StandardMain> call, Response<StandardMain> response) {
							dismiss();
							StandardMain main = response.body();
							if (main.getStatus().equalsIgnoreCase("Success")) {
								Standard standard = new Standard();
								standard.setName(getString(R.string.select_city));

								ArrayList array = new ArrayList(main.getData());
								array.add(standard);

								HintAdapter<Standard> zoneAdapter = new HintAdapter<Standard>(AddAssignAreaActivity.this, array, R.layout.custom_dropdown_text);
								zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								// attaching data adapter to spinner
								spCity.setAdapter(zoneAdapter);
								spCity.setSelection(zoneAdapter.getCount());
							} else {
								if (main.getStatus().equalsIgnoreCase("Invalid Token")) {
									session.logoutUser();
								}
							}
						}

						@Override
						public void onFailure(Call<StandardMain> call, Throwable t) {
							dismiss();
							t.printStackTrace();
							longToast(getString(R.string.connection_timeout));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One endpoint serves both district assignment (type 4) and state assignment (type 5). For
	 * districts the states fill the spinner. For states the list itself is what the user picks, so
	 * it goes straight into listPincode and the spinner is hidden.
	 */
	private void getDistrictState() {
		showProgressbar(getString(R.string.getting_list));
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("CompanyID", session.getCompanyID());

			RetrofitAPICommons.enqueue(
					RetrofitClient.getSalesPro(getApplicationContext()).getStateDistricts(jobj.toString(), session.getUserID(), session.getTokenID()),
					new Callback<StateMain>() {
						@Override
						public void onResponse(Call<StateMain> call, Response<StateMain> response) {
							StateMain main = response.body();
							if (main.getStatus().equalsIgnoreCase("Success")) {
								List list = main.getData();
								ArrayList array = new ArrayList(list);

								if (setting.getAreaTypeID() == 4) {
									State state = new State();
									state.setName(getString(R.string.select_state));
									array.add(state);

									HintAdapter<State> stateAdapter = new HintAdapter<State>(AddAssignAreaActivity.this, array, R.layout.custom_dropdown_text);
									stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									// attaching data adapter to spinner
									spCity.setAdapter(stateAdapter);
									spCity.setSelection(stateAdapter.getCount());
								} else if (setting.getAreaTypeID() == 5) {
                                    spCity.setVisibility(View.GONE);
                                    spinLayout.setVisibility(View.GONE);
                                    listPincode.addAll(array);
                                    selectedPin = new boolean[listPincode.size()];
                                }


							} else {
								if (main.getStatus().equalsIgnoreCase("Invalid Token")) {
									session.logoutUser();
								}
							}
							dismiss();
						}

						@Override
						public void onFailure(Call<StateMain> call, Throwable t) {
							dismiss();
							longToast(getString(R.string.connection_timeout));
							t.printStackTrace();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads states with their cities for city assignment; the spinner listener then offers the
	 * chosen State's city list.
	 */
	private void getCityState() {
		showProgressbar(getString(R.string.getting_list));
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("CompanyID", session.getCompanyID());

			RetrofitAPICommons.enqueue(
					RetrofitClient.getSalesPro(getApplicationContext()).getStateCities(jobj.toString(), session.getUserID(), session.getTokenID()),
					new Callback<StateMain>() {
						@Override
						public void onResponse(Call<StateMain> call, Response<StateMain> response) {
							StateMain main = response.body();
							if (main.getStatus().equalsIgnoreCase("Success")) {
								List list = main.getData();
								ArrayList array = new ArrayList(list);
								Log.e("CityState", "list size == " + array.size());
								State state = new State();
								state.setName(getString(R.string.select_state));
								array.add(state);

								HintAdapter<State> stateAdapter = new HintAdapter<State>(AddAssignAreaActivity.this, array, R.layout.custom_dropdown_text);
								stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								// attaching data adapter to spinner
								spCity.setAdapter(stateAdapter);
								spCity.setSelection(stateAdapter.getCount());

							} else {
								if (main.getStatus().equalsIgnoreCase("Invalid Token")) {
									session.logoutUser();
								}
							}
							dismiss();
						}

						@Override
						public void onFailure(Call<StateMain> call, Throwable t) {
							dismiss();
							t.printStackTrace();
							longToast(getString(R.string.connection_timeout));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a multi-choice dialog from listPincode, labelling each row with the pin or name that
	 * fits the area type, and binds the rows to selectedPin. The title is chosen per type inside
	 * the loop.
	 */
	public void onCreateDialogSingleChoice() {
		// items and selectedPin are both sized from listPincode, so positions line up between
		// labels, flags and items.
		CharSequence[] items = new CharSequence[listPincode.size()];
		String title = "";
		for (int i = 0; i < listPincode.size(); i++) {
			switch (setting.getAreaTypeID()) {
				case 1:
					title = getString(R.string.select_pincode);
					Pincode pin = (Pincode) listPincode.get(i);
					items[i] = pin.getPin();
					break;

				case 2:
					title = getString(R.string.select_area);
					if (setting.getAreaSetupType() == 0) { //0- stand alone
						CustomZone zone = (CustomZone) listPincode.get(i);
						items[i] = zone.getName();
					} else { //1:City Based
						Zone zone = (Zone) listPincode.get(i);
						items[i] = zone.getName();
					}
					break;

				case 3:
					title = getString(R.string.select_city);
					City city = (City) listPincode.get(i);
					items[i] = city.getName();
					break;

				case 4:
					title = getString(R.string.select_district);
					City districtCity = (City) listPincode.get(i);
					items[i] = districtCity.getName();
					break;

				case 5:
					title = getString(R.string.select_state);
					State state = (State) listPincode.get(i);
					items[i] = state.getName();
					break;
			}
		}

		// Creating and Building the Dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		// The dialog writes each tick straight into selectedPin, so this listener has nothing to
		// do. Cancel does not roll ticks back: they reappear on the next open but reach
		// selectedPincode only after OK.
		builder.setMultiChoiceItems(items, selectedPin, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			}
		}).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Rebuilds selectedPincode from scratch on every OK, in list order. It also
				// collects a newline-separated summary and, for areas, an HTML pincode breakdown.
				String areaDetails = "", area = "";
				selectedPincode.clear();
				for (int i = 0; i < listPincode.size(); i++) {
					if (selectedPin[i]) {
						switch (setting.getAreaTypeID()) {
							case 1:
								Pincode pincode = (Pincode) listPincode.get(i);
								selectedPincode.add(pincode);
								areaDetails = areaDetails + pincode.getPin() + "\n";
								break;

							case 2:
								if (setting.getAreaSetupType() == 0) { //0- stand alone

									CustomZone zone = (CustomZone) listPincode.get(i);
									selectedPincode.add(zone);
									areaDetails = areaDetails + zone.getName() + "\n";

									// Each zone adds a bold "name:" heading followed by its
									// pincodes. Every heading gets a preceding line break except
									// one at list index 0. Example: A with P1, P2 at index 0 and B
									// with P3 at index 1 render as heading A, the line P1, P2, an
									// empty line, heading B, then the line P3.
									if (i == 0)
										area = area + "<b>" + zone.getName() + ": </b><br>";
									else
										area = area + "<br><b>" + zone.getName() + ": </b><br>";

									// Pincodes are joined by a comma and space; the last one ends
									// the line instead.
									if (zone != null && zone.getPincodeList() != null)
										for (int k = 0; k < zone.getPincodeList().size(); k++) {
											if (k == (zone.getPincodeList().size() - 1)) {
												area = area + zone.getPincodeList().get(k).getPincode() + "<br>";
											} else {
												area = area + zone.getPincodeList().get(k).getPincode() + ", ";
											}
										}
								} else { //1:City Based
									Zone zone = (Zone) listPincode.get(i);
									selectedPincode.add(zone);
									areaDetails = areaDetails + zone.getName() + "\n";

									if (i == 0)
										area = area + "<b>" + zone.getName() + ": </b><br>";
									else
										area = area + "<br><b>" + zone.getName() + ": </b><br>";

									// City-based zones hold ZonePincode entries rather than
									// PincodeList ones, but build the same text.
									if (zone != null && zone.getZonePincode() != null)
										for (int k = 0; k < zone.getZonePincode().size(); k++) {
											if (k == (zone.getZonePincode().size() - 1)) {
												area = area + zone.getZonePincode().get(k).getPincode() + "<br>";
											} else {
												area = area + zone.getZonePincode().get(k).getPincode() + ", ";
											}
										}
								}
								break;

							case 3:
								City city = (City) listPincode.get(i);
								selectedPincode.add(city);
								areaDetails = areaDetails + city.getName() + "\n";
								break;

							case 4:
								City district = (City) listPincode.get(i);
								selectedPincode.add(district);
								areaDetails = areaDetails + district.getName() + "\n";
								break;

							case 5:
								State state = (State) listPincode.get(i);
								selectedPincode.add(state);
								areaDetails = areaDetails + state.getName() + "\n";
								break;

						}
					}
				}
				// trim removes the final newline. An empty selection leaves the summary blank, and
				// btnSaveClick will then refuse to save.
				if (areaDetails != null && areaDetails.length() > 0)
					areaDetails = areaDetails.trim();
				tvTitle.setText(Html.fromHtml("<b>" + getString(R.string.selected_area) + "</b>"));
				tvSelectedPincode.setText(areaDetails);

				// Only area types fill the breakdown view, which getAreaList made visible for
				// them.
				if (setting.getAreaTypeID() == 2) {
					tvAreaDetail.setText(Html.fromHtml(area.trim()));
				}

			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		}).show();
	}
}
