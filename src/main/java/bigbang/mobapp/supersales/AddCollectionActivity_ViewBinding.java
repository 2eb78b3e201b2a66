/*
 * Connects AddCollectionActivity's view fields to the layout by looking up each id under a root
 * view and casting it to the field's type, and clears those fields again on unbind. The
 * one-argument constructor uses the window's decor view as the root, and the two-argument form
 * takes any root. A missing view or one of the wrong type makes findRequiredViewAsType throw, and
 * the description string names the field in that error.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

public class AddCollectionActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks that the bindings were already cleared.
   */
  private AddCollectionActivity target;

  public AddCollectionActivity_ViewBinding(AddCollectionActivity target) {
    // The decor view holds the laid-out content only after setContentView, so binding must happen
    // after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public AddCollectionActivity_ViewBinding(AddCollectionActivity target, View source) {
    this.target = target;

    // Each line relies on the field being non-private in the activity so it can be assigned
    // directly here.
    target.edtBalanceValue = Utils.findRequiredViewAsType(source, R.id.addCollection_edtBalanceValue, "field 'edtBalanceValue'", MaterialEditText.class);
    target.edtCollectedValue = Utils.findRequiredViewAsType(source, R.id.addCollection_edtCollectedValue, "field 'edtCollectedValue'", MaterialEditText.class);
    target.lblCollectionPayMode = Utils.findRequiredViewAsType(source, R.id.addCollection_lblCollectionPayMode, "field 'lblCollectionPayMode'", TextView.class);
    target.edtRefNoParent = Utils.findRequiredViewAsType(source, R.id.addCollection_edtRefNoParent, "field 'edtRefNoParent'", LinearLayout.class);
    target.spnPayModeParent = Utils.findRequiredViewAsType(source, R.id.addCollection_spnCollectionModeParent, "field 'spnPayModeParent'", LinearLayout.class);
    target.edtRefNo = Utils.findRequiredViewAsType(source, R.id.addCollection_edtRefNo, "field 'edtRefNo'", MaterialEditText.class);
    target.spnPayMode = Utils.findRequiredViewAsType(source, R.id.addCollection_spnCollectionMode, "field 'spnPayMode'", Spinner.class);
    target.tvFollowupDate = Utils.findRequiredViewAsType(source, R.id.addCollection_tvFollowupDate, "field 'tvFollowupDate'", TextView.class);
    target.rowFollowupDate = Utils.findRequiredViewAsType(source, R.id.addCollection_rowFollowupDate, "field 'rowFollowupDate'", RelativeLayout.class);
    target.imgActionDate = Utils.findRequiredViewAsType(source, R.id.imgbtn_next_action_date, "field 'imgActionDate'", ImageButton.class);
    target.eTxtActionDate = Utils.findRequiredViewAsType(source, R.id.eTxtActionDate, "field 'eTxtActionDate'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.addCollection_btnSave, "field 'btnSave'", Button.class);
  }

  @Override
  public void unbind() {
    AddCollectionActivity target = this.target;
    // A second call to unbind throws IllegalStateException, so unbind can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first so the activity is no longer held, then each view field is
    // nulled.
    this.target = null;

    target.edtBalanceValue = null;
    target.edtCollectedValue = null;
    target.lblCollectionPayMode = null;
    target.edtRefNoParent = null;
    target.spnPayModeParent = null;
    target.edtRefNo = null;
    target.spnPayMode = null;
    target.tvFollowupDate = null;
    target.rowFollowupDate = null;
    target.imgActionDate = null;
    target.eTxtActionDate = null;
    target.btnSave = null;
  }
}
