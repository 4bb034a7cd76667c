// Stand-in for androidx.viewpager:viewpager (PagerAdapter): supplies the pages of a ViewPager; the pager creates, destroys and marks the current page through it.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public abstract class PagerAdapter {
    /** The number of pages. */
    public abstract int getCount();

    /** The title of a page, shown by a TabLayout; null by default. */
    @Nullable
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Creates the page at position inside container and returns the object that stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page that instantiateItem created. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Tells which page is now the current one. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** Called after a round of instantiateItem/destroyItem/setPrimaryItem calls. */
    public void finishUpdate(ViewGroup container) {
    }

    /** Whether view is the page view of object. */
    public abstract boolean isViewFromObject(View view, Object object);
}
