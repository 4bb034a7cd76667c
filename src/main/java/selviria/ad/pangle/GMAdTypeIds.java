/*
 * The type ids the GM factory accepts are 70 through 75, the same set that createAdView handles.
 */
package selviria.ad.pangle;

public class GMAdTypeIds {

    public static int[] getAdTypeIds(){
        return new int[]{
                70,//开屏广告
                71,
                72,
                73,
                74,
                75,
        };
    }
}
