/*
 * Checks the game's WiGame calls as BandP really starts them. A first start signs a guest in, and
 * a second init signs the same user in again. An achievement and two game-over scores are also
 * sent, seen in lines written to System.out and in answers of types 11 and 12 on the EventBus.
 * Each test starts the server first, and startGame waits out the sign-in that BandP.onCreate
 * begins.
 */
package com.wiyun.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.module.game.achivement.Achivement;
import com.selvilio.ui.game.GameOverViewPart;
import com.selvilio.ui.game.Setting;
import com.wiyun.game.event.Event;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.event.EventListener2;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The game's platform calls, through the game as it starts and plays, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WiGameTest {
    @Before
    public void startServer() throws Exception {
        standin.StandInServer.start();
    }

    /** BandP.onCreate calls WiGame.init; the sign-in it starts ends on the API thread. */
    private static BandP startGame() throws Exception {
        BandP game = Robolectric.buildActivity(BandP.class).create().get();
        // Polls up to 500 × 10 ms while sign-in runs, then runs the main looper so work it posted
        // is done; the assert fails if sign-in was still running after about 5 s.
        for (int i = 0; i < 500 && WiGame.isLoggingIn(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WiGame.isLoggingIn());
        return game;
    }

    @Test
    public void aNewDeviceSignsInAsAGuestAndTheNextStartSignsTheSameUserInByItself() throws Exception {
        BandP game = startGame();
        assertTrue(WiGame.isLoggedIn());
        String id = WiGame.getMyId();
        assertNotNull(id);

        // the next start, as BandP.onCreate makes it
        WiGame.init(game, "YOUR_WIYUN_APP_KEY", "YOUR_WIYUN_SECRET_KEY", "1.0", false, false);
        for (int i = 0; i < 500 && WiGame.isLoggingIn(); i++) {
            Thread.sleep(10);
        }
        assertTrue(WiGame.isLoggedIn());
        // An equal id shows the second init signed in the user the first start created, not a new
        // guest.
        assertEquals(id, WiGame.getMyId());
    }

    @Test
    public void anAchievementUnlockedInPlayAndBothScoresOfTheGameOverReachTheServer() throws Exception {
        startGame();
        // The toast count before play, so the final check counts only toasts shown by these calls.
        int toasts = ShadowToast.shownToastCount();
        BlockingQueue<Event> answers = new LinkedBlockingQueue<>();
        EventListener2 listener = e -> { if (e.type == 11 || e.type == 12) answers.add(e); };
        EventBus.getInstance().addListener(listener);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is swapped for an autoflushing UTF-8 stream so the lines it receives can be
        // searched after the calls; the finally block restores it.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            // the fifth tower of kind 21 placed
            for (int i = 0; i < 5; i++) {
                Achivement.checkTower((byte) 21);
            }
            // checkOver reads these: the asserts below expect RMBGolds (500) on
            // LEADERBOARD_ID_HIGH_GOLD and consumedRMBGolds (40) on LEADERBOARD_ID_CONSUMED_GOLD.
            Setting.hightGold = 100;
            Setting.RMBGolds = 500;
            Setting.consumedRMBGolds = 40;
            // A game-over part with a small 8×8 bitmap, marked over so checkOver runs its
            // end-of-game submissions.
            GameOverViewPart gameOver = new GameOverViewPart(0, -480, 0, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            gameOver.isOver = true;
            gameOver.checkOver();
            // Three answers, one for each line checked below, and none may be failed; poll gives
            // null after 5 s, which fails the test.
            for (int i = 0; i < 3; i++) {
                Event e = answers.poll(5, TimeUnit.SECONDS);
                assertFalse(e.failed);
            }
        } finally {
            System.setOut(out);
            EventBus.getInstance().removeListener(listener);
        }
        String received = log.toString("UTF-8");
        assertTrue(received, received.contains("achievement " + Achivement.A9ID + " unlocked by"));
        assertTrue(received, received.contains("score 500 on LEADERBOARD_ID_HIGH_GOLD"));
        assertTrue(received, received.contains("score 40 on LEADERBOARD_ID_CONSUMED_GOLD"));
        // the second score was submitted with the score toast hidden
        shadowOf(Looper.getMainLooper()).idle();
        // One more toast than at the start: the looper is idled first so posted toasts are
        // counted, and only one appears for the two scores.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
