/*
 * Builds the rows of a product list shown in a dialog and sends the tapped product back to
 * whichever screen opened that dialog. Each constructor stores the caller's product list, an
 * integer code `where`, and one typed reference to the calling screen; every other screen
 * reference stays null. getView fills a recycled row with the product name and, for code 12 only,
 * stock figures and a flag-based background colour. Its click listener branches on `where`, calls
 * the stored screen with the product's id, then dismisses that screen class's static dialog. The
 * code and the reference passed together must match, because each branch uses its reference
 * without a null check.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.AddEditInvoiceActivity;
import bigbang.mobapp.supersales.AddEditIssueActivity;
import bigbang.mobapp.supersales.AddEditLeadActivity;
import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.AddPlannedVisitActivity;
import bigbang.mobapp.supersales.AddProposalActivity;
import bigbang.mobapp.supersales.AddTertiaryActivity;
import bigbang.mobapp.supersales.AddUnplannedVisitActivity;
import bigbang.mobapp.supersales.EditKeyCustomerActivity;
import bigbang.mobapp.supersales.InvoiceListActivity;
import bigbang.mobapp.supersales.LeadHistoryActivity;
import bigbang.mobapp.supersales.POHistoryActivity;
import bigbang.mobapp.supersales.ProposalListActivity;
import bigbang.mobapp.supersales.PurchaseOrderListActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.SOHistoryActivity;
import bigbang.mobapp.supersales.UpdateCustomerPotentialActivity;
import bigbang.mobapp.supersales.UpdateLeadStatusActivity;
import bigbang.mobapp.supersales.UpdateStockActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.fragments.LeadListInnerFragment;
import bigbang.mobapp.supersales.fragments.LeadStatusFragment;
import bigbang.mobapp.supersales.fragments.PlannedVisitFragment;
import bigbang.mobapp.supersales.fragments.SalesOrderListFragment;
import bigbang.mobapp.supersales.fragments.UnplannedVisitFragment;
import bigbang.mobapp.supersales.fragments.VisitCustomFormFragment;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.util.ArrayList;

/**
 * Only getCount, getItem and getItemId read the list directly; all row rendering and click routing
 * happen in getView.
 */
public class ProductAdapter extends BaseAdapter {

    /**
     * Obtained once in each constructor from the activity's system services and reused for every
     * row inflated.
     */
    private LayoutInflater inflater = null;
    private Activity activity;
    /**
     * Every constructor replaces this with the caller's own list, so the adapter reads the
     * caller's ArrayList object and any change the caller makes to it shows on the next getCount
     * or getView.
     */
    private ArrayList<Product> arrayList = new ArrayList<Product>();
    /**
     * Selects the click branch in getView; values 1 to 24 each map to one screen, and 12 also
     * turns on the stock block and background colouring. The two-argument constructor leaves it at
     * 0, which matches no branch.
     */
    private int where;

    /**
     * Each constructor sets at most one of these screen references, and onClick uses only the one
     * tied to the current `where`.
     */
    private ProposalListActivity pActivity;
    private SalesOrderListFragment salesOrderFragment;
    private SOHistoryActivity soHistoryActivity;
    private InvoiceListActivity iActivity;
    private PurchaseOrderListActivity poActivity;
    private POHistoryActivity poHistoryActivity;
    private LeadListInnerFragment leadListFragment;
    private LeadHistoryActivity leadHisListActivity;
    private AddEditLeadActivity addLeadActivity;
    private UpdateLeadStatusActivity leadStatusActivity;
    private AddProposalActivity addProposalActivity;
    private AddEditSalesOrderActivity addSOActivity;
    private AddEditIssueActivity aeIssueActivity;
    private AddEditInvoiceActivity addInvoiceActivity;
    private EditKeyCustomerActivity editKeyCustomerActivity;
    private AddPlannedVisitActivity addPVActivity;
    private AddUnplannedVisitActivity addUPVActivity;
    private AddTertiaryActivity addTertiaryActivity;
    private UpdateCustomerPotentialActivity updateCustomerPotentialActivity;
    private UpdateStockActivity updateStockActivity;

