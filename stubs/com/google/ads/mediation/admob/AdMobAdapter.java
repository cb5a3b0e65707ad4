// Stand-in for the Google Mobile Ads SDK, which is not served here: only a key for network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
