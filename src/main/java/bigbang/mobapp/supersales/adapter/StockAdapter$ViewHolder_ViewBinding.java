/*
 * Binds the seven views of one stock list row into the fields of a StockAdapter.ViewHolder, and
 * later clears them. The constructor looks up each view by id inside the given row view and
 * assigns it to the matching holder field. ButterKnife's findRequiredViewAsType throws when the id
 * is absent or the view has another type. unbind nulls the same fields and works once per binding.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StockAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding filled; it is null once unbind has run.
     */
    private StockAdapter.ViewHolder target;

    public StockAdapter$ViewHolder_ViewBinding(StockAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted field name only appears in the error thrown when a required view is missing
        // or mistyped.
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_created_date, "field 'txtDate'", CustomTextView.class);
        target.txtProduct = Utils.findRequiredViewAsType(source, R.id.txt_product, "field 'txtProduct'", CustomTextView.class);
        target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txt_quantity, "field 'txtQuantity'", CustomTextView.class);
        target.txtCreatedBy = Utils.findRequiredViewAsType(source, R.id.txt_created_by, "field 'txtCreatedBy'", CustomTextView.class);
        target.txtProductTitle = Utils.findRequiredViewAsType(source, R.id.txt_product_title, "field 'txtProductTitle'", CustomTextView.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
        target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    }

    @Override
    public void unbind() {
        StockAdapter.ViewHolder target = this.target;
        // Nulling target before clearing the fields makes any second unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtDate = null;
        target.txtProduct = null;
        target.txtQuantity = null;
        target.txtCreatedBy = null;
        target.txtProductTitle = null;
        target.imgDelete = null;
        target.imgEdit = null;
    }
}
