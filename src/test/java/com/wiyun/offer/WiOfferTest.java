/*
 * Runs the offer-wall library as BandP starts it, against the server StandInServer.start brings
 * up. device() gives each test a new ANDROID_ID, which the server treats as a new device. It also
 * clears WiOffer's static fields and the EventDispatcher singleton, so every test starts the
 * library afresh. startGame creates BandP, records RMBGolds as the baseline, registers a client
 * whose callbacks append to heard, and waits for init. Payouts are then checked as RMBGolds rising
 * over that baseline by an offer's bonus, and the coin account through heard.
 */
package com.wiyun.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.selvilio.BandP.BandP;
import com.selvilio.ui.game.Setting;
import com.wiyun.offer.api.EventDispatcher;
import com.wiyun.offer.data.Offer;
import com.wiyun.offer.data.OfferDatabase;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The offer wall as BandP starts it, against the stand-in offer server. */
@RunWith(RobolectricTestRunner.class)
public class WiOfferTest {
    /**
     * The running test's method name, used as the device's ANDROID_ID.
     */
    @Rule
    public TestName test = new TestName();

    private BandP game;
    /**
     * RMBGolds just after start; every payout is asserted as an increase over this value.
     */
    private int gold;
    /**
     * Each WiOfferClient callback appends one line here, such as "added 50", which the tests
     * await.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void device() throws Exception {
        StandInServer.start();
        // Storage is mounted by default; freeGoldButtonShowsTheWall shows that the wall refuses to
        // open without it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a new device for the server's per-user state, and a library not yet started
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, test.getMethodName());
        WiOffer.context = null;
        WiOffer.provider = null;
        WiOffer.setTitle(null);
        WiOffer.setCloseWhenDownloaded(false);
        // The dispatcher singleton is cleared through reflection; a renamed field makes
        // getDeclaredField throw NoSuchFieldException before any test runs.
        Field dispatcher = EventDispatcher.class.getDeclaredField("instance");
        dispatcher.setAccessible(true);
        dispatcher.set(null, null);
    }

    private void startGame() throws InterruptedException {
        game = Robolectric.buildActivity(BandP.class).create().get();
        gold = Setting.RMBGolds;
        WiOffer.addWiOfferClient(new WiOfferClient() {
            public void wyCoinsGot(int coins) { heard.add("got " + coins); }
            public void wyCoinsAdded(int amount) { heard.add("added " + amount); }
            public void wyCoinsUsed(int amount) { heard.add("used " + amount); }
            public void wyUseCoinsFailed(String reason) { heard.add("use failed: " + reason); }
        });
        // The client is registered before init finishes, so callbacks from init's answers reach it
        // as well.
        await(() -> !WiOffer.initializing);
    }

    /**
     * Up to 2000 rounds of 10 ms sleep, checking first so a condition already true returns at
     * once; the main looper is idled each round so posted callbacks, toasts and broadcasts run,
     * and the test fails on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("timed out");
    }

    /** The game's free-gold button, then the page as it finishes loading. */
    private OfferList openWall() throws InterruptedException {
        game.showWiyunOffer();
        // showWiyunOffer only queues the activity's intent; the wall is built here from that
        // intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OfferList wall = Robolectric.buildActivity(OfferList.class, intent).setup().get();
        // The shadow WebView loads no page and calls no client, so the page-finished callback is
        // made by hand; the wall then fetches offers and pushes them into the page as a
        // javascript:showOffers( call.
        shadowOf(wall.webView).getWebViewClient().onPageFinished(wall.webView, OfferList.PAGE_URL);
        await(() -> shadowOf(wall.webView).getLastLoadedUrl().startsWith("javascript:showOffers("));
        return wall;
    }

