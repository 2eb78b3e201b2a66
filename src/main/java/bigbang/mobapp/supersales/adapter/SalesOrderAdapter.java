/*
 * Shows sales orders one row each, with a status colour strip, customer, order number, date,
 * product lines and optional totals, and lets the user select, delete, dispatch or share an order.
 * getView binds a recycled Holder, rebuilds the product sub-rows, and attaches click listeners
 * that capture the row position. Orders with ID 0 are deleted from the local database only; others
 * go through the DeleteSO background task, which shares the isSucceed and data fields with the
 * adapter. Sharing either downloads a server-built PDF through two chained Retrofit calls and
 * opens a share chooser, or composes a text summary and opens a WhatsApp send link.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import bigbang.mobapp.supersales.DispatchItemActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both share paths cast the context to Activity, so the adapter must be built with an Activity
 * context for sharing to work.
 */
public class SalesOrderAdapter extends ArrayAdapter<SalesOrder> {

    private Context context;
    private DatabaseHandler db;
    /**
     * This is the same list object given to the ArrayAdapter super constructor. getItem reads from
     * it, so list.remove followed by notifyDataSetChanged removes the row from the screen.
     */
    private ArrayList<SalesOrder> list;
    private LayoutInflater inflater;
    private SessionManager sessionManager;
    /**
     * Read once at construction, so a settings change made later is not seen until a new adapter
     * is created.
     */
    private AdvanceSetting setting;
    /**
     * Written by DeleteSO and read in its onPostExecute; onPreExecute resets it before each
     * deletion.
     */
    private boolean isSucceed = false;
    /**
     * Starts at 1 and holds the server's data value from the last deletion. When it is 3, the
     * local record and the row are both kept.
     */
    private int data = 1;
    /**
     * When true, the dispatch link and the delete icon are hidden on every row.
     */
    private boolean txtVisible = false;
    private String TAG = getClass().getSimpleName();
    /**
     * Only the value 7 shows the selection checkbox.
     */
    private int filterType = 0;

    /**
     * In this constructor filterType decides whether the checkbox is shown, and txtVisible stays
     * false, so the dispatch and delete controls are shown.
     */
    public SalesOrderAdapter(Context context, ArrayList<SalesOrder> list, int filterType) {
        super(context, R.layout.row_sales_order_list, list);
        this.list = list;
        this.context = context;
        sessionManager = new SessionManager(context);
        db = DatabaseHandler.getInstance(context);
        inflater = LayoutInflater.from(context);
        setting = sessionManager.getAdvanceSettings();
        this.filterType = filterType;
    }

