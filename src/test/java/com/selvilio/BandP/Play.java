package com.selvilio.BandP;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selvilio.util.GameWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

import standin.StandInServer;

/**
 * The start driver: plays the device's part for the game hosted by Robolectric. It starts the
 * stand-in server, starts BandP on an 800x480 landscape display, draws Render's frames into a
 * bitmap in place of the surface and runs the steps given in -Dsteps, separated by ';':
 * tap X Y | drag X1 Y1 X2 Y2 | dtap X Y | back | wait MS | shot NAME |
 * start CLASS [KEY[:TYPE]=VALUE ...] (true and false are boolean extras) | click IDNAME |
 * item IDNAME N | type IDNAME TEXT | install PACKAGE | link HREF.
 * Coordinates are logical (800x480). Tests use the same helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    /** The activities started, the current one last. */
    static final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    static final Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

    @Test
    public void run() throws Exception {
        startGame();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            int toasts = ShadowToast.shownToastCount();
            step(step);
            if (ShadowToast.shownToastCount() > toasts) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            System.out.println("  now: " + where());
        }
    }

    /** Starts the stand-in server and the game as the device would, and draws its first frame. */
    static BandP startGame() throws Exception {
        ShadowLog.stream = System.out;
        // The device's media player knows every sound it is given, and a call it can't take in
        // its state is reported as an error rather than thrown. Each sound lasts an hour: the
        // shadow schedules a looping player's next event twice at every completion, so a short
        // looping music doubles its events at each turn and soon holds the main looper.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the device knows where it is (Beijing)
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        activities.clear();
        SceneSwitchMgr.currScene = 0; // as in a fresh process: no scene yet to return to
        ActivityController<BandP> controller = Robolectric.buildActivity(BandP.class).setup();
        activities.add(controller);
        idle(0);
        draw();
        return controller.get();
    }

    static Activity current() {
        return activities.getLast().get();
    }

    static void step(String step) throws Exception {
        String[] w = step.split("\\s+");
        switch (w[0]) {
            case "tap":
                tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                break;
            case "dtap":
                dtap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                break;
            case "drag":
                drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                break;
            case "back":
                back();
                break;
            case "wait":
                waitMs(Integer.parseInt(w[1]));
                break;
            case "shot":
                shot(w[1]);
                break;
            case "start": {
                Intent intent = new Intent(current(), Class.forName(w[1]));
                for (int i = 2; i < w.length; i++) {
                    String[] kv = w[i].split("=", 2);
                    putExtra(intent, kv[0], kv[1]);
                }
                startActivity(intent);
                break;
            }
            case "item": {
                AdapterView<?> list = (AdapterView<?>) find(w[1]);
                int n = Integer.parseInt(w[2]);
                list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
                idle(0);
                break;
            }
            case "click":
                find(w[1]).performClick();
                idle(0);
                break;
            case "type":
                ((TextView) find(w[1])).setText(step.substring(step.indexOf(w[1]) + w[1].length()).trim());
                idle(0);
                break;
            case "install":
                install(w[1]);
                break;
            case "link":
                WebView web = webView(current().getWindow().getDecorView());
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, w[1]);
                idle(0);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        followActivities();
    }

    /**
     * KEY=VALUE is a string extra; KEY:TYPE=VALUE another type: int, bool, bytes (the text's),
     * file (a file's bytes), strings (a String[] of A,B,...) or screenshots (a list of the
     * platform's files ID,ID,... as com.wiyun.game screenshots).
     */
    static void putExtra(Intent intent, String key, String value) throws Exception {
        String[] kt = key.split(":", 2);
        switch (kt.length == 1 ? "" : kt[1]) {
            case "":
                if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
                else intent.putExtra(key, value);
                break;
            case "int": intent.putExtra(kt[0], Integer.parseInt(value)); break;
            case "bool": intent.putExtra(kt[0], Boolean.parseBoolean(value)); break;
            case "bytes": intent.putExtra(kt[0], value.getBytes("UTF-8")); break;
            case "file": intent.putExtra(kt[0], java.nio.file.Files.readAllBytes(new File(value).toPath())); break;
            case "strings": intent.putExtra(kt[0], value.split(",")); break;
            case "screenshots": {
                java.util.ArrayList<com.wiyun.game.model.entity.Screenshot> list = new java.util.ArrayList<>();
                for (String id : value.split(",")) {
                    com.wiyun.game.model.entity.Screenshot screenshot = new com.wiyun.game.model.entity.Screenshot();
                    screenshot.setUrl(com.wiyun.game.common.RequestSender.getBaseUrl() + "/file/" + id);
                    list.add(screenshot);
                }
                intent.putExtra(kt[0], list);
                break;
            }
            default: throw new IllegalArgumentException("unknown extra type: " + key);
        }
    }

    /** Runs the main looper's due work and moves its clock on by ms. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Draws one frame of the game as DrawThread would. */
    static void draw() {
        BandP game = (BandP) activities.getFirst().get();
        game.render.onDraw(new Canvas(frame));
    }

    /** Lets ms of time pass, drawing a frame every sleepSpan as the device would. */
    static void waitMs(long ms) throws InterruptedException {
        BandP game = (BandP) activities.getFirst().get();
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (current() == game) draw();
            Thread.sleep(game.render.sleepSpan);
            idle(game.render.sleepSpan);
        }
    }

    static void touch(int action, int x, int y, long downTime, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x / GameWorld.zoomWidth,
                y / GameWorld.zoomHeight, 0);
        ((BandP) activities.getFirst().get()).render.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(int x, int y) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(MotionEvent.ACTION_UP, x, y, t, t + 50);
        waitMs(350);
    }

    static void dtap(int x, int y) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(MotionEvent.ACTION_UP, x, y, t, t + 50);
        touch(MotionEvent.ACTION_DOWN, x, y, t + 150, t + 150);
        touch(MotionEvent.ACTION_UP, x, y, t + 150, t + 200);
        waitMs(350);
    }

    /** A quick straight drag, which the views also see as a fling. */
    static void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x1, y1, t, t);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, t, t + i * 10);
            draw();
        }
        touch(MotionEvent.ACTION_UP, x2, y2, t, t + 110);
        waitMs(350);
    }

    static void back() throws Exception {
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
        followActivities();
    }

    static void startActivity(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        activities.add(Robolectric.buildActivity(cls, intent).setup());
        idle(0);
        // The device's WebView loads its page and reports it finished.
        WebView web = webView(current().getWindow().getDecorView());
        if (web != null && shadowOf(web).getLastLoadedUrl() != null) {
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            idle(0);
        }
    }

    static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView web = webView(((ViewGroup) view).getChildAt(i));
                if (web != null) return web;
            }
        }
        return null;
    }

    /**
     * Starts the activities that the app asked for, as the device would, and returns from the
     * ones that finished. Other intents (a browser, the package installer) are only shown.
     */
    static void followActivities() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                startActivity(next);
            } else {
                System.out.println("  device asked for: " + next);
            }
        }
        // a finished activity is destroyed wherever it stands, as the device would
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            if (c != activities.getFirst() && c.get().isFinishing()) {
                activities.remove(c);
                c.pause().stop().destroy();
            }
        }
    }

    /**
     * The package installer's part: the package is installed and PACKAGE_ADDED is sent, with
     * PACKAGE_REPLACED when it was there before.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        boolean replacing = shadowOf(pm).getInternalMutablePackageInfo(packageName) != null;
        shadowOf(pm).installPackage(info);
        Uri data = Uri.parse("package:" + packageName);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, data)
                .putExtra(Intent.EXTRA_REPLACING, replacing));
        if (replacing) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, data)
                    .putExtra(Intent.EXTRA_REPLACING, true));
        }
        idle(0);
    }

    /** A view by its id name, in the dialog showing or else in the current activity. */
    static View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) view = current().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName);
        return view;
    }

    /** What shows now: the game's frame or the current activity, with a dialog over it. */
    static void shot(String name) throws Exception {
        Bitmap shot = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        if (activities.size() == 1) {
            draw();
            canvas.drawBitmap(frame, 0, 0, null);
        }
        View root = current().getWindow().getDecorView();
        if (activities.size() > 1) {
            canvas.drawColor(0xFF000000);
            layout(root);
            root.draw(canvas);
        } else {
            drawOverlay(root, canvas);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = dialog.getWindow().getDecorView();
            layout(view);
            canvas.save();
            canvas.translate((800 - view.getWidth()) / 2F, (480 - view.getHeight()) / 2F);
            view.draw(canvas);
            canvas.restore();
        }
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  shot: " + file);
    }

    /** Views laid over the game's surface (the surface itself draws nothing here). */
    private static void drawOverlay(View root, Canvas canvas) {
        layout(root);
        BandP game = (BandP) activities.getFirst().get();
        for (View v = game.render; v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != game.render && child != v && child.getVisibility() == View.VISIBLE) {
                    int[] at = new int[2];
                    child.getLocationInWindow(at);
                    canvas.save();
                    canvas.translate(at[0], at[1]);
                    child.draw(canvas);
                    canvas.restore();
                }
            }
            if (parent == root) break;
        }
    }

    private static void layout(View view) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    static String where() {
        Activity activity = current();
        if (activity instanceof BandP) {
            return "scene " + SceneSwitchMgr.currScene + " " + ((BandP) activity).currView.getClass().getSimpleName();
        }
        return "activity " + activity.getClass().getName();
    }
}
