/*
 * Fills each row of the sales order product selection list and lets the user edit two counts per
 * product, stock and order quantity, with plus and minus taps or a number dialog. The advance
 * settings and the company currency code are read once at construction, and they decide the row
 * background and whether price, suggested order and available stock are shown. Each edit writes
 * both the row's count text and the Product at the same position in the activity's listProduct, so
 * that list must line up with the adapter's items. The plus buttons stop at 99999 and the minus
 * buttons at 0.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.ProductSelectionForSOActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ShowProductDetailsActivity;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProductSelectionSOAdapter extends ArrayAdapter<Product> {

    /**
     * Prefix for the price text. It stays "INR" if the company detail cannot be parsed or has no
     * currCode.
     */
    String currCode = "INR";
    SessionManager session;
    private Context context;
    private LayoutInflater inflater;
    private ProductSelectionForSOActivity activity;
    /**
     * Read once here and may be null; then the background is white and price, suggested order and
     * available stock are all hidden.
     */
    private AdvanceSetting advanceSetting;

    public ProductSelectionSOAdapter(Context context, ArrayList<Product> listItems,ProductSelectionForSOActivity activity) {
        super(context, R.layout.view_product_selection_so, listItems);

        this.context = context;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        advanceSetting = new SessionManager(context).getAdvanceSettings();

        session = new SessionManager(context);
        // Any failure, including a missing currCode key, is only printed and leaves the default
        // currency.
        try {
            JSONObject companyDetail = new JSONObject(session.getCompanyDetail());
            currCode = companyDetail.getString("currCode");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reuses the holder stored as the row's tag when convertView is given, otherwise inflates a
     * new row and tags it. Every product-dependent text, visibility and background is set on each
     * call, and all six click listeners are replaced, because a recycled row still carries the
     * previous position's state and handlers. The listeners capture position and viewHolder, so
     * they act on the product this row was last bound to.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            // Both counts are reset in either branch and then overwritten from the product further
            // down.
            viewHolder.txtTotalStock.setText("0");
            viewHolder.txtTotalOrder.setText("0");
        } else {
            convertView = inflater.inflate(R.layout.view_product_selection_so, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            viewHolder.txtTotalStock.setText("0");
            viewHolder.txtTotalOrder.setText("0");
        }

        // Highlighting applies only when the setting is 1 and the product's flag is 1. Every other
        // case, including null settings, sets the white background so that a previously
        // highlighted recycled row is reset.
        if (advanceSetting != null && advanceSetting.getShowProductDrive()==1){
            int productDrive = getItem(position).getProductDriveFlag();
            if (productDrive==1){
                viewHolder.ll_main.setBackground(activity.getResources().getDrawable(R.drawable.btn_product_drive_bg));
            }else {
                viewHolder.ll_main.setBackground(activity.getResources().getDrawable(R.drawable.btn_white_bg));
            }
        }else {
            viewHolder.ll_main.setBackground(activity.getResources().getDrawable(R.drawable.btn_white_bg));
        }
        // An empty or null name clears the text, so a recycled row does not show the previous
        // product's name.
        if (getItem(position).getProductName() != null && getItem(position).getProductName().length() > 0) {
            viewHolder.tvProductName.setText(Html.fromHtml("<b>" + getItem(position).getProductName() + "</b>"));
        } else {
            viewHolder.tvProductName.setText("");
        }

        if (advanceSetting != null && advanceSetting.getRequireDiscountAndTaxAmountInSO() == 1) {
            viewHolder.txtProdPrice.setVisibility(View.VISIBLE);
            // Shown as the currency code, two spaces, then the price's string form.
            viewHolder.txtProdPrice.setText(currCode + "  " + getItem(position).getPrice());
        } else {
            viewHolder.txtProdPrice.setVisibility(View.GONE);
        }

        if (advanceSetting != null && advanceSetting.getShowSuggestOrderQty() == 1) {
            viewHolder.txtSuggestedOrder.setVisibility(View.VISIBLE);
            viewHolder.txtSuggestedOrder.setText("" + getItem(position).getSuggestedOrderQty());
        } else {
            // INVISIBLE rather than GONE, unlike the price, so the view still takes up its space
            // in the row.
            viewHolder.txtSuggestedOrder.setVisibility(View.INVISIBLE);
        }

        if (advanceSetting != null && advanceSetting.getViewCompanyStock() == 1) {
            viewHolder.txtAvailableStock.setVisibility(View.VISIBLE);
            viewHolder.txtAvailableStock.setText("" + getItem(position).getAvailableStock());
        } else {
            viewHolder.txtAvailableStock.setVisibility(View.INVISIBLE);
        }


        // The counts shown come from getItem, while the click handlers write to
        // activity.listProduct. After a rebind, a change shows here only if both refer to the same
        // Product at this position.
        viewHolder.txtTotalStock.setText("" + getItem(position).getStock());

        viewHolder.txtTotalOrder.setText("" + getItem(position).getQuantity());


        viewHolder.tvProductName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the product as an extra requires Product to be Parcelable or
                // Serializable for this overload to resolve.
                Intent intent = new Intent(context, ShowProductDetailsActivity.class);
                intent.putExtra("product", getItem(position));
                context.startActivity(intent);
            }
        });


        viewHolder.txtAddStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty count is treated as 0 and becomes 1. Otherwise the text is parsed and
                // incremented: "41" becomes 42 in both the text and the product's stock. At 99999
                // only a toast appears; that call casts context to BaseActivity, so the adapter
                // must be built with such a context.
                if (viewHolder.txtTotalStock.getText().toString().length() == 0) {
                    viewHolder.txtTotalStock.setText("" + 1);
                    activity.listProduct.get(position).setStock(1);
                } else {
                    int currentStock = Integer.parseInt(viewHolder.txtTotalStock.getText().toString());
                    if (currentStock == 0) {
                        viewHolder.txtTotalStock.setText("" + 1);
                        activity.listProduct.get(position).setStock(1);
                    }
                    else if (currentStock == 99999) {
                        ((BaseActivity)context).toast("You Can't Add More Than 99999");
                    }  else {
                        currentStock = currentStock + 1;
                        viewHolder.txtTotalStock.setText("" + currentStock);
                        activity.listProduct.get(position).setStock(currentStock);
                    }
                }
            }
        });

        viewHolder.txtRemoveStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at 0. Empty or 0 sets 0 again, and any other value drops by one, so 3
                // becomes 2.
                if (viewHolder.txtTotalStock.getText().toString().length() == 0) {
                    viewHolder.txtTotalStock.setText("" + 0);
                    activity.listProduct.get(position).setStock(0);
                }else {
                    int currentStock = Integer.parseInt(viewHolder.txtTotalStock.getText().toString());
                    if (currentStock == 0) {
                        viewHolder.txtTotalStock.setText("" + 0);
                        activity.listProduct.get(position).setStock(0);
                    }
                    else {
                        currentStock = currentStock - 1;
                        viewHolder.txtTotalStock.setText("" + (currentStock));
                        activity.listProduct.get(position).setStock(currentStock);
                    }
                }

            }
        });

        viewHolder.txtTotalStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The number input type and the five-character filter limit entries to digits up
                // to 99999, which matches the plus button's limit.
                final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Quantity");
                final EditText editText = new EditText(context);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setHint("Enter Quantity");
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                alert.setView(editText);
                // A count of 0 leaves the field empty so the hint shows. The cursor is then placed
                // at the end of any prefilled text.
                if (!viewHolder.txtTotalStock.getText().toString().equalsIgnoreCase("0")) {
                    editText.setText(viewHolder.txtTotalStock.getText().toString());
                }
                editText.setSelection(editText.getText().toString().trim().length());
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // An empty entry stores 0. Otherwise the digits are parsed for the product
                        // but shown as typed, so "007" stores 7 and displays "007".
                        if (editText.getText().toString().length() > 0) {
                            activity.listProduct.get(position).setStock(Integer.parseInt(editText.getText().toString()));
                            viewHolder.txtTotalStock.setText("" + editText.getText().toString());
                        }else {
                            activity.listProduct.get(position).setStock(0);
                            viewHolder.txtTotalStock.setText("0");
                        }

                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alert.show();
            }
        });




        // Same rules as the stock plus button, applied to the order quantity through setQuantity.
        viewHolder.txtAddOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (viewHolder.txtTotalOrder.getText().toString().length() == 0) {
                    viewHolder.txtTotalOrder.setText("" + 1);
                    activity.listProduct.get(position).setQuantity(1);
                } else {
                    int currentStock = Integer.parseInt(viewHolder.txtTotalOrder.getText().toString());
                    if (currentStock == 0) {
                        viewHolder.txtTotalOrder.setText("" + 1);
                        activity.listProduct.get(position).setQuantity(1);
                    }
                    else if (currentStock == 99999) {
                        ((BaseActivity)context).toast("You Can't Add More Than 99999");
                    }  else {
                        currentStock = currentStock + 1;
                        viewHolder.txtTotalOrder.setText("" + currentStock);
                        activity.listProduct.get(position).setQuantity(currentStock);
                    }
                }
            }
        });

        // Same rules as the stock minus button, applied to the order quantity.
        viewHolder.txtRemoveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.txtTotalOrder.getText().toString().length() == 0) {
                    viewHolder.txtTotalOrder.setText("" + 0);
                    activity.listProduct.get(position).setQuantity(0);
                } else {
                    int currentStock = Integer.parseInt(viewHolder.txtTotalOrder.getText().toString());
                    if (currentStock == 0) {
                        viewHolder.txtTotalOrder.setText("" + 0);
                        activity.listProduct.get(position).setQuantity(0);
                    }
                    else {
                        currentStock = currentStock - 1;
                        viewHolder.txtTotalOrder.setText("" + (currentStock));
                        activity.listProduct.get(position).setQuantity(currentStock);
                    }
                }
            }
        });


        // Same dialog and empty-to-zero rule as for stock, writing the order quantity instead.
        viewHolder.txtTotalOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Quantity");
                final EditText editText = new EditText(context);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setHint("Enter Quantity");
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                alert.setView(editText);
                if (!viewHolder.txtTotalOrder.getText().toString().equalsIgnoreCase("0")) {
                    editText.setText(viewHolder.txtTotalOrder.getText().toString());
                }
                editText.setSelection(editText.getText().toString().trim().length());
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (editText.getText().toString().length() > 0) {
                            activity.listProduct.get(position).setQuantity(Integer.parseInt(editText.getText().toString()));
                            viewHolder.txtTotalOrder.setText("" + editText.getText().toString());
                        }else {
                            activity.listProduct.get(position).setQuantity(0);
                            viewHolder.txtTotalOrder.setText("0");
                        }

                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alert.show();
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views, bound by ButterKnife, and applies the Roboto font when the holder is
     * created.
     */
    class ViewHolder {
        @BindView(R.id.tv_product_name)
        TextView tvProductName;
        @BindView(R.id.tv_add)
        TextView txtAddStock;
        @BindView(R.id.tv_remove)
        TextView txtRemoveStock;
        @BindView(R.id.tv_qty)
        TextView txtTotalStock;
        @BindView(R.id.tv_add_order)
        TextView txtAddOrder;
        @BindView(R.id.tv_remove_order)
        TextView txtRemoveOrder;
        @BindView(R.id.tv_qty_order)
        TextView txtTotalOrder;
        @BindView(R.id.ll_main)
        LinearLayout ll_main;

        @BindView(R.id.txtProdPrice)
        TextView txtProdPrice;

        @BindView(R.id.txtAvailableStock)
        TextView txtAvailableStock;

        @BindView(R.id.txtSuggestedOrder)
        TextView txtSuggestedOrder;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The font is loaded from assets for each new holder. Before the row is attached,
            // getRootView returns the row itself, so only this row's views are passed to
            // setAppFont.
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            ViewGroup root = (ViewGroup) view.getRootView();
            UIUtils.setAppFont(root, myTypeface);
        }
    }
}
