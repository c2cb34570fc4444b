/*
 * A single controller drives the ad cycle across three timers and several handlers. create builds
 * it once and queues a request on requestTimer. loadConfig requests the configuration, retrying
 * until it gets an answer or no live ad activity remains. On success it starts a heartbeat, passes
 * image data to ResourceLoader and starts checks on mainTimer. The static steps receive the
 * controller as an argument and reach the UI only by posting Messages to its handlers. The CF code
 * steers the cycle: "1" continues, "2" restarts the configuration request, and anything else calls
 * stop(), which also clears the singleton.
 */
package com.mt.airad;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

final class AdController {

    /**
     * Set by create, cleared by stop and by loadConfig when config is null; getInstance returns
     * null in between.
     */
    static AdController instance = null;
    
    AdPrefs prefs;
    AdConfig config;
    
    AdFetcher adLoader;
    AdRequester requester;
    ResourceLoader resourceLoader;
    AirAD airAd;
    
    /**
     * Runs CheckTask and RetryTask; handleCode, resume, loadConfig and stop cancel, replace or
     * null it.
     */
    Timer mainTimer = null;
    /**
     * Carries RequestTask and SendEventTask so they run one after another off the caller's thread.
     */
    private Timer requestTimer;
    /**
     * Replaced on each successful configuration so only one heartbeat schedule exists.
     */
    Timer heartbeatTimer;
    /**
     * Created on the first obtainWebView call.
     */
    Queue webViewPool;
    WebView currentWebView;
    private final boolean isReady = false;
    /**
     * Reset to null at the end of every checkBanner pass.
     */
    WebView bannerView = null;
    HashMap lastAd = null;
    
    Handler showHandler;
    private Handler refreshHandler;
    protected Handler viewHandler;
    protected Handler messageHandler;
    
    private int stateIdle = 1;
    private int stateLoading = 2;
    private int stateShowing = 3;
    private int stateFinished = 4;
    
    private AdController(AirAD airAd) {

        this.airAd = airAd;
        this.prefs = AdPrefs.getInstance(airAd.activity);
        this.config = AdConfig.getInstance();    
        this.adLoader = new AdFetcher(airAd);
        
        // requestTimer is an ordinary timer while mainTimer runs on a daemon thread.
        requestTimer = new Timer();
        mainTimer = new Timer(true);
        showHandler = new ShowHandler(this);
        viewHandler = new FinishHandler(this);
        messageHandler = new MessageHandler(this);
        refreshHandler = new RefreshHandler(this);
        AdLog.init();
        resourceLoader = ResourceLoader.getInstance(this.airAd);
        
        requester = new AdRequester(this.airAd);
        
    }
    
    // Keeps at most two web views and hands them out in turn
    static WebView obtainWebView(AdController controller) {
        
        if (controller.webViewPool == null) {
            controller.webViewPool = new LinkedList();
        }
        
        // The first two calls each create a view and queue it. From the third call on, the head
        // view is taken and put back at the tail, so views alternate. Calls 1 and 2 create A and
        // B, call 3 returns A, call 4 returns B and call 5 returns A. currentWebView names the
        // view just returned in both branches.
        if (controller.webViewPool.size() < 2) {
            // Built on the application context, hidden until shown, with JavaScript on, zoom off
            // and no scrollbars. Its background comes from AdConfig.bannerBg as it is when the
            // view is created.
            WebView view = new WebView(controller.airAd.activity.getApplicationContext());
            view.setBackgroundDrawable(new BitmapDrawable(AdConfig.bannerBg));
            view.setVisibility(View.INVISIBLE);
            WebSettings settings = view.getSettings();
            settings.setSupportZoom(false);
            settings.setJavaScriptEnabled(true);
            view.setVerticalScrollBarEnabled(false);
            view.setHorizontalScrollBarEnabled(false);
            view.setWebViewClient(new AdWebViewClient(controller, view));
            controller.webViewPool.offer(view);
            controller.currentWebView = view;
        } else {
            controller.currentWebView = (WebView) controller.webViewPool.poll();
            controller.webViewPool.offer(controller.currentWebView);
        }
        return controller.currentWebView;
    }
    
