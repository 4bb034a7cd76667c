// Stand-in for androidx.recyclerview:recyclerview (GridLayoutManager): made from app:layoutManager="GridLayoutManager" with app:spanCount in XML; tells a RecyclerView to lay its rows out in that many columns.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    final int mSpanCount;

    /**
     * Public in the library.
     */
    GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
    }
}
