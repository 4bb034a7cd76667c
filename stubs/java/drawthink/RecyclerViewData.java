// Stand-in for the drawthink ExpandableRecyclerView library (RecyclerViewData): one group of an expandable list, with its group data, its children and whether it is expanded.
package drawthink;

import java.util.Collections;
import java.util.List;

public class RecyclerViewData<G, C> {
    private final G mGroupData;
    private final List<C> mChildList;
    private boolean mExpand;

    public RecyclerViewData(G groupData, List<C> childList, boolean isExpand) {
        mGroupData = groupData;
        mChildList = childList == null ? Collections.<C>emptyList() : childList;
        mExpand = isExpand;
    }

    public G getGroupData() {
        return mGroupData;
    }

    public C getChild(int childIndex) {
        return mChildList.get(childIndex);
    }

    int getChildCount() {
        return mChildList.size();
    }

    boolean isExpand() {
        return mExpand;
    }

    void setExpand(boolean expand) {
        mExpand = expand;
    }
}
