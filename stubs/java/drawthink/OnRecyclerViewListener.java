// Stand-in for the drawthink ExpandableRecyclerView library (OnRecyclerViewListener): the click callbacks of an expandable list.
package drawthink;

import android.view.View;

public interface OnRecyclerViewListener {
    /** position is the row in the flat list; groupPosition and childPosition index the data. */
    interface OnItemClickListener {
        void onGroupItemClick(int position, int groupPosition, View view);

        void onChildItemClick(int position, int groupPosition, int childPosition, View view);
    }
}
