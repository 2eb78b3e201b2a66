/*
 * Shows one attendance selfie: the action bar is hidden and Glide loads the image from the
 * "URLURI" extra into the bound view.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ViewAttendanceSelfie extends BaseActivity {
       @BindView(R.id.img_view_picture)
       ImageView img_view_picture;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_attendance_selfie);
        getSupportActionBar().hide();
        String url  = getIntent().getStringExtra("URLURI");
        // A half-size thumbnail shows first, and DiskCacheStrategy.ALL keeps both source and
        // transformed images on disk for later views.
        Glide.with(this).load(url).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_view_picture);
    }
}
