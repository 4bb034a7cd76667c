// Stand-in for Material Components (TabLayout): a horizontally scrolling row of tabs titled from a ViewPager's adapter; tapping a tab turns the pager to that page, and the current page's tab is highlighted and underlined.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TabLayout extends HorizontalScrollView {
    private static final int UNSELECTED_COLOR = Color.parseColor("#757575");

    private final TabStrip mStrip;
    private final int mSelectedColor;
    private final int mIndicatorHeight;
    private ViewPager mViewPager;
    private int mSelected = -1;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Tabs keep their own widths and scroll when they overflow, unlike Material's TabLayout,
        // whose default fixed mode spreads the tabs evenly over the width without scrolling.
        setFillViewport(true);
        mSelectedColor = themeColor(context, android.R.attr.colorAccent, Color.parseColor("#35CDB6"));
        mIndicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        mStrip = new TabStrip(context);
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows one tab per page of viewPager's adapter, now and whenever the adapter is replaced. */
    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (mViewPager == viewPager) {
                        select(position);
                    }
                }
            });
            // Only replacing the adapter rebuilds the tabs in this stub; Material's TabLayout also
            // observes the adapter and rebuilds its tabs when notifyDataSetChanged is called.
            viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                    if (mViewPager == pager) {
                        populate();
                    }
                }
            });
        }
        populate();
    }

    private void populate() {
        mStrip.removeAllViews();
        mSelected = -1;
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int horizontal = (int) (12 * density);
        int vertical = (int) (10 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(context);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(horizontal, vertical, horizontal, vertical);
            tab.setMinWidth((int) (72 * density));
            tab.setClickable(true);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position, true);
                    }
                }
            });
            mStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(mViewPager.getCurrentItem());
    }

    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            TextView tab = (TextView) mStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? mSelectedColor : UNSELECTED_COLOR);
        }
        mStrip.invalidate();
        final View tab = mStrip.getChildAt(position);
        if (tab != null) {
            // Brings the selected tab to the middle once it has been laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    private static int themeColor(Context context, int attr, int fallback) {
        TypedArray values = context.obtainStyledAttributes(new int[] {attr});
        try {
            return values.getColor(0, fallback);
        } finally {
            values.recycle();
        }
    }

    /** The row of tabs; draws the line under the selected one. */
    private final class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View tab = mSelected < 0 ? null : getChildAt(mSelected);
            if (tab != null) {
                mPaint.setColor(mSelectedColor);
                canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mPaint);
            }
        }
    }
}
