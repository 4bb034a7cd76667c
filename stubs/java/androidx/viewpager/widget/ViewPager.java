// Stand-in for androidx.viewpager:viewpager (ViewPager): lays its pages side by side, shows the current one, creates pages within offscreenPageLimit through the PagerAdapter and destroys the rest; a horizontal drag or fling turns the page.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Creates pages through the adapter within offscreenPageLimit of the current one, lays each at its
 * position times the width, and turns pages on a drag or fling through setCurrentItem. Unlike the
 * library's ViewPager, it never animates a page change, hides every page but the current one while
 * no finger drags, and never calls the adapter's startUpdate.
 */
public class ViewPager extends ViewGroup {
    /** A page the adapter created. */
    private static final class ItemInfo {
        final Object mObject;
        final int mPosition;

        ItemInfo(Object object, int position) {
            mObject = object;
            mPosition = position;
        }
    }

    /** Told when the current page changes. */
    public interface OnPageChangeListener {
        /**
         * The library's listener also declares onPageScrolled and onPageScrollStateChanged; this
         * one has only onPageSelected, so no scroll offsets or drag states are reported.
         */
        void onPageSelected(int position);
    }

    /** Told when setAdapter replaces the adapter. */
    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter);
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> mPageChangeListeners = new ArrayList<>();
    private final ArrayList<OnAdapterChangeListener> mAdapterChangeListeners = new ArrayList<>();
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private VelocityTracker mVelocityTracker;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinFlingVelocity = (int) (400 * context.getResources().getDisplayMetrics().density);
    }

    /** Replaces the adapter: the old adapter's pages are destroyed and the new one starts at page 0. */
    public void setAdapter(@Nullable PagerAdapter adapter) {
        PagerAdapter oldAdapter = mAdapter;
        if (oldAdapter != null) {
            for (ItemInfo info : mItems) {
                oldAdapter.destroyItem(this, info.mPosition, info.mObject);
            }
            oldAdapter.finishUpdate(this);
            mItems.clear();
        }
        // The library registers an observer on the adapter here so that notifyDataSetChanged
        // repopulates the pages; this stub does not, so a changed getCount is seen only at the
        // next populate.
        mAdapter = adapter;
        mCurItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            populate();
        }
        for (OnAdapterChangeListener listener : new ArrayList<>(mAdapterChangeListeners)) {
            listener.onAdapterChanged(this, oldAdapter, adapter);
        }
    }

    @Nullable
    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /** How many pages on each side of the current one are kept created; at least 1. */
    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = Math.max(1, limit);
        if (mAdapter != null) {
            populate();
        }
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    /**
     * Makes item the current page. The page is shown at once; smoothScroll is accepted for the
     * caller's sake, but no sliding animation is played.
     */
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        // The library returns early when item is already current and pages exist; here populate,
        // the scroll and the visibility pass run again, and only the listeners are skipped.
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        scrollTo(mCurItem * getWidth(), 0);
        updatePageVisibility();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(mPageChangeListeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListeners.add(listener);
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        mAdapterChangeListeners.add(listener);
    }

    /** Creates the pages within the limit around the current one and destroys the others. */
    private void populate() {
        // The library opens each such round with the adapter's startUpdate; this stub goes
        // straight to destroyItem and instantiateItem.
        int count = mAdapter.getCount();
        int first = Math.max(0, mCurItem - mOffscreenPageLimit);
        int last = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo info = it.next();
            if (info.mPosition < first || info.mPosition > last) {
                mAdapter.destroyItem(this, info.mPosition, info.mObject);
                it.remove();
            }
        }
        for (int position = first; position <= last; position++) {
            if (itemAt(position) == null) {
                mItems.add(new ItemInfo(mAdapter.instantiateItem(this, position), position));
            }
        }
        ItemInfo current = itemAt(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, current == null ? null : current.mObject);
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    private ItemInfo itemAt(int position) {
        for (ItemInfo info : mItems) {
            if (info.mPosition == position) {
                return info;
            }
        }
        return null;
    }

    private ItemInfo itemForChild(View child) {
        if (mAdapter == null) {
            return null;
        }
        for (ItemInfo info : mItems) {
            if (mAdapter.isViewFromObject(child, info.mObject)) {
                return info;
            }
        }
        return null;
    }

    /** At rest only the current page is visible; while a finger drags, the neighbours show too. */
    private void updatePageVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = itemForChild(child);
            if (info == null || child.getVisibility() == GONE) {
                continue;
            }
            // The library leaves pages that are not current visible; here they are INVISIBLE until
            // a drag starts. For example, with pages 0 to 2 created and page 1 current, pages 0
            // and 2 are hidden.
            child.setVisibility(mDragging || info.mPosition == mCurItem ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = itemForChild(child);
            if (info == null || child.getVisibility() == GONE) {
                continue;
            }
            int left = info.mPosition * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (!mDragging) {
            scrollTo(mCurItem * width, 0);
        }
        updatePageVisibility();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfNeeded(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfNeeded(ev);
                }
                if (mDragging) {
                    int maxScroll = (mAdapter.getCount() - 1) * getWidth();
                    int next = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(next, maxScroll)), 0);
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    int width = Math.max(1, getWidth());
                    // The page whose left edge is at or left of the viewport, and how far past it.
                    int page = getScrollX() / width;
                    int target;
                    if (velocity < -mMinFlingVelocity) {
                        target = page + 1;
                    } else if (velocity > mMinFlingVelocity) {
                        target = page;
                    } else {
                        target = Math.round(getScrollX() / (float) width);
                    }
                    endDrag();
                    setCurrentItem(target, true);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    endDrag();
                    setCurrentItem(mCurItem, false);
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mLastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            updatePageVisibility();
        }
    }

    private void endDrag() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
