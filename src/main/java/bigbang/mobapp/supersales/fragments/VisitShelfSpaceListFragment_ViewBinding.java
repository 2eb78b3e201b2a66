/*
 * Binds VisitShelfSpaceListFragment's recycler view and add button from the layout. Neither has a
 * click binding, so there are no saved views or listeners to clear. The constructor throws if
 * either id is missing or of another type. unbind nulls both fields and throws if called twice.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;

public class VisitShelfSpaceListFragment_ViewBinding implements Unbinder {
  private VisitShelfSpaceListFragment target;

  public VisitShelfSpaceListFragment_ViewBinding(VisitShelfSpaceListFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.shelfspacelist_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.fabPlus = Utils.findRequiredViewAsType(source, R.id.shelfspacelist_fab, "field 'fabPlus'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    VisitShelfSpaceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.fabPlus = null;
  }
}
