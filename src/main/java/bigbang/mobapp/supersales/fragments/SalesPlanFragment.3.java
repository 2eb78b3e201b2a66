/*
 * Shows one user's daily sales plan for a chosen date in a RecyclerView and sends taps on its
 * rows, its floating action buttons and its options menu to other screens. getSalesPlan checks
 * login and connectivity, getDailySalesPlanData posts the filter JSON through Retrofit, and a
 * successful reply goes to loadDataIntoAdapter, which builds a fresh adapter whose click callbacks
 * read from the same list. The user whose plan is shown is held in userID and can be switched
 * through the dialog from onCreateDialogSingleChoice, which then refetches for the date in etDate.
 * Most floating buttons change their target when the advance setting getVisitMenuOnHomeScreen is
 * 1.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import bigbang.mobapp.supersales.AddActivityActivity;
import bigbang.mobapp.supersales.AddDirectVisitActivity;
import bigbang.mobapp.supersales.AddEditLeadActivity;
import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.AddJointCallingVisitActivity;
import bigbang.mobapp.supersales.AddMeetingActivity;
import bigbang.mobapp.supersales.AddPlannedVisitActivity;
import bigbang.mobapp.supersales.AddUnplannedVisitActivity;
import bigbang.mobapp.supersales.ApplyManualVisitActivity;
import bigbang.mobapp.supersales.AssignBeatPlanActivity;
import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.ColdCallFollowupDetailActivity;
import bigbang.mobapp.supersales.ColdCallingActivity;
import bigbang.mobapp.supersales.NotificationsActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.SyncDataActivity;
import bigbang.mobapp.supersales.ViewBeatPlanDetailActivity;
import bigbang.mobapp.supersales.adapter.SalesPlanELVAdapter;
import bigbang.mobapp.supersales.interfaces.SalesPlanClickListener;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.DailySalesPlanResult;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Views filled by ButterKnife binding; the plan rows are shown in this RecyclerView.
     */
    @BindView(R.id.salesplanELV)
    RecyclerView recyclerView;
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Id of the user whose plan is requested, sent as CreatedBy in every filter object. It is
     * separate from the logged-in id, which goes to the request as its own argument, and only the
     * user-selection dialog changes it.
     */
    private int userID;
    /**
     * Holds the last plan reply; after a successful load it is replaced by a new result that
     * carries only the data list.
     */
    DailySalesPlanResult dailySalesPlanResult;
    private View rootView;
    /**
     * Set true on refresh for role 7 only; nothing in this class clears it.
     */
    private boolean isRefresh = false;
    private SalesPlanELVAdapter mSalesAdapter;
    /**
     * Menu configuration read by addVisit at fixed indexes 28 to 34, so once it is non-empty it
     * must hold at least 35 entries.
     */
    private ArrayList<MenuList> menuList=new ArrayList<>();
    /**
     * Row index of the last check-in tap, stored before checkInClick runs.
     */
    int positionn = 0;

    /**
     * Builds, without showing, a single-choice dialog that lists each user's first and last name
     * in list order. The row whose id matches the current userID is preselected, and the first row
     * is used when none matches.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        //Source data in the form of string array
        CharSequence[] users = new CharSequence[array.size()];
        for (int i = 0; i < array.size(); i++) {
            users[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        // Preselect the currently chosen user
        int value = 0;
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (userID == array.get(i).getUserID()) {
                    value = i;
                    break;
                }
            }
        }
        builder.setTitle(getString(R.string.select_user))
                // Specify the list array, the item to be selected by default,
                // and the listener through which to receive call backs when items are selected
                .setSingleChoiceItems(users, value, new DialogInterface.OnClickListener() {

                    // Taps only move the check mark; the choice is read when OK is pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                // Set the action buttons
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Reads the checked row from the dialog's own list, so the index lines up
                        // with array.
                        ListView mylist = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
                        int checkedItemPosition = mylist.getCheckedItemPosition();
                        // Picking the current user again only shows a toast, so no refetch is
                        // made.
                        if (userID == array.get(checkedItemPosition).getUserID()) {
                            toast(getString(R.string.already_selected_user));
                        } else {
                            userID = array.get(checkedItemPosition).getUserID();
                            // The name is trimmed, so an empty last name leaves no trailing space
                            // in the label.
                            tvUserName.setText((array.get(checkedItemPosition).getFirstName() + " " + array.get(checkedItemPosition).getLastName()).trim());
                            // Refetches the plan for the new user and the date currently in the
                            // date field.
                            getSalesPlan(etDate.getText().toString());
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel leaves userID and the list untouched.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }


    /**
     * Entry point for loading the plan. A session user id of 0 logs out, no connection shows a
     * toast, and only otherwise does the network request run.
     */
    private void getSalesPlan(String date) {

        if (session.getUserID() == 0) { // user not logged in
            logoutUser();
        } else {
            if (cd.isConnectingToInternet()) {
                getDailySalesPlanData(date);
            } else {
                toast("Please check your network connectivity.");
            }
        }
    }


    /**
     * Sends the plan request for the given date and fills the list from the reply. The progress
     * bar is shown first and hidden on every exit: a reply, a failure or a JSON error.
     */
    private void getDailySalesPlanData(String date) {

        try {
            progressBar.setVisibility(View.VISIBLE);
            // The date field text is reformatted and turned into an end date string through
            // UIUtils; the same value goes into both the main filter and dateObj.
            String endDate = UIUtils.localToUTCWithGMTEndDate(getActivity(), UIUtils.changeDateFormat(date));

            JSONObject jsonObject = new JSONObject();
            // CreatedBy is put under both capitalisations, and it carries the selected userID
            // rather than the logged-in id.
            jsonObject.put("CreatedBy", userID);
            jsonObject.put("createdBy", userID);
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("EndDate", endDate);

            JSONObject dateObj = new JSONObject();
            dateObj.put("EndDate", endDate);

            JSONObject permissionObj = new JSONObject();
            permissionObj.put("CreatedBy", userID);
            permissionObj.put("CompanyID",session.getCompanyID());
            // VisitTypeID 0 is sent only in the first permission object; permissionObj1 carries
            // just the user and company.
            permissionObj.put("VisitTypeID",0);

            JSONObject permissionObj1 = new JSONObject();
            permissionObj1.put("CreatedBy", userID);
            permissionObj1.put("CompanyID",session.getCompanyID());

            Log.e("data", jsonObject.toString());
            Log.e("timeObj", dateObj.toString());

            // Argument order is: main filter, date object, logged-in user id, the first permission
            // object, permissionObj1 three times, the literal "true", and the session token.
            Call<DailySalesPlanResult> call =
                    RetrofitClient.getSalesPro(getActivity())
                    .getDailySalesPlan(jsonObject.toString(),dateObj.toString(),session.getUserID(),permissionObj.toString(),
                            permissionObj1.toString(),permissionObj1.toString(),permissionObj1.toString(),"true",session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<DailySalesPlanResult>() {
                @Override
                public void onResponse(Call<DailySalesPlanResult> call, Response<DailySalesPlanResult> response) {
                    progressBar.setVisibility(View.GONE);
                    try{
                        dailySalesPlanResult = response.body();
                        if (dailySalesPlanResult != null) {
                            // Only a Success status loads rows. Invalid Token logs the session
                            // out, and any other status leaves the current list on screen.
                            if (dailySalesPlanResult.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<DailySalesPlanData> listData = dailySalesPlanResult.getData();
                                loadDataIntoAdapter(listData);
                            } else if (dailySalesPlanResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    }catch (NullPointerException npe) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("LeadFollowUp", "exp ==> " + npe);
                    }

                }

                @Override
                public void onFailure(Call<DailySalesPlanResult> call, Throwable t) {
                    Log.e("LeadFollowupFragment", ">>" + t);
                    progressBar.setVisibility(View.GONE);
                    // getString needs the fragment to be attached, so the toast is skipped once
                    // the fragment has left its activity.
                    if (getActivity() != null) {
                        longToast(getString(R.string.connection_timeout));
                    }
                }
            });

        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * A null list is ignored and the old adapter stays; otherwise a new adapter replaces the old
     * one on each load. Every callback indexes into listData, the same list the adapter shows, so
     * a position maps straight to its row.
     */
    private void loadDataIntoAdapter(final ArrayList<DailySalesPlanData> listData) {
        if (listData != null) {
            dailySalesPlanResult = new DailySalesPlanResult();
            dailySalesPlanResult.setData(listData);
            mSalesAdapter = new SalesPlanELVAdapter(listData, new SalesPlanClickListener() {
                @Override
                public void onVisitClick(int position) {
                    detailClick(listData.get(position));
                }

                @Override
                public void onCheckinClick(int position) {
                    positionn = position;
                    checkInClick(listData.get(position));
                }

                @Override
                public void onReportsClick(int position) {
                    reportClick(listData.get(position));
                }

                @Override
                public void onColCallClick(int position) {
                    // Rows flagged offline only get the sync message. Other rows have their cold
                    // call read from the local database by the row's module primary ID, and it is
                    // passed on as FollowupDetail.
                    if (listData.get(position).isOffline()) {
                        toast(getActivity().getResources().getString(R.string.sync_msg));
                    } else {
                        ColdCall objColdCall = db.getColdCall(listData.get(position).getModulePrimaryID());
                        Intent intent = new Intent(getActivity(), ColdCallFollowupDetailActivity.class);
                        intent.putExtra("FollowupDetail", objColdCall);
                        startActivity(intent);
                    }
                }

                @Override
                public void onViewBeatPlnClick(int position) {

                    // A beat plan ID of "0" means the row has no beat plan, so the tap does
                    // nothing. Otherwise the detail screen also gets the date field text and the
                    // plan name.
                    if (!listData.get(position).getBeatPlanID().toString().equalsIgnoreCase("0")) {
                        Intent intent = new Intent(getActivity(), ViewBeatPlanDetailActivity.class);
                        intent.putExtra("BeatPlanID", listData.get(position).getBeatPlanID().toString());
                        intent.putExtra("BeatPlanDate", etDate.getText().toString());
                        intent.putExtra("BeatPlanName", listData.get(position).getBeatPlanName().toString());
                        startActivity(intent);
                    }
                }

                @Override
                public void getCustomerClick(int position) {
                    // Reloads through getSalesPlanFromDB for the date in the field; the position
                    // is not used.
                    getSalesPlanFromDB(etDate.getText().toString());
                }

                @Override
                public void onOrderClick(int position) {
                    CustomerVendorResult objSelectedCust = db.getCustomer(listData.get(position).getCustomerID());
                    // Customers with status 1 or 4 are blocked with the pending-customer toast.
                    // Others open the order screen tagged VisitThread, with the row's customer ID
                    // and its module primary ID as VisitID.
                    if (objSelectedCust.getStatusID() != 1 && objSelectedCust.getStatusID() != 4) {
                        Intent intent = new Intent(getActivity(), AddEditSalesOrderActivity.class);
                        intent.putExtra("className", "VisitThread");
                        intent.putExtra("CustomerID", listData.get(position).getCustomerID());
                        intent.putExtra("VisitID", listData.get(position).getModulePrimaryID());
                        startActivity(intent);
                    } else {
                        toast(getString(R.string.customer_is_pending_so_cannt_create_sales_order));
                    }
                }
            });
            recyclerView.setAdapter(mSalesAdapter);
        }
    }

    @Optional
    @OnClick(R.id.fab_visit)
    public void addVisit() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            Intent intent = new Intent(getActivity(), AddUnplannedVisitActivity.class);
            intent.putExtra("Edit", "no");
            intent.putExtra("visit_detail", "");
            startActivity(intent);
        } else {
            // For roles below 9 with the visit module set to 0, the button is hidden instead of
            // showing a picker.
            if (session.getRoleID() < 9 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
            } else {
                // Collect the visible visit types (menu entries 28 to 34) for the selection dialog
                ArrayList<SiteSelectionPojo> list = new ArrayList<>();
                if (menuList != null && menuList.size() > 0) {
                    // Each index from 28 to 34 must hold its expected menu value and be visible.
                    // Index 31 is skipped, and the joint visit entry also needs role 7. For
                    // example, if only entries 28 and 33 pass, the picker gets a planned entry and
                    // a beat plan entry, in index order.
                    for (int i = 28; i < 35; i++) {
                        if (i == 28) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit") && menuList.get(i).getIsVisible() == 1) {
                                list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                            }
                        } else if (i == 29) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit") && menuList.get(i).getIsVisible() == 1) {
                                list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                            }
                        } else if (i == 30) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn") && menuList.get(i).getIsVisible() == 1) {
                                list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                            }
                        } else if (i == 31) {
                        } else if (i == 32) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit") && menuList.get(i).getIsVisible() == 1) {
                                list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                            }
                        } else if (i == 33) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan") && menuList.get(i).getIsVisible() == 1) {
                                list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                            }
                        } else if (i == 34) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit") && menuList.get(i).getIsVisible() == 1 && session.getRoleID() == 7) {
                                list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                            }
                        }
                    }
                }
                // With no entries nothing is shown. Any picker already under the same tag is
                // removed in the same transaction, so only one appears. addToBackStack lets back
                // dismiss it, and show commits the transaction.
                if (list.size() > 0) {
                    VisitTypeSelectionFragment visitTypeSelectionFragment = new VisitTypeSelectionFragment(list, menuList);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
                    if (prev != null) {
                        transaction.remove(prev);
                    }
                    transaction.addToBackStack(null);
                    visitTypeSelectionFragment.show(transaction, "VisitTypeSelectionFragment");
                }
            }
        }
    }

    /**
     * Like the other floating buttons, it collapses the menu first and then picks its target from
     * getVisitMenuOnHomeScreen. A value of 1 opens beat plan assignment, and any other value opens
     * a new cold call with an empty ID.
     */
    @Optional
    @OnClick(R.id.fab_cold_call)
    public void addColdCall() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AssignBeatPlanActivity.class);
        } else {
            Intent intent = new Intent(getActivity(), ColdCallingActivity.class);
            intent.putExtra("cold_calling_edit", "no");
            intent.putExtra("ID", "");
            startActivity(intent);
        }
    }

    @Optional
    @OnClick(R.id.fab_attendance)
    public void attendance() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            Intent intent = new Intent(getActivity(), AddPlannedVisitActivity.class);
            intent.putExtra("Edit", "no");
            intent.putExtra("visit_detail", "");
            startActivity(intent);
        } else {
            startActivity(AttendanceActivity.class);
        }
    }

    @Optional
    @OnClick(R.id.fab_so)
    public void addSO() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AddMeetingActivity.class);
        } else {
            startActivity(new Intent(getActivity(), AddEditSalesOrderActivity.class));
        }
    }

    @Optional
    @OnClick(R.id.fab_proposal)
    public void addProposal() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(ApplyManualVisitActivity.class);
        } else {
            startActivity(new Intent(getActivity(), AddActivityActivity.class));
        }
    }

    @Optional
    @OnClick(R.id.fab_lead)
    public void addLead() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            Intent intent = new Intent(getActivity(), AddDirectVisitActivity.class);
            intent.putExtra("Edit", "no");
            intent.putExtra("visit_detail", "");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AddEditLeadActivity.class);
            intent.putExtra("lead_edit", "no");
            intent.putExtra("lead_detail", "");
            startActivity(intent);
        }
    }


    @Optional
    @OnClick(R.id.fab_Joint_call)
    public void addJointVisit() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AddJointCallingVisitActivity.class);
        }
    }

    @Optional
    @OnClick(R.id.fab_kpi)
    public void addKPIData() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
            checkKPI(true);
        } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
            checkTarget(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the options menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sales_plan_menu, menu);
        // Role 8 gets the menu without the home action.
        if (session.getRoleID() == 8) {
            menu.removeItem(R.id.action_home);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        fabMenu.collapseImmediately();
        // Every action collapses the floating menu first; ids not handled here fall through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_notification:
                fabMenu.collapseImmediately();
                startActivity(NotificationsActivity.class);
                return true;

            case R.id.action_sync:
                fabMenu.collapseImmediately();
                startActivity(SyncDataActivity.class);
                return true;

            case R.id.action_refresh:
                fabMenu.collapseImmediately();
                // Refresh sets isRefresh only for role 7, then fetches notifications and reloads
                // the plan for the date in the field.
                if (session.getRoleID() == 7) {
                    isRefresh = true;
                }
                getNotifications();
                fabMenu.collapseImmediately();
                getSalesPlan(etDate.getText().toString());
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