    /**
     * In this constructor filterType stays 0, so the checkbox is hidden, and txtVisible controls
     * the dispatch link and delete icon.
     */
    public SalesOrderAdapter(Context context, ArrayList<SalesOrder> list, boolean txtVisible) {
        super(context, R.layout.row_sales_order_list, list);
        this.list = list;
        this.context = context;
        sessionManager = new SessionManager(context);
        db = DatabaseHandler.getInstance(context);
        inflater = LayoutInflater.from(context);
        setting = sessionManager.getAdvanceSettings();
        this.txtVisible = txtVisible;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        View row = convertView;
        // A Holder is created only for a freshly inflated row; a recycled row carries its Holder
        // in its tag. Because a recycled row may still show another order, every view state below
        // is set again on each bind.
        if (row == null) {
            row = inflater.inflate(R.layout.row_sales_order_list, null);
            holder = new Holder(row);
            row.setTag(holder);
        } else {
            holder = (Holder) row.getTag();
        }
        // ID 0 is handled as a local-only order throughout: a reject-coloured strip, local
        // deletion, and a sync prompt instead of dispatch.
        if (getItem(position).getID() == 0)
        {
            row.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
            holder.rlStatus.setBackgroundColor(context.getResources().getColor(R.color.reject_color));
        }
        else {
            // Strip colour: status 1 is yellow, status 2 is the app colour, and any other status
            // is red. For status 2 with edit status 1, the second setBackgroundColor overrides the
            // first, so the strip ends up yellow.
            if (getItem(position).getStatusID() == 1) {
                row.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.rlStatus.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
            } else if (getItem(position).getStatusID() == 2) {
                row.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.rlStatus.setBackgroundColor(context.getResources().getColor(R.color.app_colour));
                if (getItem(position).getEditStatusID() == 1) {
                    holder.rlStatus.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
                }
            } else {
                row.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.rlStatus.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
            }
        }

        holder.tvCustomerName.setText(Html.fromHtml("<b>" + getItem(position).getCustomerName() + "</b>"));
        // This value is compared with null, so it is a reference type. The null check keeps the ==
        // 3 comparison from unboxing null. Status 3 shows the green dispatched label; anything
        // else shows the dispatch link.
        if (getItem(position).getProductDispatchedStatusID() != null && getItem(position).getProductDispatchedStatusID() == 3) {
            holder.tvManageOrder.setTextColor(context.getResources().getColor(R.color.green_color));
            holder.tvManageOrder.setText(Html.fromHtml("<b><u>" + context.getString(R.string.dispatched) + "</b></u>"));
        } else {
            holder.tvManageOrder.setTextColor(context.getResources().getColor(R.color.app_colour));
            holder.tvManageOrder.setText(Html.fromHtml("<b><u>" + context.getString(R.string.dispatch_order_item) + "</b></u>"));
        }

        holder.tvShare.setText(Html.fromHtml("<b><u>" + context.getString(R.string.share) + "</b></u>"));

        if (txtVisible) {
            holder.tvManageOrder.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);
        } else {
            holder.tvManageOrder.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }

        // Shows the creation time as day-month-year. The text becomes null when the time string
        // cannot be parsed.
        holder.tvDate.setText(parseDateToddMMyyyy(getItem(position).getCreatedTime()));
        holder.tvProposalNo.setText(Html.fromHtml("<b>" + context.getString(R.string.sales_order_no) + ": </b>" + getItem(position).getSeriesPrefix() + getItem(position).getSeriesPostfix()));

