// Stand-in for androidx.appcompat:appcompat (AppCompatResources): drawable lookup through the framework Context.
package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AppCompatResources {
    private AppCompatResources() {
    }

    /** The drawable with the given id, styled by the context's theme. */
    @Nullable
    public static Drawable getDrawable(@NonNull Context context, int resId) {
        return context.getDrawable(resId);
    }
}
