// Stand-in for com.lorvavik.library (PullToRefresh) RefreshListener: told when the user has pulled the list down and let go past the threshold.
package com.lorvavik.library.callback

interface RefreshListener {
    fun onRefresh()
}
