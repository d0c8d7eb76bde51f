// Plain stand-in for the vivo ad SDK, an ad service that can't be had. A splash ad is fetched when
// it is made: a blank position has no ad, any other presents a placeholder that is then dismissed.
package com.vivo.mobilead.splash;

import android.app.Activity;

import com.gamesdk.common.utils.StringUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

public class VivoSplashAd {
    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        if (!StringUtils.isNotBlank(params.posId)) {
            listener.onNoAD(new AdError(40218, "no ad for position " + params.posId));
            return;
        }
        listener.onADPresent();
        listener.onADDismissed();
    }
}