    /**
     * Saves an offer with its oid, package, completeEvent and bonus to OfferDatabase, returning it
     * so a test can pass it to registerOffer.
     */
    private static Offer saved(String oid, String pkg, int completeEvent, int bonus) {
        Offer offer = new Offer();
        offer.setOid(oid);
        offer.setPackageName(pkg);
        offer.setCompleteEvent(completeEvent);
        offer.setBonus(bonus);
        OfferDatabase.saveOffer(offer);
        return offer;
    }

    @Test
    public void initFetchesAppInfoAndCleansOldDownloads() throws Exception {
        File old = new File(Environment.getExternalStorageDirectory(), ".wiyun/wioffer/old.apk");
        old.getParentFile().mkdirs();
        old.createNewFile();
        // 5,000,000 ms is about 83 minutes; init must delete a download that old.
        old.setLastModified(System.currentTimeMillis() - 5000000L);
        startGame();
        assertEquals("gold", WiOffer.getCoinName());
        assertEquals("Free gold", WiOffer.getTitle());
        assertFalse(old.exists());
    }

    @Test
    public void freeGoldButtonShowsTheWall() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        startGame();
        game.showWiyunOffer();
        assertEquals("The offer wall needs an SD card", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OfferList wall = openWall();
        String shown = shadowOf(wall.webView).getLastLoadedUrl();
        // All three offers reach the page, and offer-snow is also stored in OfferDatabase.
        assertTrue(shown, shown.contains("Ice Notes") && shown.contains("Fishing Trip") && shown.contains("Snow Chat"));
        assertTrue(OfferDatabase.hasOffer("offer-snow"));
    }

