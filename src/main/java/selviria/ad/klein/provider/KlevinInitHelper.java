/*
 * Starts the Klevin SDK with the given app id and debug flag and logs the outcome. KleinInit calls
 * it only after finding the SDK class, so these SDK imports are reached only in that case.
 */
package selviria.ad.klein.provider;

import android.content.Context;

import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;

import selviria.ad.device.Logger;

public class KlevinInitHelper {
    public static void init(Context context,String appId,boolean debug){
        // The result comes back through the listener, and each of its three callbacks only writes
        // a log line under the KleinInitHelper tag. The caller gets no result from this method.
        KlevinManager.init(context, new KlevinConfig.Builder()
                .appId(appId)
                .debugMode(debug)
                .directDownloadNetworkType(31)
                .build(), new InitializationListener() {
            @Override
            public void onError(int code, String message) {
                Logger.getLogger("KleinInitHelper").log("onFail = "+code+"msg = "+message);
            }
            @Override
            public void onIdentifier(boolean b, String s) {
                Logger.getLogger("KleinInitHelper").log("onIdentifier , b = "+b+" s = "+s);
            }
            @Override
            public void onSuccess() {
                Logger.getLogger("KleinInitHelper").log("onSuccess");
            }
        });
    }
}
