/*
 * Wires AdvancedSettingsActivity's pager and tab fields to views found under a root view, by
 * default the window's decor view. Both lookups are optional, so a missing ID leaves the field
 * null. unbind clears the fields and the target.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class AdvancedSettingsActivity_ViewBinding implements Unbinder {
    private AdvancedSettingsActivity target;

    public AdvancedSettingsActivity_ViewBinding(AdvancedSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AdvancedSettingsActivity_ViewBinding(AdvancedSettingsActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_setting, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        AdvancedSettingsActivity target = this.target;
        // A second unbind call throws, because the target reference is already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
    }
}
