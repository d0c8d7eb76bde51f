/*
 * Hosts a Unity game and connects it to the vivo union SDK for payment and exit, to the vivo ad
 * SDK for banner and interstitial ads, and to Umeng game analytics. onCreate builds the player
 * view, attaches two empty banner containers to the window, preloads the banner and every
 * interstitial position listed in AdIDs, and only then creates _proxyHelper, to which most later
 * lifecycle callbacks forward. Ad state lives in static fields shared by SDK listeners, UI-thread
 * tasks and a Timer thread. Results reach Unity through UnitySendMessage on the "AndroidCallUnity"
 * object: a purchase as "BuySuccess" with the pay id, ad events as a JSON string to
 * "AndroidSdkResult". A purchase first posts a signed order to vivo's trade endpoint with Volley,
 * then hands the returned order to VivoUnionSDK.pay.
 */
package com.dordaro.hcgtrqz.vivo;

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
import com.ixsafen.ActivityProxyObjectHelper;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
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

public class MainActivity extends UnityPlayerActivity implements AdInterface {
  private static final String LOG_TAG = MainActivity.class.getSimpleName();
  /**
   * 1-based purchase index set by doBuy; pay reads PayConfig arrays at mPayId - 1 and the pay
   * callback reports it back to Unity, so it holds whichever id doBuy stored last.
   */
  private static int mPayId = 1;
  /**
   * Static handle to the running activity, set first in onCreate; every runOnUiThread call, toast
   * and SDK call in this class goes through it.
   */
  public static Activity mActivity = null;
  /**
   * One interstitial per position key from AdIDs.mInterstitialAdPosMaps; preloadedInteractionAD
   * replaces the entry with a fresh ad on each load, and showInteractionAD looks it up by the same
   * key.
   */
  private static Map<Integer, VivoInterstitialAd> mVivoInterstialAdMaps;
  private static VivoBannerAd mVivoBanner; // 横幅广告
  /**
   * Created by addBannerViewToContentView; the show methods empty both before filling one, so the
   * banner view sits in at most one of them.
   */
  private static FrameLayout mBannerTopContainer;
  private static FrameLayout mBannerBottomContainer;
  /**
   * Position last passed to showInteractionAD; the show, click and close callbacks of every
   * interstitial report this value, and onAdClosed reloads this position.
   */
  private static int interstitialAdShowIndex = 1;
  /**
   * With 3, a failing ad is reloaded after its first and second consecutive failures and left
   * alone after the third, until a successful load resets its count.
   */
  private static int retryCount = 3; // 广告预加载默认失败重试3次

  /**
   * Consecutive load failures per interstitial position, created lazily by onAdFailed.
   */
  private static Map<Integer, Integer> preloadedInteractionErrorCountMaps;
  private static int preloadedBannerErrorCount = 0;
  private static VivoPayInfo mVivoPayInfo;
  /**
   * On success shows a toast and tells Unity which pay id was bought; a failed payment only shows
   * a toast and sends nothing to Unity.
   */
  private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {

    @Override
    public void onVivoPayResult(String orderNumber, boolean result, String msg) {
      if (result) {
        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
        String SdkObject = "AndroidCallUnity";
        String SdkMethod = "BuySuccess";
        // The id is sent as a decimal string, so pay id 3 arrives in Unity as "3".
        UnityPlayer.UnitySendMessage(SdkObject, SdkMethod, "" + mPayId);
      } else {
        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
      }
    }
  };

  /**
   * Created in ShowAPn at the end of onCreate; the forwarding overrides below call it without a
   * null check, so they rely on onCreate having run first.
   */
  public ActivityProxyObjectHelper _proxyHelper;

