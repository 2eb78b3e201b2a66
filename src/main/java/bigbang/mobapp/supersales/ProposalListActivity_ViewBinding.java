/*
 * Binds the views of a ProposalListActivity layout into that activity's fields and sends clicks on
 * the add-proposal button to target.addProposal(). The constructor looks up each view once and
 * keeps the clicked view. unbind() later clears the same fields and listener, and may run only
 * once per binding.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

public class ProposalListActivity_ViewBinding implements Unbinder {
    private ProposalListActivity target;
    private View addProposalClickView;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set before this runs.
     */
    public ProposalListActivity_ViewBinding(ProposalListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProposalListActivity_ViewBinding(final ProposalListActivity target, View source) {
        this.target = target;

        // These lookups are optional: a view missing from the layout leaves the field null instead
        // of throwing.
        target.mPullRefreshListView = Utils.findOptionalViewAsType(source, R.id.list_proposal,
                "field 'mPullRefreshListView'", PullToRefreshView.class);
        target.imgFilter = Utils.findOptionalViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
        target.imgSort = Utils.findOptionalViewAsType(source, R.id.imageView_sort, "field 'imgSort'", ImageView.class);
        View view;
        view = source.findViewById(R.id.fab_add_proposal);
        target.addProposal = Utils.castView(view, R.id.fab_add_proposal, "field 'addProposal'", AddFloatingActionButton.class);
        // A missing button gives a null view here, which castView passes through as null, so
        // addProposal stays null and no listener is attached.
        if (view != null) {
            addProposalClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.addProposal();
                }
            });
        }
    }

    @Override
    public void unbind() {
        ProposalListActivity target = this.target;
        // A second unbind() fails here instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullRefreshListView = null;
        target.imgFilter = null;
        target.imgSort = null;
        target.addProposal = null;

        // Detaching the listener drops the anonymous class's reference to the activity.
        if (addProposalClickView != null) {
            addProposalClickView.setOnClickListener(null);
            addProposalClickView = null;
        }
    }
}
