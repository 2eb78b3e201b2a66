/*
 * Attaches YourManagersActivity's managers list and progress bar fields to their views by ID, and
 * clears them again on unbind. The one-argument constructor searches the activity's whole window
 * decor view, so the activity's content must already be set when it runs. Each binding can be
 * unbound only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class YourManagersActivity_ViewBinding implements Unbinder {
    private YourManagersActivity target;

    public YourManagersActivity_ViewBinding(YourManagersActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public YourManagersActivity_ViewBinding(YourManagersActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field if the ID is absent or the
        // view has a different type.
        target.lvManagers = Utils.findRequiredViewAsType(source, R.id.lvManagers, "field 'lvManagers'", ListView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        YourManagersActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvManagers = null;
        target.progressBar = null;
    }
}
