// Stand-in for androidx.fragment:fragment (FragmentPagerAdapter): a ViewPager adapter whose pages are fragments, each added and removed like FragmentStatePagerAdapter's.
package androidx.fragment.app;

public abstract class FragmentPagerAdapter extends FragmentStatePagerAdapter {
    public FragmentPagerAdapter(FragmentManager fm) {
        // Pages are removed, not detached as in the library.
        super(fm, 0);
    }
}
