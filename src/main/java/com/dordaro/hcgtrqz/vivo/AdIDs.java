/*
 * Holds the vivo ad settings as static constants, plus global ad switches and a map of
 * interstitial placement IDs keyed by number. The map stays null until initAdPosId runs, which the
 * application class does at startup.
 */
package com.dordaro.hcgtrqz.vivo;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告id相关配置
 */

public final class AdIDs {

    //APK渠道
    public static final String APK_CHANNEL = "cq";

    //vivo开发者后台申请的应用id
    public static final String APP_ID    = "YOUR_VIVO_AD_APP_ID";

    //开屏广告posID
    public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";

    //banner广告posID
    public static final String BANNER_POS_ID = "YOUR_BANNER_POS_ID";

    //插页广告位置posID
    public static Map<Integer, String> mInterstitialAdPosMaps;

    /**
     * Stays false unless assigned; the server check in the application class writes the result
     * here.
     */
    public static boolean isShowAd = false;         //全局广告开关-默认不开
    public static boolean isShowBannerAd = false;   //banner广告开关

    //单例
    private static AdIDs adInstance = new AdIDs();

    private AdIDs(){}

    public static AdIDs getInstance() {
        return adInstance;
    }

    @SuppressLint("UseSparseArrays")
    public void initAdPosId(){
        // Each call replaces the static map with a new one in which keys 1 to 5 map to the five
        // interstitial IDs below.
        mInterstitialAdPosMaps = new HashMap();
        mInterstitialAdPosMaps.put(1, "YOUR_INTERSTITIAL_POS_ID_1");
        mInterstitialAdPosMaps.put(2, "YOUR_INTERSTITIAL_POS_ID_2");
        mInterstitialAdPosMaps.put(3, "YOUR_INTERSTITIAL_POS_ID_3");
        mInterstitialAdPosMaps.put(4, "YOUR_INTERSTITIAL_POS_ID_4");
        mInterstitialAdPosMaps.put(5, "YOUR_INTERSTITIAL_POS_ID_5");
    }
}
