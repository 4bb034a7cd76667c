/*
 * Starts the shared WindAds instance with the given app id and key, with the third option fixed to
 * false.
 */
package selviria.ad.sigmob.provider;

import android.content.Context;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

public class SigmobSdkInitializer {
    public static void init(Context context, String appId, String appKey) {
        WindAds.sharedAds().startWithOptions(context, new WindAdOptions(appId,appKey,false));
    }
}
