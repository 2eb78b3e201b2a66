/*
 * Connects BeatRootActivity to its inflated layout. The constructor looks up each required view by
 * id and assigns it to the matching activity field. It also wires the three search buttons,
 * through debouncing click listeners, to onOKPress, onOKCity and onOKNearMe. unbind undoes this by
 * nulling the fields and detaching the listeners; it may run once only, because target is cleared
 * first and a second call throws. A required lookup fails when the layout lacks the id, and the
 * quoted field or method name appears in the error.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BeatRootActivity_ViewBinding implements Unbinder {
  private BeatRootActivity target;

  /**
   * The button views are kept so that unbind can remove the click listeners attached in the
   * constructor.
   */
  private View viewBtnPincode;

  private View viewBtnCity;

  private View viewBtnNearMe;

  /**
   * Uses the window's decor view as the root for every lookup, so the activity's content view must
   * already be set.
   */
  public BeatRootActivity_ViewBinding(BeatRootActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BeatRootActivity_ViewBinding(final BeatRootActivity target, View source) {
    this.target = target;

    View view;
    target.lvCustomer = Utils.findRequiredViewAsType(source, R.id.lv_customer, "field 'lvCustomer'", RecyclerView.class);
    target.etPincode = Utils.findRequiredViewAsType(source, R.id.et_pincode, "field 'etPincode'", EditText.class);
    target.llPincode = Utils.findRequiredViewAsType(source, R.id.ll_pincode, "field 'llPincode'", LinearLayout.class);
    target.llCity = Utils.findRequiredViewAsType(source, R.id.ll_city, "field 'llCity'", LinearLayout.class);
    target.llNearMe = Utils.findRequiredViewAsType(source, R.id.ll_near_me, "field 'llNearMe'", LinearLayout.class);
    target.rbPincode = Utils.findRequiredViewAsType(source, R.id.rb_pincode, "field 'rbPincode'", RadioButton.class);
    target.rbCity = Utils.findRequiredViewAsType(source, R.id.rb_city, "field 'rbCity'", RadioButton.class);
    target.rbNearMe = Utils.findRequiredViewAsType(source, R.id.rb_near_me, "field 'rbNearMe'", RadioButton.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.etRadius = Utils.findRequiredViewAsType(source, R.id.et_radius, "field 'etRadius'", EditText.class);
    target.rgSearchType = Utils.findRequiredViewAsType(source, R.id.rg_search_type, "field 'rgSearchType'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_pincode, "method 'onOKPress'");
    viewBtnPincode = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap normally starts
    // one search rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOKPress();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_city, "method 'onOKCity'");
    viewBtnCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOKCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_near_me, "method 'onOKNearMe'");
    viewBtnNearMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOKNearMe();
      }
    });
  }

  @Override
  public void unbind() {
    BeatRootActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCustomer = null;
    target.etPincode = null;
    target.llPincode = null;
    target.llCity = null;
    target.llNearMe = null;
    target.rbPincode = null;
    target.rbCity = null;
    target.rbNearMe = null;
    target.etCity = null;
    target.etRadius = null;
    target.rgSearchType = null;

    // Removing the listeners drops the anonymous classes that hold target, so the buttons no
    // longer refer to the activity.
    viewBtnPincode.setOnClickListener(null);
    viewBtnPincode = null;
    viewBtnCity.setOnClickListener(null);
    viewBtnCity = null;
    viewBtnNearMe.setOnClickListener(null);
    viewBtnNearMe = null;
  }
}