        List<ProposalProduct> productList = getItem(position).getResult();
        // A recycled row still holds product sub-rows from its previous order, so they are removed
        // before this order's products are added.
        if (holder.ll_productMain != null && holder.ll_productMain.getChildCount() > 0) {
            holder.ll_productMain.removeAllViews();
        }
        if (productList != null && productList.size() > 0) {
            for (int i = 0; i < productList.size(); i++) {

                // Each product gets a freshly inflated sub-row; these sub-rows are not recycled.
                final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_sales_order_product, null);
                final CustomTextView txtProduct = (CustomTextView) view.findViewById(R.id.txtProductText);
                final CustomTextView txtQty = (CustomTextView) view.findViewById(R.id.txtQtyText);
                final CustomTextView txtFocQty = (CustomTextView) view.findViewById(R.id.txtFOCqtyText);
                final CustomTextView txtValue = (CustomTextView) view.findViewById(R.id.txtValueText);
                final LinearLayout llFoc = (LinearLayout) view.findViewById(R.id.ll_FOC);
                txtProduct.setText("" + db.getProductName(productList.get(i).getProductID()));
                txtQty.setText("" + productList.get(i).getQuantity());
                // The quantity turns green once it equals the dispatch quantity and is black
                // otherwise.
                if (productList.get(i).getQuantity() != productList.get(i).getDispatchQuantity()) {
                    txtQty.setTextColor(context.getResources().getColor(R.color.txt_black_color));
                } else {
                    txtQty.setTextColor(context.getResources().getColor(R.color.green_color));
                }

                // The line value is quantity times price with the #0.00 pattern; for example, 3 ×
                // 12.5 shows 37.50. When the setting is off, INVISIBLE rather than GONE keeps the
                // column's space.
                if (setting != null && setting.getRequireDiscountAndTaxAmountInSO() == 1) {
                    txtValue.setVisibility(View.VISIBLE);
                    double quantity = productList.get(i).getQuantity();
                    double price = productList.get(i).getPrice();
                    txtValue.setText(UIUtils.customDecimalConverter("#0.00", (quantity * price)));
                } else {
                    txtValue.setVisibility(View.INVISIBLE);
                }

                // The free-quantity block appears only when that quantity is above zero.
                if (productList.get(i).getFOCQuantity() > 0) {
                    llFoc.setVisibility(View.VISIBLE);
                    txtFocQty.setText("" + productList.get(i).getFOCQuantity());
                } else {
                    llFoc.setVisibility(View.GONE);
                }

                holder.ll_productMain.addView(view);
            }
        }

        // Order totals appear only when the discount-and-tax setting is 1. The promotion line
        // additionally needs the promotion setting to be 1.
        if (setting != null && setting.getRequireDiscountAndTaxAmountInSO() == 1) {
            holder.llTotal.setVisibility(View.VISIBLE);
            holder.txtProductAmt.setText(UIUtils.customDecimalConverter("#0.00", getItem(position).getTotalNetAmount()));
            holder.txtDiscountAmt.setText(UIUtils.customDecimalConverter("#0.00", getItem(position).getTotalDiscount()));
            holder.txtGrossAmt.setText(UIUtils.customDecimalConverter("#0.00", getItem(position).getTotalGrossAmount()));
            holder.txtTaxAmt.setText(UIUtils.customDecimalConverter("#0.00", getItem(position).getTotalTaxAmount()));
            holder.txtNetAmt.setText(UIUtils.customDecimalConverter("#0.00", getItem(position).getFinalSalesAmount()));
            if (setting != null && setting.getRequirePromotionInSO() == 1) {
                holder.ll_promotionAmt.setVisibility(View.VISIBLE);
                holder.txtPromotionAmt.setText(UIUtils.customDecimalConverter("#0.00", getItem(position).getTotalPromotionAmount()));
            } else {
                holder.ll_promotionAmt.setVisibility(View.GONE);
            }
        } else {
            holder.llTotal.setVisibility(View.GONE);
        }

        // Matches the filterType documented on the field: only 7 shows the checkbox.
        if (filterType == 7) {
            holder.checkboxSelection.setVisibility(View.VISIBLE);
        } else {
            holder.checkboxSelection.setVisibility(View.GONE);
        }
        // The listener is attached again on every bind with this bind's position and holder. For
        // status 2 it flips the model's checked flag. For any other status, a box the user just
        // checked is reset in both the model and the view, and a toast is shown.
        holder.checkboxSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItem(position).getStatusID() == 2) {
                    boolean isChecked = !list.get(position).isChecked();
                    list.get(position).setChecked(isChecked);
                } else {
                    if (holder.checkboxSelection.isChecked() || holder.checkboxSelection.isSelected()) {
                        Toast.makeText(context, context.getString(R.string.order_has_not_been_approved), Toast.LENGTH_SHORT).show();
                        list.get(position).setChecked(false);
                        holder.checkboxSelection.setChecked(false);
                    }
                }
            }
        });

        // setChecked does not fire an OnClickListener, so restoring the stored state on a recycled
        // row does not toggle the model.
        holder.checkboxSelection.setChecked(isChecked(position));

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(position).getID() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage(context.getString(R.string.are_you_sure_delete_sales_order));
                    builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For a local-only order, the stored record is removed by its local ID
                            // and the row is dropped at once, with no server call.
                            db.deleteOfflineSO(getItem(position).getLocalID());
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else if (getItem(position).getStatusID() == 1) {
                    Toast.makeText(context, context.getString(R.string.you_cannt_delete_pending_sales_order), Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage(context.getString(R.string.are_you_sure_delete_sales_order_online));
                    builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Server deletion runs DeleteSO for this position only when online;
                            // otherwise a toast is shown instead.
                            if (UIUtils.isOnline(context)) {
                                new DeleteSO(position).execute();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(context, context.getString(R.string.plz_connect_internet_to_delete), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });


        holder.tvManageOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only synced orders (ID not 0) with status 2 open DispatchItemActivity. The whole
                // SalesOrder goes into the bundle under the key "value", so SalesOrder has to be
                // Serializable.
                if (getItem(position).getID() == 0) {
                    Toast.makeText(context, context.getString(R.string.sync_this_salesorder), Toast.LENGTH_SHORT).show();
                } else if (getItem(position).getStatusID() == 2) {
                    Intent i = new Intent(context, DispatchItemActivity.class);
                    SalesOrder value = getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("value", value);
                    i.putExtras(bundle);
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, context.getString(R.string.order_has_not_been_approved), Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("SuperSales");
                builder.setMessage("Do you want to share PDF or text on Whatsapp?");

                builder.setPositiveButton("PDF", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The PDF path is checked with UIUtils.isOnline here. sharePDF then checks
                        // again with ConnectionDetector and does nothing if that second check
                        // fails.
                        if (UIUtils.isOnline(context)) {
                            sharePDF(position);
                        } else {
                            Toast.makeText(context, "Please check your network connectivity.", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
                // The text share needs no connectivity check here, because the message is built
                // from local data.
                builder.setNegativeButton("Text on Whatsapp", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareWhatsapp(position);
                        dialog.dismiss();
                    }
                });
                builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create();
                builder.show();

            }
        });


        return row;


    }

    /**
     * Reads the model's checked flag. A position outside the list makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public boolean isChecked(int pos) {
        return list.get(pos).isChecked();
    }

    /**
     * Turns the yyyy/MM/dd HH:mm:ss form into dd-MM-yyyy and drops the time. Locale.US keeps
     * parsing and output digits independent of the device locale. On a ParseException the trace is
     * printed and null is returned.
     */
    private String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy/MM/dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);
        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Asks the server to build this order's PDF, downloads the file at the returned path, and
     * offers it through a share chooser. A non-cancelable progress dialog is shown first. Each
     * success and failure branch of both callbacks, and the outer catch, cancels it.
     */
    private void sharePDF(int position) {

        ConnectionDetector cd = new ConnectionDetector(context);

        if (cd.isConnectingToInternet()) {
            final ProgressDialog pDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle(context.getString(R.string.app_name));
            pDialog.setMessage(Html.fromHtml("<b>" + context.getString(R.string.generate_sales_order_file) + "</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            try {
                // The request sends only the order ID and the company ID. The user, company and
                // token go as separate call arguments.
                JSONObject saleOrderRequest = new JSONObject();
                saleOrderRequest.put("ID", getItem(position).getID());
                saleOrderRequest.put("CompanyID", sessionManager.getCompanyID());

                Call<ResponseBody> call = RetrofitClient.getSalesPro(context).getSalesOrderPDF(saleOrderRequest.toString(), sessionManager.getUserID(), sessionManager.getCompanyID(), sessionManager.getTokenID());

                RetrofitAPICommons.enqueue(call, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The body is a JSON string wrapped in quotes with escaped inner quotes
                            String strResponse = response.body().string();
                            // For example, a body of "{\"status\":\"Success\"}" with outer quotes
                            // becomes {"status":"Success"}. The regex strips one leading and one
                            // trailing quote, and the replace turns each \" into a plain quote.
                            String replace1 = strResponse.replaceAll("^\"|\"$", "");
                            String replacedString = replace1.replace("\\\"", "\"");
                            JSONObject respObj = new JSONObject(replacedString);
                            Gson gson = new Gson();
                            if (respObj.getString("status").equalsIgnoreCase("Success")) {

                                try {
                                    JSONObject jsObj = respObj.getJSONObject("data");
                                    // PDFPath from the data object is passed as the dynamic URL of
                                    // the second request.
                                    String pdfPath = jsObj.getString("PDFPath");
                                    Call<ResponseBody> call1 = RetrofitClient.getSalesPro(context).downloadFileWithDynamicUrlSync(pdfPath);
                                    RetrofitAPICommons.enqueue(call1, new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            Log.d(TAG, "onResponse: ");
                                            // The file is named after the series postfix inside a
                                            // subfolder of the app-specific external files
                                            // directory, so orders with the same postfix share one
                                            // file name.
                                            String file_name = getItem(position).getSeriesPostfix() + ".pdf";
                                            String path = context.getExternalFilesDir(null).getAbsolutePath();
                                            File pdf = new File(path + "/SuperSales/" + file_name);
                                            boolean writtenToDisk = UIUtils.writeResponseBodyToDisk(response.body(), pdf);
                                            if (writtenToDisk) {

                                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                shareIntent.setType("application/pdf");
                                                if (Build.VERSION.SDK_INT > 23) {
                                                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "bigbang.mobapp.supersales.provider", pdf));
                                                } else {
                                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf));
                                                }
                                                ((Activity) context).startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_sales_order_using)));

                                            } else {
                                                Toast.makeText(context, R.string.error_while_downloading, Toast.LENGTH_SHORT).show();
                                            }
                                            pDialog.cancel();
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            Log.e(TAG, "onFailure: ", t.getCause());
                                            pDialog.cancel();
                                            Toast.makeText(context, R.string.error_while_downloading, Toast.LENGTH_SHORT).show();
                                        }
                                    });


                                } catch (JSONException e) {
                                    Log.e(TAG, "onClick: " + e.getMessage(), e.getCause());
                                    pDialog.cancel();
                                }
                            } else {
                                pDialog.cancel();
                                // A non-success status of "Invalid Token" logs the user out; any
                                // other status just closes the dialog, with no message.
                                if (respObj.getString("status").equalsIgnoreCase("Invalid Token")) {
                                    sessionManager.logoutUser();
                                }
                            }

                        } catch (IOException e) {
                            // Any failure while reading or parsing the first response, including a
                            // null body, only cancels the dialog and logs; no toast is shown.
                            pDialog.cancel();
                            Log.e(TAG, "onResponse: " + e.getMessage(), e.getCause());
                        } catch (JSONException e) {
                            pDialog.cancel();
                            Log.e(TAG, "onResponse: " + e.getMessage(), e.getCause());
                        } catch (Exception e) {
                            pDialog.cancel();
                            Log.e(TAG, "onResponse: " + e.getMessage(), e.getCause());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t.getCause());
                        pDialog.cancel();
                        Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {
                Log.e(TAG, "onClick: " + e.getMessage(), e.getCause());
                pDialog.cancel();
                Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Builds a plain-text order summary with the company, customer, first address, tax number,
     * mobile number, order number, date, per-product amounts and total. It then opens a WhatsApp
     * send link addressed to the customer's number. Any exception, such as a customer missing from
     * the database, is only printed and nothing opens.
     */
    private void shareWhatsapp(int position) {
        String message = null;
        try {
            String companyName = sessionManager.getCompanyName();
            message = "" + companyName;
            message += "\n \n";

            CustomerVendorResult customer = db.getCustomer(getItem(position).getCustomerID());
            message += "Customer Details - \n" + customer.getName() + "\n";
            ArrayList<AddressData> addressList = db.getCustVenAddress(getItem(position).getCustomerID());
            // Only the first stored address of the customer is included; with no address, this
            // block is skipped.
            if (addressList != null && addressList.size() > 0) {
                AddressData addressData = addressList.get(0);
                message += addressData.getAddressLine1() + "\n" + addressData.getAddressLine2() + "\n"
                        + addressData.getCity() + "\n" + addressData.getState() + ", " + addressData.getCountry() + " - " + addressData.getPincode();
            }
            message += "\nGSTTIN No: " + customer.getCustomerGSTNo() + "\nMobile: " + customer.getMobileNo();
            message += "\n \n Order No: " + getItem(position).getSeriesPrefix() + getItem(position).getSeriesPostfix();
            message += "\n Date: " + parseDateToddMMyyyy(getItem(position).getCreatedTime());
            message += "\n \n Product Details - ";
            List<ProposalProduct> prodList = getItem(position).getResult();
            if (prodList != null && prodList.size() > 0) {
                double salesAmt = 0;
                for (int i = 0; i < prodList.size(); i++) {
                    ProposalProduct product = prodList.get(i);
                    message += "\n \n Name : " + db.getProductName(prodList.get(i).getProductID()) + "\n Qty :" + product.getQuantity() + ", Rate : " + UIUtils.customDecimalConverter("#0.00", product.getPrice());

                    double quantity = product.getQuantity();
                    double price = product.getPrice();
                    double netAmount = quantity * price;
                    message += "\n Price : " + UIUtils.customDecimalConverter("#0.00", netAmount);
                    double discountAmt = 0;
                    // Discount types 1 and 3 take a percentage of the line amount; type 2 adds no
                    // discount, so discountAmt stays 0.
                    if (product.getDiscountType() == 1 || product.getDiscountType() == 3) {
                        discountAmt = (product.getDiscountPresent() * netAmount) / 100;
                        // URLEncoder turns "%" into "%25", so the message carries the encoded form
                        // of the percent sign.
                        message += "\n Discount @" + product.getDiscountPresent() + URLEncoder.encode("%", "UTF-8") + " : " + UIUtils.customDecimalConverter("#0.00", discountAmt);
                    } else if (product.getDiscountType() == 2) {
                    }

                    // Worked example: quantity 2 at price 50 gives 100. A 10% discount gives 10,
                    // so the gross is 90. SGST 9% and CGST 9% each give 8.10 on the gross, so the
                    // line net is 106.20.
                    double grossAmt = (netAmount - discountAmt);
                    double sgstTaxAmt = 0;
                    double cgstTaxAmt = 0;
                    sgstTaxAmt = (grossAmt * product.getSGSTTax()) / 100;
                    cgstTaxAmt = (grossAmt * product.getCGSTTax()) / 100;

                    double salePrice = (grossAmt + sgstTaxAmt + cgstTaxAmt);
                    message += "\n SGST @" + product.getSGSTTax() + URLEncoder.encode("%", "UTF-8") + " : " + UIUtils.customDecimalConverter("#0.00", sgstTaxAmt) +
                            "\n CGST @" + product.getCGSTTax() + URLEncoder.encode("%", "UTF-8") + " : " + UIUtils.customDecimalConverter("#0.00", cgstTaxAmt) +
                            "\n Net Amount : " + UIUtils.customDecimalConverter("#0.00", salePrice);
                    // The total is the sum of the per-line nets computed here, not the stored
                    // order totals.
                    salesAmt += salePrice;
                }
                message += "\n \n Total Net Amt : " + UIUtils.customDecimalConverter("#0.00", salesAmt);
            }

            // The company country code is put in front of the customer number unless the number
            // already starts with it.
            String customerNo = db.getCustomerNumber(getItem(position).getCustomerID());
            String url = "https://api.whatsapp.com/send?phone=" + customerNo + "&text=" + UIUtils.convertToUTF(message);
            if (!customerNo.startsWith(sessionManager.getCompanyCountryCode())) {
                url = "https://api.whatsapp.com/send?phone=" + sessionManager.getCompanyCountryCode() + customerNo + "&text=" + UIUtils.convertToUTF(message);
            }
            Log.i("URL", "" + url);
            // A VIEW intent on the https link lets whichever app handles that URL open the
            // prepared message.
            Intent sendIntent = new Intent("android.intent.action.VIEW");
            sendIntent.setData(Uri.parse(url));
            ((Activity) context).startActivity(sendIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a synced order on the server, then removes its local record and the row. Results
     * pass through the adapter's isSucceed and data fields, and the position is fixed when the
     * task is created.
     */
    private class DeleteSO extends AsyncTask<Void, Void, Void> {

        private int position;
        private String message = "";
        private ProgressDialog pDialog;

        public DeleteSO(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resetting these shared fields keeps a previous deletion's result from affecting this
            // one.
            isSucceed = false;
            data = 1;
            pDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle(context.getString(R.string.app_name));
            pDialog.setMessage(Html.fromHtml("<b>" + context.getString(R.string.connecting_to_server) + "</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ServiceHandler sh = new ServiceHandler();
            try {
                SessionManager session = new SessionManager(context);
                JSONObject jsonObject = new JSONObject();
                // The order is identified to the server by ID plus its series prefix and postfix,
                // with the current user sent as CreatedBy.
                jsonObject.put("CompanyID", session.getCompanyID());
                jsonObject.put("CreatedBy", session.getUserID());
                jsonObject.put("ID", list.get(position).getID());
                jsonObject.put("SeriesPrefix", list.get(position).getSeriesPrefix());
                jsonObject.put("SeriesPostfix", list.get(position).getSeriesPostfix());
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("delsalesorderjson", jsonObject.toString()));
                params.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                params.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                // The JSON goes as a request parameter together with the user and token, using the
                // GET method of ServiceHandler.
                String json = sh.makeServiceCall("https://orders.example:8080/salesproprod/delsalesorder", ServiceHandler.GET, params);
                Log.d("response", "==> " + json);
                JSONObject jObject = new JSONObject(json);
                if (jObject.has("status") && jObject.getString("status").equalsIgnoreCase("Success")) {
                    isSucceed = true;
                    // On success, the local record is deleted when data is absent or is any value
                    // other than 3. When data is 3, the local record is kept.
                    if (jObject.has("data")) {
                        data = jObject.getInt("data");
                        if (data != 3) {
                            db.deleteSO(list.get(position).getID());
                        }
                    } else {
                        db.deleteSO(list.get(position).getID());
                    }
                } else {
                    // optString returns "" for a missing status, so a reply without a status is
                    // treated as neither success nor an invalid token.
                    if (jObject.optString("status").equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                }

                // optString gives "" when the reply has no message, so the toast can be empty.
                message = jObject.optString("message");
            } catch (Exception ex) {
                ex.printStackTrace();
                // A network or JSON failure leaves isSucceed false, so the row stays and the toast
                // shows the timeout text.
                message = context.getString(R.string.connection_timeout);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // The row is removed only when the server reported success and data is not 3, matching
            // the local deletion rule above.
            if (isSucceed && data!=3) {
                list.remove(position);
                notifyDataSetChanged();
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        }
    }

    class Holder {
        @BindView(R.id.txt_customer_name)
        CustomTextView tvCustomerName;
        @BindView(R.id.txt_proposal_no)
        CustomTextView tvProposalNo;
        @BindView(R.id.txt_proposal_date)
        CustomTextView tvDate;
        @BindView(R.id.img_delete)
        ImageView ivDelete;
        @BindView(R.id.txt_manage_item)
        CustomTextView tvManageOrder;
        @BindView(R.id.txt_share)
        CustomTextView tvShare;
        @BindView(R.id.llTotal)
        LinearLayout llTotal;
        @BindView(R.id.rl_status)
        RelativeLayout rlStatus;
        @BindView(R.id.txtValue)
        CustomTextView txtValue;
        @BindView(R.id.txtProductAmt)
        CustomTextView txtProductAmt;
        @BindView(R.id.txtDiscountAmt)
        CustomTextView txtDiscountAmt;
        @BindView(R.id.txtGrossAmt)
        CustomTextView txtGrossAmt;
        @BindView(R.id.txtNetAmt)
        CustomTextView txtNetAmt;
        @BindView(R.id.ll_productMain)
        LinearLayout ll_productMain;
        @BindView(R.id.txtPromotionAmt)
        CustomTextView txtPromotionAmt;
        @BindView(R.id.ll_promotionAmt)
        LinearLayout ll_promotionAmt;
        @BindView(R.id.txtTaxAmt)
        CustomTextView txtTaxAmt;
        @BindView(R.id.checkboxSelection)
        CheckBox checkboxSelection;


        Holder(View view) {
            // Binding must come first, since the next lines use the bound views.
            ButterKnife.bind(this, view);
            tvManageOrder.setVisibility(View.VISIBLE);
            // Role 8 hides the delete icon when the holder is created.
            if (sessionManager.getRoleID() == 8) {
                ivDelete.setVisibility(View.GONE);
            }
        }
    }
}
