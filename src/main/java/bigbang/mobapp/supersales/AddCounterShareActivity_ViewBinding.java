/*
 * Binds the views of AddCounterShareActivity's layout to its fields and later clears them. The
 * constructor looks up each view by ID under a root view, the decor view by default, and fails if
 * a view is missing or of the wrong type. unbind nulls every field and may run only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

public class AddCounterShareActivity_ViewBinding implements Unbinder {
  private AddCounterShareActivity target;

  public AddCounterShareActivity_ViewBinding(AddCounterShareActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run when this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public AddCounterShareActivity_ViewBinding(AddCounterShareActivity target, View source) {
    this.target = target;

    // Each lookup reports the named field when the ID is absent or the view has another type, so
    // layout IDs and field types must stay in step.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.addcountershare_btnSave, "field 'btnSave'", Button.class);
    target.edtLightingShareVal = Utils.findRequiredViewAsType(source, R.id.addcountershare_edtLightingShareVal, "field 'edtLightingShareVal'", MaterialEditText.class);
    target.edtSignifyShareVal = Utils.findRequiredViewAsType(source, R.id.addcountershare_edtSignifyShareVal, "field 'edtSignifyShareVal'", MaterialEditText.class);
    target.edtCompetitorName = Utils.findRequiredViewAsType(source, R.id.addcountershare_edtCompetitorName, "field 'edtCompetitorName'", EditText.class);
    target.edtCompetitorShare = Utils.findRequiredViewAsType(source, R.id.addcountershare_edtCompetitorShare, "field 'edtCompetitorShare'", MaterialEditText.class);
    target.edtCompetitorName2 = Utils.findRequiredViewAsType(source, R.id.addcountershare_edtCompetitorName2, "field 'edtCompetitorName2'", EditText.class);
    target.edtCompetitorShare2 = Utils.findRequiredViewAsType(source, R.id.addcountershare_edtCompetitorShare2, "field 'edtCompetitorShare2'", MaterialEditText.class);
    target.linParentCatSub = Utils.findRequiredViewAsType(source, R.id.addcountershare_linParentCatSub, "field 'linParentCatSub'", LinearLayout.class);
    target.CatSubHeader = Utils.findRequiredViewAsType(source, R.id.addcountershare_CatSubHeader, "field 'CatSubHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    AddCounterShareActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be released. The activity must not touch these
    // fields after unbinding.
    target.btnSave = null;
    target.edtLightingShareVal = null;
    target.edtSignifyShareVal = null;
    target.edtCompetitorName = null;
    target.edtCompetitorShare = null;
    target.edtCompetitorName2 = null;
    target.edtCompetitorShare2 = null;
    target.linParentCatSub = null;
    target.CatSubHeader = null;
  }
}
