/*
 * Connects ActivityDetailFragment to its inflated layout. The constructor looks up every annotated
 * view, writes it into the matching fragment field and attaches click listeners that call the
 * fragment's handler methods. It keeps the fragment and each clickable view so that unbind can
 * later null the fragment's view fields and remove those listeners. ButterKnife.bind in the
 * fragment creates this object, and unbind works only once; a second call throws.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityDetailFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that is how a second unbind call is detected.
   */
  private ActivityDetailFragment target;

  /**
   * Views that have click handlers are kept here so that unbind can detach their listeners.
   */
  private View image1ClickView;

  private View image2ClickView;

  private View image3ClickView;

  private View image4ClickView;

  private View image5ClickView;

  private View txtViewParticipantClickView;

  /**
   * Each lookup throws when the id is missing from source or when the view has the wrong type. The
   * quoted text names the field, and where there is one the method, in that error.
   */
  public ActivityDetailFragment_ViewBinding(final ActivityDetailFragment target, View source) {
    this.target = target;

    View view;
    target.txtActivityType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txtActivityType'", CustomTextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", CustomTextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", CustomTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", CustomTextView.class);
    target.txtParticipants = Utils.findRequiredViewAsType(source, R.id.txt_participants, "field 'txtParticipants'", CustomTextView.class);
    target.txtStatusDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.txt_status_description_title, "field 'txtStatusDescriptionTitle'", CustomTextView.class);
    target.txtStatusDescription = Utils.findRequiredViewAsType(source, R.id.txt_status_description, "field 'txtStatusDescription'", CustomTextView.class);
    // When one view is both a field and a click source, it is found once, cast for the field,
    // stored for unbind and then given a listener.
    view = Utils.findRequiredView(source, R.id.image1, "field 'imageView1' and method 'image1Click'");
    target.imageView1 = Utils.castView(view, R.id.image1, "field 'imageView1'", ImageView.class);
    image1ClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // handled, so a fast double tap normally runs image1Click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.image1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.image2, "field 'imageView2' and method 'image2Click'");
    target.imageView2 = Utils.castView(view, R.id.image2, "field 'imageView2'", ImageView.class);
    image2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.image2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.image3, "field 'imageView3' and method 'image3Click'");
    target.imageView3 = Utils.castView(view, R.id.image3, "field 'imageView3'", ImageView.class);
    image3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.image3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.image4, "field 'imageView4' and method 'image4Click'");
    target.imageView4 = Utils.castView(view, R.id.image4, "field 'imageView4'", ImageView.class);
    image4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.image4Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.image5, "field 'imageView5' and method 'image5Click'");
    target.imageView5 = Utils.castView(view, R.id.image5, "field 'imageView5'", ImageView.class);
    image5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.image5Click();
      }
    });
    target.linearImage1 = Utils.findRequiredViewAsType(source, R.id.linearImage1, "field 'linearImage1'", LinearLayout.class);
    target.linearImage2 = Utils.findRequiredViewAsType(source, R.id.linearImage2, "field 'linearImage2'", LinearLayout.class);
    target.llCheckInCheckOut = Utils.findRequiredViewAsType(source, R.id.ll_activity_checkin_out, "field 'llCheckInCheckOut'", LinearLayout.class);
    target.ll_activity_status = Utils.findRequiredViewAsType(source, R.id.ll_activity_status, "field 'll_activity_status'", LinearLayout.class);
    target.txtCustomerTitle = Utils.findRequiredViewAsType(source, R.id.txtCustomerTitle, "field 'txtCustomerTitle'", CustomTextView.class);
    target.txtCustomer = Utils.findRequiredViewAsType(source, R.id.txtCustomer, "field 'txtCustomer'", CustomTextView.class);
    // The participant link is wired in the same way, with its listener calling
    // txtParticipantsClick.
    view = Utils.findRequiredView(source, R.id.txtViewParticipant, "field 'txtViewParticipant' and method 'txtParticipantsClick'");
    target.txtViewParticipant = Utils.castView(view, R.id.txtViewParticipant, "field 'txtViewParticipant'", CustomTextView.class);
    txtViewParticipantClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtParticipantsClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding on to the destroyed layout after its
    // view is gone.
    target.txtActivityType = null;
    target.txtAddress = null;
    target.txtDescription = null;
    target.txtDate = null;
    target.txtParticipants = null;
    target.txtStatusDescriptionTitle = null;
    target.txtStatusDescription = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
    target.linearImage1 = null;
    target.linearImage2 = null;
    target.llCheckInCheckOut = null;
    target.ll_activity_status = null;
    target.txtCustomerTitle = null;
    target.txtCustomer = null;
    target.txtViewParticipant = null;

    // Removing the listeners means the views no longer reference this binding, or through it the
    // fragment.
    image1ClickView.setOnClickListener(null);
    image1ClickView = null;
    image2ClickView.setOnClickListener(null);
    image2ClickView = null;
    image3ClickView.setOnClickListener(null);
    image3ClickView = null;
    image4ClickView.setOnClickListener(null);
    image4ClickView = null;
    image5ClickView.setOnClickListener(null);
    image5ClickView = null;
    txtViewParticipantClickView.setOnClickListener(null);
    txtViewParticipantClickView = null;
  }
}
