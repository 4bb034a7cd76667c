/*
 * Builds one analytics event per report call and uploads it. getInstance stores the context and
 * both configs in static fields shared by every caller, and report reads them, so getInstance must
 * run first. report drops blacklisted acts and adds common fields to the caller's map. It wraps
 * the result in a body of app and device fields and encodes it. It then encrypts the text with an
 * RC4 stream cipher keyed by config.sign, prefixes a 10-byte header, applies Base64 and posts it
 * through ReportRequest.api. The outcome goes to a ReportListener: code 0 when nothing was
 * encrypted, 1 from the callback, 2 when the call cannot be enqueued.
 */
package ad.dsp.report.manager;

import ad.dsp.report.request.ReportCallback;
import ad.dsp.report.request.ReportRequest;
import ad.dsp.report.request.ReportService;
import ad.dsp.report.util.ReportEncoder;
import ad.dsp.report.util.ReportLog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.af.sdk.report.BaseDSPReportConfig;
import com.af.sdk.report.BlackListData;
import com.af.sdk.report.MustConfigImpl;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import magic.oaid.MagicOAID;

import selviria.device.AppHelper;
import selviria.device.Device;

public class ReportManager {  //埋点管理
    public static Context context;
    public static BaseDSPReportConfig config = new BaseDSPReportConfig();
    public static boolean isDebug = false;
    public static MustConfigImpl mustConfig;
    /**
     * When null or its actList is null or empty, no event is dropped.
     */
    public static BlackListData blackList;  //黑名单
    public static ReportManager instance;

    public ReportEncoder reporter = new ReportEncoder();

