/*
 * Shows sales-order history as list rows. getView binds one SalesOrder per row through a Holder
 * cached in the row's tag. It chooses the background and status-strip colour from the order's ID
 * and status, takes the customer name from the local database, adds one nested row per product
 * and, when the advance settings ask for it, the order totals. Two click listeners are attached to
 * each row: one opens DispatchItemActivity with the order, the other asks the server for a PDF of
 * the order, downloads it into app storage and hands it to a share chooser. The database handle,
 * session and advance settings are fetched once in the constructor and shared by all rows.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import bigbang.mobapp.supersales.DispatchItemActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Backed by an ArrayAdapter list of SalesOrder; the layout passed to super is the same row layout
 * that getView inflates.
 */
public class SOHistoryAdapter extends ArrayAdapter<SalesOrder> {

    private LayoutInflater inflater;
    private SessionManager session;
    private Context context;
    private DatabaseHandler db;
    /**
     * Read once in the constructor, so an existing adapter does not see later changes to the saved
     * advance settings.
     */
    private AdvanceSetting setting;
    /**
     * Simple class name, used as the log tag for the share flow's messages.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * The list passed in becomes the adapter's backing data; the database handle is the shared
     * instance returned by DatabaseHandler.getInstance.
     */
    public SOHistoryAdapter(Context context, ArrayList<SalesOrder> lstSalesOrders) {
        super(context, R.layout.row_sales_order_list, lstSalesOrders);
        this.context = context;
        db = DatabaseHandler.getInstance(context);
        session = new SessionManager(context);
        setting = session.getAdvanceSettings();
        inflater = LayoutInflater.from(context);
    }

    /**
     * View cache for one row. It is created only when a new row is inflated and is then stored in
     * that row's tag; SOHistoryAdapter$Holder_ViewBinding fills its fields.
     */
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
        @BindView(R.id.txtPromotionAmt)
        CustomTextView txtPromotionAmt;
        @BindView(R.id.txtTaxAmt)
        CustomTextView txtTaxAmt;
        @BindView(R.id.txtNetAmt)
        CustomTextView txtNetAmt;
        @BindView(R.id.ll_productMain)
        LinearLayout ll_productMain;
        @BindView(R.id.ll_promotionAmt)
        LinearLayout ll_promotionAmt;

