/*
 * Two ways to set the view shown when a list has no items.
 */
package bigbang.mobapp.supersales.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
