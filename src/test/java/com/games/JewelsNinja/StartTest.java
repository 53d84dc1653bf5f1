/*
 * Drives the app from launch as a player would: it checks game mode 2 at start, waits for mode 3,
 * sprite 293 and menua.tex in text slot 0, then taps and expects mode 5.
 */
package com.games.JewelsNinja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.games.JewelsNinja.Data.CCGame;
import com.rabbit.gbd.Gbd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsLogoThenMenuAndPlayOpensLevelSelection() throws Exception {
        GameDriver game = GameDriver.start();
        assertEquals(2, CCGame.gameMode);
        assertTrue(game.until(() -> CCGame.gameMode == 3, 300));
        assertTrue(game.until(() -> game.shows(293), 120));
        assertEquals("menua.tex", Gbd.canvas.getText(0));
        // Sixty frames pass before the tap at 370, 320, the same point startLevel1 in WindowsTest
        // taps to reach mode 5.
        game.frames(60).tap(370, 320);
        assertTrue(game.until(() -> CCGame.gameMode == 5, 120));
    }
}
