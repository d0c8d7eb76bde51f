// Plain stand-in for the vivo ad SDK, an ad service that can't be had. A blank position fails;
// any other makes a placeholder banner: an orange strip with a word, which reports clicks, and a
// close mark while setShowClose(true) holds.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gamesdk.common.utils.StringUtils;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private LinearLayout adView;
    private TextView closeView;

    public VivoBannerAd(Activity activity, BannerAdParams params, final IAdListener listener) {
        if (!StringUtils.isNotBlank(params.posId)) {
            listener.onAdFailed(new VivoAdError(40218, "no ad for position " + params.posId));
            return;
        }
        adView = new LinearLayout(activity);
        adView.setBackgroundColor(Color.rgb(0xEF, 0x6C, 0x00));
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setTextColor(Color.WHITE);
        ad.setPadding(48, 16, 48, 16);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        closeView = new TextView(activity);
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        closeView.setPadding(16, 16, 16, 16);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                listener.onAdClosed();
            }
        });
        adView.addView(ad);
        adView.addView(closeView);
        listener.onAdReady();
    }

    public void setShowClose(boolean showClose) {
        if (closeView != null) {
            closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ignores the interval, so this placeholder never reloads, unlike the vivo SDK banner, which
     * refreshes on that period.
     */
    public void setRefresh(int seconds) {
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        adView = null;
    }
}
