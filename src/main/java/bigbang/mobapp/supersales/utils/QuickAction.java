package bigbang.mobapp.supersales.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The popup action menu the list screens open from their sort and filter icons. Items are listed
 * in the order they are added; a tap reports the item's position and its own action id to the
 * listener and closes the popup unless the item is sticky. The views are built in code, a white
 * bordered card of one text row per item, below the anchor when it fits and above it otherwise.
 */
public class QuickAction {

    public static final int ANIM_GROW_FROM_LEFT = 1;
    public static final int ANIM_GROW_FROM_RIGHT = 2;
    public static final int ANIM_GROW_FROM_CENTER = 3;
    public static final int ANIM_REFLECT = 4;
    public static final int ANIM_AUTO = 5;

    /**
     * Called for every tap: pos is the item's place in the popup, actionId the id the item was
     * built with.
     */
    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final Context context;
    private final PopupWindow window;
    private final LinearLayout track;
    private final ArrayList<ActionItem> actionItems = new ArrayList<>();
    private OnActionItemClickListener listener;
    private int animStyle = ANIM_AUTO;

    public QuickAction(Context context) {
        this.context = context;
        track = new LinearLayout(context);
        track.setOrientation(LinearLayout.VERTICAL);

        ScrollView scroller = new ScrollView(context);
        scroller.addView(track);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(dp(1), Color.LTGRAY);
        background.setCornerRadius(dp(4));
        scroller.setBackground(background);

        window = new PopupWindow(scroller, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setElevation(dp(6));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void addActionItem(ActionItem action) {
        final int pos = actionItems.size();
        actionItems.add(action);

        TextView row = new TextView(context);
        row.setText(action.getTitle());
        row.setTextColor(Color.DKGRAY);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setPadding(dp(16), dp(12), dp(24), dp(12));
        row.setGravity(Gravity.CENTER_VERTICAL);
        if (action.getIcon() != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(dp(8));
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionItem item = actionItems.get(pos);
                if (listener != null) {
                    listener.onItemClick(QuickAction.this, pos, item.getActionId());
                }
                if (!item.isSticky()) {
                    dismiss();
                }
            }
        });
        track.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds the item like addActionItem(ActionItem); the number the caller passes is kept as the
     * row's tag only. The listener still gets the item's position and its own action id.
     */
    public void addActionItem(ActionItem action, int number) {
        addActionItem(action);
        track.getChildAt(track.getChildCount() - 1).setTag(number);
    }

    public ActionItem getActionItem(int index) {
        return actionItems.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets how the popup appears: 1 and 2 grow from the left or right edge, 3 and 4 from the
     * centre, 5 picks by the anchor's place. A popup already on screen takes the style when it is
     * next shown.
     */
    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    private int windowAnimation(View anchor) {
        switch (animStyle) {
            case ANIM_GROW_FROM_LEFT:
            case ANIM_GROW_FROM_RIGHT:
                return android.R.style.Animation_Translucent;
            case ANIM_GROW_FROM_CENTER:
            case ANIM_REFLECT:
                return android.R.style.Animation_Dialog;
            default:
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                return location[0] > screenWidth / 4 && location[0] < screenWidth * 3 / 4
                        ? android.R.style.Animation_Dialog : android.R.style.Animation_Translucent;
        }
    }

    /**
     * Shows the popup under the anchor, or above it when there is no room below.
     */
    public void show(View anchor) {
        window.setAnimationStyle(windowAnimation(anchor));
        ViewGroup content = (ViewGroup) window.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = content.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        boolean below = location[1] + anchor.getHeight() + popupHeight <= screenHeight
                || location[1] < screenHeight / 2;
        if (below) {
            window.showAsDropDown(anchor);
        } else {
            window.showAsDropDown(anchor, 0, -(anchor.getHeight() + popupHeight));
        }
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
