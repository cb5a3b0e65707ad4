/*
 * Holds static state shared across screens: the asset key and the current asset path.
 */
package org.zalbetro.cadao;

public class AppState {

    public static byte[] key;

    public static String currentAssetPath = "";

}
