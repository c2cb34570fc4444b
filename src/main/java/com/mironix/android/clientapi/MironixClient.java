/*
 * An activity creates this client to reach an external payment app. initialize checks whether that
 * app answers a payment ACTION_PICK intent; if it does not and a network is up, initialize starts
 * DownloadTask. Download progress reaches listeners and the install dialog through the Handler
 * that initialize creates, so initialize must run first, on a thread with a Looper, normally the
 * UI thread. startPurchase builds the payment intent from an IMironixPurchase plus the params map.
 * dispose unregisters the package receiver and drops all listeners.
 */
package com.mironix.android.clientapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.mironix.android.clientapi.impl.FileManager;
import com.mironix.android.clientapi.impl.MironixCommonData;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class MironixClient
{
    /**
     * getSimpleName yields "MironixClient"; ListenerNotifier, ListenerRemover and
     * PackageReplacedReceiver also log under this tag.
     */
    static final String LOG_TAG = MironixClient.class.getSimpleName();
    Activity            activity;
    
    // eklenecek update kontrol icin bu broadcast dinlenecek
    private PackageReplacedReceiver packageReceiver        = new PackageReplacedReceiver(this);
    /**
     * Reset to false by each startPurchase and set true by PackageReplacedReceiver when the
     * matching package is replaced.
     */
    boolean                         packageReplaced        = false;
    
    // status degisikliklerinde listener notifier a izin verir.
    static volatile boolean         notifyingListeners     = false;
    
    /**
     * Set true by startPurchase just before the payment activity is launched, even if that launch
     * then fails.
     */
    private boolean         purchaseInProgress = false;
    
    /** Current download status */
    DownloadStatus          downloadStatus;

    // main UI thread ile etkilesim icin, UI thread te asygn op. yapilirken, sonucun alinmasi icin yararlanilir
    Handler                 handler                = null;
    
    // file download ve install isleri icin
    FileManager             fileManager            = null;
    private InitializeResult initResult = null;
    
    // sunucudan gelecek apk dosyasi adi, hardcoded
    String                  apkName                = "MironixAndroid.1.0.2.apk";
    /**
     * Written by DownloadTask: a fixed success text, the FileManager's error text, or an
     * exception's localized message.
     */
    String                  statusMessage          = "";
    
    // download status degisikliginde kullanicilari uyarmak icin sunulan listener
    Vector<IDownloadListener> listeners            = new Vector<IDownloadListener>();

    /**
     * Raw map whose values startPurchase casts to String and CharSequence, so every value stored
     * here, including through the map that getParams returns, must be a String.
     */
    private HashMap params =new HashMap<String,String>();
    
    /**
     * Returns the map itself, so changes made through it affect later purchases.
     */
    public Map getParams() {
    	return params;
	}
    
    /**
     * startPurchase reads only mironix_web_address, mironix_running_type and mironix_url_address;
     * other keys are stored but never put into the purchase intent.
     */
    public void putParam(String key,String value)
    {
    	params.put(key,value);
    }
    
    public void addDownloadListener(final IDownloadListener downloadListener)
    {
        // A listener added twice is stored twice and notified twice per status; ListenerRemover's
        // remove takes out one copy only.
        listeners.add(downloadListener);
        Log.d(LOG_TAG, "listener added");

//        Register an IntentFilter to listen for package replace broadcasts
        IntentFilter pckgFilter = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED);
        // ACTION_PACKAGE_REPLACED broadcasts carry a package: URI as data, so the filter must name
        // that scheme to match them.
        pckgFilter.addDataScheme("package");
        activity.registerReceiver(packageReceiver, pckgFilter);
    }
    
    /**
     * The call returns at once, so the listener may still be called by a notification that is
     * already running.
     */
    public void removeDownloadListener(final IDownloadListener downloadListener)
    {
        // listener, bildirim bitene kadar bekleyen ayri bir thread te cikarilir
        new Thread(new ListenerRemover(this,downloadListener)).start();
    }

    /**
     * Each step has its own catch, so a failed unregister, which Android reports when the receiver
     * is not registered, does not stop the listener list from being cleared.
     */
    public void dispose()
    {
        try
        {
            activity.unregisterReceiver(packageReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        try
        {
            listeners.removeAllElements();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public MironixClient(final Activity act)
    {
        activity = act;
        this.downloadStatus = DownloadStatus.DOWNLOAD_STATUS_STOPPED;
        // The running type defaults to the LIVE URL source's string; putParam can replace it, and
        // startPurchase forwards it only while it is non-empty.
        params.put("mironix_running_type", MironixCommonData.URLSource.LIVE.toString());

        Log.e(LOG_TAG, "System language: " + Locale.getDefault().getLanguage());
    }
    
    /**
     * Download enumeration types
     */
    public static enum DownloadStatus
    {
        /**
         * The code sets these in order: STOPPED in the constructor, STARTED in initialize, then OK
         * or FAILED from DownloadTask.
         */
        DOWNLOAD_STATUS_STARTED, DOWNLOAD_STATUS_STOPPED, DOWNLOAD_STATUS_OK, DOWNLOAD_STATUS_FAILED
    }

    /**
     * Initialization result types
     */
    public static enum InitializeResult
    {
        /**
         * initialize returns OK when the payment app is installed,
         * INTERNET_CONNECTION_NOT_AVAILABLE when it is missing and no network is up, and
         * MIRONIX_APP_DOWNLOADING when a download has started.
         */
        OK, INTERNET_CONNECTION_NOT_AVAILABLE, MIRONIX_APP_DOWNLOADING
    }

    /**
     * Returns true only when the payment app resolves and startActivityForResult does not throw
     * ActivityNotFoundException; the answer arrives in the activity's onActivityResult with
     * request code 123.
     */
    public boolean startPurchase(IMironixPurchase purchase)
    {
        boolean result = false;
        if (isPaymentAppInstalled())
        {
        	Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("vnd.mironix.android/vnd.mironix.android-payments");
            
            // The secret, button id, MYID and product name are always added, even when null, while
            // the other purchase fields and the params go in only when they are non-empty.
            intent.putExtra("secret", purchase.getSecret());
            intent.putExtra("buttonid", purchase.getButtonId());
            intent.putExtra(PurchaseParam.MYID.toString(), purchase.getParam(PurchaseParam.MYID));
            intent.putExtra(PurchaseParam.PRODUCT_NAME.toString(), purchase.getParam(PurchaseParam.PRODUCT_NAME));
            if (!TextUtils.isEmpty(purchase.getParam(PurchaseParam.SERVICE_NAME)))
            {
                intent.putExtra(PurchaseParam.SERVICE_NAME.toString(), purchase.getParam(PurchaseParam.SERVICE_NAME));
            }
            if (!TextUtils.isEmpty(purchase.getParam(PurchaseParam.COUNTRY)))
            {
                intent.putExtra(PurchaseParam.COUNTRY.toString(), purchase.getParam(PurchaseParam.COUNTRY));
            }
            if (TextUtils.isEmpty(purchase.getParam(PurchaseParam.EXTERNAL_UID)) == false)
            {
                intent.putExtra(PurchaseParam.EXTERNAL_UID.toString(), purchase.getParam(PurchaseParam.EXTERNAL_UID));
            }	    
            // TextUtils.isEmpty treats a missing key and an empty value alike, so either one adds
            // nothing.
            if (!TextUtils.isEmpty((CharSequence) params.get("mironix_web_address")))
            {
            	intent.putExtra("mironix_web_address", (String)params.get("mironix_web_address"));
            	Log.v("MIRONIX_WEB_ADDRESS", "MIRONIX_WEB_ADDRESS: " + (String)params.get("mironix_web_address"));
            }
            if (!TextUtils.isEmpty((CharSequence) params.get("mironix_running_type")))
            {
            	intent.putExtra("mironix_running_type", (String)params.get("mironix_running_type"));
            	Log.v("MIRONIX_WEB_TYPE", "MIRONIX_WEB_TYPE: " + (String)params.get("mironix_running_type"));
			}
            
            if (!TextUtils.isEmpty((CharSequence) params.get("mironix_url_address")))
            {
            	intent.putExtra("mironix_url_address", (String)params.get("mironix_url_address"));
            	Log.v("MIRONIX_URL_ADDRESS", "MIRONIX_URL_ADDRESS: " + (String)params.get("mironix_url_address"));
			}
            packageReplaced = false;
            purchaseInProgress = true;
            try
            {
                activity.startActivityForResult(intent, 123);
                result = true;
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Asks the package manager whether any activity handles a pick intent with the payment MIME
     * type; extras play no part in intent resolution, so the added extra does not change the
     * answer.
     */
    private boolean isPaymentAppInstalled()
    {
        boolean result = false;
        try
        {
	    	Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_PICK);
	        intent.setType("vnd.mironix.android/vnd.mironix.android-payments");
	        intent.putExtra("checkIfServerIsInstalled", "checkIfServerIsInstalled");
	        PackageManager pm = activity.getPackageManager();
	        List<ResolveInfo> activities=  pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	        
	        result  = activities.size() > 0 ? true : false;
	        
        }
        catch (ActivityNotFoundException e)
        {
            System.out.println("ActivityNotFoundException " + e.getMessage());
        }
        
        return result;
    }

    /**
     * Initializes the Mironix SDK asynchronously
     * 
     * First check if Mironix is installed or not.
     * If not and a network connection is available, start downloading it.
     * @return Result of Initialization operation
     */
    public InitializeResult initialize()
    {
        // Initialize the handler
        handler = new Handler();

        // First check if Mironix App is installed or not
        if (isPaymentAppInstalled() == false)
        {
            // if Mironix is not installed
            // check for Internet connection
            final ConnectivityManager connectivityManager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // A missing ConnectivityManager or a null active network leaves connected false; a
            // network that is still connecting counts as connected.
            boolean connected = false;
            if (connectivityManager != null)
            {
                connected = (connectivityManager.getActiveNetworkInfo() != null)
                        ? connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting() : false;
            }

            // if there is no internet connection at all
            if (connected == false)
            {
                initResult = InitializeResult.INTERNET_CONNECTION_NOT_AVAILABLE;
            }

            else
            {
                // The status is set before the thread starts, so DownloadTask's first notification
                // reports STARTED.
                downloadStatus = DownloadStatus.DOWNLOAD_STATUS_STARTED;
                // now thread aciliyor ve asynchronous calisiyor
                new Thread(new DownloadTask(this)).start();
                // geriye sonuc donulecek
                initResult = InitializeResult.MIRONIX_APP_DOWNLOADING;
            }
        }
        else
        {
            // Mironix already installed so everything is ok
            initResult = InitializeResult.OK;
        }
        return initResult;
    }


}
