// Stand-in for the drawthink ExpandableRecyclerView library (BaseRecyclerViewAdapter): a RecyclerView adapter that shows groups and the children of expanded groups; a tap on a group expands or collapses it.
package drawthink;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * T is the group data type, S the child data type. The rows are worked out from the groups each
 * time they are asked for, so notifyDataSetChanged() after changing the list is enough.
 */
public abstract class BaseRecyclerViewAdapter<T, S, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private final Context mContext;
    private final List<RecyclerViewData> mGroups;
    private OnRecyclerViewListener.OnItemClickListener mItemClickListener;

    /** datas may be null: the list is then empty. */
    public BaseRecyclerViewAdapter(Context ctx, List<RecyclerViewData> datas) {
        mContext = ctx;
        mGroups = datas == null ? Collections.<RecyclerViewData>emptyList() : datas;
    }

    /** A new group row view (not attached to parent). */
    public abstract View getGroupView(ViewGroup parent);

    /** A new child row view (not attached to parent). */
    public abstract View getChildView(ViewGroup parent);

    /** The holder for a row view made by getGroupView or getChildView; pass viewType on to BaseViewHolder. */
    public abstract VH createRealViewHolder(Context ctx, View view, int viewType);

    /** Binds the row at position, which shows group groupPos. */
    public abstract void onBindGroupHolder(VH holder, int groupPos, int position, T groupData);

    /** Binds the row at position, which shows child childPos of group groupPos. */
    public abstract void onBindChildpHolder(VH holder, int groupPos, int childPos, int position, S childData);

    /** Whether several groups may be expanded at once; when false, expanding one collapses the others. */
    public boolean canExpandAll() {
        return false;
    }

    public void setOnItemClickListener(OnRecyclerViewListener.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == BaseViewHolder.VIEW_TYPE_PARENT ? getGroupView(parent) : getChildView(parent);
        return createRealViewHolder(mContext, view, viewType);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerViewData group : mGroups) {
            count += 1 + (group.isExpand() ? group.getChildCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? BaseViewHolder.VIEW_TYPE_PARENT : BaseViewHolder.VIEW_TYPE_CHILD;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(VH holder, int position) {
        int[] location = locate(position);
        final int groupPos = location[0];
        final int childPos = location[1];
        RecyclerViewData group = mGroups.get(groupPos);
        if (childPos < 0) {
            onBindGroupHolder(holder, groupPos, position, (T) group.getGroupData());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGroupTapped(position, groupPos, v);
                }
            });
        } else {
            onBindChildpHolder(holder, groupPos, childPos, position, (S) group.getChild(childPos));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onChildItemClick(position, groupPos, childPos, v);
                    }
                }
            });
        }
    }

    private void onGroupTapped(int position, int groupPos, View view) {
        if (mItemClickListener != null) {
            mItemClickListener.onGroupItemClick(position, groupPos, view);
        }
        RecyclerViewData group = mGroups.get(groupPos);
        boolean expand = !group.isExpand();
        if (expand && !canExpandAll()) {
            for (RecyclerViewData other : mGroups) {
                other.setExpand(false);
            }
        }
        group.setExpand(expand);
        notifyDataSetChanged();
    }

    /** {group index, child index} of the row at position; the child index is -1 for a group row. */
    private int[] locate(int position) {
        int row = 0;
        for (int g = 0; g < mGroups.size(); g++) {
            RecyclerViewData group = mGroups.get(g);
            if (position == row) {
                return new int[] {g, -1};
            }
            row++;
            if (group.isExpand()) {
                int children = group.getChildCount();
                if (position < row + children) {
                    return new int[] {g, position - row};
                }
                row += children;
            }
        }
        throw new IndexOutOfBoundsException("position " + position + ", rows " + row);
    }
}
