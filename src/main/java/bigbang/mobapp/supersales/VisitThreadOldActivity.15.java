package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import bigbang.mobapp.supersales.fragments.SlideshowDialogFragment;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.StockResponse;
import bigbang.mobapp.supersales.results.StockResult;
import bigbang.mobapp.supersales.results.UploadPictureData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    @BindView(R.id.ll_visit_picture)
    LinearLayout ll_visit_picture;

    @BindView(R.id.image1)
    ImageView image1;

    @BindView(R.id.image2)
    ImageView image2;

    @BindView(R.id.image3)
    ImageView image3;

    /***************
     * Variables
     **************************/
    private final String TAG = getClass().getSimpleName();
    boolean isGeoCoder = false;
    private PlannedVisitData visitData;


    private double latitude = 0.0, longitude = 0.0;
    private ArrayList<UploadPictureData> images;
    private JSONObject object = new JSONObject();
    private int id = 0;
    private int intentId = 0;


    // shows the visit's pictures, from the server when online, else from the local database
    private void displayViewPicture()
    {
        if (UIUtils.isOnline(this))
        {

            images = new ArrayList<>();
            String url = "http://api.example:8080/salesproprod/getVisitUploadImages?VisitID=" + intentId + "&UserID=" + session.getUserID() + "&" + "TokenID" + "=" + session.getTokenID();

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url,
                    null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response)
                {
                    Log.d(TAG, response.toString());

                    try {
                        if (response.getString("status").equalsIgnoreCase("Success")) {
                            JSONArray array = response.getJSONArray("data");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    UploadPictureData UploadPictureData = new UploadPictureData();
                                    UploadPictureData.setID(obj.getInt("ID"));
                                    UploadPictureData.setVisitID(obj.getInt("VisitID"));
                                    UploadPictureData.setImagePath(obj.getString("ImagePath"));
                                    UploadPictureData.setLattitude(obj.getString("Lattitude"));
                                    UploadPictureData.setLongitude(obj.getString("Longitude"));
                                    UploadPictureData.setTimeStamp(obj.getString("TimeStamp"));
                                    UploadPictureData.setCreatedBy(obj.getInt("CreatedBy"));
                                    UploadPictureData.setCompanyID(obj.getInt("CompanyID"));

                                    Double lat = 0.0, lon = 0.0;


                                    double latitude = Double.parseDouble(obj.getString("Lattitude"));
                                    double longitude = Double.parseDouble(obj.getString("Longitude"));

                                    if (cd.isConnectingToInternet()) {
                                        isGeoCoder = false;
                                        new AsyncTask<Void, Void, Address>() {
                                            protected Address doInBackground(Void... arg0) {

                                                try {
                                                    Geocoder geocoder = new Geocoder(VisitThreadOldActivity.this, Locale.getDefault());
                                                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);


                                                    if (addresses != null && addresses.size() > 0) {

                                                        isGeoCoder = true;
                                                        Address returnedAddress = addresses.get(0);
                                                        return returnedAddress;

                                                    } else {

                                                        Address returnedAddress = UIUtils.getAddress(latitude + "", longitude + "");
                                                        return returnedAddress;
                                                    }
                                                } catch (Exception e) {

                                                    Log.e("ViewPictureActivity", "exp==" + e);

                                                    UIUtils.appendLog("View Picture Activity ===================== Error in Geocoder");

                                                    Address returnedAddress = UIUtils.getAddress(latitude + "", longitude + "");
                                                    return returnedAddress;

                                                }
                                            }

                                            @Override
                                            protected void onPostExecute(Address returnedAddress) {
                                                super.onPostExecute(returnedAddress);

                                                if (returnedAddress != null) {
                                                    try {
                                                        String city, state, country, currentLocation, house, street, zipcode = "";

                                                        if (isGeoCoder) {
                                                            if (returnedAddress.getAddressLine(1) != null && returnedAddress.getAddressLine(1).toString().length() > 0) {
                                                                street = returnedAddress.getAddressLine(0);
                                                                house = returnedAddress.getAddressLine(1);
                                                            } else {
                                                                String[] streetHouse = returnedAddress.getAddressLine(0).split("\\,");
                                                                if (streetHouse != null && streetHouse.length > 3) {
                                                                    street = "";
                                                                    house = "";
                                                                    for (int i = 0; i < streetHouse.length - 2; i++) {
                                                                        if ((streetHouse.length - 2) == 2) {
                                                                            street = streetHouse[0];
                                                                            house = streetHouse[1];
                                                                        } else {
                                                                            street = streetHouse[0] + ", " + streetHouse[1];
                                                                            if (i > 1) {
                                                                                if (i == 2) {
                                                                                    house = streetHouse[i];
                                                                                } else {
                                                                                    house = house + ", " + streetHouse[i];
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                } else if (streetHouse != null && streetHouse.length == 2) {
                                                                    street = streetHouse[0];
                                                                    house = streetHouse[1];
                                                                } else {
                                                                    street = "";
                                                                    house = "";
                                                                }

                                                            }
                                                        } else {
                                                            street = returnedAddress.getAddressLine(0);
                                                            house = returnedAddress.getAddressLine(1);

                                                        }


                                                        city = returnedAddress.getAdminArea();
                                                        state = returnedAddress.getSubAdminArea();
                                                        country = returnedAddress.getCountryName();
                                                        zipcode = returnedAddress.getPostalCode();

                                                        String formattedCountry = "";
                                                        String formattedCity = "";
                                                        if(country != null) {
                                                            formattedCountry = country.replace(" ", "");
                                                        }
                                                        if (city != null) {
                                                            formattedCity = city.replace(" ", "");
                                                        }

                                                        if(state == null){
                                                            state = returnedAddress.getLocality();

                                                        }

                                                        currentLocation = street + ", " + house + ", " + state + "-" + zipcode + ", " + formattedCity + ", " + formattedCountry +
                                                                "." + "\nLatitude: " + latitude + ", Longitude: " + longitude;



                                                        UploadPictureData.setAddress(currentLocation);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                        }.execute();

                                    }

                                    images.add(UploadPictureData);
                                }

                                if (images != null && images.size() > 0) {
                                    ll_visit_picture.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < images.size(); i++) {
                                        if (i == 0) {
                                            if (images.get(i).getImagePath() != null && images.get(i).getImagePath().length() > 4) {
                                                image1.setVisibility(View.VISIBLE);
                                                Glide.with(VisitThreadOldActivity.this).load(images.get(i).getImagePath())
                                                        .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(image1);
                                            }
                                        } else if (i == 1) {
                                            if (images.get(i).getImagePath() != null && images.get(i).getImagePath().length() > 4) {
                                                image2.setVisibility(View.VISIBLE);
                                                Glide.with(VisitThreadOldActivity.this).load(images.get(i).getImagePath())
                                                        .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(image2);
                                            }
                                        } else if (i == 2) {
                                            if (images.get(i).getImagePath() != null && images.get(i).getImagePath().length() > 4) {
                                                image3.setVisibility(View.VISIBLE);
                                                Glide.with(VisitThreadOldActivity.this).load(images.get(i).getImagePath())
                                                        .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(image3);
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (response.getString("status").equalsIgnoreCase("Error")) {
                            toast(response.getString("message"));
                        }

                        dismiss();
                    } catch (JSONException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error: " + error.getMessage());
                    dismiss();
                }
            });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(req);

        } else {
            ArrayList<UploadPictureData> imagesLocal = db.getVisitPictures(visitData.getLocalID());
            if (imagesLocal != null && imagesLocal.size() > 0) {
                images = new ArrayList<>();
                for (int i = 0; i < imagesLocal.size(); i++) {
                    images.add(imagesLocal.get(i));
                }

                if (images != null && images.size() > 0) {
                    ll_visit_picture.setVisibility(View.VISIBLE);
                    for (int i = 0; i < images.size(); i++) {
                        if (i == 0) {
                            if (images.get(i).getImagePath() != null && images.get(i).getImagePath().length() > 4) {
                                image1.setVisibility(View.VISIBLE);
                                Glide.with(VisitThreadOldActivity.this).load(images.get(i).getImagePath())
                                        .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(image1);
                            }
                        } else if (i == 1) {
                            if (images.get(i).getImagePath() != null && images.get(i).getImagePath().length() > 4) {
                                image2.setVisibility(View.VISIBLE);
                                Glide.with(VisitThreadOldActivity.this).load(images.get(i).getImagePath())
                                        .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(image2);
                            }
                        } else if (i == 2) {
                            if (images.get(i).getImagePath() != null && images.get(i).getImagePath().length() > 4) {
                                image3.setVisibility(View.VISIBLE);
                                Glide.with(VisitThreadOldActivity.this).load(images.get(i).getImagePath())
                                        .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(image3);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }


    }

    @OnClick(R.id.image1)
    public void imageClick1()
    {
        if (images != null && images.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("images", images);
            bundle.putInt("position", 0);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
            newFragment.setArguments(bundle);
            newFragment.show(ft, "slideshow");
        }
    }

    @OnClick(R.id.image2)
    public void imageClick2()
    {
        if (images != null && images.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("images", images);
            bundle.putInt("position", 1);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
            newFragment.setArguments(bundle);
            newFragment.show(ft, "slideshow");
        }
    }

    @OnClick(R.id.image3)
    public void imageClick3()
    {
        if (images != null && images.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("images", images);
            bundle.putInt("position", 2);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
            newFragment.setArguments(bundle);
            newFragment.show(ft, "slideshow");
        }
    }

    @BindView(R.id.ll_visit_view_stock)
    LinearLayout ll_visit_view_stock;

    private void displayViewStock()
    {
        try {
            if (cd.isConnectingToInternet())
            {

                JSONObject object=new JSONObject();
                object.put("VisitID",intentId);

                Call<StockResponse> call= RetrofitClient.getSalesPro(getApplicationContext()).getVisitStock(object.toString(),session.getUserID(),session.getTokenID());

                RetrofitAPICommons.enqueue(call, new Callback<StockResponse>() {
                    @Override
                    public void onResponse(Call<StockResponse> call, Response<StockResponse> response) {
                        StockResponse baseModel;
                        baseModel=response.body();
                        ArrayList<StockResult> stockResults;

                        if (baseModel!=null){
                            if (baseModel.getStatus().equalsIgnoreCase("Success")){
                                stockResults=baseModel.getData();
                                if (stockResults!=null && stockResults.size()>0){
                                    for (int i=0;i<stockResults.size();i++){
                                        addStockView(stockResults.get(i));
                                    }
                                }
                            }

                            else if (baseModel.getStatus().equalsIgnoreCase("Error")){

                            }
                            else if (baseModel.getStatus().equalsIgnoreCase("Invalid Token")){
                                session.logoutUser();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StockResponse> call, Throwable t) {

                    }

                });

            }
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    private void addStockView(final StockResult stockData)
    {
        LayoutInflater mInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View row = mInflater.inflate(R.layout.row_stock, null);

        TextView createTxt = (TextView) row.findViewById(R.id.txt_created_date);
        TextView PName = (TextView) row.findViewById(R.id.txt_product);
        TextView PQty = (TextView) row.findViewById(R.id.txt_quantity);
        TextView createdBy = (TextView) row.findViewById(R.id.txt_created_by);
        TextView block_title = (TextView) row.findViewById(R.id.txt_product_title);

        ImageView imageDelete = (ImageView) row.findViewById(R.id.imgDelete);
        ImageView imageEdit = (ImageView) row.findViewById(R.id.imgEdit);


        block_title.setTypeface(null, Typeface.BOLD);

        String createdDate = UIUtils.getDateFromUTC(stockData.getStockDate());
        createTxt.setText(createdDate);
        PName.setText(stockData.getProductName(this));

        PQty.setText(Html.fromHtml("<b>Quantity: </b>" + stockData.getQuantity()));

        String UpdatedBy = db.getUserName(stockData.getCreatedBy());
        createdBy.setText(Html.fromHtml("<b>Updated By: </b>" + UpdatedBy));

        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VisitThreadOldActivity.this);
                alertDialogBuilder.setTitle(getString(R.string.app_name));
                alertDialogBuilder.setMessage("Are you sure you want to delete this product stock?");
                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1)
                    {
                        callDeleteAPI(stockData);
                    }
                });

                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
        });

        imageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showEditQuantityDialog(stockData);
            }
        });

        ll_visit_view_stock.setVisibility(View.VISIBLE);
        ll_visit_view_stock.addView(row);
    }

}
