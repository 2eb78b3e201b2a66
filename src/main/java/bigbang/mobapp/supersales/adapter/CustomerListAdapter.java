/*
 * Shows customer records as list rows with name, mobile number and email, colors each row by its
 * state, and handles taps. A tap on a saved customer either opens CompanySetupActivity to edit it
 * or shows a pending message, depending on its status. If DatabaseHandler reports the customer as
 * not mapped, the record and its address and tagged-to entries are stored first. Rows are recycled
 * through ViewHolder, which binds the row views and applies the Roboto font once per inflated row.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.CompanySetupActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads the
     * caller's list directly.
     */
    private ArrayList<CustomerVendorResult> arrayList = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater = null;
    private DatabaseHandler db;

    public CustomerListAdapter(Activity activity, ArrayList<CustomerVendorResult> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        // Shared database handle that the click handler uses to check and store customers.
        db = DatabaseHandler.getInstance(activity);
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A new row stores its holder as the tag, and a recycled row reuses the holder from its
        // tag. Bindings and fonts are therefore set up only when a row is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_customer_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            convertView.setBackground(activity.getResources().getDrawable(R.drawable.btn_light_grey));
        } else {
            holder = (ViewHolder) convertView.getTag();
            convertView.setBackground(activity.getResources().getDrawable(R.drawable.btn_light_grey));
        }
        // Background by state: ID 0 gives reject_bg, status 1, 4 or 5 gives the yellow background,
        // and anything else gives light grey. For example, a record with ID 12 and status 4 is
        // yellow.
        if(arrayList.get(pos).getID()==0) {
            convertView.setBackground(activity.getResources().getDrawable(R.drawable.reject_bg));
        }
        else if(arrayList.get(pos).getStatusID()==1 || arrayList.get(pos).getStatusID()==4
                || arrayList.get(pos).getStatusID()==5)
            convertView.setBackground(activity.getResources().getDrawable(R.drawable.btn_yellow));
        else
            convertView.setBackground(activity.getResources().getDrawable(R.drawable.btn_light_grey));

        // The name is wrapped in bold tags and parsed as HTML, so the name text itself is also
        // read as HTML.
        holder.txtCustomerName.setText(Html.fromHtml("<b>" + arrayList.get(pos).getName() + "</b>"));
        holder.txtMoNo.setText(arrayList.get(pos).getMobileNo());
        holder.txtEmail.setText(arrayList.get(pos).getEmailID());

        // A new listener is set on every bind so the captured pos matches the record now shown,
        // even on a recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(arrayList.get(pos).getID()>0)
                {
                    // When isCustomerMapped is true, only status 2 opens the edit screen. Status 1
                    // or 4 shows the pending message, and any other status does nothing.
                    if(db.isCustomerMapped(arrayList.get(pos).getID())){
                        if (arrayList.get(pos).getStatusID() == 2) {
                            // CompanySetupActivity receives Type "U", className "Customers" and
                            // the whole record as Detail.
                            Intent companyIntent = new Intent(activity, CompanySetupActivity.class);
                            companyIntent.putExtra("Type", "U");
                            companyIntent.putExtra("className", "Customers");
                            companyIntent.putExtra("Detail", (Serializable) arrayList.get(pos));
                            activity.startActivity(companyIntent);
                        } else if (arrayList.get(pos).getStatusID() == 1 || (arrayList.get(pos).getStatusID() == 4)) {
                            Toast.makeText(activity, "Customer is pending, so you can't edit it", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        if (arrayList.get(pos) != null) {
                            // Each address and tagged-to entry is stamped with the customer's ID
                            // before storing, which changes those objects inside the record
                            // itself.
                            ArrayList<AddressData> addressDetailList= arrayList.get(pos).getAddressList();
                            if (addressDetailList!= null && addressDetailList.size() > 0) {
                                for (int i = 0; i < addressDetailList.size(); i++) {
                                    addressDetailList.get(i).setCustVenID(arrayList.get(pos).getID());
                                }
                            }

                            ArrayList<CustomerTaggedToData> taggedToHelpers = arrayList.get(pos).getTaggedToIDList();
                            if (taggedToHelpers != null && taggedToHelpers.size() > 0) {
                                for (int i = 0; i < taggedToHelpers.size(); i++) {
                                    taggedToHelpers.get(i).setCustomerID(arrayList.get(pos).getID());
                                }
                            }
                            // The single record is wrapped in a list because insertCustomers takes
                            // a list. After the insert, the same status dispatch as the mapped
                            // branch runs.
                            ArrayList<CustomerVendorResult> Customer = new ArrayList<>();
                            Customer.add(arrayList.get(pos));
                            db.insertCustomers(Customer);

                            if (arrayList.get(pos).getStatusID() == 2) {
                                Intent companyIntent = new Intent(activity, CompanySetupActivity.class);
                                companyIntent.putExtra("Type", "U");
                                companyIntent.putExtra("className", "Customers");
                                companyIntent.putExtra("Detail", (Serializable) arrayList.get(pos));
                                activity.startActivity(companyIntent);
                            } else if (arrayList.get(pos).getStatusID() == 1 || (arrayList.get(pos).getStatusID() == 4)) {
                                Toast.makeText(activity, "Customer is pending, so you can't edit it", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                else {
                    //ID is 0 for customer records while sync
                    Toast.makeText(activity, activity.getResources().getString(R.string.sync_msg),Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {

        @BindView(R.id.txt_cust_name)
        TextView txtCustomerName;
        @BindView(R.id.txt_cust_mo_no)
        TextView txtMoNo;
        @BindView(R.id.txt_email_id)
        TextView txtEmail;
        @BindView(R.id.img_menu)
        ImageView imgMenu;

        /**
         * Binds the annotated fields, then applies Roboto-Regular from assets to the views under
         * the row's root view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), tf);
        }
    }
}
