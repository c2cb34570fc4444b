/*
 * Starts the game, checks that the intro gives way to the main menu when tapped at 700,440, and
 * that tapping 660,165 switches SceneSwitchMgr to the options scene and its view.
 */
package com.selvilio.BandP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvilio.ui.menu.IntroduceView;
import com.selvilio.ui.menu.MainMenuView;
import com.selvilio.ui.menu.OptionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startReachesTheMainMenuWhoseButtonsLeadToTheirScenes() throws Exception {
        BandP game = Play.startGame();
        // The 2500 ms wait lets the intro show first; ShopTest's shop() repeats the same wait and
        // taps.
        Play.waitMs(2500);
        assertTrue(game.currView instanceof IntroduceView);
        Play.tap(700, 440); // skip
        Play.waitMs(500);
        assertTrue(game.currView instanceof MainMenuView);
        assertEquals(SceneSwitchMgr.MAIN, SceneSwitchMgr.currScene);

        Play.tap(660, 165); // options
        assertEquals(SceneSwitchMgr.OPTION, SceneSwitchMgr.currScene);
        assertTrue(game.currView instanceof OptionView);
    }
}
