/*
 * Covers saved games on the platform: saving through SaveGameDialog, listing by pages of five in
 * LoadGameDialog, deleting after confirmation, loading with a BLOB_DOWNLOADED broadcast, and
 * DownloadBlob's progress and cancel. sixSaved prepares every test: a fresh game, signed in, with
 * one save made through the dialog and five through ApiClient. The view and downloading helpers
 * are static so that PlatformScreensTest can use them too.
 */
package com.selvilio.BandP;

import static com.selvilio.BandP.Play.*;
import static com.selvilio.BandP.ShopTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wiyun.game.ApiClient;
import com.wiyun.game.DownloadBlob;
import com.wiyun.game.LoadGameDialog;
import com.wiyun.game.SaveGameDialog;
import com.wiyun.game.WiGame;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Saved games on the platform: saved, listed by pages, deleted and loaded, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedGamesTest {
    /**
     * Ten thousand bytes, all zero but the last, which sixSaved sets to 7, so a downloaded file
     * equal to it has come through to its end.
     */
    static final byte[] BLOB = new byte[10000];

    @After
    public void closeScreens() {
        new ShopTest().closeScreens();
    }

    static View view(Activity activity, String id) {
        return view(activity.getWindow().getDecorView(), id);
    }

    /**
     * Looks only under root and only among the app's own ids; unlike Play.find, it neither looks
     * in dialogs nor throws.
     */
    static View view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /** Signed in, with six games saved, the first through the save dialog as the game would. */
    static void sixSaved() throws Exception {
        startGame();
        until(WiGame::isLoggedIn);
        BLOB[9999] = 7;
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(80, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent save = new Intent(current(), SaveGameDialog.class).putExtra("name", "slot1")
                .putExtra("description", "第3关").putExtra("blob", BLOB).putExtra("image", png.toByteArray())
                .putExtra("message", "正在保存");
        // create alone lets the hint text be checked before start and resume.
        ActivityController<SaveGameDialog> c = Robolectric.buildActivity(SaveGameDialog.class, save).create();
        assertEquals("正在保存", ((TextView) view(c.get(), "wy_tv_progress_hint")).getText().toString());
        c.start().postCreate(null).resume();
        until(c.get()::isFinishing);
        // Five more one-byte saves make six, one more than the first page of five holds.
        for (int i = 2; i <= 6; i++) ApiClient.saveGame("slot" + i, "", new byte[1], null);
    }

    /** Whether a download screen's thread still runs: DownloadBlob's and DLCDownloader's share a name. */
    static boolean downloading() {
        // Any live thread with that name counts, so this cannot tell the two screens apart.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("Blob Download Thread"));
    }

    static String row(int i) {
        ListView list = (ListView) find("list");
        // The adapter builds a fresh row for position i, so rows off screen can be read as well.
        return ((TextView) view(list.getAdapter().getView(i, null, list), "wy_tv_name")).getText().toString();
    }

    @Test
    public void savedGamesAreListedByPagesAndOneIsDeletedOnConfirmation() throws Exception {
        sixSaved();
        step("start com.wiyun.game.LoadGameDialog");
        ListView list = (ListView) find("list");
        until(() -> list.getCount() == 5);
        assertEquals("名称：slot1", row(0));
        step("click wy_b_more_games");
        // The more-games button appends the sixth game to the five already listed.
        until(() -> list.getCount() == 6);
        assertEquals("名称：slot6", row(5));
        step("click wy_b_more_games");
        assertEquals("没有更多存档了", ShadowToast.getTextOfLatestToast());

        // The second saved game, slot2, is picked, then the second option of its menu, then the
        // positive button; slot2 is then gone and slot3 moves up.
        step("item list 1");
        step("item select_dialog_listview 1");
        step("click button1");
        until(() -> list.getCount() == 5);
        assertEquals("名称：slot1", row(0));
        assertEquals("名称：slot3", row(1));
    }

    @Test
    public void aSavedGameLoadsWithProgressAndItsDownloadCanBeCancelled() throws Exception {
        sixSaved();
        List<Intent> loaded = new ArrayList<>();
        // The receiver is registered before loading so that the broadcast from the dialog's
        // download is caught.
        current().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                loaded.add(intent);
            }
        }, new IntentFilter("com.wiyun.game.BLOB_DOWNLOADED"));
        step("start com.wiyun.game.LoadGameDialog");
        LoadGameDialog dialog = (LoadGameDialog) current();
        until(() -> ((ListView) find("list")).getCount() == 5);
        step("item list 0");
        step("item select_dialog_listview 0");
        until(() -> loaded.size() == 1);
        // The file named in the broadcast holds the saved bytes exactly.
        assertArrayEquals(BLOB, Files.readAllBytes(new File(loaded.get(0).getStringExtra("file")).toPath()));
        assertTrue(dialog.isFinishing());

        // as the dialog starts it: the progress shows the bytes, and a cancelled download hands nothing on
        Intent download = new Intent(current(), DownloadBlob.class)
                .putExtra("blob_url", loaded.get(0).getStringExtra("blob_url")).putExtra("use_tmp_file", true);
        ActivityController<DownloadBlob> done = Robolectric.buildActivity(DownloadBlob.class, download).setup();
        until(done.get()::isFinishing);
        ProgressBar progress = (ProgressBar) view(done.get(), "wy_pb_download");
        // The bar's maximum is the blob's byte count, and a finished download leaves the bar full.
        assertEquals(10000, progress.getMax());
        assertEquals(10000, progress.getProgress());
        ActivityController<DownloadBlob> cancelled = Robolectric.buildActivity(DownloadBlob.class, download).create();
        // Cancel is clicked after create but before start and resume.
        view(cancelled.get(), "wy_b_cancel").performClick();
        cancelled.start().postCreate(null).resume();
        until(() -> !downloading());
        idle(0);
        // Only the dialog's load and the finished direct download broadcast; the cancelled
        // download adds none.
        assertEquals(2, loaded.size());
    }
}
