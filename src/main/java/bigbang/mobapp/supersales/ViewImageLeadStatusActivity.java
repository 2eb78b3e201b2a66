/*
 * Shows one image full screen with its capture time and a readable address for its coordinates.
 * onCreate reads the image URL, latitude, longitude and timestamp from the intent. It loads the
 * image with Glide behind a spinner placeholder and formats the timestamp. When the device is
 * online, an AsyncTask reverse-geocodes the coordinates on a background thread, falling back to
 * UIUtils.getAddress. onPostExecute then joins the address, area, district, pin code, state and
 * country into the address text. isGeoCoder is set in the background step and read in
 * onPostExecute to choose how the address lines are split.
 */
package bigbang.mobapp.supersales;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Locale;

public class ViewImageLeadStatusActivity extends BaseActivity {

    @BindView(R.id.img_view_picture)
    ImageView img_view_picture;
    @BindView(R.id.tv_pic_address)
    TextView tv_pic_address;
    @BindView(R.id.date)
    TextView date;

    /**
     * These defaults are replaced by intent extras in onCreate; "0.0" is treated as a missing
     * coordinate.
     */
    String latitude = "0.0";
    String longitude = "0.0";
    String timeStamp = "";
    /**
     * True only when Geocoder itself returned a result, so onPostExecute can tell that result from
     * the UIUtils fallback.
     */
    boolean isGeoCoder = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_image_lead_status);
        // Hides the action bar so the image gets the full screen.
        getSupportActionBar().hide();

        String leadImage = getIntent().getStringExtra("leadImage");
        latitude = getIntent().getStringExtra("ImageLattitude");
        longitude = getIntent().getStringExtra("ImageLongitude");
        timeStamp = getIntent().getStringExtra("ImageTimeStamp");
        //Initializing CircularProgressDrawable object
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(this);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();
        // thumbnail(0.7f) first shows a copy loaded at 70% of the target size, and
        // DiskCacheStrategy.ALL caches both source and transformed data; the spinner shows until
        // the load completes.
        Glide.with(this)
                .load(leadImage)
                .thumbnail(0.7f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(circularProgressDrawable)
                .into(img_view_picture);

        // The timestamp is read as UTC and shown as date, a space, then time; an absent or empty
        // value leaves the date view unchanged.
        if (timeStamp != null && timeStamp.length() > 0) {
            date.setText(UIUtils.getFormattedDateFromUTC(timeStamp, getApplicationContext()) + " " + UIUtils.getFormattedTimeFromUTC(timeStamp, getApplicationContext()));
        }

        // Hides the address view if either coordinate is exactly "0.0".
        if (latitude.equalsIgnoreCase("0.0") || longitude.equalsIgnoreCase("0.0")) {
            tv_pic_address.setVisibility(View.GONE);
        }

        // Reverse geocoding runs only when connected; otherwise the address text is never set.
        if(cd.isConnectingToInternet()){
            isGeoCoder = false;
            new AsyncTask<Void,Void, Address>() {
                @Override
                protected Address doInBackground(Void... voids) {

                    try {
                        Geocoder geoCoder = new Geocoder(ViewImageLeadStatusActivity.this, Locale.getDefault());
                        // Requests at most one result for the parsed coordinates.
                        List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);

                        if(addresses != null && addresses.size() > 0){
                            isGeoCoder = true;
                            return addresses.get(0);
                        }else {
                            // An empty Geocoder result falls back to UIUtils.getAddress, and
                            // isGeoCoder stays false.
                            return UIUtils.getAddress("" + latitude, "" + longitude);
                        }

                    }catch (Exception exp) {
                        // Any error here, including a failed number parse, is logged and also
                        // falls back to UIUtils.getAddress.
                        Log.e("ViewPictureActivity", "exp==" + exp);
                        UIUtils.appendLog("View Picture Activity ===================== Error in Geocoder");
                        return UIUtils.getAddress("" + latitude, "" + longitude);
                    }
                }

                @Override
                protected void onPostExecute(Address addresses) {
                    super.onPostExecute(addresses);

                    // A null Address leaves the address text as it was.
                    if(addresses != null){
                        try {
                            String address = "";
                            String area = "";
                            if(isGeoCoder){
                                if(addresses.getAddressLine(1) != null && addresses.getAddressLine(1).toString().length() > 0){
                                    address = addresses.getAddressLine(0);
                                    area = addresses.getAddressLine(1);
                                }else {
                                    // Otherwise the single line is split on commas. From 4 pieces
                                    // up, the last two are dropped. For "a,b,c,d,e,f", size
                                    // becomes 4, so the address is "a, b" and the area is "c, d".
                                    // For 4 pieces, size becomes 2, giving split[0] and split[1].
                                    String str = addresses.getAddressLine(0);
                                    String value = "";
                                    String area2 = "";

                                    String[] split = str.split("\\,");

                                    int size = split.length;
                                    if (size > 3) {
                                        size = size - 2;
                                        for (int i = 0; i < size; i++) {
                                            if (size == 2) {
                                                value = split[0];
                                                area2 = split[1];
                                            } else {
                                                value = split[0] + ", " + split[1];
                                                if (i > 1) {
                                                    if (i == 2) {
                                                        area2 = split[i];
                                                    } else {
                                                        area2 = area2 + ", " + split[i];
                                                    }
                                                }
                                            }
                                        }
                                    } else if (size == 2) {
                                        value = split[0];
                                        area2 = split[1];
                                    } else {
                                        // One or three pieces leave both the address and the area
                                        // empty.
                                        value = "";
                                        area2 = "";
                                    }
                                    address = value;
                                    area = area2;

                                }
                            }else {
                                address = addresses.getAddressLine(0);
                                area = addresses.getAddressLine(1);
                            }

                            String state = addresses.getAdminArea();
                            String district = addresses.getSubAdminArea();
                            String country = addresses.getCountryName();
                            String pinCode = addresses.getPostalCode();

                            // All spaces are removed from the country and state, and a null
                            // becomes an empty string.
                            if(country != null){
                                country = country.replace(" ", "");
                            }else {
                                country = "";
                            }

                            if(state != null){
                                state = state.replace(" ", "");
                            }else {
                                state = "";
                            }

                            // When there is no sub-admin area, the locality is used as the
                            // district.
                            if(district == null){
                                district = addresses.getLocality();
                            }

                            // Produces "address, area, district-pinCode, state, country." followed
                            // by a new line with the raw coordinates.
                            String location = address+", "+area+", "+(district != null ? district : "")+"-"+(pinCode != null ? pinCode : "")+", "+state+", "+country+".\nLatitude: " + latitude + ", Longitude: " + longitude;

                            tv_pic_address.setText("" + location);
                        }catch (Exception ex){
                            // Formatting errors are printed, and the address text stays as it was.
                            ex.printStackTrace();
                        }
                    }
                }
            }.execute();
        }

    }
}
