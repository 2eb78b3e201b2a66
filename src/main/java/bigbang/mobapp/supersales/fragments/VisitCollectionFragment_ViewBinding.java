/*
 * Connects VisitCollectionFragment to its inflated layout. The constructor looks up each view by
 * ID and stores it in the matching field of the fragment, and unbind clears those fields again.
 * ButterKnife.bind in onCreateView creates this object, so the fields are ready by the time init
 * runs.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

public class VisitCollectionFragment_ViewBinding implements Unbinder {
  private VisitCollectionFragment target;

  /**
   * Each lookup throws if the ID is absent from source or the view has another type, so the layout
   * must hold all thirteen views; the quoted field name appears in that error.
   */
  public VisitCollectionFragment_ViewBinding(VisitCollectionFragment target, View source) {
    this.target = target;

    target.edtBalanceValue = Utils.findRequiredViewAsType(source, R.id.addCollection_edtBalanceValue, "field 'edtBalanceValue'", MaterialEditText.class);
    target.edtCollectedValue = Utils.findRequiredViewAsType(source, R.id.addCollection_edtCollectedValue, "field 'edtCollectedValue'", MaterialEditText.class);
    target.lblCollectionPayMode = Utils.findRequiredViewAsType(source, R.id.addCollection_lblCollectionPayMode, "field 'lblCollectionPayMode'", CustomTextView.class);
    target.edtRefNoParent = Utils.findRequiredViewAsType(source, R.id.addCollection_edtRefNoParent, "field 'edtRefNoParent'", LinearLayout.class);
    target.spnPayModeParent = Utils.findRequiredViewAsType(source, R.id.addCollection_spnCollectionModeParent, "field 'spnPayModeParent'", LinearLayout.class);
    target.edtRefNo = Utils.findRequiredViewAsType(source, R.id.addCollection_edtRefNo, "field 'edtRefNo'", MaterialEditText.class);
    target.spnPayMode = Utils.findRequiredViewAsType(source, R.id.addCollection_spnCollectionMode, "field 'spnPayMode'", Spinner.class);
    target.tvFollowupDate = Utils.findRequiredViewAsType(source, R.id.addCollection_tvFollowupDate, "field 'tvFollowupDate'", CustomTextView.class);
    target.rowFollowupDate = Utils.findRequiredViewAsType(source, R.id.addCollection_rowFollowupDate, "field 'rowFollowupDate'", RelativeLayout.class);
    target.imgActionDate = Utils.findRequiredViewAsType(source, R.id.imgbtn_next_action_date, "field 'imgActionDate'", ImageButton.class);
    target.eTxtActionDate = Utils.findRequiredViewAsType(source, R.id.eTxtActionDate, "field 'eTxtActionDate'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.addCollection_btnSave, "field 'btnSave'", Button.class);
    target.imgViewDisable = Utils.findRequiredViewAsType(source, R.id.imgViewDisable, "field 'imgViewDisable'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is nulled before the fields, so a second call finds null and throws instead of
    // clearing twice.
    VisitCollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding its old views after they are torn down;
    // any later access to them sees null.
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
    target.imgViewDisable = null;
  }
}