    /**
     * Fragment callers follow the same rule: set by their own constructor and read only in their
     * branch (19, 20, 21 or 24).
     */
    private PlannedVisitFragment plannedVisitFragment;
    private UnplannedVisitFragment unplannedVisitFragment;
    private LeadStatusFragment leadStatusFragment;
    private VisitCustomFormFragment customFormFragment;

    /**
     * Set only by the sales-order constructor; only the value 1 enables the matching column, and
     * any other value, including the default 0, hides it.
     */
    private int isViewCompanyStock = 0;
    private int isViewOrderSuggestion = 0;


    /**
     * Leaves `where` at 0 and every screen reference null, so rows render but taps trigger no
     * branch.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 1. The activity must be non-null, because
     * getSystemService is called on it to get the inflater.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, ProposalListActivity pActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.pActivity = pActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 3.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, InvoiceListActivity iActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.iActivity = iActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 2.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, SalesOrderListFragment salesOrderFragment) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.salesOrderFragment = salesOrderFragment;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 6.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, SOHistoryActivity soHistoryActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.soHistoryActivity = soHistoryActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 4.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, PurchaseOrderListActivity poActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.poActivity = poActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 5.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, POHistoryActivity poHistoryActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.poHistoryActivity = poHistoryActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 7.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, LeadListInnerFragment leadListFragment) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.leadListFragment = leadListFragment;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 8.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, LeadHistoryActivity leadHisListActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.leadHisListActivity = leadHisListActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 9.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, AddEditLeadActivity addLeadActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.addLeadActivity = addLeadActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 21.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, LeadStatusFragment leadStatusFragment) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.leadStatusFragment = leadStatusFragment;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 10.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, UpdateLeadStatusActivity leadStatusActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.leadStatusActivity = leadStatusActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 11.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, AddProposalActivity addProposalActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.addProposalActivity = addProposalActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The only constructor that sets the two stock flags. They affect rows only when `where` is
     * also 12, the code whose branch uses this reference.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, AddEditSalesOrderActivity addSOActivity, int isViewCompanyStock, int isViewOrderSuggestion) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.addSOActivity = addSOActivity;
        this.isViewCompanyStock = isViewCompanyStock;
        this.isViewOrderSuggestion = isViewOrderSuggestion;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 23.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, AddEditIssueActivity aeIssueActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.aeIssueActivity = aeIssueActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 13.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, AddEditInvoiceActivity addInvoiceActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.addInvoiceActivity = addInvoiceActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 14.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, EditKeyCustomerActivity editKeyCustomerActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.editKeyCustomerActivity = editKeyCustomerActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 15.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, AddPlannedVisitActivity addPVActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.addPVActivity = addPVActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 16.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, AddUnplannedVisitActivity addUPVActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.addUPVActivity = addUPVActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 17.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, AddTertiaryActivity addTertiaryActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.addTertiaryActivity = addTertiaryActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 18.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, UpdateStockActivity updateStockActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.updateStockActivity = updateStockActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 22.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, UpdateCustomerPotentialActivity updateCustomerPotentialActivity) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.updateCustomerPotentialActivity = updateCustomerPotentialActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 19.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, PlannedVisitFragment plannedVisitFragment) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.plannedVisitFragment = plannedVisitFragment;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 20.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, UnplannedVisitFragment unplannedVisitFragment) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.unplannedVisitFragment = unplannedVisitFragment;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its reference is used by the branch for `where` 24.
     */
    public ProductAdapter(Activity activity, ArrayList<Product> arrayList, int where, VisitCustomFormFragment customFormFragment) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.where = where;
        this.customFormFragment = customFormFragment;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Read from the shared list on every call, so the row count always follows the caller's
        // current list.
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, not the product id, so an id refers to a different
        // product once the list is reordered or filtered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are looked up once. Otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_customer_list, null);
            holder = new ViewHolder();
            holder.txtCustomerName = (TextView) convertView.findViewById(R.id.txt_cust_name);
            holder.txtMoNo = (TextView) convertView.findViewById(R.id.txt_cust_mo_no);
            holder.txtEmail = (TextView) convertView.findViewById(R.id.txt_email_id);
            holder.mainBg = (RelativeLayout) convertView.findViewById(R.id.ll_customer);
            holder.ll_stock = (LinearLayout) convertView.findViewById(R.id.ll_stock);
            holder.txt_avail = (CustomTextView) convertView.findViewById(R.id.txt_avail);
            holder.txt_suggest = (CustomTextView) convertView.findViewById(R.id.txt_suggest);
            holder.txt_onhand = (CustomTextView) convertView.findViewById(R.id.txt_onhand);
            holder.txtSuggestHeading = (CustomTextView) convertView.findViewById(R.id.txtSuggestHeading);
            // Storing the holder as the tag is what lets the else branch skip the findViewById
            // lookups for recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The font is loaded from assets on every bind and applied to the view hierarchy that
        // getRootView returns for this row.
        Typeface customFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
        UIUtils.setAppFont((ViewGroup) convertView.getRootView(), customFont);

