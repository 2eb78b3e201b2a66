/*
 * Links UserListActivity's add-user button to its addUser method and removes that link again. The
 * one-argument constructor searches the activity's decor view. The two-argument constructor finds
 * fab_add_user inside source and gives it a debouncing click listener. unbind may run only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserListActivity_ViewBinding implements Unbinder {
    private UserListActivity target;

    private View viewFabAddUser;

    @UiThread
    public UserListActivity_ViewBinding(UserListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserListActivity_ViewBinding(final UserListActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the view is absent, and the description names the method it was needed for.
        view = Utils.findRequiredView(source, R.id.fab_add_user, "method 'addUser'");
        viewFabAddUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addUser();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails here instead of dereferencing the cleared view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewFabAddUser.setOnClickListener(null);
        viewFabAddUser = null;
    }
}
