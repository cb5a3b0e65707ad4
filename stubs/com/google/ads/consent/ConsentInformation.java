// Stand-in for the consent SDK, which is not served here: there is no consent server, so every
// update fails and the user's location stays unknown.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Fails synchronously inside this call; the library answers only after a network request.
        listener.onFailedToUpdateConsentInfo("No consent server is reachable.");
    }
}