    protected static AdController getInstance() {
        return instance;
    }
    
    /**
     * Only the first caller's AirAD is used. Later calls ignore the argument and return the
     * existing controller until something clears instance. The first request, which runs at once
     * on requestTimer's thread, is scheduled only after instance and the AirAD's controller are
     * set, since the loaders reach the controller through them.
     */
    protected static AdController create(AirAD adView) {
        
        if (instance == null) {
            instance = new AdController(adView); 
            adView.controller = instance;
            instance.requestAd(false);
        }
        return instance;
    }
    
    /**
     * Delay is in milliseconds. Nothing is scheduled once mainTimer is null, so checks stop after
     * stop() or handleCode("2") until a new timer exists.
     */
    private void scheduleCheck(int delay) {
        
        if (mainTimer != null) {
            mainTimer.schedule(new CheckTask(this), delay);
        }
       
    }
    
    /**
     * A null map is ignored; otherwise only the CF code is acted on.
     */
    static void handleResponse(AdController controller, HashMap map) {
        
        if (map != null) {
            controller.handleCode((String) map.get("CF"));
        }
    }
    
    // Requests the configuration, retrying while an ad activity is still alive
    static void loadConfig(AdController controller, boolean refresh) {
        
        // handleCode("2") and stop() null mainTimer, so a new daemon timer is made here to let the
        // scheduleCheck call below run again.
        if (controller.mainTimer == null) {
            controller.mainTimer = new Timer(true);
        }
        
        String appId = AdConfig.appId;
        if (appId == null) {
            AdLog.error("\u6ca1\u6709\u8bbe\u7f6eAPPID\uff01");
        } else {
            // An id passes when it has at least two characters and either its second character is
            // not '-' (45) or its first is '1' (49). So "ab" and "1-x" pass, while "2-x" and "a"
            // are logged as errors.
            if (appId.length() > 1 && (appId.charAt(1) != 45 || appId.charAt(0) == 49)) {
                do {
                    HashMap map = controller.requester.requestConfig(refresh);
                    // An empty map means no answer, so the code falls through to wait and retry. A
                    // non-empty one ends the method either way.
                    if (!map.isEmpty()) {
                        if (map.get("MSG") != null) {
                            AdLog.info((String) map.get("MSG"));
                        }
                        // For code "1": mark running, replace any heartbeat with one that fires at
                        // once and then every 600000 ms (ten minutes), pass FV, RL and HN to
                        // ResourceLoader, start a check at once and store NU in prefs.
                        if (((String) map.get("CF")).equals("1")) {
                            controller.config.running = true;
                            if (controller.heartbeatTimer != null) {
                                controller.heartbeatTimer.cancel();
                            }
                            controller.heartbeatTimer = new Timer();
                            controller.heartbeatTimer.schedule(new HeartbeatTask(controller), 0L, 600000L);
                            controller.resourceLoader.parseResponse((String) map.get("FV"), (String) map.get("RL"), (String) map.get("HN"));
                            controller.scheduleCheck(0);
                            controller.prefs.put("NU", map.get("NU"));
                            return;
                        }
                        // Any other code stops the controller.
                        controller.stop();
                        return;
                    }
                    
                    // An interruption only cuts the wait short; live activities are still checked
                    // before the next attempt.
                    try {
                        AdLog.logRetry();
                        Thread.sleep(controller.config.retryInterval);
                    } catch (InterruptedException e) {}
                    
                    if (controller.config == null) {
                        instance = null;
                        return;
                    }
                    
                    // Finishing activities are dropped first, so the loop retries only while some
                    // ad's activity is still running.
                    while (controller.config.getCurrentAd() != null && controller.config.getCurrentAd().activity.isFinishing()) {
                        controller.config.removeCurrentAd();
                    }
                } while (controller.config.getCurrentAd() != null);
                
                // No ad activity is left, so the controller stops.
                controller.stop();
                return;
            }
            AdLog.error("APPID\u4e0d\u5408\u6cd5\uff01");
        }
    }
    
