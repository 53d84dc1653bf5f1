package com.games.JewelsNinja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Game.CCCHK_Result;
import com.games.JewelsNinja.Game.CCCondition_Move;
import com.games.JewelsNinja.Game.CCExec_NoMove;
import com.games.JewelsNinja.Game.CCExec_Window;
import com.games.JewelsNinja.Game.CCJewels;
import com.games.JewelsNinja.Game.CCMaze;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 1 (stage type 1, 15 moves, its help board) played from the start command. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private static CCJewels[][] grid() {
        return CCMaze.jewelGrid;
    }

    private static CCMaze maze() {
        return CCGameRenderer.main.runScene.maze;
    }

    private static boolean idle() {
        return CCCHK_Result.chkIsRun() && CCMaze.IsAllWaiting();
    }

    private static boolean fullAndQuiet() {
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                if (grid()[r][c] == null || grid()[r][c].state != 3 || maze().swapExec.isMatch(r, c)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Menu, Play, level 1, the goals window in and out on a tap, then the board at rest. */
    private static GameDriver play() throws Exception {
        GameDriver game = GameDriver.start();
        assertTrue(game.until(() -> CCGame.gameMode == 3 && game.shows(293), 400));
        game.frames(60).tap(370, 320);
        assertTrue(game.until(() -> CCGame.gameMode == 5, 120));
        game.tap(90, 160);
        assertTrue(game.until(() -> CCGame.gameState == 5 && CCExec_Window.moveState == 2, 300));
        assertTrue(game.shows(355));
        game.tap(240, 400);
        assertTrue(game.until(() -> CCGame.gameState == 6 && idle(), 300));
        assertFalse(game.shows(355));
        // Input is read from the frame after the result check starts.
        return game.frames(2);
    }

    private static void drag(GameDriver game, int r1, int c1, int r2, int c2) {
        game.drag(CCMaze.getCell_CX(c1), CCMaze.getCell_CY(r1), CCMaze.getCell_CX(c2), CCMaze.getCell_CY(r2));
    }

    /** Plays the swap level 1's help points at, which also ends its hold on the board. */
    private static void helpMove(GameDriver game) {
        drag(game, 4, 3, 5, 3);
        assertTrue(game.until(PlayTest::idle, 600));
        game.frames(2);
    }

    private boolean banner;

    /** Plays a move the hint search finds, watching for a combo banner (sprites 350 to 354). */
    private void hintMove(GameDriver game) {
        assertTrue(maze().hintChecker.hasAvailableMove());
        drag(game, maze().hintChecker.srcRow, maze().hintChecker.srcCol, maze().hintChecker.dstRow, maze().hintChecker.dstCol);
        game.until(() -> {
            for (int id = 350; id <= 354; id++) {
                banner |= game.shows(id);
            }
            return idle() || CCGame.gameState != 6;
        }, 600);
        game.frames(2);
    }

    @Test
    public void levelPlaysMovesScoresCombosAndEndsInAResultWindow() throws Exception {
        GameDriver game = play();
        assertTrue(fullAndQuiet());
        assertEquals(15, CCCondition_Move.getMove());
        helpMove(game);
        assertEquals(14, CCCondition_Move.getMove());
        assertTrue(CCMaze.cursorY + CCMaze.moveCount > 0);
        assertTrue(fullAndQuiet());
        // The banner waits for 1.5 s of wall time since the round began, more than these frames take.
        maze().comboExec.lastMillis = 0;
        for (int i = 0; i < 5 && !banner; i++) {
            hintMove(game);
        }
        assertTrue(banner);
        CCCondition_Move.setMove(1);
        hintMove(game);
        assertEquals(0, CCCondition_Move.getMove());
        assertTrue(game.until(() -> CCGame.gameState == 7 || CCGame.gameState == 8, 1500));
        assertTrue(game.until(() -> game.shows(454) && (game.shows(464) || game.shows(463)), 120));
    }

    @Test
    public void noMoveLeftReshufflesTheBoardAndIdlingShowsAHint() throws Exception {
        GameDriver game = play();
        helpMove(game);
        int[] kinds = new int[11];
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                // Two by two blocks of kinds 1 to 4: no line, and no swap makes one.
                grid()[r][c].setKind(r % 2 * 2 + c % 2 + 1);
                kinds[grid()[r][c].jewelKind]++;
            }
        }
        assertTrue(game.until(() -> game.shows(345), 200));
        assertTrue(game.until(() -> CCGame.gameState == 2, 300));
        assertTrue(game.until(() -> idle() && CCExec_NoMove.phase == 1, 600));
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                kinds[grid()[r][c].jewelKind]--;
            }
        }
        assertTrue(java.util.Arrays.stream(kinds).allMatch(n -> n == 0));
        assertTrue(fullAndQuiet());
        assertTrue(game.until(() -> maze().hintChecker.active
                && grid()[maze().hintChecker.srcRow][maze().hintChecker.srcCol].actor.mRotation != 0, 500));
    }

    @Test
    public void linesOfThreeOrMoreOfSettledJewelsAreFound() throws Exception {
        play();
        CCJewels[][] g = grid();
        for (int c = 0; c < 8; c++) {
            g[0][c].setKind(c < 3 ? 5 : c % 2 + 1);
            g[8][c].setKind(c < 3 ? 5 : c % 2 + 1);
        }
        for (int r = 2; r < 6; r++) {
            g[r][7].setKind(6);
        }
        g[8][1].state = 0;
        maze().sameChecker.scanBoard();
        for (int c = 0; c < 3; c++) {
            assertEquals(2, g[0][c].spawnState & 6);
            assertTrue(maze().swapExec.isMatch(0, c));
            assertEquals(0, g[8][c].spawnState & 6);
        }
        assertEquals(0, g[0][3].spawnState & 6);
        for (int r = 2; r < 6; r++) {
            assertEquals(4, g[r][7].spawnState & 6);
        }
        assertEquals(0, g[1][7].spawnState & 6);
        assertFalse(maze().swapExec.isMatch(8, 0));
    }

    @Test
    public void aSwapThatMakesNoLineSwapsBackAndCostsNoMove() throws Exception {
        GameDriver game = play();
        helpMove(game);
        int r = 0;
        int c = 0;
        // A neighbour pair along a row whose swap makes no line, found with the game's own test.
        search:
        for (r = 0; r < 9; r++) {
            for (c = 0; c < 7; c++) {
                maze().swapCells(r, c, r, c + 1);
                boolean line = maze().swapExec.isMatch(r, c) || maze().swapExec.isMatch(r, c + 1);
                maze().swapCells(r, c, r, c + 1);
                if (!line && grid()[r][c].jewelKind != grid()[r][c + 1].jewelKind) {
                    break search;
                }
            }
        }
        CCJewels a = grid()[r][c];
        CCJewels b = grid()[r][c + 1];
        int moves = CCCondition_Move.getMove();
        game.tap(CCMaze.getCell_CX(c), CCMaze.getCell_CY(r));
        game.touch(MotionEvent.ACTION_DOWN, CCMaze.getCell_CX(c + 1), CCMaze.getCell_CY(r));
        assertTrue(game.until(() -> a.state == 4, 5));
        game.touch(MotionEvent.ACTION_UP, CCMaze.getCell_CX(c + 1), CCMaze.getCell_CY(r));
        assertTrue(game.until(PlayTest::idle, 200));
        assertSame(a, grid()[r][c]);
        assertSame(b, grid()[r][c + 1]);
        assertEquals(CCMaze.getCell_CX(c), (int) a.getX());
        assertEquals(3, b.state);
        assertEquals(moves, CCCondition_Move.getMove());
    }

    @Test
    public void aMarkedJewelWaitsItsDelayThenClears() throws Exception {
        GameDriver game = play();
        CCJewels j = grid()[4][4];
        maze().markCell(4, 4, 30);
        assertEquals(5, j.state);
        maze().markCell(4, 4, 60);
        assertEquals(30, j.shakeTimer);
        maze().markCell(4, 4, 20);
        assertEquals(20, j.shakeTimer);
        game.frames(10);
        assertEquals(5, j.state);
        assertTrue(game.until(() -> j.state == 6, 20));
        assertTrue(game.until(() -> grid()[4][4] != j && grid()[4][4] != null, 120));
    }

    @Test
    public void jewelsFallIntoHolesAndNewOnesDropInAtTheTop() throws Exception {
        GameDriver game = play();
        CCJewels[][] g = grid();
        CCJewels top0 = g[0][0];
        CCJewels low0 = g[7][0];
        CCJewels top7 = g[0][7];
        CCJewels above7 = g[3][7];
        CCJewels below7 = g[5][7];
        // On the help board neither hole brings a line about, whatever kinds drop in.
        CCMaze.ClrJewels(8, 0);
        CCMaze.ClrJewels(4, 7);
        assertTrue(game.until(() -> {
            for (int r = 0; r < 9; r++) {
                for (int c = 0; c < 8; c++) {
                    if (g[r][c] == null || g[r][c].state != 3) {
                        return false;
                    }
                }
            }
            return true;
        }, 200));
        assertSame(top0, g[1][0]);
        assertSame(low0, g[8][0]);
        assertSame(top7, g[1][7]);
        assertSame(above7, g[4][7]);
        assertSame(below7, g[5][7]);
        assertEquals(CCMaze.getCell_CY(8), (int) low0.getY());
        assertNotSame(top0, g[0][0]);
        assertNotSame(top7, g[0][7]);
    }
}
