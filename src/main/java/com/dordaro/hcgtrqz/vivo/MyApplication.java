/*
 * Initializes the analytics SDK, vivo payment and vivo ads in onCreate, then fills the
 * interstitial placement map. The payment SDK takes PayConfig's app ID and the ad SDK takes the
 * one in AdIDs. A separate helper can ask a server on a background thread whether ads should show
 * and store the answer in AdIDs.isShowAd.
 */
package com.dordaro.hcgtrqz.vivo;

import android.app.Application;

import com.gamemeng.sdk.AppInfo;
import com.gamemeng.sdk.GGSdk;
import com.gamesdk.common.utils.DebugUtil;
import com.gamesdk.common.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class MyApplication extends Application {

    private static final String TAG = MyApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        //友盟
        initUmengSDK();
        //vivo支付
        initVivoPaySdk();
        //vivo广告
        initVivoAdSdk();
        //广告配置初始化
        AdIDs.getInstance().initAdPosId();
    }

    /**
     * 初始化vivo sdk
     */
    private void initVivoPaySdk(){
        VivoUnionSDK.initSdk(this, PayConfig.APP_ID, false);
    }

    private void initUmengSDK(){
        // Analytics logging follows the shared debug flag, and the game scenario type is set right
        // after init.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(DebugUtil.IS_DEBUG);
        UMConfigure.setEncryptEnabled(true);
        MobclickAgent.setScenarioType(MyApplication.this, MobclickAgent.EScenarioType.E_UM_GAME);
    }

    //vivo广告
    private void initVivoAdSdk(){
        VivoAdManager.getInstance().init(MyApplication.this, AdIDs.APP_ID);
    }

    //广告控制
    private void configShowAd(){
        // The server call runs off the main thread, so AdIDs.isShowAd keeps its default false
        // until this thread has finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdIDs.isShowAd = getShowAdToServer();
                DebugUtil.e(TAG, "初始化广告控制：" + AdIDs.isShowAd);
            }
        }).start();
    }

    /**
     * 向服务器获取广告状态
     */
    private boolean getShowAdToServer() {
        //使用默认渠道号
        AppInfo appInfo = new AppInfo();
        appInfo.setImei(Utils.getIMEI(MyApplication.this));
        appInfo.setChannel(AdIDs.APK_CHANNEL);
        appInfo.setApkName(getApplicationInfo().packageName);
        appInfo.setPhoneType(Utils.getDeviceBrand());
        appInfo.setOsVersion(Utils.getSystemVersion());
        appInfo.setVersionCode(Utils.getVersionCode(MyApplication.this));
        // Sends device and app details (IMEI, the fixed channel, package name, brand, OS version
        // and version code) and returns the server's answer as the ad switch.
        return GGSdk.adShow(appInfo);
    }
}
