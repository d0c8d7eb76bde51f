/*
 * Shows a vivo splash ad before moving to the next screen. On Android 6.0 and later, doInit first
 * requests any missing runtime permissions and fetches the ad only when all of them are granted;
 * older versions fetch at once. A refusal, a setup failure or no ad sends the user straight on. A
 * dismissed ad goes through next(), which uses canJump so the jump happens only while the activity
 * is in the foreground. The target screen comes from the activity's "jump" meta-data, falling back
 * to MainActivity.
 */
package com.dordaro.hcgtrqz.vivo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.Toast;

import com.gamesdk.common.utils.DebugUtil;
import com.gamesdk.common.utils.StringUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements SplashAdListener {
    private static final String LOG_TAG = SplashActivity.class.getSimpleName();

    protected VivoSplashAd vivoSplashAd;

    protected SplashAdParams.Builder builder;

    /**
     * onResume sets this and onPause clears it; next() jumps only when it is already true and
     * otherwise sets it, so the next onResume completes the jump.
     */
    public boolean canJump = false;

    /**
     * Fetch timeout in milliseconds passed to the ad builder, here five seconds.
     */
    private static final int FETCH_TIME_OUT = 5000;

    private static final String APP_TITLE = "火柴钢铁人";

    private static final String APP_DESC = "经典武器全新玩法";

    @Override
    protected void doInit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD(this, AdIDs.SPLASH_POS_ID, this);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects only permissions not yet granted; an empty list fetches the ad at once,
        // otherwise one request goes out with code 1024 and is answered in
        // onRequestPermissionsResult.
        List<String> lackedPermission = new ArrayList<String>();

        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.GET_ACCOUNTS);
        }

        if (!(checkSelfPermission(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.RECEIVE_SMS);
        }

        if (!(checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.SEND_SMS);
        }

        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, AdIDs.SPLASH_POS_ID, this);
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result array has no PERMISSION_DENIED entry, so it counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or even one denied permission, skips the ad: a toast is shown
        // and the user moves straight on.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, AdIDs.SPLASH_POS_ID, this);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();
            goToMainActivity();
        }
    }

    private void fetchSplashAD(Activity activity, String posId, SplashAdListener listener) {
        try {
            builder = new SplashAdParams.Builder(posId);
            builder.setFetchTimeout(FETCH_TIME_OUT);
            builder.setAppTitle(APP_TITLE);
            builder.setAppDesc(APP_DESC);
            builder.setSplashOrientation(1);
            // No call follows construction; outcomes arrive through the listener callbacks below,
            // and an exception during setup skips directly to the next screen.
            vivoSplashAd = new VivoSplashAd(activity, listener, builder.build());

        } catch (Exception e) {
            DebugUtil.e(LOG_TAG, e.getMessage());
            goToMainActivity();
        }
    }

    @Override
    public void onADDismissed() {
        DebugUtil.e(LOG_TAG, "onADDismissed");
        // Dismissal goes through next() rather than jumping at once, so a jump arriving while the
        // activity is paused waits for onResume.
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        DebugUtil.e(LOG_TAG, "onNoAD:" + error.getErrorMsg());
        goToMainActivity();
    }

    @Override
    public void onADPresent() {
        DebugUtil.e(LOG_TAG, "onADPresent");
    }

    @Override
    public void onADClicked() {
        DebugUtil.e(LOG_TAG, "onADClicked");

    }

    private void next() {
        // Example: after the first onResume, canJump is true, so a dismissal jumps now. If the
        // user left after clicking the ad, onPause cleared it, so this only sets it true and the
        // later onResume calls next() again to jump.
        if (canJump) {
            goToMainActivity();
        } else {
            canJump = true;
        }
    }

    // 跳转到 meta-data "jump" 指定的页面，未配置时进入 MainActivity
    private void goToMainActivity() {
        try {
            ActivityInfo activityInfo = getPackageManager()
                    .getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
            // Reads the target class name from this activity's meta-data; a blank value falls back
            // to MainActivity.
            String jump = activityInfo.metaData.getString("jump");
            if (StringUtils.isNotBlank(jump)) {
                Class<?> jumpClass = Class.forName(jump);
                Intent it = new Intent(SplashActivity.this, jumpClass);
                startActivity(it);
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the component or class cannot be found, the error is only logged and the splash
            // stays open.
            DebugUtil.e(LOG_TAG, e.getMessage());
        } catch (ClassNotFoundException e) {
            DebugUtil.e(LOG_TAG, e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        // Set after the check, so the first resume only arms the flag, while a resume after a
        // deferred dismissal completes the jump.
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so the splash cannot be left by key; other keys keep default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
