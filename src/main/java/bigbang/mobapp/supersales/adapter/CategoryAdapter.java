/*
 * Shows product categories as single-line rows in a picker list and hands the tapped category to
 * whichever screen opened the picker. Each constructor other than the first stores one screen
 * reference next to a "where" code, and getView binds a click listener that switches on that code.
 * The listener calls the matching screen's filter method with the category ID, then dismisses that
 * screen's static dialog. With the first constructor "where" stays 0, so no branch matches and
 * tapping a row does nothing.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.ColdCallingListActivity;
import bigbang.mobapp.supersales.InvoiceListActivity;
import bigbang.mobapp.supersales.LeadHistoryActivity;
import bigbang.mobapp.supersales.POHistoryActivity;
import bigbang.mobapp.supersales.ProposalListActivity;
import bigbang.mobapp.supersales.PurchaseOrderListActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.SOHistoryActivity;
import bigbang.mobapp.supersales.ViewCompanyStockActivity;
import bigbang.mobapp.supersales.fragments.LeadListInnerFragment;
import bigbang.mobapp.supersales.fragments.PlannedVisitFragment;
import bigbang.mobapp.supersales.fragments.SalesOrderListFragment;
import bigbang.mobapp.supersales.fragments.UnplannedVisitFragment;
import bigbang.mobapp.supersales.fragments.VisitViewCompanyStockFragment;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter{

	/**
	 * Used for the font asset and the white background colour; every constructor sets it.
	 */
	private Activity activity;
	/**
	 * Replaced by the caller's list in every constructor, so the adapter reads the caller's list
	 * object directly.
	 */
	private ArrayList<Category> arrayList = new ArrayList<Category>();
	private LayoutInflater inflater = null;
	/**
	 * Selects the branch in the click listener; values 1 to 13 are handled, and any other value
	 * makes a tap do nothing.
	 */
	private int where;
	/**
	 * Only one of the screen references below is set per adapter, and only the one whose branch
	 * matches "where" is ever read, so "where" must agree with the constructor used or the tap
	 * reaches a null reference.
	 */
	private ColdCallingListActivity ccActivity;
	private LeadHistoryActivity leadHisListActivity;
	private SOHistoryActivity soHistoryActivity;
	private POHistoryActivity poHistoryActivity;
	private LeadListInnerFragment leadListFragment;
	private ProposalListActivity pActivity;
	private SalesOrderListFragment salesOrderFragment;
	private PurchaseOrderListActivity poActivity;
	private InvoiceListActivity iActivity;
	private ViewCompanyStockActivity csActivity;
	private VisitViewCompanyStockFragment csFragment;
	private PlannedVisitFragment plannedVisitFragment;
	private UnplannedVisitFragment unplannedVisitFragment;
	
	/**
	 * Has no "where" or screen argument, so rows can be shown but taps are ignored.
	 */
	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList) {
	
		this.activity = activity;
		this.arrayList = arrayList;
		inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	
	
	
	/**
	 * Pair with where == 1; the other screen constructors follow the same pattern, each with its
	 * own code.
	 */
	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList, final int where, final ColdCallingListActivity ccActivity) {
		this.activity = activity;
		this.arrayList = arrayList;
		this.where = where;
		this.ccActivity = ccActivity;
		inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}


	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList, final int where, final InvoiceListActivity iActivity) {
		this.activity = activity;
		this.arrayList = arrayList;
		this.where = where;
		this.iActivity = iActivity;
		// Takes the inflater from the invoice screen rather than from "activity"; both are
		// Activities, so either gives a working inflater.
		inflater = (LayoutInflater) iActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList, final int where, final LeadHistoryActivity leadHisListActivity) {
		this.activity = activity;
		this.arrayList = arrayList;
		this.where = where;
		this.leadHisListActivity = leadHisListActivity;
		inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList, final int where, final POHistoryActivity poHistoryActivity) {
		
		this.activity = activity;
		this.arrayList = arrayList;
		this.where = where;
		this.poHistoryActivity = poHistoryActivity;
		inflater = (LayoutInflater) poHistoryActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	
	
	

	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList, final int where, final ProposalListActivity pActivity) {
		
		this.activity = activity;
		this.arrayList = arrayList;
		this.where = where;
		this.pActivity = pActivity;
		inflater = (LayoutInflater) pActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
	}
	


	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList, final int where,final PurchaseOrderListActivity poActivity) {
		
		this.activity = activity;
		this.arrayList = arrayList;
		this.where = where;
		this.poActivity = poActivity;
		inflater = (LayoutInflater) poActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
	}
	
	
	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList, final int where,final SOHistoryActivity soHistoryActivity) {
		
		this.activity = activity;
		this.arrayList = arrayList;
		this.where = where;
		this.soHistoryActivity = soHistoryActivity;	
		inflater = (LayoutInflater) soHistoryActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		
	}	
	
	
	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList, final int where,final ViewCompanyStockActivity csActivity) {
		
		this.activity = activity;
		this.arrayList = arrayList;
		this.where = where;
		this.csActivity = csActivity;
		inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
	}
	
	
	
	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList, final int where,final LeadListInnerFragment leadListFragment) {
		
		this.activity = activity;
		this.arrayList = arrayList;
		this.where = where;
		this.leadListFragment = leadListFragment;
		inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
	}
	
	
	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList, final int where,final PlannedVisitFragment plannedVisitFragment) {
		
		this.activity = activity;
		this.arrayList = arrayList;
		this.where = where;
		this.plannedVisitFragment = plannedVisitFragment;
		inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
	}
	
	
	
	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList, final int where,final SalesOrderListFragment salesOrderFragment) {
		
		this.activity = activity;
		this.arrayList = arrayList;
		this.where = where;
		this.salesOrderFragment = salesOrderFragment;
		inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
	}
	
	
	
	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList, final int where,final UnplannedVisitFragment unplannedVisitFragment) {
		
		this.activity = activity;
		this.arrayList = arrayList;
		this.where = where;
		this.unplannedVisitFragment = unplannedVisitFragment;
		inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
	}
	
	
	
	public CategoryAdapter(final Activity activity, final ArrayList<Category> arrayList, final int where,final VisitViewCompanyStockFragment csFragment) {
		
		this.activity = activity;
		this.arrayList = arrayList;
		this.where = where;
		this.csFragment = csFragment;
		inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
	}
	
	
	@Override
	public int getCount() {
		
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return arrayList.get(position);
	}

	/**
	 * Uses the row position as the ID, so IDs follow list order rather than category identity.
	 */
	@Override
	public long getItemId(int position) {
	
		return position;
	}
	
	/**
	 * Holds the row's views so that recycled rows skip the findViewById lookups; it is stored as
	 * the row's tag.
	 */
	public class ViewHolder{
		
		TextView txtCategoryName,txtMoNo,txtEmail;
		RelativeLayout mainBg; 
	
	}
	
	@Override
	public View getView(final int pos, View view, final ViewGroup parent) {
		
		final ViewHolder holder;
		// A null view means no row is available for reuse, so a new one is inflated and its holder
		// attached; otherwise the holder comes back from the tag.
		if (view == null) {
			// Reuses the customer-list row layout, so the phone and e-mail fields are hidden
			// further down.
			view = inflater.inflate(R.layout.row_customer_list, null);
			holder = new ViewHolder();
			
			holder.txtCategoryName = (TextView) view.findViewById(R.id.txt_cust_name);
			holder.txtMoNo = (TextView) view.findViewById(R.id.txt_cust_mo_no);
			holder.txtEmail = (TextView) view.findViewById(R.id.txt_email_id);
			
			holder.mainBg = (RelativeLayout) view.findViewById(R.id.ll_customer);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();

		}
		
		// Loads the font from assets on every bind and applies it to all views under the row's
		// root view.
		Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
	    ViewGroup root = (ViewGroup) view.getRootView();
	    UIUtils.setAppFont(root, typeface);
	    
		// Set on every bind so that a recycled row always ends up white, whatever it showed
		// before.
		holder.mainBg.setBackgroundColor(activity.getResources().getColor(R.color.white));
		holder.txtCategoryName.setText(arrayList.get(pos).getProductcategoryname());
		holder.txtCategoryName.setPadding(10, 10, 10, 10);
		// Hidden on every bind, so only the category name is visible in each row.
		holder.txtMoNo.setVisibility(View.GONE);
		holder.txtEmail.setVisibility(View.GONE);
		
		// The listener captures pos, so every rebind swaps in a listener for the row's current
		// item.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// "where" identifies the calling screen whose filter receives the chosen category
				if(where == 1){
					
					// The first argument is the filter code the target screen expects. This screen
					// and codes 8–11 receive the ID as a String (appended to ""), while the others
					// receive the ID value as it is.
					ccActivity.getColdCallsByFilter(2, arrayList.get(pos).getProductCategoryId()+"");
					ColdCallingListActivity.dialog.dismiss(); 	
				
				}else if(where == 2){
					
					// Example: where 2 calls the planned-visit fragment with filter code 4 and the
					// category ID, then closes PlannedVisitFragment's static dialog. That dialog
					// must already exist when a row is tapped.
					plannedVisitFragment.getVisitsByFilter(4, arrayList.get(pos).getProductCategoryId());
					PlannedVisitFragment.dialog.dismiss();
					
				}else if(where == 3){
					
					unplannedVisitFragment.getVisitsByFilter(3, arrayList.get(pos).getProductCategoryId());
					UnplannedVisitFragment.dialog.dismiss();
						
				}else if(where == 4){
					
					leadHisListActivity.getLeadsByFilter(6, arrayList.get(pos).getProductCategoryId());
					LeadHistoryActivity.dialog.dismiss();
				
				}else if(where == 5){
					
					soHistoryActivity.getSalesOrderByFilter(4, arrayList.get(pos).getProductCategoryId());
					SOHistoryActivity.dialog.dismiss();
				
				}else if(where == 6){
					
					poHistoryActivity.getPurchaseOrderByFilter(4, arrayList.get(pos).getProductCategoryId());
					POHistoryActivity.dialog.dismiss();
					
				}else if(where == 7){
					
					leadListFragment.getLeadsByFilter(7, arrayList.get(pos).getProductCategoryId());
					LeadListInnerFragment.dialog.dismiss();
					
				}else if(where == 8){
					
					pActivity.getProposalByFilter(5, arrayList.get(pos).getProductCategoryId()+"");
					ProposalListActivity.dialog.dismiss();
					
				}else if(where == 9){
					
					salesOrderFragment.getSalesOrderByFilter(5, arrayList.get(pos).getProductCategoryId()+"");
					SalesOrderListFragment.dialog.dismiss();
					
				}else if(where == 10){
					
					poActivity.getPurchaseOrderByFilter(5, arrayList.get(pos).getProductCategoryId()+"");
					PurchaseOrderListActivity.dialog.dismiss();
					
				}else if(where == 11){
					
					iActivity.getInvoiceListByFilter(6, arrayList.get(pos).getProductCategoryId()+"");
					InvoiceListActivity.dialog.dismiss();
					
				}else if(where == 12){
					
					// Codes 12 and 13 share filter code 1 but target the company-stock screen and
					// its visit fragment respectively.
					csActivity.getProductsByFilter(1, arrayList.get(pos).getProductCategoryId());
					ViewCompanyStockActivity.dialog.dismiss();
					
				}else if(where == 13){
					
					csFragment.getProductsByFilter(1, arrayList.get(pos).getProductCategoryId());
					VisitViewCompanyStockFragment.dialog.dismiss();
					
				}
				
			}
		});

		return view;
	}

}
