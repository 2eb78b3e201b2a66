/*
 * A RecyclerView whose scrolling can be switched off. While it is off the list neither scrolls
 * nor claims drags, so a drag over it reaches the sliding panel around it; taps on its rows still
 * reach the rows.
 */
package bigbang.mobapp.supersales.slidingmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class LockableRecyclerView extends RecyclerView {

    private boolean mScrollingEnabled = true;

    public LockableRecyclerView(Context context) {
        super(context);
    }

    public LockableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return mScrollingEnabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return mScrollingEnabled && super.onTouchEvent(e);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mScrollingEnabled && super.canScrollVertically(direction);
    }
}
