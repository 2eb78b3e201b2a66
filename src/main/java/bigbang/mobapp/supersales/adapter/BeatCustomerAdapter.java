/*
 * Shows a RecyclerView of customers on a beat route, each row giving the customer's name, two
 * lines and city of the first address, and three links. Locate moves the supplied GoogleMap to the
 * first address's coordinates, Details opens a read-only popup, and Edit opens an address form
 * that is validated and sent to the server through Retrofit. A reply that carries the address is
 * written to the local DatabaseHandler and into the row's CustomerVendorResult, and the row is
 * then bound again. Both popups are stored in one dialog field, so while either is showing, Edit
 * and Details do not open another.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.GPSTracker;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Customer List Items for Beat Route
 */

public class BeatCustomerAdapter extends RecyclerView.Adapter<BeatCustomerAdapter.Holder> {

    /**
     * Also used as the BaseActivity whose progress bar and toast are shown on save, so an activity
     * of another type fails the cast when saving.
     */
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so the address list set on an entry after a save is visible
     * to whoever passed the list in.
     */
    private List<CustomerVendorResult> list;
    /**
     * Holds the popup most recently created by showDialog or showAddressDialog; the Edit and
     * Details handlers check it to refuse a second popup while one is showing.
     */
    private Dialog dialog;
    /**
     * Set true only when the platform Geocoder returned a result for the current GPS fix; it
     * chooses how address lines are taken apart in showAddressDialog.
     */
    private boolean isGeoCoder = false;
    private GoogleMap map;
    private GPSTracker gpsTracker;
    private DatabaseHandler db;

