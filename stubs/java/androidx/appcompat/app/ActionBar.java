// Stand-in for androidx.appcompat:appcompat (ActionBar): wraps the framework android.app.ActionBar of the activity's window.
package androidx.appcompat.app;

public class ActionBar {
    final android.app.ActionBar mFrameworkBar;

    ActionBar(android.app.ActionBar frameworkBar) {
        mFrameworkBar = frameworkBar;
    }

    /** Hides the action bar. */
    public void hide() {
        mFrameworkBar.hide();
    }
}
