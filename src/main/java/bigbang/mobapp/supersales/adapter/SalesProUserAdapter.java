/*
 * Lists SalesProUser entries as rows showing full name, role label, phone number and a rounded
 * profile picture. The constructor sets up the shared Universal Image Loader instance and one set
 * of display options. getView reuses rows through a tagged ViewHolder and hands each picture path
 * to the loader, which fills the ImageView asynchronously.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.SalesProUser;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class SalesProUserAdapter extends ArrayAdapter<SalesProUser> {

    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public SalesProUserAdapter(Context context, ArrayList<SalesProUser> userList) {
        super(context, R.layout.row_user_list, userList);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        //image loading
        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so this init affects every user of ImageLoader
        // in the app, not only this adapter.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The same profile icon covers loading, an empty path and a failed load, and
        // resetViewBeforeLoading clears a recycled row's old picture first. RGB_565 stores two
        // bytes per pixel instead of the four of ARGB_8888, and the displayer rounds corners with
        // a 150-pixel radius.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(150))
                .showImageOnLoading(R.drawable.icon_user_profile_list) // resource or drawable
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.icon_user_profile_list) // resource or drawable
                .showImageOnFail(R.drawable.icon_user_profile_list) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_user_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Making the row itself non-clickable lets the ListView handle taps on it as item clicks.
        convertView.setClickable(false);
        // The names are joined with one space; a null first or last name appears as the text
        // "null".
        holder.txtUserName.setText(getItem(position).getFirstname() + " " + getItem(position).getLastname());
        int role = getItem(position).getRole();

        // Roles 5 to 9 map to fixed labels; any other value clears the label.
        if (role == 5) {
            holder.txtUserRole.setText("Super Admin");
        } else if (role == 6) {
            holder.txtUserRole.setText("Admin");
        } else if (role == 7) {
            holder.txtUserRole.setText("Manager");
        } else if (role == 8) {
            holder.txtUserRole.setText("Sales Executive");
        } else if (role == 9) {
            holder.txtUserRole.setText("Sales Representative");
        } else {
            holder.txtUserRole.setText("");
        }

        holder.txtMoNo.setText(getItem(position).getTelephone());
        // Loading is asynchronous and cached in memory and on disk per the options, so returning
        // the row does not wait for the picture.
        imageLoader.displayImage(getItem(position).getUserImagePath(), holder.userPic, options);

        return convertView;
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
         * Runs once per inflated row: it binds the fields, then loads Roboto-Regular from assets
         * and applies it to the row, which is its own root view because it is not yet attached.
         */
        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) v.getRootView(), face);
        }
    }
}
