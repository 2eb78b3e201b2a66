/*
 * Connects a SalesOrderSummaryFragment to its layout, filling its widget fields from source. Taps
 * on btnOk go to OKButtonClick and taps on tv_user go to selectUser, each through a debounced
 * listener. tbtn_product and btnOk are required and throw when missing, while the rest are
 * optional and may be left null. unbind clears all fields and listeners and can run only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SalesOrderSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a later unbind call detects that and throws.
   */
  private SalesOrderSummaryFragment target;

  private View btnOkView;

  /**
   * Stays null when the layout has no tv_user, which is why unbind checks it.
   */
  private View tvUserView;

  public SalesOrderSummaryFragment_ViewBinding(final SalesOrderSummaryFragment target,
      View source) {
    this.target = target;

    View view;
    // Required and cast to Switch; a missing view, or one of another type, throws
    // IllegalStateException.
    target.tbtn_product = Utils.findRequiredViewAsType(source, R.id.tbtn_product, "field 'tbtn_product'", Switch.class);
    // The description names both the field and the method, so the error for a missing btnOk
    // mentions both uses.
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'OKButtonClick'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OKButtonClick();
      }
    });
    target.rgValueQty = Utils.findOptionalViewAsType(source, R.id.rgValueQty, "field 'rgValueQty'", RadioGroup.class);
    target.radioValue = Utils.findOptionalViewAsType(source, R.id.radioValue, "field 'radioValue'", RadioButton.class);
    target.radioQty = Utils.findOptionalViewAsType(source, R.id.radioQty, "field 'radioQty'", RadioButton.class);
    target.llData = Utils.findOptionalViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
    target.radioSelf = Utils.findOptionalViewAsType(source, R.id.radioSelf, "field 'radioSelf'", RadioButton.class);
    target.radioTeam = Utils.findOptionalViewAsType(source, R.id.radioTeam, "field 'radioTeam'", RadioButton.class);
    target.rgSelfOrTeam = Utils.findOptionalViewAsType(source, R.id.rgSelfOrTeam, "field 'rgSelfOrTeam'", RadioGroup.class);
    target.rlSalesPerson = Utils.findOptionalViewAsType(source, R.id.rlSalesPerson, "field 'rlSalesPerson'", RelativeLayout.class);
    // tv_user may be absent; the listener is attached, and tvUserView set, only when it is found.
    view = source.findViewById(R.id.tv_user);
    target.tv_user = Utils.castView(view, R.id.tv_user, "field 'tv_user'", TextView.class);
    if (view != null) {
      tvUserView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectUser();
        }
      });
    }
    target.tv_username = Utils.findOptionalViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
  }

  @Override
  public void unbind() {
    SalesOrderSummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbtn_product = null;
    target.btnOk = null;
    target.rgValueQty = null;
    target.radioValue = null;
    target.radioQty = null;
    target.llData = null;
    target.radioSelf = null;
    target.radioTeam = null;
    target.rgSelfOrTeam = null;
    target.rlSalesPerson = null;
    target.tv_user = null;
    target.tv_username = null;

    // btnOkView is non-null here because btnOk was a required lookup in the constructor.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    if (tvUserView != null) {
      tvUserView.setOnClickListener(null);
      tvUserView = null;
    }
  }
}
