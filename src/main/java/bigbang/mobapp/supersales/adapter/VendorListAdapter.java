/*
 * Lists vendors in the customer-list row layout, showing the name in bold, the mobile number and
 * the email. getView reuses rows through a ViewHolder whose constructor binds the views and
 * applies the Roboto font. Each row's background and tap behaviour depend on the vendor's ID. A
 * positive ID opens CompanySetupActivity in vendor mode with the record attached. An ID of zero
 * gets a separate background, and a tap on it only shows the sync message.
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
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;

public class VendorListAdapter extends BaseAdapter {
    /**
     * Provides the assets, resources, inflater service and startActivity used by every row.
     */
    private Activity activity;

    public class ViewHolder {
        @BindView(R.id.txt_cust_name)
        TextView txtName;
        @BindView(R.id.txt_cust_mo_no)
        TextView txtMoNo;
        @BindView(R.id.txt_email_id)
        TextView txtEmailID;
        @BindView(R.id.img_menu)
        ImageView imgMenu;

        /**
         * Uses the outer activity for font assets, so holders can only be created through an
         * adapter instance.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The font is loaded from assets every time a new row is inflated; reused rows keep
            // the font they already have.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-" +
                    "Regular.otf");
            // Applies the font starting from the root of the given view, not only to the three
            // text fields.
            UIUtils.setAppFont((ViewGroup) view.getRootView(), typeface);
        }
    }

    private ArrayList<CustomerVendorResult> arrayList = new ArrayList<>();
    private LayoutInflater inflater = null;

    public VendorListAdapter(Activity a, ArrayList<CustomerVendorResult> list) {
        activity = a;
        this.arrayList = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int position) {
        return arrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int pos, View vi, ViewGroup parent) {
        ViewHolder holder = null;

        if (vi == null) {
            vi = inflater.inflate(R.layout.row_customer_list, null);
            holder = new ViewHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // The background is set on every call, so a reused row does not keep the previous vendor's
        // colour.
        if (arrayList.get(pos).getID() == 0) {
            vi.setBackground(activity.getResources().getDrawable(R.drawable.reject_bg));
        } else {
            vi.setBackground(activity.getResources().getDrawable(R.drawable.btn_light_grey));
        }

        // The name is wrapped in bold HTML, so any markup characters in the name are read as HTML
        // too.
        holder.txtName.setText(Html.fromHtml("<b>" + arrayList.get(pos).getName() + "</b>"));
        holder.txtMoNo.setText(arrayList.get(pos).getMobileNo());
        holder.txtEmailID.setText(arrayList.get(pos).getEmailID());

        holder.imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive ID opens the setup screen. A zero ID, which also gets the
                // distinct background above, shows the sync message instead.
                if (arrayList.get(pos).getID() > 0) {
                    Intent intent = new Intent(activity, CompanySetupActivity.class);
                    intent.putExtra("Type", "V");
                    intent.putExtra("className", "Vendors");
                    // The record is passed as a Serializable extra, so CustomerVendorResult must
                    // implement Serializable or this cast throws.
                    intent.putExtra("Detail", (Serializable) arrayList.get(pos));
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.sync_msg),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        return vi;
    }
}
