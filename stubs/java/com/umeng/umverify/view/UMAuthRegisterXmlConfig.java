// Stand-in for Umeng's one-key login SDK (com.umeng.umverify), a sign-in service: the app's layout for the login page.
// The SDK's page is not rebuilt, so nothing shows it.
package com.umeng.umverify.view;

public final class UMAuthRegisterXmlConfig {
    private UMAuthRegisterXmlConfig() {
    }

    public static final class Builder {
        public Builder setLayout(int layout, UMAbstractPnsViewDelegate delegate) {
            return this;
        }

        public UMAuthRegisterXmlConfig build() {
            return new UMAuthRegisterXmlConfig();
        }
    }
}