    /**
     * Every call replaces the shared context, config and mustConfig, even after the instance
     * exists; isDebug is only updated when the new config is non-null.
     */
    public static synchronized ReportManager getInstance(Context appContext, BaseDSPReportConfig reportConfig, MustConfigImpl mustConfigImpl) {
        context = appContext;
        config = reportConfig;
        if (null != reportConfig) {
            isDebug = reportConfig.isDebug;
        }
        mustConfig = mustConfigImpl;
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void report(HashMap<String, Object> eventMessage) {
        if (null == eventMessage) {
            return;
        }
        // A non-String value under "act" throws ClassCastException here.
        String act = (String) eventMessage.get("act");
        boolean isBlack = false;
        if (null != blackList && null != blackList.actList && blackList.actList.size() > 0
                && blackList.actList.contains(act)) {
            isBlack = true;
        }
        if (isBlack) {
            ReportLog.log("onEvent BlackList:" + act);
            return;
        }
        // Common fields go in first and the caller's map is applied after them with putAll, so a
        // caller key such as "ett" or "uid" overrides the default.
        HashMap<String, Object> event = new HashMap<>();
        event.put("ett", System.currentTimeMillis());
        if (null != mustConfig && !TextUtils.isEmpty(mustConfig.getUid())) {
            event.put("uid", mustConfig.getUid());
        }
        event.put("qid", Device.getQID());
        event.put("nw", Device.getNetworkStateInt());
        if (null != mustConfig && !TextUtils.isEmpty(mustConfig.getLaunchState())) {
            event.put("ls", mustConfig.getLaunchState());
        }
        event.putAll(eventMessage);
        List<HashMap<String, Object>> events = new ArrayList<>();
        events.add(event);

        String data = null;
        if (events.size() > 0) {
            HashMap<String, Object> first = events.get(0);
            HashMap<String, Object> body;
            // wraps the event with app and device info
            if (first != null) {
                body = new HashMap<>();
                body.put("ap", config.appId);
                body.put("ai", "Android");
                body.put("udi", Device.getUDI());
                body.put("udinew", Device.getNewDeviceId());
                body.put("imei1", Device.getSimImei(0));
                body.put("imei2", Device.getSimImei(1));
                body.put("di", Device.getDeviceId());
                body.put("aid", Device.getAndroidId());
                body.put("oaid", MagicOAID.get(context));
                body.put("vc", AppHelper.getVersionCode());
                body.put("vn", AppHelper.getVersionName());
                body.put("os", AppHelper.getOSVersion());
                body.put("md", AppHelper.getModel());
                body.put("ba", AppHelper.getBrand());
                body.put("sv", "1.0.2");
                body.put("w", Device.getWidth());
                body.put("h", Device.getHeight());
                body.put("ct", System.currentTimeMillis());
                body.put("apy", "app_public_dsp");
                // The merged event is nested under "kv", beside the app and device fields.
                body.put("kv", first);
            } else {
                body = null;
            }
            // If the encoder returns null or an empty string, the upload is skipped and no
            // listener is notified.
            data = reporter.encode(body);
        }
        if (!TextUtils.isEmpty(data)) {
            ReportLog.log("upLoadData：" + data);
            ReportListener listener = new ReportListener(this);
            // A projectId that is not a decimal long throws NumberFormatException out of report.
            long projectId = Long.parseLong(config.projectId);
            String sign = config.sign;


            byte[] encryptedData = null;
            try {
                // Uses the platform default charset; a key shorter than 1 byte or longer than 256
                // throws IllegalArgumentException, which the catch below does not handle.
                byte[] mKey = sign.getBytes();

                byte[] sbox = new byte[256];
                byte[] key = new byte[256];

                if (mKey.length < 1 || mKey.length > 256) {
                    throw new IllegalArgumentException("key must be between 1 and 256 bytes");
                } else {
                    int keyLength = mKey.length;

                    // Key scheduling starts from the identity table and repeats the key
                    // cyclically, so a 3-byte key fills key[] as k0,k1,k2,k0,k1,...
                    for (int i = 0; i < 256; i++) {
                        sbox[i] = (byte) i;
                        key[i] = mKey[(i % keyLength)];
                    }

                    int j = 0;
                    byte temp;
                    for (int i = 0; i < 256; i++) {
                        // Addition binds tighter than &, so this is (j + sbox[i] + key[i]) masked
                        // to 0..255; the mask also folds negative sign-extended bytes, e.g. j=0,
                        // sbox[0]=0, key[0]=-1 gives 255.
                        j = j + sbox[i] + key[i] & 0xFF;
                        temp = sbox[i];
                        sbox[i] = sbox[j];
                        sbox[j] = temp;
                    }
                    byte[] bytes = data.getBytes("UTF-8");
                    encryptedData = new byte[bytes.length];
                    int i = 0;
                    int r = 0;

                    // Each byte steps i, moves r by sbox[i], swaps the two entries and XORs the
                    // input with the entry at their masked sum; the output keeps the input length.
                    for (int n = 0; n < bytes.length; n++) {
                        i = i + 1 & 0xFF;
                        r = r + sbox[i] & 0xFF;
                        temp = sbox[i];
                        sbox[i] = sbox[r];
                        sbox[r] = temp;
                        encryptedData[n] = (byte) (bytes[n] ^ sbox[(sbox[i] + sbox[r] & 0xFF)]);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                encryptedData = null;
            }

            String realData = null;
            if (null != encryptedData) {
                // ByteBuffer writes big-endian, so projectId 5 gives header bytes 00 01 00 00 00
                // 00 00 00 00 05: two version bytes, then eight id bytes, then the ciphertext.
                byte[] pidData = ByteBuffer.allocate(8).putLong(projectId).array();
                byte[] version = new byte[2];
                version[0] = 0;
                version[1] = 1;
                byte[] firstData = new byte[10];
                System.arraycopy(version, 0, firstData, 0, 2);
                System.arraycopy(pidData, 0, firstData, 2, pidData.length);
                byte[] sendData = new byte[encryptedData.length + firstData.length];
                System.arraycopy(firstData, 0, sendData, 0, firstData.length);
                System.arraycopy(encryptedData, 0, sendData, firstData.length, encryptedData.length);
                // NO_WRAP keeps the encoded payload on one line with no line breaks.
                realData = Base64.encodeToString(sendData, Base64.NO_WRAP);
            }
            if (null != realData) {
                ReportRequest request = new ReportRequest(realData, listener);
                try {
                    // The first use of ReportRequest initialises its static api from config.host
                    // as it stands at that moment.
                    ReportService api = ReportRequest.api;
                    // enqueue returns at once; ReportCallback reports the result later, and an
                    // exception while creating or enqueuing the call is reported as code 2.
                    api.upload(request.payload).enqueue(new ReportCallback(request));
                } catch (Exception e) {
                    ((ReportListener) request.listener).onFailure(2);
                }
            } else {
                listener.onFailure(0);
            }
        }
    }

}
