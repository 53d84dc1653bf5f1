package com.games.JewelsNinja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCNumTBL;
import com.games.JewelsNinja.Data.CCSave;
import com.games.JewelsNinja.Game.CCCHK_Result;
import com.games.JewelsNinja.Game.CCCondition_Move;
import com.games.JewelsNinja.Game.CCExec_Task;
import com.games.JewelsNinja.Game.CCExec_Window;
import com.games.JewelsNinja.Game.CCMaze;
import com.rabbit.gbd.Gbd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pause, pass and fail windows, reached from the app's start as a player would. */
@RunWith(RobolectricTestRunner.class)
public class WindowsTest {
    /** Taps the level at x, y on the level selection, then plays from its task window. */
    static void play(GameDriver g, int x, int y) {
        g.frames(30).tap(x, y);
        fromTaskWindow(g);
    }

    /** Dismisses the task window once it has settled and waits for the board to take input. */
    static void fromTaskWindow(GameDriver g) {
        assertTrue(g.until(() -> CCGame.gameState == 5 && CCExec_Window.moveState == 2, 300));
        g.tap(240, 400);
        assertTrue(g.until(() -> CCGame.gameState == 6 && CCCHK_Result.chkIsRun() && CCMaze.IsAllWaiting(), 600));
        g.frames(30);
    }

    static GameDriver startLevel1() throws Exception {
        GameDriver g = GameDriver.start();
        assertTrue(g.until(() -> CCGame.gameMode == 3, 300));
        g.frames(60).tap(370, 320);
        assertTrue(g.until(() -> CCGame.gameMode == 5, 120));
        play(g, 90, 160);
        return g;
    }

    /** Window settled (moveState 2) and showing the sprite. */
    static boolean settledWith(GameDriver g, int sprite) {
        return g.until(() -> CCExec_Window.moveState == 2 && g.shows(sprite), 300);
    }

    /** Ends the level the way the result check does: the moves run out. */
    static void runOutOfMoves() {
        CCCondition_Move.Sub(CCCondition_Move.getMove());
    }

    @Test
    public void pauseWindowButtons() throws Exception {
        GameDriver g = startLevel1();
        // level 1's help asks for this swap; the pause button is off until it is made
        g.drag(211, 381, 211, 438);
        assertTrue(g.until(() -> CCMaze.IsAllWaiting(), 600));
        g.tap(448, 700);
        assertEquals(9, CCGame.gameState);
        assertTrue(settledWith(g, 606));
        boolean sound = CCSave.soundEnabled, music = CCSave.musicEnabled;
        g.tap(206, 548);
        assertEquals(!sound, CCSave.soundEnabled);
        assertEquals(!sound, Gbd.audio.soundEnabled);
        g.tap(279, 548);
        assertEquals(!music, CCSave.musicEnabled);
        assertEquals(!music, Gbd.audio.isMusicPlaying());
        // Resume
        g.tap(240, 313);
        assertTrue(g.until(() -> CCGame.gameState == 6, 120));
        int moves = CCCondition_Move.getMove();
        // the back key pauses too; Retry restarts the level at its task window with its moves
        g.back();
        assertTrue(settledWith(g, 606));
        g.tap(240, 389);
        assertTrue(g.until(() -> CCGame.gameState == 5, 120));
        assertEquals(moves + 1, CCCondition_Move.getMove());
        assertEquals(0, CCGame.curStage);
        fromTaskWindow(g);
        g.back();
        assertTrue(settledWith(g, 606));
        g.tap(240, 465);
        assertTrue(g.until(() -> CCGame.gameMode == 5, 120));
    }

    @Test
    public void passAndFailWindows() throws Exception {
        GameDriver g = startLevel1();
        runOutOfMoves();
        // pass: banner, level number, score and the stars earned
        assertTrue(g.until(() -> CCGame.gameState == 7, 1500));
        assertTrue(settledWith(g, 464));
        assertEquals(180f, Gbd.canvas.findSprite(CCNumTBL.bigNumPic[1]).y, 0);
        assertTrue(CCMaze.score > 0 && CCMaze.starCount > 0);
        assertTrue(g.shows(518) && g.shows(CCNumTBL.smallNumPic[CCMaze.score % 10]));
        assertTrue(g.until(() -> g.shows(467), 200));
        // Next: level selection, where level 2 is now open; a task level
        g.tap(335, 615);
        assertTrue(g.until(() -> CCGame.gameMode == 5, 120));
        assertEquals(1, CCGame.curStage);
        play(g, 190, 160);
        runOutOfMoves();
        // fail: banner, level number, the task with its not-done mark
        assertTrue(g.until(() -> CCGame.gameState == 8, 1500));
        assertTrue(settledWith(g, 463));
        assertTrue(g.shows(453) && g.shows(CCNumTBL.bigNumPic[2]));
        assertTrue(g.until(() -> g.shows(472), 120));
        assertTrue(!g.shows(471));
        // Retry: the level again from its task window
        g.tap(240, 615);
        assertEquals(1, CCGame.curStage);
        fromTaskWindow(g);
        CCExec_Task.tasks[0].progress = CCExec_Task.tasks[0].goal;
        runOutOfMoves();
        // pass of a task level shows its goals; the level button returns to the level selection
        assertTrue(g.until(() -> CCGame.gameState == 7, 1500));
        assertTrue(settledWith(g, 452));
        assertTrue(g.shows(469) && g.shows(CCExec_Task.taskIds[CCExec_Task.tasks[0].targetType]));
        g.tap(428, 150);
        assertTrue(g.until(() -> CCGame.gameMode == 5, 120));
        assertEquals(1, CCGame.curStage);
    }
}