    public BeatCustomerAdapter(Activity context, List<CustomerVendorResult> list, GoogleMap map, GPSTracker gpsTracker) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.map = map;
        this.gpsTracker = gpsTracker;
        this.list = list;
        // Gets the shared DatabaseHandler that stores each address the server confirms.
        db = DatabaseHandler.getInstance(context);
    }

    /**
     * Read-only popup with the name, the first address on four lines, the mobile number and the
     * landline; it is not cancelable, so only OK closes it.
     */
    private void showDialog(CustomerVendorResult cvr) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_address);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        TextView tvName = dialog.findViewById(R.id.tv_name);
        TextView tvAddress = dialog.findViewById(R.id.tv_address);
        TextView tvMobile = dialog.findViewById(R.id.tv_mobile);
        TextView tvTel = dialog.findViewById(R.id.tv_tel);
        Button btnOk = dialog.findViewById(R.id.btn_ok);

        // Uses only the first address; a customer without one shows no dialog.
        if (cvr.getAddressList().isEmpty()) {
            return;
        }
        // Parts are joined with plain string concatenation, so a null part shows as the text null
        // on its line.
        String address = cvr.getAddressList().get(0).getAddressLine1() + "\n" +
                cvr.getAddressList().get(0).getAddressLine2() + "\n" +
                cvr.getAddressList().get(0).getCity() + "\n" +
                cvr.getAddressList().get(0).getState();

        Log.e("Name", "" + cvr.getName());
        Log.e("Address", "" + address);
        Log.e("Mobile", "" + cvr.getMobileNo());
        Log.e("Tel", "" + cvr.getLandlineNo());

        // Html.fromHtml makes only the label bold; the value follows as plain text.
        tvName.setText(Html.fromHtml("<b>Name:</b> " + cvr.getName()));
        tvAddress.setText(address);
        tvMobile.setText(Html.fromHtml("<b>Mobile:</b> " + cvr.getMobileNo()));
        tvTel.setText(Html.fromHtml("<b>Tel.:</b> " + cvr.getLandlineNo()));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Edit popup for the first address; a customer without one shows none. positionV is the
     * adapter row whose address list is replaced after a successful save.
     */
    private void showAddressDialog(final CustomerVendorResult cvr, final int positionV) {
        if (cvr.getAddressList().isEmpty()) {
            return;
        }

        // The dialog is stored in the shared field before the GPS check, so when location is
        // unavailable it is created but never shown.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_address);
        // Clears the default window background so only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final EditText etxtCountryView = dialog.findViewById(R.id.etxt_row_add_country);
        final EditText etxtStateView = dialog.findViewById(R.id.etxt_row_add_state);
        final EditText etxtCity = dialog.findViewById(R.id.etxt_row_add_city);
        final EditText etxtAddLine1 = dialog.findViewById(R.id.etxt_row_add_line1);
        final EditText etxtAddLine2 = dialog.findViewById(R.id.etxt_row_add_line2);
        final EditText etxtPincodeView = dialog.findViewById(R.id.etxt_row_add_pincode);
        ImageButton imgRemove = dialog.findViewById(R.id.imgbtn_remove_address);
        final TextView txtAddressIDView = dialog.findViewById(R.id.txt_row_add_id);
        final EditText etxtLat = dialog.findViewById(R.id.etxt_row_add_lat);
        final EditText etxtLong = dialog.findViewById(R.id.etxt_row_add_long);
        Spinner spinAddType = dialog.findViewById(R.id.spin_row_add_type);
        TextView addTypePer = dialog.findViewById(R.id.add_type_per);
        // The remove and temporary-map controls are hidden and the button row shown, since this
        // form edits one existing address.
        imgRemove.setVisibility(View.GONE);
        dialog.findViewById(R.id.imgbtn_temp_map).setVisibility(View.GONE);
        dialog.findViewById(R.id.ll_btn).setVisibility(View.VISIBLE);

        // Without location access the settings alert is shown and the method returns, so no edit
        // form appears.
        if (!gpsTracker.canGetLocation()) {
            gpsTracker.showSettingsAlert();
            return;
        } else {
            // Each time a type is picked, the spinner's selected-item view is coloured with
            // btn_font.
            spinAddType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) parent.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.btn_font));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // A latitude of zero or below skips the reverse lookup, and the form is filled only
            // from the stored address further down.
            if (gpsTracker != null && gpsTracker.getLatitude() > 0) {
                isGeoCoder = false;

                try {

                    Address address = null;
                    try {
                        // Asks the platform Geocoder for one result at the current fix; an empty
                        // result or any exception falls back to UIUtils.getAddress with the
                        // coordinates passed as strings, and only a non-empty Geocoder result sets
                        // isGeoCoder.
                        List<Address> addressList = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(gpsTracker.getLatitude(), gpsTracker.getLongitude(), 1);

                        if (addressList != null && addressList.size() > 0) {
                            isGeoCoder = true;
                            address = addressList.get(0);
                        } else {
                            address = UIUtils.getAddress(gpsTracker.getLatitude() + "", gpsTracker.getLongitude() + "");
                        }
                    } catch (Exception e) {
                        Log.e("BeatCustomeradapter", "exp==" + e);
                        UIUtils.appendLog("Beat Customer Adapter ===================== Error in Geocoder");
                        address = UIUtils.getAddress(gpsTracker.getLatitude() + "", gpsTracker.getLongitude() + "");
                    }


                    if (address != null) {
                        String strAddress = "";
                        String strAddress1 = "";
                        String[] splitAddress;
                        int addressParts;

                        if (isGeoCoder) {
                            if (address.getAddressLine(1) != null && address.getAddressLine(1).toString().length() > 0) {
                                strAddress = address.getAddressLine(0);
                                strAddress1 = address.getAddressLine(1);
                            } else {
                                // Only one geocoder line: spread its comma-separated parts over two lines
                                splitAddress = address.getAddressLine(0).split("\\,");
                                if (splitAddress != null) {
                                    // With more than three parts, addressParts is the count minus
                                    // two. For five parts A, B, C, D, E it is 3: line one becomes
                                    // A and B joined by a comma, and only i == 2 feeds line two,
                                    // giving C, so D and E are not used. Six parts give 4, so line
                                    // two is C, D. Exactly four parts give 2, which makes A and B
                                    // the two lines. Each part keeps the space that followed its
                                    // comma.
                                    if (splitAddress.length > 3) {
                                        addressParts = splitAddress.length - 2;
                                        for (int i = 0; i < addressParts; i++) {
                                            if (addressParts == 2) {
                                                strAddress = splitAddress[0];
                                                strAddress1 = splitAddress[1];
                                            } else {
                                                strAddress = splitAddress[0] + ", " + splitAddress[1];
                                                if (i > 1) {
                                                    if (i == 2)
                                                        strAddress1 = splitAddress[i];
                                                    else
                                                        strAddress1 += ", " + splitAddress[i];
                                                }
                                            }
                                        }
                                    } else if (splitAddress.length == 2 || splitAddress.length == 3) {
                                        strAddress = splitAddress[0];
                                        strAddress1 = splitAddress[1];
                                    }
                                }
                            }
                        } else {
                            strAddress = address.getAddressLine(0);
                            strAddress1 = address.getAddressLine(1);
                        }

                        // State comes from the admin area, city from the sub-admin area or else
                        // the locality, and spaces are stripped from state and country, so New
                        // South Wales becomes NewSouthWales. City and pincode can still be null.
                        String state = address.getAdminArea();
                        String city = address.getSubAdminArea();
                        String country = address.getCountryName();
                        String pincode = address.getPostalCode();

                        if (country != null)
                            country = country.replace(" ", "");
                        else
                            country = "";

                        if (state != null)
                            state = state.replace(" ", "");
                        else
                            state = "";

                        if (city == null)
                            city = address.getLocality();

                        // These values stand only until the stored address is applied below, which
                        // sets every one of these fields again.
                        etxtLat.setText("" + gpsTracker.getLatitude());
                        etxtLong.setText("" + gpsTracker.getLongitude());
                        etxtAddLine1.setText(strAddress);
                        etxtAddLine2.setText(strAddress1);
                        etxtCity.setText(city);
                        etxtStateView.setText(state);
                        etxtCountryView.setText(country);
                        etxtPincodeView.setText(pincode);
                    }
                } catch (Exception e) {
                    Log.e("BeatCustomerAdapter", "exp==" + e);
                }
            }
        }

        // The stored first address decides what the form finally shows and which AddressID is sent
        // back on save.
        final AddressData addressData = cvr.getAddressList().get(0);

        txtAddressIDView.setText("" + addressData.getAddressID());
        etxtLat.setText("" + addressData.getLattitude());
        etxtLong.setText("" + addressData.getLongitude());
        etxtAddLine1.setText(addressData.getAddressLine1());
        etxtAddLine2.setText(addressData.getAddressLine2());
        etxtCity.setText(addressData.getCity());
        etxtStateView.setText(addressData.getState());
        etxtCountryView.setText(addressData.getCountry());
        etxtPincodeView.setText(addressData.getPincode());

        // Type 1 hides the spinner and shows the fixed label; other types pick a spinner position,
        // 2 to position 0, 3 to 1 and 4 to 2, and any other value leaves the spinner at its
        // default.
        if (addressData.getType().equalsIgnoreCase("1")) {
            spinAddType.setVisibility(View.GONE);
            addTypePer.setVisibility(View.VISIBLE);
        } else {
            spinAddType.setVisibility(View.VISIBLE);
            addTypePer.setVisibility(View.GONE);
            if (addressData.getType().equalsIgnoreCase("2"))
                spinAddType.setSelection(0);
            else if (addressData.getType().equalsIgnoreCase("3"))
                spinAddType.setSelection(1);
            else if (addressData.getType().equalsIgnoreCase("4"))
                spinAddType.setSelection(2);
        }

        // Cancel only dismisses; nothing is sent or stored.
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final EditText etxtState = etxtStateView;
        final EditText etxtCountry = etxtCountryView;
        final EditText etxtPincode = etxtPincodeView;
        final Spinner spinAddType1 = spinAddType;
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (etxtAddLine1.getText().toString().trim().length() == 0) {
                        etxtAddLine1.setError("Enter Address Line 1");
                        etxtAddLine1.requestFocus();
                    } else if (etxtCity.getText().toString().trim().length() == 0) {
                        etxtCity.setError("Enter City Name");
                        etxtCity.requestFocus();
                    } else if (etxtState.getText().toString().trim().length() == 0) {
                        etxtState.setError("Enter State Name");
                        etxtState.requestFocus();
                    } else if (etxtCountry.getText().toString().trim().length() == 0) {
                        etxtCountry.setError("Enter Country Name");
                        etxtCountry.requestFocus();
                    } else {
                        final SessionManager sm = new SessionManager(context);
                        JSONObject JAdd = null;

                        // Body holds every form value as a trimmed string, coordinates included,
                        // plus the address ID from the hidden label.
                        JAdd = new JSONObject();
                        JAdd.put("Country", etxtCountry.getText().toString().trim());
                        JAdd.put("State", etxtState.getText().toString().trim());
                        JAdd.put("City", etxtCity.getText().toString().trim());
                        JAdd.put("AddressLine1", etxtAddLine1.getText().toString().trim());
                        JAdd.put("AddressLine2", etxtAddLine2.getText().toString().trim());
                        JAdd.put("Pincode", etxtPincode.getText().toString().trim());
                        JAdd.put("Lattitude", etxtLat.getText().toString().trim());
                        JAdd.put("Longitude", etxtLong.getText().toString().trim());
                        JAdd.put("AddressID", txtAddressIDView.getText().toString().trim());
                        // Type is 1 for the fixed type, otherwise the spinner position plus two,
                        // which reverses the mapping used when the form opened: position 1 is sent
                        // as 3.
                        if (addressData.getType().equalsIgnoreCase("1"))
                            JAdd.put("Type", 1);
                        else
                            JAdd.put("Type", spinAddType1.getSelectedItemPosition() + 2);
                        // The session's user ID is sent both in the body as LastModifiedBy and as
                        // a call argument.
                        JAdd.put("LastModifiedBy", sm.getUserID());

                        ((BaseActivity) context).showProgressbar("for update customer address");

                        // Sends customer ID, JSON body, company ID, user ID, the literal source
                        // name and the session token, and hands the call to
                        // RetrofitAPICommons.enqueue with the callback below.
                        Call<String> call = RetrofitClient.getCommonService(context).updateCustomerAddress(cvr.getID() + "", JAdd.toString(), cvr.getCompanyID() + "", sm.getUserID() + "", "SalesPro", sm.getTokenID());

                        RetrofitAPICommons.enqueue(call, new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                ((BaseActivity) context).dismiss();
                                try {
                                    // A null body or a reply without data or AddressList throws
                                    // into the catch below, which skips dialog.dismiss, so the
                                    // form stays open.
                                    JSONObject jsonObject = new JSONObject(response.body().toString());
                                    Log.e("LC Adapter", "Response==> " + jsonObject.toString());

                                    ((BaseActivity) context).toast(jsonObject.optString("message"));

                                    Log.e("LC Adapter", "msg==> " + jsonObject.optString("message"));

                                    JSONObject jData = jsonObject.getJSONObject("data");
                                    JSONArray jsonArray = jData.getJSONArray("AddressList");
                                    // Defaults to 2 when absent.
                                    int privilege = 2;
                                    if (jData.has("privilege"))
                                        privilege = jData.getInt("privilege");

                                    // With privilege below 3 and a role ID above 6, nothing is
                                    // stored or changed locally, though the form is still
                                    // dismissed; the default privilege 2 with role 7 takes this
                                    // branch.
                                    if (privilege < 3 && sm.getRoleID() > 6) {

                                    } else {
                                        if (jsonArray != null) {
                                            ArrayList<AddressData> addressList = new ArrayList<>();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject obj = jsonArray.getJSONObject(i);

                                                // Only entries whose AddressID matches the stored
                                                // first address are kept, so a customer with three
                                                // addresses is left with just the matching entries,
                                                // or none if nothing matches. Each match is also
                                                // written to the database under the customer's
                                                // server and local IDs.
                                                if (obj.optInt("AddressID") == cvr.getAddressList().get(0).getAddressID()) {
                                                    AddressData addressData = new AddressData();

                                                    addressData.setAddressID(obj.optInt("AddressID"));
                                                    addressData.setCountry(obj.optString("Country"));
                                                    addressData.setState(obj.optString("State"));
                                                    addressData.setCity(obj.optString("City"));
                                                    addressData.setAddressLine1(obj.optString("AddressLine1"));
                                                    addressData.setAddressLine2(obj.optString("AddressLine2"));
                                                    addressData.setPincode(obj.optString("Pincode"));
                                                    addressData.setLattitude(obj.optString("Lattitude"));
                                                    addressData.setLongitude(obj.optString("Longitude"));
                                                    addressData.setLastModifiedBy(obj.optInt("LastModifiedBy"));
                                                    addressData.setType(obj.optString("Type"));
                                                    addressData.setVerified(obj.optBoolean("Verified"));

                                                    db.updateCustomerAddressDetail(addressData, cvr.getID(), cvr.getLocalID());

                                                    addressList.add(addressData);
                                                }
                                            }
                                            // positionV is the bind-time position, so it must
                                            // still point at the same customer when the response
                                            // arrives; each search makes a new adapter and list,
                                            // so it does. The row is bound again to show it.
                                            list.get(positionV).setAddressList(addressList);
                                            notifyItemChanged(positionV);
                                        }
                                    }

                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // A network failure dismisses the progress bar and shows a long
                                // toast, leaving the form open with its values.
                                t.printStackTrace();
                                ((BaseActivity) context).dismiss();
                                Toast.makeText(context, "Connection Timeout, Please try again",
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    // An exception while building the body or starting the call is printed, and
                    // the form stays open.
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_customer,
                parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each bind sets all three click listeners again, so a recycled holder never keeps a
        // previous customer's handlers.
        final CustomerVendorResult cvr = list.get(position);

        holder.tvEdit.setText(Html.fromHtml("<u>Edit</u>"));
        holder.tvDetail.setText(Html.fromHtml("<u>Details</u>"));
        holder.tvLocate.setText(Html.fromHtml("<u>Locate</u>"));
        holder.tvCustomer.setText(Html.fromHtml("<b>" + cvr.getName() + "</b>"));
        // A customer without addresses gets an empty address text rather than a lookup on an empty
        // list.
        String address = cvr.getAddressList().isEmpty() ? "" : cvr.getAddressList().get(0).getAddressLine1() + "\n" +
                cvr.getAddressList().get(0).getAddressLine2() + "\n" +
                cvr.getAddressList().get(0).getCity();
        holder.tvAddress.setText(address);

        holder.tvLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No address means Locate does nothing.
                if (cvr.getAddressList().isEmpty()) {
                    return;
                }
                AddressData ad = cvr.getAddressList().get(0);

                // Locate does nothing when either coordinate is empty.
                if (ad.getLattitude().equalsIgnoreCase("") || ad.getLongitude().equalsIgnoreCase("")) {

                } else {
                    // Non-empty coordinates are parsed as doubles and the camera jumps, without
                    // animation, to zoom level 13 at that point.
                    Double latitude = Double.parseDouble(ad.getLattitude());
                    Double longitude = Double.parseDouble(ad.getLongitude());
                    LatLng cCoord = new LatLng(latitude, longitude);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(cCoord, 13));
                }
            }
        });

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole address list is serialised into the customer's all-address string on
                // every Edit tap, before the popup and status checks.
                Gson gson = new Gson();
                String json = gson.toJson(cvr.getAddressList());
                cvr.setAllAddress(json);

                // While either popup is showing, the tap is only logged.
                if (dialog != null && dialog.isShowing())
                    Log.e("Beat Route", "dialog is open ==> " + dialog.isShowing());
                else {
                    // Status 1 or 4 counts as pending, and such customers only get a short toast
                    // instead of the form.
                    if (cvr.getStatusID() == 1 || cvr.getStatusID() == 4) {
                        Toast.makeText(context, "Customer is pending, so you can't edit it", Toast.LENGTH_SHORT).show();
                    } else
                        showAddressDialog(cvr, position);
                }
            }
        });
        holder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same popup guard as Edit, but Details has no status check.
                if (dialog != null && dialog.isShowing())
                    Log.e("Beat Route", "dialog is open ==> " + dialog.isShowing());
                else
                    showDialog(cvr);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so a list changed elsewhere needs a matching notify call.
        return list.size();
    }

    /**
     * Inner rather than static so the constructor can reach the adapter's context for the font
     * asset.
     */
    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_customer)
        CustomTextView tvCustomer;
        @BindView(R.id.tv_address)
        CustomTextView tvAddress;
        @BindView(R.id.tv_edit)
        CustomTextView tvEdit;
        @BindView(R.id.tv_locate)
        CustomTextView tvLocate;
        @BindView(R.id.tv_detail)
        CustomTextView tvDetail;

        public Holder(View itemView) {
            super(itemView);
            // Fills the annotated fields; the row layout must contain all five IDs, otherwise
            // binding throws.
            ButterKnife.bind(this, itemView);
            // Loads the Roboto font from assets again for every holder created and applies it
            // through UIUtils.setAppFont to the views under the item's root.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            ViewGroup viewGroup = (ViewGroup) itemView.getRootView();
            UIUtils.setAppFont(viewGroup, typeface);
        }
    }
}
