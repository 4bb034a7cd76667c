// Stand-in for androidx.appcompat:appcompat (AppCompatActivity): a FragmentActivity whose support action bar wraps the framework action bar of the app's Material theme.
package androidx.appcompat.app;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar mSupportActionBar;

    /** The action bar of this activity's window, or null when the theme has none. */
    @Nullable
    public ActionBar getSupportActionBar() {
        android.app.ActionBar frameworkBar = getActionBar();
        if (frameworkBar == null) {
            return null;
        }
        if (mSupportActionBar == null || mSupportActionBar.mFrameworkBar != frameworkBar) {
            mSupportActionBar = new ActionBar(frameworkBar);
        }
        return mSupportActionBar;
    }
}
