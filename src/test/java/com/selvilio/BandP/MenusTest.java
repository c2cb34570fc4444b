/*
 * Drives the menus by taps from a fresh start. menu skips the intro to the main menu, and each
 * test walks from there to options, help, credits, level select, card select or the exit dialog.
 * The tests assert on the current view, SceneSwitchMgr.currScene and the static values in Setting,
 * MapMgr and SelectedCards. Card flights, scrolling and animations are waited on with
 * BattleTest.waitFor or waitMs. Persistence is checked by starting the game again, or by calling
 * Setting.load after a pause or an exit.
 */
package com.selvilio.BandP;

import static com.selvilio.BandP.BattleTest.waitFor;
import static com.selvilio.BandP.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import com.selvilio.BandP.module.game.map.MapMgr;
import com.selvilio.animation.ScaleAnim;
import com.selvilio.pay.PayPanelView;
import com.selvilio.ui.game.Setting;
import com.selvilio.ui.menu.ClickViewPart;
import com.selvilio.ui.menu.CredutsView;
import com.selvilio.ui.menu.MainMenuView;
import com.selvilio.ui.menu.OptionView;
import com.selvilio.ui.menu.cardSelect.CardSelectMemuView;
import com.selvilio.ui.menu.cardSelect.SelectedCards;
import com.selvilio.ui.menu.helpContent.ContentView;
import com.selvilio.ui.menu.helpContent.HContentThread;
import com.selvilio.ui.menu.helpContent.HelpView;
import com.selvilio.ui.menu.levelSelect.LevelSelectView;
import com.selvilio.util.GameWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The menus, reached by taps from the start as the player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest {

    /** Starts the game and skips the intro: the main menu shows. */
    private static BandP menu() throws Exception {
        LevelSelectView.level = 1; // as in a fresh process
        MapMgr.level = 0;
        BandP game = startGame();
        // 2.5 s lets the intro run before the skip tap.
        waitMs(2500);
        tap(700, 440);
        waitMs(500);
        assertTrue(game.currView instanceof MainMenuView);
        return game;
    }

    /** Whether a thread runs code of the class. */
    private static boolean running(Class<?> c) {
        // A name-prefix match also catches the class's inner and anonymous classes, whose names
        // start with the outer name and a dollar sign.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(e -> e.getClassName().startsWith(c.getName())));
    }

    @Test
    public void optionsAreAppliedAndSurviveARestart() throws Exception {
        BandP game = menu();
        tap(660, 165);
        assertTrue(game.currView instanceof OptionView);
        // Each step moves a volume by 0.1. Two music steps down from 1 give 0.8, sound + stays at
        // 1, and one sound step down gives 0.9.
        tap(290, 230); // music -
        tap(290, 230);
        tap(590, 330); // sound + stays at 1
        tap(290, 330); // sound -
        tap(400, 110); // sound off
        assertEquals(0.8F, Setting.mediaVol, 0.001F);
        assertEquals(0.9F, Setting.soundVol, 0.001F);
        assertFalse(Setting.hasSound);
        // The playing media takes the music volume at once.
        assertEquals(0.8F, shadowOf(BandP.mediaMgr.mediaPlay).getLeftVolume(), 0.001F);
        tap(93, 423);
        assertTrue(game.currView instanceof MainMenuView);

        // A new start reads the saved options, and media made afterwards plays at 0.8.
        game = startGame();
        assertEquals(0.8F, Setting.mediaVol, 0.001F);
        assertEquals(0.9F, Setting.soundVol, 0.001F);
        assertFalse(Setting.hasSound);
        BandP.mediaMgr.produceMedia(GameWorld.mediaPath + "Level1BG.ogg"); // as a level starts
        assertEquals(0.8F, shadowOf(BandP.mediaMgr.mediaPlay).getLeftVolume(), 0.001F);
    }

    @Test
    public void helpPagesAndCreditsScrollAndReturn() throws Exception {
        BandP game = menu();
        tap(660, 255);
        assertTrue(game.currView instanceof HelpView);
        // Opens the first help page, a ContentView whose position falls as it scrolls down.
        tap(205, 220);
        ContentView content = (ContentView) game.currView;
        // A 200 px drag upward moves the page more than 100 px, and the scroll then keeps going by
        // itself.
        drag(400, 400, 400, 200);
        int dragged = content.position;
        assertTrue(dragged < -100);
        waitFor(() -> content.position < dragged - 300, 10000);
        assertTrue(content.position < dragged - 300); // the fling goes on
        // Going back has to end the thread that scrolls the page.
        tap(93, 423);
        assertTrue(game.currView instanceof HelpView);
        waitFor(() -> !running(HContentThread.class), 10000);
        assertFalse(running(HContentThread.class));
        // The second help page is CONTENT2. Two backs return to the main menu.
        tap(595, 220);
        assertEquals(SceneSwitchMgr.CONTENT2, SceneSwitchMgr.currScene);
        tap(93, 423);
        tap(93, 423);
        assertTrue(game.currView instanceof MainMenuView);

        tap(660, 345);
        assertTrue(game.currView instanceof CredutsView);
        // frame is the last drawn screen. Copies taken before and after a drag show that the
        // credits move with the drag and keep moving after it.
        Bitmap top = frame.copy(Bitmap.Config.ARGB_8888, false);
        drag(400, 400, 400, 300);
        Bitmap dragged2 = frame.copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(top.sameAs(dragged2));
        waitFor(() -> !dragged2.sameAs(frame), 10000);
        assertFalse(dragged2.sameAs(frame));
        tap(93, 423);
        assertTrue(game.currView instanceof MainMenuView);
        // Leaving the credits has to end every thread running their code.
        waitFor(() -> !running(CredutsView.class), 10000);
        assertFalse(running(CredutsView.class));
    }

    @Test
    public void levelSelectChoosesOnlyOpenLevelsAndOpensCardSelect() throws Exception {
        BandP game = menu();
        tap(660, 75);
        assertTrue(game.currView instanceof LevelSelectView);
        tap(550, 113); // level 2, locked at passedLevel 1
        assertEquals(1, LevelSelectView.level);
        // Go copies the chosen level into MapMgr.level and opens the card screen.
        tap(730, 430);
        assertEquals(1, MapMgr.level);
        assertTrue(game.currView instanceof CardSelectMemuView);
        assertNotNull(((CardSelectMemuView) game.currView).hand);
        // At level 1 three slots are open (0) and five are closed (−1).
        assertArrayEquals(new int[] { 0, 0, 0, -1, -1, -1, -1, -1 }, SelectedCards.selectedInfo);
        tap(75, 455);
        assertTrue(game.currView instanceof LevelSelectView);
        tap(70, 430);
        assertTrue(game.currView instanceof MainMenuView);

        // Further on, the next tabs and levels open and so do more slots.
        Setting.passedLevel = 13;
        tap(660, 75);
        tap(237, 145); // tab 11-20
        tap(550, 113); // level 12
        tap(675, 113); // level 13
        tap(415, 210); // level 14, locked
        // Level 14 is locked at passedLevel 13, so 13 stays chosen.
        assertEquals(13, LevelSelectView.level);
        tap(730, 430);
        assertEquals(13, MapMgr.level);
        // Level 13 opens all eight slots.
        assertArrayEquals(new int[8], SelectedCards.selectedInfo);
        tap(75, 455);
        tap(125, 85); // tab 1-10
        tap(675, 113); // level 3
        tap(730, 430);
        // Level 3 opens five slots.
        assertArrayEquals(new int[] { 0, 0, 0, 0, 0, -1, -1, -1 }, SelectedCards.selectedInfo);
    }

    @Test
    public void cardSelectFillsSlotsFreesThemAndGoes() throws Exception {
        BandP game = menu();
        tap(660, 75);
        tap(730, 430);
        // each double-tapped card flies to its slot, which it fills on arrival
        dtap(56, 110);
        waitFor(() -> !CardSelectMemuView.isDrag, 10000);
        dtap(173, 110);
        waitFor(() -> !CardSelectMemuView.isDrag, 10000);
        // Slots fill in the order the cards arrive. With three open, two cards aren't enough for
        // go.
        assertArrayEquals(new int[] { 3, 1, 0, -1, -1, -1, -1, -1 }, SelectedCards.selectedInfo);
        assertFalse(SelectedCards.canGo);
        // Freeing slot 0 leaves card 1 in slot 1. The next card takes the free slot 0, and the one
        // after it takes slot 2.
        tap(491, 110); // frees the first slot
        dtap(289, 110);
        waitFor(() -> !CardSelectMemuView.isDrag, 10000);
        dtap(56, 110);
        waitFor(() -> !CardSelectMemuView.isDrag, 10000);
        assertArrayEquals(new int[] { 5, 1, 3, -1, -1, -1, -1, -1 }, SelectedCards.selectedInfo);
        assertTrue(SelectedCards.canGo);
        long t = android.os.SystemClock.uptimeMillis();
        touch(android.view.MotionEvent.ACTION_DOWN, 615, 240, t, t); // go acts on the press
        assertEquals(SceneSwitchMgr.GAME, SceneSwitchMgr.currScene);
        // towerKeys comes out as {3, 1, 5}, not in the slots' order {5, 1, 3}.
        assertArrayEquals(new int[] { 3, 1, 5 }, MapMgr.towerKeys);
    }

    @Test
    public void aPaidCardNeedsGold() throws Exception {
        BandP game = menu();
        Setting.passedLevel = 5;
        // With 3 gold, the player is one short of card 4's price.
        Setting.RMBGolds = 3;
        tap(660, 75);
        tap(730, 430);
        CardSelectMemuView cards = (CardSelectMemuView) game.currView;
        dtap(56, 240); // card 4 costs 4
        waitMs(1000);
        // Short of gold, the card stays out of the slot and the buy panel shows.
        assertTrue(CardSelectMemuView.isShowPanel);
        assertEquals(0, SelectedCards.selectedInfo[0]);
        tap(645, 295); // buy
        assertTrue(game.currView instanceof PayPanelView);
        // Back on the pay panel returns to the very same card screen object.
        tap(93, 430);
        assertSame(cards, game.currView);
        tap(510, 280); // closes the panel
        assertFalse(CardSelectMemuView.isShowPanel);
        // With 4 gold the card flies to slot 0 and no panel shows.
        Setting.RMBGolds = 4;
        dtap(56, 240);
        waitFor(() -> !CardSelectMemuView.isDrag, 10000);
        assertFalse(CardSelectMemuView.isShowPanel);
        assertEquals(4, SelectedCards.selectedInfo[0]);
    }

    @Test
    public void backAsksBeforeLeavingAndPauseSaves() throws Exception {
        BandP game = menu();
        // Back shows the isexit dialog. Its negative button closes the dialog and keeps the
        // activity running.
        back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.isexit), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        // Pausing saves Setting, so load brings back the 321 set before the pause.
        Setting.RMBGolds = 321;
        activities.getFirst().pause();
        Setting.RMBGolds = 0;
        Setting.load();
        assertEquals(321, Setting.RMBGolds);
        activities.getFirst().resume();

        back();
        // The value set just before exiting is the one load reads back, so exiting saves too.
        Setting.RMBGolds = 456;
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(game.isFinishing());
        Setting.load();
        assertEquals(456, Setting.RMBGolds);
    }

    @Test
    public void dailyBonusOncePerNewDay() throws Exception {
        // goldDate holds today's date, in yyyyMMdd form, followed by the bonus amount.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        startGame();
        // The first start of the day adds 11 to 100 and shows a toast naming it. A second start
        // the same day adds nothing.
        assertEquals(100 + 11, Setting.RMBGolds);
        assertEquals(today + "11", Setting.goldDate);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("11"));
        startGame();
        assertEquals(111, Setting.RMBGolds);
    }

    @Test
    public void scaleAnimGrowsThenShrinksBack() {
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        // A ScaleAnim given 10 and a click part holding a 40 px red image at (100, 100).
        ScaleAnim anim = new ScaleAnim(10, new ClickViewPart(null, image, new Point(100, 100)));
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 5; i++) anim.draw(new Canvas(screen), image, 100, 100);
        assertEquals(Color.RED, screen.getPixel(92, 92)); // grown 10 px past each side
        while (!anim.over) anim.draw(new Canvas(screen), image, 100, 100);
        screen.eraseColor(Color.TRANSPARENT);
        anim.draw(new Canvas(screen), image, 100, 100);
        assertEquals(Color.TRANSPARENT, screen.getPixel(95, 95));
        assertEquals(Color.RED, screen.getPixel(100, 100));
    }
}
