/*
 * Plays whole levels through the running GameView. enter switches the scene to CARD and then to
 * GAME, as the card screen's go does, and play then waits for the banner, after which the game
 * loop moves enemies, score and coins in real time. Input goes through the Play helpers' taps and
 * drags at screen points, and cell turns a grid cell into its center point. Because the loop runs
 * on the wall clock, holdWaves pushes the next wave back, and waitFor polls a condition up to a
 * limit rather than relying on fixed timing. The @After step stops the view's loop once a test is
 * done.
 */
package com.selvilio.BandP;

import static com.selvilio.BandP.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyFactory;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.EnemyRes;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.BandP.module.game.map.MapMgr;
import com.selvilio.BandP.module.game.status.StatusMgr;
import com.selvilio.ui.game.DeleteViewPart;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.Gold;
import com.selvilio.ui.game.ScoreMgr;
import com.selvilio.ui.game.Setting;
import com.selvilio.ui.game.ViewInfo;
import com.wiyun.game.Discussion;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The battle's jobs, played through GameView from the card screen's go. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {
    /**
     * Set by each test that enters a level, so that stopLoop can stop its loop.
     */
    private GameView view;

    /** A level entered from the card screen as its go does, with the given progress and cards. */
    static GameView enter(int level, int passedLevel, int... keys) {
        BandP game = GameCenter.root;
        // passedLevel decides the opening. At 1 level 1 starts in the tutorial (FIRST), and at 2
        // it goes straight to the banner.
        Setting.passedLevel = passedLevel;
        MapMgr.level = level;
        // The card scene is set and drawn first, and towerKeys is set only after that and before
        // the GAME scene.
        SceneSwitchMgr.setScene(SceneSwitchMgr.CARD);
        draw();
        MapMgr.towerKeys = keys;
        SceneSwitchMgr.setScene(SceneSwitchMgr.GAME);
        draw();
        // After the GAME scene is set, the current view is the level's GameView.
        return (GameView) game.currView;
    }

    /** Lets time pass until done holds, at most ms. */
    static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        // The condition is checked before each 100 ms wait, so this returns at once if it already
        // holds. It gives up at the limit without failing, and callers assert after it.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
            waitMs(100);
        }
    }

    /** Lets the level banner run out; the loop then runs. */
    private void play(int level, int passedLevel, int... keys) throws Exception {
        startGame();
        view = enter(level, passedLevel, keys);
        bannerOver();
    }

    private static void bannerOver() throws InterruptedException {
        // paused stays true while the banner runs. The limit is 10 s.
        waitFor(() -> !StatusMgr.paused, 10000);
        assertFalse(StatusMgr.paused);
    }

    /** Holds the map's next wave back for a minute, as a pause would. */
    private static void holdWaves() {
        // Tests that place things by hand call this so that no spawn gets mixed in.
        GameView.mapMngr.updateTimeMark(60000);
    }

    private static Point cell(int col, int lane) {
        // Indexed by column, then lane.
        return ViewInfo.center[col][lane];
    }

    @After
    public void stopLoop() {
        // view is still null when a test fails before entering a level.
        if (view != null) view.stopRun();
    }

    @Test
    public void levelLoadsBannerThenPlay() throws Exception {
        startGame();
        view = enter(1, 2, 3, 1, 5);
        // The status is RUN at once, but paused holds the loop while the banner shows, so the
        // score doesn't move during the first second.
        assertEquals(StatusMgr.RUN, StatusMgr.gameStatus);
        assertTrue(StatusMgr.paused);
        int score = ScoreMgr.score;
        waitMs(1000);
        assertTrue(StatusMgr.paused);
        assertEquals(score, ScoreMgr.score);
        bannerOver();
        // Once unpaused, the score rises by itself.
        waitFor(() -> ScoreMgr.score > score, 10000);
        assertTrue(ScoreMgr.score > score);
    }

    @Test
    public void dragCardOntoFreeCell() throws Exception {
        play(1, 2, 3, 4, 5);
        holdWaves();
        ScoreMgr.updateTimeMark(60000); // and the score's tick
        int score = ScoreMgr.score;
        Point p = cell(2, 1);
        // The first card, at (40, 50), dropped on cell (2, 1) costs 50 score and puts the card on
        // cooldown.
        drag(40, 50, p.x, p.y);
        assertTrue(TowerMgr.blockHasTower[2][1]);
        assertEquals(score - 50, ScoreMgr.score);
        assertTrue(GameView.tools[0].isCd());
        Point q = cell(3, 1);
        // The same card dragged again while on cooldown places nothing.
        drag(40, 50, q.x, q.y);
        assertFalse(TowerMgr.blockHasTower[3][1]);
        // card 4 is paid in RMB gold
        int rmb = Setting.RMBGolds;
        // The card at x 122 is key 4 and costs 4 RMB gold instead of score.
        drag(122, 50, q.x, q.y);
        assertTrue(TowerMgr.blockHasTower[3][1]);
        assertEquals(rmb - 4, Setting.RMBGolds);
        // a taken cell takes no second tower
        ScoreMgr.score += 100;
        drag(199, 50, p.x, p.y);
        assertEquals(2, TowerMgr.towers.size());
    }

    @Test
    public void coinsByTapAndSlide() throws Exception {
        play(1, 2, 3, 1, 5);
        holdWaves();
        Enemy enemy = EnemyFactory.produce((byte) 1, 2);
        // The enemy's right edge is placed at x 450, so the coin's place is known and the tap at
        // 450 + 37 falls on it.
        enemy.entityRightX = 450;
        Gold tapped = new Gold(enemy);
        GameView.golds.add(tapped);
        // RMB gold is counted as 1000 score, so the check at the end holds whichever reward a coin
        // gives.
        int before = ScoreMgr.score + 1000 * Setting.RMBGolds;
        waitMs(800);
        tap(450 + 37, tapped.rect.top + 37);
        waitFor(() -> !GameView.golds.contains(tapped), 5000);
        assertFalse(GameView.golds.contains(tapped));
        Gold slid = new Gold(enemy);
        GameView.golds.add(slid);
        waitMs(800);
        // A slide across the coin's row, from x 110 to 790, picks it up too.
        drag(110, slid.rect.top + 30, 790, slid.rect.top + 30);
        waitFor(() -> !GameView.golds.contains(slid), 5000);
        assertFalse(GameView.golds.contains(slid));
        // each coin gives the enemy's score, or one RMB gold now and then
        assertTrue(ScoreMgr.score + 1000 * Setting.RMBGolds - before >= 2 * EnemyRes.score[1]);
    }

    @Test
    public void doubleTapThenTapDeletes() throws Exception {
        play(1, 2, 3, 1, 5);
        holdWaves();
        TowerMgr.add((byte) 3, new Point(4, 3));
        Point p = cell(4, 3);
        dtap(p.x, p.y);
        // the double-tap only marks the tower; the tap on its cell confirms
        assertTrue(DeleteViewPart.toDel);
        assertTrue(TowerMgr.blockHasTower[4][3]);
        tap(p.x, p.y);
        assertFalse(TowerMgr.blockHasTower[4][3]);
        assertTrue(TowerMgr.towers.isEmpty());
    }

    @Test
    public void enemiesSpawnAndFightTowers() throws Exception {
        play(1, 2, 3, 1, 5);
        // The first round after the banner brings one enemy.
        waitFor(() -> !EnemyMgr.enemies.isEmpty(), 10000);
        assertEquals(1, EnemyMgr.enemies.size());
        Enemy enemy = EnemyMgr.enemies.get(0);
        assertTrue(enemy.key == 1 || enemy.key == 2 || enemy.key == 5);
        holdWaves();
        // a tower right in the enemy's way
        TowerMgr.add((byte) 3, new Point(5, enemy.line));
        Life tower = TowerMgr.towers.get(0);
        // The enemy is moved up against the tower, so they fight without it having to walk there.
        enemy.xFloat = tower.entityRightX - enemy.entityLeftSpan - 20;
        waitFor(() -> tower.hp < 100 && enemy.hp < EnemyRes.hp[enemy.key], 8000);
        // The tower may already be destroyed, so either its hp dropped or it has left the list.
        assertTrue(tower.hp < 100 || !TowerMgr.towers.contains(tower));
        assertTrue(enemy.hp < EnemyRes.hp[enemy.key]);
    }

    @Test
    public void pauseMenu() throws Exception {
        startGame();
        view = enter(1, 2, 3, 1, 5);
        // pausing while the banner runs holds the play until the banner is over
        tap(770, 40);
        assertEquals(StatusMgr.PAUSE, StatusMgr.gameStatus);
        tap(770, 40);
        assertEquals(StatusMgr.RUN, StatusMgr.gameStatus);
        bannerOver();
        int running = ScoreMgr.score;
        waitFor(() -> ScoreMgr.score > running, 10000);
        assertTrue(ScoreMgr.score > running);
        // Paused after the banner, the score holds for 1.5 s.
        tap(770, 40);
        int score = ScoreMgr.score;
        waitMs(1500);
        assertEquals(score, ScoreMgr.score);
        // restart
        TowerMgr.add((byte) 3, new Point(0, 0));
        // Restart clears the towers and shows the banner again, which is why bannerOver follows
        // and the next tap pauses again.
        tap(700, 260);
        assertTrue(TowerMgr.towers.isEmpty());
        bannerOver();
        tap(770, 40);
        // shop, offered when isShop
        view.bandp.isShop = true;
        tap(688, 35);
        assertEquals(SceneSwitchMgr.GAME_PAY, SceneSwitchMgr.currScene);
        tap(90, 430);
        assertEquals(view, view.bandp.currView);
        // level select
        tap(700, 160);
        assertEquals(SceneSwitchMgr.LEVEL, SceneSwitchMgr.currScene);
    }

    @Test
    public void pauseMenusForumButtonOpensTheDiscussion() throws Exception {
        play(1, 2, 3, 1, 5);
        tap(770, 40);
        // The pause menu's button at (700, 360) starts the Discussion activity.
        tap(700, 360);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Discussion.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tutorialWhileLevelTwoIsClosed() throws Exception {
        startGame();
        view = enter(1, 1, 3, 1, 5);
        // In FIRST, the tap at (710, 430) moves on to FIRSTTALK. The first card placed then costs
        // no score, starts no cooldown and sets the status to RUN.
        assertEquals(StatusMgr.FIRST, StatusMgr.gameStatus);
        tap(710, 430);
        assertEquals(StatusMgr.FIRSTTALK, StatusMgr.gameStatus);
        int score = ScoreMgr.score;
        Point p = cell(0, 2);
        drag(40, 50, p.x, p.y);
        assertEquals(StatusMgr.RUN, StatusMgr.gameStatus);
        assertTrue(TowerMgr.blockHasTower[0][2]);
        assertEquals(score, ScoreMgr.score);
        assertFalse(GameView.tools[0].isCd());
        // the first win offers the help
        bannerOver();
        holdWaves();
        // Setting timeOver by hand ends the level as a win.
        MapMgr.timeOver = true;
        waitFor(() -> view.statusMgr.gameOverVP != null && view.statusMgr.gameOverVP.isOver, 10000);
        assertEquals(StatusMgr.WIN, StatusMgr.gameStatus);
        // Winning level 1 raises passedLevel to 2.
        assertEquals(2, Setting.passedLevel);
        // The help button on the win panel opens CONTENT1.
        tap(564, 258);
        assertEquals(SceneSwitchMgr.CONTENT1, SceneSwitchMgr.currScene);
    }

    @Test
    public void goldTipWhenShortOfRmbGold() throws Exception {
        startGame();
        // With 10 RMB gold, the level opens on the gold tip (TIPGOLD) instead of the banner.
        Setting.RMBGolds = 10;
        view = enter(1, 2, 3, 1, 5);
        assertEquals(StatusMgr.TIPGOLD, StatusMgr.gameStatus);
        waitMs(1000);
        // The first button shows a toast. The second closes the tip and clears toTipGold.
        tap(385, 250);
        assertNotNull(org.robolectric.shadows.ShadowToast.getLatestToast());
        tap(245, 320);
        assertEquals(StatusMgr.RUN, StatusMgr.gameStatus);
        assertFalse(StatusMgr.toTipGold);
    }

    @Test
    public void winConvertsGoldUnlocksSavesAndOffersNext() throws Exception {
        play(2, 2, 3, 1, 5);
        holdWaves();
        int rmb = Setting.RMBGolds;
        MapMgr.timeOver = true;
        waitFor(() -> view.statusMgr.gameOverVP != null, 10000);
        assertEquals(StatusMgr.WIN, StatusMgr.gameStatus);
        assertEquals(3, Setting.passedLevel);
        int score = ScoreMgr.score;
        // The score is turned into RMB gold, rounded up. If exChangG were 1000, a score of 1500
        // would give 1499 / 1000 + 1 = 2.
        assertEquals(rmb + (score - 1) / Setting.exChangG + 1, Setting.RMBGolds);
        waitFor(() -> view.statusMgr.gameOverVP != null && view.statusMgr.gameOverVP.isOver, 5000);
        // Next on the win panel goes to the card screen, with MapMgr.level moved on to 3.
        tap(505, 355);
        assertEquals(SceneSwitchMgr.CARD, SceneSwitchMgr.currScene);
        assertEquals(3, MapMgr.level);
        // saved: level 3 is open after a restart
        startGame();
        assertEquals(3, Setting.passedLevel);
    }

    @Test
    public void enemyAtLeftEdgeLoses() throws Exception {
        play(1, 2, 3, 1, 5);
        holdWaves();
        int level = Setting.passedLevel;
        Enemy enemy = EnemyFactory.produce((byte) 1, 0);
        // At x −60 the enemy is past the left edge. That loses the level and leaves passedLevel as
        // it was.
        enemy.xFloat = -60;
        EnemyMgr.add(enemy);
        waitFor(() -> view.statusMgr.gameOverVP != null, 5000);
        assertEquals(StatusMgr.FAIL, StatusMgr.gameStatus);
        assertEquals(level, Setting.passedLevel);
        tap(505, 355);
        assertEquals(SceneSwitchMgr.CARD, SceneSwitchMgr.currScene);
    }

    @Test
    public void winOfTheLastLevelOpensNoFurther() throws Exception {
        play(50, 50, 3, 1, 5);
        holdWaves();
        MapMgr.timeOver = true;
        waitFor(() -> view.statusMgr.gameOverVP != null, 10000);
        assertEquals(StatusMgr.WIN, StatusMgr.gameStatus);
        // Level 50 is the last, so winning it keeps passedLevel at 50.
        assertEquals(50, Setting.passedLevel);
    }
}
