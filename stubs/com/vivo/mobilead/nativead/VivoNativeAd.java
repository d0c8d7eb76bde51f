// Plain stand-in for the vivo ad SDK, an ad service that can't be had: a blank position has no
// ad, any other loads one placeholder app ad.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.gamesdk.common.utils.StringUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.Collections;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        if (!StringUtils.isNotBlank(params.posId)) {
            listener.onNoAD(new AdError(40218, "no ad for position " + params.posId));
            return;
        }
        listener.onADLoaded(Collections.singletonList(
                new NativeResponse(2, "示例应用", "广告位 " + params.posId + " 的示例广告", 0)));
    }
}
