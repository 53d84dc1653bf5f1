/*
 * Drives the app from launch through the logo, the menu and the level map, checking which sprites
 * sit where on Gbd.canvas and how far CCLevel.mapY scrolls. levelMap() is the shared path to a
 * faded-in map. The tests then tap, drag and press back on it. Two of them win a level by setting
 * the score and forcing game state 7 instead of playing.
 */
package com.games.JewelsNinja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Game.CCExec_Window;
import com.games.JewelsNinja.Game.CCMaze;
import com.games.JewelsNinja.Scene.CCLevel;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The logo scene and the level map (CCLogo, CCLevel), tried from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LevelMapTest {
    /**
     * Positions are cut to int before comparing, so a sprite at 90.7 still matches 90.
     */
    static boolean drawnAt(int id, int x, int y) {
        for (CCCanvas.Sprite s : Gbd.canvas.sprites) {
            if (s.id == id && (int) s.x == x && (int) s.y == y) return true;
        }
        return false;
    }

    static int count(int id) {
        int n = 0;
        for (CCCanvas.Sprite s : Gbd.canvas.sprites) if (s.id == id) n++;
        return n;
    }

    static GameDriver levelMap() throws Exception {
        GameDriver game = GameDriver.start();
        assertTrue(game.until(() -> CCGame.gameMode == 3, 300));
        // After mode 3 is reached, 120 more frames pass before the tap at (370,320) that the next
        // wait expects to open mode 5.
        game.frames(120).tap(370, 320);
        assertTrue(game.until(() -> CCGame.gameMode == 5 && CCGame.fadeInDone, 120));
        return game;
    }

    @Test
    public void logoShowsThenMenuComesByItself() throws Exception {
        // CCGame's fields are static, so fadeInDone is cleared to keep CCLogo.loadSprites waiting
        // and the logo frame on screen.
        CCGame.fadeInDone = false;
        GameDriver game = GameDriver.start().frames(1);
        assertEquals(2, CCGame.gameMode);
        assertTrue(drawnAt(900, 240, 400));
        assertEquals("logo.tex", Gbd.canvas.getText(0));
        assertTrue(game.until(() -> CCGame.gameMode == 3, 300));
    }

    @Test
    public void levelOneOpensAndAClearOpensLevelTwoWithItsStars() throws Exception {
        GameDriver game = levelMap();
        assertTrue(drawnAt(901, 90, 160));
        assertTrue(drawnAt(902, 290, 160));
        assertEquals(0, count(903));
        game.tap(290, 160);
        // A tap at 902's place keeps the requested mode at 5; only level 1's place starts play.
        assertEquals(5, CCGame.requestedMode);
        game.tap(90, 160);
        assertTrue(game.until(() -> CCGame.gameMode == 6, 120));
        assertEquals(0, CCGame.curStage);
        // Past the task window, then the pass window as CCCHK_Result opens it after a clear
        assertTrue(game.until(() -> CCExec_Window.moveState == 2, 300));
        game.tap(240, 400);
        assertTrue(game.until(() -> CCGame.gameState == 6, 120));
        // Sets the result outright and forces state 7, so the pass window opens without playing
        // on.
        CCMaze.score = 900;
        CCMaze.starCount = 2;
        CCPUB.setGameState(7);
        assertTrue(game.until(() -> CCGame.gameState == 7 && CCExec_Window.moveState == 2, 300));
        game.tap(335, 615);
        assertTrue(game.until(() -> CCGame.gameMode == 5 && CCGame.fadeInDone, 120));
        assertEquals(1, CCGame.curStage);
        assertTrue(drawnAt(901, 190, 160));
        assertTrue(drawnAt(902, 290, 160));
        assertEquals(2, count(903));
        game.tap(190, 160);
        assertTrue(game.until(() -> CCGame.gameMode == 6, 120));
        assertEquals(1, CCGame.curStage);
    }

    @Test
    public void nextAfterAPassOpensTheMapAtTheNextLevel() throws Exception {
        GameDriver game = GameDriver.start();
        assertTrue(game.until(() -> CCGame.gameMode == 3, 300));
        SaveTest.playStage(game, 98);                // level 99
        CCMaze.score = 900;
        CCPUB.setGameState(7);
        assertTrue(game.until(() -> CCGame.gameState == 7 && CCExec_Window.moveState == 2, 300));
        game.tap(335, 615);                          // Next
        assertTrue(game.until(() -> CCGame.gameMode == 5 && CCGame.fadeInDone, 120));
        assertEquals(99, CCGame.curStage);
        // Level 100 sits in row 25 at map y 2800, brought to the middle of the screen
        assertEquals(400 - 2800, CCLevel.mapY);
        // The expected places fit rows of four, 110 pixels apart from y 160, with columns 100
        // apart from x 90. Level 100 is in column 3, so its x is 390.
        assertTrue(drawnAt(902, 390, 400));
    }

    @Test
    public void dragScrollsWithoutStartingALevelAndBackReturnsToMenu() throws Exception {
        GameDriver game = levelMap();
        // Dragging down at the top keeps mapY at 0, and a drag that starts on level 1 does not
        // open it.
        game.drag(90, 160, 90, 180);
        assertEquals(5, CCGame.requestedMode);
        assertEquals(0, CCLevel.mapY);
        game.drag(90, 400, 90, 300);
        assertEquals(-100, CCLevel.mapY);
        assertTrue(drawnAt(901, 90, 60));
        // Seven drags of -600 would reach -4300, but the scroll stops once level 160's row is at y
        // 640.
        for (int i = 0; i < 7; i++) {
            game.drag(90, 700, 90, 100);
        }
        assertEquals(640 - 4450, CCLevel.mapY);      // level 160, in row 40, comes up to y 640
        assertTrue(drawnAt(902, 390, 640));
        game.back();
        assertTrue(game.until(() -> CCGame.gameMode == 3, 120));
    }
}
