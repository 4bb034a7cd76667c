/*
 * The ids SigmobAdFactory accepts, which is only 161.
 */
package selviria.ad.sigmob.provider;

public class SigmobAdTypeIds {
    public static int[] getAdTypeIds(){
        return new int[]{
                161
        };
    }
}
