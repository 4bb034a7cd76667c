// Stand-in for androidx.constraintlayout:constraintlayout (ConstraintLayout): a layout stand-in only; it is a LinearLayout, vertical unless android:orientation says otherwise, and ignores constraint attributes.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConstraintLayout extends LinearLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout has read android:orientation already; without it, stack the children.
        if (!hasAndroidOrientation(attrs)) {
            setOrientation(VERTICAL);
        }
    }

    private static boolean hasAndroidOrientation(AttributeSet attrs) {
        if (attrs == null) {
            return false;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("orientation".equals(attrs.getAttributeName(i))
                    && "http://schemas.android.com/apk/res/android".equals(attrs.getAttributeNamespace(i))) {
                return true;
            }
        }
        return false;
    }
}
