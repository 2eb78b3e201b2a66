package bigbang.mobapp.supersales;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerProfile;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.TempCustomerDIO;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;

import butterknife.BindView;
import java.util.ArrayList;

/**
 * Visit detail screen: each options-menu item opens a related screen for the visit in visitData or
 * applies a rule that blocks the action with a toast. Items that need the server check
 * connectivity first and do nothing else when offline.
 */
public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    @BindView(R.id.txt_customer)
    TextView txtCustomer;

    private PlannedVisitData visitData;
    private boolean isHistory;
    private ArrayList<UpdateUserData> userList;

    boolean isUserLoaded = false;

    VisitCollection visitCollection = null;
    VisitCounterShare visitCounterShare = null;
    int isCustomerDistributor = 0;
    private int id = 0;
    private PlannedVisitData intentVisitData = null;
    private CustomerProfile customerProfile = null;

    private Dialog userDialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_add_tertiary:
                Intent intentAddReportingDetail = new Intent(VisitThreadOldActivity.this, AddTertiaryActivity.class);
                intentAddReportingDetail.putExtra("visit_detail", visitData);
                startActivity(intentAddReportingDetail);
                return true;

            case R.id.action_edit_visit:
                if (visitData.getVisitTypeID() == 1) {
                    Intent intent = new Intent(VisitThreadOldActivity.this, AddPlannedVisitActivity.class);
                    intent.putExtra("Edit", "yes");
                    intent.putExtra("visit_detail", visitData);
                    startActivityForResult(intent, 1);
                } else if (visitData.getVisitTypeID() == 2) {
                    Intent intent = new Intent(VisitThreadOldActivity.this, AddUnplannedVisitActivity.class);
                    intent.putExtra("Edit", "yes");
                    intent.putExtra("visit_detail", visitData);
                    startActivityForResult(intent, 1);
                }
                return true;

            case R.id.action_assign:
                // With custom tagging mode 3, a planned visit (type 1) can only be reassigned
                // among users tagged to its customer. Every other case offers the loaded
                // lower-level users instead.
                if (intentVisitData != null && intentVisitData.getVisitTypeID() == 1 && setting.getCustomTagging() == 3) {
                    if (db.isCustomerMapped(intentVisitData.getCustomerID())) {
                        ArrayList<CustomerTaggedToData> lstTaggedToData = db.getTaggedToUsersFromCustomerID(intentVisitData.getCustomerID());
                        if (lstTaggedToData != null && !lstTaggedToData.isEmpty()) {
                            ArrayList<UpdateUserData> lstUsers = getFinalListForTaggedToUsers(lstTaggedToData);
                            if (lstUsers != null && !lstUsers.isEmpty()) {
                                // The dialog is kept in userDialog so the same instance can be
                                // reached after it is shown.
                                userDialog = onCreateDialogSingleChoice(lstUsers);
                                userDialog.show();
                            }
                        }
                    } else {
                        toast(getString(R.string.customer_not_mapped_cannt_reassign_this_visit));
                    }
                } else {
                    // The first tap only starts getLowerUsers(), so the dialog appears on a later
                    // tap once isUserLoaded is true. If loading left userList null, the tap does
                    // nothing.
                    if (isUserLoaded) {
                        if (userList != null) {
                            userDialog = onCreateDialogSingleChoice(userList);
                            userDialog.show();
                        }
                    } else {
                        getLowerUsers();
                    }
                }
                return true;

            case R.id.action_create_so:
                // Status IDs 1 and 4 are both treated as pending here, and a pending customer
                // cannot get a sales order.
                CustomerVendorResult customer = db.getCustomer(visitData.getCustomerID());
                if (customer.getStatusID() == 1 || customer.getStatusID() == 4)
                    toast(getString(R.string.customer_is_pending_so_cannt_create_sales_order));
                else {
                    Intent intent1 = new Intent(VisitThreadOldActivity.this, AddEditSalesOrderActivity.class);
                    intent1.putExtra("className", "VisitThread");
                    intent1.putExtra("CustomerID", visitData.getCustomerID());
                    // The visit ID comes from intentVisitData, not visitData, so this item needs
                    // intentVisitData to be set.
                    intent1.putExtra("VisitID", intentVisitData.getID());
                    startActivity(intent1);
                }
                return true;
            case R.id.action_create_customer:

                // Roles above 6 cannot add a customer while customer approval is switched on
                // (value 1). Every other role, or approval off, goes straight to customer setup.
                if (session.getRoleID() > 6 && session.getCustomerApproval() == 1) {
                    toast(getString(R.string.you_are_not_permitted_add_customer));
                } else {
                    Intent intent3 = new Intent(VisitThreadOldActivity.this, CompanySetupActivity.class);
                    // Type "U" with className "VisitThread" opens customer setup on behalf of this
                    // visit. The visit detail goes along so the new customer can be linked to it.
                    intent3.putExtra("Type", "U");
                    intent3.putExtra("className", "VisitThread");
                    intent3.putExtra("visit_detail", visitData);
                    startActivity(intent3);
                }
                return true;
            case R.id.action_edit_customer:
                //check customer map or not tag mendatory
                if (setting.getCustomTagging() == 3 && !db.isCustomerMapped(visitData.getCustomerID())) {
                    toast(getString(R.string.customer_not_mapped_so_cannt_edit));
                    return true;
                }

                CustomerVendorResult cust = db.getCustomer(visitData.getCustomerID());
                // The same pending statuses (1 and 4) block editing. An inactive customer gets the
                // same pending message.
                if (cust.getStatusID() == 1 || cust.getStatusID() == 4)
                    toast(getString(R.string.customer_is_pending_so_cannt_edit_it));
                else {
                    if (cust.getIsActive()) {
                        Intent intent4 = new Intent(VisitThreadOldActivity.this, CompanySetupActivity.class);
                        intent4.putExtra("Type", "U");
                        intent4.putExtra("className", "VisitThread");
                        intent4.putExtra("Detail", cust);
                        startActivity(intent4);
                    } else
                        toast(getString(R.string.customer_is_pending_so_cannt_edit_it));
                }
                return true;

            case R.id.action_update_order_status:
                if (cd.isConnectingToInternet()) {
                    Intent intentUpdateSalesOrderActivity = new Intent(VisitThreadOldActivity.this, CustomerOrderListActivity.class);
                    intentUpdateSalesOrderActivity.putExtra("CustomerID", visitData.getCustomerID());
                    startActivity(intentUpdateSalesOrderActivity);
                } else {
                    toast(getResources().getString(R.string.no_internet));
                }
                return true;
            case R.id.action_update_stock:
                Intent intentUpdateStockActivity = new Intent(VisitThreadOldActivity.this, ViewStockActivity.class);
                intentUpdateStockActivity.putExtra("visit_detail", visitData);
                startActivity(intentUpdateStockActivity);
                return true;
            // This item is consumed without any action, so it never reaches the superclass
            // handler.
            case R.id.action_view_stock:
                return true;
            case R.id.action_store_check:
                if (cd.isConnectingToInternet()) {
                    Intent intentViewStoreCheckActivity = new Intent(VisitThreadOldActivity.this, StoreCheckActivity.class);
                    intentViewStoreCheckActivity.putExtra("CustomerID", visitData.getCustomerID());
                    intentViewStoreCheckActivity.putExtra("VisitID", visitData.getID());
                    startActivity(intentViewStoreCheckActivity);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
            case R.id.action_view_picture:
                Intent intentViewPicturesActivity = new Intent(VisitThreadOldActivity.this, ViewPicturesActivity.class);
                intentViewPicturesActivity.putExtra("visit_detail", visitData);
                startActivity(intentViewPicturesActivity);
                return true;
            case R.id.action_view_tertiary:
                Intent intentViewReportingDetailActivity = new Intent(VisitThreadOldActivity.this, ViewTertiaryActivity.class);
                intentViewReportingDetailActivity.putExtra("visit_detail", visitData);
                startActivity(intentViewReportingDetailActivity);
                return true;
            case R.id.action_view_promotion:
                if (cd.isConnectingToInternet()) {
                    Intent intentViewPromotionalActivity = new Intent(VisitThreadOldActivity.this, PromotionListActivity.class);
                    intentViewPromotionalActivity.putExtra("CustomerID", visitData.getCustomerID());
                    intentViewPromotionalActivity.putExtra("VisitID", visitData.getID());
                    startActivity(intentViewPromotionalActivity);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
            case R.id.action_feedback:
                Intent intent5 = new Intent(VisitThreadOldActivity.this, FeedbackActivity.class);
                intent5.putExtra("visit_detail", visitData);
                intent5.putExtra("name", txtCustomer.getText().toString());
                startActivity(intent5);
                return true;
            case R.id.action_view_feedback:
                Intent intentViewFeed = new Intent(VisitThreadOldActivity.this, ViewFeedbackActivity.class);
                intentViewFeed.putExtra("visit_detail", visitData);
                startActivity(intentViewFeed);
                return true;
            case R.id.action_view_customer_history:
                if (cd.isConnectingToInternet()) {
                    //check customer map or not tag mendatory
                    if (setting.getCustomTagging() == 3 && !db.isCustomerMapped(visitData.getCustomerID())) {
                        toast(getString(R.string.customer_not_mapped_so_cannt_view_customer_history));
                        return true;
                    }

                    Intent goCustomerHistoryActivity = new Intent(VisitThreadOldActivity.this, CustomerHistoryActivity.class);
                    goCustomerHistoryActivity.putExtra("CustomerID", visitData.getCustomerID());
                    startActivity(goCustomerHistoryActivity);
                } else {
                    toast("Please check your network connectivity.");
                }
                return true;
            case R.id.action_map:
                // A planned visit (type 1) takes its coordinates from the stored address record.
                // An unplanned visit (type 2) takes them from its temporary customer and sends no
                // CustomerID or AddressMasterID. Any other type does nothing.
                if (intentVisitData.getVisitTypeID() == 1) {
                    // Under tagging mode 3, the map opens only for a mapped customer. Otherwise
                    // the address is shown with no mapping check.
                    if (setting.getCustomTagging() == 3) {
                        if (db.isCustomerMapped(intentVisitData.getCustomerID())) {
                            // The address is read using intentVisitData's AddressMasterID, while
                            // the extra below sends visitData's. The two must refer to the same
                            // visit.
                            AddressData data = db.getAddress(intentVisitData.getAddressMasterID());
                            Intent intent6 = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                            intent6.putExtra("lat", data.getLattitude());
                            intent6.putExtra("lang", data.getLongitude());
                            intent6.putExtra("CustomerID", visitData.getCustomerID());
                            intent6.putExtra("AddressMasterID", visitData.getAddressMasterID());
                            startActivity(intent6);

                        } else {
                            toast(getString(R.string.customer_not_mapped_cannt_get_location));
                        }
                    } else {
                        AddressData data = db.getAddress(intentVisitData.getAddressMasterID());
                        Intent intent6 = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                        intent6.putExtra("lat", data.getLattitude());
                        intent6.putExtra("lang", data.getLongitude());
                        intent6.putExtra("CustomerID", visitData.getCustomerID());
                        intent6.putExtra("AddressMasterID", visitData.getAddressMasterID());
                        startActivity(intent6);
                    }
                } else if (intentVisitData.getVisitTypeID() == 2) {
                    Intent intent6 = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                    intent6.putExtra("lat", intentVisitData.getTempCustomerObj().getLattitude());
                    intent6.putExtra("lang", intentVisitData.getTempCustomerObj().getLongitude());
                    startActivity(intent6);
                }
                return true;
            case R.id.action_update_status:

                // The mapping check applies only to planned visits that are not being viewed from
                // history, and only under tagging mode 3.
                if (intentVisitData.getVisitTypeID() == 1 && !isHistory && setting.getCustomTagging() == 3) {
                    if (!db.isCustomerMapped(intentVisitData.getCustomerID())) {
                        toast(getString(R.string.customer_not_mapped_cannt_update_visit_report));
                        return true;
                    }
                }
                // Visits with SeriesPostfix 0 check the local status first. Status 2 means closed,
                // and a closed visit cannot be updated. Other series open the status screen for a
                // result without that check.
                if (visitData.getSeriesPostfix() == 0) {
                    // The status is read from the local database by LocalID, so it reflects
                    // unsynced changes.
                    int status = db.getVisitStatusID(visitData.getLocalID());
                    if (status == 2) {
                        toast(getString(R.string.this_visit_is_closed));
                        return true;
                    } else {
                        Intent intent2 = new Intent(VisitThreadOldActivity.this, VisitStatusActivity.class);
                        intent2.putExtra("visit_detail", visitData);
                        startActivity(intent2);
                    }
                } else {
                    Intent visitStatusPostponeIntent = new Intent(VisitThreadOldActivity.this, VisitStatusActivity.class);
                    visitStatusPostponeIntent.putExtra("visit_detail", visitData);
                    // Started for a result with request code 1, the same code the edit-visit items
                    // use.
                    startActivityForResult(visitStatusPostponeIntent, 1);
                }
                return true;
            case R.id.action_close:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VisitThreadOldActivity.this);
                alertDialogBuilder.setTitle(getString(R.string.app_name));
                alertDialogBuilder.setMessage(getString(R.string.are_you_sure_want_to_close_this_visit));
                // The visit closes only after the user confirms. "No" just dismisses the dialog.
                alertDialogBuilder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                closeVisit();

                            }
                        });
                alertDialogBuilder.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                alertDialogBuilder.show();

                return true;
            case R.id.action_home:
                // The home destination depends on role: 9 goes to report, 5 to 7 go to dashboard,
                // and 8 goes to the sales plan. Any other role stays here, though the item is
                // still consumed.
                if (session.getRoleID() == 9)
                    startActivity("goto", "report", HomeActivity.class);
                else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                    startActivity("goto", "dashboard", HomeActivity.class);
                else if (session.getRoleID() == 8)
                    startActivity("goto", "salesplan", HomeActivity.class);
                return true;
            case R.id.action_check_in_history:
                Intent intent = new Intent(VisitThreadOldActivity.this, CheckInHistoryActivity.class);
                intent.putExtra("VisitID", visitData.getID());
                startActivity(intent);
                return true;

            case R.id.action_add_picture:
                Intent intent7 = new Intent(VisitThreadOldActivity.this, AddPictureActivity.class);
                intent7.putExtra("visit_detail", visitData);
                startActivity(intent7);
                return true;

            case R.id.action_visit_collection:
                if (cd.isConnectingToInternet()) {
                    Intent intentvisitcollection = new Intent(VisitThreadOldActivity.this, AddCollectionActivity.class);
                    intentvisitcollection.putExtra("CustomerID", visitData.getCustomerID());
                    intentvisitcollection.putExtra("visitData", visitData);
                    // An existing collection is passed only when it has a positive ID, so the
                    // collection screen edits it. Otherwise the screen starts a new one.
                    if (visitCollection != null && visitCollection.getID() > 0)
                        intentvisitcollection.putExtra("key", visitCollection);
                    startActivity(intentvisitcollection);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;

            case R.id.action_visit_countershare:
                if (cd.isConnectingToInternet()) {
                    Intent intentvisitcountershare = new Intent(VisitThreadOldActivity.this, AddCounterShareActivity.class);
                    intentvisitcountershare.putExtra("CustomerID", visitData.getCustomerID());
                    intentvisitcountershare.putExtra("VisitID", visitData.getID());
                    // customer_type_id carries isCustomerDistributor, which defaults to 0.
                    intentvisitcountershare.putExtra("customer_type_id", isCustomerDistributor);
                    // As with collections, only a counter share with a positive ID is passed for
                    // editing.
                    if (visitCounterShare != null && visitCounterShare.getID() > 0)
                        intentvisitcountershare.putExtra("key", visitCounterShare);
                    startActivity(intentvisitcountershare);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;

            case R.id.action_visit_productdrive:
                if (cd.isConnectingToInternet()) {
                    Intent intentVisitProductdrive = new Intent(VisitThreadOldActivity.this, ProductDriveListActivity.class);
                    intentVisitProductdrive.putExtra("CustomerID", visitData.getCustomerID());
                    startActivity(intentVisitProductdrive);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
            case R.id.action_visit_customer_profile:
                if (cd.isConnectingToInternet()) {
                    Intent intentVisitCustomerprofile = new Intent(VisitThreadOldActivity.this, AddCustomerProfileActivity.class);
                    intentVisitCustomerprofile.putExtra("VisitID", visitData.getID());
                    intentVisitCustomerprofile.putExtra("tempCustomerID", visitData.getTempCustomerID());

                    // The temporary customer object is changed in place and then sent as the
                    // "tempCustomer" extra. The tempCustomerID field is set from the visit's own
                    // tempCustomerID. Each remaining setter writes back a value read from this
                    // same object.
                    TempCustomerDIO tempCustomerObj = visitData.getTempCustomerObj();
                    tempCustomerObj.setTempCustomerID(visitData.getTempCustomerID());
                    tempCustomerObj.setCustomerName(visitData.getTempCustomerObj().getCustomerName());
                    tempCustomerObj.setMobileNo(visitData.getTempCustomerObj().getMobileNo());
                    tempCustomerObj.setAddressLine1(visitData.getTempCustomerObj().getAddressLine1());
                    tempCustomerObj.setAddressLine2(visitData.getTempCustomerObj().getAddressLine2());
                    tempCustomerObj.setCity(visitData.getTempCustomerObj().getCity());
                    tempCustomerObj.setState(visitData.getTempCustomerObj().getState());
                    tempCustomerObj.setPincode(visitData.getTempCustomerObj().getPincode());
                    tempCustomerObj.setCountry(visitData.getTempCustomerObj().getCountry());
                    tempCustomerObj.setLattitude(visitData.getTempCustomerObj().getLattitude());
                    tempCustomerObj.setLongitude(visitData.getTempCustomerObj().getLongitude());
                    tempCustomerObj.setCompanyTypeID(visitData.getTempCustomerObj().getCompanyTypeID());
                    tempCustomerObj.setContactFirstName(visitData.getTempCustomerObj().getContactFirstName());
                    tempCustomerObj.setContactLastName(visitData.getTempCustomerObj().getContactLastName());
                    tempCustomerObj.setContactNo(visitData.getTempCustomerObj().getContactNo());

                    intentVisitCustomerprofile.putExtra("tempCustomer", tempCustomerObj);
                    // customerProfile may still be null here. In that case the extra is sent with
                    // a null value.
                    intentVisitCustomerprofile.putExtra("customerProfile", customerProfile);
                    startActivity(intentVisitCustomerprofile);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
            case R.id.action_visit_shelfspace:
                if (cd.isConnectingToInternet()) {
                    // The application context is passed to newIntent instead of this activity.
                    startActivity(ShelfSpaceListActivity.newIntent(getApplicationContext(), visitData.getID()));
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
            case R.id.action_view_company_stock:
                if (cd.isConnectingToInternet()) {
                    Intent intentViewCompanyStock = new Intent(VisitThreadOldActivity.this, ViewCompanyStockActivity.class);
                    startActivity(intentViewCompanyStock);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the users who can take a reassigned visit: everyone tagged to the customer, plus the
     * current user. Returns null when the database resolves no users.
     */
    private ArrayList<UpdateUserData> getFinalListForTaggedToUsers(ArrayList<CustomerTaggedToData> lstTaggedToData) {
        boolean isExistsInList = false;
        ArrayList<UpdateUserData> lstMappedUsers;
        if (lstTaggedToData != null && !lstTaggedToData.isEmpty()) {
            for (int j = 0; j < lstTaggedToData.size(); j++) {
                // IDs are compared with intValue() because comparing boxed Integers with == would
                // test object identity, not value.
                if (lstTaggedToData.get(j).getTaggedUserID().intValue() == session.getUserID().intValue()) {
                    isExistsInList = true;
                    break;
                }
            }
        }
        // the current user is always offered as an assignee
        if (!isExistsInList) {
            CustomerTaggedToData ctd = new CustomerTaggedToData();
            ctd.setTaggedUserID(session.getUserID());
            ctd.setTaggedUserRole(session.getRoleID());
            // The current user is appended to the caller's list, so the list passed in is changed.
            // The new entry carries only the user ID and role.
            lstTaggedToData.add(ctd);
        }
        if (lstTaggedToData != null && !lstTaggedToData.isEmpty()) {
            // The true flag is passed through to getUserFromAssignee unchanged.
            lstMappedUsers = db.getUserFromAssignee(lstTaggedToData, true);
            if (lstMappedUsers != null && !lstMappedUsers.isEmpty()) {
                return lstMappedUsers;
            }
        }
        return null;
    }

}
