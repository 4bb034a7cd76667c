/*
 * Pager adapter backed by a fixed list of already created fragments; the position indexes the list
 * directly, so out-of-range positions throw.
 */
package com.zm.common.component

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentPagerAdapter(fm: FragmentManager, fragList: List<Fragment>) : androidx.fragment.app.FragmentPagerAdapter(fm) {

    private val list: List<Fragment> = fragList
    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }
}
