/*
 * Connects a SalesOrderListFragment to its inflated layout. The constructor looks up each view by
 * resource id under source, casts it, and stores it in a field of the fragment. Views that need it
 * get a debounced click listener that calls one of the fragment's handler methods. Most lookups
 * are optional and leave the field null when the layout lacks that id, while btnAddDispatch,
 * et_start_date, et_end_date and btnOk are required and make construction throw if absent. The
 * private View fields keep every view that got a listener, so unbind can detach those listeners
 * and clear every fragment field, after which this binding cannot be used again.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class SalesOrderListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields and handlers are bound; unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private SalesOrderListFragment target;

  /**
   * Each of these keeps a view that received a click listener so unbind can remove it; the ones
   * filled by optional lookups stay null when the layout has no matching id.
   */
  private View tvHistoryView;

  private View fabAttendanceView;

  private View fabVisitView;

  private View fabLeadView;

  private View fabSoView;

  private View fabProposalView;

  private View fabCcView;

  /**
   * From here on the listener views come from required lookups, so they are non-null once the
   * constructor returns.
   */
  private View btnAddDispatchView;

  private View etStartDateView;

  private View etEndDateView;

  private View btnOkView;

  /**
   * Every id is searched under source, in the order of the statements below; if a required lookup
   * throws, the fields assigned before it remain set on the fragment.
   */
  public SalesOrderListFragment_ViewBinding(final SalesOrderListFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a listener.
    View view;
    // Optional lookup: returns null when R.id.pull_lv_sales_order is absent, and throws only if
    // the view exists but is not a PullToRefreshView; the quoted text goes into that error
    // message.
    target.mPullRefreshListView = Utils.findOptionalViewAsType(source, R.id.pull_lv_sales_order, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.imgFilter = Utils.findOptionalViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
    target.imgSort = Utils.findOptionalViewAsType(source, R.id.imageView_sort, "field 'imgSort'", ImageView.class);
    target.txtViewPurchaseOrder = Utils.findOptionalViewAsType(source, R.id.txt_view_purchase_order, "field 'txtViewPurchaseOrder'", CustomTextView.class);
    // Plain findViewById, so the view may be missing; castView passes a null through, and the
    // check below then skips the listener.
    view = source.findViewById(R.id.tv_so_history);
    target.tvHistory = Utils.castView(view, R.id.tv_so_history, "field 'tvHistory'", CustomTextView.class);
    if (view != null) {
      tvHistoryView = view;
      // The debouncing listener ignores further taps until a re-enable posted to the view's queue
      // runs, so a fast double tap calls history() once; this also blocks taps on the other
      // debounced views in that window.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.history();
        }
      });
    }
    target.fabMenu = Utils.findOptionalViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
    // Kept as a plain View with no cast, so any widget type under this id is accepted.
    target.ivDivider = source.findViewById(R.id.iv_horizontal_divider);
    view = source.findViewById(R.id.fab_attendance);
    target.fab_attendance = Utils.castView(view, R.id.fab_attendance, "field 'fab_attendance'", FloatingActionButton.class);
    if (view != null) {
      fabAttendanceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.attendance();
        }
      });
    }
    view = source.findViewById(R.id.fab_visit);
    target.fab_visit = Utils.castView(view, R.id.fab_visit, "field 'fab_visit'", FloatingActionButton.class);
    if (view != null) {
      fabVisitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addVisit();
        }
      });
    }
    view = source.findViewById(R.id.fab_lead);
    target.fab_lead = Utils.castView(view, R.id.fab_lead, "field 'fab_lead'", FloatingActionButton.class);
    if (view != null) {
      fabLeadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addLead();
        }
      });
    }
    view = source.findViewById(R.id.fab_so);
    target.fab_so = Utils.castView(view, R.id.fab_so, "field 'fab_so'", FloatingActionButton.class);
    if (view != null) {
      fabSoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addSO();
        }
      });
    }
    view = source.findViewById(R.id.fab_proposal);
    // The field fab_activity is filled from the fab_proposal id, and its tap goes to addProposal.
    target.fab_activity = Utils.castView(view, R.id.fab_proposal, "field 'fab_activity'", FloatingActionButton.class);
    if (view != null) {
      fabProposalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addProposal();
        }
      });
    }
    view = source.findViewById(R.id.fab_cc);
    target.fab_cc = Utils.castView(view, R.id.fab_cc, "field 'fab_cc'", FloatingActionButton.class);
    if (view != null) {
      fabCcView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addColdCall();
        }
      });
    }
    target.secondParent = Utils.findOptionalViewAsType(source, R.id.secondParent, "field 'secondParent'", RelativeLayout.class);
    // Required lookup: throws IllegalStateException naming AddDispatchClick if the layout has no
    // btnAddDispatch, so this listener is attached whenever construction succeeds.
    view = Utils.findRequiredView(source, R.id.btnAddDispatch, "method 'AddDispatchClick'");
    target.btnAddDispatch = Utils.castView(view, R.id.btnAddDispatch, "field 'btnAddDispatch'", Button.class);
    btnAddDispatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AddDispatchClick();
      }
    });
    target.checkboxSelectAll = Utils.findOptionalViewAsType(source, R.id.checkboxSelectAll, "field 'checkboxSelectAll'", CheckBox.class);
    target.rlDate = Utils.findOptionalViewAsType(source, R.id.rlDate, "field 'rlDate'", RelativeLayout.class);
    // Both date fields are required; a tap on either is forwarded to startDateClick or
    // endDateClick rather than handled here.
    view = Utils.findRequiredView(source, R.id.et_start_date, "method 'startDateClick'");
    target.et_start_date = Utils.castView(view, R.id.et_start_date, "field 'et_start_date'", EditText.class);
    etStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_end_date, "method 'endDateClick'");
    target.et_end_date = Utils.castView(view, R.id.et_end_date, "field 'et_end_date'", EditText.class);
    etEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'okButtonClick'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okButtonClick();
      }
    });
  }

  /**
   * The anonymous listeners capture the fragment, so removing them along with the field references
   * stops the views from keeping the fragment reachable through this binding.
   */
  @Override
  public void unbind() {
    // The local copy lets the method keep clearing the fragment's fields after this.target is
    // nulled.
    SalesOrderListFragment target = this.target;
    // A repeat call finds target already null and fails here before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.imgFilter = null;
    target.imgSort = null;
    target.txtViewPurchaseOrder = null;
    target.tvHistory = null;
    target.fabMenu = null;
    target.ivDivider = null;
    target.fab_attendance = null;
    target.fab_visit = null;
    target.fab_lead = null;
    target.fab_so = null;
    target.fab_activity = null;
    target.fab_cc = null;
    target.secondParent = null;
    target.btnAddDispatch = null;
    target.checkboxSelectAll = null;
    target.rlDate = null;
    target.et_start_date = null;
    target.et_end_date = null;
    target.btnOk = null;

    // Optional listener views need the null check because they stay null when the layout lacked
    // the id.
    if (tvHistoryView != null) {
      tvHistoryView.setOnClickListener(null);
      tvHistoryView = null;
    }
    if (fabAttendanceView != null) {
      fabAttendanceView.setOnClickListener(null);
      fabAttendanceView = null;
    }
    if (fabVisitView != null) {
      fabVisitView.setOnClickListener(null);
      fabVisitView = null;
    }
    if (fabLeadView != null) {
      fabLeadView.setOnClickListener(null);
      fabLeadView = null;
    }
    if (fabSoView != null) {
      fabSoView.setOnClickListener(null);
      fabSoView = null;
    }
    if (fabProposalView != null) {
      fabProposalView.setOnClickListener(null);
      fabProposalView = null;
    }
    if (fabCcView != null) {
      fabCcView.setOnClickListener(null);
      fabCcView = null;
    }
    // These four were assigned without condition in the constructor, so they are cleared without a
    // null check.
    btnAddDispatchView.setOnClickListener(null);
    btnAddDispatchView = null;
    etStartDateView.setOnClickListener(null);
    etStartDateView = null;
    etEndDateView.setOnClickListener(null);
    etEndDateView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
