/*
 * Binds three views from an activity's layout to its fields and later releases them, using Butter
 * Knife's Unbinder contract. The one-argument constructor searches the window's decor view. Each
 * lookup is required, so a missing id or wrong view type throws during construction. After that,
 * unbind() nulls the fields exactly once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SOHistoryActivity_ViewBinding implements Unbinder {
    private SOHistoryActivity target;

    public SOHistoryActivity_ViewBinding(SOHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SOHistoryActivity_ViewBinding(SOHistoryActivity target, View source) {
        this.target = target;

        target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_so_history, "field 'mPullRefreshListView'", PullToRefreshView.class);
        target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
        target.imgSort = Utils.findRequiredViewAsType(source, R.id.imageView_sort, "field 'imgSort'", ImageView.class);
    }

    @Override
    public void unbind() {
        SOHistoryActivity target = this.target;
        // A second unbind() fails here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullRefreshListView = null;
        target.imgFilter = null;
        target.imgSort = null;
    }
}
