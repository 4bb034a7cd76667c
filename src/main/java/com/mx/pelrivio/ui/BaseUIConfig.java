package com.mx.pelrivio.ui;

import android.app.Activity;

import com.umeng.umverify.UMVerifyHelper;

/**
 * Base of the one-key login page settings: keeps the activity and the verify helper. init gives the
 * settings this app uses, its own XML layout (CustomXmlConfig).
 */
public abstract class BaseUIConfig implements AuthPageConfig {

    protected Activity mActivity;
    protected UMVerifyHelper mAuthHelper;

    public BaseUIConfig(Activity activity, UMVerifyHelper authHelper) {
        mActivity = activity;
        mAuthHelper = authHelper;
    }

    /**
     * Always a CustomXmlConfig, whatever the activity or helper passed in.
     */
    public static BaseUIConfig init(Activity activity, UMVerifyHelper authHelper) {
        return new CustomXmlConfig(activity, authHelper);
    }

    @Override
    public void onResume() {
    }

    /** Takes back what configAuthPage registered. */
    @Override
    public void release() {
        // Both the XML and the view registrations are removed, so a later page does not inherit
        // either.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
    }
}
