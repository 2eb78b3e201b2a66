/*
 * Connects a CustomerApprovalFragment to the views of its inflated layout and sends clicks on the
 * save button to setApprovals. The constructor looks up each view by id and stores it in the
 * matching fragment field. unbind clears those fields and the click listener, and it throws if it
 * is called a second time.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomerApprovalFragment_ViewBinding implements Unbinder {
  private CustomerApprovalFragment target;

  /**
   * The save button has no field on the fragment. This reference is kept only so unbind can remove
   * its listener.
   */
  private View btnSaveApprovalsView;

  public CustomerApprovalFragment_ViewBinding(final CustomerApprovalFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so a layout missing any of these ids makes binding fail here
    // rather than later.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_approvals, "field 'progressBar'", ProgressBar.class);
    target.radioGrpApprovals = Utils.findRequiredViewAsType(source, R.id.radioGrpApprovals, "field 'radioGrpApprovals'", RadioGroup.class);
    target.radioByAdmin = Utils.findRequiredViewAsType(source, R.id.radioByAdmin, "field 'radioByAdmin'", RadioButton.class);
    target.radioByApproval = Utils.findRequiredViewAsType(source, R.id.radioByApproval, "field 'radioByApproval'", RadioButton.class);
    target.radioByAnyone = Utils.findRequiredViewAsType(source, R.id.radioByAnyone, "field 'radioByAnyone'", RadioButton.class);
    target.etxtNoOfCustomer = Utils.findRequiredViewAsType(source, R.id.etxtNoOfCustomer, "field 'etxtNoOfCustomer'", EditText.class);
    // Clicks pass through a DebouncingOnClickListener before setApprovals runs.
    view = Utils.findRequiredView(source, R.id.btn_save_approvals, "method 'setApprovals'");
    btnSaveApprovalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setApprovals();
      }
    });
  }

  @Override
  public void unbind() {
    CustomerApprovalFragment target = this.target;
    // A null target means unbind already ran, so it is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.radioGrpApprovals = null;
    target.radioByAdmin = null;
    target.radioByApproval = null;
    target.radioByAnyone = null;
    target.etxtNoOfCustomer = null;

    // Removing the listener drops the anonymous listener, which holds the fragment.
    btnSaveApprovalsView.setOnClickListener(null);
    btnSaveApprovalsView = null;
  }
}
