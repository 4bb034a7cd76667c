// Stand-in for androidx.appcompat:appcompat (ActionBar): wraps the framework android.app.ActionBar of the activity's window.
package androidx.appcompat.app;

public class ActionBar {
    final android.app.ActionBar mFrameworkBar;

    ActionBar(android.app.ActionBar frameworkBar) {
        mFrameworkBar = frameworkBar;
    }

    /** Shows or hides the up arrow at the bar's start. */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mFrameworkBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Hides the action bar. */
    public void hide() {
        mFrameworkBar.hide();
    }
}
