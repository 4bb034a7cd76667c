// Stand-in for androidx.recyclerview:recyclerview (LinearLayoutManager): tells a RecyclerView to lay its rows out as a vertical list.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /** Only VERTICAL lists are laid out by this stand-in; any other value is refused. */
    public void setOrientation(int orientation) {
        if (orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation " + orientation + ": only VERTICAL is supported");
        }
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }
}
