package com.mx.seldabex;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mx.seldabex.common.Utils;
import com.mx.seldabex.datareport.BigDataReportConfig;
import com.mx.seldabex.hwSwich.HwSwichManager;
import com.mx.seldabex.hwSwich.HwUtils;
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

    /** The qid the ad module was started with or last given; null until initSDK has run. */
    private String adQid;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the code below can already reach getInstance. Before onCreate, getInstance
        // returns null.
        instance = this;
        Constants.Companion.setContext(this);
        // Device is initialised before anything in this class reads getQID or getUDI.
        Device.init(this);
        HwSwichManager.INSTANCE.setHwSwitchState(this);
        // The device sync found a new qid: the ad module learns it.
        LiveEventBus.get("key_myapplication_qid_change", Boolean.class).observeForever(changed -> {
            // Null or false events are ignored; only true triggers the hand-on.
            if (Boolean.TRUE.equals(changed)) {
                handOnQid();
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

    /**
     * Starts analytics, the ad module, the day's retention report and the cloud switch refresh;
     * later calls (HwUtils calls it again when the channel changes) only hand on a new qid.
     */
    public synchronized void initSDK() {
        // A non-null adQid means the SDKs are already started, so they are never started twice.
        if (adQid != null) {
            handOnQid();
            return;
        }
        // Recorded before the ad module starts, as the qid the module receives through appInfo.
        adQid = Device.getQID();
        BigDataReportConfig.INSTANCE.init(this, APP_ID,
                () -> Constants.Companion.getDYNAMIC_REVIEW_STATE() ? "2" : "1",
                () -> {
                    String uid = Utils.Companion.getUid(this);
                    // A null uid is reported as "".
                    return uid == null ? "" : uid;
                });
        AdViewFactory.INSTANCE.init(this, new MagicAdConfig.Builder()
                .openDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .appInfo(appInfo())
                .builder());
        HwUtils.INSTANCE.getOaidAndStayApp(this);
        // At most every 20 minutes; the request blocks, so it runs on its own thread.
        new Thread(() -> HwSwichManager.INSTANCE.getHWSwichState(this, Device.getQID(), false)).start();
    }

    /** Gives the ad module the qid when it changed since the module last got it. */
    private synchronized void handOnQid() {
        // Does nothing before initSDK has run (adQid is null), so the module is never updated
        // before it is started.
        if (adQid != null && !adQid.equals(Device.getQID())) {
            adQid = Device.getQID();
            AdViewFactory.INSTANCE.updateInfo(appInfo());
        }
    }

    /** Applies the cloud switch stored by HwSwichManager. */
    public void initAttachBaseContext(Context context) {
        HwSwichManager.INSTANCE.setHwSwitchState(context);
    }

    /** The BHP keep-alive SDK is not part of this build; its switch is only read. */
    public void initBHP() {
    }
}
