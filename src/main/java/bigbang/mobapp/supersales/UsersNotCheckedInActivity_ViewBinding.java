/*
 * Connects the list and progress bar fields of UsersNotCheckedInActivity to their views by id and
 * clears them on unbind. Both lookups are required, so a missing id fails at construction. Calling
 * unbind a second time throws, because target is set to null on the first call.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UsersNotCheckedInActivity_ViewBinding implements Unbinder {
  private UsersNotCheckedInActivity target;

  public UsersNotCheckedInActivity_ViewBinding(UsersNotCheckedInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UsersNotCheckedInActivity_ViewBinding(UsersNotCheckedInActivity target, View source) {
    this.target = target;

    target.lvUsers = Utils.findRequiredViewAsType(source, R.id.lv_users, "field 'lvUsers'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UsersNotCheckedInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvUsers = null;
    target.progressBar = null;
  }
}
