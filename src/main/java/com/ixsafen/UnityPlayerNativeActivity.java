/*
 * Hosts the Unity player view and bridges the game's AdInterface calls to a banner ad,
 * per-position interstitial ads, a signed order-and-pay flow, an exit dialog and analytics
 * lifecycle hooks. onCreate installs CUnityPlayer, overlays a top and a bottom FrameLayout for the
 * banner, initialises UMGameAgent, creates the ad maps, preloads the banner and one interstitial
 * per key of AdIDs.mInterstitialAdPosMaps, and only then creates _proxyHelper, which most later
 * lifecycle callbacks forward to. Ad objects, containers, counters and mActivity are static and
 * shared by the anonymous listeners, and view work is routed through mActivity.runOnUiThread.
 * Outcomes go back to Unity through UnitySendMessage on the object "AndroidCallUnity", mostly as a
 * JSON string built by androidCallUnity. A purchase runs doBuy, then pay posts a signed order,
 * then the union SDK shows its pay screen, then mVivoPayCallback reports BuySuccess.
 */
package com.ixsafen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gamesdk.common.constant.AdInterface;
import com.gamesdk.common.utils.DebugUtil;
import com.gamesdk.common.utils.JsonParser;
import com.gamesdk.common.utils.VivoSignUtils;
import com.dordaro.hcgtrqz.vivo.AdIDs;
import com.dordaro.hcgtrqz.vivo.CUnityPlayer;
import com.dordaro.hcgtrqz.vivo.PayConfig;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the AdInterface entry points the game calls. Most state is static so that the
 * listeners and the static banner-container helper can reach it through mActivity rather than
 * through an instance.
 */
public class UnityPlayerNativeActivity extends com.unity3d.player.UnityPlayerActivity implements AdInterface {
    private static final String LOG_TAG = UnityPlayerNativeActivity.class.getSimpleName();

    /**
     * Order details built from the most recent successful order response; each successful response
     * replaces it.
     */
    private static VivoPayInfo mVivoPayInfo;

    /**
     * One interstitial per ad position key. Each preload replaces the entry, so the map holds the
     * latest instance for a key. It is null until onCreate creates it.
     */
    private static Map<Integer, VivoInterstitialAd> mVivoInterstialAdMaps;
    /**
     * Single banner shared by both containers. It is null after closeBannerAD until
     * preloadedBannerAD builds a new one.
     */
    private static VivoBannerAd mVivoBanner;

    /**
     * Set first in onCreate. Every runOnUiThread call and every dialog or toast here goes through
     * it.
     */
    public static Activity mActivity;

    /**
     * A 1-based product index into the PayConfig arrays. The pay callback reads it again to report
     * the purchase, so a doBuy that lands before an earlier payment finishes changes the id that
     * is reported.
     */
    private static int mPayId = 1;

    /**
     * Created by addBannerViewToContentView. The shared banner view is moved between these two
     * containers.
     */
    private static FrameLayout mBannerTopContainer;
    private static FrameLayout mBannerBottomContainer;

    /**
     * Position key of the latest showInteractionAD call. The interstitial listeners report show,
     * click and close with this value rather than with their own key, and onAdClosed reloads this
     * position.
     */
    private static int interstitialAdShowIndex = 1;
    /**
     * Loads are retried while the failure count stays below this value. With 3, counts of 1 and 2
     * trigger a retry and 3 stops, so there are at most three attempts in a row.
     */
    private static int retryCount = 3;
    /**
     * Consecutive banner load failures. onAdReady resets it to 0, and nothing else does.
     */
    private static int preloadedBannerErrorCount = 0;

    /**
     * Consecutive interstitial failures per position. A key has no entry until that position first
     * fails.
     */
    private static Map<Integer, Integer> preloadedInteractionErrorCountMaps;
    /**
     * Target of lifecycle forwarding. It stays null until ShowAPn runs at the end of onCreate.
     */
    public ActivityProxyObjectHelper _proxyHelper;

