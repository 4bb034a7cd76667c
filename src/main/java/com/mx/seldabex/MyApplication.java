package com.mx.seldabex;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mx.seldabex.common.Utils;
import com.mx.seldabex.datareport.BigDataReportConfig;
import com.mx.seldabex.hwSwich.HwSwichManager;
import com.zm.common.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import ad.AdViewFactory;
import ad.MagicAdConfig;
import selviria.device.Device;

/**
 * The application: sets the shared context, and starts the SDKs once (initSDK may be called
 * several times).
 */
public class MyApplication extends BaseApplication {
    /** The app id the maker's services know this app by. */
    static final String APP_ID = "53";

    public static MyApplication instance;

    private boolean sdkStarted = false;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Constants.Companion.setContext(this);
        Device.init(this);
        HwSwichManager.INSTANCE.setHwSwitchState(this);
        // The device sync found a new qid: the ad module learns it.
        LiveEventBus.get("key_myapplication_qid_change", Boolean.class).observeForever(changed -> {
            if (Boolean.TRUE.equals(changed)) {
                AdViewFactory.INSTANCE.updateInfo(appInfo());
            }
        });
    }

    private Map<String, String> appInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("app_id", APP_ID);
        info.put("uid", Utils.Companion.getUid(this));
        info.put("qid", Device.getQID());
        return info;
    }

    /** Starts analytics and the ad module; later calls do nothing. */
    public synchronized void initSDK() {
        if (sdkStarted) {
            return;
        }
        sdkStarted = true;
        BigDataReportConfig.INSTANCE.init(this, APP_ID,
                () -> Constants.Companion.getDYNAMIC_REVIEW_STATE() ? "2" : "1",
                () -> {
                    String uid = Utils.Companion.getUid(this);
                    return uid == null ? "" : uid;
                });
        AdViewFactory.INSTANCE.init(this, new MagicAdConfig.Builder()
                .openDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .appInfo(appInfo())
                .builder());
    }

    /** Applies the cloud switch stored by HwSwichManager. */
    public void initAttachBaseContext(Context context) {
        HwSwichManager.INSTANCE.setHwSwitchState(context);
    }

    /** The BHP keep-alive SDK is not part of this build; its switch is only read. */
    public void initBHP() {
    }
}
