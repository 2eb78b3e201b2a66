package bigbang.mobapp.supersales;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.LeadAdapter;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.HashMap;

public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_visit_product)
    LinearLayout container;

    @BindView(R.id.txt_cust_select)
    AutoCompleteTextView txtCustomerSelect;

    @BindView(R.id.imgSearchCustomer)
    ImageView imgSearchCustomer;

    @BindView(R.id.spin_cust_address)
    Spinner spinAddress;

    @BindView(R.id.tv_assignee)
    AutoCompleteTextView txtAssignee;

    @BindView(R.id.txt_lead_select)
    TextView txtLeadSelect;

    private Integer addressID;
    private boolean isCustSelected;
    private CustomerVendorResult selectedCustomer;
    boolean isCustomerAddedTemp;

    private HintAdapter addressAdapter;
    private ArrayList<AddressData> addressDataList;
    private ArrayList<CustomerVendorResult> customerList;
    private CustomAutoTextViewAdapter customerAdapter;

    private int orgAssignee, assignTo;


    private ArrayList<CustomerVendorResult> listCust;
    public static Dialog dialog;
    private LeadAdapter leadAdapterDialog;
    private ArrayList<LeadListResult> leadList;
    public static String tmpTextLead;
    public static Integer leadID, custID, contactID;
    public static Boolean isCustomerAdded, isContactAdded;


    public EditText eTxtSearch;



    private int productID, productTypeID, tmpProductTypeID;
    private ArrayList<HashMap<String, String>> cartProducts;


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 is the product selection screen; every product in the returned
        // ProductMain is added as its own row.
        if (requestCode == 100) {

            try {

                if (resultCode == Activity.RESULT_OK) {

                    ProductMain productMain = new ProductMain();
                    productMain = (ProductMain) data.getSerializableExtra("RESULT");
                    if (productMain != null) {

                        ArrayList<Product> productList = new ArrayList<Product>();
                        productList = productMain.getResult();

                        if (productList != null && productList.size() > 0) {
                            for (int i = 0; i < productList.size(); i++) {
                                addMultipleProduct(productList.get(i));
                            }
                        }
                    }


                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getApplicationContext(), getString(R.string.user_cancelled_add_product),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_add_product),
                            Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }

        }


    }

    /**
     * Adds one row for a product returned by the product picker, enforcing one row per product and
     * a single category across the cart.
     */
    private void addMultipleProduct(final Product product) {

        LayoutInflater inflater = (LayoutInflater) this.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflater.inflate(R.layout.row_new_product, null);

        // get views
        TextView txtProName = (TextView) addView
                .findViewById(R.id.txt_row_pro_name);

        final TextView txtProduct_ID = (TextView) addView
                .findViewById(R.id.txt_row_pro_id);


        final EditText txtProQty = (EditText) addView
                .findViewById(R.id.etxt_row_prod_qty);

        EditText txtProBudget = (EditText) addView
                .findViewById(R.id.etxt_row_prod_budget);

        ImageButton imgDelete = (ImageButton) addView
                .findViewById(R.id.imgbtn_delete_item);

        imgDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new android.app.AlertDialog.Builder(AddPlannedVisitActivity.this)
                        .setMessage(getString(R.string.are_you_sure_delete_item))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cart entry and the row view are removed together so
                                // cartProducts stays in step with the rows on screen; only the
                                // first entry with a matching ID is dropped.
                                if (cartProducts != null) {
                                    for (int i = 0; i < cartProducts.size(); i++) {
                                        if (product.getProductId().toString().equalsIgnoreCase(cartProducts.get(i).get("ProductID"))) {
                                            cartProducts.remove(i);
                                            break;
                                        }
                                    }
                                }
                                ((LinearLayout) addView.getParent()).removeView(addView);
                            }
                        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();


            }
        });

        // Products returned with a quantity of zero or less are skipped with no row added and no
        // message.
        if (product.getQuantity() > 0) {

            // The candidate's category is held aside and only copied into productTypeID once the
            // first row is accepted.
            tmpProductTypeID = product.getCategoryType();

            Boolean isProductAlreadyPresent = false;

            // Duplicate check compares product IDs as strings against the "ProductID" entries in
            // cartProducts, so each product can appear in the cart only once.
            if (cartProducts != null && cartProducts.size() > 0) {
                for (int i = 0; i < cartProducts.size(); i++) {

                    Log.d("AddLead","1ProID=="+productID);
                    Log.d("AddLead","2ProID=="+cartProducts.get(i).get("ProductID"));

                    if (cartProducts.get(i).get("ProductID").equalsIgnoreCase("" + product.getProductId())) {
                        isProductAlreadyPresent = true;
                        toast(getString(R.string.you_cannt_add_one_product_multiple));
                        break;
                    }
                }
            } else {
                productTypeID = 0;
            }


            // The first product accepted sets productTypeID from its category, and later products
            // must share that category; an empty cart resets it to 0 so the next product may pick
            // any category. For example, first product with category 2 fixes the type at 2, and a
            // product with category 3 is refused with the product-or-service message.
            if (productTypeID == 0 && isProductAlreadyPresent == false) {
                txtProQty.setText("" + product.getQuantity());
                txtProBudget.setText("" + product.getPrice());
                txtProName.setText(product.getProductName());
                txtProduct_ID.setText("" + product.getProductId());
                productTypeID = tmpProductTypeID;


                HashMap<String, String> cartProductHashMap = new HashMap<String, String>();
                cartProductHashMap.put("ProductID", "" + product.getProductId());
                cartProducts.add(cartProductHashMap);

                // New rows go in at index 0, so the most recently picked product shows at the top
                // of the list.
                container.addView(addView, 0);

            } else if (productTypeID == tmpProductTypeID && isProductAlreadyPresent == false) {
                txtProQty.setText("" + product.getQuantity());
                txtProBudget.setText("" + product.getPrice());
                txtProName.setText(product.getProductName());
                txtProduct_ID.setText("" + product.getProductId());
                HashMap<String, String> cartProductHashMap = new HashMap<String, String>();
                cartProductHashMap.put("ProductID", "" + product.getProductId());
                cartProducts.add(cartProductHashMap);

                container.addView(addView, 0);

            } else if (isProductAlreadyPresent == false) {
                toast(getString(R.string.plz_select_either_product_or_service));
            }

        }


    }


    /**
     * Adds a row for a product already stored on a lead. Unlike addMultipleProduct it checks
     * neither duplicates nor category, and inserts at the given position so lead products keep
     * their stored order.
     */
    private void addProduct(final int proQty, final int ProductID, final double pDiscount,
                            int position) {

        LayoutInflater inflater = (LayoutInflater) this.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflater.inflate(R.layout.row_new_product, null);

        // get views
        TextView txtProName = (TextView) addView
                .findViewById(R.id.txt_row_pro_name);

        TextView txtProduct_ID = (TextView) addView
                .findViewById(R.id.txt_row_pro_id);

        EditText txtProQty = (EditText) addView
                .findViewById(R.id.etxt_row_prod_qty);

        EditText txtProBudget = (EditText) addView
                .findViewById(R.id.etxt_row_prod_budget);

        ImageButton imgDelete = (ImageButton) addView
                .findViewById(R.id.imgbtn_delete_item);


        // set data
        txtProQty.setText("" + proQty);
        // The budget field is filled from the value passed as pDiscount, which callers pass as the
        // product budget.
        txtProBudget.setText("" + pDiscount);
        txtProName.setText(db.getProductName(ProductID));
        txtProduct_ID.setText("" + ProductID);

        // delete from edit
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new android.app.AlertDialog.Builder(AddPlannedVisitActivity.this)
                        .setMessage(getString(R.string.are_you_sure_delete_item))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    if (cartProducts != null) {

                                        for (int i = 0; i < cartProducts.size(); i++) {
                                            if (String.valueOf(ProductID).equalsIgnoreCase(cartProducts.get(i).get("ProductID"))) {
                                                cartProducts.remove(i);
                                                break;
                                            }
                                        }


                                    }
                                } catch (Exception e) {

                                }

                                ((LinearLayout) addView.getParent()).removeView(addView);
                            }
                        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

            }
        });

        HashMap<String, String> cartProductHashMap = new HashMap<String, String>();
        cartProductHashMap.put("ProductID", "" + ProductID);
        // The cart entry is added here as well as the view, so the delete handler above can find
        // and remove it by product ID.
        cartProducts.add(cartProductHashMap);

        container.addView(addView, position);


    }

    /**
     * Shows a non-cancellable search dialog of leads; it closes only through the close bar or a
     * lead pick handled in setLeadFromAdapter.
     */
    public void showLeadDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout ll_close_dialog = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView lst = (ListView) dialog.findViewById(R.id.list_contacts);

        TextView tv_refresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setVisibility(View.VISIBLE);
        tv_refresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));

        // The full lead list is kept so every search filters from it rather than from the last
        // filtered result.
        leadList = new ArrayList<>();
        leadList = db.getLeads(false);
        if (leadList != null && leadList.size() > 0) {
            leadAdapterDialog = new LeadAdapter(this, leadList, 1,this);
            lst.setAdapter(leadAdapterDialog);
        }



        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering matches the customer name case-insensitively and the series postfix as
                // typed, case-sensitive. An empty search sets an empty adapter, so the list shows
                // nothing until text is typed or refresh is pressed.
                tmpTextLead = eTxtSearch.getText().toString().trim() + "";

                ArrayList<LeadListResult> tmpLeadList = new ArrayList<>();

                if (leadList != null && leadList.size() > 0) {
                    if (tmpTextLead.length() > 0) {

                        for (int i = 0; i < leadList.size(); i++) {
                            if (leadList.get(i).getCustomerName().toLowerCase().contains(tmpTextLead.toLowerCase())
                                    || leadList.get(i).getSeriesPostfix().toString().contains(tmpTextLead)) {
                                tmpLeadList.add(leadList.get(i));
                            }
                        }

                        Log.d("tmp Contact List", tmpLeadList + "");

                        if (tmpLeadList.size() > 0) {
                            leadAdapterDialog = new LeadAdapter(AddPlannedVisitActivity.this, tmpLeadList, 1,AddPlannedVisitActivity.this);
                            lst.setAdapter(leadAdapterDialog);
                        } else {
                            leadAdapterDialog = new LeadAdapter(AddPlannedVisitActivity.this, tmpLeadList, 1,AddPlannedVisitActivity.this);
                            lst.setAdapter(leadAdapterDialog);
                        }


                    } else {
                        leadAdapterDialog = new LeadAdapter(AddPlannedVisitActivity.this, tmpLeadList, 1,AddPlannedVisitActivity.this);
                        lst.setAdapter(leadAdapterDialog);
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ll_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Refresh clears the search text first, which fires the watcher, and then reloads leads
        // from the database.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtSearch.setText("");
                leadList = db.getLeads(false);
                if (listCust != null) {
                    leadAdapterDialog = new LeadAdapter(AddPlannedVisitActivity.this, leadList, 1,AddPlannedVisitActivity.this);
                    lst.setAdapter(leadAdapterDialog);
                }
            }
        });

        dialog.show();
    }

    /**
     * Fills the visit form from the chosen lead: lead, customer, address and contact IDs, customer
     * field, address spinner, assignee and the lead's products. A position equal to the adapter
     * count is ignored.
     */
    public void setLeadFromAdapter(int leadPos){

        if(leadPos!= leadAdapterDialog.getCount()) {

            LeadListResult leadDetail= db.getLeadDetail(leadPos);

            leadID = leadDetail.getID();
            custID = leadDetail.getCustomerID();
            addressID =leadDetail.getAddressMasterID();
            contactID = leadDetail.getContactID();

            txtLeadSelect.setText("ID: "+leadDetail.getSeriesPostfix()+", "+leadDetail.getCustomerName());

            UIUtils.appendLogCsv("Add Visit","Lead Selection","Lead ID & Name = "+leadID+" & "+leadDetail.getCustomerName(),UIUtils.getCurrentTime(),getApplicationContext());

            isCustSelected = true;
            isContactAdded = true;

            // When the lead's customer is not mapped locally, details are fetched through the API
            // and none of the form filling below runs here.
            if(!db.isCustomerMapped(custID)){
                callGetCustomerDetailAPI(custID,1,leadID);
            }else {

                //to get customer
                customerList = new ArrayList<CustomerVendorResult>();
                customerList = db.getCustomersWithPendingCustomer(this, false);
                customerAdapter = new CustomAutoTextViewAdapter(this, R.layout.view_custom_autotextview, customerList);
                txtCustomerSelect.setThreshold(1);
                txtCustomerSelect.setAdapter(customerAdapter);

                if (customerList != null && customerList.size() > 0) {
                    for (int i = 0; i < customerList.size(); i++) {

                        if (custID.intValue() == customerList.get(i).getID().intValue()) {
                            // The temp flags are raised around setText with filtering off so
                            // listeners on the customer field can tell this programmatic fill
                            // apart from a user choice.
                            isCustomerAddedTemp = true;
                            isCustomerAdded = false;
                            txtCustomerSelect.setText(txtCustomerSelect.getAdapter().getItem(i).toString(),false);
                            isCustomerAddedTemp = false;
                            isCustomerAdded = true;


                            CustomerVendorResult customer = customerList.get(i);
                            custID = customer.getID();

                            selectedCustomer = new CustomerVendorResult();
                            selectedCustomer = customer;




                            //check all address of cust
                            addressDataList = new ArrayList<AddressData>();
                            addressDataList = db.getCustVenAddress(custID);
                            Log.e("All Address", addressDataList + "");
                            AddressData ad = new AddressData();
                            ad.setAddressLine1(getString(R.string.select_address));
                            // A hint entry is appended at the end of the address list for
                            // HintAdapter to show as the prompt.
                            addressDataList.add(ad);

                            //setAddrAdapterToSpin
                            addressAdapter = new HintAdapter<AddressData>(this,
                                    addressDataList,
                                    R.layout.custom_dropdown_text);

                            addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinAddress.setAdapter(addressAdapter);

                            // The spinner selects the address whose ID equals the lead's address
                            // ID; with no match the spinner keeps its default selection.
                            if (addressID > 0 && addressDataList != null) {
                                for (int y = 0; y < addressDataList.size(); y++) {
                                    if (Integer.parseInt(addressID + "") == Integer.parseInt("" + addressDataList.get(y).getAddressID())) {
                                        spinAddress.setSelection(y);
                                        break;
                                    }
                                }
                            }

                            // Contacts are loaded here only outside edit mode; this requires the
                            // "Edit" extra, since a missing extra makes getStringExtra return
                            // null.
                            if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                Log.d("AddVisit", "spinCust==" + custID);
                                UIUtils.appendLogCsv("Add Visit","Customer Selection","Customer ID & Name = "+custID+" & "+customer.getName(),UIUtils.getCurrentTime(),getApplicationContext());
                                getCustContacts();
                            }

                            break;
                        }

                    }
                }

                // The customer field and search are locked because the customer comes from the
                // lead and must not be changed for this visit.
                txtCustomerSelect.setEnabled(false);

                imgSearchCustomer.setEnabled(false);

                if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1) {
                    findViewById(R.id.txt_add_customer).setEnabled(false);
                }

                //   set signin user
                Log.e("AddEditVisit","setAssignee ==> "+db.getUserName(session.getUserID()));
                // The assignee is reset to the signed-in user, both as the original and as the
                // current assignment.
                txtAssignee.setText(db.getUserName(session.getUserID()) + "");
                orgAssignee = session.getUserID();
                assignTo = session.getUserID();


                // The address list and spinner are built a second time after the loop, so the last
                // build here is what stays on screen.
                addressDataList = new ArrayList<AddressData>();
                addressDataList = db.getCustVenAddress(custID);
                Log.e("All Address", addressDataList + "");
                AddressData ad = new AddressData();
                ad.setAddressLine1(getString(R.string.select_address));
                addressDataList.add(ad);

                //setAddrAdapterToSpin
                addressAdapter = new HintAdapter<AddressData>(this,
                        addressDataList,
                        R.layout.custom_dropdown_text);

                addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinAddress.setAdapter(addressAdapter);

                if (addressID > 0 && addressDataList != null) {
                    for (int y = 0; y < addressDataList.size(); y++) {
                        if (Integer.parseInt(addressID + "") == Integer.parseInt("" + addressDataList.get(y).getAddressID())) {
                            spinAddress.setSelection(y);
                            break;
                        }
                    }
                }

                getCustContacts();

                // Existing product rows are cleared before the lead's products are added, so
                // picking another lead replaces the rows instead of appending. cartProducts is not
                // cleared here.
                if (container != null && container.getChildCount() > 0) {
                    container.removeAllViews();
                }

                ArrayList<SalesPlanProductsList> productsLists = new ArrayList<>();
                productsLists = db.getLeadProduct(leadDetail.getID());
                if(productsLists!=null && productsLists.size()>0){
                    for(int po=0;po<productsLists.size();po++){
                        addProduct(productsLists.get(po).getQuantity(),productsLists.get(po).getProductID(),productsLists.get(po).getBudget(),po);
                    }
                }


            }


        }

    }




}
