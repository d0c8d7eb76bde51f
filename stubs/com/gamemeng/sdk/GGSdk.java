// Plain stand-in for the maker's ad-control server, which can't be had: it never turns ads on, the
// declared default of AdIDs.isShowAd.
package com.gamemeng.sdk;

public class GGSdk {
    public static boolean adShow(AppInfo appInfo) {
        return false;
    }
}
