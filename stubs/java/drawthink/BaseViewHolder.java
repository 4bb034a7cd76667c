// Stand-in for the drawthink ExpandableRecyclerView library (BaseViewHolder): the holder of a group row or a child row, with the group or child view found by the ids the subclass gives.
package drawthink;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    static final int VIEW_TYPE_PARENT = 1;
    static final int VIEW_TYPE_CHILD = 2;

    /** The view with id getGroupViewResId() in a group row; null in a child row. */
    public final View groupView;
    /** The view with id getChildViewResId() in a child row; null in a group row. */
    public final View childView;

    public BaseViewHolder(Context ctx, View itemView, int viewType) {
        super(itemView);
        if (viewType == VIEW_TYPE_PARENT) {
            groupView = itemView.findViewById(getGroupViewResId());
            childView = null;
        } else {
            groupView = null;
            childView = itemView.findViewById(getChildViewResId());
        }
    }

    /** Id of the group view inside the group row layout (may be the row's root). */
    public abstract int getGroupViewResId();

    /** Id of the child view inside the child row layout (may be the row's root). */
    public abstract int getChildViewResId();
}
