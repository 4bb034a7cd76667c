// Stand-in for Umeng's one-key login SDK (com.umeng.umverify), a sign-in service: binds the app's own views on the login page.
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
