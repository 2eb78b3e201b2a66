/*
 * A layout of two children: the main view (the map), which fills it, and a panel (the list) that
 * slides up over it. Collapsed, the panel shows only its top panelHeight pixels at the bottom;
 * expanded, its top is at the top of the layout. The user drags the panel between the two and it
 * settles at the nearer end (or the end it was flung to); the PanelSlideListener hears every move
 * and every time the panel comes to rest collapsed or expanded.
 */
package bigbang.mobapp.supersales.slidingmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Hears the panel: every move while it is dragged or settles, and each stop at an end.
     * slideOffset runs from 0 (collapsed) to 1 (expanded).
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        /**
         * The panel came to rest between the ends. This layout has no anchor point, so it never
         * rests there and this is not called.
         */
        void onPanelAnchored(View panel);
    }

    private static final int STATE_COLLAPSED = 0;
    private static final int STATE_EXPANDED = 1;

    /**
     * A release slower than this (in dp per second) settles at the nearer end.
     */
    private static final int MIN_FLING_VELOCITY = 400;

    private final ViewDragHelper mDragHelper;
    private final int mTouchSlop;
    private View mMainView;
    private View mSlideableView;
    private View mScrollableView;
    /**
     * Height of the band at the top of the scrollable view that drags the expanded panel down.
     */
    private int mScrollableViewBand;
    private int mPanelHeight;
    private int mSlideRange;
    private float mSlideOffset = 0f;
    private int mReportedState = STATE_COLLAPSED;
    private boolean mEnableDragViewTouchEvents = false;
    private boolean mIsUnableToDrag;
    private boolean mIsTouchOnPanel;
    private float mInitialMotionX, mInitialMotionY;
    private PanelSlideListener mPanelSlideListener;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final float density = context.getResources().getDisplayMetrics().density;
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * True lets the views inside the panel get taps (the rows stay clickable) and the panel takes
     * only drags; false makes the panel take every touch that lands on it.
     */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        mEnableDragViewTouchEvents = enabled;
    }

    /**
     * Sets how much of the panel stays visible when it is collapsed, in pixels.
     */
    public void setPanelHeight(int panelHeight) {
        mPanelHeight = panelHeight;
        requestLayout();
    }

    /**
     * Names the scrolling view inside the panel. While the panel is expanded, drags go to that
     * view, except a downward drag that starts in its top bandHeight pixels while it is scrolled
     * to its top: that one drags the panel down.
     */
    public void setScrollableView(View scrollableView, int bandHeight) {
        mScrollableView = scrollableView;
        mScrollableViewBand = bandHeight;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListener = listener;
    }

    /**
     * Slides the panel down to its collapsed position; the listener hears onPanelCollapsed when
     * it gets there.
     */
    public boolean collapsePane() {
        if (mSlideableView == null || mSlideRange <= 0) {
            mSlideOffset = 0f;
            requestLayout();
            return false;
        }
        if (mDragHelper.smoothSlideViewTo(mSlideableView, mSlideableView.getLeft(), getCollapsedTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    /**
     * Puts the panel's top edge at newTop (kept between the expanded and collapsed positions) and
     * tells the listener, as a drag does; 0 lays the panel out expanded.
     */
    public void onPanelDragged(int newTop) {
        if (mSlideableView == null) {
            return;
        }
        final int top = Math.max(getExpandedTop(), Math.min(newTop, getCollapsedTop()));
        if (top != mSlideableView.getTop()) {
            mSlideableView.offsetTopAndBottom(top - mSlideableView.getTop());
        }
        mSlideOffset = mSlideRange > 0 ? (float) (getCollapsedTop() - top) / mSlideRange : 0f;
        if (mPanelSlideListener != null) {
            mPanelSlideListener.onPanelSlide(mSlideableView, mSlideOffset);
        }
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            reportRestingState();
        }
    }

    private void reportRestingState() {
        int state;
        if (mSlideOffset >= 1f) {
            state = STATE_EXPANDED;
        } else if (mSlideOffset <= 0f) {
            state = STATE_COLLAPSED;
        } else {
            return;
        }
        if (state != mReportedState) {
            mReportedState = state;
            if (mPanelSlideListener != null) {
                if (state == STATE_EXPANDED) {
                    mPanelSlideListener.onPanelExpanded(mSlideableView);
                } else {
                    mPanelSlideListener.onPanelCollapsed(mSlideableView);
                }
            }
        }
    }

    private int getCollapsedTop() {
        return getMeasuredHeight() - getPaddingBottom() - mPanelHeight;
    }

    private int getExpandedTop() {
        return getCollapsedTop() - mSlideRange;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMainView = getChildAt(0);
        mSlideableView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);

        final int width = widthSize - getPaddingLeft() - getPaddingRight();
        final int height = heightSize - getPaddingTop() - getPaddingBottom();

        mMainView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        final ViewGroup.LayoutParams lp = mSlideableView.getLayoutParams();
        final int panelHeightSpec;
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            panelHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            panelHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            panelHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.height, height), MeasureSpec.EXACTLY);
        }
        mSlideableView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), panelHeightSpec);

        mSlideRange = Math.max(0, mSlideableView.getMeasuredHeight() - mPanelHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        mMainView.layout(left, top, left + mMainView.getMeasuredWidth(), top + mMainView.getMeasuredHeight());

        final int panelTop = getCollapsedTop() - Math.round(mSlideOffset * mSlideRange);
        mSlideableView.layout(left, panelTop, left + mSlideableView.getMeasuredWidth(),
                panelTop + mSlideableView.getMeasuredHeight());
    }

    private boolean isUnder(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int[] parentLocation = new int[2];
        getLocationOnScreen(parentLocation);
        final float screenX = parentLocation[0] + x;
        final float screenY = parentLocation[1] + y;
        return screenX >= viewLocation[0] && screenX < viewLocation[0] + view.getWidth()
                && screenY >= viewLocation[1] && screenY < viewLocation[1] + view.getHeight();
    }

    /**
     * True when the touch at y (in this layout) lies in the top band of the scrollable view.
     */
    private boolean isInScrollableBand(float x, float y) {
        if (!isUnder(mScrollableView, x, y)) {
            return false;
        }
        int[] viewLocation = new int[2];
        mScrollableView.getLocationOnScreen(viewLocation);
        int[] parentLocation = new int[2];
        getLocationOnScreen(parentLocation);
        return parentLocation[1] + y - viewLocation[1] < mScrollableViewBand;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSlideableView == null || mSlideRange <= 0) {
            mDragHelper.cancel();
            return false;
        }
        final int action = ev.getActionMasked();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = x;
                mInitialMotionY = y;
                mIsTouchOnPanel = isUnder(mSlideableView, x, y);
                mIsUnableToDrag = !mIsTouchOnPanel;
                mDragHelper.shouldInterceptTouchEvent(ev);
                return mIsTouchOnPanel && !mEnableDragViewTouchEvents;
            case MotionEvent.ACTION_MOVE:
                if (mIsUnableToDrag) {
                    return false;
                }
                final float dx = Math.abs(x - mInitialMotionX);
                final float dy = y - mInitialMotionY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx && mSlideOffset >= 1f
                        && mScrollableView != null) {
                    // The expanded panel gives the drag to the scrolling view unless it is a
                    // downward pull on the band while that view is at its top.
                    final boolean atTop = !mScrollableView.canScrollVertically(-1);
                    if (dy < 0 || !atTop || !isInScrollableBand(mInitialMotionX, mInitialMotionY)) {
                        mIsUnableToDrag = true;
                        mDragHelper.cancel();
                        return false;
                    }
                } else if (dx > mTouchSlop && dx > Math.abs(dy)) {
                    mIsUnableToDrag = true;
                    mDragHelper.cancel();
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mDragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING) {
                    mDragHelper.cancel();
                    return false;
                }
                break;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSlideableView == null || mSlideRange <= 0) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mIsTouchOnPanel = isUnder(mSlideableView, ev.getX(), ev.getY());
            mIsUnableToDrag = !mIsTouchOnPanel;
        }
        if (!mIsTouchOnPanel) {
            return false;
        }
        mDragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !mIsUnableToDrag && child == mSlideableView;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                reportRestingState();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onPanelDragged(top);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Flung up or let go past the middle: expand; otherwise collapse.
            final int target;
            if (yvel < 0 || (yvel == 0 && mSlideOffset > 0.5f)) {
                target = getExpandedTop();
            } else {
                target = getCollapsedTop();
            }
            mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), target);
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mSlideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(getExpandedTop(), Math.min(top, getCollapsedTop()));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }
    }
}