    /**
     * Events run on requestTimer's thread, so they go out in the order they were scheduled and
     * never on the caller's thread. After stop() there is no timer and the event is dropped.
     */
    private void sendEvent(String event, String eventValue) {
        
        if (requestTimer != null) {
            TimerTask task = new SendEventTask(this, event, eventValue);
            requestTimer.schedule(task, 0);
        }
    }
    
    /**
     * Queues a RequestTask to run at once on requestTimer, passing refresh through; after stop()
     * the request is dropped.
     */
    private void requestAd(boolean refresh) {
        
        if (requestTimer != null) {
            TimerTask task = new RequestTask(this, refresh);
            requestTimer.schedule(task, 0);
        }
        
    }
    
    /**
     * With no current ad there is no layout to show in, so the controller stops. lastAd is
     * the ad fetchAd chose most recently.
     */
    static void showInLayout(AdController controller, WebView view) {
        
        AdLayout layout = controller.getAdLayout();
        if (layout == null) {
            controller.stop();
        } else {
            layout.showAd(view, controller.lastAd);
        }
    }
    
    /**
     * null and "1" change nothing. "2" cancels mainTimer, marks the config as not running and
     * queues a refreshing request on requestTimer, which this method leaves alone. Any other
     * value, for example "0", calls stop().
     */
    final void handleCode(String result) {
        
        if (result != null) {
            if (!result.equals("1")) {
                
                if (result.equals("2")) {

                    if (mainTimer != null) {
                        mainTimer.cancel();
                        mainTimer = null; 
                    }
                    
                    config.running = false;
                    requestAd(true);
                    
                } else {
                    stop();
                }
            }
        }
    }
    
    final AdLayout getAdLayout() {
        
        AirAD currentAd = config.getCurrentAd();
        if (currentAd == null) {
            return null;
        } else {
            return currentAd.adLayout;
        }
    }
    
    /**
     * False with no current ad; otherwise the focus of the current activity's window decides, and
     * it gates both fetchAd and the retry in checkBanner.
     */
    final boolean isWindowFocused() {
        
        AirAD currentAd = config.getCurrentAd();
        if (currentAd == null) {
            return false;
        } else {
            return currentAd.activity.hasWindowFocus();
        }
    }
    
    /**
     * Cancels mainTimer, requestTimer and heartbeatTimer, clears the config and the singleton.
     */
    final void stop() {
        
        // Afterwards sendEvent, requestAd, scheduleCheck and scheduleRetry do nothing for this
        // object, and the next create builds a new controller.
        AdLog.logStop();
        if (mainTimer != null) {
            mainTimer.cancel();
            mainTimer = null;
        }
        
        if (requestTimer != null) {
            requestTimer.cancel();
            requestTimer = null;
        }
        
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        
        config.running = false;
        config.clear();
        instance = null;
        
    }
    
    // Drops finished activities, posts the banner view and schedules the next check
    static void checkBanner(AdController controller) {
        
        while (controller.config.getCurrentAd() != null && controller.config.getCurrentAd().activity.isFinishing()) {
            controller.config.removeCurrentAd();
        }
        
        if (controller.config.getCurrentAd() == null) {
            controller.stop();
        } else {
            // Every branch posts a Message to viewHandler, but only a focused window also gets a
            // retry in 2000 ms. The message's obj is the banner view only when bannerView is set
            // and has a tag. In the other branches bannerView is null or cleared first, so obj is
            // null.
            if (controller.isWindowFocused()) {
                if (controller.bannerView == null) {
                    Message message = new Message();
                    message.obj = controller.bannerView;
                    controller.viewHandler.sendMessage(message);
                    controller.scheduleRetry();
                } else if (controller.bannerView.getTag() != null) {
                    Message message = new Message();
                    message.obj = controller.bannerView;
                    controller.viewHandler.sendMessage(message);
                    controller.scheduleRetry();
                } else {
                    controller.bannerView = null;
                    Message message = new Message();
                    message.obj = controller.bannerView;
                    controller.viewHandler.sendMessage(message);
                    controller.scheduleRetry();
                }
            } else {
                controller.bannerView = null;
                Message message = new Message();
                message.obj = controller.bannerView;
                controller.viewHandler.sendMessage(message);
            }
            // bannerView is cleared in every case, and the next check follows
            // config.refreshInterval ms later whether or not the window had focus.
            controller.bannerView = null;
            controller.scheduleCheck(controller.config.refreshInterval);
        }
    }
    
