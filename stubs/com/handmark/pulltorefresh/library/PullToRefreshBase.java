/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh, not served): the base of
 * the pull-to-refresh containers. It holds the real refreshable view (ListView, ScrollView,
 * ExpandableListView), turns a pull at its start or end into a refresh and calls the listeners.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** A pull moves the content by half the finger's way, as in the library. */
    static final float FRICTION = 2.0f;

    /**
     * The library's Mode also has MANUAL_REFRESH_ONLY, which refuses pulls but allows refreshing
     * from code.
     */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    T mRefreshableView;
    LoadingLayout mHeaderLayout;
    LoadingLayout mFooterLayout;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mRefreshDistance;
    private float mInitialMotionY;
    private float mLastMotionY;
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 48 dp threshold. The library refreshes once the pull passes the height of the
        // header or footer layout.
        mRefreshDistance = (int) (48 * context.getResources().getDisplayMetrics().density);

        mHeaderLayout = new LoadingLayout(context);
        mFooterLayout = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addLoadingAndRefreshableViews();
    }

    /** Makes the view that is refreshed (the real ListView, ScrollView, ...). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its very end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Puts the header indicator above the refreshable view and the footer indicator below it.
     * The list containers put them inside the list instead.
     */
    void addLoadingAndRefreshableViews() {
        addViewToContainer(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addViewToContainer(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addViewToContainer(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /** Adds a view to this container itself, not to the refreshable view. */
    final void addViewToContainer(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    /** Children declared in XML go into the refreshable view, as in the library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException(
                    "Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** The texts of both indicators at once. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeaderLayout.setLastUpdatedLabel(label);
                mFooterLayout.setLastUpdatedLabel(label);
            }
        };
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            // BOTH starts out as a pull from the start, like the library does.
            mCurrentMode = (mode != Mode.BOTH) ? mode : Mode.PULL_FROM_START;
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Starts a pull-down refresh from code: shows the header spinner and, once the current
     * message is done, calls the listener's pull-down method. Nothing happens while a refresh
     * runs or when the mode does not allow pulling from the start.
     */
    public final void firstRefreshing() {
        if (mRefreshing || !mMode.showHeaderLoadingLayout()) {
            return;
        }
        startRefreshing(Mode.PULL_FROM_START);
    }

    /** Ends the running refresh and hides the spinner. */
    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.setVisibility(View.GONE);
            mFooterLayout.setVisibility(View.GONE);
        }
        mIsBeingDragged = false;
        // Jumps back at once, even when no refresh runs. The library smooth-scrolls back, and only
        // while refreshing.
        scrollTo(0, 0);
    }

    private void startRefreshing(final Mode from) {
        mRefreshing = true;
        mCurrentMode = from;
        if (from == Mode.PULL_FROM_START) {
            mHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            mFooterLayout.setVisibility(View.VISIBLE);
        }
        // The library keeps the content scrolled by the header's height while refreshing. Here the
        // spinner shows by visibility and the scroll returns to 0.
        scrollTo(0, 0);
        // The library calls the listener after the header has scrolled into place, never
        // inside the caller's own call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callRefreshListener(from);
            }
        });
    }

    private void callRefreshListener(Mode from) {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else if (from == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private boolean isReadyForPull() {
        return (mMode.showHeaderLoadingLayout() && isReadyForPullStart())
                || (mMode.showFooterLoadingLayout() && isReadyForPullEnd());
    }

    /** Begins a drag once the finger has moved past the slop towards a side that may refresh. */
    private void checkStartDrag(float y) {
        float diff = y - mLastMotionY;
        // Only the vertical move counts. The library filters touch events by default, so it also
        // needs the vertical move to exceed the horizontal one.
        if (Math.abs(diff) > mTouchSlop) {
            if (diff > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                mLastMotionY = y;
                mIsBeingDragged = true;
                mCurrentMode = Mode.PULL_FROM_START;
            } else if (diff < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                mLastMotionY = y;
                mIsBeingDragged = true;
                mCurrentMode = Mode.PULL_FROM_END;
            }
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh() || mRefreshing) {
            mIsBeingDragged = false;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh() || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mInitialMotionY = mLastMotionY = event.getY();
                    mIsBeingDragged = false;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event.getY());
                }
                // The library clamps the offset to the pulled side, so a pull down cannot scroll
                // the content up. Here it follows the finger both ways.
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    // Shows the pull: the content follows the finger at half speed.
                    scrollTo(0, Math.round((mInitialMotionY - mLastMotionY) / FRICTION));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    float pulled = Math.abs(mInitialMotionY - mLastMotionY) / FRICTION;
                    // Only UP refreshes here, with or without a listener. The library also
                    // refreshes on CANCEL past the threshold, but only when a listener is set.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && pulled >= mRefreshDistance) {
                        startRefreshing(mCurrentMode);
                    } else {
                        scrollTo(0, 0);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
