// Plain stand-in for the vivo ad SDK, an ad service that can't be had. load() fails for a blank
// position and readies a placeholder for any other; showAd() shows a ready one as a dialog, whose
// 查看 button is the ad's click and whose closing is the ad's close.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.gamesdk.common.utils.StringUtils;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstitialAd {
    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;
    private boolean ready;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        ready = StringUtils.isNotBlank(params.posId);
        if (ready) {
            listener.onAdReady();
        } else {
            listener.onAdFailed(new VivoAdError(40218, "no ad for position " + params.posId));
        }
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        new AlertDialog.Builder(activity)
                .setMessage("插屏广告 " + params.posId)
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAdClick();
                    }
                })
                .setNegativeButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onAdClosed();
                    }
                })
                .show();
        listener.onAdShow();
    }
}
