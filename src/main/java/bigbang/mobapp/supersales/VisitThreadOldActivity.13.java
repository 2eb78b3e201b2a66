package bigbang.mobapp.supersales;

import android.content.Intent;
import android.view.View;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;

    @BindView(R.id.fab_visit_report)
    FloatingActionButton fab_visit_report;

    @BindView(R.id.fab_create_order)
    FloatingActionButton fab_create_order;

    @BindView(R.id.fab_feedback)
    FloatingActionButton fab_feedback;

    @BindView(R.id.fab_update_stock)
    FloatingActionButton fab_update_stock;

    @BindView(R.id.fab_counter_share)
    FloatingActionButton fab_counter_share;

    @BindView(R.id.fab_collection)
    FloatingActionButton fab_collection;

    @BindView(R.id.fab_add_picture)
    FloatingActionButton fab_add_picture;

    @BindView(R.id.fab_shelfspace)
    FloatingActionButton fab_shelfspace;

    @BindView(R.id.fab_product_drive)
    FloatingActionButton fab_product_drive;

    @BindView(R.id.fab_store_check)
    FloatingActionButton fab_store_check;

    private boolean isPlanned, isHistory;
    private PlannedVisitData visitData;

    VisitCollection visitCollection = null;
    VisitCounterShare visitCounterShare = null;
    int isCustomerDistributor = 0;

    private double latitude = 0.0, longitude = 0.0;
    private JSONObject object = new JSONObject();

    private PlannedVisitData intentVisitData = null;

    private static String CHECKOUT_VALIDATION_MESSAGE = "";

    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();


    private void insertOfflineCheckOut(JSONObject checkOUT) {
        try {
            // The caller's JSON becomes the activity's shared object, and the keys added below are
            // written into it. Both the queued payload and the Gson copy are built from this same
            // object.
            object = checkOUT;
            if (isPlanned) {

                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "API Failed or Connection Time OUT", UIUtils.getCurrentTime(), getApplicationContext());

                int radius = session.getRadius();
                // VisitDate is today's date in yyyy/MM/dd with the time forced to midnight. For
                // example, "2024/03/05" becomes "2024/03/05 00:00:00". All the check-in lookups
                // for today use this exact string.
                String dateCheckIn = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                dateCheckIn = dateCheckIn + " 00:00:00";
                //check user is checkIN or not
                if (db.isCheckedOUT(visitData.getLocalID(), dateCheckIn, session.getUserID()) != null || db.isCheckedOUTOfflineFromLocalID(visitData.getLocalID(), dateCheckIn, session.getUserID())) {

                    // isFromCheckIn chooses which table the check-in record is read from. The
                    // offline record takes precedence over the synced one.
                    boolean isFromCheckIn = db.isCheckedOUTOfflineFromLocalID(visitData.getLocalID(), dateCheckIn, session.getUserID());


                    // When the location is missing or not positive, or the address is not found,
                    // the method returns without a toast or a dismiss.
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                        AddressData addressData = db.getAddressFromLocalID(intentVisitData.getAddressLocalID());
                        if (addressData != null) {
                            CheckInData checkInData1;
                            if (isFromCheckIn) {
                                checkInData1 = db.isCheckedOUTOfflineData(visitData.getLocalID(), dateCheckIn, session.getUserID());
                            } else {
                                checkInData1 = db.isCheckedOUT(visitData.getLocalID(), dateCheckIn, session.getUserID());
                            }
                            if (isAllowCheckOut(checkInData1.getCheckInTime())) {

                                double distance = CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude);

                                // CalculationByDistance's result is multiplied by 1000 before
                                // being compared with the radius, so the distance is taken to be
                                // in kilometres and the radius in metres. For example, 0.15
                                // becomes 150, which passes a radius of 200. Outside the radius
                                // the check-out is not refused; it goes to doManualCheckOutOffline
                                // instead.
                                if (distance * 1000 <= radius) {

                                    JSONObject masterObject = new JSONObject();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    // The "hh:mm:ss a" pattern gives a 12-hour time with an AM/PM
                                    // marker. Together with the dd-MM-yyyy date it forms the local
                                    // string that localToUTCwithSecond converts. Locale.US keeps
                                    // the marker as the English "AM"/"PM".
                                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                    try {

                                        Calendar calendar = Calendar.getInstance();
                                        String dateNow = dateFormat.format(calendar.getTime());
                                        String checkOUTTime = timeFormat.format(calendar.getTime());

                                        object.put("VisitDate", dateCheckIn);

                                        object.put("CheckOutTime", UIUtils.localToUTCwithSecond(dateNow + " " + checkOUTTime));
                                        object.put("ID", checkInData1.getID());
                                        int mindiff = UIUtils.getCheckInCheckOutDifference(checkInData1.getCheckInTime(), UIUtils.localToUTCwithSecond(dateNow + " " + checkOUTTime));

                                        // mindiff is computed from the stored check-in time and
                                        // the UTC form of the current local time. If it is below
                                        // the configured minimum, nothing is written and the
                                        // activity is dismissed.
                                        if (mindiff < setting.getVisitCheckInCheckoutDiff()) {
                                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                            dismiss();
                                            return;
                                        }
                                        masterObject.put("visitCheckOut", object.toString());

                                        CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                        checkInData.setLocalID(checkInData1.getLocalID());
                                        checkInData.setLocalVisitID(visitData.getLocalID());
                                        // The local check-in row is updated before the pending
                                        // upload is queued. The queued payload carries the same ID
                                        // and CheckOutTime, so the local row and the queued row
                                        // agree.
                                        db.updateCheckIN(checkInData, 0);
                                        // The key is "VCO" plus the local check-in ID, which gives
                                        // one pending check-out per check-in record. It is queued
                                        // under the "VISIT_CHECKIN_CHECKOUT" type to be posted
                                        // later. The alarm set below makes failed entries get
                                        // retried.
                                        db.insertInMasterForTimeout("", masterObject.toString(), "VCO" + checkInData1.getLocalID(), "POST", 126, checkInData1.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                        toast(getString(R.string.you_are_checkout_offline_once_internet));
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                        afterCheckIN(false);
                                        UIUtils.setAlarmForFailEntry(this);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }

                                } else {
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                    doManualCheckOutOffline(object, true);
                                }
                            } else {
                                toast(CHECKOUT_VALIDATION_MESSAGE);
                                dismiss();
                            }
                        }
                    }
                } else {
                    //user is checkin offline and now try to checkout offline
                    //check user is checkout offline or not
                    if (db.isCheckedOutOfflineModeFromLocalID(visitData.getLocalID(), dateCheckIn, session.getUserID())) {

                        boolean isFromCheckin = db.isCheckedOUTOfflineFromLocalID(visitData.getLocalID(), dateCheckIn, session.getUserID());


                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            AddressData addressData = db.getAddressFromLocalID(intentVisitData.getAddressLocalID());
                            if (addressData != null) {

                                CheckInData checkInData1;
                                if (isFromCheckin) {
                                    checkInData1 = db.isCheckedOUTOfflineData(visitData.getLocalID(), dateCheckIn, session.getUserID());
                                } else {
                                    checkInData1 = db.isCheckedOUT(visitData.getLocalID(), dateCheckIn, session.getUserID());
                                }

                                if (isAllowCheckOut(checkInData1.getCheckInTime())) {

                                    double distance = CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude);

                                    if (distance * 1000 <= radius) {

                                        JSONObject masterObject = new JSONObject();
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                        try {

                                            Calendar calendar = Calendar.getInstance();
                                            String dateNow = dateFormat.format(calendar.getTime());
                                            String checkOUTTime = timeFormat.format(calendar.getTime());

                                            object.put("VisitDate", dateCheckIn);

                                            object.put("CheckOutTime", UIUtils.localToUTCwithSecond(dateNow + " " + checkOUTTime));
                                            object.put("ID", checkInData1.getID());
                                            int mindiff = UIUtils.getCheckInCheckOutDifference(checkInData1.getCheckInTime(), UIUtils.localToUTCwithSecond(dateNow + " " + checkOUTTime));

                                            if (mindiff < setting.getVisitCheckInCheckoutDiff()) {
                                                toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                dismiss();
                                                return;
                                            }
                                            masterObject.put("visitCheckOut", object.toString());

                                            CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                            checkInData.setLocalID(checkInData1.getLocalID());
                                            checkInData.setLocalVisitID(visitData.getLocalID());
                                            db.updateCheckIN(checkInData,0);
                                            db.insertInMasterForTimeout("", masterObject.toString(), "VCO" + checkInData1.getLocalID(), "POST", 126, checkInData1.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                            toast(getString(R.string.you_are_checkout_offline_once_internet));
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                            afterCheckIN(false);
                                            UIUtils.setAlarmForFailEntry(this);
                                        } catch (JSONException e) {
                                            // Unlike the first branch, a JSONException here does
                                            // not dismiss.
                                            e.printStackTrace();

                                        }

                                    } else {
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                        doManualCheckOutOffline(object, true);
                                    }
                                } else {
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }
                        }

                    } else {
                        // This is reached when no check-in record of any kind exists for today.
                        toast("Please, Do CheckIN first");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * A visit report counts as present when at least one status row exists for the visit's local
     * ID. A null list counts as absent.
     */
    private boolean checkVisitReportPresent() {
        ArrayList<VisitStatusList> visitStatusList = new ArrayList<>();
        visitStatusList = db.getVisitStatus(intentVisitData.getLocalID());
        if (visitStatusList != null && visitStatusList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Planned visits read the picture flag fresh from the database by server ID. Other visits use
     * the flag held on visitData. Any non-zero value counts as present.
     */
    private boolean checkPicturePresent() {
        boolean isPicturePresent = false;

        if (isPlanned) {
            int count = db.getVisitDetail(intentVisitData.getID()).getIsPictureAvailable();
            if (count != 0) {
                isPicturePresent = true;
            }
        } else {
            if (visitData.getIsPictureAvailable() != 0) {

                isPicturePresent = true;
            }
        }

        return isPicturePresent;
    }

    /**
     * Only planned visits are checked. A record counts as present only when it exists and its ID
     * is positive.
     */
    private boolean checkCounterSharePresent() {
        boolean counterSharePresent = false;

        if (isPlanned) {
            VisitCounterShare model = db.getVisitCounterShareData(intentVisitData.getID());
            if (model != null) {
                if (model.getID() > 0) {
                    counterSharePresent = true;
                }
            }
        }

        return counterSharePresent;
    }

    private boolean checkCollectionPresent() {
        boolean collectionPresent = false;

        if (isPlanned) {
            VisitCollection model = db.getVisitCollectionData(intentVisitData.getID());
            if (model != null) {
                if (model.getID() > 0) {
                    collectionPresent = true;
                }
            }
        }

        return collectionPresent;
    }

    /**
     * Sales orders are looked up only for planned visits. Unplanned visits always report false.
     */
    private boolean checkSalesOrderPresent() {
        boolean salesOrderPresent = false;

        if (isPlanned) {
            salesOrderPresent = db.isSOExistForVisit(intentVisitData.getID());
        }

        return salesOrderPresent;
    }

    private boolean isAllowCheckOut(String checkInTime) {
        boolean res = true;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        String date_checkINForTwoCustomer = session.getCheckInTimeVisitLeadActivity();
        Date checkInForTwoCustomer = new Date();
        Date checkinTime = new Date();

        try {
            if (date_checkINForTwoCustomer != null && date_checkINForTwoCustomer.length() > 0) {
                checkInForTwoCustomer = dateFormat.parse(date_checkINForTwoCustomer);
            }
            if (checkInTime != null && checkInTime.length() > 0) {
                checkinTime = dateFormat.parse(checkInTime);
            }
            // Check-out is allowed only when the stored session check-in time equals this visit's
            // check-in time, to the second. If either string is null or empty, that side keeps its
            // own new Date() from above. Two separate new Date() calls rarely match, so an empty
            // value usually blocks check-out. A parse failure always allows it.
            res = checkInForTwoCustomer.equals(checkinTime);
        } catch (Exception e) {
            res = true;
            e.printStackTrace();
        }

        return res;

    }

    /**
     * Menu entries are addressed by fixed positions in the custom menu list, so the list must be
     * at least 75 entries long. Each position is shown only when its menuValue matches the
     * expected key, which guards against the list order changing. A matching entry's title is set
     * even when it stays hidden.
     */
    private void setPlusMenuInVisit() {
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
            if (customMenu != null) {
                menuList = customMenu.getMenuList();
            }
        }

        if (menuList != null && menuList.size() > 0) {
            boolean isAnyMenuIsVisible = false;
            // Positions 35 to 40 belong to the visit menu. Position 37 is deliberately skipped,
            // and entries 36 to 40 fall under this rule as well.
            for (int index = 35; index <= 40; index++) {

                if (index == 35) {

                    if (menuList.get(index).getMenuValue().equalsIgnoreCase("visitVisitReport")) {
                        fab_visit_report.setTitle(menuList.get(index).getMenuLocalText() + "");
                        if (menuList.get(index).getIsVisible() == 1) {
                            isAnyMenuIsVisible = true;
                            fab_visit_report.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (index == 36) {
                    // The sales order action is offered only for visit type 1.
                    if (intentVisitData.getVisitTypeID() == 1) {

                        if (menuList.get(index).getMenuValue().equalsIgnoreCase("visitCreateSalesOrder")) {
                            fab_create_order.setTitle(menuList.get(index).getMenuLocalText() + "");
                            if (menuList.get(index).getIsVisible() == 1) {
                                isAnyMenuIsVisible = true;
                                fab_create_order.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } else if (index == 37) {

                } else if (index == 38) {
                    if (menuList.get(index).getMenuValue().equalsIgnoreCase("visitAddPicture")) {
                        fab_add_picture.setTitle(menuList.get(index).getMenuLocalText() + "");
                        if (menuList.get(index).getIsVisible() == 1) {
                            isAnyMenuIsVisible = true;
                            fab_add_picture.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (index == 39) {
                    if (menuList.get(index).getMenuValue().equalsIgnoreCase("visitGiveFeedback")) {
                        fab_feedback.setTitle(menuList.get(index).getMenuLocalText() + "");
                        if (menuList.get(index).getIsVisible() == 1) {
                            isAnyMenuIsVisible = true;
                            fab_feedback.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (index == 40) {
                    if (menuList.get(index).getMenuValue().equalsIgnoreCase("visitUpdateStock")) {
                        fab_update_stock.setTitle(menuList.get(index).getMenuLocalText() + "");
                        if (menuList.get(index).getIsVisible() == 1) {
                            isAnyMenuIsVisible = true;
                            fab_update_stock.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Collection, counter share, shelf space and product drive need visit type 1. Each of
            // them also needs its own advance-setting flag set to 1, in addition to menu
            // visibility.
            if (intentVisitData.getVisitTypeID() == 1) {

                if (menuList.get(65).getMenuValue().equalsIgnoreCase("visitCollection")) {
                    fab_collection.setTitle(menuList.get(65).getMenuLocalText() + "");
                    if (menuList.get(65).getIsVisible() == 1 && session.getAdvanceSettings().getRequireVisitCollection() == 1) {
                        isAnyMenuIsVisible = true;
                        fab_collection.setVisibility(View.VISIBLE);
                    }

                }
                if (menuList.get(66).getMenuValue().equalsIgnoreCase("visitCounterShare")) {
                    fab_counter_share.setTitle(menuList.get(66).getMenuLocalText() + "");
                    if (menuList.get(66).getIsVisible() == 1 && session.getAdvanceSettings().getRequireVisitCounterShare() == 1) {
                        isAnyMenuIsVisible = true;
                        fab_counter_share.setVisibility(View.VISIBLE);
                    }

                }
                if (menuList.get(74).getMenuValue().equalsIgnoreCase("visitShelfSpace")) {
                    fab_shelfspace.setTitle(menuList.get(74).getMenuLocalText() + "");
                    if (menuList.get(74).getIsVisible() == 1 && session.getAdvanceSettings().getShowShelfSpace() == 1) {
                        isAnyMenuIsVisible = true;
                        fab_shelfspace.setVisibility(View.VISIBLE);
                    }

                }
                if (menuList.get(73).getMenuValue().equalsIgnoreCase("visitProductDrive")) {
                    fab_product_drive.setTitle(menuList.get(73).getMenuLocalText() + "");
                    if (menuList.get(73).getIsVisible() == 1 && session.getAdvanceSettings().getShowProductDrive() == 1) {
                        isAnyMenuIsVisible = true;
                        fab_product_drive.setVisibility(View.VISIBLE);
                    }

                }
            }

            if (menuList.get(72).getMenuValue().equalsIgnoreCase("visitStoreCheck")) {
                fab_store_check.setTitle(menuList.get(72).getMenuLocalText() + "");
                // Store check is shown when either the own-brand or the competition store-check
                // setting is enabled.
                if (menuList.get(72).getIsVisible() == 1 && (session.getAdvanceSettings().getStoreCheckOwnBrand() == 1 || session.getAdvanceSettings().getStoreCheckCompetition() == 1)) {
                    isAnyMenuIsVisible = true;
                    fab_store_check.setVisibility(View.VISIBLE);
                }

                // Visit type 2 always hides store check, even after it was made visible above.
                // isAnyMenuIsVisible may still be true because of it.
                if(intentVisitData.getVisitTypeID() == 2){
                    fab_store_check.setVisibility(View.GONE);
                }

            }


            // The FAB menu is only ever made visible here, never hidden. If no entry is visible,
            // it keeps its layout visibility.
            if (isAnyMenuIsVisible) {
                fabMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.fab_visit_report)
    public void fabVisitReport() {
        fabMenu.collapseImmediately();
        // Under custom tagging mode 3, a non-history visit of type 1 needs the customer to be
        // mapped before a report can be opened.
        if (intentVisitData.getVisitTypeID() == 1 && !isHistory && setting.getCustomTagging() == 3) {
            if (!db.isCustomerMapped(intentVisitData.getCustomerID())) {
                toast(getString(R.string.customer_not_mapped_cannt_update_visit_report));
                return;
            }
        }


        // For series postfix 0, a visit whose status ID is 2 is treated as closed and cannot be
        // opened. Other series open the report for a result with request code 1 and skip the
        // closed check.
        if (visitData.getSeriesPostfix() == 0) {

            if (db.getVisitStatusID(visitData.getLocalID()) == 2) {
                toast(getString(R.string.this_visit_is_closed));
            } else {

                Intent visit_status_intent = new Intent(this, VisitStatusActivity.class);
                visit_status_intent.putExtra("visit_detail", visitData);
                startActivity(visit_status_intent);
            }
        } else {
            Intent visit_status_intent = new Intent(this, VisitStatusActivity.class);
            visit_status_intent.putExtra("visit_detail", visitData);
            startActivityForResult(visit_status_intent, 1);
        }

    }

    @OnClick(R.id.fab_create_order)
    public void fabCreateOrder() {
        fabMenu.collapseImmediately();
        CustomerVendorResult customer = db.getCustomer(visitData.getCustomerID());
        // Customer status IDs 1 and 4 block sales order creation.
        if (customer.getStatusID() == 1 || customer.getStatusID() == 4) {
            toast(getString(R.string.customer_is_pending_so_cannt_create_sales_order));
            return;
        } else {
            Intent intentSO = new Intent(this, AddEditSalesOrderActivity.class);
            intentSO.putExtra("className", "VisitThread");
            intentSO.putExtra("CustomerID", visitData.getCustomerID());
            intentSO.putExtra("VisitID", intentVisitData.getID());
            startActivity(intentSO);

        }


    }

    @OnClick(R.id.fab_counter_share)
    public void fabCounterShare() {
        fabMenu.collapseImmediately();
        // Counter share, collection and shelf space require a network connection before their
        // screens open.
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
        } else {

            Intent counterShare = new Intent(this, AddCounterShareActivity.class);
            counterShare.putExtra("CustomerID", visitData.getCustomerID());
            counterShare.putExtra("VisitID", visitData.getID());
            counterShare.putExtra("customer_type_id", isCustomerDistributor);

            // The existing counter share is passed as "key" only when it has a positive ID, so the
            // target screen can edit it instead of creating a new one.
            if (visitCounterShare != null) {

                if (visitCounterShare.getID() > 0) {
                    counterShare.putExtra("key", visitCounterShare);
                }
            }

            startActivity(counterShare);

        }

    }

    @OnClick(R.id.fab_collection)
    public void fabCollection() {
        fabMenu.collapseImmediately();
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
        } else {
            Intent collection = new Intent(this, AddCollectionActivity.class);
            collection.putExtra("CustomerID", visitData.getCustomerID());
            collection.putExtra("visitData", visitData);
            // The existing collection is passed as "key" under the same rule, only when its ID is
            // positive.
            if (visitCollection != null) {
                if (visitCollection.getID() > 0) {
                    collection.putExtra("key", visitCollection);
                }
            }
            startActivity(collection);
        }

    }

    @OnClick(R.id.fab_shelfspace)
    public void fabShelfSpace() {
        fabMenu.collapseImmediately();
        if (cd.isConnectingToInternet()) {
            Intent shelfSpace = AddEditShelfSpaceActivity.newIntent(getApplicationContext(), visitData.getID());
            startActivity(shelfSpace);
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.fab_add_picture)
    public void fabAddPicture() {
        fabMenu.collapseImmediately();
        Intent picture_intent = new Intent(this, AddPictureActivity.class);
        picture_intent.putExtra("visit_detail", visitData);
        startActivity(picture_intent);
    }

}
