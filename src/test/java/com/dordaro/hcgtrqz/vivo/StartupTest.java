/*
 * Checks the application's set-up, then the two splash activities through their permission
 * request, their ad callbacks and the start of the game activity. Splashes are built with
 * Robolectric, and the main looper is advanced by hand for the native splash countdown. The
 * helpers use Play.nextStarted, which ignores starts without a component, and Play.answer, which
 * pauses and resumes the splash around the permission result.
 */
package com.dordaro.hcgtrqz.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsafen.UnityPlayerNativeActivity;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** The application's set-up and the two splash screens. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Passes only when the next app start is the given game class and the splash is finishing.
     */
    private static void assertOpened(Activity splash, Class<?> game) {
        assertEquals(game.getName(), Play.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static void assertStays(Activity splash) {
        // Passes only when no start of the app's own activities is queued.
        assertNull(Play.nextStarted(splash));
    }

    @Test
    public void applicationStartsUmengAndSetsUpTheInterstitialPositions() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(UMConfigure.getInitStatus());
        // MyApplication fills interstitial positions 1 to 5 and no others.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4, 5)), AdIDs.mInterstitialAdPosMaps.keySet());
    }

    @Test
    public void splashAsksForPermissionsShowsItsAdAndOpensTheGame() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The splash requests six permissions with request code 1024, and opens nothing before the
        // answer.
        assertEquals(1024, request.requestCode);
        assertEquals(6, request.requestedPermissions.length);
        assertStays(splash);
        Play.answer(controller, true);
        assertOpened(splash, MainActivity.class);
    }

    @Test
    public void splashWithoutPermissionsToastsAndOpensTheGame() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        Play.answer(controller, false);
        // A denial shows this toast, yet the game still opens.
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        assertOpened(splash, MainActivity.class);
    }

    @Test
    public void splashDismissedWhilePausedWaitsForResumeAndKeepsBack() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is paused before the dismiss callback, which models a dismiss arriving while
        // it is in the background.
        SplashActivity splash = controller.pause().get();
        splash.onADDismissed();
        assertStays(splash);
        // The game is started only on resume.
        controller.resume();
        assertOpened(splash, MainActivity.class);
        // Back is consumed even after the game has been started.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void nativeSplashShowsAnAppAdAndCountsDownToTheGame() {
        ActivityController<SplashNativeActivity> controller = Robolectric.buildActivity(SplashNativeActivity.class).setup();
        SplashNativeActivity splash = controller.get();
        assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);
        Play.answer(controller, true);
        // After the grant the app-type ad shows: its layout is visible and the web container is
        // gone.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.app_layout).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.adwebViewContainer).getVisibility());
        assertEquals("示例应用", ((TextView) splash.findViewById(R.id.app_title_view)).getText().toString());
        ImageView install = splash.findViewById(R.id.install_btn);
        // The install button's drawable must come from this exact mipmap resource.
        assertEquals(R.mipmap.install_bn_normal_bg_img, shadowOf(install.getDrawable()).getCreatedFromResId());

        TextView time = splash.findViewById(R.id.timeTv);
        // Timeline: at 500 ms the counter shows "5"; at 4500 ms it shows "1" and nothing has
        // started; at 5100 ms the game is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("5", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("1", time.getText().toString());
        assertStays(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertOpened(splash, UnityPlayerNativeActivity.class);
    }

    @Test
    public void nativeSplashClickedStopsTheCountdownAndCloseLeavesAtOnce() {
        ActivityController<SplashNativeActivity> controller = Robolectric.buildActivity(SplashNativeActivity.class).setup();
        SplashNativeActivity splash = controller.get();
        Play.answer(controller, true);
        splash.findViewById(R.id.app_layout).performClick();
        // After the ad is clicked, six seconds pass and the game does not start, so the countdown
        // has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertStays(splash);
        // "close_iv" is found by its id name through Play.click.
        Play.click(splash, "close_iv");
        assertOpened(splash, UnityPlayerNativeActivity.class);
    }

    @Test
    public void nativeSplashWithoutAnAdLeavesAtOnce() {
        SplashNativeActivity splash = Robolectric.setupActivity(SplashNativeActivity.class);
        // Both a no-ad error and an empty list start the game at once.
        splash.onNoAD(new AdError(40218, "no ad"));
        assertOpened(splash, UnityPlayerNativeActivity.class);

        splash = Robolectric.setupActivity(SplashNativeActivity.class);
        splash.onADLoaded(Collections.<NativeResponse>emptyList());
        assertOpened(splash, UnityPlayerNativeActivity.class);
    }

    @Test
    public void nativeSplashShowsAWebsiteAdInItsOwnContainer() {
        SplashNativeActivity splash = Robolectric.setupActivity(SplashNativeActivity.class);
        // This response is shown in the web container, and the app layout is hidden.
        splash.onADLoaded(Collections.singletonList(new NativeResponse(1, "网站", "网站广告", 0)));
        ViewGroup web = splash.findViewById(R.id.adwebViewContainer);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.app_layout).getVisibility());
        // The last child added to the web container is an ImageView.
        assertTrue(web.getChildAt(web.getChildCount() - 1) instanceof ImageView);
    }
}
