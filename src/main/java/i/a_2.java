package i;

import androidx.appcompat.app.ActionBar;

/**
 * The support action bar as R8 renamed it for PhoneActivity: c() is hide().
 */
public final class a_2 {
    private final ActionBar bar;

    a_2(ActionBar bar) {
        this.bar = bar;
    }

    public void c() {
        bar.hide();
    }
}