  public void ShowAPn(@Nullable Bundle savedInstanceState) {
    _proxyHelper = new ActivityProxyObjectHelper(this);
    _proxyHelper.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    _proxyHelper.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The superclass call is made only on API 23 and later; the helper receives the result on every
   * version.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    _proxyHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public void onNewIntent(Intent newIntent) {
    super.onNewIntent(newIntent);
    // Replaces the stored intent so later getIntent calls see the newest one rather than the
    // launch intent.
    setIntent(newIntent);
    _proxyHelper.onNewIntent(newIntent);
  }

  public void onStart() {
    super.onStart();
    _proxyHelper.invokeZeroParameterMethod("onStart");
  }

  public void onStop() {
    super.onStop();
    _proxyHelper.invokeZeroParameterMethod("onStop");
  }

  /**
   * Order matters: the player view must be the content before banner containers are stacked over
   * it, and the maps must exist before the preload calls write into them.
   */
  @SuppressLint("UseSparseArrays")
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mActivity = this;
    // mUnityPlayer comes from UnityPlayerActivity; it is replaced here with a CUnityPlayer built
    // on this activity and becomes the whole content view.
    mUnityPlayer = new CUnityPlayer(this);
    setContentView(mUnityPlayer);
    mUnityPlayer.requestFocus();

    // Both containers are added to the window's root view after the content, so they draw above
    // the game.
    addBannerViewToContentView(mActivity, Gravity.TOP);
    addBannerViewToContentView(mActivity, Gravity.BOTTOM);

    UMConfigure.setLogEnabled(false);
    UMGameAgent.init(this);
    mVivoInterstialAdMaps = new HashMap<>();
    preloadedInteractionErrorCountMaps = new HashMap<>();
    preloadedBannerAD();
    preloadedAd();
    // The helper is created last, after ads are already loading.
    ShowAPn(savedInstanceState);
  }

  public void onRestart() {
    super.onRestart();
    _proxyHelper.invokeZeroParameterMethod("onRestart");
  }

  private void preloadedAd() {
    // One preload per configured position; each key also becomes the key in mVivoInterstialAdMaps.
    for (int key : AdIDs.mInterstitialAdPosMaps.keySet()) {
      preloadedInteractionAD(key, "");
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    _proxyHelper.invokeZeroParameterMethod("onBackPressed");
  }

  public void onResume() {
    super.onResume();
    UMGameAgent.onResume(this);
    _proxyHelper.invokeZeroParameterMethod("onResume");
  }

  public void onSaveInstanceState(Bundle savedInstanceState) {
    // The helper writes its state before the superclass saves the bundle.
    _proxyHelper.onSaveInstanceState(savedInstanceState);
    super.onSaveInstanceState(savedInstanceState);
  }

  public void onPause() {
    super.onPause();
    UMGameAgent.onPause(this);
    _proxyHelper.invokeZeroParameterMethod("onPause");
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    _proxyHelper.invokeZeroParameterMethod("onDestroy");
    // Banner views are detached and the banner destroyed after the helper sees onDestroy.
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

  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    _proxyHelper.onRestoreInstanceState(savedInstanceState);
  }

  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    _proxyHelper.onConfigurationChanged(newConfig);
  }

