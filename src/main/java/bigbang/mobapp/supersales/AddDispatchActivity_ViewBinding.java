/*
 * Binds AddDispatchActivity's three view fields and routes clicks on the save button to
 * onSaveClick through a debounced listener. unbind clears the fields and the listener, and throws
 * if it is called a second time.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddDispatchActivity_ViewBinding implements Unbinder {
  private AddDispatchActivity target;

  /**
   * Save button kept only so unbind can detach its listener; the activity has no field for it.
   */
  private View btnSaveView;

  public AddDispatchActivity_ViewBinding(AddDispatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDispatchActivity_ViewBinding(final AddDispatchActivity target, View source) {
    this.target = target;

    View view;
    target.tvSoNum = Utils.findRequiredViewAsType(source, R.id.tv_so, "field 'tvSoNum'", TextView.class);
    target.txt_so_no_h = Utils.findRequiredViewAsType(source, R.id.txt_so_no_h, "field 'txt_so_no_h'", TextView.class);
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'llProduct'", LinearLayout.class);
    // The description names only the method, since no field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddDispatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSoNum = null;
    target.txt_so_no_h = null;
    target.llProduct = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
