/*
 * Shows a list of address rows, each a string map read by key, with a map icon that opens
 * ViewCurrentLocationOnMapActivity at that row's coordinates. getCount and getView read only
 * locallist. Row views are reused through a ViewHolder kept in the view's tag; the holder binds
 * its views with ButterKnife and applies the Roboto font once for each newly inflated row. Text
 * and icon visibility are reset from the map on every getView call.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ViewCurrentLocationOnMapActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressApprovalAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList<HashMap<String, String>> locallist;

    private Activity activity;

    public AddressApprovalAdapter(Activity activity, ArrayList<HashMap<String, String>> locallist, ArrayList<HashMap<String, String>> hashMaps) {
        this.locallist = locallist;
        this.activity = activity;
        // The activity supplies the inflater here, and later the font assets and the context for
        // starting the map screen.
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return locallist.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder mViewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.listrow_address_approval, null);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        mViewHolder.tvTitle.setText("" + locallist.get(i).get("Address"));
        mViewHolder.tvType.setText("" + locallist.get(i).get("Type"));

        // Each map must hold non-null Latitude and Longitude strings, because their lengths are
        // read directly. The icon shows only when both are non-empty; for example, "12.9" with ""
        // hides it.
        final String latitude = locallist.get(i).get("Latitude");
        final String longitude = locallist.get(i).get("Longitude");

        if (latitude.length() > 0 && longitude.length() > 0) {
            mViewHolder.imgViewMap.setVisibility(View.VISIBLE);
        } else mViewHolder.imgViewMap.setVisibility(View.GONE);

        mViewHolder.imgViewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ViewCurrentLocationOnMapActivity.class);
                // The lat and lang extras carry the coordinate strings, with an empty value
                // replaced by none.
                intent.putExtra("lat", latitude.length() > 0 ? latitude : "none");
                intent.putExtra("lang", longitude.length() > 0 ? longitude : "none");
                activity.startActivity(intent);
            }
        });

        return view;
    }

    public class ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvType)
        TextView tvType;
        @BindView(R.id.imgViewMap)
        ImageView imgViewMap;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

            // A row just inflated without a parent is its own root view, so the font walk covers
            // only this row. The row's root must be a ViewGroup for the cast to succeed.
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), tf);

        }
    }
}
