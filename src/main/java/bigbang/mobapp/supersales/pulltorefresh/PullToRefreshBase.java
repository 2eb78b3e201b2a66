/*
 * Base of the pull-to-refresh lists: a vertical layout with a header above the refreshable view.
 * A downward drag that starts while the view is at its top pulls the header out; releasing it
 * once the header is fully out starts a refresh and calls the OnRefreshListener, and the screen
 * calls onRefreshComplete when its reload is done, which hides the header again.
 */
package bigbang.mobapp.supersales.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The header moves half as far as the finger, so a 240 px drag pulls it out 120 px.
     */
    static final float FRICTION = 2.0f;
    /**
     * Height of the header while refreshing; a pull must reach it to start a refresh.
     */
    static final int HEADER_HEIGHT_DP = 56;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LinearLayout mHeaderLayout;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private int mHeaderHeight;
    private int mTouchSlop;
    private float mInitialMotionX, mInitialMotionY, mLastMotionY;
    private boolean mIsBeingDragged = false;
    private State mState = State.RESET;
    private OnRefreshListener mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = Math.round(HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

        // Header: a small spinner and a line of text, centred; it starts with no height.
        mHeaderLayout = new LinearLayout(context);
        mHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderLayout.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderLayout.addView(mHeaderProgress, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderText = new TextView(context);
        mHeaderText.setPadding(mHeaderHeight / 4, 0, 0, 0);
        mHeaderLayout.addView(mHeaderText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        // The refreshable view sits in a frame, so an empty view can be laid over it.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /**
     * Builds the view that is refreshed; attrs are the ones given to this layout in XML.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its very top, so a downward drag is a pull.
     */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Shows the header with its spinner and calls the listener, as a completed pull does.
     */
    public final void setRefreshing() {
        if (mState == State.REFRESHING) {
            return;
        }
        setState(State.REFRESHING);
        setHeaderHeight(mHeaderHeight);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    /**
     * Ends a refresh: the header is hidden again. Outside a refresh nothing changes.
     */
    public final void onRefreshComplete() {
        if (mState == State.REFRESHING) {
            setState(State.RESET);
            setHeaderHeight(0);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = event.getX();
                mInitialMotionY = mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A running refresh is not pulled again; a mostly sideways drag is left to the list.
                if (mState != State.REFRESHING && isReadyForPull()) {
                    final float dy = event.getY() - mLastMotionY;
                    final float dx = Math.abs(event.getX() - mInitialMotionX);
                    if (dy > mTouchSlop && dy > dx) {
                        mInitialMotionY = mLastMotionY = event.getY();
                        mIsBeingDragged = true;
                    }
                }
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mState != State.REFRESHING && isReadyForPull()) {
                    mInitialMotionX = event.getX();
                    mInitialMotionY = mLastMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH) {
                        setRefreshing();
                    } else {
                        setState(State.RESET);
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        final int pull = Math.round(Math.max(0, mLastMotionY - mInitialMotionY) / FRICTION);
        setHeaderHeight(Math.min(pull, mHeaderHeight * 2));
        if (pull >= mHeaderHeight) {
            setState(State.RELEASE_TO_REFRESH);
        } else {
            setState(State.PULL_TO_REFRESH);
        }
    }

    private void setState(State state) {
        mState = state;
        switch (state) {
            case RESET:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText("");
                break;
            case PULL_TO_REFRESH:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText("Pull to refresh");
                break;
            case RELEASE_TO_REFRESH:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText("Release to refresh");
                break;
            case REFRESHING:
                mHeaderProgress.setVisibility(View.VISIBLE);
                mHeaderText.setText("Loading...");
                break;
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderLayout.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            mHeaderLayout.setLayoutParams(lp);
        }
    }
}