        // Resets to white before anything else, because a recycled row may still carry the drive
        // colour from the product it showed before.
        holder.mainBg.setBackgroundColor(activity.getResources().getColor(R.color.white));

        // The product name is the only text shown; the layout's other two text fields are hidden
        // on every bind.
        holder.txtCustomerName.setText(arrayList.get(position).getProductName());
        holder.txtMoNo.setVisibility(View.GONE);
        holder.txtEmail.setVisibility(View.GONE);

        // The stock block needs both conditions. Example: where 12 with company stock 1 and
        // suggestion 0 shows available and on-hand only; where 12 with company stock 0 hides the
        // whole block whatever the suggestion flag is.
        if (where == 12 && isViewCompanyStock == 1) {
            holder.ll_stock.setVisibility(View.VISIBLE);
            if (isViewOrderSuggestion == 1) {
                holder.txt_suggest.setVisibility(View.VISIBLE);
                holder.txtSuggestHeading.setVisibility(View.VISIBLE);
                // Concatenating with a string makes setText receive text whatever type the getter
                // returns, so a number is shown as its digits.
                holder.txt_suggest.setText("" + arrayList.get(position).getProductSuggestion());
                holder.txt_avail.setText("" + arrayList.get(position).getAvailableStock());
                holder.txt_onhand.setText("" + arrayList.get(position).getOnHandStock());
            } else {
                // The suggestion value and its heading are hidden together. Visibility is set
                // explicitly in both branches because a recycled row keeps whatever state it was
                // last given.
                holder.txt_suggest.setVisibility(View.GONE);
                holder.txtSuggestHeading.setVisibility(View.GONE);
                holder.txt_avail.setText("" + arrayList.get(position).getAvailableStock());
                holder.txt_onhand.setText("" + arrayList.get(position).getOnHandStock());
            }
        } else {
            // Hiding the block here keeps rows for every other code, and for code 12 without
            // company stock, free of stock figures.
            holder.ll_stock.setVisibility(View.GONE);
        }

