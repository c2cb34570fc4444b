/*
 * Checks single battle rules in level one without waiting for its banner to end. Each test builds
 * what it needs by hand: towers with TowerMgr.add, enemies with EnemyFactory.produce, and attacks
 * with AttackProducer or a constructor. It then sets GameView.nowTime and calls run or doAttack
 * directly, so each timed step lands on a known value. The tests read and write the static state
 * of TowerMgr, EnemyMgr, MapMgr and GameView, which every test reaches after the @Before step has
 * started the game and entered the level.
 */
package com.selvilio.BandP;

import static com.selvilio.BandP.Play.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.selvilio.BandP.module.game.attack.Attack;
import com.selvilio.BandP.module.game.attack.AttackProducer;
import com.selvilio.BandP.module.game.attack.EnemyPenetrateAttack;
import com.selvilio.BandP.module.game.buff.DecelerateBuff;
import com.selvilio.BandP.module.game.buff.FreezeBuff;
import com.selvilio.BandP.module.game.buff.NormalBuff;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyFactory;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.EnemyRes;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.BandP.module.game.map.MapMgr;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.game.GameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The rules the battle rests on, in a level whose banner still runs: the loop is held, so the
 * tests move the game clock themselves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleRulesTest {
    /**
     * The level's view, kept so a test can reach its parts, such as the delete part.
     */
    private GameView view;

    @Before
    public void enterLevelOne() throws Exception {
        startGame();
        // Level 1 with passedLevel 2 skips the tutorial that passedLevel 1 opens with. Cards 3, 20
        // and 5 give the shooting tower and the betraying tower used below.
        view = BattleTest.enter(1, 2, 3, 20, 5);
    }

    @Test
    public void attributeFilterChoosesTargets() {
        // filter takes the attributes an attack can't hit and an enemy's attribute, and is true
        // when they don't clash. A Normal enemy passes and an AvoidBullet one doesn't.
        assertTrue(Attribute.filter(Attributes.AvoidAttack | Attributes.AvoidBullet, Attributes.Normal));
        assertFalse(Attribute.filter(Attributes.AvoidAttack | Attributes.AvoidBullet, Attributes.AvoidBullet));
        // Tower key 3 in column 0, lane 1, and the enemy is made for lane 1, so the shot has a
        // target in its lane.
        TowerMgr.add((byte) 3, new Point(0, 1));
        Attack shot = AttackProducer.produce(TowerMgr.towers.get(0));
        Enemy enemy = EnemyFactory.produce((byte) 1, 1);
        EnemyMgr.add(enemy);
        assertTrue(shot.canAttack());
        // AvoidBullet makes the enemy no target for this shot, and filterAttribute takes the flag
        // off again.
        enemy.setAttribute(Attributes.AvoidBullet);
        assertFalse(shot.canAttack());
        enemy.filterAttribute(Attributes.AvoidBullet);
        assertTrue(shot.canAttack());
        // a dying enemy is no target any more
        enemy.updateStatus(Life.DEAD);
        assertFalse(shot.canAttack());
    }

    @Test
    public void decelerateBuffSlowsThenEnds() {
        Enemy enemy = EnemyFactory.produce((byte) 1, 0);
        float speed = enemy.speedX;
        int frequency = enemy.currentSprite.fremeFrequency;
        // The buff times itself from nowTime, so a clock of 1000 puts its end between 5900, where
        // it still holds, and 6001, where it is gone.
        GameView.nowTime = 1000;
        enemy.addBuff(new DecelerateBuff(enemy));
        // The speed halves and the frame frequency doubles, so the walk animation slows along with
        // the movement.
        assertEquals(speed / 2, enemy.speedX, 1e-6);
        assertEquals(frequency * 2, enemy.currentSprite.fremeFrequency);
        // a hit's short tint doesn't replace it
        enemy.addBuff(new NormalBuff(enemy));
        assertTrue(enemy.buff instanceof DecelerateBuff);
        GameView.nowTime = 5900;
        // run checks the buff against the clock, and at 5900 it is still within its span.
        enemy.run();
        assertTrue(enemy.buff instanceof DecelerateBuff);
        GameView.nowTime = 6001;
        enemy.run();
        // Once over, the buff is cleared and both values are back to what they were before it.
        assertNull(enemy.buff);
        assertEquals(speed, enemy.speedX, 1e-6);
        assertEquals(frequency, enemy.currentSprite.fremeFrequency);
    }

    @Test
    public void levelOneSpawnTable() {
        // The map manager spawns rounds from the clock and the level's table.
        MapMgr map = GameView.mapMngr;
        // with this seed the second round puts two enemies on one lane and one on another
        MapMgr.random = new Random(0);
        // The start is marked just before the wall time is read, so each nowTime below stands for
        // time since the level began.
        map.setStartTime();
        long start = System.currentTimeMillis();
        // 5001 ms in, the first round brings one enemy.
        GameView.nowTime = start + 5001;
        map.run();
        assertEquals(1, EnemyMgr.enemies.size());
        // At 70 s the second round adds three more, four in all, and the level isn't over yet.
        GameView.nowTime = start + 70000;
        map.run();
        assertEquals(4, EnemyMgr.enemies.size());
        assertFalse(MapMgr.timeOver);
        // enemies of one round on one lane come 60 apart
        Map<Integer, List<Float>> lanes = new HashMap<>();
        // Index 0 is the first round's enemy, and indexes 1 to 3 are the second round's, grouped
        // here by lane.
        for (Enemy e : EnemyMgr.enemies.subList(1, 4)) {
            lanes.computeIfAbsent(e.line, k -> new ArrayList<>()).add(e.xFloat);
        }
        assertEquals(2, lanes.size());
        for (List<Float> xs : lanes.values()) {
            // On each lane the enemies start at x 800, 860 and so on, in the order they spawned.
            for (int i = 0; i < xs.size(); i++) assertEquals(800 + 60 * i, xs.get(i), 1e-3);
        }
        // two weight rows: the level is two minutes long, and a last round comes
        GameView.nowTime = start + 120001;
        map.run();
        // Past 120 s timeOver is set and the last round brings the count to 7. At 140 s nothing
        // more comes.
        assertTrue(MapMgr.timeOver);
        assertEquals(7, EnemyMgr.enemies.size());
        GameView.nowTime = start + 140000;
        map.run();
        assertEquals(7, EnemyMgr.enemies.size());
        // Level 1 spawns only keys 1, 2 and 5.
        for (Enemy e : EnemyMgr.enemies) assertTrue(e.key == 1 || e.key == 2 || e.key == 5);
    }

    @Test
    public void betrayedEnemyLeavesThroughTheTowers() {
        // Tower key 20 in column 3, lane 2. The enemy's left edge is set on the tower's right edge
        // so the betrayal can reach it.
        TowerMgr.add((byte) 20, new Point(3, 2));
        Attack betray = AttackProducer.produce(TowerMgr.towers.get(0));
        Enemy enemy = EnemyFactory.produce((byte) 1, 2);
        EnemyMgr.add(enemy);
        enemy.entityLeftX = TowerMgr.towers.get(0).entityRightX;
        assertTrue(betray.canAttack());
        // The betrayal removes the enemy from EnemyMgr and adds a life to TowerMgr at index 1.
        betray.doAttack();
        assertTrue(EnemyMgr.enemies.isEmpty());
        Life betrayed = TowerMgr.towers.get(1);
        // a tower set after it can still be deleted
        TowerMgr.add((byte) 3, new Point(0, 2));
        // set marks cell (0, 2), and handleDelete at that cell's center confirms it, as a tap
        // there would.
        view.deletePart.set(0, 2);
        Point p = com.selvilio.ui.game.ViewInfo.center[0][2];
        view.deletePart.handleDelete(p.x, p.y);
        assertFalse(TowerMgr.blockHasTower[0][2]);
        // walking off the right edge, it leaves the towers and no lane count
        int[] lanes = EnemyMgr.enemiesInLine.clone();
        // The float and the draw position are both moved past the 800-wide screen, so run sees it
        // as gone.
        betrayed.xFloat = 900;
        betrayed.drawX = 900;
        betrayed.run();
        assertFalse(TowerMgr.towers.contains(betrayed));
        assertArrayEquals(lanes, EnemyMgr.enemiesInLine);
    }

    @Test
    public void onlyAReadyCardCanBeDragged() {
        // The first card can be dragged as the level opens. After refreshTool it can't.
        assertTrue(GameView.tools[0].canDrag());
        GameView.tools[0].refreshTool();
        assertFalse(GameView.tools[0].canDrag());
    }

    @Test
    public void penetrateAttackHitsItsTargetOnce() {
        TowerMgr.add((byte) 3, new Point(0, 2));
        Life tower = TowerMgr.towers.get(0);
        Enemy enemy = EnemyFactory.produce((byte) 1, 2);
        // The enemy's edges are set to the tower's, so the two overlap and the bite can reach.
        enemy.entityLeftX = tower.entityLeftX;
        enemy.entityRightX = tower.entityRightX;
        Attack bite = new EnemyPenetrateAttack(enemy);
        assertTrue(bite.canAttack());
        int hp = tower.hp;
        bite.doAttack();
        // One bite takes EnemyRes.destroy for key 1 off the tower's hp.
        assertEquals(hp - EnemyRes.destroy[1], tower.hp);
        // the killing bite leaves it dying in place, not removed at once
        tower.hp = 1;
        bite.doAttack();
        assertTrue(TowerMgr.towers.contains(tower));
    }

    @Test
    public void freezeEndsOnTheSpriteItSlowed() {
        // Loads the freeze image into TowerRes before a FreezeBuff is made.
        TowerRes.freeze = ResourceMgr.getNoCahce(TowerRes.ResourcePath + "freeze.png");
        Enemy enemy = EnemyFactory.produce((byte) 1, 0);
        // Both sprites' frequencies are kept, because the enemy switches sprites while frozen.
        int walk = enemy.normalSprite.fremeFrequency, bite = enemy.attackSprite.fremeFrequency;
        GameView.nowTime = 1000;
        enemy.addBuff(new FreezeBuff(enemy));
        enemy.updateStatus(Life.ATTACK); // it reaches a tower while frozen
        GameView.nowTime = 6001;
        // At 6001 the buff's own run ends it. Both sprites must come back to their old
        // frequencies, even though the current sprite changed after the freeze began.
        enemy.buff.run();
        assertNull(enemy.buff);
        assertEquals(walk, enemy.normalSprite.fremeFrequency);
        assertEquals(bite, enemy.attackSprite.fremeFrequency);
    }
}
