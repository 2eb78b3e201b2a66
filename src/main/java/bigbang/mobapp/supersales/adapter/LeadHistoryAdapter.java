/*
 * Fills the rows of a list of past leads. Each row shows the customer name, lead number, created
 * and next-action dates, a color for the lead type, an icon for the next action and a nested list
 * of products. The constructor keeps a database handle and the advance settings from the session,
 * and getView uses both to resolve names by ID. getView reuses row views through a ViewHolder kept
 * in the view's tag and rebuilds the product rows on every bind. It also attaches a click listener
 * that opens LeadHistoryThreadActivity, but only for leads with a positive ID.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.LeadHistoryThreadActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;

public class LeadHistoryAdapter extends BaseAdapter{

    private Activity activity;
    /**
     * The constructor replaces this with the caller's list reference, so the adapter reads the
     * caller's list itself rather than a copy.
     */
    private ArrayList<LeadListResult> arrayList = new ArrayList<>();
    private LayoutInflater inflater = null;
    private DatabaseHandler db;
    /**
     * getView checks getCustomTagging on this object for every row to choose how the customer name
     * is found.
     */
    private AdvanceSetting setting;

    /**
     * One holder is created per inflated row view and stored in its tag, so recycled rows skip the
     * view lookups.
     */
    public class ViewHolder {

        ViewHolder(View stockView) {
            ButterKnife.bind(this, stockView);
        }

        @BindView(R.id.txt_lead_comp_name)
        CustomTextView txtCompanyName;
        @BindView(R.id.txt_lead_date) CustomTextView txtDate;
        @BindView(R.id.txt_lead_next_date) CustomTextView txtLeadNextDate;
        @BindView(R.id.imgview_lead_status) ImageView imgLeadStatus;
        @BindView(R.id.imageView_lead_type) RelativeLayout imgLeadType;
        @BindView(R.id.tv_product) LinearLayout txtProduct;
        @BindView(R.id.txt_lead_number) CustomTextView txt_lead_number;
        @BindView(R.id.ll_productMain) LinearLayout ll_productMain;
    }

    public LeadHistoryAdapter(Activity activity, ArrayList<LeadListResult> arrayList) {

        this.activity = activity;
        this.arrayList = arrayList;
        this.db = DatabaseHandler.getInstance(activity);
        SessionManager sessionManager = new SessionManager(activity);
        setting = sessionManager.getAdvanceSettings();
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so an ID follows the slot in the list and not a
        // particular lead.
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        ViewHolder vHolder;
        // A recycled view arrives non-null and already carries the holder set below. Only a fresh
        // inflate needs a new holder.
        if (view == null) {

            view = inflater.inflate(R.layout.row_lead_item, null);
            vHolder = new ViewHolder(view);
            view.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) view.getTag();
        }


        // In tagging mode 3 the name comes only from the local customer table, and an unmapped
        // customer shows placeholder text. Every other mode falls back to the name stored on the
        // lead.
        if(setting.getCustomTagging() == 3)
        {
            if (db.isCustomerMapped(arrayList.get(pos).getCustomerID())) {
                vHolder.txtCompanyName.setText(Html.fromHtml("<b>" + db.getCustomerName(arrayList.get(pos).getCustomerID().intValue()) + "</b> "));
                vHolder.txt_lead_number.setText("(#"+arrayList.get(pos).getSeriesPostfix()+")");
            } else {
                vHolder.txtCompanyName.setText(Html.fromHtml("<b>" + "Customer Not Mapped" + "</b>"));
                vHolder.txt_lead_number.setText("(#"+arrayList.get(pos).getSeriesPostfix()+")");
            }
        }
        else
        {
            // An empty database name means the lead's own customer name is shown instead. When the
            // name is found, it is looked up a second time to set the text.
            if (db.getCustomerName(arrayList.get(pos).getCustomerID()).length() > 0)
            {
                vHolder.txtCompanyName.setText(Html.fromHtml("<b>" + db.getCustomerName(arrayList.get(pos).getCustomerID().intValue())+ "</b>"));
                vHolder.txt_lead_number.setText("(#"+arrayList.get(pos).getSeriesPostfix()+")");
            } else {
                vHolder.txtCompanyName.setText(Html.fromHtml("<b>"+arrayList.get(pos).getCustomerName()+"</b>"));
                vHolder.txt_lead_number.setText("(#"+arrayList.get(pos).getSeriesPostfix()+")");
            }
        }
        vHolder.txtDate.setText(UIUtils.getFormattedDateFromUTC(arrayList.get(pos).getCreatedTime(),activity));
        vHolder.txtLeadNextDate.setText(UIUtils.getFormattedDateFromUTC(arrayList.get(pos).getNextActionTime(),activity));

        // For Product
        ArrayList<SalesPlanProductsList> products = arrayList.get(pos)
                .getProductsList();
        // A null or empty product list hides both product containers, so a recycled row cannot
        // show products from an earlier lead.
        if (products != null && products.size() > 0) {
            vHolder.txtProduct.setVisibility(View.VISIBLE);
            vHolder.ll_productMain.setVisibility(View.VISIBLE);
            // Clear product rows left over from a recycled view
            if (vHolder.ll_productMain != null && vHolder.ll_productMain.getChildCount() > 0)
            {
                vHolder.ll_productMain.removeAllViews();
            }

            // Inflates one row per product and appends the rows in list order below any cleared
            // ones.
            for (int i = 0; i < products.size(); i++) {

                SalesPlanProductsList salesPlanProduct = products.get(i);

                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View myView = layoutInflater.inflate(R.layout.row_lead_product_new, null);

                CustomTextView txtProductText = (CustomTextView) myView.findViewById(R.id.txtProductText);
                CustomTextView txtQtyText = (CustomTextView) myView.findViewById(R.id.txtQtyText);
                CustomTextView txtValueText = (CustomTextView) myView.findViewById(R.id.txtValueText);

                // The label is chosen in this order: product ID, then subcategory, then category.
                // For example, product 0, subcategory 5 and category 2 gives the "Sub Cat" label.
                // If all three are 0 or less, the text stays as inflated.
                if (salesPlanProduct.getProductID() > 0)
                {
                    txtProductText.setText(""+db.getProductName(products.get(i).getProductID()));
                } else {
                    if (salesPlanProduct.getSubCategoryID()>0)
                    {
                        txtProductText.setText("Sub Cat : "+db.getSubcategoryName(products.get(i).getSubCategoryID()));
                    } else if (salesPlanProduct.getCategoryID() > 0)
                    {
                        txtProductText.setText("Cat : "+db.getCategoryName(products.get(i).getCategoryID()));
                    }
                }

                txtQtyText.setText(""+products.get(i).getQuantity());
                txtValueText.setText(""+products.get(i).getBudget());
                vHolder.ll_productMain.addView(myView);
            }
        }
        else
        {
            vHolder.txtProduct.setVisibility(View.GONE);
            vHolder.ll_productMain.setVisibility(View.GONE);
        }

        // A lead with ID 0 gets the reject background. Both branches set a background, so a
        // recycled row never keeps the previous lead's background.
        if (arrayList.get(pos).getID() == 0)
        {
            view.setBackground(activity.getResources().getDrawable(R.drawable.reject_bg));
        }
        else
            {
            view.setBackground(activity.getResources().getDrawable(R.drawable.white_round_bg));
        }

        // Set lead type
        if (arrayList.get(pos).getLeadTypeID() == 1)
        {
            // Lead types 1, 2 and 3 map to red, yellow and light blue. For any other type no color
            // is set here, so the row keeps the color it already had.
            vHolder.imgLeadType.setBackgroundColor(activity.getResources().getColor(R.color.graph_red));
        }
        else if (arrayList.get(pos).getLeadTypeID() == 2)
        {
            vHolder.imgLeadType.setBackgroundColor(activity.getResources().getColor(R.color.graph_yellow));
        }
        else if (arrayList.get(pos).getLeadTypeID() == 3)
        {
            vHolder.imgLeadType.setBackgroundColor(activity.getResources().getColor(R.color.light_blue));
        }

        // Set action type
        if (arrayList.get(pos).getNextActionID() == 1)
        {
            // Next-action IDs 1 to 4 map to the call, meeting, email and message icons. Other
            // values leave the icon already in the view.
            vHolder.imgLeadStatus.setImageResource(R.drawable.ic_call);
        }
        else if (arrayList.get(pos).getNextActionID() == 2)
        {
            vHolder.imgLeadStatus.setImageResource(R.drawable.ic_meeting);
        }
        else if (arrayList.get(pos).getNextActionID() == 3)
        {
            vHolder.imgLeadStatus.setImageResource(R.drawable.ic_email);
        }
        else if (arrayList.get(pos).getNextActionID() == 4)
        {
            vHolder.imgLeadStatus.setImageResource(R.drawable.ic_message);
        }

        // A new listener replaces the old one on each bind. It captures pos, so a click reads
        // whatever item is at that position when it happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("LeadHistory", "Adapter==" + pos);

                // Rows with an ID of 0 or less only log the click, which matches the reject
                // background given to ID 0 rows.
                if (arrayList.get(pos).getID() > 0)
                {
                    Log.e("LeadHistory", "Adapter, LeadID==" + arrayList.get(pos).getID());

                    Intent i = new Intent(activity, LeadHistoryThreadActivity.class);
                    // The thread screen receives the whole lead object under "thread" and a
                    // "history" extra set to "yes".
                    i.putExtra("thread", (Serializable) arrayList.get(pos));
                    i.putExtra("history", "yes");
                    activity.startActivity(i);
                }
            }
        });

        return view;
    }
}
