/*
 * Links the activity's four view fields to views found by id under a root view, and clears them
 * again on unbind. The lookups are optional: when an id is absent from the layout, the field is
 * left null instead of the lookup failing, so the activity must cope with null views.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SymparkSplashActivity_ViewBinding implements Unbinder {
    private SymparkSplashActivity target;

    @UiThread
    public SymparkSplashActivity_ViewBinding(SymparkSplashActivity target) {
        // The decor view is used as the root, so this constructor must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SymparkSplashActivity_ViewBinding(SymparkSplashActivity target, View source) {
        this.target = target;

        target.scrollView = Utils.findOptionalViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.llViewData = Utils.findOptionalViewAsType(source, R.id.llViewData, "field 'llViewData'", LinearLayout.class);

        target.llViewVisitData = Utils.findOptionalViewAsType(source, R.id.llViewVisitData, "field 'llViewVisitData'", LinearLayout.class);
        target.btn_ok = Utils.findOptionalViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    }

    @Override
    public void unbind() {
        SymparkSplashActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.llViewData = null;
        target.llViewVisitData = null;
        target.btn_ok = null;
    }
}
