/*
 * Supplies a ListView with lead rows taken from a list of LeadListResult, reusing each recycled
 * row view and the ViewHolder cached in its tag. getView writes the customer name, number, dates,
 * product lines read from the local DatabaseHandler, background and colour markers, and a click
 * handler into every row. The constructor reads the advance settings from SessionManager once, so
 * later changes to them do not reach an adapter already built. downloadCustomerAndOpenLeadThread
 * fetches one customer through Retrofit behind a progress dialog, stores it in the database, and
 * can then open LeadThreadActivity for a lead.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bigbang.mobapp.supersales.LeadThreadActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadListAdapter extends BaseAdapter
{

    private Activity activity;
    /**
     * The empty list is replaced by the caller's list in the constructor, and every later call
     * reads that same list object, so the row count and rows follow any change the caller makes to
     * it.
     */
    private ArrayList<LeadListResult> arrayList = new ArrayList<>();
    private LayoutInflater inflater = null;
    private DatabaseHandler db;
    private ConnectionDetector cd;
    /**
     * Created and shown by downloadCustomerAndOpenLeadThread and dismissed from its callbacks;
     * only the latest dialog is referenced here.
     */
    ProgressDialog pDialog;
    SessionManager session;
    /**
     * Read once in the constructor; getView consults only its getCustomTagging value.
     */
    private AdvanceSetting setting;

    /**
     * Caches the widgets of one row so a recycled view needs no new lookups; ButterKnife.bind
     * fills the fields through LeadListAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder
    {
        @BindView(R.id.txt_lead_comp_name)
        CustomTextView txtCompanyName;

        @BindView(R.id.txt_lead_date)
        CustomTextView txtDate;

        @BindView(R.id.imgview_lead_status)
        ImageView imgLeadStatus;

        @BindView(R.id.txt_lead_next_date)
        CustomTextView txtLeadNextDate;

        @BindView(R.id.imageView_lead_type)
        RelativeLayout imgLeadType;

        /**
         * Although named like a text field, this is a LinearLayout whose visibility getView
         * switches together with ll_productMain.
         */
        @BindView(R.id.tv_product)
        LinearLayout txtProduct;

        @BindView(R.id.txt_lead_number)
        CustomTextView txt_lead_number;

        @BindView(R.id.ll_productMain)
        LinearLayout ll_productMain;


        ViewHolder(View itemView)
        {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The activity serves as the context for the database instance, the session, the connectivity
     * check and the inflater, so it is needed before any row is drawn. The list is held by
     * reference, not copied.
     */
    public LeadListAdapter(Activity activity, ArrayList<LeadListResult> arrayList)
    {

        this.activity = activity;
        this.arrayList = arrayList;
        db = DatabaseHandler.getInstance(activity);
        session = new SessionManager(activity);
        setting = session.getAdvanceSettings();
        cd = new ConnectionDetector(activity);
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount()
    {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    /**
     * Runs for every row that becomes visible, including rows scrolled back into view, and may
     * receive a view last used for another lead, so each value a row shows has to be written again
     * here.
     */
    @Override
    public View getView(final int pos, View vi, ViewGroup parent)
    {
        final ViewHolder holder;

        // A null vi means no view to reuse: a fresh row is inflated and its holder is stored as
        // the tag; otherwise the tag already holds the holder made when that view was inflated.
        if (vi == null)
        {
            vi = inflater.inflate(R.layout.row_lead_item, null);
            holder = new ViewHolder(vi);
            vi.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) vi.getTag();
        }


        // Both branches show the customer name in bold and the series postfix as "(#postfix)", so
        // a postfix of 12 gives "(#12)".
        if (setting.getCustomTagging()==3)
        {
            holder.txtCompanyName.setText(Html.fromHtml("<b>" +
                    arrayList.get(pos).
                            getCustomerName() + "</b>"));
            holder.txt_lead_number.setText("(#" + arrayList.get(pos).
                    getSeriesPostfix() + ")");
        }
        else
        {

            holder.txtCompanyName.setText(Html.fromHtml("<b>" +
                    arrayList.get(pos).
                            getCustomerName() + "</b>"));
            holder.txt_lead_number.setText("(#" + arrayList.get(pos).
                    getSeriesPostfix() + ")");
        }

        holder.txtDate.setText(
                UIUtils.
                        getFormattedDateFromUTC(arrayList.get(pos).getCreatedTime(), activity));
        holder.txtLeadNextDate.setText(
                UIUtils.
                        getFormattedDateFromUTC(arrayList.get(pos).getNextActionTime(), activity));


        // compareDate receives the formatted next-action date; when it returns false the date is
        // drawn in red, otherwise in the normal row detail colour.
        if (UIUtils.
                compareDate(UIUtils.
                        getFormattedDateFromUTC(
                                arrayList.get(pos).getNextActionTime(), activity)))
        {
            holder.txtLeadNextDate.setTextColor(activity.getResources().
                    getColor(R.color.app_list_row_detail));
        }
        else
        {
            holder.txtLeadNextDate.setTextColor(activity.getResources().
                    getColor(R.color.red));
        }

        // Products come from the local database by lead ID on each getView call, not from the
        // LeadListResult itself.
        ArrayList<SalesPlanProductsList> _arrListProducts = db.
                getLeadProduct(arrayList.get(pos).getID());
        if (_arrListProducts != null && _arrListProducts.size() > 0)
        {
            holder.txtProduct.setVisibility(View.VISIBLE);
            holder.ll_productMain.setVisibility(View.VISIBLE);
            // A recycled view may still hold product lines from the lead it showed before, so they
            // are removed before this lead's lines are added.
            if (holder.ll_productMain != null && holder.ll_productMain.getChildCount() > 0)
            {
                holder.ll_productMain.removeAllViews();
            }
            for (int i = 0; i < _arrListProducts.size(); i++)
            {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View PView = inflater.inflate(R.layout.row_lead_product_new, null);
                CustomTextView txtProductText = (CustomTextView) PView.findViewById(R.id.txtProductText);
                CustomTextView txtQtyText = (CustomTextView) PView.findViewById(R.id.txtQtyText);
                CustomTextView txtValueText = (CustomTextView) PView.findViewById(R.id.txtValueText);
                // Each line is labelled by the first id above zero: product name, then "Sub Cat :
                // " with the subcategory name, then "Cat : " with the category name. For example,
                // product 0 and subcategory 7 give "Sub Cat : " followed by the name stored for 7.
                // When all three ids are zero or below, the label keeps the text of the freshly
                // inflated layout.
                if (_arrListProducts.get(i).getProductID() > 0)
                {
                    txtProductText.setText("" + db.getProductName(_arrListProducts.get(i).getProductID()));
                }
                else if (_arrListProducts.get(i).getSubCategoryID() > 0)
                {
                    txtProductText.setText("Sub Cat : " + db.getSubcategoryName(_arrListProducts
                            .get(i).getSubCategoryID()));
                }
                else if (_arrListProducts.get(i).getCategoryID() > 0)
                {
                    txtProductText.setText("Cat : " + db.getCategoryName(_arrListProducts
                            .get(i).getCategoryID()));
                }
                // The empty-string prefix turns the quantity and budget into text, so a quantity
                // of 3 shows as "3".
                txtQtyText.setText("" + _arrListProducts.get(i).getQuantity());
                txtValueText.setText("" + _arrListProducts.get(i).getBudget());

                holder.ll_productMain.addView(PView);

            }

        }
        else
        {
            // With no products, or a null list, both the product header and the container are
            // hidden.
            holder.txtProduct.setVisibility(View.GONE);
            holder.ll_productMain.setVisibility(View.GONE);
        }


        // An ID of 0 gets reject_bg. Otherwise the formatted next-action date and time, joined by
        // one space, go to compareDateTime: false selects follow_up_bg and true selects
        // white_round_bg.
        if (arrayList.get(pos).getID() == 0)
        {
            vi.setBackground(activity.getResources().getDrawable(R.drawable.reject_bg));
        }
        else if (!UIUtils.compareDateTime(
                (UIUtils.
                        getFormattedDateFromUTC(
                                arrayList.get(pos).getNextActionTime(), activity)) + " " +
                        (UIUtils.getFormattedTimeFromUTC(arrayList.get(pos).getNextActionTime(), activity))))
        {
            vi.setBackground(activity.getResources().getDrawable(R.drawable.follow_up_bg));
        }
        else
        {
            vi.setBackground(activity.getResources().getDrawable(R.drawable.white_round_bg));
        }

        // Lead types 1, 2 and 3 map to red, yellow and light blue; any other type sets no colour,
        // so the marker keeps the background it already had.
        if (arrayList.get(pos).getLeadTypeID() == 1)
        {
            holder.imgLeadType.setBackgroundColor(activity.getResources().
                    getColor(R.color.graph_red));
        }
        else if (arrayList.get(pos).getLeadTypeID() == 2)
        {
            holder.imgLeadType.setBackgroundColor(activity.getResources().
                    getColor(R.color.graph_yellow));
        }
        else if (arrayList.get(pos).getLeadTypeID() == 3)
        {
            holder.imgLeadType.setBackgroundColor(activity.getResources().
                    getColor(R.color.light_blue));
        }

        // Next-action ids 1 to 4 pick the call, meeting, email and message icons; any other value
        // sets no icon.
        if (arrayList.get(pos).getNextActionID() == 1)
        {
            holder.imgLeadStatus.setImageResource(R.drawable.ic_call);
        }
        else if (arrayList.get(pos).getNextActionID() == 2)
        {
            holder.imgLeadStatus.setImageResource(R.drawable.ic_meeting);
        }
        else if (arrayList.get(pos).getNextActionID() == 3)
        {
            holder.imgLeadStatus.setImageResource(R.drawable.ic_email);
        }
        else if (arrayList.get(pos).getNextActionID() == 4)
        {
            holder.imgLeadStatus.setImageResource(R.drawable.ic_message);
        }

        // A new listener replaces the one the recycled view carried, so pos refers to this row. A
        // lead with an ID above zero opens LeadThreadActivity with "lead_edit" set to "yes" and
        // the ID; any other lead only shows the sync message.
        vi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (arrayList.get(pos).getID() > 0)
                {
                    Intent intent = new Intent(activity, LeadThreadActivity.class);
                    intent.putExtra("lead_edit", "yes");
                    intent.putExtra("ID", arrayList.get(pos).getID());
                    activity.startActivity(intent);
                }
                else
                {
                    toast(activity.getResources().getString(R.string.sync_msg));
                }
            }
        });

        return vi;
    }

    /**
     * Does nothing but show a toast when ConnectionDetector reports no connection. Otherwise it
     * shows a non-cancelable dialog and queues a customer/vendor details request for custID with
     * the session's company, user and token. The reply arrives later on the callback, and leadID
     * and isOpenThread are used only after a Success reply that carries data.
     */
    private void downloadCustomerAndOpenLeadThread(int custID, int leadID, boolean isOpenThread)
    {
        if (cd.isConnectingToInternet())
        {
            try
            {
                pDialog = new ProgressDialog(activity, 5);
                pDialog.setTitle("SuperSales");
                pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();

                Call<String> callCustVendorDetails = RetrofitClient.getCommonService(activity.getApplicationContext()).getCustomerVendorDetails
                        (session.getCompanyID(), custID, session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(callCustVendorDetails, new Callback<String>()
                {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response_custVendor)
                    {
                        // A null body, or a body that Gson cannot read into a result, only
                        // dismisses the dialog.
                        Gson gson = new Gson();
                        CustomerVendorDetail result = null;
                        try
                        {
                            // The body is first passed through UIUtils.convertFromUTF; any
                            // exception from that step or from Gson is caught and leaves result
                            // null.
                            String strData = UIUtils.convertFromUTF(response_custVendor.body());
                            result = gson.fromJson(strData, CustomerVendorDetail.class);
                        }
                        catch (Exception e)
                        {
                            result = null;
                        }
                        if (result == null || result.getStatus() == null)
                        {
                            if (pDialog != null && pDialog.isShowing())
                                pDialog.dismiss();
                            return;
                        }
                        if (result.getStatus().equalsIgnoreCase("Success"))
                        {
                            CustomerVendorResult _CustomerVendor = result.getData();

                            if (_CustomerVendor != null)
                            {
                                // Before the customer is stored, every address and tagged-to entry
                                // is given the customer's own ID.
                                ArrayList<AddressData> arrListAddress = _CustomerVendor.getAddressList();

                                if (arrListAddress != null && arrListAddress.size() > 0)
                                {
                                    for (int j = 0; j < arrListAddress.size(); j++)
                                    {
                                        arrListAddress.get(j).setCustVenID(_CustomerVendor.getID());
                                    }
                                }

                                ArrayList<CustomerTaggedToData> _arrListTaggedTo = _CustomerVendor.getTaggedToIDList();
                                if (_arrListTaggedTo != null && _arrListTaggedTo.size() > 0)
                                {
                                    for (int j = 0; j < _arrListTaggedTo.size(); j++)
                                    {
                                        _arrListTaggedTo.get(j).setCustomerID(_CustomerVendor.getID());
                                    }
                                }

                                // insertCustomers takes a list, so the single customer is wrapped
                                // in a one-element list.
                                ArrayList<CustomerVendorResult> arrListCustomerVendor = new ArrayList<>();
                                arrListCustomerVendor.add(_CustomerVendor);
                                db.insertCustomers(arrListCustomerVendor);

                                // The thread opens only after the customer has been inserted, and
                                // only when the caller asked for it.
                                if (isOpenThread)
                                {
                                    Intent intent = new Intent(activity, LeadThreadActivity.class);
                                    intent.putExtra("lead_edit", "yes");
                                    intent.putExtra("ID", leadID);
                                    activity.startActivity(intent);
                                }
                            }

                        }
                        else if (result.getStatus().equalsIgnoreCase("Error"))
                        {
                            toast(result.getMessage());
                        }
                        else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                        {
                            session.logoutUser();
                        }
                        // Every reply with a non-null status reaches this dismissal, whatever
                        // branch ran above.
                        if (pDialog != null && pDialog.isShowing())
                            pDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t)
                    {
                        // A failed or timed-out request closes the dialog and shows the connection
                        // timeout message.
                        if (pDialog != null && pDialog.isShowing())
                            pDialog.dismiss();
                        toast(activity.getString(R.string.connection_timeout));
                    }
                });

            }
            catch (Exception e)
            {
                // An exception while showing the dialog or queueing the call only closes the
                // dialog, with no message to the user.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
            }
        }
        else
        {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Shows the message briefly, using the adapter's activity as the context.
     */
    private void toast(String strMsg)
    {
        Toast.makeText(activity, strMsg, Toast.LENGTH_SHORT).show();
    }
}
