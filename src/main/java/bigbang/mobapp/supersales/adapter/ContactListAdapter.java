/*
 * Lists customer and vendor contacts, each row showing the full name in bold, mobile, email and
 * the linked customer or vendor name read from the local database. A contact with ID 0 gets the
 * reject background and, on tap, only a sync message; contacts with a positive ID open the contact
 * edit screen with the contact and its customer ID. Rows are recycled through a ViewHolder kept in
 * the view's tag. The advance settings are read once, when the adapter is built, and decide
 * whether customer contacts are checked for a mapped customer.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.AddContactActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater = null;
    private DatabaseHandler db;
    private SessionManager session;
    private AdvanceSetting setting;
    /**
     * The initial empty list is replaced by the constructor's argument, which the adapter keeps by
     * reference.
     */
    private ArrayList<CustomerVendorsContacts> arrayList = new ArrayList<>();


    public ContactListAdapter(Activity a, ArrayList<CustomerVendorsContacts> arrayList) {
        activity = a;
        this.arrayList = arrayList;
        db = DatabaseHandler.getInstance(a);
        session = new SessionManager(activity);
        // Read once here, so a changed tagging setting only takes effect in a new adapter.
        setting = session.getAdvanceSettings();


        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        // The row position doubles as its ID, so IDs are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent view; the holder is created only for new rows and kept in
            // the tag.
            vi = inflater.inflate(R.layout.row_contact_list, null);
            holder = new ViewHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.txtContact.setText(Html.fromHtml("<b>"+arrayList.get(position).getFirstName()+" "+arrayList.get(position).getLastName()+"</b>"));
        holder.txtMobile.setText(arrayList.get(position).getMobile());
        holder.txtEmailId.setText(arrayList.get(position).getEmailID());
        // ID 0 is the case the click handler answers with the sync message instead of opening the
        // editor.
        if (arrayList.get(position).getID() == 0) {
            vi.setBackground(activity.getResources().getDrawable(R.drawable.reject_bg));
        } else {
            vi.setBackground(activity.getResources().getDrawable(R.drawable.btn_light_grey));
        }
        // Type "U" is shown as a customer and "V" as a vendor, both matched ignoring case; other
        // types leave the customer line as it was.
        if(arrayList.get(position).getType().equalsIgnoreCase("U")){
            // Only tagging mode 3 checks that the customer is mapped before showing its name;
            // other modes show the name directly.
            if(setting.getCustomTagging()==3) {
                if (db.isCustomerMapped(arrayList.get(position).getCustomerID())) {
                    holder.txtCustomer.setText(Html.fromHtml("<b>Customer:</b> " + db.getCustomerName(arrayList.get(position).getCustomerID())));
                } else {
                    holder.txtCustomer.setText(Html.fromHtml("<b>Customer Not Mapped</b> "));
                }
            }else{
                holder.txtCustomer.setText(Html.fromHtml("<b>Customer:</b> " + db.getCustomerName(arrayList.get(position).getCustomerID())));
            }

        }else if(arrayList.get(position).getType().equalsIgnoreCase("V")){
            holder.txtCustomer.setText(Html.fromHtml("<b>Vendor:</b> " + db.getVendorName(arrayList.get(position).getCustomerID())));
        }
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only positive IDs open the editor; the className extra "ContactsAdapter" tells
                // the editor where it was started from.
                if (arrayList.get(position).getID() > 0) {
                    Log.d("position", "" + arrayList.get(position));
                    Intent intent = new Intent(activity, AddContactActivity.class);
                    intent.putExtra("ContactDetail", (Serializable) arrayList.get(position));
                    intent.putExtra("CustomerID", arrayList.get(position).getCustomerID());
                    intent.putExtra("className", "ContactsAdapter");
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.sync_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return vi;
    }

    public class ViewHolder {
        @BindView(R.id.txt_contact_name)
        TextView txtContact;
        @BindView(R.id.txt_contact_mo_no)
        TextView txtMobile;
        @BindView(R.id.txt_customer)
        TextView txtCustomer;
        @BindView(R.id.txt_email_id)
        TextView txtEmailId;


        /**
         * Binds the fields first, then applies the Roboto font to the row's root view.
         */
        ViewHolder(View vi) {
            ButterKnife.bind(this, vi);
            Typeface myTypeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) vi.getRootView(), myTypeFace);
        }
    }
}
