/*
 * Builds the options menu for a single lead's thread screen and routes each menu choice to another
 * screen, passing lead and customer identifiers as intent extras. onCreateOptionsMenu inflates the
 * full menu, then retitles and removes items based on server-provided menu settings, the user's
 * role, the key-customer flag and advanced settings. onOptionsItemSelected then handles whichever
 * items survive. Both methods share the fields below and the session, setting, db and cd helpers
 * available from LocationFetchActivity. The lead ID is read fresh from the launching intent's "ID"
 * extra each time, defaulting to 0 when absent.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import java.util.ArrayList;

/**
 * Takes its session, settings, database, connectivity and toast helpers from
 * LocationFetchActivity; nothing here creates them.
 */
public class LeadThreadOldActivity extends LocationFetchActivity implements View.OnClickListener{

    /**
     * Gates the update-keys action twice: when false, onCreateOptionsMenu removes the item and the
     * click handler shows a toast instead of opening KeyCustomerThreadActivity.
     */
    private boolean isKeyCustomer = false;
    private LeadListResult leadData;
    /**
     * custID is the customer every customer-level action uses (history, edit, proposal, sales
     * order, status). influencreID travels only as the "InfluencerID" extra to
     * UpdateLeadStatusActivity.
     */
    private int custID,influencreID = 0;
    /**
     * This default instance is replaced only when the session holds custom menu settings;
     * otherwise its own menu list drives the relabelling pass.
     */
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();
    /**
     * When non-empty, only its first element is forwarded, as the "lead_detail" extra of the
     * status-update screen.
     */
    private ArrayList<LeadStatus> list;

   @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflating first puts every item in place, so each findItem below returns an item and
        // later steps only ever remove items, never add them.
        getMenuInflater().inflate(R.menu.lead_thread_menu, menu);

        // for menu Settings
        if (session.getCustomMenuSettings() != null){
            customMenu = session.getCustomMenuSettings();
        }

