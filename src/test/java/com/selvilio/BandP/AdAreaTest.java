package com.selvilio.BandP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdAreaTest {

    /** The ad area lies over the game; the scenes show it (options) and hide it (intro, main menu). */
    @Test
    public void scenesShowAndHideTheAdArea() throws Exception {
        BandP game = Play.startGame();
        assertSame(game.render.getParent(), game.adLayout.getParent());
        Play.waitMs(2500); // the intro
        assertEquals(View.INVISIBLE, game.adLayout.getVisibility());
        Play.tap(700, 440); // skip: the main menu
        Play.tap(660, 165); // options
        assertEquals(View.VISIBLE, game.adLayout.getVisibility());
        Play.tap(93, 423); // back: the main menu
        assertEquals(View.INVISIBLE, game.adLayout.getVisibility());
    }
}
