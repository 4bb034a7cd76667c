// Stand-in for Umeng's one-key login SDK (com.umeng.umverify), a sign-in service: clicks on the SDK's login page.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}
