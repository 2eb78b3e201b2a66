package bigbang.mobapp.supersales;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CounterShareSubCategory;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    private PlannedVisitData visitData;

    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;

    @BindView(R.id.ll_collection)
    RelativeLayout ll_collection;
    @BindView(R.id.ll_countershare)
    RelativeLayout ll_countershare;

    @BindView(R.id.tv_user_name)
    TextView txtUserNameCollection;

    @BindView(R.id.txt_customer)
    TextView txtCustomer;
    @BindView(R.id.tv_date)
    TextView txtCollectionDate;
    @BindView(R.id.tv_collected_value)
    TextView txtCollectedValue;
    @BindView(R.id.tv_balance_value)
    TextView txtBalanceValue;
    @BindView(R.id.tv_payment_mode)
    TextView txtPaymentMode;
    @BindView(R.id.tv_refno)
    TextView txtRefNo;
    @BindView(R.id.tv_competitor_name)
    TextView txtCompetitorName;
    @BindView(R.id.tv_competitor_share)
    TextView txtCompetitorShare;
    @BindView(R.id.tv_com_segment_value)
    TextView txtSegmentValue;
    @BindView(R.id.tv_com_share_value)
    TextView txtComShareValue;
    @BindView(R.id.tv_competitor_name2)
    TextView txtCompetitorName2;
    @BindView(R.id.tv_competitor_share2)
    TextView txtCompetitorShare2;
    @BindView(R.id.tv_user_name_countershare)
    TextView txtUserNameCounteShare;
    @BindView(R.id.tv_date_countershare)
    TextView txtCounterShareDate;
    @BindView(R.id.tv_sub_cat_list)
    TextView txtSubCatList;

    int isCustomerDistributor = 0;


    @OnClick(R.id.fab_storecheck)
    public void fabStoreCheck() {
        // Each FAB action collapses the menu first so it is closed when the user returns,
        // including after the no-internet toast.
        fabMenu.collapseImmediately();
        // Every FAB target needs a network connection; offline, only a toast is shown and no
        // screen starts.
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(VisitThreadOldActivity.this, StoreCheckActivity.class);
            intent.putExtra("CustomerID", visitData.getCustomerID());
            intent.putExtra("VisitID", visitData.getID());
            startActivity(intent);
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.fab_lead)
    public void fabCreateLead() {
        fabMenu.collapseImmediately();
        if (cd.isConnectingToInternet()) {
            // Roles above 6 cannot create a lead while customer approval is set to 1; every other
            // combination opens the company setup screen.
            if ((session.getRoleID() > 6) && (session.getCustomerApproval() == 1)) {
                toast(getString(R.string.you_are_not_permitted_add_customer));
            } else {
                Intent intent = new Intent(VisitThreadOldActivity.this, CompanySetupActivity.class);
                intent.putExtra("Type", "U");
                intent.putExtra("className", "VisitThread");
                intent.putExtra("visit_detail", visitData);
                intent.putExtra("createLead", true);
                // Visit products are copied into Product objects; the visit budget is carried in
                // the unit conversion rate field, and the extra is left out when the visit has no
                // products.
                if (visitData.getProductsList() != null && visitData.getProductsList().size() > 0) {
                    ProductMain productsMain = new ProductMain();
                    ArrayList<Product> products = new ArrayList<>();

                    for (int i = 0; i < visitData.getProductsList().size(); i++) {
                        Product product = new Product();
                        // The products list is cast to VisitProductDIO per element, so any other
                        // element type throws ClassCastException here.
                        product.setProductId(((VisitProductDIO) visitData.getProductsList().get(i)).getProductID());
                        product.setQuantity(((VisitProductDIO) visitData.getProductsList().get(i)).getQuantity());
                        product.setUnitConversionRate(((VisitProductDIO) visitData.getProductsList().get(i)).getBudget());
                        products.add(product);
                    }

                    productsMain.setResult(products);
                    intent.putExtra("ProductsList", productsMain);
                }
                startActivity(intent);
            }
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.fab_viewstock)
    public void fabUpdateStock() {
        fabMenu.collapseImmediately();
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(VisitThreadOldActivity.this, ViewStockActivity.class);
            intent.putExtra("visit_detail", visitData);
            startActivity(intent);
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.fab_feedback)
    public void fabGiveFeedback() {
        fabMenu.collapseImmediately();
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(VisitThreadOldActivity.this, FeedbackActivity.class);
            intent.putExtra("visit_detail", visitData);
            intent.putExtra("name", txtCustomer.getText().toString());
            startActivity(intent);
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.fab_productdrive)
    public void fabProductDrive() {
        fabMenu.collapseImmediately();
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(VisitThreadOldActivity.this, ProductDriveListActivity.class);
            intent.putExtra("CustomerID", visitData.getCustomerID());
            startActivity(intent);
        } else {
            toast(getString(R.string.no_internet));
        }
    }


    /**
     * Makes the collection card visible and fills it from one VisitCollection, hiding optional
     * rows whose values are missing.
     */
    private void setCollectionData(VisitCollection result) {
        ll_collection.setVisibility(View.VISIBLE);

        txtUserNameCollection.setText(Html.fromHtml("<b>" + db.getUserName(result.getCreatedBy()) + "<b>"));
        // The follow-up date row is shown only for a non-empty string and hidden otherwise, so a
        // reused view never keeps an old date.
        if(result.getFollowUpDate()!=null && result.getFollowUpDate().length()>0)
        {
            txtCollectionDate.setVisibility(View.VISIBLE);
            txtCollectionDate.setText(UIUtils.getFormattedDateFromUTC(result.getFollowUpDate(), getApplicationContext()));
        }else {
            txtCollectionDate.setVisibility(View.GONE);
        }

        // Amounts use the "#,###.##" pattern, e.g. 12345.6 shows as 12,345.6 with grouping and at
        // most two decimals.
        txtCollectedValue.setText(Html.fromHtml("<b>" + getString(R.string.collection_value) + ": </b>" + UIUtils.customDecimalConverter("#,###.##", result.getCollectionValue())));
        txtBalanceValue.setText(Html.fromHtml("<b>" + getString(R.string.balance_value) + ": </b>" + UIUtils.customDecimalConverter("#,###.##", result.getBalanceValue())));

        String paymentMode = "";
        List<String> payment_mode_array = Arrays.asList(getResources().getStringArray(R.array.collectin_payment_mode));
        // payment modes are 1-based in the data
        if (result.getModeOfPayment() > 0) {
            // getModeOfPayment is 1-based, so 1 maps to the first entry of collectin_payment_mode;
            // a value larger than the array length throws IndexOutOfBoundsException, and 0 or
            // below leaves the mode empty.
            paymentMode = payment_mode_array.get(result.getModeOfPayment() - 1);
        }
        // An empty mode hides both the payment mode and the reference number, since a reference is
        // only shown alongside a mode.
        if (paymentMode.equalsIgnoreCase("")) {
            txtPaymentMode.setVisibility(View.GONE);
            txtRefNo.setVisibility(View.GONE);
        } else {
            txtPaymentMode.setText(Html.fromHtml("<b>" + getString(R.string.collection_payment_mode) + ": </b>" + paymentMode));
            // The reference number row is hidden when the reference is null or empty even though a
            // payment mode is shown.
            if(result.getReferenceNo()!=null && result.getReferenceNo().length()>0)
            {
                txtRefNo.setVisibility(View.VISIBLE);
                txtRefNo.setText(Html.fromHtml("<b>" + getString(R.string.ref_no) + ": </b>" + result.getReferenceNo()));
            }else
            {
                txtRefNo.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Makes the counter share card visible and fills values, selling subcategories and up to two
     * competitors from one VisitCounterShare.
     */
    private void setCounterShareData(VisitCounterShare counterShare) {
        ll_countershare.setVisibility(View.VISIBLE);
        txtUserNameCounteShare.setText(Html.fromHtml("<b>" + db.getUserName(counterShare.getCreatedBy()) + "<b>"));
        txtCounterShareDate.setText(UIUtils.getFormattedDateFromUTC(counterShare.getCreatedTime(), getApplicationContext()));

        // isCustomerDistributor equal to 1 switches the segment label to business sales value; any
        // other value, including the default 0, keeps the company segment label.
        String strCompanySegmentShareValue = getString(isCustomerDistributor == 1 ? R.string.business_sales_value : R.string.company_segment_value);
        txtSegmentValue.setText(Html.fromHtml("<b>" + strCompanySegmentShareValue + ": </b>" + UIUtils.customDecimalConverter("#,###.##", counterShare.getCompanySegmentShareValue())));
        txtComShareValue.setText(Html.fromHtml("<b>" + getString(R.string.company_share_value) + ": </b>" + UIUtils.customDecimalConverter("#,###.##", counterShare.getCompanyShareValue())));

        if (counterShare.getCounterShareSubCategoryList() != null && counterShare.getCounterShareSubCategoryList().size() > 0) {
            txtSubCatList.setVisibility(View.VISIBLE);
            ArrayList<CounterShareSubCategory> counterShareSubCategolist = new ArrayList<>();
            ArrayList<Category> catList = db.getCategoryAndSubcategory(false);
            // If the local category table is empty, txtSubCatList stays VISIBLE with whatever text
            // it already had, because neither branch below runs.
            if (catList != null && catList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                // Output follows the order of the local category table, not the order of the
                // counter share list, and a subcategory is appended once per matching entry, so
                // duplicate IDs give duplicate lines.
                for (Category category : catList) {
                    for (SubCategory subCategory : category.getSubCategory()) {
                        if (counterShare != null) {
                            String sValue = "";

                            // list every subcategory the customer sells with a positive share
                            for (CounterShareSubCategory cossubCat : counterShare.getCounterShareSubCategoryList()) {
                                // Subcategory IDs are compared with ==, which is a value
                                // comparison only while both getters return primitives; if either
                                // returns a boxed Integer this compares references.
                                if (cossubCat.getSubcategoryID() == subCategory.getProductSubCategoryId()) {
                                    sValue = cossubCat.getCompanyShareValue() + "";
                                    // Only subcategories with a share above zero are listed; a
                                    // matching entry with zero or negative share adds nothing, so
                                    // all-zero shares end with the list hidden.
                                    if (cossubCat.getCompanyShareValue() > 0) {
                                        builder.append("<br>" + getString(R.string.selling) + " <b>" + subCategory.getProductSubcategoryname() + "</b><br>");
                                    }
                                }
                            }
                        }
                    }

                }
                if (builder.length() > 0) {
                    txtSubCatList.setText(Html.fromHtml("<b>" + getString(R.string.subcat_list) + "</b><br>" + builder.toString()));
                } else {
                    txtSubCatList.setVisibility(View.GONE);
                }
            }


        } else {
            txtSubCatList.setVisibility(View.GONE);
        }

        if (counterShare.getCompetitorName() != null && counterShare.getCompetitorName().length() > 0) {
            txtCompetitorName.setText(Html.fromHtml("<b>" + getString(R.string.competitor_name) + " 1 : </b>" + counterShare.getCompetitorName()));
            // getCompetitorShare is parsed only when competitor 1 has a name; a null or
            // non-numeric share then throws from Double.parseDouble and the remaining fields are
            // not filled.
            txtCompetitorShare.setText(Html.fromHtml("<b>" + getString(R.string.competitor_share) + " 1 : </b>" + UIUtils.customDecimalConverter("#,###.##", Double.parseDouble(counterShare.getCompetitorShare()))));
        } else {
            txtCompetitorName.setVisibility(View.GONE);
            txtCompetitorShare.setVisibility(View.GONE);
        }


        if (counterShare.getCompetitorName2() != null && counterShare.getCompetitorName2().length() > 0) {
            txtCompetitorName2.setText(Html.fromHtml("<b>" + getString(R.string.competitor_name) + " 2 : </b>" + counterShare.getCompetitorName2()));
            // Same rule as competitor 1: a named second competitor needs a parseable share string.
            txtCompetitorShare2.setText(Html.fromHtml("<b>" + getString(R.string.competitor_share) + " 2 : </b>" + UIUtils.customDecimalConverter("#,###.##", Double.parseDouble(counterShare.getCompetitorShare2()))));

        } else {
            txtCompetitorName2.setVisibility(View.GONE);
            txtCompetitorShare2.setVisibility(View.GONE);
        }


    }

}
