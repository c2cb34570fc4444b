/*
 * Runs the whole game as one full-screen activity. onCreate sets up the 800x480 scaling, publishes
 * the activity through GameCenter, loads settings and resources, grants the daily login bonus, and
 * lays an ad strip over the Render surface. The current screen lives in currView and is swapped by
 * updateDrawView with help from SceneSwitchMgr; preView keeps the screen beneath a payment panel
 * so it can be restored. Lifecycle callbacks pause and resume rendering and music, pause a running
 * game and save settings. Ad visibility and payment results arrive through Handlers bound to this
 * activity's thread.
 */
package com.selvilio.BandP;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.adview.AdViewLayout;
import com.selvilio.BandP.module.game.status.StatusMgr;
import com.selvilio.audio.MediaMgr;
import com.selvilio.audio.SoundMgr;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.Setting;
import com.selvilio.ui.menu.Asset;
import com.selvilio.ui.menu.ComponentView;
import com.selvilio.ui.menu.LoadingView;
import com.selvilio.ui.menu.Render;
import com.selvilio.util.GameWorld;
import com.mobclick.android.MobclickAgent;
import com.wiyun.game.WiGame;
import com.wiyun.offer.WiOffer;

import dalvik.system.VMRuntime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BandP extends Activity {

    public ProgressDialog mProgress = null;
    public Render render;
    /**
     * volatile, so a swap made on one thread is seen at once by any other thread that reads it.
     */
    public volatile ComponentView currView;
    /**
     * Holds the screen beneath a payment panel; SceneSwitchMgr.setScene sets it, and ordinary
     * switches clear it.
     */
    public ComponentView preView;
    private static String tagName = "BandP";

    AdViewLayout adLayout;

    /**是否是精简版的标志*/
    public boolean isShop;

    public static MediaMgr mediaMgr;
    public SoundMgr soundMgr;

    /** 登陆获得的金币数量*/
    public int logindays = 0;

    public AudioManager am;

	public int maxVol;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       //定制内存最小值
        VMRuntime.getRuntime().setMinimumHeapSize(8*1024*1024);

        //设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //选项添加KEEP_SCREEN_ON 防止屏幕进入休眠状态 对于休闲游戏应该都是清醒的 ，
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //初始化全局游戏静态参数
        GameWorld.WIDTH = this.getWindowManager().getDefaultDisplay().getWidth();
        GameWorld.HEIGHT = this.getWindowManager().getDefaultDisplay().getHeight();
        //逻辑分辨率(800x480)与设备分辨率的比值
        GameWorld.zoomHeight = 480.0F/this.getWindowManager().getDefaultDisplay().getHeight();
        GameWorld.zoomWidth = 800.0F/this.getWindowManager().getDefaultDisplay().getWidth();

        // GameCenter.root must be set before anything that reads it, including presentGoldsToast
        // below and SceneSwitchMgr.
        GameCenter.init(this);
        ResourceMgr.init(this);
        currView = new LoadingView(this);
        //本app的确定surfaceView的渲染器
        render = new Render(this);
        this.setContentView(render);
        // The ad area, laid over the game beside Render
        adLayout = new AdViewLayout(this, "YOUR_ADVIEW_KEY");
        // Added as a second content view, so it lies over the Render surface at full width instead
        // of replacing it.
        addContentView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Settings must be loaded before checkLogin, which reads Setting.goldDate, and before the
        // isShop check below.
        Setting.init(this);
        // Daily bonus, once per start; onCreate runs on the UI thread, where the toast belongs.
        checkLogin();
        presentGoldsToast();
        //加载素材
        Asset.init();

        mediaMgr = new MediaMgr(this);
        soundMgr = new SoundMgr(this);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        /** 友盟的统计入口   */
        MobclickAgent.onError(this);
        MobclickAgent.updateOnlineConfig(this);
        String	ISSHOWAD = MobclickAgent.getConfigParams(this, "isshop");
        // A non-empty online isshop value overrides the stored Setting.isShop. Only the exact
        // string on then sets isShop; any other value clears it.
        if(!"".equals(ISSHOWAD)){
            Setting.isShop = ISSHOWAD;
        }
        if(Setting.isShop.equals("on")){
            isShop = true;

        }else{
            isShop = false;
        }

        //WiYun OFFER点击
        WiOffer.init(this, "YOUR_WIYUN_APP_KEY", "YOUR_WIYUN_SECRET_KEY");
        WiOffer.addWiOfferClient(new OfferCompletedClient(this));
        WiGame.init(this, "YOUR_WIYUN_APP_KEY", "YOUR_WIYUN_SECRET_KEY", "1.0", false, false);
    }

    public boolean checkNetworkInfo() {
        // getActiveNetworkInfo returns null when no network is active, and that counts as
        // unavailable.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both press and release, but the dialog is built only on press, so
        // each press opens exactly one dialog.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            if(event.getAction()==KeyEvent.ACTION_DOWN){
                new AlertDialog.Builder(this)
                .setTitle(this.getResources().getString(R.string.isexit)).setPositiveButton("Yes", new ExitClickListener(this)).setNegativeButton("No", new CancelClickListener(this)).show();
            }
            return true;
        }else if(event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_DOWN){
            return super.dispatchKeyEvent(event);
        }else if(event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_UP){
            return super.dispatchKeyEvent(event);
        }else if(event.getKeyCode()==KeyEvent.KEYCODE_HOME){
            if(currView instanceof GameView){
                GameView gameView = (GameView)currView;
                gameView.statusMgr.handlePause();
            }

            return super.dispatchKeyEvent(event);
        }else{
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * While a payment scene is current, preView keeps the screen saved by setScene. Otherwise the
     * old view is released and garbage collection is requested.
     */
    public void updateDrawView(ComponentView cView){
        if(SceneSwitchMgr.currScene == SceneSwitchMgr.CARD_PAY
                || SceneSwitchMgr.currScene == SceneSwitchMgr.GAME_PAY || SceneSwitchMgr.currScene==SceneSwitchMgr.MAINMENU_PAY){
            currView = cView;
        }else{
            preView = currView;
            currView = cView;
            preView = null;
            System.gc();
        }
    }

    /**
     * Leaving a payment panel restores preView as it was, without building a new view. Any other
     * transition builds the next view through SceneSwitchMgr.getSceneSwitch.
     */
    public void updateDrawView(){
        if(SceneSwitchMgr.preScene == SceneSwitchMgr.CARD_PAY
                || SceneSwitchMgr.preScene == SceneSwitchMgr.GAME_PAY || SceneSwitchMgr.preScene==SceneSwitchMgr.MAINMENU_PAY){
            //返回前一个界面
            currView = preView;
            Log.e("", (preView==null)+"");
        }else{
            updateDrawView(SceneSwitchMgr.getSceneSwitch());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        render.pause();
        mediaMgr.pause();
        if(currView instanceof GameView){
            GameView gameView = (GameView)currView;
            //只有游戏主状态才进行暂停调用
            if(StatusMgr.gameStatus == StatusMgr.RUN){
                gameView.statusMgr.handlePause();
            }

        }
        // Settings are saved on every pause, because Android may end the process without any
        // further callback.
        Setting.save();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        render.resume();
        mediaMgr.resume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the whole process, so static state such as GameCenter.root, the scene numbers and
        // mediaMgr starts fresh on the next launch.
        System.exit(0);
    }

    /**
     * 在这里判断是否需要赠送金币
     */
    public boolean checkLogin(){
        //是否领取过的标志
        boolean giveDayBool = false;


        //记录现在的时间-使用的是系统时间
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);

            //记录中的时间-从Setting获得的时间的最后两个为记录的 天数
            int length = Setting.goldDate.length();
            // goldDate holds a yyyyMMdd date followed by a two-digit day count. These parses throw
            // if the value is shorter than three characters or not numeric.
            Long saveDay = Long.valueOf(Setting.goldDate.substring(0,length-2));
            //今天的日期
            Long today = Long.valueOf(date);
            //记录中的天数
            int day = Integer.valueOf(Setting.goldDate.substring(length-2));

            Log.e("TAG", ">>>>>saveDay:"+saveDay + "today:" +today+"day:"+day);

            // Gold is granted at most once per calendar day. A second start on the same date, or a
            // clock set back before the stored date, leaves logindays at 0.
            if(today>saveDay){
                //增加天数
                Calendar yesterday = Calendar.getInstance();
                yesterday.setTime(curDate);
                yesterday.add(Calendar.DATE, -1);
                // Consecutive days raise the count by one, and a gap resets it to 11. Example: a
                // stored count of 15 with yesterday's date gives 16; any older date gives 11.
                if(Long.valueOf(formatter.format(yesterday.getTime())).equals(saveDay)){
                    //判断是否是连续登陆
                    day +=1;
                }else{
                    day = 11;
                }

                //保存时不能大于40
                if(day>40){
                    // Counts set by the reset or by this cap are two digits, which the
                    // two-character parse above expects.
                    day = 40;
                }

                //更改日期
                Setting.goldDate = String.valueOf(today) + String.valueOf(day);

                //记录赠送金币数量
                logindays = day;

                giveDayBool = true;
            }

        // Returns true only when a bonus was recorded; presentGoldsToast adds the gold later.
        return giveDayBool;
    }

    /**
     * 提示登录成功获得gold
     */
    public void presentGoldsToast(){
        // Consumes logindays: the gold is added and saved once, then the value is reset, so a
        // repeat call grants nothing. Example: 14 adds 14 gold and reports 4 consecutive days.
        if(logindays != 0){
            Setting.RMBGolds += logindays;
            Setting.save();
            if(logindays==11){
                Toast.makeText(GameCenter.root, "登入游戏,获得了"+logindays+"金币,连续登入会有更多惊喜!", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(GameCenter.root, "您因连续登入"+(logindays-10)+"天而获得了"+logindays+"金币再接再厉!", Toast.LENGTH_LONG).show();
            }

        }

        logindays = 0;
    }


    /**
     * Goes through adHandler, so callers on other threads still change visibility on the
     * activity's thread.
     */
    public void showAd(){
        adHandler.sendEmptyMessage(MSG_SHOW_AD);
    }

    public void hideAd(){
        adHandler.sendEmptyMessage(MSG_HIDE_AD);
    }


    /*****************************AD_VIEW广告区域***********************************/

    //显示广告的标志
    public static final int MSG_SHOW_AD = 1;
    public static final int MSG_HIDE_AD = 2;
    //广告Handler
    private Handler adHandler = new AdVisibilityHandler(this);



    //显示WiYun的offer
    public void showWiyunOffer(){
        WiOffer.showOffers();
    }


    /********************************支付区域************************************/
    public Handler mHandler = new PayResultHandler(this);

    /**
     * Dismisses the payment progress dialog at most once. The null check and reset make later
     * calls do nothing, and exceptions from dismiss are only printed.
     */
    public void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
