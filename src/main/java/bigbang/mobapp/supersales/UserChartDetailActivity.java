/*
 * Read-only details of one user of the reporting chart, opened from a UserAdapter row in chart mode
 * with the UpdateUserData as "user": picture, name, mobile number, email, permanent address, role,
 * current manager and employee code.
 */
package bigbang.mobapp.supersales;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.UpdateUserData;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class UserChartDetailActivity extends BaseActivity {

    @BindView(R.id.imgview_user_pic)
    ImageView imgProfileSmall;
    @BindView(R.id.tv_profile_name)
    TextView tvProfileName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_perm_address)
    TextView tvPermAddress;
    @BindView(R.id.tv_user_role)
    TextView tvUserRole;
    @BindView(R.id.tv_cur_manager)
    TextView tvCurManager;
    @BindView(R.id.tv_emp_code)
    TextView txtEmpCode;

    private UpdateUserData user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_chart_detail);
        setActionBarDetail(getString(R.string.home_user_detail));

        user = (UpdateUserData) getIntent().getExtras().getSerializable("user");
        setUserDetail();
    }

    private void setUserDetail() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        DisplayImageOptions options = new DisplayImageOptions.Builder()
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
        imageLoader.displayImage(user.getPicture(), imgProfileSmall, options);

        tvProfileName.setText((user.getFirstName() + " " + user.getLastName()).trim());
        tvMobile.setText(Html.fromHtml("<b>" + getString(R.string.home_mobile) + "</b> " + user.getMobileNo1()));
        tvEmail.setText(Html.fromHtml("<b>" + getString(R.string.home_email) + "</b> " + user.getEmailID()));
        tvPermAddress.setText(Html.fromHtml("<b>" + getString(R.string.home_address) + "</b> " + UserDetailActivity.getAddressText(user.getPermanentAddress())));

        String role = user.getRole() != null && user.getRole().getDesc() != null
                ? user.getRole().getDesc() : UserDetailActivity.getRoleName(user.getRoleID());
        tvUserRole.setText(Html.fromHtml("<b>" + getString(R.string.home_role) + "</b> " + role));

        String manager = "";
        if (user.getManager() != null) {
            manager = (user.getManager().getFirstName() + " " + user.getManager().getLastName()).trim();
        }
        tvCurManager.setText(Html.fromHtml("<b>" + getString(R.string.home_manager) + "</b> " + manager));
        txtEmpCode.setText(Html.fromHtml("<b>Employee Code:</b> " + user.getEmployeeCode()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
