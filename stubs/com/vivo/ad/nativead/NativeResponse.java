// Plain stand-in for the vivo ad SDK: one native ad, with no images of its own.
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

public class NativeResponse {
    private final int adType;
    private final String title;
    private final String desc;
    private final int appStatus;

    /** adType 1 is a website ad, 2 an app ad; appStatus 0 is an app not installed yet. */
    public NativeResponse(int adType, String title, String desc, int appStatus) {
        this.adType = adType;
        this.title = title;
        this.desc = desc;
        this.appStatus = appStatus;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public void onExposured(View view) {
        Log.i("NativeResponse", "exposed: " + title);
    }

    public void onClicked(View view) {
        Log.i("NativeResponse", "clicked: " + title);
    }
}
