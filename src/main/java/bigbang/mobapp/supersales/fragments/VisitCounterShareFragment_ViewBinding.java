/*
 * Connects VisitCounterShareFragment to its inflated layout: the constructor looks up twelve views
 * by ID and stores each in the like-named field of the fragment, and unbind sets those fields back
 * to null.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

public class VisitCounterShareFragment_ViewBinding implements Unbinder {
  private VisitCounterShareFragment target;

  /**
   * A lookup throws if the ID is missing from source or the view is of another type, and the
   * message names the field; the second competitor spinner is looked up before the first, which
   * changes nothing since each lookup stands alone.
   */
  public VisitCounterShareFragment_ViewBinding(VisitCounterShareFragment target, View source) {
    this.target = target;

    target.btnSave = Utils.findRequiredViewAsType(source, R.id.addcountershare_btnSave, "field 'btnSave'", Button.class);
    target.edtLightingShareVal = Utils.findRequiredViewAsType(source, R.id.addcountershare_edtLightingShareVal, "field 'edtLightingShareVal'", MaterialEditText.class);
    target.edtSignifyShareVal = Utils.findRequiredViewAsType(source, R.id.addcountershare_edtSignifyShareVal, "field 'edtSignifyShareVal'", MaterialEditText.class);
    target.edtCompetitorName = Utils.findRequiredViewAsType(source, R.id.addcountershare_edtCompetitorName, "field 'edtCompetitorName'", EditText.class);
    target.edtCompetitorShare = Utils.findRequiredViewAsType(source, R.id.addcountershare_edtCompetitorShare, "field 'edtCompetitorShare'", MaterialEditText.class);
    target.edtCompetitorName2 = Utils.findRequiredViewAsType(source, R.id.addcountershare_edtCompetitorName2, "field 'edtCompetitorName2'", EditText.class);
    target.edtCompetitorShare2 = Utils.findRequiredViewAsType(source, R.id.addcountershare_edtCompetitorShare2, "field 'edtCompetitorShare2'", MaterialEditText.class);
    target.linParentCatSub = Utils.findRequiredViewAsType(source, R.id.addcountershare_linParentCatSub, "field 'linParentCatSub'", LinearLayout.class);
    target.CatSubHeader = Utils.findRequiredViewAsType(source, R.id.addcountershare_CatSubHeader, "field 'CatSubHeader'", CustomTextView.class);
    target.spinCompetitor2 = Utils.findRequiredViewAsType(source, R.id.spinCompetitor2, "field 'spinCompetitor2'", Spinner.class);
    target.spinCompetitor1 = Utils.findRequiredViewAsType(source, R.id.spinCompetitor1, "field 'spinCompetitor1'", Spinner.class);
    target.imgViewDisable = Utils.findRequiredViewAsType(source, R.id.imgViewDisable, "field 'imgViewDisable'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading and nulling target first makes a repeated unbind throw "Bindings already cleared."
    // rather than clear the fields again.
    VisitCounterShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no reference to these views, so any later use of them finds
    // null.
    target.btnSave = null;
    target.edtLightingShareVal = null;
    target.edtSignifyShareVal = null;
    target.edtCompetitorName = null;
    target.edtCompetitorShare = null;
    target.edtCompetitorName2 = null;
    target.edtCompetitorShare2 = null;
    target.linParentCatSub = null;
    target.CatSubHeader = null;
    target.spinCompetitor2 = null;
    target.spinCompetitor1 = null;
    target.imgViewDisable = null;
  }
}
