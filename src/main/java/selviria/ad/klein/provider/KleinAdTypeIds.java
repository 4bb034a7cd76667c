/*
 * Lists the type ids the Klein factory accepts, which is only 150.
 */
package selviria.ad.klein.provider;

/**
 * @Description: 支持的广告类型
 */
public class KleinAdTypeIds {

    //返回支持的广告类型
    public static int[] getAdTypeIds() {
        return new int[]{
                150
        };
    }
}
