/*
 * Fills UserResignActivity's etReason and progressBar fields from its layout and sends btn_resign
 * clicks to Resign together with the clicked view. Views are looked up inside source, which is the
 * decor view when only the activity is given. A missing view or a view of the wrong type makes
 * construction throw. unbind clears the fields and the listener and may run only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserResignActivity_ViewBinding implements Unbinder {
    private UserResignActivity target;

    private View viewBtnResign;

    @UiThread
    public UserResignActivity_ViewBinding(UserResignActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserResignActivity_ViewBinding(final UserResignActivity target, View source) {
        this.target = target;

        View view;
        target.etReason = Utils.findRequiredViewAsType(source, R.id.etReason, "field 'etReason'", EditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btn_resign, "method 'Resign'");
        viewBtnResign = view;
        // Debouncing drops repeated taps that arrive close together, so Resign is not started
        // twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Resign(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the activity's fields be cleared after the binding's own reference is
        // nulled.
        UserResignActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etReason = null;
        target.progressBar = null;

        viewBtnResign.setOnClickListener(null);
        viewBtnResign = null;
    }
}
