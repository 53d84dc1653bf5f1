package com.games.JewelsNinja;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Game.CCExec_Scr;
import com.games.JewelsNinja.Game.CCExec_Task;
import com.games.JewelsNinja.Game.CCJewels;
import com.games.JewelsNinja.Game.CCMaze;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Special jewels and obstacles, played on known boards through the game's own touch input. */
@RunWith(RobolectricTestRunner.class)
public class SpecialsTest {
    GameDriver g;

    /** Starts the app, opens level selection and enters the level as a tap on it does. */
    void enter(int stage) throws Exception {
        CCPUB.random = new java.util.Random(5);
        g = GameDriver.start();
        assertTrue(g.until(() -> CCGame.gameMode == 3, 300));
        g.frames(60).tap(370, 320);
        assertTrue(g.until(() -> CCGame.gameMode == 5, 120));
        CCGame.curStage = stage;
        CCPUB.setGameMode(6);
        assertTrue(g.until(() -> CCGame.gameState == 5, 300));
        g.frames(60).tap(240, 400); // closes the goals window
        settle();
    }

    /** Another level in the same run, set up as CCRun.Init starts one. */
    void level(int stage) {
        CCGame.curStage = stage;
        CCPUB.InitGameState(1);
        assertTrue(g.until(() -> CCGame.gameState == 5, 300));
        g.frames(60).tap(240, 400);
        settle();
    }

    void settle() {
        assertTrue(g.until(() -> {
            for (CCJewels[] row : CCMaze.jewelGrid)
                for (CCJewels j : row)
                    if (j != null && j.state != 3) return false;
            return CCGame.gameState == 6 && CCMaze.boardInPlace && CCMaze.IsAllWaiting();
        }, 900));
    }

    /** Kinds 4 to 6 in diagonals (no line); a digit in rows sets that cell's kind. Props go, bombs stay. */
    static void board(String... rows) {
        for (int r = 0; r < 9; r++)
            for (int c = 0; c < 8; c++) {
                CCJewels j = CCMaze.jewelGrid[r][c];
                if (j == null) continue;
                char ch = r < rows.length && c < rows[r].length() ? rows[r].charAt(c) : '.';
                if (j.effectType != 4) j.setEffectType(0);
                j.spawnState = 0;
                j.setKind(ch == '.' ? 4 + (r + c) % 3 : ch - '0');
            }
    }

    /** Finger down on a cell, moved onto its neighbour, up; returns the jewel moved once the swap is done. */
    CCJewels swap(int r1, int c1, int r2, int c2) {
        CCJewels moved = CCMaze.jewelGrid[r1][c1];
        g.frames(2);
        g.touch(MotionEvent.ACTION_DOWN, CCMaze.getCell_CX(c1), CCMaze.getCell_CY(r1));
        g.frames(1);
        g.touch(MotionEvent.ACTION_MOVE, CCMaze.getCell_CX(c2), CCMaze.getCell_CY(r2));
        g.frames(1);
        g.touch(MotionEvent.ACTION_UP, CCMaze.getCell_CX(c2), CCMaze.getCell_CY(r2));
        assertTrue(g.until(() -> CCMaze.jewelGrid[r2][c2] == moved && moved.state != 4, 60));
        return moved;
    }

    static boolean onBoard(CCJewels j) {
        for (CCJewels[] row : CCMaze.jewelGrid)
            if (Arrays.asList(row).contains(j)) return true;
        return false;
    }

    static List<CCJewels> ofKind(int kind) {
        List<CCJewels> list = new ArrayList<>();
        for (CCJewels[] row : CCMaze.jewelGrid)
            for (CCJewels j : row)
                if (j != null && j.jewelKind == kind) list.add(j);
        return list;
    }

    static int attr(int r, int c) {
        return CCExec_Scr.GetScrAttr(r, c);
    }

    static int mucusCells() {
        int n = 0;
        for (int r = 0; r < 9; r++)
            for (int c = 0; c < 8; c++)
                if (CCExec_Scr.IsScrMucus(r, c)) n++;
        return n;
    }

    @Test
    public void lineOfFiveLeavesMagicJewelThatClearsTheKindItIsSwappedWith() throws Exception {
        enter(8); // level 9
        board("", "", "..1.....", "11.11...");
        CCJewels magic = swap(2, 2, 3, 2);
        assertEquals(8, magic.jewelKind);
        assertEquals(5, magic.effectType);
        settle();
        assertSame(magic, CCMaze.jewelGrid[3][2]);
        board();
        magic.setKind(8);
        List<CCJewels> kind = ofKind(CCMaze.jewelGrid[3][3].jewelKind);
        swap(3, 2, 3, 3);
        settle();
        assertFalse(onBoard(magic));
        for (CCJewels j : kind) assertFalse(onBoard(j));
    }