        if (customMenu != null) {
            menuList = customMenu.getMenuList();

            if (menuList != null && menuList.size() > 0) {

                // Positions 52 through 60 of the menu list hold the nine lead-thread entries in a
                // fixed order. Each position is tied to one menu ID and is applied only when its
                // menuValue matches the expected key, so an entry with another key leaves that
                // item untouched. For example, position 55 with value "leadUpdateKeyAccount" and
                // isVisible 0 retitles action_update_keys and then removes it.
                for (int i = 52; i < 61; i++) {

                    if (i == 52) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadViewCustomerHistory")) {
                            MenuItem m = menu.findItem(R.id.action_view_customer_history);
                            // Prepending "" turns the local text into a String, and a null text
                            // becomes the literal title "null" rather than throwing.
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_view_customer_history);
                            }
                        }
                    } else if (i == 53) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadEditCustomer")) {
                            MenuItem m = menu.findItem(R.id.action_edit_customer);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_edit_customer);
                            }
                        }
                    } else if (i == 54) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadReassignLead")) {
                            MenuItem m = menu.findItem(R.id.action_assign);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_assign);
                            }
                        }
                    } else if (i == 55) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadUpdateKeyAccount")) {
                            MenuItem m = menu.findItem(R.id.action_update_keys);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_update_keys);
                            }
                        }
                    } else if (i == 56) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadUpdateLeadStatus")) {
                            MenuItem m = menu.findItem(R.id.action_update_status);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_update_status);
                            }
                        }
                    } else if (i == 57) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadEditLead")) {
                            MenuItem m = menu.findItem(R.id.action_edit_Lead);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_edit_Lead);
                            }
                        }
                    } else if (i == 58) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadCreateProposal")) {
                            MenuItem m = menu.findItem(R.id.action_create_proposal);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_create_proposal);
                            }
                        }
                    } else if (i == 59) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadCreateSalesOrder")) {
                            MenuItem m = menu.findItem(R.id.action_create_so);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_create_so);
                            }
                        }
                    } else if (i == 60) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadCustomerProfile")) {
                            MenuItem m = menu.findItem(R.id.action_customer_profile);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_customer_profile);
                            }
                        }
                    }

                }
            }
        }

        // The role checks run after the settings pass, so they can hide items the settings left
        // visible but never restore removed ones. Role 9 loses five items and role 8 loses only
        // reassign. Role 7 loses reassign only when the manager-reassign setting is 0. Every other
        // role keeps what the settings allowed.
        if (session.getRoleID() == 9){
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_update_status);
            menu.removeItem(R.id.action_update_keys);
            menu.removeItem(R.id.action_create_proposal);
            menu.removeItem(R.id.action_create_so);

        }else if (session.getRoleID() == 8){
            menu.removeItem(R.id.action_assign);
        }else if (session.getRoleID() == 7){

            if (setting.getManagerLeadsReassign() == 0){
                menu.removeItem(R.id.action_assign);
            }
        }

        // Runs on every menu build, so the update-keys item appears only while isKeyCustomer is
        // true at that moment.
        if (!isKeyCustomer) {
            menu.removeItem(R.id.action_update_keys);
        }

        // With no advanced settings the profile item stays visible; the click handler then reports
        // that the URL is missing.
        if (session.getAdvanceSettings() != null){
            if (session.getAdvanceSettings().getLeadCustomerProfile() == 0){
                menu.removeItem(R.id.action_customer_profile);
            }

        }


        // Returns the superclass result, so any menu handling in LocationFetchActivity still
        // applies.
        return super.onCreateOptionsMenu(menu);
    }

   /**
    * Every handled case returns true to consume the tap, even when it only shows a toast.
    * Unmatched IDs fall through to the superclass.
    */
   @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();//go back to the previous Activity
                return true;

            case R.id.action_view_customer_history:
                // Viewing history needs connectivity. When custom tagging is 3, the customer must
                // also be mapped in the local database. With any other tagging value the screen
                // opens directly.
                if (cd.isConnectingToInternet()){
                    if (setting.getCustomTagging() == 3){
                        if (db.isCustomerMapped(custID)){

                            Intent i = new Intent(this, CustomerHistoryActivity.class);
                            i.putExtra("CustomerID",custID);
                            startActivity(i);

                        }else {
                            toast("Customer is not mapped, so you can't view customer history");
                        }
                    }else {
                        Intent i = new Intent(this, CustomerHistoryActivity.class);
                        i.putExtra("CustomerID",custID);
                        startActivity(i);
                    }

                }else {
                    toast("Please check your network connectivity.");
                }
                return true;

            // Both picture screens receive the whole leadData object under "lead_detail", with no
            // connectivity or status checks.
            case R.id.action_view_picture:
                Intent viewPic = new Intent(this, ViewPictureLeadActivity.class);
                viewPic.putExtra("lead_detail",leadData);
                startActivity(viewPic);
                return true;

            case R.id.action_add_picture:
                Intent addPic = new Intent(this, AddPictureLeadActivity.class);
                addPic.putExtra("lead_detail",leadData);
                startActivity(addPic);
                return true;

            case R.id.action_update_keys:
                if (isKeyCustomer){
                    Intent update = new Intent(this, KeyCustomerThreadActivity.class);
                    update.putExtra("CustomerID",custID);
                    startActivity(update);
                }else {
                    toast("This is not Key Customer.");
                }
                return true;

            case R.id.action_create_proposal:
                // The customer is reloaded from the local database by custID. Status 1 or 4 blocks
                // the proposal, and the message calls such customers pending.
                CustomerVendorResult custDetailProposal = db.getCustomer(custID);
                if (custDetailProposal.getStatusID() == 1 || custDetailProposal.getStatusID() == 4) {
                    toast("Customer is pending, so you can't create Proposal");
                } else {
                    Log.e("Lead Thread", "LeadID: " + getIntent().getIntExtra("ID", 0));
                    Intent addProposal = new Intent(this, AddProposalActivity.class);
                    addProposal.putExtra("LeadID", getIntent().getIntExtra("ID", 0));
                    addProposal.putExtra("CustomerID", custID);
                    startActivity(addProposal);
                }
                return true;

            case R.id.action_create_so:
                CustomerVendorResult custDetailSO = db.getCustomer(custID);
                // Same pending rule as proposals: status 1 or 4 stops the sales order before any
                // settings are checked.
                if (custDetailSO.getStatusID() == 1 || custDetailSO.getStatusID() == 4) {
                    toast("Customer is pending, so you can't create Sales Order");
                } else {
                    // When advanced settings exist and the trial flag is 1, the order opens only
                    // if checkForTrialSuccessfulStatus returns true. With no advanced settings, or
                    // any other flag value, it opens at once. All three launching branches build
                    // the same intent.
                    if (session.getAdvanceSettings() != null){

                        if (session.getAdvanceSettings().getMandatoryTrialSuccessfulStatusForOrderInLead() == 1){
                            if (checkForTrialSuccessfulStatus()){
                                Intent addSO = new Intent(this, AddEditSalesOrderActivity.class);
                                addSO.putExtra("LeadID", getIntent().getIntExtra("ID", 0));
                                addSO.putExtra("CustomerID", custID);
                                startActivity(addSO);
                            }else {
                                toast("Please update lead status to 'Trial Successful to place order");
                            }
                        }else {
                            Intent addSO = new Intent(this, AddEditSalesOrderActivity.class);
                            addSO.putExtra("LeadID", getIntent().getIntExtra("ID", 0));
                            addSO.putExtra("CustomerID", custID);
                            startActivity(addSO);
                        }

                    }else {
                        Intent addSO = new Intent(this, AddEditSalesOrderActivity.class);
                        addSO.putExtra("LeadID", getIntent().getIntExtra("ID", 0));
                        addSO.putExtra("CustomerID", custID);
                        startActivity(addSO);
                    }

                }
                return true;

            case R.id.action_assign:

                // getUsers is called only when cd reports a connection; otherwise the user just
                // gets the connectivity toast.
                if (cd.isConnectingToInternet()){
                    getUsers();
                }else {
                    toast("Please check your network connectivity.");
                }

                return true;

            case R.id.action_update_status:
                // With custom tagging 3, the status update requires a mapped customer; any other
                // tagging value skips that check. In both branches the "lead_detail" extra is
                // attached only when list has entries. Otherwise only the lead ID is logged, and
                // the screen receives just the customer, influencer and lead IDs.
                if (setting.getCustomTagging() == 3) {

                    if (db.isCustomerMapped(custID)) {

                        Intent updateLeadStatus = new Intent(this, UpdateLeadStatusActivity.class);
                        if (list != null && list.size() > 0) {
                            Log.e("LeadThread", "lsData==> " + list.size());
                            updateLeadStatus.putExtra("lead_detail", list.get(0));
                        } else {
                            Log.e("LeadThread", "leadData==> " + getIntent().getIntExtra("ID", 0));
                        }

                        updateLeadStatus.putExtra("CustomerID", custID);
                        updateLeadStatus.putExtra("InfluencerID",influencreID);
                        updateLeadStatus.putExtra("LeadID", getIntent().getIntExtra("ID", 0));
                        startActivity(updateLeadStatus);
                    }else {
                        toast("Customer is not mapped, so you can't update lead status");
                    }
                }else {
                        Intent updateLeadStatus = new Intent(this, UpdateLeadStatusActivity.class);
                        if (list != null && list.size() > 0) {
                            Log.e("LeadThread", "lsData==> " + list.size());
                        updateLeadStatus.putExtra("lead_detail", list.get(0));
                        } else {
                        Log.e("LeadThread", "leadData==> " + getIntent().getIntExtra("ID", 0));
                            }

                            updateLeadStatus.putExtra("CustomerID", custID);
                            updateLeadStatus.putExtra("InfluencerID",influencreID);
                            updateLeadStatus.putExtra("LeadID", getIntent().getIntExtra("ID", 0));
                            startActivity(updateLeadStatus);
                        }

                return true;

            case R.id.action_edit_Lead:
                Intent editLead = new Intent(this, AddEditLeadActivity.class);
                // Flags edit mode with the string "yes" and identifies the lead only by the
                // intent's "ID" extra.
                editLead.putExtra("lead_edit","yes");
               editLead.putExtra("LeadID",getIntent().getIntExtra("ID",0));
                // This is the only screen started for a result here, with request code 1.
                startActivityForResult(editLead,1);
                return true;

            case R.id.action_edit_customer:
                // Editing follows the same mapping rule as status updates when custom tagging is
                // 3. Two cases give the identical pending toast: status 1 or 4, or an inactive
                // customer. Only an active, non-pending customer opens CompanySetupActivity with
                // Type "U", className "LeadThread" and the full record.
                if (setting.getCustomTagging() == 3){
                    if (db.isCustomerMapped(custID)){
                        CustomerVendorResult custDetail = db.getCustomer(custID);
                        if (custDetail.getStatusID() == 1 || custDetail.getStatusID() == 4){
                            toast("Customer is pending, so you can't edit it");
                        }else {
                            if (custDetail.getIsActive()){
                                Intent editCust = new Intent(this, CompanySetupActivity.class);
                                editCust.putExtra("Type", "U");
                                editCust.putExtra("className","LeadThread");
                                editCust.putExtra("Detail", custDetail);
                                startActivity(editCust);
                            }else {
                                toast("Customer is pending, so you can't edit it");
                            }

                        }

                    }else {
                        toast("Customer is not mapped, so you can't edit it");
                    }
                }else {
                    CustomerVendorResult custDetail = db.getCustomer(custID);
                    if (custDetail.getStatusID() == 1 || custDetail.getStatusID() == 4){
                        toast("Customer is pending, so you can't edit it");
                    }else {
                        if (custDetail.getIsActive()){
                            Intent editCust = new Intent(this, CompanySetupActivity.class);
                            editCust.putExtra("Type", "U");
                            editCust.putExtra("className","LeadThread");
                            editCust.putExtra("Detail", custDetail);
                            startActivity(editCust);
                        }else {
                            toast("Customer is pending, so you can't edit it");
                        }
                    }
                }
                return true;

            case R.id.action_home:

                // The home destination depends on the role: 9 goes to "report", 5 to 7 go to
                // "dashboard" and 8 goes to "salesplan". Any other role does nothing, but the tap
                // is still consumed.
                if (session.getRoleID() == 9){
                    startActivity("goto","report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7 ){
                    startActivity("goto","dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8){
                    startActivity("goto","salesplan", HomeActivity.class);
                }

                return true;

            case R.id.action_map:
                // The lead is reloaded from the database by the intent ID, and its customer and
                // address IDs are used instead of custID. The address supplies the "lat" and
                // "lang" extras.
                try {
                    int id = getIntent().getIntExtra("ID", 0);
                    LeadListResult lead = db.getLeadDetail(id);

                    if (setting.getCustomTagging() == 3){
                        if (db.isCustomerMapped(lead.getCustomerID())){
                            AddressData ad = db.getAddress(lead.getAddressMasterID());

                            Intent i = new Intent(LeadThreadOldActivity.this, GoogleMapActivity.class);
                            i.putExtra("lat",ad.getLattitude());
                            i.putExtra("lang",ad.getLongitude());
                            i.putExtra("CustomerID",lead.getCustomerID());
                            i.putExtra("AddressMasterID",lead.getAddressMasterID());
                            startActivity(i);
                        }else {
                            toast("Customer Not Mapped, So you can't get location");
                        }
                    }else {
                        AddressData ad = db.getAddress(lead.getAddressMasterID());

                        Intent i = new Intent(LeadThreadOldActivity.this, GoogleMapActivity.class);
                        i.putExtra("lat",ad.getLattitude());
                        i.putExtra("lang",ad.getLongitude());
                        i.putExtra("CustomerID",lead.getCustomerID());
                        i.putExtra("AddressMasterID",lead.getAddressMasterID());
                        startActivity(i);
                    }

                }catch (Exception e){
                    Log.e("LeadThread", "Map On Menu, Exception: "+e );
                }

                return true;

            case R.id.action_customer_profile:

                try {
                    if (session.getAdvanceSettings() != null){
                        // An empty profile URL is reported as unavailable without attempting to
                        // open anything.
                        if (session.getAdvanceSettings().getLeadCustomerProfileURL().length() > 0){
                            String profileUrl = session.getAdvanceSettings().getLeadCustomerProfileURL();
                            // ACTION_VIEW hands the URL to whatever app handles it. If none can,
                            // startActivity throws, and the catch below shows the invalid-URL
                            // toast.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(profileUrl));
                            startActivity(i);
                        }else {
                            toast("Customer Profile URL not available");
                        }
                    }else {
                        toast("Customer Profile URL not available");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    toast("Please set valid URL for Customer Profile");
                }

                return true;


            // Unknown items, including menu entries added by LocationFetchActivity, are left to
            // the superclass.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