    @Test
    public void offerDownloadedInstalledAndPaid() throws Exception {
        startGame();
        OfferList wall = openWall();
        // A wioffer: link in the page names an offer by oid; it opens a confirm dialog whose
        // positive button starts the download.
        shadowOf(wall.webView).getWebViewClient().shouldOverrideUrlLoading(wall.webView, "wioffer:offer-notes");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the device's package installer is asked to install the downloaded APK
        Intent[] install = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept in the array as it
        // is read; the first intent is the installer request for the downloaded file.
        await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The package name is read from the downloaded APK itself.
        PackageInfo info = pm.getPackageArchiveInfo(install[0].getData().getPath(), 0);
        assertEquals("com.example.offer.notes", info.packageName);
        // Installing through the shadow package manager and broadcasting PACKAGE_ADDED does what
        // the system would, and the library then reports the install and pays the offer's 300.
        shadowOf(pm).installPackage(info);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));

        await(() -> Setting.RMBGolds == gold + 300);
        assertTrue(OfferDatabase.hasCompletedOffer("offer-notes"));
    }

    @Test
    public void aCancelledDownloadStopsAndFreesTheWall() throws Exception {
        // an APK server that sends a little at a time, for at most a minute
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 takes a free port, read back through getAddress; each 1000-byte chunk is followed
        // by a 20 ms pause so the download is still running when cancelled, and a failed write
        // ends the handler through the empty catch.
        slow.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 1000000);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = 0; i < 3000; i++) {
                    out.write(new byte[1000]);
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (Exception stopped) {
            }
        });
        slow.start();
        try {
            startGame();
            OfferList wall = openWall();
            // The offer is pointed at the slow server, and startOfferIntent starts it without the
            // confirm dialog.
            wall.findOffer("offer-notes").setUrl("http://127.0.0.1:" + slow.getAddress().getPort() + "/notes.apk");
            wall.startOfferIntent("offer-notes", null);
            // Kept before the cancel, so its state can still be checked after the wall dismisses
            // it.
            ProgressDialog progress = wall.progressDialog;
            await(() -> ApkDownloader.getDownloaded() > 0);

            progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            await(() -> ApkDownloader.isIdle());
            assertFalse(progress.isShowing());
            // No installer intent was queued for the cancelled download.
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // the wall takes the next offer
            shadowOf(wall.webView).getWebViewClient().shouldOverrideUrlLoading(wall.webView, "wioffer:offer-fish");
            assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void unfinishedOfferReReportedAtStart() throws Exception {
        DeviceInfo.setAppKey("YOUR_WIYUN_APP_KEY");
        saved("offer-fish", "com.example.offer.fish", 2, 500);
        // Left with status 3, as if completed but not yet paid; after start the 500 bonus is paid
        // and the status reads 5, the same value completionRules sees after payment.
        OfferDatabase.setStatusPending("offer-fish", 3);
        startGame();
        await(() -> Setting.RMBGolds == gold + 500 && OfferDatabase.getOfferByOid("offer-fish").getStatus() == 5);
    }

    @Test
    public void completionReportedByAnotherAppIsPaid() throws Exception {
        startGame();
        saved("offer-snow", "com.example.offer.snow", 3, 800);
        // Another app reports completion by oid; the saved bonus of 800 is paid.
        WiOffer.notifyOfferCompleted(RuntimeEnvironment.getApplication(), "offer-snow");
        await(() -> Setting.RMBGolds == gold + 800);
    }

    @Test
    public void coinAccount() throws Exception {
        startGame();
        // Each test is a new device, so the account starts empty: 50 added, 20 used, and getCoins
        // reports 50 − 20 = 30.
        WiOffer.addCoins(50);
        await(() -> heard.contains("added 50"));
        WiOffer.useCoins(20);
        await(() -> heard.contains("used 20"));
        WiOffer.getCoins();
        await(() -> heard.contains("got 30"));
    }

    @Test
    public void settingsShowInTheWall() throws Exception {
        startGame();
        WiOffer.setTitle("Gold for apps");
        // Both settings are set before the wall opens, so it shows the title and finishes once the
        // download-success broadcast arrives.
        WiOffer.setCloseWhenDownloaded(true);
        OfferList wall = openWall();
        assertEquals("Gold for apps", wall.titleView.getText().toString());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.wiyun.offer.ACTION_DOWNLOAD_SUCCESS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void completionRules() throws Exception {
        startGame();
        Offer fish = saved("offer-fish", "com.example.offer.fish", 2, 500);
        // an event short of the offer's goal is recorded and counted, not paid
        WiOffer.registerOffer(fish);
        ApiClient.checkOffer("offer-fish", "install");
        await(() -> OfferDatabase.getDailyCount() == 1);
        assertEquals(2, OfferDatabase.getOfferByOid("offer-fish").getStatus());
        // the goal reached pays the bonus
        WiOffer.registerOffer(fish);
        ApiClient.checkOffer("offer-fish", "launch");
        // the count is written after the status
        await(() -> Setting.RMBGolds == gold + 500 && OfferDatabase.getOfferByOid("offer-fish").getStatus() == 5
                && OfferDatabase.getDailyCount() == 2);
        // already complete: nothing paid or counted
        WiOffer.registerOffer(fish);
        ApiClient.checkOffer("offer-fish", "launch");
        await(() -> !WiOffer.offers.containsKey("offer-fish"));
        // answers are handled one at a time, and a payment reaches the main thread first: a later
        // answer heard there shows this one has been handled
        WiOffer.getCoins();
        await(() -> heard.stream().anyMatch(h -> h.startsWith("got ")));
        assertEquals(gold + 500, Setting.RMBGolds);
        assertEquals(2, OfferDatabase.getDailyCount());
    }

    @Test
    public void errorStatusAnswers() throws Exception {
        startGame();
        // A new account holds no coins, so using 1000 fails with the server's reason.
        WiOffer.useCoins(1000);
        await(() -> heard.contains("use failed: Not enough coins"));
        WiOffer.registerOffer(saved("offer-gone", "com.example.offer.gone", 1, 10));
        // The server knows no offer-gone, and its error is shown as a toast.
        ApiClient.checkOffer("offer-gone", "install");
        await(() -> "No such offer or event".equals(ShadowToast.getTextOfLatestToast()));
    }
}
