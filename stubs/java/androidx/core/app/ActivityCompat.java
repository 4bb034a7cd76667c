// Stand-in for androidx.core:core (ActivityCompat): runtime permission request through the framework Activity.
package androidx.core.app;

import android.app.Activity;

import androidx.annotation.NonNull;

public final class ActivityCompat {
    private ActivityCompat() {
    }

    /** Asks for the permissions; the answer comes to activity.onRequestPermissionsResult. */
    public static void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
