package com.games.JewelsNinja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Game.CCCHK_Result;
import com.games.JewelsNinja.Game.CCCondition_Move;
import com.games.JewelsNinja.Game.CCExec_Combo;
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

    /** Plays a move the hint search finds. */
    private void hintMove(GameDriver game) {
        assertTrue(maze().hintChecker.hasAvailableMove());
        drag(game, maze().hintChecker.srcRow, maze().hintChecker.srcCol, maze().hintChecker.dstRow, maze().hintChecker.dstCol);
        game.until(() -> idle() || CCGame.gameState != 6, 600);
        game.frames(2);
    }

    @Test
    public void levelPlaysMovesScoresAndEndsInAResultWindow() throws Exception {
        GameDriver game = play();
        assertTrue(fullAndQuiet());
        assertEquals(15, CCCondition_Move.getMove());
        helpMove(game);
        assertEquals(14, CCCondition_Move.getMove());
        assertTrue(CCMaze.score + CCMaze.pendingScore > 0);
        assertTrue(fullAndQuiet());
        CCCondition_Move.setMove(1);
        hintMove(game);
        assertEquals(0, CCCondition_Move.getMove());
        assertTrue(game.until(() -> CCGame.gameState == 7 || CCGame.gameState == 8, 1500));
        assertTrue(game.until(() -> game.shows(454) && (game.shows(464) || game.shows(463)), 120));
    }

    /**
     * Rows 0 to 6 in two by two blocks of kinds 1 to 4, rows 7 and 8 as given, then the swap of
     * (8,2) and (8,3), which lines up kind 5 at (8,0) to (8,2). True if a combo banner showed.
     */
    private boolean comboMove(GameDriver game, int... rows78) {
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                grid()[r][c].setEffectType(0);
                grid()[r][c].setKind(r < 7 ? r % 2 * 2 + c % 2 + 1 : rows78[(r - 7) * 8 + c]);
            }
        }
        banner = false;
        int y = CCMaze.getCell_CY(8);
        game.touch(MotionEvent.ACTION_DOWN, CCMaze.getCell_CX(2), y);
        watchBanner(game, 2);
        game.touch(MotionEvent.ACTION_MOVE, CCMaze.getCell_CX(3), y);
        watchBanner(game, 2);
        game.touch(MotionEvent.ACTION_UP, CCMaze.getCell_CX(3), y);
        watchBanner(game, 300);
        assertTrue(idle());
        return banner;
    }

    /** Runs n frames, noting a combo banner (sprites 350 to 354) on any of them. */
    private void watchBanner(GameDriver game, int n) {
        for (int i = 0; i < n; i++) {
            game.frames(1);
            for (int id = 350; id <= 354; id++) {
                banner |= game.shows(id);
            }
        }
    }

    @Test
    public void comboBannerMeasuresOneMoveWithItsCascades() throws Exception {
        // Jewels dealt in with this seed line up with nothing on these boards.
        CCPUB.random = new java.util.Random(5);
        GameDriver game = play();
        helpMove(game);
        // The banner waits for 1.5 s of wall time since the round began, more than these frames take.
        maze().comboExec.lastMillis = 0;
        // Two moves in a row that each clear three jewels and set off nothing
        for (int i = 0; i < 2; i++) {
            assertFalse(comboMove(game, 4, 3, 4, 4, 3, 3, 4, 4, /* row 8 */ 5, 5, 3, 5, 1, 2, 1, 2));
            assertEquals(3, CCExec_Combo.comboCount);
        }
        // The kinds 3 above (8,1) and (8,2) fall beside the 3 swapped to (8,3): a cascade of three more
        assertTrue(comboMove(game, 4, 3, 3, 4, 4, 3, 3, 4, /* row 8 */ 5, 5, 3, 5, 1, 2, 1, 2));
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
        assertEquals(30, j.clearDelay);
        maze().markCell(4, 4, 20);
        assertEquals(20, j.clearDelay);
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
