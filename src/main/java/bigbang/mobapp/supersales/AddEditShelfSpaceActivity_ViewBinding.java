/*
 * Binds the activity's views by ID, wires the add-image click, and clears all of it again on
 * unbind. The constructor looks up each required view and assigns it to the activity's public
 * fields. It also keeps the add-image view so that unbind can detach its listener.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

public class AddEditShelfSpaceActivity_ViewBinding implements Unbinder {
  private AddEditShelfSpaceActivity target;

  /**
   * Kept only so that unbind can remove the click listener set in the constructor.
   */
  private View view2131296413;

  public AddEditShelfSpaceActivity_ViewBinding(AddEditShelfSpaceActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddEditShelfSpaceActivity_ViewBinding(final AddEditShelfSpaceActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is missing or the view has a different type, naming the field
    // in the message.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.addShelf_spinner, "field 'spinner'", Spinner.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.addShelf_btnSubmit, "field 'btnSubmit'", Button.class);
    target.totWidth = Utils.findRequiredViewAsType(source, R.id.addShelf_totWidth, "field 'totWidth'", MaterialEditText.class);
    target.totBreath = Utils.findRequiredViewAsType(source, R.id.addShelf_totBreath, "field 'totBreath'", MaterialEditText.class);
    target.givenWidth = Utils.findRequiredViewAsType(source, R.id.addShelf_givenWidth, "field 'givenWidth'", MaterialEditText.class);
    target.givenBreath = Utils.findRequiredViewAsType(source, R.id.addShelf_givenBreath, "field 'givenBreath'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.addShelf_addImage, "field 'addImage' and method 'addImage'");
    target.addImage = Utils.castView(view, R.id.addShelf_addImage, "field 'addImage'", CustomTextView.class);
    view2131296413 = view;
    // The debouncing listener forwards clicks to addImage and drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addImage();
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.addShelf_image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddEditShelfSpaceActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.btnSubmit = null;
    target.totWidth = null;
    target.totBreath = null;
    target.givenWidth = null;
    target.givenBreath = null;
    target.addImage = null;
    target.imageView = null;

    // Removing the listener drops its reference to the activity.
    view2131296413.setOnClickListener(null);
    view2131296413 = null;
  }
}
