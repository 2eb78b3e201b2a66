/*
 * Wires the views of an AddEditBOMActivity to its fields and click handlers, and undoes that
 * wiring on unbind. The constructor looks up each required view by id under the given root and
 * casts it where a typed field needs it. It keeps every clicked view so that unbind can detach its
 * listener. unbind may run once; after that target is null.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddEditBOMActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value here marks the bindings as already released.
     */
    private AddEditBOMActivity target;
    private View saveButtonView;
    private View deleteButtonView;
    private View addPurchaseView;

    /**
     * Binds against the window's decor view, so the activity's layout must already be set; a
     * required id that is not found makes the lookup throw.
     */
    public AddEditBOMActivity_ViewBinding(AddEditBOMActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public AddEditBOMActivity_ViewBinding(final AddEditBOMActivity target, View view) {
        this.target = target;
        target.llContainer = Utils.findRequiredViewAsType(view, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.spinProduct = Utils.findRequiredViewAsType(view, R.id.spin_product, "field 'spinProduct'", Spinner.class);
        target.spinPurchaseProduct = Utils.findRequiredViewAsType(view, R.id.spin_purchase_product, "field 'spinPurchaseProduct'", Spinner.class);
        View view2 = Utils.findRequiredView(view, R.id.btn_save, "field 'btnSave' and method 'btnSaveClick'");
        target.btnSave = Utils.castView(view2, R.id.btn_save, "field 'btnSave'", Button.class);
        this.saveButtonView = view2;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not
        // run btnSaveClick twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.btnSaveClick(Utils.castParam(p0, "doClick", 0, "btnSaveClick", 0, Button.class));
            }
        });
        view2 = Utils.findRequiredView(view, R.id.btn_delete, "field 'btnDelete' and method 'btnDeleteClick'");
        target.btnDelete = Utils.castView(view2, R.id.btn_delete, "field 'btnDelete'", Button.class);
        this.deleteButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.btnDeleteClick();
            }
        });
        // tv_add_purchase has no field in the activity; the view is kept only so unbind can remove
        // its listener.
        View addPurchaseCallback = Utils.findRequiredView(view, R.id.tv_add_purchase, "method 'addPurchase'");
        this.addPurchaseView = addPurchaseCallback;
        addPurchaseCallback.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.addPurchase(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddEditBOMActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.llContainer = null;
        target.spinProduct = null;
        target.spinPurchaseProduct = null;
        target.btnSave = null;
        target.btnDelete = null;
        // The listeners capture the activity, so they are detached along with the fields.
        this.saveButtonView.setOnClickListener(null);
        this.saveButtonView = null;
        this.deleteButtonView.setOnClickListener(null);
        this.deleteButtonView = null;
        this.addPurchaseView.setOnClickListener(null);
        this.addPurchaseView = null;
    }
}
