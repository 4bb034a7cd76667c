package android.magicbase.sdk.ad;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "android.magicbase.sdk.ad";
    public static final String BUILD_TYPE = "release";
    public static final int ADLIB_VERSION_CODE = 10029;
    public static final String ADLIB_VERSION_NAME = "1.0.0.29";
    public static final String FLAVOR = "";
    @Deprecated
    public static final String APPLICATION_ID = "android.magicbase.sdk.ad";
    public static final int VERSION_CODE = 10029;
    public static final String VERSION_NAME = "1.0.0.29";
}
