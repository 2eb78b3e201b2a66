package bigbang.mobapp.supersales.utils;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup: the id reported to the click listener, its label and an
 * optional icon. A sticky item leaves the popup open after it is tapped.
 */
public class ActionItem {

    private int actionId;
    private String title;
    private Drawable icon;
    private boolean sticky;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public boolean isSticky() {
        return sticky;
    }
}
