package selviria.ad;

/**
 * Build constants of the ad module. DYNC is off: the ad module is not loaded as a dynamic module.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DYNC = false;
}
