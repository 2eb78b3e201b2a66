/*
 * Connects CollectionFollowupFragment to its layout. The constructor finds the progress bar and
 * pull-to-refresh list by ID in the given view and stores them in the fragment's fields; each
 * lookup throws if the view is missing or has another type. unbind clears both fields and may run
 * only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CollectionFollowupFragment_ViewBinding implements Unbinder {
    private CollectionFollowupFragment target;

    public CollectionFollowupFragment_ViewBinding(CollectionFollowupFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_collection_followup, "field 'progressBar'", ProgressBar.class);
        target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_collection_followup, "field 'mPullRefreshListView'", PullToRefreshView.class);
    }

    @Override
    public void unbind() {
        CollectionFollowupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind call fails at the check above.
        this.target = null;

        target.progressBar = null;
        target.mPullRefreshListView = null;
    }
}