        // Only code 12 rows are coloured by product: a drive flag of exactly 1 gives the drive
        // colour, and any other value gives white.
        if (where == 12) {
            if (arrayList.get(position).getProductDriveFlag() == 1) {
                holder.mainBg.setBackgroundColor(activity.getResources().getColor(R.color.product_drive));
            } else {
                holder.mainBg.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
        }

        // A new listener is attached on every bind so that it captures this call's final position.
        // A recycled row would otherwise report the product it showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Filter-style callers get a number and the product id: codes 1 to 4 pass the id
                // converted to a String, while codes 5 to 8, 19 and 20 pass it unconverted. The
                // callback runs before the caller's static dialog is dismissed.
                if (where == 1) {
                    pActivity.getProposalByFilter(2, arrayList.get(position).getProductId() + "");
                    ProposalListActivity.dialog.dismiss();
                } else if (where == 2) {
                    salesOrderFragment.getSalesOrderByFilter(2, arrayList.get(position).getProductId() + "");
                    SalesOrderListFragment.dialog.dismiss();
                } else if (where == 3) {
                    iActivity.getInvoiceListByFilter(2, arrayList.get(position).getProductId() + "");
                    InvoiceListActivity.dialog.dismiss();
                } else if (where == 4) {
                    poActivity.getPurchaseOrderByFilter(2, arrayList.get(position).getProductId() + "");
                    PurchaseOrderListActivity.dialog.dismiss();
                } else if (where == 5) {
                    poHistoryActivity.getPurchaseOrderByFilter(3, arrayList.get(position).getProductId());
                    POHistoryActivity.dialog.dismiss();
                } else if (where == 6) {
                    soHistoryActivity.getSalesOrderByFilter(3, arrayList.get(position).getProductId());
                    SOHistoryActivity.dialog.dismiss();
                } else if (where == 7) {
                    leadListFragment.getLeadsByFilter(5, arrayList.get(position).getProductId());
                    LeadListInnerFragment.dialog.dismiss();
                } else if (where == 8) {
                    leadHisListActivity.getLeadsByFilter(4, arrayList.get(position).getProductId());
                    LeadHistoryActivity.dialog.dismiss();
                } else if (where == 9) {
                    // Selection-style callers receive only the product id, and then the dialog is
                    // closed, the same as in the filter branches.
                    addLeadActivity.setSelectedProduct(arrayList.get(position).getProductId());
                    AddEditLeadActivity.dialog.dismiss();
                } else if (where == 10) {
                    leadStatusActivity.setSelectedProduct(arrayList.get(position).getProductId());
                    UpdateLeadStatusActivity.dialog.dismiss();
                } else if (where == 11) {
                    addProposalActivity.setSelectedProduct(arrayList.get(position).getProductId());
                    AddProposalActivity.dialog.dismiss();
                } else if (where == 12) {
                    // Code 12 alone also passes the whole Product object, so the sales-order
                    // screen gets the row's full data and not just its id.
                    addSOActivity.setSelectedProduct(arrayList.get(position).getProductId(), arrayList.get(position));
                    AddEditSalesOrderActivity.dialog.dismiss();
                } else if (where == 13) {
                    addInvoiceActivity.setSelectedProduct(arrayList.get(position).getProductId());
                    AddEditInvoiceActivity.dialog.dismiss();
                } else if (where == 14) {
                    editKeyCustomerActivity.setSelectedProduct(arrayList.get(position).getProductId());
                    EditKeyCustomerActivity.dialog.dismiss();
                } else if (where == 15) {
                    addPVActivity.setSelectedProduct(arrayList.get(position).getProductId());
                    AddPlannedVisitActivity.dialog.dismiss();
                } else if (where == 16) {
                    addUPVActivity.setSelectedProduct(arrayList.get(position).getProductId());
                    AddUnplannedVisitActivity.dialog.dismiss();
                } else if (where == 17) {
                    addTertiaryActivity.setSelectedProduct(arrayList.get(position).getProductId());
                    AddTertiaryActivity.dialog.dismiss();
                } else if (where == 18) {
                    updateStockActivity.setSelectedProduct(arrayList.get(position).getProductId());
                    UpdateStockActivity.dialog.dismiss();
                } else if (where == 19) {
                    plannedVisitFragment.getVisitsByFilter(3, arrayList.get(position).getProductId());
                    PlannedVisitFragment.dialog.dismiss();
                } else if (where == 20) {
                    unplannedVisitFragment.getVisitsByFilter(2, arrayList.get(position).getProductId());
                    UnplannedVisitFragment.dialog.dismiss();
                } else if (where == 21) {
                    leadStatusFragment.setSelectedProduct(arrayList.get(position).getProductId());
                    LeadStatusFragment.dialog.dismiss();
                } else if (where == 22) {
                    updateCustomerPotentialActivity.setSelectedProduct(arrayList.get(position).getProductId());
                    UpdateCustomerPotentialActivity.dialog.dismiss();
                }else if (where == 23) {
                    aeIssueActivity.setSelectedProduct(arrayList.get(position).getProductId());
                    AddEditIssueActivity.dialog.dismiss();
                } else if (where == 24) {
                    customFormFragment.setSelectedProduct(arrayList.get(position).getProductId());
                    VisitCustomFormFragment.dialog.dismiss();
                }
            }
        });
        // The same row view is returned whether it was just inflated or recycled.
        return convertView;
    }


    /**
     * Holds one row's child views, found once when the row is inflated and reused through the view
     * tag. Being a non-static inner class, each holder also keeps a reference to this adapter.
     */
    public class ViewHolder {
        TextView txtCustomerName, txtMoNo, txtEmail;
        RelativeLayout mainBg;
        CustomTextView txt_avail, txt_suggest, txt_onhand, txtSuggestHeading;
        LinearLayout ll_stock;
    }
}