    @Test
    public void eachMatchShapeLeavesItsProp() throws Exception {
        enter(8);
        String[][] boards = {
                {"..1.....", "11.1...."},                          // four in a row: column prop
                {"........", "..1.....", "..1.....", ".1......", "..1....."}, // four in a column: row prop
                {"..1.....", "11.11..."},                          // five: magic jewel
                {"..1.....", "11......", "..1.....", "..1....."},  // L: colour bomb
                {"..1.....", ".1.1....", "..1.....", "..1....."}}; // T: colour bomb
        int[][] made = {{1, 3}, {1, 2}, {8, 5}, {1, 1}, {1, 1}};
        for (int i = 0; i < boards.length; i++) {
            String[] b = new String[boards[i].length + 2];
            b[0] = b[1] = "";
            System.arraycopy(boards[i], 0, b, 2, boards[i].length);
            board(b);
            CCJewels prop = i == 1 ? swap(5, 1, 5, 2) : swap(2, 2, 3, 2);
            assertEquals("shape " + i, made[i][0], prop.jewelKind);
            assertEquals("shape " + i, made[i][1], prop.effectType);
            settle();
        }
    }

    @Test
    public void propsFireWhenCleared() throws Exception {
        enter(8); // a level without tasks, as on a fresh start
        CCExec_Task.taskCount = 0;
        Arrays.fill(CCExec_Task.tasks, null);
        // 2 clears its row, 3 its column, 1 (colour bomb) clears neither
        for (int e = 1; e <= 3; e++) {
            board("", "", "..1.....", "11......");
            CCMaze.jewelGrid[3][0].setEffectType(e);
            CCJewels rowEnd = CCMaze.jewelGrid[3][7], colEnd = CCMaze.jewelGrid[6][0];
            swap(2, 2, 3, 2);
            settle();
            assertEquals("effect " + e, e == 2, !onBoard(rowEnd));
            assertEquals("effect " + e, e == 3, !onBoard(colEnd));
        }
        // a magic jewel the row prop reaches clears one whole kind
        board("", "", "..1.....", "11...8..");
        CCMaze.jewelGrid[3][0].setEffectType(2);
        CCJewels magic = CCMaze.jewelGrid[3][5];
        List<List<CCJewels>> kinds = Arrays.asList(ofKind(4), ofKind(5), ofKind(6));
        swap(2, 2, 3, 2);
        settle();
        assertFalse(onBoard(magic));
        assertEquals(1, kinds.stream().filter(l -> l.stream().noneMatch(SpecialsTest::onBoard)).count());
    }

    @Test
    public void colourBombOnATaskLevelRaisesTheScoreOfATaskKind() throws Exception {
        enter(16); // level 17, three jewel tasks
        board("", "", "..1.....", "11......", "", "2.3.1.2.", "", "3.1.2.3.");
        CCMaze.jewelGrid[3][0].setEffectType(1);
        swap(2, 2, 3, 2);
        settle();
        int kind = 0;
        for (CCJewels[] row : CCMaze.jewelGrid)
            for (CCJewels j : row)
                if (j != null && j.addScoreExec.score >= 3) kind = j.jewelKind;
        assertTrue(CCGameRenderer.main.runScene.maze.taskExec.findTaskSlot(kind, 0) != -1);
        for (int r = 5; r <= 7; r++)
            for (CCJewels j : CCMaze.jewelGrid[r])
                assertEquals(j.jewelKind == kind, j.addScoreExec.score >= 3);
    }

    @Test
    public void rowAndColumnPropsInALineCountAlongTheirOwnDirection() throws Exception {
        enter(16); // level 17: jewel tasks
        String k = "" + CCExec_Task.tasks[0].targetType;
        // the prop at (3, 0): its number counts the task jewels of row 3 (4), or those of column
        // 0 (3) and the line's other 2; only a row prop lifts its row's line to 50 a jewel
        for (int[] want : new int[][] {{2, 4, 50}, {3, 5, 10}}) {
            assertTrue(g.until(() -> GameDriver.effect(80) == null, 300));
            board("", "", ".." + k + ".....", k + k + "....." + k, "", "", k + ".......", k);
            CCMaze.jewelGrid[3][0].setEffectType(want[0]);
            CCJewels next = CCMaze.jewelGrid[3][1];
            swap(2, 2, 3, 2);
            assertTrue(g.until(() -> GameDriver.effect(80) != null, 30));
            assertEquals("effect " + want[0], want[1], GameDriver.effect(80).mInt2);
            assertEquals("effect " + want[0], want[2], next.baseScore);
            settle();
        }
    }

