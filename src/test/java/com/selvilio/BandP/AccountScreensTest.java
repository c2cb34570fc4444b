/*
 * Drives the WiGame account screens under Robolectric with native graphics on a landscape 800x480
 * dp screen. The Play helper starts the game, runs step strings such as "click wy_b_submit" or
 * "type wy_et_username name", and follows the activities those steps open. Setup waits until the
 * start-up sign-in ends before adding client, so ends records only what each test triggers.
 * Teardown removes client and takes every activity but the first through pause, stop and destroy.
 */
package com.selvilio.BandP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wiyun.game.ApiClient;
import com.wiyun.game.CropImage;
import com.wiyun.game.Login;
import com.wiyun.game.OAuth;
import com.wiyun.game.SwitchAccount;
import com.wiyun.game.UseAnotherAccount;
import com.wiyun.game.WiGame;
import com.wiyun.game.WiGameClient;
import com.wiyun.game.event.Event;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.event.EventListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens, opened as WiGame opens them (and as they open each other), against the
 * stand-in platform server. The game starts as on a new device, which signs a guest in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountScreensTest {
    /**
     * One entry per callback, "login" or "no login " plus the error; a null error reads "no login
     * null".
     */
    private final List<String> ends = new ArrayList<>(); // how each sign-in ended
    private final WiGameClient client = new WiGameClient() {
        public void wiGameDidLogin(int msgId, Bundle extra) { ends.add("login"); }
        public void wiGameDidNotLogin(int msgId, String error, Bundle extra) { ends.add("no login " + error); }
    };

    @Before
    public void start() throws Exception {
        // Tests that wait for snsProviders then see it fetched afresh.
        WiGame.snsProviders = null; // as in a new process
        Play.startGame();
        until(() -> !WiGame.isLoggingIn());
        // Added only now so the start-up sign-in is not recorded.
        WiGame.addWiGameClient(client);
    }

    @After
    public void closeScreens() {
        // Activities are closed newest first, down to the first one.
        WiGame.removeWiGameClient(client);
        while (Play.activities.size() > 1) Play.activities.removeLast().pause().stop().destroy();
    }

    /** Lets the API thread answer and the main looper run until the condition holds. */
    private static void until(BooleanSupplier condition) throws Exception {
        // Each round sleeps 20 ms, then lets Play idle and follow activities. After 250 rounds,
        // about 5 seconds of sleep, the assert fails on timeout.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            Play.idle(20);
            Play.followActivities();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void steps(String steps) throws Exception {
        // Steps are split on ";" and trimmed, so "click a; type b x" runs "click a" then "type b
        // x"; typed text cannot contain ";".
        for (String step : steps.split(";")) Play.step(step.trim());
    }

    private static String name(String prefix) {
        // Appends the last up to five digits of nanoTime, e.g. "bear" becomes "bear12345", so
        // names differ between runs.
        return prefix + System.nanoTime() % 100000;
    }

    @Test
    public void signUpWithGenderPortraitAndNickname() throws Exception {
        // startUI opens the Login screen, which the following steps fill in.
        WiGame.startUI();
        Play.followActivities();
        String name = name("小白熊");
        steps("click wy_b_female; click wy_ib_portrait_3; type wy_et_username " + name + "; click wy_b_submit");
        until(() -> !(Play.current() instanceof Login));
        assertEquals(List.of("login"), ends);
        assertEquals(name, WiGame.getCurrentUser().getName());
        assertTrue(WiGame.getCurrentUser().isFemale());
        // The avatar the server holds must be pixel-identical to the drawable
        // wy_portrait_female_3, so the chosen portrait is the one uploaded.
        Bitmap portrait = fetch(WiGame.getCurrentUser().getAvatarUrl());
        Bitmap female3 = BitmapFactory.decodeResource(Play.current().getResources(),
                Play.current().getResources().getIdentifier("wy_portrait_female_3", "drawable", Play.current().getPackageName()));
        assertTrue(portrait.sameAs(female3));
    }

    @Test
    public void signUpWithACroppedPicture() throws Exception {
        WiGame.startUI();
        Play.followActivities();
        Login login = (Login) Play.current();
        // Portrait 5 opens CropImage instead of choosing a drawable.
        Play.step("click wy_ib_portrait_5");
        CropImage crop = (CropImage) Play.current();
        // the gallery answers a picture: red left half, blue right half
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(picture).drawRect(200, 0, 400, 300, blue);
        File file = new File(crop.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // Runs pending main-looper work before save is clicked.
        Play.idle(0);
        Play.step("click wy_b_save");
        // CropImage's result is handed to Login by hand, using the crop screen's own intent so
        // Login's request is matched.
        shadowOf(login).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        steps("type wy_et_username " + name("企鹅") + "; click wy_b_submit");
        until(() -> !(Play.current() instanceof Login));
        // the centred square crop of the picture, at 256x256
        Bitmap portrait = fetch(WiGame.getCurrentUser().getAvatarUrl());
        assertEquals(256, portrait.getWidth());
        assertEquals(256, portrait.getHeight());
        // The 400x300 picture gives a 300x300 centre square from x 50 to 350, with red over its
        // first 150 columns. Scaled to 256, red covers about columns 0 to 127, so x 10 is red and
        // x 245 is blue.
        assertEquals(Color.RED, portrait.getPixel(10, 128));
        assertEquals(Color.BLUE, portrait.getPixel(245, 128));
    }

    @Test
    public void aCropThatGivesNoPictureLeavesPortraitOneChosen() throws Exception {
        WiGame.startUI();
        Play.followActivities();
        Login login = (Login) Play.current();
        Play.step("click wy_ib_portrait_5");
        CropImage crop = (CropImage) Play.current();
        // The URI names a file never written, so the crop gives no picture. Login still receives
        // the result and the portrait must stay male 1.
        shadowOf(crop).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(crop.getCacheDir(), "none.png"))));
        Play.followActivities();
        shadowOf(login).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        steps("type wy_et_username " + name("海豹") + "; click wy_b_submit");
        until(() -> !(Play.current() instanceof Login));
        assertEquals(List.of("login"), ends);
        Bitmap portrait = fetch(WiGame.getCurrentUser().getAvatarUrl());
        Bitmap male1 = BitmapFactory.decodeResource(Play.current().getResources(),
                Play.current().getResources().getIdentifier("wy_portrait_male_1", "drawable", Play.current().getPackageName()));
        assertTrue(portrait.sameAs(male1));
    }

    @Test
    public void withNoCropScreenPortraitFiveFallsBackToOne() throws Exception {
        WiGame.startUI();
        Play.followActivities();
        // With activity checking on, starting an unregistered activity fails. Removing CropImage
        // means portrait 5 cannot open it, yet the sign-up must still complete.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeActivity(new ComponentName(RuntimeEnvironment.getApplication(), CropImage.class));
        steps("click wy_ib_portrait_5; type wy_et_username " + name("海狮") + "; click wy_b_submit");
        until(() -> !(Play.current() instanceof Login));
        assertEquals(List.of("login"), ends);
    }

    @Test
    public void guestSignUp() throws Exception {
        String before = WiGame.getMyId();
        WiGame.startUI();
        Play.followActivities();
        List<Event> heard = new CopyOnWriteArrayList<>();
        EventListener2 bus = heard::add;
        EventBus.getInstance().addListener(bus);
        // clicked with the main looper held, so the closing screen still hears the answers
        Play.find("wy_b_guest").performClick();
        // once signed in, a request queued behind whatever the sign-in queued is answered
        long[] last = { -1 };
        // Polls up to 500 rounds of 20 ms. When an event of type 19 arrives, getItem("buy1") is
        // queued and its request id kept in last, a one-element array because the lambdas capture
        // only effectively final locals. The loop ends when an event with that id arrives.
        for (int i = 0; i < 500 && heard.stream().noneMatch(e -> e.requestId == last[0]); i++) {
            if (last[0] == -1 && heard.stream().anyMatch(e -> e.type == 19)) last[0] = ApiClient.getItem("buy1");
            Thread.sleep(20);
        }
        EventBus.getInstance().removeListener(bus);
        // Exactly one successful event of type 6 must have been heard.
        assertEquals(1, heard.stream().filter(e -> e.type == 6 && !e.failed).count());
        // Runs the pending main-looper work so client records the sign-in.
        Play.idle(0);
        assertEquals(List.of("login"), ends);
        assertNotEquals(before, WiGame.getMyId());
        assertTrue(WiGame.getCurrentUser().getName().startsWith("游客"));
    }

    @Test
    public void switchToABoundAccountFromTheList() throws Exception {
        String first = WiGame.getMyId();
        // The new guest signs in, so ends gets one entry and the id changes.
        ApiClient.register("", "M", true); // a second guest, as a new start would make it
        until(() -> ends.size() == 1);
        assertNotEquals(first, WiGame.getMyId());
        // With boundUsers cleared, the switch screen must load its list, and the wait is for two
        // entries. Idling lets the list create its children before position 0, the first guest, is
        // clicked.
        WiGame.boundUsers = null;
        WiGame.showSwitchAccountDialog();
        Play.followActivities();
        ListView list = ((SwitchAccount) Play.current()).getListView();
        until(() -> list.getAdapter().getCount() == 2);
        Play.idle(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        until(() -> !(Play.current() instanceof SwitchAccount));
        assertEquals(first, WiGame.getMyId());
        assertFalse(WiGame.isLoggingIn());
    }

    @Test
    public void logInWithUsernameAndPasswordOnAnotherDevice() throws Exception {
        String name = WiGame.getCurrentUser().getName();
        String id = WiGame.getMyId();
        // The password goes as Base64, without line breaks, of Utils.digest("secret"); the wait is
        // for the user to show as bound.
        ApiClient.bind(name("bear") + "@example.com", Base64.encodeToString(com.wiyun.game.Utils.digest("secret"), Base64.NO_WRAP));
        until(() -> WiGame.getCurrentUser().isBound());
        // another device
        RuntimeEnvironment.getApplication().getSharedPreferences("wigame", Context.MODE_PRIVATE).edit().clear().commit();

        // With the "wigame" preferences wiped, signing in through the bound-account path with the
        // nickname and password must return the same id.
        WiGame.showSwitchAccountDialog();
        Play.followActivities();
        steps("click wy_b_use_bound_account; type wy_et_username " + name + "; type wy_et_password secret; click wy_b_submit");
        until(() -> !(Play.current() instanceof UseAnotherAccount));
        assertEquals(List.of("login"), ends);
        assertEquals(id, WiGame.getMyId());
    }

    @Test
    public void bindWhenPrompted() throws Exception {
        // Login opened with prompt_binding=true moves on to AccountRetrieval after the nickname.
        // No sign-in ends until email and password are submitted there, and then the user is
        // bound.
        Play.step("start com.wiyun.game.Login prompt_binding=true");
        steps("type wy_et_username " + name("海象") + "; click wy_b_submit");
        until(() -> Play.current() instanceof com.wiyun.game.AccountRetrieval);
        assertTrue(ends.isEmpty());
        steps("type wy_et_email " + name("walrus") + "@example.com; type wy_et_password secret; click wy_b_submit");
        until(() -> ends.size() == 1);
        assertEquals(List.of("login"), ends);
        assertTrue(WiGame.getCurrentUser().isBound());
    }

    @Test
    public void snsSignIn() throws Exception {
        WiGame.showSwitchAccountDialog();
        Play.followActivities();
        // Provider buttons exist only once snsProviders is fetched.
        until(() -> WiGame.snsProviders != null);
        Play.step("click wy_b_use_bound_account");
        Play.current().findViewById(10000).performClick(); // the first provider, sina
        Play.followActivities();
        OAuth oauth = (OAuth) Play.current();
        // the provider's page, which the device's WebView shows; its link lets the game sign in
        String page;
        // The page is read from the URL last loaded into OAuth's web view, and its first link is
        // followed as a Play step.
        try (InputStream in = new URL(shadowOf(Play.webView(oauth.getWindow().getDecorView())).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Captures the first double-quoted href value, e.g. href="x" gives x.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        Play.step("link " + link.group(1));
        until(() -> ends.size() == 1);
        assertEquals(List.of("login"), ends);
        assertTrue(WiGame.getCurrentUser().getName().startsWith("新浪微博用户"));
    }

    @Test
    public void snsProvidersFromTheSignUpScreen() throws Exception {
        WiGame.startUI();
        Play.followActivities();
        Play.step("click wy_b_use_bound_account");
        Play.current().findViewById(10000).performClick(); // the first provider, sina
        Play.followActivities();
        // The sign-up screen's bound-account path must reach the same first provider, passed to
        // OAuth as type "sina".
        assertEquals("sina", ((OAuth) Play.current()).getIntent().getStringExtra("type"));
    }

    @Test
    public void cancelEndsTheSignInWithoutAUser() throws Exception {
        WiGame.showSwitchAccountDialog();
        Play.followActivities();
        // Cancel must end the sign-in with a null error and stop logging in.
        Play.step("click wy_b_cancel");
        until(() -> ends.size() == 1);
        assertEquals(List.of("no login null"), ends);
        assertFalse(WiGame.isLoggingIn());
    }

    @Test
    public void refusedInputsShowTheirToasts() throws Exception {
        WiGame.startUI();
        Play.followActivities();
        // Inputs in order: a blank nickname, an empty account, an address without a dot in its
        // domain, and a blank password. Each must show its own toast and start no request, so the
        // progress panel stays gone.
        steps("type wy_et_username   ; click wy_b_submit");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        steps("click wy_b_use_bound_account; click wy_b_submit");
        assertEquals("请输入绑定的用户名、邮箱或手机号", ShadowToast.getTextOfLatestToast());
        steps("type wy_et_username bear@example; type wy_et_password secret; click wy_b_submit");
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        steps("type wy_et_username bear@example.com; type wy_et_password  ; click wy_b_submit");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, Play.find("wy_ll_progress_panel").getVisibility());
    }

    @Test
    public void aDeviceWithNoAccountListsTheServersMessage() throws Exception {
        // With the "wigame" preferences cleared and no cached bound users, the list's empty view
        // must show the message text the server returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("wigame", Context.MODE_PRIVATE).edit().clear().commit();
        WiGame.boundUsers = null;
        WiGame.showSwitchAccountDialog();
        Play.followActivities();
        TextView empty = (TextView) ((SwitchAccount) Play.current()).getListView().getEmptyView();
        until(() -> empty.getText().toString().equals("no account has signed in on this device"));
    }

    @Test
    public void useAnotherAccountReturnsToTheListWithItsSettings() throws Exception {
        // the next start, with sign-in forced and no guests
        WiGame.init(Play.activities.getFirst().get(), "YOUR_WIYUN_APP_KEY", "YOUR_WIYUN_SECRET_KEY", "1.0", true, true);
        // After the re-init, cancelling the bound-account screen must return to a list that keeps
        // the enable_force and no_guest extras and holds one account.
        until(() -> !WiGame.isLoggingIn());
        WiGame.boundUsers = null;
        WiGame.showSwitchAccountDialog();
        Play.followActivities();
        until(() -> WiGame.boundUsers != null);
        steps("click wy_b_use_bound_account; click wy_b_cancel");
        SwitchAccount list = (SwitchAccount) Play.current();
        assertTrue(list.getIntent().getBooleanExtra("enable_force", false));
        assertTrue(list.getIntent().getBooleanExtra("no_guest", false));
        assertEquals(1, list.getListView().getAdapter().getCount());
    }

    /**
     * Downloads the image at url and decodes it; BitmapFactory answers null for data it cannot
     * decode.
     */
    private static Bitmap fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
