/*
 * Signs in with WiGame.init, then sends an item request and a purchase request through ApiClient
 * and reads their answers off the EventBus, matching each by the request id its call returned. The
 * purchase answer comes back failed because the signed-in user was given no coins.
 */
package com.wiyun.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wiyun.game.event.Event;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.event.EventListener2;
import com.wiyun.game.model.entity.GameResult;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests against the stand-in platform server: each answer carries its request's id. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Test
    public void answersCarryTheirRequestIdsAndAnUnpaidPurchaseArrivesAsFailed() throws Exception {
        standin.StandInServer.start();
        WiGame.init(RuntimeEnvironment.getApplication(), "key", "secret", "1.0", false, false);
        // Sign-in ends on another thread: poll up to 500 × 10 ms until it stops, then run the main
        // looper so anything it posted has run before the check.
        for (int i = 0; i < 500 && WiGame.isLoggingIn(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WiGame.isLoggedIn());

        BlockingQueue<Event> answers = new LinkedBlockingQueue<>();
        // Only types 89 and 92 are kept, which the asserts tie to the item answer and the purchase
        // answer; the listener is removed in finally so it hears nothing from later tests.
        EventListener2 listener = e -> { if (e.type == 89 || e.type == 92) answers.add(e); };
        EventBus.getInstance().addListener(listener);
        try {
            long item = ApiClient.getItem("buy2");
            long purchase = ApiClient.buyItem("buy2:1:c");
            // poll gives null after 5 s without an answer, so a missing answer fails on the
            // asserts below.
            Event first = answers.poll(5, TimeUnit.SECONDS);
            Event second = answers.poll(5, TimeUnit.SECONDS);

            assertEquals(item, first.requestId);
            assertEquals(89, first.type);
            assertFalse(first.failed);
            // The item answer carries the same 20-coin price the shop shows for this item.
            assertEquals(20, ((GameResult) first.data).getCoins());
            // no coins were given: billing answers unpaid
            assertEquals(purchase, second.requestId);
            assertEquals(92, second.type);
            assertTrue(second.failed);
        } finally {
            EventBus.getInstance().removeListener(listener);
        }
    }
}
