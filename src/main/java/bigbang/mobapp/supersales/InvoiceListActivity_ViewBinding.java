/*
 * Fills InvoiceListActivity's view fields from a root view and attaches click handlers that call
 * the activity's add and attendance methods. Every lookup is optional, so a missing id leaves the
 * field null and skips its listener. Each clickable view is also kept in its own view7f field
 * here. This lets unbind, which must come after the constructor and only once, null the activity's
 * fields and then detach every listener it attached.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class InvoiceListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a later unbind call throw.
   */
  private InvoiceListActivity target;

  /**
   * Each of these view7f fields holds one clickable view so unbind can remove its listener, and
   * stays null when that view was not found.
   */
  private View view7f090971;

  private View view7f090333;

  private View view7f090348;

  private View view7f090340;

  private View view7f090344;

  private View view7f090342;

  private View view7f090334;

  private View view7f09033d;

  public InvoiceListActivity_ViewBinding(InvoiceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceListActivity_ViewBinding(final InvoiceListActivity target, View source) {
    this.target = target;

    View view;
    // An optional lookup returns null instead of throwing when the id is absent from the layout.
    target.mPullRefreshListView = Utils.findOptionalViewAsType(source, R.id.iv_invoice, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.imgFilter = Utils.findOptionalViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
    target.imgSort = Utils.findOptionalViewAsType(source, R.id.imageView_sort, "field 'imgSort'", ImageView.class);
    target.fabMenu = Utils.findOptionalViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
    // Looked up by hand rather than in one call so the same view can fill the field and receive
    // the listener. A null view casts to a null field, and the check below then skips the
    // listener.
    view = source.findViewById(R.id.tv_add_invoice);
    target.tvAddInvoice = Utils.castView(view, R.id.tv_add_invoice, "field 'tvAddInvoice'", CustomTextView.class);
    if (view != null) {
      view7f090971 = view;
      // A debouncing listener drops a repeat click that lands before the previous one has been
      // handled, so a double tap calls addInvoice once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addInvoice();
        }
      });
    }
    // Each floating button below follows the same steps: find, cast into its field, remember, then
    // call one activity method on click.
    view = source.findViewById(R.id.fab_attendance);
    target.fab_attendance = Utils.castView(view, R.id.fab_attendance, "field 'fab_attendance'", FloatingActionButton.class);
    if (view != null) {
      view7f090333 = view;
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
      view7f090348 = view;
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
      view7f090340 = view;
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
      view7f090344 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addSO();
        }
      });
    }
    view = source.findViewById(R.id.fab_proposal);
    // The fab_proposal view goes into the field fab_activity, and a click on it calls addProposal.
    target.fab_activity = Utils.castView(view, R.id.fab_proposal, "field 'fab_activity'", FloatingActionButton.class);
    if (view != null) {
      view7f090342 = view;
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
      view7f090334 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addColdCall();
        }
      });
    }
    view = source.findViewById(R.id.fab_joint_visit);
    target.fab_joint_visit = Utils.castView(view, R.id.fab_joint_visit, "field 'fab_joint_visit'", FloatingActionButton.class);
    if (view != null) {
      view7f09033d = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addJointVisit();
        }
      });
    }
    // Fetched only as a field, with no click handler.
    target.secondParent = Utils.findOptionalViewAsType(source, R.id.secondParent, "field 'secondParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InvoiceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; after this the activity holds no views from this
    // binding.
    target.mPullRefreshListView = null;
    target.imgFilter = null;
    target.imgSort = null;
    target.fabMenu = null;
    target.tvAddInvoice = null;
    target.fab_attendance = null;
    target.fab_visit = null;
    target.fab_lead = null;
    target.fab_so = null;
    target.fab_activity = null;
    target.fab_cc = null;
    target.fab_joint_visit = null;
    target.secondParent = null;

    // Removing each listener drops the reference that the anonymous listener keeps to the
    // activity, and nulling the field releases the view.
    if (view7f090971 != null) {
      view7f090971.setOnClickListener(null);
      view7f090971 = null;
    }
    if (view7f090333 != null) {
      view7f090333.setOnClickListener(null);
      view7f090333 = null;
    }
    if (view7f090348 != null) {
      view7f090348.setOnClickListener(null);
      view7f090348 = null;
    }
    if (view7f090340 != null) {
      view7f090340.setOnClickListener(null);
      view7f090340 = null;
    }
    if (view7f090344 != null) {
      view7f090344.setOnClickListener(null);
      view7f090344 = null;
    }
    if (view7f090342 != null) {
      view7f090342.setOnClickListener(null);
      view7f090342 = null;
    }
    if (view7f090334 != null) {
      view7f090334.setOnClickListener(null);
      view7f090334 = null;
    }
    if (view7f09033d != null) {
      view7f09033d.setOnClickListener(null);
      view7f09033d = null;
    }
  }
}