    @Test
    public void stoneNextToAMatchBreaksAndCountsForTheStoneTask() throws Exception {
        enter(21); // level 22: stones of one, two and three hits, task: 4 stones
        board("", "", "", ".1.1....", "..1.....");
        swap(4, 2, 3, 2);
        settle();
        assertEquals(0, attr(2, 2));                // one-hit stone above the line
        assertEquals(0x01000000, attr(4, 3));       // three-hit stone now needs two
        assertTrue(g.until(() -> CCExec_Task.tasks[0].progress == 1, 300));
        assertEquals(11, CCExec_Task.tasks[0].targetType);
    }

    @Test
    public void iceAndLocksBreakOverHits() throws Exception {
        enter(9); // level 10: ice of two and three hits under row 2
        int[][] ice = {{0x80000, 0x40000}, {0, 0x80000}, {0, 0}};
        for (int[] left : ice) {
            board("", "...1....", "..1.1...");
            swap(1, 3, 2, 3);
            settle();
            assertArrayEquals(left, new int[] {attr(3, 2), attr(3, 3)});
        }
        level(15); // level 16: a two-clear lock at (3, 2)
        for (int left : new int[] {0x400000, 0}) {
            board("", "", ".1......", "1.1.....");
            CCJewels locked = CCMaze.jewelGrid[3][2];
            swap(2, 1, 3, 1);
            settle();
            assertEquals(left, attr(3, 2));
            assertFalse(onBoard(locked));
        }
    }

    @Test
    public void mucusSpreadsWhenNotHitAndBombsCountDown() throws Exception {
        enter(26); // level 27: five mucus cells
        board("", "", "..1.....", "11.1....");
        swap(2, 2, 3, 2);
        settle();
        assertTrue(g.until(() -> mucusCells() == 6, 200));
        board("", "", "", "", "..1.....", ".1.1....");
        swap(4, 2, 5, 2); // the line touches (6, 2) and (6, 3)
        settle();
        g.frames(100);
        assertFalse(CCExec_Scr.IsScrMucus(6, 2) || CCExec_Scr.IsScrMucus(6, 3));
        assertTrue(mucusCells() <= 4);

        level(41); // level 42: jewels armed as bombs, one at (2, 5)
        CCJewels bomb = CCMaze.jewelGrid[2][5];
        assertEquals(4, bomb.effectType);
        for (int count : new int[] {7, 0}) {
            board("", "", "", "", "", "..1.....", "11......");
            swap(5, 2, 6, 2);
            settle();
            assertTrue(g.until(() -> bomb.bombCountdown == count, 100));
            bomb.bombCountdown = 1;
        }
        assertEquals(0, bomb.effectType);
        assertTrue(g.until(() -> CCExec_Scr.IsScrIce(1, 4) && CCExec_Scr.IsScrIce(3, 6), 200)); // the bomb ices its square
    }

    @Test
    public void ghostsFlyToTheirTargetAndWallsBlockFalling() throws Exception {
        enter(61); // level 62: ghosts among the jewels
        board("", "", "..9.....", "99......");
        CCJewels first = CCMaze.jewelGrid[3][0];
        CCJewels target = swap(2, 2, 3, 2);
        g.frames(1).drag(CCMaze.getCell_CX(0), CCMaze.getCell_CY(3), CCMaze.getCell_CX(0), CCMaze.getCell_CY(4)); // ignored mid-flight
        assertTrue(g.until(() -> !onBoard(first) && target.jewelKind == 10, 200)); // 10: the gathered ghosts
        assertSame(target, CCMaze.jewelGrid[3][2]);
        settle();
        board("", "", "", "999.....", ".9......", ".9......"); // a cross whose swapped cell ends an arm
        CCJewels centre = CCMaze.jewelGrid[3][1], end = CCMaze.jewelGrid[5][1];
        end.spawnState |= 0x100; // as CCExec_Swap marks a swapped jewel that makes a line
        assertTrue(g.until(() -> !onBoard(centre) && end.jewelKind == 10, 200));

        level(19); // level 20: walls at (6, 3) and (6, 4)
        board("", "", "", "", "", "", "", "..1.1...", "...1....");
        CCJewels above = CCMaze.jewelGrid[5][3];
        swap(8, 3, 7, 3);
        settle();
        assertSame(above, CCMaze.jewelGrid[5][3]);
        assertNotNull(CCMaze.jewelGrid[7][3]);
    }
}
