/*
 * Hosts the offer wall: a title above a WebView that shows the bundled page. When the page has
 * loaded, OfferPageClient asks for the offers. The result arrives as an event of type 1 on the
 * dispatcher's thread, where each offer is saved, marked as completed or not, and kept in offers,
 * and the list is then handed to the page on the UI thread. A clicked link goes through
 * confirmOffer. startOfferIntent shows a progress dialog and submits the download, and the
 * registered broadcasts drive that dialog afterwards.
 */
package com.wiyun.offer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wiyun.offer.api.ApiResult;
import com.wiyun.offer.api.EventDispatcher;
import com.wiyun.offer.api.EventListener;
import com.wiyun.offer.data.Offer;
import com.wiyun.offer.data.OfferDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The offer wall. Its page (assets/wioffer/offers.html) asks for the offers when loaded; they are
 * saved, marked when completed and handed to the page, whose links ask to download one.
 */
public class OfferList extends Activity implements EventListener {
    /**
     * OfferPageClient compares loaded URLs with this one, so only the wall page itself sets off
     * the offers request.
     */
    static final String PAGE_URL = "file:///android_asset/wioffer/offers.html";

    WebView webView;
    TextView titleView;
    ProgressDialog progressDialog;
    /**
     * Replaced whole by each successful result, so findOffer only matches ids from the latest
     * list.
     */
    private List offers = new ArrayList();
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the extras showOffers gives, for a list restored without the game
        WiOffer.init(this, getIntent().getStringExtra("app_key"), getIntent().getStringExtra("secret_key"));

        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        int padding = (int) OfferUtils.dpToPx(8);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextSize(20);
        titleView.setText(WiOffer.getTitle());
        layout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new OfferPageClient(this));
        // A height of 0 with weight 1 gives the WebView all the height the title leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
        setContentView(layout);

        receiver = new OfferListReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.wiyun.offer.ACTION_DOWNLOAD_PROGRESS");
        filter.addAction("com.wiyun.offer.ACTION_DOWNLOAD_START");
        filter.addAction("com.wiyun.offer.ACTION_DOWNLOAD_FAILED");
        filter.addAction("com.wiyun.offer.ACTION_DOWNLOAD_SUCCESS");
        filter.addAction("com.wiyun.offer.ACTION_RELOAD");
        filter.addAction("com.wiyun.offer.ACTION_SETTINGS_GOT");
        registerReceiver(receiver, filter);
        EventDispatcher.getInstance().addListener(this);

        // The page loads last, so the receiver and the event listener are in place before the page
        // can set off the offers request.
        webView.loadUrl(PAGE_URL);
    }

    @Override
    protected void onDestroy() {
        // Removing the listener first keeps later offer results from reaching a destroyed
        // activity.
        EventDispatcher.getInstance().removeListener(this);
        unregisterReceiver(receiver);
        // A dialog still showing is dismissed so it does not outlive the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The offers list (cmd 1), on the dispatcher's thread.
     */
    @Override
    public void onWYEvent(ApiResult event) {
        // Events of any other type are ignored here.
        if (event.type != 1) {
            return;
        }

        if (event.failed) {
            // On failure, data carries the message, shown as a toast.
            WiOffer.postToast((String) event.data);
            return;
        }

        List list = (List) event.data;
        for (Iterator it = list.iterator(); it.hasNext();) {
            Offer offer = (Offer) it.next();
            OfferDatabase.saveOffer(offer);
            // Completion is read from the database, so an offer completed earlier keeps its mark
            // when fetched again.
            offer.setComplete(OfferDatabase.hasCompletedOffer(offer.getOid()));
        }
        // Set before the page update is posted, so a link on the new page finds its offer.
        offers = list;
        runOnUiThread(new OfferPageUpdater(this, Offer.toJsonArray(list)));
    }

    Offer findOffer(String offerId) {
        for (Iterator it = offers.iterator(); it.hasNext();) {
            Offer offer = (Offer) it.next();
            if (offer.getOid().equals(offerId)) {
                return offer;
            }
        }
        // null when the id is not in the latest list, and both callers then do nothing.
        return null;
    }

    /**
     * Asks before downloading the offer whose link was clicked.
     */
    void confirmOffer(String offerId) {
        Offer offer = findOffer(offerId);
        if (offer != null) {
            runOnUiThread(new ConfirmDialogNotifier(this, offer));
        }
    }

    /**
     * Downloads and installs the offer's app, or launches it when it is installed already; the
     * progress follows the downloader's broadcasts.
     */
    void startOfferIntent(String offerId, String referrer) {
        Offer offer = findOffer(offerId);
        if (offer == null) {
            return;
        }

        // Kept in the field so that the receiver's runnables can dismiss it and clear it when the
        // download ends.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(StringResources.getLocalized("downloading"));
        // the back key or Cancel stops the download and gives the wall back
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // Cleared first; the hide runnables check for null, so they then have nothing to
                // dismiss.
                progressDialog = null;
                ApkDownloader.cancelTask();
            }
        });
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringResources.getLocalized("cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel rather than dismiss, so the cancel listener above runs and stops
                        // the download.
                        dialog.cancel();
                    }
                });
        progressDialog.show();
        // Submitted after show, so the dialog is up before the download starts.
        ApkDownloader.submitTask(offer);
    }
}
