// Stand-in for a loaded half-screen interstitial of Xiaomi's ad SDK, which these machines lack.
// show() plays it through at once: shown, then dismissed.
package com.xiaomi.ad.mediation.interstitialad;

import android.util.Log;

public class MMInterstitialAd {
    private final String adId;

    MMInterstitialAd(String adId) {
        this.adId = adId;
    }

    public void show(AdInsertActionListener listener) {
        Log.i("MMAd", "half-screen interstitial " + adId + " shown");
        listener.onAdShow();
        listener.onAdDismissed();
    }

    public interface AdInsertActionListener {
        void onAdRenderFail(int code, String message);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
