/*
 * Plays real levels from the app's start and checks the level tables in CCData against what the
 * game reads from them. menu() seeds CCPUB.random and launches the app. enter() jumps to a stage
 * through CCPUB.setGameMode(6) and dismisses the goals window. playUntil() feeds the swaps found
 * by the maze's hintChecker through GameDriver drags. Board state is read from the static CCMaze
 * grid and the effects list, so each check follows the frames GameDriver runs.
 */
package com.games.JewelsNinja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.games.JewelsNinja.Data.CCData;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCSave;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Game.*;
import com.games.JewelsNinja.PlayAct.CCActEff;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The level tables and help pages (CCData, CCHelpTBL, CCMark), played from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
    GameDriver g;
    CCMaze m;

    void menu() throws Exception {
        // A fixed seed makes the dealt jewels, and so the hint moves each test plays, repeat from
        // run to run.
        CCPUB.random = new java.util.Random(5);
        g = GameDriver.start();
        assertTrue(g.until(() -> CCGame.gameMode == 3, 300));
        m = CCGameRenderer.main.runScene.maze;
    }

    /** Enters the level as a tap on the level map does, and leaves the goals window. */
    void enter(int stage) throws Exception {
        menu();
        CCGame.curStage = stage;
        CCPUB.setGameMode(6);
        assertTrue(g.until(() -> CCGame.gameState == 5, 300));
        // The tap at (240,400) closes the goals window after 60 frames. The wait then holds until
        // play state 6 with the board idle.
        g.frames(60).tap(240, 400);
        assertTrue(g.until(() -> CCGame.gameState == 6 && idle(), 600));
    }

    /**
     * Idle means the result check is running, every jewel is waiting and the board has slid into
     * place.
     */
    static boolean idle() {
        return CCCHK_Result.chkIsRun() && CCMaze.IsAllWaiting() && CCMaze.boardInPlace;
    }

    /**
     * Columns give screen x and rows give y through the cell centres, so swap(4,3,5,3) drags
     * straight down one cell.
     */
    void swap(int r1, int c1, int r2, int c2) {
        g.drag(CCMaze.getCell_CX(c1), CCMaze.getCell_CY(r1), CCMaze.getCell_CX(c2), CCMaze.getCell_CY(r2));
    }

    /** Makes the swaps the game's own hint finds until the condition holds or the level ends. */
    boolean playUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean() && CCGame.gameState == 6; i++) {
            // A swap is made only when the board settles within 900 frames and a move exists;
            // otherwise that try is spent waiting.
            if (g.until(() -> idle() || CCGame.gameState != 6, 900) && CCGame.gameState == 6
                    && m.hintChecker.hasAvailableMove()) {
                swap(m.hintChecker.srcRow, m.hintChecker.srcCol, m.hintChecker.dstRow, m.hintChecker.dstCol);
            }
        }
        // The last wait of up to 2000 frames lets cascades and end windows finish before done is
        // judged.
        return g.until(done, 2000);
    }

    /**
     * Empty cells read as kind 0.
     */
    static int[][] kinds() {
        int[][] k = new int[9][8];
        for (int r = 0; r < 9; r++)
            for (int c = 0; c < 8; c++) k[r][c] = CCMaze.jewelGrid[r][c] == null ? 0 : CCMaze.jewelGrid[r][c].jewelKind;
        return k;
    }

    @Test
    public void levelOneHelpPageAcceptsOnlyTheSwapItShows() throws Exception {
        menu();
        g.frames(60).tap(370, 320);
        assertTrue(g.until(() -> CCGame.gameMode == 5, 120));
        g.frames(30).tap(90, 160);
        assertTrue(g.until(() -> CCGame.gameState == 5, 300));
        g.frames(60).tap(240, 400);
        // A one-element array lets the lambda record the pointer's first x, with -1 meaning not
        // seen yet.
        float[] pointerX = {-1f};
        // the pointer (633) slides in, then the popup (634) grows to full size
        assertTrue(g.until(() -> {
            CCCanvas.Sprite p = Gbd.canvas.findSprite(633), popup = Gbd.canvas.findSprite(634);
            if (p != null && pointerX[0] < 0) pointerX[0] = p.x;
            return popup != null && popup.scaleX == 1f;
        }, 600));
        assertTrue(pointerX[0] < 195);
        assertEquals(195f, Gbd.canvas.findSprite(633).x, 0f);
        assertTrue(CCMark.visible && CCMark.alpha == 1f);
        assertTrue(m.hintChecker.active);
        assertEquals(Arrays.asList(4, 3, 5, 3), Arrays.asList(m.hintChecker.srcRow, m.hintChecker.srcCol,
                m.hintChecker.dstRow, m.hintChecker.dstCol));
        int moves = CCCondition_Move.getMove();
        int[][] before = kinds();
        // A swap elsewhere is refused: the kinds stay unchanged and help stays on.
        swap(0, 0, 0, 1);
        assertTrue(Arrays.deepEquals(before, kinds()));
        assertTrue(CCExec_Help.isHelp());
        swap(4, 3, 5, 3);
        assertFalse(CCExec_Help.isHelp());
        assertTrue(g.until(LevelsTest::idle, 900));
        assertEquals(moves - 1, CCCondition_Move.getMove());
        assertTrue(CCMaze.score + CCMaze.pendingScore > 0);
        assertFalse(Gbd.canvas.hasSprite(634));
        assertEquals(6, CCGame.gameState);
    }

    @Test
    public void taskBossAndTimeLevelsPlayToTheirEnds() throws Exception {
        enter(9); // level 10: two jewel tasks on moves
        assertTrue(CCMaze.currentMode instanceof CCMode_Task);
        assertTrue(Gbd.canvas.hasSprite(CCExec_Task.taskIds[CCExec_Task.tasks[0].targetType]));
        assertTrue(playUntil(() -> CCExec_Task.tasks[0].progress > 0 || CCExec_Task.tasks[1].progress > 0));
        assertTrue(playUntil(() -> CCGame.gameState == 7));
        for (int i = 0; i < CCExec_Task.taskCount; i++)
            assertTrue(CCExec_Task.tasks[i].progress >= CCExec_Task.tasks[i].goal);

        enter(11); // level 12: boss
        CCMode_Boss.CCBoss boss = m.bossMode.boss;
        assertTrue(Gbd.canvas.hasSprite(651) && Gbd.canvas.hasSprite(boss.actor.mSpriteId));
        assertTrue(playUntil(() -> boss.hp < boss.maxHp));
        assertTrue(playUntil(() -> CCGame.gameState == 7));
        assertTrue(boss.defeated && m.bossMode.boss == null);

        enter(4); // level 5: score against a 1:30 clock
        assertEquals(2, CCMaze.limitType);
        long start = CCCondition_Time.getTime();
        // 1:30 is 90000 ms, and up to 5 s may already have run off before this check.
        assertTrue(start > 85000 && start <= 90000);
        // Each check sleeps 5 ms, so real time passes between frames as well as frame time.
        assertTrue(g.until(() -> { sleep(); return CCCondition_Time.getTime() < start; }, 100));
        assertFalse(Gbd.canvas.hasSprite(199)); // the low-time warning waits for the last 10 s
        // 9000 ms is inside the last 10 s, so warning sprite 199 must show after one frame.
        CCCondition_Time.setTime(9000);
        assertTrue(g.frames(1).until(() -> Gbd.canvas.hasSprite(199), 1));
        CCCondition_Time.setTime(300);
        assertTrue(g.until(() -> { sleep(); return CCGame.gameState == 7; }, 2000));
        assertEquals(0, CCCondition_Time.getTime());
    }

    /** The cell of a jewel marked for the time prize, or null. */
    static int[] marked() {
        for (int r = 0; r < 9; r++)
            for (int c = 0; c < 8; c++)
                if (CCMaze.jewelGrid[r][c] != null && CCMaze.jewelGrid[r][c].timePrize) return new int[]{r, c};
        return null;
    }

    /** The time prize on its way to the timer, or null. */
    static CCActEff.CCEff flight() {
        return GameDriver.effect(19);
    }

    @Test
    public void timeLevelsMarkDealtJewelsWhoseClearingFliesTenSecondsToTheTimer() throws Exception {
        enter(6); // level 7: moves
        // Level 7 counts moves, so no jewel gets marked even after several are dealt.
        assertTrue(playUntil(() -> CCCondition_Move.getMove() <= 12));
        assertEquals(null, marked());

        enter(4); // level 5: 1:30
        // Waits for a settled board with a marked jewel and no flight under way, so the next
        // flight comes from this clear.
        assertTrue(playUntil(() -> idle() && marked() != null && flight() == null));
        int[] cell = marked();
        m.markCell(cell[0], cell[1], 0);
        assertTrue(g.until(() -> flight() != null, 60));
        CCActEff.CCEff flight = flight();
        float startY = flight.actor.mYVal;
        long jump = 0;
        // Tracks the largest one-frame gain of the clock while the flight lasts, for at most 200
        // frames.
        for (int i = 0; i < 200 && flight() != null; i++) {
            long before = CCCondition_Time.getTime();
            g.frames(1);
            jump = Math.max(jump, CCCondition_Time.getTime() - before);
        }
        assertEquals(null, flight());
        assertTrue(flight.actor.mYVal >= 700 && flight.actor.mYVal > startY);
        // 10000 ms is added in one frame, less that frame's own run-off. For example, 10000 - 16 =
        // 9984 lands within (9900, 10000].
        assertTrue(jump > 9900 && jump <= 10000);
    }

    static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A byte of two decimal digits (minutes or seconds of a time limit) below max. */
    static boolean bcd(int b, int max) {
        // Bits 4 to 7 give tens and bits 0 to 3 give units. So 0x59 gives 5*10+9 = 59, below 60,
        // while 0x5A fails the unit check.
        return (b & 15) < 10 && (b >> 4) * 10 + (b & 15) < max;
    }

    @Test
    public void everyLevelTableHoldsWhatItsReadersNeed() {
        // levels up to the progress of the last achievement
        assertEquals(CCSave.unlockThresholds[CCSave.unlockThresholds.length - 1], CCData.getLevelCount());
        // These are bit sets of every cell attribute, level type, limit type and obstacle type
        // seen across all levels.
        int attrs = 0, types = 0, limits = 0, obstacles = 0;
        for (int l = 0; l < CCData.getLevelCount(); l++) {
            String at = "level " + (l + 1);
            int[][] d = CCData.getLevelData(l);
            // Rows 0 to 8 are the 9 by 8 board, and row 9 holds the 37 level parameters.
            assertEquals(at, 10, d.length);
            int[] p = d[9];
            assertEquals(at, 37, p.length);
            int cellAttrs = 0;
            for (int r = 0; r < 9; r++) {
                assertEquals(at, 8, d[r].length);
                for (int cell : d[r]) {
                    // A cell is either empty, or has a kind of at least 1 in its low 16 bits and
                    // no bit outside 0x2FFEFFFF.
                    assertTrue(at, cell == 0 || ((cell & 0xFFFF) >= 1 && (cell & ~0x2FFEFFFF) == 0));
                    cellAttrs |= cell;
                }
            }
            attrs |= cellAttrs;
            assertTrue(at, p[0] >= 1 && p[0] <= 3 && p[16] == p[0]);
            types |= 1 << p[0];
            limits |= 1 << p[1];
            // Limit type 1 needs a positive count in p[2]. Type 2 packs minutes in bits 8-15 and
            // seconds in bits 0-7, e.g. 0x0130 for 1:30, with the top byte at most bits 16-23.
            if (p[1] == 1) assertTrue(at, p[2] > 0);
            else assertTrue(at, p[1] == 2 && (p[2] & 0xFFFF) > 0 && bcd(p[2] >> 8 & 0xFF, 100) && bcd(p[2] & 0xFF, 60)
                    && (p[2] >> 24) <= (p[2] >> 16 & 0xFF));
            assertTrue(at, p[3] >= 3 && p[3] <= 6 && CCData.getLevelScore(l) > 0);
            // Obstacle slots p[10], p[12] and p[14] hold type 0, 9 or 12. A used slot's next entry
            // needs a high part between 1 and its low byte.
            for (int i = 10; i < 16; i += 2) {
                assertTrue(at, p[i] == 0 || p[i] == 9 || p[i] == 12);
                obstacles |= 1 << p[i];
                if (p[i] != 0) assertTrue(at, (p[i + 1] >> 8) > 0 && (p[i + 1] >> 8) <= (p[i + 1] & 0xFF));
            }
            int tasks = 0;
            // Four task slots of three entries start at p[19], with -1 marking an empty slot.
            for (int i = 19; i < 31; i += 3) {
                if (p[i] == -1) continue;
                tasks++;
                // a stone task needs stones on the board; jewel tasks take the next jewel kind
                if (p[i] == 11) assertTrue(at, (cellAttrs & 0x03800000) != 0 && p[i + 2] > 0);
                else assertTrue(at, p[i] == 1 && (p[0] == 3 ? p[i + 2] == 0 : p[i + 2] > 0));
            }
            // Tasks exist exactly when p[0] is not 1, and never number more than p[3].
            assertTrue(at, (tasks > 0) == (p[0] != 1) && tasks <= p[3]);
            if (p[0] == 3) assertTrue(at, p[31] > 0 && p[32] > 0);
            for (int i = 34; i < 37; i++) assertTrue(at, p[i] >= -1 && p[i] <= 10);
        }
        // 0b1110 means types 1, 2 and 3 all occur; 0b110 means limit types 1 and 2 both occur and
        // no other.
        assertEquals(0b1110, types);
        assertEquals(0b110, limits);
        // ice, lock, stone, wall, mucus and start bombs on the boards; ghosts and bombs dealt
        for (int bit : new int[]{0x000E0000, 0x00700000, 0x03800000, 0x04000000, 0x08000000, 0x20000000})
            assertTrue(Integer.toHexString(bit), (attrs & bit) != 0);
        // Obstacle types 9 and 12 both appear somewhere; bit 0, set by empty slots, is masked off.
        assertEquals((1 << 9) | (1 << 12), obstacles & ~1);
    }

    @Test
    public void everyHelpPageStartsWithoutALineAndItsSwapMakesOne() throws Exception {
        menu();
        // The first level of each help page, in page order; page i must set helpId i.
        int[] levels = {1, 2, 3, 4, 6, 13, 18, 26, 41, 61};
        for (int page = 0; page < levels.length; page++) {
            CCGame.curStage = levels[page] - 1;
            // Init and startRound build the level's board at once, without running frames.
            m.Init();
            m.startRound();
            assertEquals(page, CCExec_Help.helpId);
            for (int r = 0; r < 9; r++)
                for (int c = 0; c < 8; c++) assertFalse("page " + page, m.swapExec.isMatch(r, c));
            CCExec_Help h = m.helpExec;
            // The help's two cells are neighbours: their row and column differ by one in total.
            assertEquals(1, Math.abs(h.row1 - h.row2) + Math.abs(h.col1 - h.col2));
            m.swapCells(h.row1, h.col1, h.row2, h.col2);
            // After the swap, a line runs through at least one of the two cells.
            assertTrue("page " + page, m.swapExec.isMatch(h.row1, h.col1) || m.swapExec.isMatch(h.row2, h.col2));
        }
    }
}
