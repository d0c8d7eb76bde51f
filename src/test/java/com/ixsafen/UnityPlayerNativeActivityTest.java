/*
 * Drives the game activity under Robolectric: the free-gold dialog must send the video award to
 * Unity on 确定 but not on 取消, and a proxy name that can't be loaded is logged while the proxy named
 * after it still runs.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordaro.hcgtrqz.vivo.GameScreenTest;
import com.dordaro.hcgtrqz.vivo.Play;
import com.dordaro.hcgtrqz.vivo.GameScreenTest.RecordingProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** The free-gold offer, and the proxies' error paths. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {

    @Test
    public void freeGoldOfferConfirmedAwardsTheGold() throws Exception {
        UnityPlayerNativeActivity game = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        game.ShowSureAddGold();
        Play.click(game, "取消");
        assertFalse(GameScreenTest.unityGot("VideoAward_1"));
        game.ShowSureAddGold();
        Play.click(game, "确定");
        // The text follows the stub UnityPlayer's log form, object.method message:
        // AndroidCallUnity, VideoAward_1, yes.
        assertTrue(GameScreenTest.unityGot("AndroidCallUnity.VideoAward_1 yes"));
    }

    @Test
    public void proxyThatCantBeMadeIsLoggedAndLeftOut() throws Exception {
        // The bad name comes first, so the checks below show that its failure doesn't stop the
        // proxy named after it.
        GameScreenTest.nameProxies(UnityPlayerNativeActivity.class, "no.such.Proxy, " + RecordingProxy.class.getName());
        Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        assertEquals(Arrays.asList("onCreate", "onResume"), RecordingProxy.calls);
        assertTrue(ShadowLog.getLogsForTag("ActivityProxyObjectHelper").get(0).msg.contains("no.such.Proxy"));
    }
}
