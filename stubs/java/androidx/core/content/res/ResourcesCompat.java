// Stand-in for androidx.core:core (ResourcesCompat): drawable lookup through the framework Resources.
package androidx.core.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ResourcesCompat {
    private ResourcesCompat() {
    }

    /** The drawable with the given id, styled by theme when one is given. */
    @Nullable
    public static Drawable getDrawable(@NonNull Resources res, int id, @Nullable Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
