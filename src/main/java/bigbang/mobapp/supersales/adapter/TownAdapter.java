/*
 * Lists TownData entries for CompanySetupActivity by reusing the customer-list row layout with
 * only the name shown. getView fills a recycled or newly inflated row through a tag-stored
 * ViewHolder and applies a font loaded from assets. It then sets a click listener that reports the
 * row's position to the activity and dismisses the activity's static dialog.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.CompanySetupActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.TownData;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.util.ArrayList;

public class TownAdapter extends BaseAdapter {

    private CompanySetupActivity csActivity;
    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy, so
     * getCount and getItem read whatever that list holds.
     */
    private ArrayList<TownData> arrayList = new ArrayList<>();
    private LayoutInflater inflater = null;

    public TownAdapter(Activity activity, ArrayList<TownData> artist, CompanySetupActivity csActivity) {
        this.activity = activity;
        arrayList = artist;
        this.csActivity = csActivity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public TownData getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the ID.
        return i;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        ViewHolder vHolder;
        if (vi == null) {
            // Inflating with a null parent means the layout params declared on the row's root are
            // not applied.
            vi = inflater.inflate(R.layout.row_customer_list, null);
            vHolder = new ViewHolder();
            vHolder.txtCustomerName = vi.findViewById(R.id.txt_cust_name);
            vHolder.txtMoNo = vi.findViewById(R.id.txt_cust_mo_no);
            vHolder.mainBg = vi.findViewById(R.id.ll_customer);
            vHolder.txtEmail = vi.findViewById(R.id.txt_email_id);
            vHolder.imgIcon = vi.findViewById(R.id.img_menu);
            vi.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) vi.getTag();
        }

        // The font is loaded from assets on each bind. getRootView returns the row itself while it
        // is unattached, or the topmost ancestor once it is attached, and that whole tree is
        // passed to UIUtils.setAppFont.
        final Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
        final ViewGroup rootView = (ViewGroup) vi.getRootView();
        UIUtils.setAppFont(rootView, font);

        // The town's toString value goes through UIUtils.convertFromUTF before it is displayed.
        vHolder.txtCustomerName.setText(UIUtils.convertFromUTF(arrayList.get(position).toString()));
        // The row layout carries customer fields that a town does not fill, so they are hidden on
        // every bind and the background is set to white.
        vHolder.txtMoNo.setVisibility(View.GONE);
        vHolder.mainBg.setBackgroundColor(activity.getResources().getColor(R.color.white));
        vHolder.txtEmail.setVisibility(View.GONE);
        vHolder.imgIcon.setVisibility(View.GONE);

        // A new listener replaces the old one on each bind, so a recycled row reports its current
        // position, not the one it first showed.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The town is passed to the activity before the dialog is closed.
                csActivity.setTownFromAdapter(position);
                CompanySetupActivity.dialog.dismiss();
            }
        });

        return vi;
    }

    public class ViewHolder {
        TextView txtCustomerName;
        TextView txtMoNo;
        TextView txtEmail;
        RelativeLayout mainBg;
        ImageView imgIcon;
    }
}
