// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server is reached,
// so the banner stays an empty view that keeps its unit id, size and last request.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /**
     * The library's AdView has no such getter; here it returns the last loadAd argument.
     */
    public AdRequest getRequest() {
        return request;
    }

    public void destroy() {
        request = null;
    }
}
