/*
 * Wires the settings screen's pager and tab strip into the activity and clears them on unbind.
 * Both lookups are optional, so a missing ID leaves the field null instead of throwing.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class AttendanceSettingsActivity_ViewBinding implements Unbinder {
    private AttendanceSettingsActivity target;

    public AttendanceSettingsActivity_ViewBinding(AttendanceSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AttendanceSettingsActivity_ViewBinding(AttendanceSettingsActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_management, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        AttendanceSettingsActivity target = this.target;
        // The nulled target field works as a used flag, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
    }
}
