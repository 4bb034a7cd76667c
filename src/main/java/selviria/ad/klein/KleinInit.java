/*
 * Checks once, when the class loads, whether the Klevin SDK class is present, and registers the
 * Klein factory only in that case. Both init and support read the result of that check.
 */
package selviria.ad.klein;

import android.app.Application;

import selviria.ad.base.AdFactoryRegistry;
import selviria.ad.klein.provider.KleinAdFactory;
import selviria.ad.klein.provider.KlevinInitHelper;

/**
 * @Description: KleinSDK初始化
 */
public class KleinInit {

    private static boolean init = false;

    static {
        try {
            //检查是否集成了Klevin SDK
            Class.forName("com.tencent.klevin.KlevinManager");
            init = true;
            AdFactoryRegistry.register(new KleinAdFactory());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void init(Application application, String appId, boolean debug) {
        if (!init) {
            return;
        }
        KlevinInitHelper.init(application,appId,debug);
    }

    public static boolean support() {
        return init;
    }
}
