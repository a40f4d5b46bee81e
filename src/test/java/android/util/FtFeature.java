/*
 * A test version of the vivo feature check that answers true only for 0x20.
 */
package android.util;

/** The vivo system's feature query, answered as on a vivo phone with a notch (feature 0x20). */
public class FtFeature {
    public static boolean isFeatureSupport(int feature) {
        return feature == 0x20;
    }
}
