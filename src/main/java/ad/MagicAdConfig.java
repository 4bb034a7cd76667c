/*
 * Holds a nullable debug flag and two string-to-string maps, built through the nested Builder.
 * Calling builder() copies the builder's current maps into the new config, so later changes to the
 * maps passed in do not reach it. The getters return those copies directly, so callers can still
 * change the config's maps.
 */
package ad;

import java.util.HashMap;
import java.util.Map;

public class MagicAdConfig {
    private final Boolean debug;
    private final HashMap<String, String> sdkInfo;
    private final HashMap<String, String> appInfo;

    public static class Builder {
        private Map<String, String> appInfo = new HashMap<>();
        private Map<String, String> sdkInfo = new HashMap<>();
        /**
         * Stays null until openDebug is called, so debug() can return null rather than false.
         */
        private Boolean debug = null;

        public Builder openDebug(boolean openDebug) {
            debug = openDebug;
            return this;
        }

        /**
         * Keeps the caller's map by reference until builder() copies it; passing null makes that
         * copy throw NullPointerException.
         */
        public Builder appInfo(Map<String, String> info) {
            appInfo = info;
            return this;
        }

        public Builder sdkInfo(Map<String, String> info) {
            sdkInfo = info;
            return this;
        }

        public MagicAdConfig builder() {
            return new MagicAdConfig(this);
        }
    }

    private MagicAdConfig(Builder builder) {
        this.debug = builder.debug;
        this.appInfo = new HashMap<>(builder.appInfo);
        this.sdkInfo = new HashMap<>(builder.sdkInfo);
    }

    public Boolean debug() {
        return debug;
    }

    public Map<String, String> getInfo() {
        return appInfo;
    }

    public Map<String, String> getSdk() {
        return sdkInfo;
    }
}
