/*
 * The pull-to-refresh list of the list screens: a ListView under a pull header (see
 * PullToRefreshBase). Screens bind this view and set their adapter on getRefreshableView(). The
 * attributes given to it in XML also reach the inner ListView (divider, dividerHeight,
 * listSelector, scrollbars and the like); the inner list gets the id android.R.id.list.
 */
package bigbang.mobapp.supersales.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshView extends PullToRefreshBase<ListView> {

    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The padding from XML was given to the inner list as well; it is kept there only.
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new InternalListView(context, attrs);
        listView.setId(android.R.id.list);
        // A visibility from XML belongs to this layout; the inner list always stays visible.
        listView.setVisibility(View.VISIBLE);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (listView.getFirstVisiblePosition() == 0) {
            View firstChild = listView.getChildAt(0);
            return firstChild == null || firstChild.getTop() >= listView.getPaddingTop();
        }
        return false;
    }

    /**
     * Puts emptyView over the list, in the list's frame, and lets the list show it while its
     * adapter is empty.
     */
    public void setEmptyView(View emptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (emptyView != null) {
            ViewParent parent = emptyView.getParent();
            if (parent != wrapper) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(emptyView);
                }
                wrapper.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        ((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(emptyView);
    }

    /**
     * The inner list; an empty view set on it directly goes through this layout as well.
     */
    class InternalListView extends ListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
