// Stand-in for a loaded banner of Xiaomi's ad SDK, which these machines lack. Its creative is a
// plain orange block of the configured view size.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final String adId;
    private final MMAdConfig config;
    private View placeholder;

    MMBannerAd(String adId, MMAdConfig config) {
        this.adId = adId;
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        ViewGroup container = config.getBannerContainer();
        placeholder = new View(container.getContext());
        placeholder.setBackgroundColor(Color.rgb(255, 140, 0));
        container.addView(placeholder, new ViewGroup.LayoutParams(config.viewWidth, config.viewHeight));
        Log.i("MMAd", "banner " + adId + " shown");
        listener.onAdShow();
    }

    public void destroy() {
        if (placeholder != null) {
            config.getBannerContainer().removeView(placeholder);
        }
    }

    public interface AdBannerActionListener {
        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();

        void onAdClicked();
    }
}
