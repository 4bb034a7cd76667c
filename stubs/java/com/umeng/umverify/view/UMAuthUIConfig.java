// Stand-in for Umeng's one-key login SDK (com.umeng.umverify), a sign-in service: the look of the SDK's login page.
// The page is not rebuilt, so the settings are taken and not kept.
package com.umeng.umverify.view;

/**
 * Every setter returns the same builder and drops its value, and create gives an empty config,
 * unlike the Umeng SDK, whose built config carries these settings to its login page.
 */
public final class UMAuthUIConfig {
    private UMAuthUIConfig() {
    }

    public static final class Builder {
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setNumFieldOffsetY(int dp) { return this; }
        public Builder setLogBtnOffsetY(int dp) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setSwitchAccHidden(boolean hidden) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setCheckboxHidden(boolean hidden) { return this; }
        public Builder setLightColor(boolean light) { return this; }
        public Builder setStatusBarHidden(boolean hidden) { return this; }
        public Builder setWebNavTextSizeDp(int dp) { return this; }
        public Builder setNumberSizeDp(int dp) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setAuthPageActIn(String enter, String exit) { return this; }
        public Builder setAuthPageActOut(String enter, String exit) { return this; }
        public Builder setVendorPrivacyPrefix(String prefix) { return this; }
        public Builder setVendorPrivacySuffix(String suffix) { return this; }
        public Builder setPageBackgroundPath(String drawable) { return this; }
        public Builder setLogoImgPath(String drawable) { return this; }
        public Builder setLogBtnBackgroundPath(String drawable) { return this; }
        public Builder setScreenOrientation(int orientation) { return this; }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig();
        }
    }
}