    /**
     * Builds the forwarding helper and passes it the creation bundle. Calling it again replaces
     * the helper.
     */
    public void ShowAPn(@Nullable Bundle savedInstanceState) {
        _proxyHelper = new ActivityProxyObjectHelper(this);
        _proxyHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        _proxyHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The super call is made only on API 23 and above, but the helper receives the result at
        // every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        _proxyHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);    //must store the new intent unless getIntent() will return the old one
        _proxyHelper.onNewIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The helper is told about the lifecycle step by name. It must already exist, which holds
        // because onCreate creates it before onStart runs.
        _proxyHelper.invokeZeroParameterMethod("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        _proxyHelper.invokeZeroParameterMethod("onStop");
    }

    @SuppressLint("UseSparseArrays")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        // mUnityPlayer is an inherited field. Replacing it with CUnityPlayer before setContentView
        // makes that subclass the on-screen player.
        mUnityPlayer = new CUnityPlayer(this);
        this.setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // mActivity must already be set, because the helper posts through mActivity.runOnUiThread.
        // On the UI thread that post runs at once, so both containers are added after the content
        // view and draw above the game.
        addBannerViewToContentView(mActivity, Gravity.TOP);
        addBannerViewToContentView(mActivity, Gravity.BOTTOM);

        /**
         * 设置组件化的Log开关
         * 参数: boolean 默认为false，如需查看LOG设置为true
         */
        UMConfigure.setLogEnabled(false);

        /**
         * 友盟初始化
         * 参数1:上下文，必须的参数，不能为空
         */
        UMGameAgent.init(this);

        // Both maps must exist before the preloads below, because preloadedInteractionAD and the
        // listeners write into them.
        mVivoInterstialAdMaps = new HashMap<>();
        preloadedInteractionErrorCountMaps = new HashMap<>();
        //预加载广告位
        preloadedBannerAD();

        // Banner first, then every interstitial position.
        preloadedAd();

        // Created last. onStart, onResume and the other forwarding callbacks run after onCreate
        // and dereference it.
        ShowAPn(savedInstanceState);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        _proxyHelper.invokeZeroParameterMethod("onRestart");
    }

