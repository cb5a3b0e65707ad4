// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server is reached.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size; only its width in dp is kept. */
public class AdSize {

    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Width only; the library also computes an adaptive height.
        return new AdSize(width);
    }
}