        /**
         * Binding must come first because the next line uses tvManageOrder. The manage link is
         * made visible once here, and getView never changes its visibility.
         */
        Holder(View view) {
            ButterKnife.bind(this, view);
            tvManageOrder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        View row = convertView;
        // A null convertView means no recycled row is available, so a row is inflated and a new
        // Holder is attached as its tag; otherwise the Holder stored in the tag on an earlier call
        // is reused.
        if (convertView == null) {
            row = inflater.inflate(R.layout.row_sales_order_list, null);
            holder = new Holder(row);
            row.setTag(holder);
        } else {
            holder = (Holder) row.getTag();
        }
        // An ID of 0 gets the reject background and a status strip that is invisible but still
        // takes space. Otherwise the strip is shown and coloured by status: 1 is yellow, 2 is the
        // app colour, and any other value, such as 0 or 3, is red.
        if (getItem(position).getID() == 0){
            row.setBackground(context.getResources().getDrawable(R.drawable.reject_bg));
            holder.rlStatus.setVisibility(View.INVISIBLE);
        }else {
            holder.rlStatus.setVisibility(View.VISIBLE);
            if (getItem(position).getStatusID() == 1) {
                row.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.rlStatus.setBackgroundColor(context.getResources().getColor(R.color.graph_yellow));
            } else if (getItem(position).getStatusID() == 2) {
                row.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.rlStatus.setBackgroundColor(context.getResources().getColor(R.color.app_colour));
            } else {
                row.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.rlStatus.setBackgroundColor(context.getResources().getColor(R.color.graph_red));
            }
        }
        // With custom tagging 3, the name appears only for customers the database reports as
        // mapped, and a fixed placeholder appears otherwise. In other modes the database name is
        // used when it is non-empty, falling back to the name stored on the order.
        if (setting.getCustomTagging() == 3) {
            if (db.isCustomerMapped(getItem(position).getCustomerID()))
                holder.tvCustomerName.setText(Html.fromHtml("<b>" + db.getCustomerName(getItem(position).getCustomerID().intValue()) + "</b>"));
            else
                holder.tvCustomerName.setText(Html.fromHtml("<b>Customer Not Mapped</b>"));
        } else {
            if (db.getCustomerName(getItem(position).getCustomerID()).length() > 0)
                holder.tvCustomerName.setText(Html.fromHtml("<b>" + db.getCustomerName(getItem(position).getCustomerID().intValue()) + "</b>"));
            else
                holder.tvCustomerName.setText(Html.fromHtml("<b>" + getItem(position).getCustomerName() + "</b>"));
        }
        // The delete icon is hidden on every history row, whatever its status.
        holder.ivDelete.setVisibility(View.INVISIBLE);
        holder.tvManageOrder.setText(Html.fromHtml("<b><u>View Order Item</b></u>"));
        holder.tvShare.setText(Html.fromHtml("<b><u>" + context.getString(R.string.share) + "</b></u>"));
        // If the creation time does not parse, parseDateToddMMyyyy returns null and the date view
        // shows empty text.
        holder.tvDate.setText(parseDateToddMMyyyy(getItem(position).getCreatedTime()));
        // The order number is the prefix and postfix joined with no separator.
        holder.tvProposalNo.setText(Html.fromHtml("<b>Sales Order No: </b>" + getItem(position).getSeriesPrefix() + getItem(position).getSeriesPostfix()));

        // Product lines travel inside the order object, so apart from product names no database
        // lookup is needed for them.
        final List<ProposalProduct> productList = getItem(position).getResult();

        // Clear product rows left over from a recycled view
        if (holder.ll_productMain != null) {
            if (holder.ll_productMain.getChildCount() > 0)
                holder.ll_productMain.removeAllViews();
        }
        // A null or empty product list leaves ll_productMain with no children, so only the header
        // and totals show.
        if (productList != null && productList.size() > 0) {
            for (int i = 0; i < productList.size(); i++) {

                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each product gets a freshly inflated row, and product rows are not reused across
                // binds, so binding cost grows with the number of products.
                View productRow = vi.inflate(R.layout.row_sales_order_product, null);
                CustomTextView txtProductView = productRow.findViewById(R.id.txtProductText);
                CustomTextView txtQtyView = productRow.findViewById(R.id.txtQtyText);
                CustomTextView txtFOCqtyView = productRow.findViewById(R.id.txtFOCqtyText);
                CustomTextView txtValueView = productRow.findViewById(R.id.txtValueText);
                LinearLayout ll_FOC = productRow.findViewById(R.id.ll_FOC);

                // The product name is looked up in the database by product ID; the quantity is
                // shown as stored.
                txtProductView.setText("" + db.getProductName(productList.get(i).getProductID()));
                txtQtyView.setText("" + productList.get(i).getQuantity());
                // The line value is quantity times price, for example quantity 3 at price 12.5
                // gives 37.5, passed with the "#0.00" pattern. When amounts are turned off the
                // view is made INVISIBLE, so it still keeps its space in the layout.
                if (setting != null && setting.getRequireDiscountAndTaxAmountInSO() == 1) {
                    txtValueView.setVisibility(View.VISIBLE);
                    double dQty = productList.get(i).getQuantity();
                    txtValueView.setText("" + UIUtils.customDecimalConverter("#0.00", dQty * productList.get(i).getPrice()));
                } else {
                    txtValueView.setVisibility(View.INVISIBLE);
                }

                // The free-quantity block is collapsed to GONE when the FOC quantity is zero or
                // negative.
                if (productList.get(i).getFOCQuantity() > 0) {
                    ll_FOC.setVisibility(View.VISIBLE);
                    txtFOCqtyView.setText("" + productList.get(i).getFOCQuantity());
                } else {
                    ll_FOC.setVisibility(View.GONE);
                }
                holder.ll_productMain.addView(productRow);

            }
        }

        // The totals block shows only when this setting equals 1. Inside it the promotion line has
        // its own switch, so a promotion amount appears only when both settings equal 1.
        if (setting != null && setting.getRequireDiscountAndTaxAmountInSO() == 1) {
            holder.llTotal.setVisibility(View.VISIBLE);
            // The product amount label shows getTotalNetAmount, while the net label further down
            // shows getFinalSalesAmount.
            holder.txtProductAmt.setText("" + UIUtils.customDecimalConverter("#0.00", getItem(position).getTotalNetAmount()));
            holder.txtDiscountAmt.setText("" + UIUtils.customDecimalConverter("#0.00", getItem(position).getTotalDiscount()));
            holder.txtGrossAmt.setText("" + UIUtils.customDecimalConverter("#0.00", getItem(position).getTotalGrossAmount()));
            holder.txtTaxAmt.setText("" + UIUtils.customDecimalConverter("#0.00", getItem(position).getTotalTaxAmount()));
            holder.txtNetAmt.setText("" + UIUtils.customDecimalConverter("#0.00", getItem(position).getFinalSalesAmount()));

            if (setting != null && setting.getRequirePromotionInSO() == 1) {
                holder.ll_promotionAmt.setVisibility(View.VISIBLE);
                holder.txtPromotionAmt.setText("" + UIUtils.customDecimalConverter("#0.00", getItem(position).getTotalPromotionAmount()));
            } else {
                holder.ll_promotionAmt.setVisibility(View.GONE);
            }
        } else {
            holder.llTotal.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind, so the clicks of a recycled row act on the current
        // position and not on the order the row showed before.
        holder.tvManageOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DispatchItemActivity receives the whole order as a Serializable under "value",
                // with the "SOHistory" flag set to true.
                Intent intent = new Intent(context, DispatchItemActivity.class);
                SalesOrder salesOrder = getItem(position);
                Bundle bundle = new Bundle();
                bundle.putBoolean("SOHistory", true);
                bundle.putSerializable("value", salesOrder);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click does nothing while offline. When online, a dialog the user cannot
                // dismiss stays up until a callback or a catch block cancels it.
                if (new ConnectionDetector(context).isConnectingToInternet()) {
                    final ProgressDialog pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    pDialog.setTitle(context.getString(R.string.app_name));
                    pDialog.setMessage(Html.fromHtml("<b>" + context.getString(R.string.generate_sales_order_file) + "</b>"));
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);

                    pDialog.show();
                    try {
                        // The request body carries only the order ID and company ID; the user ID,
                        // company ID and token go to getSalesOrderPDF as separate arguments.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ID", getItem(position).getID());
                        jsonObject.put("CompanyID", session.getCompanyID());

                        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).getSalesOrderPDF(jsonObject.toString(), session.getUserID(), session.getCompanyID(), session.getTokenID()), new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    // Strip surrounding quotes and unescape embedded quotes of the JSON string
                                    String vouncherData = response.body().string().replaceAll("^\"|\"$", "").replace("\\\"", "\"");
                                    // For a body such as "{\"status\":\"Success\"}" that arrives
                                    // wrapped in quotes, the two replacements above produce
                                    // {"status":"Success"}, which is then parsed here.
                                    JSONObject jsonObject = new JSONObject(vouncherData);
                                    Gson gson = new Gson();

                                    // Statuses other than "Success" and "Invalid Token" cancel the
                                    // dialog and show an error.
                                    if (jsonObject.getString("status").equalsIgnoreCase("Success")) {

                                        try {
                                            // The PDFPath value inside the data object is used as
                                            // the full URL for the second, download request.
                                            String localPDFPath = jsonObject.getJSONObject("data").getString("PDFPath");

                                            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).downloadFileWithDynamicUrlSync(localPDFPath), new Callback<ResponseBody>() {
                                                @Override
                                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                    Log.d(TAG, "onResponse: ");
                                                    // The file name is the order's series postfix plus
                                                    // ".pdf", so downloading the same order again
                                                    // overwrites the earlier file in the SuperSales
                                                    // folder of the app's external files directory.
                                                    String file = getItem(position).getSeriesPostfix() + ".pdf";

                                                    String path = context.getExternalFilesDir(null).getAbsolutePath();
                                                    File mFile = new File(path + "/SuperSales/" + file);

                                                    // The share intent is built only when the body has
                                                    // been fully written to disk; otherwise the user
                                                    // sees a download error toast.
                                                    if (UIUtils.writeResponseBodyToDisk(response.body(), mFile)) {
                                                        Intent share = new Intent(Intent.ACTION_SEND);
                                                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                        share.setType("application/pdf");

                                                        if (Build.VERSION.SDK_INT > 23) {
                                                            Uri photoURI = FileProvider.getUriForFile(context,
                                                                    "bigbang.mobapp.supersales.provider", mFile);
                                                            share.putExtra(Intent.EXTRA_STREAM, photoURI);
                                                        } else {
                                                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
                                                        }
                                                        ((Activity) context).startActivity(Intent.createChooser(share, context.getString(R.string.share_sales_order_using)));
                                                    } else {
                                                        Toast.makeText(context, R.string.error_while_downloading, Toast.LENGTH_SHORT).show();
                                                    }
                                                    // The dialog is cancelled after either outcome, a
                                                    // successful share or a failed write.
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
                                    } else if (jsonObject.getString("status").equalsIgnoreCase("Invalid Token")) {
                                        pDialog.cancel();
                                        session.logoutUser();
                                    } else {
                                        pDialog.cancel();
                                        Toast.makeText(context, R.string.error_while_downloading, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (IOException e) {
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
        });
        return row;
    }

    /**
     * Converts text in "yyyy/MM/dd HH:mm:ss" form to "dd-MM-yyyy", dropping the time. The US
     * locale keeps parsing and digits the same on any device locale. Returns null when parsing
     * fails.
     */
    private String parseDateToddMMyyyy(String time) {
        String outputPattern = "dd-MM-yyyy";
        // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls
        // into the next year instead of failing to parse.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", java.util.Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, java.util.Locale.US);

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
}
