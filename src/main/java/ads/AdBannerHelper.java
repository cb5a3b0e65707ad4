/*
 * Builds AdMob banner requests and banner views, and uses a cached consent status to decide
 * whether requests ask for non-personalized ads. Activities call initializeAds, then
 * buildAdRequest, then createBannerAd, because the banner is loaded with the request passed in.
 * requestConsentUpdate fills the static consentStatus asynchronously through the consent SDK.
 * Until a callback sets it, isConsentRequired reports consent as required. publisherId must be
 * assigned before a consent update is requested, because it is the only id sent.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdBannerHelper {
    /**
     * Read by requestConsentUpdate as the single id in the consent request.
     */
    public static String publisherId;
    /**
     * Null means unknown: either no update has run yet or the last one failed.
     */
    public static ConsentStatus consentStatus;
    public static String defaultRating = "T";
    /**
     * Sent as max_ad_content_rating on every request; it starts equal to defaultRating.
     */
    public static String contentRating = defaultRating;


    /**
     * With a known status, the answer comes from the SDK's EEA-or-unknown location check. With
     * none, it starts an asynchronous refresh and returns true, so the current request goes out as
     * non-personalized and only later requests see the result.
     */
    private static boolean isConsentRequired(Context context) {
        if (consentStatus != null) {
            ConsentInformation consentInformation = ConsentInformation.getInstance(context);
            return consentInformation.isRequestLocationInEeaOrUnknown();
        } else {
            requestConsentUpdate(context);
        }
        return true;
    }

    /**
     * Expects the activity layout to hold a FrameLayout under containerId, and adId to name a
     * string resource holding the ad unit id; the caller keeps the returned view and should
     * destroy it.
     */
    public static AdView createBannerAd(Activity parent, int containerId, int adId, AdRequest adRequest) {
        FrameLayout adContainerView = parent.findViewById(containerId);
        AdView adView = new AdView(parent);
        adView.setAdUnitId(parent.getString(adId));
        adContainerView.addView(adView);
        loadBanner(parent, adView, adRequest);
        return adView;
    }

    public static AdRequest buildAdRequest(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("max_ad_content_rating", contentRating);
        if (isConsentRequired(context)) {
            // The npa extra asks AdMob for non-personalized ads.
            bundle.putString("npa", "1");
        }
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();
    }


    private static AdSize getAdSize(Activity parent) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = parent.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent pixels: 1080 px at density 3.0 gives a 360 dp
        // wide banner.
        int adWidth = (int) (widthPixels / density);

        // Anchored adaptive banner size for the current orientation
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(parent, adWidth);
    }

    public static void initializeAds(Context context) {
        // The completion callback is empty, so callers are not told when initialization finishes.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }


    private static void loadBanner(Activity parent, AdView adView, AdRequest adRequest) {
        // The size must be set before loadAd is called.
        adView.setAdSize(getAdSize(parent));
        adView.loadAd(adRequest);
    }


    public static void requestConsentUpdate(Context context) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus cStatus) {
                // This callback arrives later, so a buildAdRequest made in the meantime still sees
                // the old value.
                consentStatus = cStatus;
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // Consent status is unknown
                consentStatus = null;
            }
        });
    }
}
