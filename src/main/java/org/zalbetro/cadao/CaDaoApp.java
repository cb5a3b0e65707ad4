/*
 * Runs once per process before any activity: loads the shared settings and fonts, fills
 * AppState.key and the ad publisher id, then starts ads.
 */
package org.zalbetro.cadao;

import android.app.Application;

import ads.AdBannerHelper;

/**
 * The start: sets up what every screen relies on before the first one is created.
 */
public class CaDaoApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.getInstance().init(this);
        FontManager.getInstance().loadFonts(this);
        // The asset key is derived from the package name.
        AppState.key = Rc4.deriveKey(getPackageName().getBytes(), 16);
        AdBannerHelper.publisherId = getString(R.string.admobPublisherId);
        AdBannerHelper.initializeAds(this);
    }

}
