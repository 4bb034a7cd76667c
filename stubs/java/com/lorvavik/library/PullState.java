// Stand-in for com.lorvavik.library (PullToRefresh) PullState: the states of the pull-down header.
package com.lorvavik.library;

public enum PullState {
    /** Header hidden, or being pulled but not yet far enough ("下拉刷新"). */
    NORMAL,
    /** Pulled far enough: letting go refreshes ("释放刷新"). */
    RELEASE_REFRESH,
    /** The listener is loading ("正在刷新"). */
    REFRESHING,
    /** Loading finished ("刷新完成"); the header hides again shortly after. */
    REFRESH_DONE
}
