// Plain stand-in for the vivo payment SDK, a billing service that can't be had. Every payment
// answers unpaid; only a test's own code sets the paid answer.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static String appId;
    private static boolean paid = false;

    public static void initSdk(Context context, String id, boolean debug) {
        appId = id;
    }

    public static void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        Log.i(TAG, "pay " + info.orderNumber + " " + info.price + " (" + info.productDesc + ") for " + appId);
        // Answers at once with no payment screen, unlike the vivo SDK, which answers after its
        // payment page closes.
        callback.onVivoPayResult(info.orderNumber, paid, paid ? "paid" : "not paid");
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }
}