  @Override
  public void doBuy(int payId, String payDesc) {
    // Ids of 0 or less are ignored; otherwise the id is stored before pay reads it, so id 1
    // selects the first entries of the PayConfig arrays.
    if (payId > 0) {
      mPayId = payId;
      pay("");
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    _proxyHelper.onWindowFocusChanged(hasFocus);
  }

  /**
   * 预加载Banner广告
   */
  @Override
  public void preloadedBannerAD() {
    DebugUtil.e(LOG_TAG, "预加载Banner广告");
    try {
      // Runs on the UI thread; any existing banner is destroyed before its replacement is
      // assigned, so only one VivoBannerAd is live at a time.
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // The same 15-second interval is given to the builder and to setRefresh.
          int refreshIntervalSeconds = 15;
          BannerAdParams.Builder builder = new BannerAdParams.Builder("YOUR_BANNER_POS_ID");
          builder.setRefreshIntervalSeconds(refreshIntervalSeconds);
          if (mVivoBanner != null) {
            mVivoBanner.destroy();
          }
          mVivoBanner =
              new VivoBannerAd(mActivity, builder.build(), new IAdListener() {
                @Override
                public void onAdShow() {
                  //广告曝光回调
                  DebugUtil.e(LOG_TAG, "Banner广告展示成功");
                }

                @Override
                public void onAdFailed(VivoAdError error) {
                  //广告拉取失败回调，error为拉取失败错误信息
                  DebugUtil.e(LOG_TAG, "Banner广告加载失败：" + error);
                  // Trace: count 0, failure makes 1 and reloads; failure makes 2 and reloads;
                  // failure makes 3 and stops. onAdReady resets it to 0.
                  preloadedBannerErrorCount++;
                  if (preloadedBannerErrorCount < retryCount) {
                    preloadedBannerAD();
                  }
                }

                @Override
                public void onAdReady() {
                  //广告加载成功回调
                  DebugUtil.e(LOG_TAG, "Banner广告已准备ok");
                  preloadedBannerErrorCount = 0;
                }

                @Override
                public void onAdClick() {
                  //广告点击回调
                  DebugUtil.e(LOG_TAG, "Banner广告被点击");
                  androidCallUnity(200, "BANNER", "click", "click", "广告被点击");
                }

                @Override
                public void onAdClosed() {
                  //广告关闭回调，重新预加载
                  DebugUtil.e(LOG_TAG, "Banner广告关闭");
                  // Closing reloads a new banner so a later showBannerAD has an ad view to place.
                  preloadedBannerAD();
                  androidCallUnity(200, "BANNER", "closed", "closed", "广告被关闭");
                }
              });
          mVivoBanner.setShowClose(true);//显示关闭按钮
          mVivoBanner.setRefresh(refreshIntervalSeconds);
        }
      });
    } catch (Exception e) {
      DebugUtil.e(LOG_TAG, e.getMessage());
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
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

  /**
   * 展示Banner广告
   */
  @Override
  public void showBannerAD() {
    // The no-argument form always uses the top container.
    showBannerAD("TOP");
  }

  /**
   * 展示Banner广告
   *
   * @param position 展示的Banner广告位置("TOP","BOTTOM")
   */
  @Override
  public void showBannerAD(String position) {
    DebugUtil.e(LOG_TAG, "展示Banner广告：" + position);
    // position must be non-null; any value other than "TOP" or "BOTTOM" does nothing.
    if (position.equals("BOTTOM")) {
      showBannerAd2Bottom();
    } else if (position.equals("TOP")) {
      showBannerAd2Top();
    }
  }

  /**
   * 关闭Banner广告
   */
  @Override
  public void closeBannerAD() {
    DebugUtil.e(LOG_TAG, "关闭Banner广告");
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Setting the banner to null makes the next showBannerAD call preload a new banner instead
        // of displaying one.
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

  /**
   * 预加载插屛广告
   *
   * @param adPosId 需要预加载的插屛广告位ID
   */
  @Override
  public void preloadedInteractionAD(final int adPosId, String message) {
    DebugUtil.e(LOG_TAG, "预加载插屏广告位：" + adPosId);
    try {
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // The SDK position id is the value mapped to adPosId in AdIDs.mInterstitialAdPosMaps.
          InterstitialAdParams.Builder builder =
              new InterstitialAdParams.Builder(AdIDs.mInterstitialAdPosMaps.get(adPosId));
          // Each call builds a new ad with a listener bound to this adPosId and starts loading it;
          // the ad's callbacks then drive retries and reporting.
          mVivoInterstialAdMaps.put(adPosId, new VivoInterstitialAd(mActivity, builder.build(), interstialAdListener(adPosId)));
          mVivoInterstialAdMaps.get(adPosId).load();
        }
      });
    } catch (Exception e) {
      DebugUtil.e(LOG_TAG, e.getMessage());
    }
  }

  /**
   * 展示插屛广告
   *
   * @param adPosId 需要展示的插屛广告位ID
   * @param message 广告描述
   */
  @Override
  public void showInteractionAD(final int adPosId, final String message) {
    // Uses a fixed 300 ms delay before showing.
    showInteractionAD(adPosId, 300, message);
  }

  /**
   * 展示插屛广告
   *
   * @param adPosId 需要展示的插屛广告位ID
   * @param delay 延时展示的延时时间
   * @param message 广告描述
   */
  @Override
  public void showInteractionAD(final int adPosId, final int delay, final String message) {
    DebugUtil.e(LOG_TAG, "展示插屏广告位：" + adPosId);
    // Recorded before the delay, so callbacks from the shown ad report this position.
    interstitialAdShowIndex = adPosId;
    // One-shot Timer per call: after delay ms it checks the map on the Timer thread, posts showAd
    // to the UI thread, then cancels itself so its thread ends. If no ad exists for the position,
    // nothing is shown and Unity gets no callback.
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        if (mVivoInterstialAdMaps != null
            && mVivoInterstialAdMaps.size() > 0
            && mVivoInterstialAdMaps.containsKey(adPosId)
            && mVivoInterstialAdMaps.get(adPosId) != null) {
          try {
            mActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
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

  @Override
  public boolean isShowAdButton() {
    // Fixed false answers to the AdInterface queries.
    return false;
  }

  @Override
  public boolean isShowShopButton() {
    return false;
  }

  @Override
  public void logout() {
    // Shows the vivo exit dialog; confirming finishes the activity, cancelling leaves the game
    // running.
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

  /**
   * Reward video and logout ad requests have empty bodies.
   */
  @Override public void preloadedRewardVideo(int adPosId, String message) {

  }

  @Override public void preloadedLogoutAD() {

  }

  @Override public void showRewardVideo(int adPosId, String message) {

  }

  @SuppressLint("SimpleDateFormat") private void pay(String token) {
    HashMap<String, String> params = new HashMap<>();
    // The amount is the configured price times 100, so a price of 6 is sent as 600 hundredths of
    // the price unit.
    params.put("orderAmount", String.valueOf(PayConfig.GOODS_PRICE[mPayId - 1] * 100));
    params.put("orderDesc", PayConfig.GOODS_INFO[mPayId - 1]);
    params.put("orderTitle", "道具购买");

    // 14-digit local timestamp, year first, down to seconds.
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    params.put("orderTime", format.format(new Date()));
    params.put("cpId", "YOUR_CP_ID");
    params.put("appId", "YOUR_APP_ID");
    // A random UUID with its hyphens removed gives a 32-character order number that differs on
    // each attempt.
    params.put("cpOrderNumber", UUID.randomUUID().toString().replaceAll("-", ""));
    params.put("version", "1.0");
    // The signature covers only the fields put so far; signature and signMethod are added
    // afterward and so are not part of the signed set.
    String signature = VivoSignUtils.getVivoSign(params, "YOUR_APP_KEY");
    params.put("signature", signature);
    params.put("signMethod", "MD5");
    // A new queue is built for each payment; the request is added and the queue started.
    RequestQueue mQueue = Volley.newRequestQueue(mActivity);
    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://pay.vivo.com.cn/vcoin/trade",
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            JSONObject jsonObject = null;
            try {
              jsonObject = new JSONObject(response);
            } catch (JSONException e) {
            }
            // Only a respCode of "200" continues; amount, access key and order number for the vivo
            // payment come from the response, not from the request.
            if (JsonParser.getString(jsonObject, "respCode").equals("200")) {
              mVivoPayInfo = new VivoPayInfo("道具购买", PayConfig.GOODS_INFO[mPayId - 1],
                  JsonParser.getString(jsonObject, "orderAmount"),
                  JsonParser.getString(jsonObject, "accessKey"), "YOUR_APP_ID",
                  JsonParser.getString(jsonObject, "orderNumber"), "");
              VivoUnionSDK.pay(mActivity, mVivoPayInfo, mVivoPayCallback);
            } else {
              Toast.makeText(mActivity, "获取订单错误", Toast.LENGTH_SHORT).show();
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Toast.makeText(mActivity, "获取参数错误", Toast.LENGTH_SHORT).show();
      }
    }) {
      // Volley sends this map as the form body of the POST.
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        return params;
      }
    };
    mQueue.add(stringRequest);
    mQueue.start();
  }

  // 插屏广告回调：每个广告位一个，加载结果记在该广告位上
  private IAdListener interstialAdListener(final int adPosId) {
    return new IAdListener() {
      @Override
      public void onAdShow() {
        DebugUtil.e(LOG_TAG, "插屏广告被曝光");
        // Reports interstitialAdShowIndex, not this listener's adPosId.
        androidCallUnity(200, "INTERSTITIAL", String.valueOf(interstitialAdShowIndex), "show",
            "广告被曝光");
      }

      @Override
      public void onAdReady() {
        DebugUtil.e(LOG_TAG, "插屏广告加载成功回调，表示广告相关的资源已 经加载完毕");
        // Only an existing count is reset; a position that never failed gets no entry.
        if (preloadedInteractionErrorCountMaps.containsKey(adPosId)) {
          preloadedInteractionErrorCountMaps.put(adPosId, 0);
        }
      }

      @Override
      public void onAdFailed(VivoAdError error) {
        DebugUtil.e(LOG_TAG, "插屏广告加载失败：" + error.getErrorCode() + ":" + error.getErrorMsg());
        // Missing entries start at 1; existing ones grow by 1.
        if (preloadedInteractionErrorCountMaps.containsKey(adPosId)) {
          preloadedInteractionErrorCountMaps.put(adPosId,
              preloadedInteractionErrorCountMaps.get(adPosId) + 1);
        } else {
          preloadedInteractionErrorCountMaps.put(adPosId, 1);
        }
        // Retries while the count is below retryCount, then reports the failure to Unity with code
        // 500 in every case, including when a retry was started.
        if (preloadedInteractionErrorCountMaps.get(adPosId) < retryCount) {
          ((MainActivity) mActivity).preloadedInteractionAD(adPosId,
              "监听中预加载插屏广告位：" + adPosId);
        }
        androidCallUnity(500, "INTERSTITIAL", String.valueOf(adPosId), "failed",
            "广告加载失败：" + error.getErrorCode() + ":" + error.getErrorMsg());
      }

      @Override
      public void onAdClosed() {
        DebugUtil.e(LOG_TAG, "插屏关闭广告");
        ((MainActivity) mActivity).preloadedInteractionAD(interstitialAdShowIndex,
            "监听中预加载插屏广告位：" + interstitialAdShowIndex);
        androidCallUnity(200, "INTERSTITIAL", String.valueOf(interstitialAdShowIndex), "closed", "关闭广告");
      }

      @Override
      public void onAdClick() {
        DebugUtil.e(LOG_TAG, "插屏广告被点击");
        androidCallUnity(200, "INTERSTITIAL", String.valueOf(interstitialAdShowIndex), "click",
            "广告被点击");
      }
    };
  }

  /**
   * TOP fills the top container; BOTTOM and every other gravity fill the bottom one. The container
   * wraps its content and is centred horizontally, so TOP yields TOP | CENTER_HORIZONTAL.
   */
  private static void addBannerViewToContentView(final Context context, final int gravity) {
    if (gravity == Gravity.TOP) {
      mBannerTopContainer = new FrameLayout(context);
    } else if (gravity == Gravity.BOTTOM) {
      mBannerBottomContainer = new FrameLayout(context);
    } else {
      mBannerBottomContainer = new FrameLayout(context);
    }
    final ViewGroup rootView =
        (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
    final FrameLayout.LayoutParams framLayoutParamTmp =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    framLayoutParamTmp.gravity = gravity | Gravity.CENTER_HORIZONTAL;
    // The view is added on the UI thread.
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (gravity == Gravity.TOP) {
          rootView.addView(mBannerTopContainer, framLayoutParamTmp);
        } else if (gravity == Gravity.BOTTOM) {
          rootView.addView(mBannerBottomContainer, framLayoutParamTmp);
        } else {
          rootView.addView(mBannerBottomContainer, framLayoutParamTmp);
        }
      }
    });
  }

  /**
   * 展示Banner广告到顶部
   */
  private void showBannerAd2Top() {
    // Moves the banner view to the top: both containers are emptied first because an Android view
    // can have only one parent. With no banner a preload starts and nothing is shown now; with no
    // ad view yet, nothing happens.
    try {
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (mVivoBanner != null) {
            View adView = mVivoBanner.getAdView();
            if (adView != null) {
              if (mBannerBottomContainer != null) {
                mBannerBottomContainer.removeAllViews();
              }
              if (mBannerTopContainer != null) {
                mBannerTopContainer.removeAllViews();
                mBannerTopContainer.addView(adView);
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
   * 展示Banner广告到底部
   */
  private void showBannerAd2Bottom() {
    // Mirror of showBannerAd2Top, placing the banner view in the bottom container.
    try {
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (mVivoBanner != null) {
            View adView = mVivoBanner.getAdView();
            if (adView != null) {
              if (mBannerTopContainer != null) {
                mBannerTopContainer.removeAllViews();
              }
              if (mBannerBottomContainer != null) {
                mBannerBottomContainer.removeAllViews();
                mBannerBottomContainer.addView(adView);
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
   * 集成sdk调用unity
   *
   * @param errorNo 错误编号
   * @param type 广告类型
   * @param ret_str 调用结果
   * @param event show曝光／click点击／closed关闭／failed加载失败
   * @param msg 预留信息
   */
  private void androidCallUnity(int errorNo, String type, String ret_str, String event,
      String msg) {
    String SdkObject = "AndroidCallUnity";
    String SdkMethod = "AndroidSdkResult";
    // Payload for the ad events above, e.g. a banner click gives type "BANNER", return_str
    // "click", event "click", code 200; load failures use code 500.
    JSONObject jsonobject = new JSONObject();
    try {
      jsonobject.put("type", type);
      jsonobject.put("return_str", ret_str);
      jsonobject.put("event", event);
      jsonobject.put("code", errorNo);
      jsonobject.put("msg", msg);
    } catch (JSONException e) {
      DebugUtil.e(LOG_TAG, e.getMessage());
    }
    // The JSON is sent as a string even if a put failed, carrying whatever fields were set.
    UnityPlayer.UnitySendMessage(SdkObject, SdkMethod, jsonobject.toString());
  }

  /**
   * Unity显示插屏广告
   *
   * @param adPosId 广告ID
   * @param message 弹框提示
   */
  public void showRewardInteractionAdDialog(final int adPosId, final String message) {
    // Built on the UI thread; "取消" only dismisses, while "确定" calls showInteractionAD and so shows
    // the interstitial after the default 300 ms delay.
    MainActivity.mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.mActivity);
        builder.setMessage(message).setCancelable(true)
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }).setNeutralButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            showInteractionAD(adPosId, message);
          }
        });
        builder.create().show();
      }
    });
  }

  /**
   * 显示toast
   *
   * @param message 弹框提示
   */
  public void showToast(final String message) {
    // Posted to the UI thread so callers on any thread can show a toast.
    MainActivity.mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(MainActivity.mActivity, message, Toast.LENGTH_SHORT).show();
      }
    });
  }
}
