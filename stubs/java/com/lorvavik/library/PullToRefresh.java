// Stand-in for com.lorvavik.library (PullToRefresh): a vertical LinearLayout around exactly one child; pulling down while the child is at its top shows a header, and letting go past the threshold starts a refresh and calls the RefreshListener.
package com.lorvavik.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavik.library.callback.RefreshListener;

public class PullToRefresh extends LinearLayout {
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "释放刷新";
    private static final String TEXT_REFRESHING = "正在刷新";
    private static final String TEXT_DONE = "刷新完成";
    /** How long the header shows "刷新完成" before it hides. */
    private static final long DONE_HIDE_DELAY_MS = 500;
    /** The header moves half as far as the finger. */
    private static final float PULL_RESISTANCE = 0.5f;

    private final TextView mHeader;
    private final int mTouchSlop;
    private final int mThreshold;
    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            setState(PullState.NORMAL);
        }
    };
    private View mContent;
    private RefreshListener mListener;
    private PullState mState = PullState.NORMAL;
    private boolean mPulling;
    private float mDownX;
    private float mDownY;

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeader.setTextColor(Color.GRAY);
        mHeader.setText(TEXT_PULL);
        mHeader.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 1) {
            throw new IllegalStateException("PullToRefresh must have exactly one child, has " + getChildCount());
        }
        mContent = getChildAt(0);
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnRefreshListener(RefreshListener listener) {
        mListener = listener;
    }

    /** Sets the header's state; REFRESH_DONE shows "刷新完成" briefly, then hides the header. */
    public void setState(PullState state) {
        removeCallbacks(mHideHeader);
        switch (state) {
            case NORMAL:
                mState = PullState.NORMAL;
                showHeader(0, TEXT_PULL);
                break;
            case RELEASE_REFRESH:
                mState = PullState.RELEASE_REFRESH;
                showHeader(Math.max(headerHeight(), mThreshold), TEXT_RELEASE);
                break;
            case REFRESHING:
                mState = PullState.REFRESHING;
                showHeader(mThreshold, TEXT_REFRESHING);
                break;
            case REFRESH_DONE:
                if (mHeader.getVisibility() == VISIBLE) {
                    mState = PullState.REFRESH_DONE;
                    showHeader(headerHeight(), TEXT_DONE);
                    postDelayed(mHideHeader, DONE_HIDE_DELAY_MS);
                } else {
                    mState = PullState.NORMAL;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startPullIfNeeded(ev);
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && canPull()) {
                    startPullIfNeeded(ev);
                }
                if (mPulling) {
                    int distance = (int) Math.max(0, (ev.getY() - mDownY) * PULL_RESISTANCE);
                    if (distance >= mThreshold) {
                        mState = PullState.RELEASE_REFRESH;
                        showHeader(distance, TEXT_RELEASE);
                    } else {
                        mState = PullState.NORMAL;
                        showHeader(distance, TEXT_PULL);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    boolean refresh = mState == PullState.RELEASE_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    if (refresh) {
                        setState(PullState.REFRESHING);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setState(PullState.NORMAL);
                    }
                }
                return true;
            default:
                return mPulling;
        }
    }

    /** A pull starts only while not refreshing and while the child cannot scroll further up. */
    private boolean canPull() {
        return isEnabled() && mContent != null && mState != PullState.REFRESHING
                && mState != PullState.REFRESH_DONE && !mContent.canScrollVertically(-1);
    }

    private void startPullIfNeeded(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        if (dy > mTouchSlop && dy > Math.abs(dx)) {
            mPulling = true;
            // Measure the pull from here, so the header does not jump by the slop.
            mDownY = ev.getY();
        }
    }

    private int headerHeight() {
        return mHeader.getLayoutParams() == null ? 0 : mHeader.getLayoutParams().height;
    }

    private void showHeader(int height, String text) {
        mHeader.setText(text);
        ViewGroup.LayoutParams params = mHeader.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            mHeader.setLayoutParams(params);
        }
        mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
    }
}
