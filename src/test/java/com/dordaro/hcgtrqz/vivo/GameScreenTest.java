/*
 * Runs every test twice, once for each game activity, and builds each activity with Robolectric.
 * Results are read from the activity's window views, from ShadowLog entries under the tag "Unity",
 * and from dialogs and toasts through the Play helpers. Two pieces of static state carry across
 * activities: RecordingProxy.calls, and the interstitial map that one test changes before it opens
 * the game.
 */
package com.dordaro.hcgtrqz.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gamesdk.common.constant.AdInterface;
import com.ixsafen.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** The game screen, its banner and interstitial ads, dialogs, exit, toast and proxies, in both game activities. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * The name pattern "{0}" labels each run with its activity class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> activities() {
        return Arrays.asList(new Object[][]{{MainActivity.class}, {UnityPlayerNativeActivity.class}});
    }

    private final Class<? extends Activity> activityClass;

    public GameScreenTest(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    /** A proxy of the test's own: it records the calls it takes; it has no onStop. */
    public static class RecordingProxy {
        /**
         * Static because the proxy is built by reflection and the test cannot reach that instance.
         * The constructor clears the list, so it records only the newest activity's calls.
         */
        public static final List<String> calls = new ArrayList<>();

        public RecordingProxy(Activity activity) {
            calls.clear();
        }

        public void onCreate(Bundle savedInstanceState) {
            calls.add("onCreate");
        }

        public void onResume() {
            calls.add("onResume");
        }

        public void onPause() {
            calls.add("onPause");
        }

        public void onKeyDown(int keyCode, KeyEvent event) {
            calls.add("onKeyDown " + keyCode);
        }
    }

    /** Names the proxies in the meta-data of the activity's manifest entry. */
    public static void nameProxies(Class<? extends Activity> activityClass, String proxies) throws Exception {
        // Reads the entry through the application's package manager, the same one that
        // ActivityProxyObjectHelper queries with GET_META_DATA.
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = packageManager.getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), activityClass), PackageManager.GET_META_DATA);
        // Replaces any meta-data the entry had, so "proxy" holds only the names given here.
        // addOrUpdateActivity stores the change for later lookups.
        info.metaData = new Bundle();
        info.metaData.putString("proxy", proxies);
        shadowOf(packageManager).addOrUpdateActivity(info);
    }

    /** Whether Unity got a message with this text. */
    public static boolean unityGot(String text) {
        return unityCount(text) > 0;
    }

    private static int unityCount(String text) {
        int count = 0;
        // Counts log items, not occurrences, so a text that appears twice in one message still
        // counts once.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }

    private static FrameLayout bannerContainer(Activity activity, int gravity) {
        // The banner containers are looked for among the decor view's direct children, not inside
        // android.R.id.content.
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < window.getChildCount(); i++) {
            ViewGroup.LayoutParams params = window.getChildAt(i).getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams
                    && ((FrameLayout.LayoutParams) params).gravity == (gravity | Gravity.CENTER_HORIZONTAL)) {
                return (FrameLayout) window.getChildAt(i);
            }
        }
        return null;
    }

    private AdInterface open() {
        // setupActivity runs creation through resume; the cast assumes each parameterised activity
        // implements AdInterface.
        return (AdInterface) Robolectric.setupActivity(activityClass);
    }

    @Test
    public void gameScreenHoldsTheUnityPlayerAndHandsLifecycleToProxies() throws Exception {
        // The proxy is named before the activity is built; the recorded list below shows it
        // received onCreate.
        nameProxies(activityClass, RecordingProxy.class.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass).setup();
        Activity game = controller.get();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof CUnityPlayer);
        assertNotNull(bannerContainer(game, Gravity.TOP));
        assertNotNull(bannerContainer(game, Gravity.BOTTOM));

        // KEYCODE_VOLUME_UP is 24, which is why the recorded entry reads "onKeyDown 24".
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        controller.pause().stop();
        // There is no onStop entry after pause().stop(), because RecordingProxy has no such method
        // and the helper skips it without an error.
        assertEquals(Arrays.asList("onCreate", "onResume", "onKeyDown 24", "onPause"), RecordingProxy.calls);
        assertFalse(((AdInterface) game).isShowAdButton());
        assertFalse(((AdInterface) game).isShowShopButton());
    }

    @Test
    public void bannerGoesTopOrBottomReportsClicksAndCloses() {
        AdInterface game = open();
        FrameLayout top = bannerContainer((Activity) game, Gravity.TOP);
        FrameLayout bottom = bannerContainer((Activity) game, Gravity.BOTTOM);
        // A bottom banner fills only the bottom container. The no-argument call then moves it to
        // the top, leaving the bottom container empty.
        game.showBannerAD("BOTTOM");
        assertEquals(0, top.getChildCount());
        assertEquals(1, bottom.getChildCount());
        game.showBannerAD();
        assertEquals(1, top.getChildCount());
        assertEquals(0, bottom.getChildCount());

        ((ViewGroup) top.getChildAt(0)).getChildAt(0).performClick();
        // The click on the banner's inner view reaches Unity as a BANNER JSON message with code
        // 200.
        assertTrue(unityGot("AndroidCallUnity.AndroidSdkResult {\"type\":\"BANNER\",\"return_str\":\"click\",\"event\":\"click\",\"code\":200"));
        game.closeBannerAD();
        assertEquals(0, top.getChildCount() + bottom.getChildCount());
        game.showBannerAD("BOTTOM");
        // Showing the banner twice at the same place still leaves one child, not two.
        game.showBannerAD("BOTTOM");
        assertEquals(1, bottom.getChildCount());
    }

    @Test
    public void interstitialShowsAfterItsDelayAndReportsShowAndClose() throws Exception {
        AdInterface game = open();
        game.showInteractionAD(1, "x");
        // Waits up to 5000 ms, in 20 ms steps, for the interstitial dialog; the dialog comes after
        // a delay, not at once.
        Play.pass(5000, () -> Play.dialogInFront() != null);
        assertTrue(unityGot("{\"type\":\"INTERSTITIAL\",\"return_str\":\"1\",\"event\":\"show\",\"code\":200"));
        Play.click((Activity) game, "关闭");
        assertTrue(unityGot("{\"type\":\"INTERSTITIAL\",\"return_str\":\"1\",\"event\":\"closed\",\"code\":200"));
        assertEquals(null, Play.dialogInFront());
    }

    @Test
    public void interstitialWithoutAnAdIsRetriedUntilThreeFailures() throws Exception {
        // Gives position 3 an empty ID before the game opens, so the load attempts made at opening
        // fail.
        AdIDs.mInterstitialAdPosMaps.put(3, ""); // each test's MyApplication makes the map anew
        AdInterface game = open();
        // Exactly three failed reports for position 3: loading is retried after a failure and
        // stops after the third.
        assertEquals(3, unityCount("{\"type\":\"INTERSTITIAL\",\"return_str\":\"3\",\"event\":\"failed\",\"code\":500"));
        game.showInteractionAD(9, "x");
        // The condition is never true, so the full 400 ms pass. Position 9 is not among the keys 1
        // to 5 that StartupTest checks, and no dialog appears.
        Play.pass(400, () -> false);
        assertEquals(null, Play.dialogInFront());
        game.preloadedInteractionAD(9, "");
        // A preload of 9 with an empty ID also gives three failed reports, then stops.
        assertEquals(3, unityCount("{\"type\":\"INTERSTITIAL\",\"return_str\":\"9\",\"event\":\"failed\",\"code\":500"));
    }

    @Test
    public void rewardDialogShowsTheInterstitialOrIsCancelled() throws Exception {
        Activity game = (Activity) open();
        // Called by reflection on the activity's own class, by its public name and its parameter
        // types (int, String).
        game.getClass().getMethod("showRewardInteractionAdDialog", int.class, String.class).invoke(game, 2, "看广告");
        Play.click(game, "取消");
        assertEquals(null, Play.dialogInFront());

        game.getClass().getMethod("showRewardInteractionAdDialog", int.class, String.class).invoke(game, 2, "看广告");
        Play.click(game, "确定");
        // After the confirm click, the test waits until Unity hears "show" for position 2; the
        // dialog in front is then the interstitial.
        Play.pass(5000, () -> unityGot("\"return_str\":\"2\",\"event\":\"show\""));
        assertNotNull(Play.dialogInFront());
    }

    @Test
    public void toastAndExit() throws Exception {
        Activity game = (Activity) open();
        // Called by reflection, like the reward dialog; the toast text is read back from
        // ShadowToast.
        game.getClass().getMethod("showToast", String.class).invoke(game, "你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        ((AdInterface) game).logout();
        Play.click(game, "取消");
        assertFalse(game.isFinishing());
        ((AdInterface) game).logout();
        Play.click(game, "退出");
        assertTrue(game.isFinishing());
    }
}
