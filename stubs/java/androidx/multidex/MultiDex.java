// Stand-in for androidx.multidex:multidex (MultiDex): install is a no-op, since on API 21+ the platform loads every dex file of the app itself.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Nothing to do: from API 21 on, ART loads all classes*.dex files of the APK at install time,
     * and on the JVM every class is on the class path already.
     */
    public static void install(Context context) {
    }
}
