/*
 * Drives purchases through doBuy and reads each outcome from the next toast and from Unity log
 * entries. Each test instance builds its game activity in the constructor, so every test starts
 * with a new activity, and each runs once per game activity. A test starts its own TradeServer
 * when it needs one; tearDown stops it and resets the static paid flag, so neither carries over to
 * later tests.
 */
package com.dordaro.hcgtrqz.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gamesdk.common.constant.AdInterface;
import com.ixsafen.UnityPlayerNativeActivity;
import com.vivo.trade.TradeServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/** doBuy, the order at the vivo trade server and the vivo payment, in both game activities. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PurchaseTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> activities() {
        return Arrays.asList(new Object[][]{{MainActivity.class}, {UnityPlayerNativeActivity.class}});
    }

    /**
     * Built once per test instance, before the test method runs.
     */
    private final AdInterface game;
    private TradeServer server;

    public PurchaseTest(Class<? extends Activity> activityClass) {
        game = (AdInterface) Robolectric.setupActivity(activityClass);
    }

    @After
    public void tearDown() throws Exception {
        setPaidAnswer(false);
        // server stays null when a test ends before starting one.
        if (server != null) {
            server.stop();
        }
    }

    /** Sets the billing stand-in's answer: only this test turns it to paid. */
    private static void setPaidAnswer(boolean paid) throws Exception {
        Field field = VivoUnionSDK.class.getDeclaredField("paid");
        field.setAccessible(true);
        // The field is static, so the target passed is null.
        field.setBoolean(null, paid);
    }

    /** The toast that the purchase ends in, or null where none comes within the time. */
    private String buy(int payId, long ms) throws InterruptedException {
        // Takes the toast count before buying, so that only a toast shown after the call counts.
        int toasts = ShadowToast.shownToastCount();
        game.doBuy(payId, "x");
        Play.pass(ms, () -> ShadowToast.shownToastCount() > toasts);
        // Where the wait ends without a new toast, the result is null, not the last older toast.
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    @Test
    public void purchaseOrdersAtTheTradeServerAndPays() throws Exception {
        server = new TradeServer("YOUR_APP_KEY");
        // The paid flag is still false, so the payment fails, yet the order already reached the
        // server.
        assertEquals("支付失败", buy(2, 10000));
        // The order's fields are compared as strings: payId 2 gives "500" as the amount.
        Map<String, String> order = server.orders.get(0);
        assertEquals("500", order.get("orderAmount"));
        assertEquals("充值500钻石", order.get("orderDesc"));
        // A failed payment sends no BuySuccess message to Unity.
        assertEquals(false, GameScreenTest.unityGot("BuySuccess"));

        setPaidAnswer(true);
        assertEquals("支付成功", buy(2, 10000));
        // The Unity message carries the payId that was bought.
        assertTrue(GameScreenTest.unityGot("AndroidCallUnity.BuySuccess 2"));
    }

    @Test
    public void refusedOrderUnansweredOrderAndNoGoods() throws Exception {
        // No TradeServer is running during this first buy.
        assertEquals("获取参数错误", buy(1, 10000));
        // A server with a different app key is started before the second buy.
        server = new TradeServer("ANOTHER_APP_KEY");
        assertEquals("获取订单错误", buy(1, 10000));
        // payId 0 produces no toast within 1000 ms.
        assertEquals(null, buy(0, 1000));
        // Only the payId 1 order reached this server; payId 0 made none.
        assertEquals(1, server.orders.size());
    }
}
