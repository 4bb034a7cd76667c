/*
 * Sets up the one-key login auth page with a custom XML layout and tracks a checkbox's state.
 * Callers pass the layout and its delegate through setUmAbstractPnsViewDelegate before calling
 * configAuthPage. configAuthPage registers a click listener, clears earlier layout registrations,
 * adds the layout and applies the UI config. The click listener writes isCheck, which getCheck
 * returns.
 */
package com.mx.pelrivio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;

import com.mx.pelrivio.quick.CodeManager;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomXmlConfig extends BaseUIConfig {

    private UMAbstractPnsViewDelegate umAbstractPnsViewDelegate;

    private int layout;

    public CustomXmlConfig(Activity activity, UMVerifyHelper authHelper) {
        super(activity, authHelper);
        context = activity;
    }

    Context context;

    /**
     * Last checked state reported by the page; it starts false and only the click listener set in
     * configAuthPage changes it.
     */
    boolean isCheck = false;

    @Override
    public void setUmAbstractPnsViewDelegate(final int layout, final UMAbstractPnsViewDelegate umAbstractPnsViewDelegate) {
        this.umAbstractPnsViewDelegate = umAbstractPnsViewDelegate;
        this.layout = layout;
    }

    @Override
    public boolean getCheck() {
        return isCheck;
    }

    @Override
    public void configAuthPage() {

        // The SDK reports page clicks as a code plus a JSON payload. Only UM_CLICK_CHANEL_BOX
        // events update isCheck, read from the payload's isChecked key. Malformed JSON or a
        // missing key is logged and leaves isCheck as it was.
        mAuthHelper.setUIClickListener((code, context, jsonString) -> {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                if (CodeManager.UM_CLICK_CHANEL_BOX.equals(code)) {
                    isCheck = jsonObj.getBoolean("isChecked");
                }

            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        });

        // Clearing earlier XML and view registrations first keeps repeated calls from stacking
        // layouts on the page.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // On API level 26 alone, the page takes the orientation of the activity behind it rather
        // than sensor portrait.
        if (Build.VERSION.SDK_INT == 26) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // Uses the layout and delegate stored by setUmAbstractPnsViewDelegate, so that call must
        // come first; until then layout is 0 and the delegate null.
        mAuthHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                .setLayout(layout, umAbstractPnsViewDelegate)
                .build());
        // The string arguments are resource names for animations, background, logo and button. The
        // two offsets place the number field at 260 and the login button at 300.
        mAuthHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setNavHidden(true)
                .setLogoHidden(true)
                .setNumFieldOffsetY(260)
                .setLogBtnOffsetY(300)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setLightColor(true)
                .setStatusBarHidden(false)
                .setWebNavTextSizeDp(24)
                .setNumberSizeDp(24)
                .setNumberColor(Color.BLACK)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("login_round_rect")
                .setScreenOrientation(orientation)
                .create()
        );
    }

    /**
     * dip转为PX
     */
    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }
}
