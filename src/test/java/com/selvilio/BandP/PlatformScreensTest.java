/*
 * Exercises three platform screens hosted in the game's process: the DLC downloader, the
 * full-image gallery and the user map. Each test begins with Play.startGame and drives the screens
 * through Play's step, find and idle, waiting on conditions with until and reading views with
 * SavedGamesTest.view. Two helpers read back what Robolectric does not show directly. pixel
 * samples the drawn window, and endAlpha evaluates a view's animation at its end. After each test,
 * ShopTest's closeScreens runs so that later tests start without leftover screens.
 */
package com.selvilio.BandP;

import static com.selvilio.BandP.Play.*;
import static com.selvilio.BandP.SavedGamesTest.downloading;
import static com.selvilio.BandP.SavedGamesTest.view;
import static com.selvilio.BandP.ShopTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wiyun.game.ApiClient;
import com.wiyun.game.DLCDownloader;
import com.wiyun.game.WiGame;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The platform's DLC downloader, screenshot gallery and user map, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlatformScreensTest {
    @After
    public void closeScreens() {
        new ShopTest().closeScreens();
    }

    /** The colour drawn at the view's centre, dy below it, as its window shows now. */
    static int pixel(View v, int dy) {
        // The bitmap matches the 800x480 mdpi display set in @Config, so window coordinates are
        // bitmap pixels.
        Bitmap b = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        // Drawing the root rather than v keeps whatever lies over v in the sample, such as the
        // map's pin.
        v.getRootView().draw(new Canvas(b));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For a view at window (100, 40) sized 600x400 with dy -20, the sample is taken at (400,
        // 220).
        return b.getPixel(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2 + dy);
    }

    /** The alpha the view's animation leaves it at. */
    static float endAlpha(View v) {
        Animation a = v.getAnimation();
        Transformation t = new Transformation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        // The first call fixes the start time of an animation not yet begun; the second, a full
        // duration later, yields its final transformation.
        a.getTransformation(now, t);
        a.getTransformation(now + a.getDuration(), t);
        return t.getAlpha();
    }

    @Test
    public void dlcFilesDownloadWithProgressAndTheDownloadCanBeCancelled() throws Exception {
        startGame();
        Intent intent = new Intent(current(), DLCDownloader.class)
                .putExtra("dlc_ids", new String[] { "item1_dlc", "item2_dlc" })
                .putExtra("alias_array", new String[] { "buy1", "buy2" });
        ActivityController<DLCDownloader> c = Robolectric.buildActivity(DLCDownloader.class, intent).setup();
        // setup already ran create, start and resume, so this waits for the download to finish the
        // activity.
        until(c.get()::isFinishing);
        idle(0);
        // With two ids the counter ends at the second file and shows that file's alias.
        assertEquals("正在下载扩展内容 2/2", ((TextView) view(c.get(), "wy_text")).getText().toString());
        assertEquals("buy2", ((TextView) view(c.get(), "wy_text2")).getText().toString());
        ProgressBar progress = (ProgressBar) view(c.get(), "wy_progress");
        assertEquals(progress.getMax(), progress.getProgress());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        String[] paths = shadowOf(c.get()).getResultIntent().getStringArrayExtra("path_array");
        // The bar's maximum equals the second file's size, so progress counts the bytes of the
        // file in hand.
        assertEquals(progress.getMax(), new File(paths[1]).length());
        assertTrue(new File(paths[0]).length() > 0);

        ActivityController<DLCDownloader> cancelled = Robolectric.buildActivity(DLCDownloader.class, intent).create();
        // The cancel button is clicked after create but before start and resume; the download
        // thread must then end and the result be cancelled.
        view(cancelled.get(), "wy_button").performClick();
        cancelled.start().postCreate(null).resume();
        until(() -> !downloading());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled.get()).getResultCode());
    }

    @Test
    public void theGalleryPagesThroughScreenshotsAndItsFooterHidesUntilTouched() throws Exception {
        startGame();
        // start:int=1 opens the gallery on the second of three pictures.
        step("start com.wiyun.game.FullImageGallery screenshots:screenshots=item1_icon,item2_icon,item3_icon start:int=1");
        ViewGroup workspace = (ViewGroup) find("wy_workspace");
        until(() -> view(workspace.getChildAt(2), "wy_panel").getVisibility() == View.GONE);
        // One page is the display's 800-pixel width, so picture 1 sits at scroll 800 and picture 2
        // at 1600.
        assertEquals(800, workspace.getScrollX());
        step("click wy_b_prev");
        assertEquals(0, workspace.getScrollX());
        step("click wy_b_prev");
        assertEquals("已经是第一张了", ShadowToast.getTextOfLatestToast());
        step("click wy_b_next");
        step("click wy_b_next");
        assertEquals(1600, workspace.getScrollX());
        step("click wy_b_next");
        assertEquals("已经是最后一张了", ShadowToast.getTextOfLatestToast());

        View footer = find("wy_ll_footer");
        // Three untouched seconds fade the footer out; a touch anywhere on the window brings it
        // back to full alpha.
        idle(3000);
        assertEquals(0, endAlpha(footer), 0);
        long now = SystemClock.uptimeMillis();
        current().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        idle(0);
        assertEquals(1, endAlpha(footer), 0);

        step("click wy_b_back");
        assertTrue(current() instanceof BandP);
        idle(4000); // the footer's timer finds the gallery closed
    }

    @Test
    public void theMapPinsNearbyScoresUsersAndOneUserWithTheirAvatars() throws Exception {
        startGame();
        until(WiGame::isLoggedIn);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A solid blue portrait lets the pin be found by its colour in the drawn map.
        Bitmap avatar = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(Color.BLUE);
        avatar.compress(Bitmap.CompressFormat.PNG, 100, png);
        ApiClient.uploadPortrait(png.toByteArray());
        ApiClient.submitScore("LB", 300, null);
        // The map is opened by leaderboard, with no extras, and by the player's own id; the empty
        // entry leaves only the class name after the split.
        for (String shown : new String[] { "leaderboard_id=LB", "", "user_id=" + WiGame.getMyId() }) {
            step("start com.wiyun.game.UserMap " + shown);
            until(() -> !find("wy_ll_progress_panel").isShown());
            // the user's place is the device's, the map's centre; the pin stands on it
            until(() -> pixel(find("wy_map_view"), -20) == Color.BLUE);
            // back closes the map before the next form opens.
            step("back");
        }
    }
}
