/*
 * Fills a list of user rows with name, role text, mobile number and a rounded profile picture, and
 * decides where a tap on a row leads. The isChart flag chooses both where the role text comes from
 * and which detail screen opens. getView reuses the ViewHolder kept in a row's tag; ButterKnife
 * binds each new holder and the app font is applied once per inflated row. A tap compares the
 * row's role and user ID with the signed-in user's ID from SessionManager to pick a detail screen,
 * the masters screen or an alert.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.MastersActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.UserChartDetailActivity;
import bigbang.mobapp.supersales.UserDetailActivity;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class UserAdapter extends ArrayAdapter<UpdateUserData> {

    private Context context;
    private LayoutInflater inflater;
    private AlertDialogManager alert = new AlertDialogManager();
    private SessionManager sessionManager;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * False when built through the two-argument constructor; when true, the role text comes from
     * getRole().getDesc() and taps open the chart detail screen instead of the user detail screen.
     */
    private boolean isChart = false;

    public UserAdapter(Context context, ArrayList<UpdateUserData> userData) {
        super(context, R.layout.row_user_list, userData);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        sessionManager=new SessionManager(context);

        // Both constructors give the shared ImageLoader singleton a default configuration built
        // from this context before any row asks it to display a picture.
        imageLoader=ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // The profile placeholder shows while loading, for an empty URI and on failure;
        // resetViewBeforeLoading clears a recycled row's old picture first, and RGB_565 drops
        // alpha to use half the bytes per pixel of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(150))
                .showImageOnLoading(R.drawable.icon_user_profile_list)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.icon_user_profile_list)
                .showImageOnFail(R.drawable.icon_user_profile_list)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Same setup as the two-argument constructor, plus storing isChart.
     */
    public UserAdapter(Context context, ArrayList<UpdateUserData> userData, boolean isChart) {
        super(context, R.layout.row_user_list, userData);
        this.context = context;
        this.isChart = isChart;
        this.inflater = LayoutInflater.from(context);
        sessionManager=new SessionManager(context);

        imageLoader=ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(150))
                .showImageOnLoading(R.drawable.icon_user_profile_list)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.icon_user_profile_list)
                .showImageOnFail(R.drawable.icon_user_profile_list)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        ViewHolder holder;
        // A non-null itemView is a recycled row whose tag already holds its ViewHolder; only new
        // rows are inflated and bound.
        if (itemView != null) {
            holder = (ViewHolder) itemView.getTag();
        } else {
            itemView = inflater.inflate(R.layout.row_user_list, parent, false);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        }

        holder.txtUserName.setText(getItem(position).getFirstName() + " " + getItem(position).getLastName());
        if (isChart) {
            holder.txtUserRole.setText(getItem(position).getRole().getDesc());
        } else {
            holder.txtUserRole.setText(getItem(position).getRoleDesc());
        }
        holder.txtMoNo.setText(getItem(position).getMobileNo1());

        imageLoader.displayImage(getItem(position).getPicture(), holder.userPic, options);

        // The listener is set again on every bind, so a recycled row captures its current position
        // rather than the one it was first built for.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Four cases: a row whose role is not 5 and whose user is not the signed-in one
                // opens a detail screen; the signed-in user's own role-5 row opens the masters
                // screen; any other role-5 row shows the Super Admin alert; the signed-in user's
                // own row with another role also opens the masters screen. For example, role 3
                // with a different ID opens UserDetailActivity, or UserChartDetailActivity when
                // isChart is set.
                if (getItem(position).getRoleID() != 5 && !sameId(sessionManager.getUserID(), getItem(position).getUserID())) {
                    if (isChart) {
                        Intent intent = new Intent(context, UserChartDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user", getItem(position));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, UserDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user", getItem(position));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                } else if (getItem(position).getRoleID() == 5 && sessionManager.getUserID().intValue() == getItem(position).getUserID().intValue()) {
                    // for Super Admin
                    Intent intent = new Intent(context, MastersActivity.class);
                    context.startActivity(intent);
                } else if (getItem(position).getRoleID() == 5) {
                    alert.showAlertDialog(context, "Alert", "You can't update Super Admin's data.", true);
                } else if (sameId(sessionManager.getUserID(), getItem(position).getUserID())) {
                    Intent intent = new Intent(context, MastersActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        return itemView;
    }

    // compares boxed ids by value, null-safe
    private static boolean sameId(Object first, Object second) {
        // sameId(null, null) is true and sameId(7, null) is false; equals compares values, whereas
        // == on two separately boxed numbers compares references.
        return first == null ? second == null : first.equals(second);
    }

    class ViewHolder {
        @BindView(R.id.txt_user_name)
        TextView txtUserName;

        @BindView(R.id.txt_user_designation)
        TextView txtUserRole;

        @BindView(R.id.imgbtn_user_profile_pic)
        ImageView userPic;

        @BindView(R.id.txt_mo_no)
        TextView txtMoNo;

        /**
         * Runs once per inflated row, not once per bind, so the font asset is read and passed to
         * UIUtils.setAppFont only when a new row is made; the row was inflated without being
         * attached, so getRootView() is the row itself.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), font);
        }
    }
}
