/*
 * Drives AirAD ads under Robolectric against StandInServer, with AdHandler counting the ad events
 * and heartbeats the client sends. Each test builds an activity, sets an app id and an AirAD as
 * its content view, gives the window focus, then calls device() to play the web view and drawing
 * parts until a condition holds. AdConfig is a shared singleton, so setup saves its host and
 * intervals and teardown stops AdController and puts them back; tests that change them rely on
 * this.
 */
package com.mt.airad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import standin.AdHandler;
import standin.StandInServer;

/**
 * Native graphics give real pixels for drawing frames, compressing them to PNG and decoding the
 * cached image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirADTest {

    /**
     * Identity map from each pooled web view to the tag it had when device() last finished its
     * page; a different tag object means a new page to load.
     */
    private final Map<WebView, Object> finished = new IdentityHashMap<>();
    private Activity activity;
    private String host;
    /**
     * Read from AdConfig before each test and written back after it.
     */
    private int retryInterval, refreshInterval;

    @Before
    public void startServerAndKeepConfig() throws Exception {
        StandInServer.start();
        AdConfig config = AdConfig.getInstance();
        host = config.host;
        retryInterval = config.retryInterval;
        refreshInterval = config.refreshInterval;
    }

    /** Stops the ads and gives the next test the settings this one found, passed or failed. */
    @After
    public void stopControllerAndRestoreConfig() {
        // The controller can already be null, as after codeOtherThanOneStops or after an activity
        // was finished.
        if (AdController.getInstance() != null) {
            AdController.getInstance().stop();
        }
        AdConfig config = AdConfig.getInstance();
        config.host = host;
        config.retryInterval = retryInterval;
        config.refreshInterval = refreshInterval;
    }

    /** The README's library example: an AirAD in a plain Activity shows the stand-in's ad. */
    @Test
    public void example() throws Exception {
        ActivityController<Activity> started = Robolectric.buildActivity(Activity.class).setup();
        activity = started.get();
        // AdHandler's counts carry over between tests, so the wait only looks at events and
        // heartbeats added after these snapshots.
        int events = AdHandler.events.size();
        int heartbeats = AdHandler.heartbeats;

        AirAD.setAppId("airad-demo");
        activity.setContentView(new AirAD(activity));

        started.windowFocusChanged(true);

        // The events are copied before streaming because the server side may add to them
        // meanwhile. The wait ends on an "adShow 1" event after the snapshot together with at
        // least one new heartbeat.
        Bitmap frame = device(() -> List.copyOf(AdHandler.events).stream().skip(events).anyMatch("adShow 1"::equals)
                && AdHandler.heartbeats > heartbeats);
        // Saves the last drawn frame as target/airad.png.
        try (FileOutputStream out = new FileOutputStream("target/airad.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.finish();
    }

    /** A click on the shown ad opens its link in the browser. */
    @Test
    public void clickOpensLink() throws Exception {
        AirAD ad = start("airad-demo");
        // Waits for three children in the layout with child 1 visible, then clicks that child; it
        // must start ACTION_VIEW on the ad's link.
        device(() -> ad.adLayout.getChildCount() == 3 && ad.adLayout.getChildAt(1).getVisibility() == View.VISIBLE);

        ad.adLayout.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.example.com/", intent.getDataString());
    }

    @Test
    public void codeOtherThanOneStops() throws Exception {
        // This app id makes the server answer a code other than 1. The controller instance must
        // clear, running must be false, and the layout keeps only its two children.
        AirAD ad = start("no-such-app");
        device(() -> AdController.getInstance() == null);
        assertFalse(AdConfig.getInstance().running);
        assertEquals(2, ad.adLayout.getChildCount());
    }

    @Test
    public void emptyAnswerRetries() throws Exception {
        AdConfig config = AdConfig.getInstance();
        String host = config.host;
        // The local host shadows the field, but teardown restores from the field anyway. A path
        // with no ad gives an empty answer, and with a 200 ms retry the client logs "retrying"
        // under tag AirAD while not running. Restoring the host lets a later retry start the ads.
        config.host = host + "/none";
        config.retryInterval = 200;
        start("airad-demo");

        device(() -> ShadowLog.getLogsForTag("AirAD").stream().anyMatch(item -> item.msg.contains("retrying")));
        assertFalse(config.running);
        config.host = host;
        device(() -> config.running);
    }

    /**
     * Each refresh brings the next ad in beside the shown one, and the hidden one leaves the layout,
     * so AdAnimator always finds three or four children. When the activity ends, the ads stop.
     */
    @Test
    public void refreshKeepsChildCount() throws Exception {
        // With a 1500 ms refresh, two adShowFinished events after the snapshot mean at least one
        // refresh happened. The child count must be back at 3 after it, and finishing the activity
        // must clear the controller.
        AdConfig.getInstance().refreshInterval = 1500;
        int events = AdHandler.events.size();
        AirAD ad = start("airad-demo");

        device(() -> List.copyOf(AdHandler.events).stream().skip(events).filter(e -> e.startsWith("adShowFinished")).count() >= 2
                && ad.adLayout.getChildCount() == 3);
        activity.finish();
        device(() -> AdController.getInstance() == null);
    }

    /** An image the card holds from before is replaced by the one the server sends now. */
    @Test
    public void newImageReplacesCachedOne() throws Exception {
        // Mounts external storage with free space and grants write permission so the client can
        // cache images there. A blank 320x48 PNG is placed at airad/images/banner_bg.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File cached = new File(Environment.getExternalStorageDirectory(), "airad/images/banner_bg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            Bitmap.createBitmap(320, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        start("airad-demo");

        // Waits until AdPrefs holds FV equal to 1. The blank bitmap's pixels are transparent zero,
        // so the expected opaque pixel proves the file was rewritten.
        device(() -> AdPrefs.getInstance(activity).getInt("FV") == 1);
        assertEquals(0xff2a6ad0, BitmapFactory.decodeFile(cached.getPath()).getPixel(0, 0));
    }

    /**
     * Each call builds a new activity, so the activity field always points at the latest one.
     */
    private AirAD start(String appId) throws Exception {
        ActivityController<Activity> started = Robolectric.buildActivity(Activity.class).setup();
        activity = started.get();
        AirAD.setAppId(appId);
        AirAD ad = new AirAD(activity);
        activity.setContentView(ad);
        started.windowFocusChanged(true);
        return ad;
    }

    /**
     * Does the device's part until done holds: runs the main looper and 50 ms of its clock at a
     * time; as a web view would, loads each ad page the client asks for from the server, says it
     * has finished and fills the layout; draws the window at the clock's time, which runs the view
     * animations. Answers the last frame.
     */
    private Bitmap device(BooleanSupplier done) throws Exception {
        View window = activity.getWindow().getDecorView();
        Bitmap frame = null;
        // Each round sleeps 20 ms of real time so the server threads can work. A round that finds
        // done false after 30 seconds of wall time fails with "timed out".
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(20)) {
            // Advances the main looper's clock by 50 ms and runs every message falling due within
            // it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AdController controller = AdController.getInstance();
            if (controller != null && controller.webViewPool != null) {
                // Iterates the copy that toArray gives, not the live pool.
                for (Object view : controller.webViewPool.toArray()) {
                    WebView webView = (WebView) view;
                    String url = shadowOf(webView).getLastLoadedUrl();
                    // Tags are compared by reference. For a page not yet finished, the URL is read
                    // through so the server sees the request, then onPageFinished is called.
                    if (url != null && finished.get(webView) != webView.getTag()) {
                        finished.put(webView, webView.getTag());
                        try (InputStream in = new URL(url).openStream()) {
                            in.readAllBytes();
                        }
                        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
                    }
                }
            }
            AirAD ad = AdConfig.getInstance().getCurrentAd();
            if (ad != null) {
                // Only the inner children, indices 1 to count minus 2, get the layout's width and
                // height through mRight and mBottom; with 4 children that is indices 1 and 2.
                for (int i = 1; i < ad.adLayout.getChildCount() - 1; i++) {
                    ReflectionHelpers.setField(ad.adLayout.getChildAt(i), "mRight", ad.adLayout.getWidth());
                    ReflectionHelpers.setField(ad.adLayout.getChildAt(i), "mBottom", ad.adLayout.getHeight());
                }
            }
            // Nothing is drawn while the decor view has no size, so the returned frame is null if
            // done holds before the first draw.
            if (window.getWidth() > 0) {
                // The attach info's drawing time is set to the looper clock, so animations
                // evaluated during draw advance with idleFor rather than wall time.
                ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(frame));
            }
            if (done.getAsBoolean()) {
                return frame;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }
}
