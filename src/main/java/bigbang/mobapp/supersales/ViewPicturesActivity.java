/*
 * Shows the pictures uploaded for one planned visit in a two-column grid and opens a slideshow
 * when one is tapped. onCreate reads the visit from the "visit_detail" extra. Online it calls
 * fetchImages; offline it copies the visit's locally stored pictures from db into images.
 * fetchImages sends one Volley GET, rebuilds images from the reply's "data" array and starts one
 * Geocoder task per picture, which later fills in that picture's formatted address. The adapter,
 * the tap handler and both loading paths share one images list instance.
 */
package bigbang.mobapp.supersales;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.adapter.GalleryAdapter;
import bigbang.mobapp.supersales.fragments.SlideshowDialogFragment;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.UploadPictureData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited cd, session and db plus the toast, showProgressbar, dismiss and hideKeyboard
 * helpers, none of which are declared here.
 */
public class ViewPicturesActivity extends BaseActivity {

    /**
     * ViewPicturesActivity_ViewBinding assigns this view with ID recycler_view, and it must be
     * bound before onCreate uses it.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private GalleryAdapter mAdapter;
    /**
     * Shared by the adapter, the slideshow bundle and both loading paths. It is assigned once and
     * afterwards only cleared or appended to.
     */
    private ArrayList<UploadPictureData> images;
    private String TAG = ViewPicturesActivity.class.getSimpleName();
    private PlannedVisitData visitData;
    /**
     * Set to false before each task starts, but onPostExecute reads the task's own field with this
     * name, which shadows this one.
     */
    boolean isGeoCoder=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pictures);
        hideKeyboard();
        setActionBarDetail(getString(R.string.view_pictures));

        // Both paths need this object: the online path uses getID for the request, and the offline
        // path uses getLocalID for the database lookup.
        visitData = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");

        images = new ArrayList<>();
        // Because the adapter keeps this exact list, adding to it and then calling
        // notifyDataSetChanged is enough to refresh the grid.
        mAdapter = new GalleryAdapter(getApplicationContext(), images);

        // The grid has two columns per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // A tap passes the full list and the tapped index to SlideshowDialogFragment as its
        // arguments. Long presses are ignored.
        recyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getApplicationContext(), recyclerView, new GalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Bundle bundle = new Bundle();
                // The list is stored as Serializable, so each UploadPictureData must be
                // serializable for the bundle to be saved.
                bundle.putSerializable("images", images);
                bundle.putInt("position", position);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        if (cd.isConnectingToInternet()) {

            fetchImages();

        }else{

            // offline: show the pictures stored locally for this visit
            ArrayList<UploadPictureData> imagesDB = db.getVisitPictures(visitData.getLocalID());

            // A null or empty result from the database keeps the grid empty, and the no-internet
            // toast is shown either way.
            if (imagesDB != null) {
                if (imagesDB.size() > 0) {
                    for (int i = 0; i < imagesDB.size(); i++) {
                        // Items are copied into the existing list instead of replacing it, so the
                        // adapter's reference stays valid.
                        images.add(imagesDB.get(i));
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            toast(getResources().getString(R.string.no_internet));

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow finishes the activity, and the home item opens a HomeActivity section that
     * depends on role ID.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:

                finish();

                return true;

            case R.id.action_home:

                // Role 9 goes to "report", roles 5, 6 and 7 to "dashboard", and role 8 to
                // "salesplan". Other roles open nothing, yet true is still returned.
                if (session.getRoleID() == 9) {

                    startActivity("goto", "report", HomeActivity.class);

                } else if (session.getRoleID() == 5 || session.getRoleID() == 6
                        || session.getRoleID() == 7) {

                    startActivity("goto", "dashboard", HomeActivity.class);

                } else if (session.getRoleID() == 8) {

                    startActivity("goto", "salesplan", HomeActivity.class);

                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests this visit's pictures and rebuilds images from the reply. dismiss closes the
     * progress bar after a parsed reply, after a JSONException and in the error listener.
     */
    private void fetchImages() {

        showProgressbar(getString(R.string.downloading_images));

        // The visit ID, user ID and token are sent as query parameters of a GET.
        String URL = "https://app.example:8080/salesproprod/getVisitUploadImages?VisitID=" + visitData.getID() + "&UserID="
                + session.getUserID() + "&TokenID=" + session.getTokenID();

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, URL,
                null,
                new Response.Listener<JSONObject>() {

                    // Runs on the main thread, as Volley delivers responses there.
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                        // Emptied before parsing, so a reply with a status other than Success
                        // leaves no pictures, even ones shown earlier.
                        images.clear();

                        try {

                            String sts=response.getString("status");

                            // The status comparison ignores case. A value other than Success or
                            // Error produces no toast.
                            if(sts.equalsIgnoreCase("Success")){

                                toast(response.getString("message"));

                                // A missing or non-array data field throws JSONException and skips
                                // straight to the catch with the list empty.
                                JSONArray dataArray = response.getJSONArray("data");
                                if (dataArray != null) {
                                    if (dataArray.length() > 0) {
                                        // looping through All images
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            // getInt and getString throw when a key is absent. The
                                            // loop then stops, entries already added stay, and
                                            // later entries are skipped.
                                            JSONObject c = dataArray.getJSONObject(i);

                                            UploadPictureData p = new UploadPictureData();
                                            p.setID(c.getInt("ID"));
                                            p.setVisitID(c.getInt("VisitID"));
                                            p.setImagePath(c.getString("ImagePath"));
                                            p.setLattitude(c.getString("Lattitude"));
                                            p.setLongitude(c.getString("Longitude"));
                                            p.setTimeStamp(c.getString("TimeStamp"));
                                            p.setCreatedBy(c.getInt("CreatedBy"));
                                            p.setCompanyID(c.getInt("CompanyID"));

                                            // A value that fails to parse leaves its coordinate at
                                            // 0.0 while the other one keeps its parsed value. For
                                            // example, Lattitude "x" with Longitude "73.8" gives
                                            // 0.0 and 73.8.
                                            Double lat = 0.0;
                                            Double lon = 0.0;
                                            try {
                                                lat = Double.parseDouble(c.getString("Lattitude"));
                                                lon = Double.parseDouble(c.getString("Longitude"));
                                            } catch (NumberFormatException e) {
                                                Log.e(TAG, "Invalid coordinates: " + e.getMessage());
                                            }

                                            // Captured by the anonymous task below, so they must
                                            // be effectively final.
                                            final double latitude = lat;
                                            final double longitude = lon;

                                            // Checked again per picture; without a connection the
                                            // picture is added without an address.
                                            if (cd.isConnectingToInternet()) {

                                                isGeoCoder=false;
                                                // One task per picture, run in turn on AsyncTask's
                                                // default serial executor. Each onPostExecute runs
                                                // only after this handler returns, so after
                                                // notifyDataSetChanged.
                                                new AsyncTask<Void, Void, Address>() {
                                                    // Marks a Geocoder result, as opposed to a fallback
                                                    // result, for onPostExecute.
                                                    boolean isGeoCoder=false;

                                                    @Override
                                                    protected Address doInBackground(Void... params) {
                                                        try {
                                                            List<Address> addresses = new Geocoder(ViewPicturesActivity.this,
                                                                    Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                                                            if (addresses != null) {
                                                                if (addresses.size() > 0) {
                                                                    isGeoCoder=true;
                                                                    return addresses.get(0);
                                                                } else {
                                                                    // Concatenating with an empty string turns the
                                                                    // double into text, e.g. 73.8 becomes "73.8".
                                                                    String lat = "" + latitude;
                                                                    String lon = "" + longitude;
                                                                    return UIUtils.getAddress(lat, lon);
                                                                }
                                                            } else {
                                                                String lat = "" + latitude;
                                                                String lon = "" + longitude;
                                                                return UIUtils.getAddress(lat, lon);
                                                            }
                                                        } catch (Exception e){
                                                            Log.e("ViewPictureActivity","exp=="+e);
                                                            UIUtils.appendLog("View Picture Activity ===================== Error in Geocoder");
                                                            String lat = "" + latitude;
                                                            String lon = "" + longitude;
                                                            return UIUtils.getAddress(lat, lon);
                                                        }
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Address addresses) {
                                                        super.onPostExecute(addresses);

                                                        // When there is no Address, the picture keeps no
                                                        // address.
                                                        if (addresses != null) {
                                                            try {

                                                                String addressLine1 = "";
                                                                String addressLine2 = "";

                                                                // The first line is split only for a Geocoder
                                                                // result; a fallback Address is used line by line.
                                                                if (isGeoCoder){
                                                                    // A null or empty second line means all parts are in
                                                                    // the first line, which is then split on commas.
                                                                    if (addresses.getAddressLine(1)==null||addresses.getAddressLine(1).toString().length()<=0){
                                                                        // second line missing: split the first line on commas
                                                                        String addressline=addresses.getAddressLine(0);
                                                                        // Each part after the first keeps the space that
                                                                        // followed its comma.
                                                                        String parts[] = addressline.split("\\,");
                                                                        if (parts!=null){
                                                                            int length=parts.length;
                                                                            if (length>3) {
                                                                                int countReq=length-2;
                                                                                addressLine1="";
                                                                                addressLine2="";
                                                                                for (int i = 0; i < countReq; i++) {
                                                                                    if (countReq == 2) {
                                                                                        addressLine1 = parts[0];
                                                                                        addressLine2 = parts[1];
                                                                                    } else {
                                                                                        addressLine1 = parts[0] + ", " + parts[1];
                                                                                        if (i > 1) {
                                                                                            if (i == 2) {
                                                                                                addressLine2 = parts[i];
                                                                                            }else{
                                                                                                addressLine2 = addressLine2 + ", " + parts[i];
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }else{
                                                                                addressLine1=parts[0];
                                                                                addressLine2=length>1?parts[1]:"";
                                                                            }
                                                                        }
                                                                    }else{
                                                                        // Both lines were supplied by Geocoder, so no
                                                                        // splitting is needed.
                                                                        addressLine1 = addresses.getAddressLine(0);
                                                                        addressLine2 = addresses.getAddressLine(1);
                                                                    }

                                                                }else{
                                                                    // The fallback Address supplies both lines directly.
                                                                    addressLine1 = addresses.getAddressLine(0);
                                                                    addressLine2 = addresses.getAddressLine(1);
                                                                }

                                                                // Uses the sub-admin area when present, otherwise
                                                                // the locality, and an empty string if both are
                                                                // null.
                                                                String city;
                                                                if (addresses.getSubAdminArea() == null)
                                                                    city = addresses.getLocality();  //`getLocality()` is for city name.
                                                                else city = addresses.getSubAdminArea();

                                                                String state = addresses.getAdminArea();  //`getAdminArea()` returns state name.
                                                                String postalCode = addresses.getPostalCode();
                                                                if (city == null) {
                                                                    city = "";
                                                                }
                                                                if (postalCode == null) {
                                                                    postalCode = "";
                                                                }
                                                                String country = addresses.getCountryName();

                                                                if (country != null) {
                                                                    // Spaces are stripped from country and state, e.g.
                                                                    // "North Region" becomes "NorthRegion".
                                                                    country = country.replace(" ", "");
                                                                } else {
                                                                    country = "";
                                                                }

                                                                if (state != null) {
                                                                    state = state.replace(" ", "");
                                                                } else {
                                                                    state = "";
                                                                }


                                                                // Builds "line1, line2, city-postal, state,
                                                                // country." and then a new line with the
                                                                // coordinates. An empty city and postal code leave
                                                                // ", -, " in the middle.
                                                                String finalAddress = addressLine1 + ", " + addressLine2 + ", " + city
                                                                        + "-" + postalCode + ", " + state + ", " + country + "."
                                                                        + "\nLatitude: " + latitude + ", " + "Longitude: " + longitude;

                                                                // Updates the object already in images after the
                                                                // adapter was notified; no further notify happens
                                                                // here.
                                                                p.setAddress(finalAddress);

                                                            } catch (Exception e) {
                                                                // A failure while formatting, such as a null first
                                                                // line, leaves the picture without an address.
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }.execute();
                                            }

                                            // adding image to images array
                                            images.add(p);
                                        }
                                    }
                                }

                            }else if(sts.equalsIgnoreCase("Error")){

                                // On Error the server's message is shown and the grid stays empty.
                                toast(response.getString("message"));
                            }

                            // Reached after both the Success and Error branches, closing the
                            // progress bar.
                            dismiss();

                        } catch (JSONException e) {
                            // The parse failure still closes the progress bar. The adapter is
                            // notified below, so entries added before the failure remain visible.
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                            dismiss();
                        }

                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only logs and closes the progress bar, leaving images unchanged
                // and showing no toast.
                Log.e(TAG, "Error: " + error.getMessage());
                dismiss();
            }
        });

        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(req);
    }


}
