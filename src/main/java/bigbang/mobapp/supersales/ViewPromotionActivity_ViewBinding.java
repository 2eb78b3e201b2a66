/*
 * Binds the promotion screen's views into ViewPromotionActivity's fields and routes five of them
 * to click handlers, then undoes all of it in unbind. The constructor looks up every view by
 * resource id and fails at once if one is missing or has the wrong type. It keeps its own
 * references to the clickable views so that unbind can detach their listeners. Each binding can be
 * unbound only once; a second call throws because target has already been cleared.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ViewPromotionActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; unbind sets it to null, and that null is the only sign that the
   * binding is no longer live.
   */
  private ViewPromotionActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other View fields below serve
   * the same purpose.
   */
  private View viewContentUrl1;

  private View viewContentUrl2;

  private View viewContentUrl3;

  private View btnJoinView;

  private View btnNotJoinView;

  public ViewPromotionActivity_ViewBinding(ViewPromotionActivity target) {
    // Looks up views under the window's decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ViewPromotionActivity_ViewBinding(final ViewPromotionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, so a layout
    // change fails here instead of leaving a null field.
    target.tvPromotionName = Utils.findRequiredViewAsType(source, R.id.tv_promotion_name, "field 'tvPromotionName'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    // For a clickable view, the view is fetched once, then cast into the field, stored for unbind
    // and given a listener; the description names both the field and the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_content_url1, "field 'tvContentURL1' and method 'viewContent1'");
    target.tvContentURL1 = Utils.castView(view, R.id.tv_content_url1, "field 'tvContentURL1'", TextView.class);
    viewContentUrl1 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap calls viewContent1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewContent1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content_url2, "field 'tvContentURL2' and method 'viewContent2'");
    target.tvContentURL2 = Utils.castView(view, R.id.tv_content_url2, "field 'tvContentURL2'", TextView.class);
    viewContentUrl2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewContent2();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content_url3, "field 'tvContentURL3' and method 'viewContent3'");
    target.tvContentURL3 = Utils.castView(view, R.id.tv_content_url3, "field 'tvContentURL3'", TextView.class);
    viewContentUrl3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewContent3();
      }
    });
    target.tvPromotionType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvPromotionType'", TextView.class);
    target.tvProducts = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProducts'", TextView.class);
    target.tvBonusProduct = Utils.findRequiredViewAsType(source, R.id.tv_bonus_product, "field 'tvBonusProduct'", TextView.class);
    target.llSlab = Utils.findRequiredViewAsType(source, R.id.ll_slab, "field 'llSlab'", LinearLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    // The join and not-join buttons follow the same fetch, cast, store and listen pattern, with
    // Button as the required type.
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'btn_join' and method 'join'");
    target.btn_join = Utils.castView(view, R.id.btn_join, "field 'btn_join'", Button.class);
    btnJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.join();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_not_join, "field 'btn_not_join' and method 'notJoin'");
    target.btn_not_join = Utils.castView(view, R.id.btn_not_join, "field 'btn_not_join'", Button.class);
    btnNotJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notJoin();
      }
    });
    target.tv_justification = Utils.findRequiredViewAsType(source, R.id.tv_justification, "field 'tv_justification'", TextView.class);
    target.tv_justification_h = Utils.findRequiredViewAsType(source, R.id.tv_justification_h, "field 'tv_justification_h'", TextView.class);
    target.tv_status_h = Utils.findRequiredViewAsType(source, R.id.tv_status_h, "field 'tv_status_h'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewPromotionActivity target = this.target;
    // A second unbind finds target already null and throws instead of running the clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity holds no view references after unbind.
    target.tvPromotionName = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvDescription = null;
    target.tvContentURL1 = null;
    target.tvContentURL2 = null;
    target.tvContentURL3 = null;
    target.tvPromotionType = null;
    target.tvProducts = null;
    target.tvBonusProduct = null;
    target.llSlab = null;
    target.ll_bottom = null;
    target.btn_join = null;
    target.btn_not_join = null;
    target.tv_justification = null;
    target.tv_justification_h = null;
    target.tv_status_h = null;
    target.tv_status = null;

    // The anonymous listeners capture target, so detaching them stops the view tree from keeping
    // the activity reachable.
    viewContentUrl1.setOnClickListener(null);
    viewContentUrl1 = null;
    viewContentUrl2.setOnClickListener(null);
    viewContentUrl2 = null;
    viewContentUrl3.setOnClickListener(null);
    viewContentUrl3 = null;
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
    btnNotJoinView.setOnClickListener(null);
    btnNotJoinView = null;
  }
}