    // Takes the next queued ad, requesting a new list when none is left
    static void fetchAd(AdController controller) {
        
        // Does nothing while no ad is current or its window lacks focus.
        if (controller.isWindowFocused()) {
            HashMap ad = controller.config.nextAd();
            if (ad == null) {
                // With the queue empty, a new id list is requested. what 1 is posted when any
                // response arrives. what 2 is posted when the response is empty or its IDL list is
                // empty.
                HashMap response = controller.requester.requestAds();
                boolean loaded;
                if (response.isEmpty()) {
                    AdLog.logNoAd();
                    Message message = new Message();
                    message.what = 2;
                    controller.messageHandler.sendMessage(message);
                    loaded = false;
                } else {
                    Message message = new Message();
                    message.what = 1;
                    controller.messageHandler.sendMessage(message);
                    if (response.get("MSG") != null) {
                        AdLog.info((String) response.get("MSG"));
                    }
                    // With CF "1", host and ids are stored and nextAd is tried once more; any
                    // other code goes to handleCode.
                    if (((String) response.get("CF")).equals("1")) {
                        controller.config.host = (String) response.get("HN");
                        controller.config.setAdIds((List) response.get("IDL"));
                        if (((List) response.get("IDL")).isEmpty()) {
                            Message emptyMessage = new Message();
                            emptyMessage.what = 2;
                            controller.messageHandler.sendMessage(emptyMessage);
                        }
                        loaded = true;
                    } else {
                        if (response != null) {
                            controller.handleCode((String) response.get("CF"));
                        }
                        loaded = false;
                    }
                }
                if (loaded) {
                    ad = controller.config.nextAd();
                }
            }
            if (ad != null) {
                // lastAd is set before posting, because showInLayout passes it to the
                // layout.
                controller.lastAd = ad;
                Message message = new Message();
                message.obj = ad;
                controller.showHandler.sendMessage(message);
            }
        }
    }
    
    /**
     * RetryTask runs 2000 ms later on mainTimer; nothing is queued once mainTimer is null.
     */
    final void scheduleRetry() {
        if (mainTimer != null) {
            mainTimer.schedule(new RetryTask(this), 2000);
        }
    }
    
    /**
     * bannerShow, adShow and adShowFinished all go out through sendEvent carrying the caller's
     * data.
     */
    protected final void notifyBannerShow(String data) {
        sendEvent("bannerShow", data);
    }
    
    /**
     * Posts what 4 (stateFinished) to messageHandler. If checks were running, it cancels mainTimer
     * to drop its pending check and retry tasks, then starts a new non-daemon timer with a check
     * at once. When mainTimer is already null, nothing is rescheduled.
     */
    protected final void resume() {
        
        Message msg = new Message();
        msg.what = stateFinished;
        messageHandler.sendMessage(msg);
        
        if (mainTimer != null) {
            mainTimer.cancel();
            mainTimer = new Timer();
            scheduleCheck(0);
        }
    }
    
    protected final void notifyAdShow(String data) {
        
        sendEvent("adShow", data);
    }
    
    /**
     * Handler delivery moves the work to refreshHandler's looper thread, so ResourceLoader can
     * call this from a timer thread.
     */
    protected final void refresh() {
        refreshHandler.sendEmptyMessage(0);
    }
    
    protected final void notifyAdShowFinished(String data) {
        sendEvent("adShowFinished", data);
    }
    
}
