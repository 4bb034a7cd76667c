// Stand-in for Material Components (BottomNavigationView): a horizontal LinearLayout showing one tappable item (icon and title) per item of the menu named by app:menu; a tap calls the listener and highlights the chosen item.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Every visible menu item gets a view, with no upper limit, unlike Material's
 * BottomNavigationView, which throws an IllegalArgumentException when the menu has more than five
 * items.
 */
public class BottomNavigationView extends LinearLayout {
    private static final int UNSELECTED_COLOR = Color.parseColor("#757575");

    /** Told when an item is tapped; returning true makes it the selected item. */
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu mMenu;
    private final ArrayList<TextView> mItemViews = new ArrayList<>();
    private final ArrayList<MenuItem> mItems = new ArrayList<>();
    private final int mSelectedColor;
    private OnNavigationItemSelectedListener mListener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mSelectedColor = themeColor(context, android.R.attr.colorAccent, Color.parseColor("#35CDB6"));
        // A real framework Menu to inflate the app:menu resource into.
        mMenu = new PopupMenu(context, this).getMenu();
        int menuRes = menuResource(attrs);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, mMenu);
        }
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (6 * density);
        for (int i = 0; i < mMenu.size(); i++) {
            final MenuItem item = mMenu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            final int index = mItems.size();
            TextView view = new TextView(context);
            // The title is always shown here, unlike Material, whose default label visibility mode
            // shows only the selected item's label when there are more than three items.
            view.setText(item.getTitle());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            view.setPadding(padding, padding, padding, padding);
            view.setCompoundDrawablePadding(padding / 2);
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemTapped(index);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mItems.add(item);
            mItemViews.add(view);
        }
        if (!mItems.isEmpty()) {
            select(0);
        }
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    private void onItemTapped(int index) {
        MenuItem item = mItems.get(index);
        if (mListener == null || mListener.onNavigationItemSelected(item)) {
            select(index);
        }
    }

    private void select(int index) {
        for (int i = 0; i < mItems.size(); i++) {
            boolean selected = i == index;
            MenuItem item = mItems.get(i);
            TextView view = mItemViews.get(i);
            item.setCheckable(true);
            item.setChecked(selected);
            view.setSelected(selected);
            int color = selected ? mSelectedColor : UNSELECTED_COLOR;
            view.setTextColor(color);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setTint(color);
            }
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
    }

    /** The resource id of the attribute named "menu" (app:menu), or 0. */
    private static int menuResource(AttributeSet attrs) {
        if (attrs == null) {
            return 0;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    private static int themeColor(Context context, int attr, int fallback) {
        TypedArray values = context.obtainStyledAttributes(new int[] {attr});
        try {
            return values.getColor(0, fallback);
        } finally {
            values.recycle();
        }
    }
}