    private void preloadedAd() {
        // Issues one load per configured position with an empty message. An empty map loads
        // nothing.
        for (int key : AdIDs.mInterstitialAdPosMaps.keySet()) {
            preloadedInteractionAD(key, "");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        _proxyHelper.invokeZeroParameterMethod("onBackPressed");
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 友盟 SDK
         * 页面时长统计
         * 统计SDK是以Activity的生命周期管理界面的，因此对于使用的每一个Activity的都需要添加这一行代码。
         * @param  context  当前宿主Activity的上下文，必须
         */
        UMGameAgent.onResume(this);
        _proxyHelper.invokeZeroParameterMethod("onResume");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The helper writes to the bundle before the superclass saves its own state.
        _proxyHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 友盟 SDK
         * 页面时长统计
         * (与UMGameAgent.onResume(Context context)对应，二者必须成对调用，否则导致该页面访问时间等统计错误)
         * @param  context   当前myContext的上下文，必须
         */
        UMGameAgent.onPause(this);
        _proxyHelper.invokeZeroParameterMethod("onPause");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The containers are emptied and the banner destroyed. The mVivoBanner reference and the
        // interstitial map are left as they are.
        _proxyHelper.invokeZeroParameterMethod("onDestroy");
        //关闭广告
        if (mBannerTopContainer != null) {
            mBannerTopContainer.removeAllViews();
        }
        if (mBannerBottomContainer != null) {
            mBannerBottomContainer.removeAllViews();
        }

        if (mVivoBanner != null) {
            mVivoBanner.destroy();
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        _proxyHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        _proxyHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void doBuy(int id, String passThroughInfo) {
        // Ids of 0 or below are ignored. For example, id 3 makes pay read index 2 of
        // PayConfig.GOODS_PRICE and GOODS_INFO. passThroughInfo is not used, and pay gets an empty
        // openId.
        if (id > 0) {
            mPayId = id;

            pay("");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        _proxyHelper.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void preloadedBannerAD() {
        // Destroys any existing banner and builds a new one with a listener that retries failed
        // loads and rebuilds the banner after it is closed.
        DebugUtil.e(LOG_TAG, "预加载Banner广告");
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The same 15-second rotation is set on the params builder and again on the
                    // built banner.
                    final int refreshInterval = 15;
                    BannerAdParams.Builder builder = new BannerAdParams.Builder("YOUR_BANNER_AD_ID");
                    // 设置广告轮播时间，单位为s
                    builder.setRefreshIntervalSeconds(refreshInterval);
                    // Destroying before reassigning means only one banner instance is alive at a
                    // time.
                    if (mVivoBanner != null) {
                        mVivoBanner.destroy();
                    }
                    mVivoBanner = new VivoBannerAd(mActivity, builder.build(), new IAdListener() {
                        @Override
                        public void onAdShow() {
                            DebugUtil.e(LOG_TAG, "Banner广告展示成功");
                        }

                        @Override
                        public void onAdFailed(VivoAdError vivoAdError) {
                            DebugUtil.e(LOG_TAG, "Banner广告加载失败：" + vivoAdError);
                            // Example: failures take the count to 1 and then 2, and each failure
                            // calls this method again. The third failure makes it 3, and 3 < 3 is
                            // false, so loading stops. Until onAdReady resets the count, any later
                            // explicit call gets exactly one attempt, because the next failure
                            // makes the count 4.
                            preloadedBannerErrorCount += 1;
                            if (preloadedBannerErrorCount < retryCount) {
                                preloadedBannerAD();
                            }
                        }

                        @Override
                        public void onAdReady() {

                            DebugUtil.e(LOG_TAG, "Banner广告已准备ok");
                            preloadedBannerErrorCount = 0;
                        }

                        @Override
                        public void onAdClick() {
                            DebugUtil.e(LOG_TAG, "Banner广告被点击");

                            // Unity receives {type BANNER, return_str click, event click, code
                            // 200}.
                            androidCallUnity(200, "BANNER", "click", "click", "广告被点击");
                        }

                        @Override
                        public void onAdClosed() {
                            //关闭广告时继续预加载
                            DebugUtil.e(LOG_TAG, "Banner广告关闭");
                            // A fresh banner replaces the closed one before Unity is told, so a
                            // later show call has a banner object to display.
                            preloadedBannerAD();
                            androidCallUnity(200, "BANNER", "closed", "closed", "广告被关闭");
                        }
                    });
                    // 自定义设置是否允许显示“关闭”按钮
                    mVivoBanner.setShowClose(true);
                    // 设置广告轮播时间，单位为s
                    mVivoBanner.setRefresh(refreshInterval);

                }
            });
        } catch (Exception e) {
            // This catch only sees exceptions thrown while posting, or thrown by run itself when
            // the caller is already on the UI thread, where runOnUiThread runs the Runnable
            // immediately.
            DebugUtil.e(LOG_TAG, e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The helper sees the key first. Only the superclass result decides whether the event
        // counts as handled.
        _proxyHelper.onKeyDown(keyCode, event);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        _proxyHelper.onKeyUp(keyCode, event);

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        _proxyHelper.onTrimMemory(level);
    }

    @Override
    public void showBannerAD() {
        // With no position given, the banner goes to the top.
        showBannerAD("TOP");
    }

    @Override
    public void showBannerAD(String position) {
        DebugUtil.e(LOG_TAG, "展示Banner广告：" + position);
        // The match is exact and case-sensitive. Any other string does nothing, and a null
        // position throws here.
        if (position.equals("BOTTOM")) {
            showBannerAd2Bottom();
        } else if (position.equals("TOP")) {
            showBannerAd2Top();
        }
    }

    @Override
    public void closeBannerAD() {
        DebugUtil.e(LOG_TAG, "关闭Banner广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nulling the banner makes the next show call rebuild it instead of displaying it,
                // so a second show call is needed once the new banner has loaded.
                if (mVivoBanner != null) {
                    mVivoBanner.destroy();
                    mVivoBanner = null;
                }

                if (mBannerTopContainer != null) {
                    mBannerTopContainer.removeAllViews();
                }

                if (mBannerBottomContainer != null) {
                    mBannerBottomContainer.removeAllViews();
                }
            }
        });
    }

    @Override
    public void preloadedInteractionAD(final int adPosId, String message) {
        DebugUtil.e(LOG_TAG, "预加载插屏广告位：" + adPosId);
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The position key must be a key of AdIDs.mInterstitialAdPosMaps; its value is
                    // the ad id passed to the builder. Each call replaces the map entry with a new
                    // ad and a new listener bound to this key, then starts loading it.
                    InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(AdIDs.mInterstitialAdPosMaps.get(adPosId));
                    mVivoInterstialAdMaps.put(adPosId, new VivoInterstitialAd(mActivity, builder.build(), interstialAdListener(adPosId)));
                    mVivoInterstialAdMaps.get(adPosId).load();

                }
            });
        } catch (Exception e) {
            DebugUtil.e(LOG_TAG, e.getMessage());
        }
    }

    @Override
    public void showInteractionAD(int adPosId, String message) {
        // Defaults the show delay to 300 milliseconds.
        showInteractionAD(adPosId, 300, message);
    }

    @Override
    public void showInteractionAD(final int adPosId, int delay, String message) {
        DebugUtil.e(LOG_TAG, "展示插屏广告位：" + adPosId);
        // Recorded before the delay, so the listener events of whichever ad is shown are reported
        // under this key.
        interstitialAdShowIndex = adPosId;

        // Each call makes its own Timer, whose task runs on a background thread. That is why
        // showAd is posted to the UI thread, and cancel ends the timer thread after its single
        // run. The delay is in milliseconds.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // If the map, the key or the entry is missing, nothing is shown and Unity gets no
                // callback.
                if (mVivoInterstialAdMaps != null && mVivoInterstialAdMaps.size() > 0 && mVivoInterstialAdMaps.containsKey(adPosId) && mVivoInterstialAdMaps.get(adPosId) != null) {
                    try {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The instance is looked up when the UI thread runs. If the
                                // position was reloaded in the meantime, the new instance is the
                                // one shown.
                                mVivoInterstialAdMaps.get(adPosId).showAd();
                            }
                        });
                    } catch (Exception e) {
                        DebugUtil.e(LOG_TAG, e.getMessage());
                    }
                }

                timer.cancel();
            }
        }, delay);
    }

    /**
     * Reward video and logout ads do nothing here, and the game receives no callback for them.
     */
    @Override
    public void preloadedRewardVideo(int adPosId, String message) {
    }

    @Override
    public void showRewardVideo(int adPosId, String message) {
    }

    @Override
    public void preloadedLogoutAD() {

    }

    @Override
    public void logout() {
        // Shows the SDK exit prompt. Confirming finishes the activity, and cancelling leaves
        // everything as it is.
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                mActivity.finish();
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

    @Override
    public boolean isShowAdButton() {
        // Both answers are fixed, so the game hides its ad and shop buttons.
        return false;
    }

    @Override
    public boolean isShowShopButton() {
        return false;
    }

    /***************************************************************** 以下是支付部分的功能 ***********************************************************************/

    /**
     * 下单买基本技能
     *
     * @param openId 来自登录返回的openId，透传字段
     */
    @SuppressLint("SimpleDateFormat")
    private void pay(String openId) {
        final Map<String, String> params = new HashMap<String, String>();
        // mPayId picks the product. For example, mPayId 2 reads element 1 of both PayConfig
        // arrays, and mPayId 0 is never used because doBuy drops ids of 0 or below.
        params.put("orderAmount", String.valueOf(PayConfig.GOODS_PRICE[mPayId - 1] * 100));        //金额单位：分 = 数值 * 100
        params.put("orderDesc", PayConfig.GOODS_INFO[mPayId - 1]);                                //商品描述
        params.put("orderTitle", "道具购买");                                                    //订单标题
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");                    //注意月份是MM
        // Gives a 14-digit timestamp from year to second in the device's default time zone.
        params.put("orderTime", dateFormat.format(new Date()));                                    //系统时间
        params.put("cpId", "YOUR_CP_ID");
        params.put("appId", "YOUR_APP_ID");
        // A random UUID without hyphens gives a new 32-character order number on every call.
        params.put("cpOrderNumber", UUID.randomUUID().toString().replaceAll("-", ""));
        params.put("version", "1.0");
        // The signer receives the map before signature and signMethod are added, so those two
        // fields are not part of what is signed here.
        String signature = VivoSignUtils.getVivoSign(params, "YOUR_APP_KEY");
        params.put("signature", signature);
        params.put("signMethod", "MD5");

        // A new queue is created for each purchase. The request is added and then the queue is
        // started.
        RequestQueue mQueue = Volley.newRequestQueue(mActivity);

        // A POST request. Its form body is the params map, returned by the getParams override
        // below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://pay.vivo.com.cn/vcoin/trade",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jSon = null;

                        try {
                            // If parsing fails, jSon stays null and is still passed to JsonParser.
                            jSon = new JSONObject(response);
                        } catch (JSONException e) {
                        }

                        String respCode = JsonParser.getString(jSon, "respCode");

                        // Only the string "200" moves on to payment. The pay info takes its
                        // amount, accessKey and order number from the response, not from the
                        // values built locally.
                        if (respCode.equals("200")) {
                            mVivoPayInfo = new VivoPayInfo(
                                    "道具购买",
                                    PayConfig.GOODS_INFO[mPayId - 1],
                                    JsonParser.getString(jSon, "orderAmount"),
                                    JsonParser.getString(jSon, "accessKey"),
                                    "YOUR_APP_ID",
                                    JsonParser.getString(jSon, "orderNumber"),
                                    ""//透传参数
                            );

                            // The outcome arrives in mVivoPayCallback.
                            VivoUnionSDK.pay(mActivity, mVivoPayInfo, mVivoPayCallback);
                        } else {
                            // A refusal from the server shows this toast, while a transport or
                            // HTTP failure reaches the error listener below instead.
                            Toast.makeText(mActivity, "获取订单错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(mActivity, "获取参数错误", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        mQueue.add(stringRequest);
        mQueue.start();
    }

    /**
     * 支付回调
     */
    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(String result, boolean success, String info) {
            // On success Unity receives BuySuccess with mPayId as text, for example "3". On
            // failure only a toast appears and Unity is not told.
            if (success) {
                //支付成功
                Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                String SdkObject = "AndroidCallUnity";
                String SdkMethod = "BuySuccess";
                UnityPlayer.UnitySendMessage(SdkObject,SdkMethod,""+mPayId);
            } else {
                //支付失败
                Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 动态的将Banner放到上下的位置
     * 底部 Gravity.BOTTOM
     * 顶部 Gravity.TOP
     */
    private static void addBannerViewToContentView(Context context, int gravity) {
        // Any gravity other than TOP, including unexpected values, uses the bottom container.
        // Calling it twice with the same gravity replaces the field, but the earlier container
        // stays attached to the root.
        if (Gravity.TOP == gravity) {
            mBannerTopContainer = new FrameLayout(context);
        } else if (Gravity.BOTTOM == gravity) {
            mBannerBottomContainer = new FrameLayout(context);
        } else {
            mBannerBottomContainer = new FrameLayout(context);
        }
        // The decor view's root hosts both containers, so they overlay the Unity view instead of
        // resizing it.
        final ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        final FrameLayout.LayoutParams framLayoutParamTmp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Combines the edge with horizontal centring. For example, TOP gives
        // TOP|CENTER_HORIZONTAL, a top-centre strip sized to its content.
        framLayoutParamTmp.gravity = gravity | Gravity.CENTER_HORIZONTAL;
        // The views are attached on the UI thread. When called from onCreate this runs
        // immediately.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Gravity.TOP == gravity) {
                    rootView.addView(mBannerTopContainer, framLayoutParamTmp);
                } else if (Gravity.BOTTOM == gravity) {
                    rootView.addView(mBannerBottomContainer, framLayoutParamTmp);
                } else {
                    rootView.addView(mBannerBottomContainer, framLayoutParamTmp);
                }
            }
        });
    }


    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. Confirming sends VideoAward_1
     * with "yes" to Unity straight away, without showing any ad, and cancelling does nothing.
     */
    public void ShowSureAddGold() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("金币不足，是否领取免费的金币")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button
                                System.out.println("点击广告的方法，一般在这里点击广告的时候发放道具");
                                String SdkObject = "AndroidCallUnity";
                                String SdkMethod = "VideoAward_1";
                                UnityPlayer.UnitySendMessage(SdkObject, SdkMethod, "yes");
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog

                            }
                        }).setCancelable(false);
                builder.show();
            }
        });

    }


    /**
     * The one banner view is taken out of the bottom container first, because a view can have only
     * one parent. If there is no banner yet, this call only starts a preload and displays nothing,
     * and a null ad view also displays nothing.
     */
    private void showBannerAd2Top() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mVivoBanner != null) {
                        View view = mVivoBanner.getAdView();
                        if (view != null) {

                            if (mBannerBottomContainer != null) {
                                mBannerBottomContainer.removeAllViews();
                            }

                            if (mBannerTopContainer != null) {
                                mBannerTopContainer.removeAllViews();
                                mBannerTopContainer.addView(view);
                            }
                        }

                    } else {
                        preloadedBannerAD();
                    }
                }
            });
        } catch (Exception e) {
            DebugUtil.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Mirror of showBannerAd2Top. It clears the top container and places the banner view at the
     * bottom.
     */
    private void showBannerAd2Bottom() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mVivoBanner != null) {
                        View view = mVivoBanner.getAdView();
                        if (view != null) {
                            if (mBannerTopContainer != null) {
                                mBannerTopContainer.removeAllViews();
                            }

                            if (mBannerBottomContainer != null) {
                                mBannerBottomContainer.removeAllViews();
                                mBannerBottomContainer.addView(view);
                            }
                        }
                    } else {
                        preloadedBannerAD();
                    }
                }
            });
        } catch (Exception e) {
            DebugUtil.e(LOG_TAG, e.getMessage());
        }
    }

    // 每个广告位一个回调，加载结果记在该广告位上
    private IAdListener interstialAdListener(final int adPosId) {
        return new IAdListener() {
            @Override
            public void onAdShow() {
                DebugUtil.e(LOG_TAG, "插屏广告被曝光");
                // Reports the last requested position rather than adPosId, which differs if
                // another position was shown in between.
                androidCallUnity(200, "INTERSTITIAL", String.valueOf(interstitialAdShowIndex), "show", "广告被曝光");
            }

            @Override
            public void onAdReady() {
                DebugUtil.e(LOG_TAG, "插屏广告加载成功回调，表示广告相关的资源已 经加载完毕");
                // Resets the count only when the position has an entry, meaning it failed before.
                if (preloadedInteractionErrorCountMaps.containsKey(adPosId)) {
                    preloadedInteractionErrorCountMaps.put(adPosId, 0);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                DebugUtil.e(LOG_TAG, "插屏广告加载失败：" + vivoAdError.getErrorCode() + ":" + vivoAdError.getErrorMsg());
                if (preloadedInteractionErrorCountMaps.containsKey(adPosId)) {
                    // Example: failures take the count to 1 and then 2, and each one reloads the
                    // position. The third makes it 3 and stops the reloads. Unity receives a
                    // code-500 failed event on every failure, including those that are retried.
                    preloadedInteractionErrorCountMaps.put(adPosId, preloadedInteractionErrorCountMaps.get(adPosId) + 1);
                } else {
                    preloadedInteractionErrorCountMaps.put(adPosId, 1);
                }

                if (preloadedInteractionErrorCountMaps.get(adPosId) < retryCount) {
                    ((UnityPlayerNativeActivity) mActivity).preloadedInteractionAD(adPosId, "监听中预加载插屏广告位：" + adPosId);
                }
                androidCallUnity(500, "INTERSTITIAL", String.valueOf(adPosId), "failed", "广告加载失败：" + vivoAdError.getErrorCode() + ":" + vivoAdError.getErrorMsg());
            }

            @Override
            public void onAdClosed() {
                DebugUtil.e(LOG_TAG, "插屏关闭广告");
                ((UnityPlayerNativeActivity) mActivity).preloadedInteractionAD(interstitialAdShowIndex, "监听中预加载插屏广告位：" + interstitialAdShowIndex);
                androidCallUnity(200, "INTERSTITIAL", String.valueOf(interstitialAdShowIndex), "closed", "关闭广告");
            }

            @Override
            public void onAdClick() {
                DebugUtil.e(LOG_TAG, "插屏广告被点击");
                androidCallUnity(200, "INTERSTITIAL", String.valueOf(interstitialAdShowIndex), "click", "广告被点击");
            }
        };
    }

    /**
     * Builds a JSON object with the keys type, return_str, event, code and msg and sends it to
     * AndroidSdkResult on the object "AndroidCallUnity". If a put fails, whatever was added before
     * it is still sent.
     */
    private void androidCallUnity(int code, String type, String returnStr, String event, String message) {

        String SdkObject = "AndroidCallUnity";
        String SdkMethod = "AndroidSdkResult";

        JSONObject json = new JSONObject();

        try {
            json.put("type", type);
            json.put("return_str", returnStr);
            json.put("event", event);
            json.put("code", code);
            json.put("msg", message);

        } catch (JSONException e) {
            DebugUtil.e(LOG_TAG, e.getMessage());
        }

        UnityPlayer.UnitySendMessage(SdkObject, SdkMethod, json.toString());
    }


    /**
     * Shows a dialog with the given message that can be dismissed. Its neutral button calls
     * showInteractionAD with the default 300-millisecond delay and the same message, while the
     * negative button only dismisses.
     */
    public void showRewardInteractionAdDialog(final int adPosId, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(message)
                        .setCancelable(true)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showInteractionAD(adPosId, message);
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });

    }


    /**
     * Can be called from any thread, because the toast is posted to the UI thread.
     */
    public void showToast(final String message) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });


    }

}
