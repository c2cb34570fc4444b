/*
 * Exercises MironixClient under Robolectric against the server StandInServer starts. initialize()
 * answers a missing network first, answers OK once an activity resolves the payments pick intent,
 * and otherwise starts downloading the payment app. The download listener records each status in
 * heard, so tests assert the exact status sequence. await() sleeps in real time and idles the main
 * looper, so download results and dialogs get delivered.
 */
package com.mironix.android.clientapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.mironix.android.clientapi.MironixClient.DownloadStatus;
import com.mironix.android.clientapi.MironixClient.InitializeResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The store client as README's example uses it, against the stand-in download server. */
@RunWith(RobolectricTestRunner.class)
public class MironixClientTest {
    private Activity activity;
    private MironixClient client;
    private final List<DownloadStatus> heard = new ArrayList<>();

    @Before
    public void start() throws Exception {
        standin.StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        client = new MironixClient(activity);
        // Statuses are kept in the order the client reports them.
        client.addDownloadListener(heard::add);
    }

    /**
     * Polls up to 1000 times at 10 ms, about 10 seconds, and returns quietly on timeout, so the
     * assertions after it report the failure.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initializeChecksNetworkThenPaymentApp() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, initialize must answer INTERNET_CONNECTION_NOT_AVAILABLE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(InitializeResult.INTERNET_CONNECTION_NOT_AVAILABLE, client.initialize());

        ResolveInfo paymentApp = new ResolveInfo();
        paymentApp.activityInfo = new ActivityInfo();
        paymentApp.activityInfo.packageName = "com.mindmatics.mironix4android";
        paymentApp.activityInfo.name = "PaymentActivity";
        // Makes an activity resolve ACTION_PICK for the payments MIME type. initialize then
        // answers OK and starts no download, so heard stays empty.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK).setType("vnd.mironix.android/vnd.mironix.android-payments"), paymentApp);
        assertEquals(InitializeResult.OK, client.initialize());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void downloadsPaymentAppAndOffersToInstallIt() throws Exception {
        // With the default network and no such activity, initialize starts the download, and the
        // test waits for the dialog shown after it.
        assertEquals(InitializeResult.MIRONIX_APP_DOWNLOADING, client.initialize());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(Arrays.asList(DownloadStatus.DOWNLOAD_STATUS_STARTED, DownloadStatus.DOWNLOAD_STATUS_OK), heard);
        // The downloaded APK must be a non-empty file of this name in external storage.
        File apk = new File(Environment.getExternalStorageDirectory(), "MironixAndroid.1.0.2.apk");
        assertTrue(apk.length() > 0);

        // The positive button must start an ACTION_VIEW install intent for exactly that file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void purchaseAnswersItCannotPayWithoutPaymentApp() {
        // Only PRODUCT_NAME has a value and other params answer null. With no payment app,
        // startPurchase answers false and starts no activity.
        IMironixPurchase purchase = new IMironixPurchase() {
            public String getSecret() { return "secret"; }
            public String getButtonId() { return "button-1"; }
            public String getParam(PurchaseParam param) { return param == PurchaseParam.PRODUCT_NAME ? "100 gold" : null; }
        };
        assertFalse(client.startPurchase(purchase));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadErrorIsReportedToListener() throws Exception {
        // Set before initialize, this apkName makes the download fail, giving STARTED then FAILED.
        client.apkName = "NotInStore.apk";
        client.initialize();
        await(() -> heard.contains(DownloadStatus.DOWNLOAD_STATUS_FAILED));
        assertEquals(Arrays.asList(DownloadStatus.DOWNLOAD_STATUS_STARTED, DownloadStatus.DOWNLOAD_STATUS_FAILED), heard);
    }
}
