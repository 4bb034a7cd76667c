// Stand-in for androidx.recyclerview:recyclerview (RecyclerView): a FrameLayout hosting a ListView (or a GridView for a GridLayoutManager) that creates and binds the adapter's ViewHolders lazily, only for the rows on screen, reusing holders of the same view type.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Layout attributes read from XML, by name: app:layoutManager (LinearLayoutManager or
 * GridLayoutManager, short or full class name), app:spanCount (for GridLayoutManager) and
 * android:orientation (vertical only).
 *
 * A RecyclerView measured with an UNSPECIFIED height (a list inside a row of another list, or
 * inside a ScrollView) takes the full height of all its rows and leaves scrolling to its parent.
 */
public class RecyclerView extends FrameLayout {
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    private static final String PACKAGE = "androidx.recyclerview.widget";
    /** How many different adapter view types the host list keeps recycled rows for. */
    private static final int VIEW_TYPE_SLOTS = 16;

    private final RowAdapter mRowAdapter = new RowAdapter();
    private final HashMap<Integer, Integer> mTypeSlots = new HashMap<>();
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private AbsListView mHost;
    private boolean mFullHeight;
    private int mPendingScrollPosition = NO_POSITION;

    /**
     * Only this XML constructor exists here; the library also has RecyclerView(Context) and a
     * three-argument one.
     */
    public RecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutManager layout = layoutManagerFromAttributes(context, attrs);
        if (layout != null) {
            setLayoutManager(layout);
        }
    }

    /** Shows the adapter's items, starting again from the first row. */
    public void setAdapter(@Nullable Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(this);
        }
        mTypeSlots.clear();
        if (mHost != null) {
            // Clears the host's recycled rows, which belong to the previous adapter.
            mHost.setAdapter(mRowAdapter);
        }
    }

    @Nullable
    public Adapter getAdapter() {
        return mAdapter;
    }

    /** Without a layout manager nothing is shown. */
    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        if (layout != null && layout.mRecyclerView != null) {
            throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
        }
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        rebuildHost();
    }

    @Nullable
    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /**
     * Scrolls the least needed to show the row at position: a row above the screen comes in at
     * the top, a row below it at the bottom; a row fully on screen stays where it is.
     */
    public void scrollToPosition(int position) {
        if (mHost == null) {
            return;
        }
        int first = mHost.getFirstVisiblePosition();
        int last = mHost.getLastVisiblePosition();
        int shown = mHost.getChildCount();
        if (shown == 0) {
            // As in a RecyclerView, a scroll asked for before the rows are laid out waits for the layout.
            mPendingScrollPosition = position;
            requestLayout();
            return;
        }
        if (position <= first) {
            mHost.setSelection(position);
            return;
        }
        View target = position <= last ? mHost.getChildAt(position - first) : mHost.getChildAt(shown - 1);
        if (position <= last && target.getTop() >= 0 && target.getBottom() <= mHost.getHeight()) {
            return;
        }
        // The row's height is known once it is on screen; otherwise a row on screen stands in.
        mHost.setSelectionFromTop(position, mHost.getHeight() - target.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mPendingScrollPosition >= 0 && mHost != null) {
            mHost.setSelection(mPendingScrollPosition);
            mPendingScrollPosition = NO_POSITION;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /** Used by parents such as a pull-to-refresh layout to see whether the rows can scroll. */
    @Override
    public boolean canScrollVertically(int direction) {
        return mHost != null && !mFullHeight && mHost.canScrollList(direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mFullHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        if (mFullHeight) {
            // A host list measured AT_MOST adds up the heights of all its rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void rebuildHost() {
        // The padding set on the RecyclerView is held by the host list.
        View padded = mHost != null ? mHost : this;
        int left = padded.getPaddingLeft();
        int top = padded.getPaddingTop();
        int right = padded.getPaddingRight();
        int bottom = padded.getPaddingBottom();
        boolean clipToPadding = mHost != null ? mHost.getClipToPadding() : getClipToPadding();
        if (mHost != null) {
            removeView(mHost);
            mHost = null;
        }
        mTypeSlots.clear();
        if (mLayout == null) {
            setPadding(left, top, right, bottom);
            return;
        }
        AbsListView host;
        if (mLayout instanceof GridLayoutManager) {
            GridView grid = new GridHost(getContext());
            grid.setNumColumns(((GridLayoutManager) mLayout).mSpanCount);
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            host = grid;
        } else {
            ListView list = new ListHost(getContext());
            list.setDivider(null);
            host = list;
        }
        // Rows show no list selector, no dividers and no scroll bar, as in a RecyclerView.
        host.setSelector(new ColorDrawable(Color.TRANSPARENT));
        host.setCacheColorHint(Color.TRANSPARENT);
        host.setVerticalScrollBarEnabled(false);
        // The rows scroll inside the padding (and under it with clipToPadding false).
        host.setPadding(left, top, right, bottom);
        host.setClipToPadding(clipToPadding);
        setPadding(0, 0, 0, 0);
        host.setAdapter(mRowAdapter);
        addView(host, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHost = host;
    }

    private static LayoutManager layoutManagerFromAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        String name = null;
        int spanCount = 1;
        int orientation = VERTICAL;
        // Only these three attributes are read; app:reverseLayout and app:stackFromEnd, which the
        // library honours, are ignored.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attribute = attrs.getAttributeName(i);
            if ("layoutManager".equals(attribute)) {
                name = attrs.getAttributeValue(i);
            } else if ("spanCount".equals(attribute)) {
                spanCount = attrs.getAttributeIntValue(i, 1);
            } else if ("orientation".equals(attribute)) {
                orientation = attrs.getAttributeIntValue(i, VERTICAL);
            }
        }
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        name = name.trim();
        String className;
        if (name.startsWith(".")) {
            className = context.getPackageName() + name;
        } else if (name.contains(".")) {
            className = name;
        } else {
            className = PACKAGE + "." + name;
        }
        if (className.equals(GridLayoutManager.class.getName())) {
            return new GridLayoutManager(context, spanCount);
        }
        if (className.equals(LinearLayoutManager.class.getName())) {
            LinearLayoutManager linear = new LinearLayoutManager(context);
            linear.setOrientation(orientation);
            return linear;
        }
        // The library loads any LayoutManager class named here by reflection; this stub accepts
        // only these two.
        throw new IllegalArgumentException("Unsupported app:layoutManager " + className
                + ": use LinearLayoutManager or GridLayoutManager");
    }

    /** The row of the host list for position: the holder's itemView inside a frame of ours. */
    @SuppressWarnings("unchecked")
    private View rowFor(int position, View convertView) {
        int type = mAdapter.getItemViewType(position);
        ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
        if (holder == null || holder.mOwner != mAdapter || holder.mItemViewType != type) {
            holder = createHolder(type);
        }
        holder.mPosition = position;
        mAdapter.onBindViewHolder(holder, position);
        return holder.mRow;
    }

    private ViewHolder createHolder(int type) {
        ViewHolder holder = mAdapter.onCreateViewHolder(this, type);
        View item = holder.itemView;
        if (item.getParent() != null) {
            throw new IllegalStateException("ViewHolder views must not be attached when created."
                    + " Pass attachToRoot = false to LayoutInflater.inflate");
        }
        // The frame keeps the item's own layout params, margins included.
        ViewGroup.LayoutParams params = item.getLayoutParams();
        FrameLayout.LayoutParams itemParams;
        if (params == null) {
            itemParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else if (params instanceof FrameLayout.LayoutParams) {
            itemParams = (FrameLayout.LayoutParams) params;
        } else if (params instanceof MarginLayoutParams) {
            itemParams = new FrameLayout.LayoutParams((MarginLayoutParams) params);
        } else {
            itemParams = new FrameLayout.LayoutParams(params);
        }
        FrameLayout row = new FrameLayout(getContext());
        row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.addView(item, itemParams);
        row.setTag(holder);
        holder.mOwner = mAdapter;
        holder.mItemViewType = type;
        holder.mRow = row;
        return holder;
    }

    /** Bridges the RecyclerView.Adapter to the host list. */
    private final class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mAdapter == null ? 0 : mAdapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_SLOTS;
        }

        /**
         * The host recycles rows per slot: each adapter view type gets its own slot until they
         * run out; rows of further types are not recycled by the host.
         */
        @Override
        public int getItemViewType(int position) {
            int type = mAdapter.getItemViewType(position);
            Integer slot = mTypeSlots.get(type);
            if (slot == null) {
                if (mTypeSlots.size() >= VIEW_TYPE_SLOTS) {
                    return AdapterView.ITEM_VIEW_TYPE_IGNORE;
                }
                slot = mTypeSlots.size();
                mTypeSlots.put(type, slot);
            }
            return slot;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return rowFor(position, convertView);
        }
    }

    /** The vertical host; at full height it leaves touches to the parent that scrolls. */
    private final class ListHost extends ListView {
        ListHost(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return !mFullHeight && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return !mFullHeight && super.onTouchEvent(ev);
        }
    }

    /** The grid host; at full height it leaves touches to the parent that scrolls. */
    private final class GridHost extends GridView {
        GridHost(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return !mFullHeight && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return !mFullHeight && super.onTouchEvent(ev);
        }
    }

    /** Supplies the items: creates a holder for a view type and binds it to a position. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<RecyclerView> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** 0 unless overridden; holders are reused only for items of the same type. */
        public int getItemViewType(int position) {
            return 0;
        }

        /** Rebinds the rows on screen from the adapter's current data. */
        public final void notifyDataSetChanged() {
            // Only whole-set change notices exist here; the library also has notifyItemChanged,
            // notifyItemInserted and the like.
            for (RecyclerView recyclerView : new ArrayList<>(mObservers)) {
                recyclerView.mRowAdapter.notifyDataSetChanged();
            }
        }
    }

    /** One item's view and what the adapter keeps with it. */
    public abstract static class ViewHolder {
        public final View itemView;
        Adapter<?> mOwner;
        int mItemViewType;
        FrameLayout mRow;
        int mPosition = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The position of the row this holder was last bound to, or NO_POSITION. */
        public final int getLayoutPosition() {
            return mPosition;
        }
    }

    /** Decides how the rows are laid out; see LinearLayoutManager and GridLayoutManager. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        LayoutManager() {
        }
    }
}
