/*
 * Shows a visit's stock entries as list rows and lets the user delete an entry or change its
 * quantity through a server call. getView fills a recycled row from the StockResult at that
 * position and wires the delete and edit icons. Both icons only show a toast when isPrevVisit is
 * set. Delete asks for confirmation and then calls callDeleteAPI; edit opens a numeric dialog and
 * then calls callEditAPI. Both send a one-element JSON array through updateVisitStock and, on a
 * "Success" status, call reload, which lists the stock again on the activity or fragment that owns
 * the adapter.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ViewStockActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.fragments.VisitViewUpdateStockFragment;
import bigbang.mobapp.supersales.results.StockResult;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockAdapter extends ArrayAdapter<StockResult> {
    /**
     * Activity used for row inflation, dialogs, toasts, product names and the Retrofit client's
     * application context.
     */
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Tab that lists the stock again after a change; it stays null when the ViewStockActivity
     * constructor is used, and reload reads it only when stockActivity is null.
     */
    VisitViewUpdateStockFragment fragment;
    /**
     * The visit's stock screen that shows the list when no visit tab does; it lists the stock
     * again after an edit or delete as the tab does.
     */
    private ViewStockActivity stockActivity;
    /**
     * Local database used in every row bind to turn the creator id into a user name.
     */
    private DatabaseHandler db;
    /**
     * Session that supplies the user id and token sent with each call, and that is logged out on
     * an "Invalid Token" status.
     */
    private SessionManager session;
    /**
     * When true, the delete and edit icons show a toast instead of opening a dialog.
     */
    boolean isPrevVisit=false;

    /**
     * Constructor for ViewStockActivity: there is no fragment, and edits are allowed.
     * stockActivity is set after the delegated constructor so that reload goes to this activity.
     */
    public StockAdapter(ViewStockActivity context, ArrayList<StockResult> stockResults) {
        this(context, stockResults, null, false);
        stockActivity = context;
    }

    /**
     * Constructor for a visit tab. Because stockActivity stays null here, reload needs Fragment to
     * be non-null whenever a change succeeds.
     */
    public StockAdapter(Activity context, ArrayList<StockResult> stockResults,
                        VisitViewUpdateStockFragment Fragment, boolean isPrevVisits) {
        super(context, R.layout.row_stock, stockResults);
        this.context = context;
        db = new DatabaseHandler(context);
        inflater = LayoutInflater.from(context);
        session = new SessionManager(context);
        fragment = Fragment;
        isPrevVisit=isPrevVisits;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row already carries its ViewHolder in the tag set below, so the view lookup
        // runs only for newly inflated rows.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();

        } else {
            convertView = inflater.inflate(R.layout.row_stock, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.txtProductTitle.setTypeface(null, Typeface.BOLD);
        // The stored stock date is treated as UTC and converted by UIUtils before display.
        viewHolder.txtDate.setText(UIUtils.getDateFromUTC(getItem(position).getStockDate()));
        viewHolder.txtProduct.setText(getItem(position).getProductName(context));
        viewHolder.txtQuantity.setText(Html.fromHtml("<b>Quantity: </b>" + getItem(position).getQuantity()));
        // The creator's name is read from the local database on every bind, not cached in the
        // holder.
        viewHolder.txtCreatedBy.setText(Html.fromHtml("<b>Updated By: </b>" + db.getUserName(getItem(position).getCreatedBy())));


        // Listeners are set again on each bind so that a recycled row acts on its current position
        // rather than the one it was first built for.
        viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPrevVisit){
                    Toast.makeText(context,"You can't delete previous day visit product stock",Toast.LENGTH_SHORT).show();
                }else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle(context.getString(R.string.app_name));
                    alertDialog.setMessage("Are you sure you want to delete this product stock?");
                    alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // getItem(position) is read when YES is tapped, so the item is taken
                            // from the list as it stands at that moment.
                            callDeleteAPI(getItem(position));
                        }
                    });
                    alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });

        viewHolder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPrevVisit){
                    Toast.makeText(context,"You can't edit previous day visit product stock",Toast.LENGTH_SHORT).show();
                }else {
                    // The edit dialog receives the StockResult itself, and its fields become the
                    // payload of the edit call.
                    showEditQuantityDialog(getItem(position));
                }
            }
        });

        return convertView;
    }

    /** Lists the visit's stock again on the screen that shows this list. */
    private void reload() {
        if (stockActivity != null) {
            stockActivity.getStock();
        } else {
            fragment.getStock();
        }
    }

    /**
     * Deletes one stock entry. The payload names only the visit and the entry id, and the shared
     * endpoint gets it as its second argument. A modal progress dialog blocks input until the
     * response or the failure callback dismisses it.
     */
    private void callDeleteAPI(StockResult data) {
        final ProgressDialog pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle(context.getString(R.string.app_name));
        pDialog.setMessage(Html.fromHtml("<b> " + "Editing..." + "</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        try {
            JSONArray usr = new JSONArray();
            JSONObject userObj1 = new JSONObject();
            // A JSONException is only logged, and the object is still sent with whatever keys were
            // added before it.
            try {
                userObj1.put("VisitID", data.getVisitID());
                userObj1.put("ID", data.getID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            usr.put(userObj1);

            // The first argument is null for a delete; callEditAPI fills the first argument and
            // passes null as the second.
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getSalesPro(context.getApplicationContext()).updateVisitStock(null, usr.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call,
                                               Response<SuccessResult> response) {
                            SuccessResult statusResponce;
                            statusResponce = response.body();
                            // Retrofit returns no body for a non-2xx response or an unparsable
                            // one, and this is reported with the same timeout message as a network
                            // failure.
                            if (statusResponce == null) {
                                pDialog.dismiss();
                                Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Statuses are compared ignoring case. Only "Success" refreshes the
                            // list, and any status other than the three listed just closes the
                            // progress dialog.
                            if (statusResponce.getStatus().equalsIgnoreCase("Success")) {
                                Toast.makeText(context, statusResponce.getMessage(), Toast.LENGTH_SHORT).show();
                                pDialog.dismiss();
                                reload();
                            } else if (statusResponce.getStatus().equalsIgnoreCase("Error")) {
                                Toast.makeText(context, statusResponce.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (statusResponce.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An invalid token ends the session instead of showing the server
                                // message.
                                session.logoutUser();
                            }

                            pDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable e) {
                            pDialog.dismiss();
                            Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        } catch (Exception e) {
            // An exception while building or enqueueing the request is only logged, and the
            // progress dialog is closed so the screen does not stay blocked.
            e.printStackTrace();
            pDialog.dismiss();
        }
    }


    /**
     * Opens the shared dialog_add_item layout as a quantity editor. It is prefilled with the
     * entry's current quantity and titled with its product name. The dialog can't be cancelled by
     * back or outside taps, so it closes only through Cancel or a successful edit call.
     */
    private void showEditQuantityDialog(final StockResult data) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_add_item);
        dialog.setCancelable(false);

        EditText eTxtMsg = dialog.findViewById(R.id.et_item);
        TextView titleView = dialog.findViewById(R.id.tv_title);
        eTxtMsg.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only, at most five characters, so the parseInt below stays within int range: the
        // largest value is 99999, and no minus sign can be typed.
        eTxtMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        titleView.setText(data.getProductName(context));
        eTxtMsg.setText("" + data.getQuantity());
        eTxtMsg.setHint(context.getResources().getString(R.string.quantity));
        // Clears any error shown on the field once it holds non-blank text. It reads the field
        // itself rather than the CharSequence it is given.
        eTxtMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text gives the enter_qty toast. "0" or "00000" parses to 0 and gives the
                // greater-than-zero toast. "007" parses to 7 and passes, and the text "007" itself
                // is sent as the quantity.
                if (eTxtMsg.getText().length() > 0) {
                    if(Integer.parseInt(eTxtMsg.getText().toString())>0){
                        callEditAPI(eTxtMsg.getText().toString().trim(), data, dialog);
                    }else {
                        Toast.makeText(context, "Please add product quantity greater than 0", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "" + context.getResources().getString(R.string.enter_qty), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();


    }

    /**
     * Sends the new quantity for one product of a visit as the first argument of updateVisitStock.
     * CreatedBy is the current user and ProductID is sent as a string. The edit dialog is
     * dismissed only on "Success", so after an error or failure it stays open with the entered
     * value for another try.
     */
    private void callEditAPI(String qty, StockResult data, final Dialog dialog) {
        final ProgressDialog pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle(context.getString(R.string.app_name));
        pDialog.setMessage(Html.fromHtml("<b> " + "Editing..." + "</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        try {
            JSONArray usr = new JSONArray();
            // The date part uses the dd-MM-yyyy pattern in the US locale and is joined with a
            // fixed time, so the string handed to localToUTC reads like "dd-MM-yyyy 10:00 AM".
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String date = formatter.format(Calendar.getInstance().getTime());

            // Stock date is today's date at a fixed 10:00 AM, converted to UTC
            String dt = UIUtils.localToUTC(date + " 10:00 AM");

            JSONObject userObj1 = new JSONObject();
            try {
                userObj1.put("VisitID", data.getVisitID());
                userObj1.put("CreatedBy", session.getUserID());
                userObj1.put("StockDate", dt);
                userObj1.put("ProductID", "" + data.getProductID());
                userObj1.put("Quantity", qty);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            usr.put(userObj1);
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getSalesPro(context.getApplicationContext()).updateVisitStock(usr.toString(), null,
                            session.getUserID(), session.getTokenID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call,
                                               Response<SuccessResult> response) {
                            SuccessResult statusResponce;
                            statusResponce = response.body();
                            if (statusResponce == null) {
                                pDialog.dismiss();
                                Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (statusResponce.getStatus().equalsIgnoreCase("Success")) {
                                Toast.makeText(context, statusResponce.getMessage(), Toast.LENGTH_SHORT).show();
                                // The edit dialog closes before reload so the refreshed list is
                                // not hidden behind it.
                                dialog.dismiss();
                                reload();
                            } else if (statusResponce.getStatus().equalsIgnoreCase("Error")) {
                                Toast.makeText(context, statusResponce.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (statusResponce.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            pDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable e) {
                            pDialog.dismiss();
                            Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            pDialog.dismiss();
        }

    }


    /**
     * Row holder whose non-private fields are filled through ButterKnife.bind by the matching
     * _ViewBinding class; getView stores it in the row tag.
     */
    public class ViewHolder {

        @BindView(R.id.txt_created_date)
        CustomTextView txtDate;
        @BindView(R.id.txt_product)
        CustomTextView txtProduct;
        @BindView(R.id.txt_quantity)
        CustomTextView txtQuantity;
        @BindView(R.id.txt_created_by)
        CustomTextView txtCreatedBy;
        @BindView(R.id.txt_product_title)
        CustomTextView txtProductTitle;
        @BindView(R.id.imgDelete)
        ImageView imgDelete;
        @BindView(R.id.imgEdit)
        ImageView imgEdit;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
