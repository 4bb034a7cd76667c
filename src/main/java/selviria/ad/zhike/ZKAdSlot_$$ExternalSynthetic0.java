/*
 * Declares an empty public class with no fields or methods.
 */
package selviria.ad.zhike;

public class ZKAdSlot_$$ExternalSynthetic0 {
}
