/*
 * Runs one board of a match-three round. The jewels sit in a static 9×8 grid, and timers and flags
 * are also static and shared with the many helper executors, each of which is built with a
 * reference to this maze. update() runs each frame: it reads timers, then, while CCGame.gameState
 * is 6, drives the phases in a fixed order (spawn, fall, swap, match, score, clear, result, hint),
 * then refreshes boardInPlace for the next frame. Init resets level-wide values and picks the mode
 * from stageType, and startRound resets the per-round timers and executors. Screen coordinates
 * come from 57-pixel cells placed after a 12-pixel left margin and a 125-pixel top margin, shifted
 * by mapX/mapY.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCScale;

public class CCMaze {
    /**
     * Written only by updateState from screenExec.Run(), so during a frame it holds the value from
     * the end of the previous frame.
     */
    public static boolean boardInPlace;
    public static boolean paused;
    public static boolean roundOver;

    /**
     * Together with allWaiting, this forms a two-frame idle test; see checkAllWaiting.
     */
    public static boolean allWaitingPrev;
    public static boolean allWaiting;
    public static boolean resultArmed;
    /**
     * Counts down in spawnNewJewels by CCPUB.getDeltaTime_H(1), and new jewels spawn only once it
     * is no longer positive.
     */
    public static int fallTimer;
    public static int swapTimer;
    public static int dropTimer;
    /**
     * Set to 64 by startRound when a shuffle is running. It counts down in updateTimers and pauses
     * the level time while positive.
     */
    public static int freezeTimer;
    /**
     * Output of getRanJewels. It is valid only when that call returned true.
     */
    public static int pickRow;
    public static int pickCol;
    public static boolean inputReady;
    /**
     * Indexed [row][col]; null means the cell has no jewel.
     */
    public static CCJewels[][] jewelGrid;
    public static CCMode_OBJ currentMode;
    /**
     * setRange always sets this to 8, and rowCount to firstRow + 9.
     */
    public static int colCount;
    public static int rowCount;
    public static int firstCol;
    public static int firstRow;
    public static int gridCols;
    public static int gridRows;
    public static int mapX;
    public static int mapY;
    public static int lastFlyingCount;
    public static int flyingCount;
    /**
     * selectMode reads it: 1 picks score mode, 2 task mode, 3 boss mode. Value 3 also moves the
     * board 28 pixels down in centerBoard.
     */
    public static int stageType;
    public static int limitType;
    public static int kindCount;
    public static int starCount;
    public static int score;
    public static int pendingScore;
    public static int[] starScores;
    public static int[] goalKinds;
    public static int[] extraKinds;
    public static int goalCount;
    public static int oneStarScore;
    public static boolean roundActive;
    public static boolean spawned;
    public static boolean started;
    public int curCol;
    public int curRow;
    public CCJewels tempJewel;
    /**
     * Spawned kinds are drawn from the first kindCount entries, so the order set by shuffleKinds
     * decides which kinds appear.
     */
    public int[] kindOrder;
    public CCMode_Score scoreMode;
    public CCMode_Task taskMode;
    public CCMode_Boss bossMode;
    public CCExec_Fall fallExec;
    public CCExec_Swap swapExec;
    public CCExec_Scr screenExec;
    public CCExec_Prop propExec;
    public CCExec_Init initExec;
    public CCExec_NoMove noMoveExec;
    public CCExec_Score scoreExec;
    public CCExec_Combo comboExec;
    public CCExec_Equip equipExec;
    public CCExec_Magic magicExec;
    public CCExec_Ghost ghostExec;
    public CCExec_Obstacle obstacleExec;
    public CCExec_OMucus mucusExec;
    public CCExec_OBomb bombExec;
    public CCExec_Help helpExec;
    public CCExec_InfoBar infoBarExec;
    public CCCHK_Same sameChecker;
    public CCCHK_Hint hintChecker;
    public CCCHK_Result resultChecker;
    public CCExec_AddScore addScoreExec;
    public CCExec_Task taskExec;

    /**
     * Each construction replaces the static grid and arrays, so the latest maze owns the shared
     * board state.
     */
    public CCMaze() {
        jewelGrid = new CCJewels[9][8];
        kindOrder = new int[6];
        currentMode = null;
        scoreMode = new CCMode_Score(this);
        taskMode = new CCMode_Task(this);
        bossMode = new CCMode_Boss(this);
        fallExec = new CCExec_Fall(this);
        swapExec = new CCExec_Swap(this);
        screenExec = new CCExec_Scr(this);
        propExec = new CCExec_Prop(this);
        initExec = new CCExec_Init(this);
        noMoveExec = new CCExec_NoMove(this);
        scoreExec = new CCExec_Score(this);
        comboExec = new CCExec_Combo(this);
        equipExec = new CCExec_Equip(this);
        magicExec = new CCExec_Magic(this);
        ghostExec = new CCExec_Ghost(this);
        obstacleExec = new CCExec_Obstacle(this);
        mucusExec = new CCExec_OMucus(this);
        bombExec = new CCExec_OBomb(this);
        helpExec = new CCExec_Help(this);
        infoBarExec = new CCExec_InfoBar(this);
        sameChecker = new CCCHK_Same(this);
        hintChecker = new CCCHK_Hint(this);
        resultChecker = new CCCHK_Result(this);
        addScoreExec = new CCExec_AddScore(this);
        taskExec = new CCExec_Task(this);
        starScores = new int[3];
        goalKinds = new int[3];
        extraKinds = new int[4];
        for (int i = 0; i < 6; i++) {
            this.kindOrder[i] = CCJewels.typeIds[i];
        }
    }

    /**
     * Stops the jewel's particle effect before dropping the reference; an empty cell is left as it
     * is.
     */
    public static void ClrJewels(int row, int col) {
        if (jewelGrid[row][col] == null)
            return;
        jewelGrid[row][col].stopParticle();
        jewelGrid[row][col] = null;
    }

    public static int GetMap_CX() {
        return mapX + 240;
    }

    public static int GetMap_CY() {
        return mapY + 353;
    }

    public static boolean IsAllWaiting() {
        // The timers only ever clear allWaiting here, never set it. The false value stays until
        // checkAllWaiting or setAllWaiting runs.
        if (swapTimer != 0)
            allWaiting = false;
        if (dropTimer != 0)
            allWaiting = false;
        if (fallTimer != 0)
            allWaiting = false;
        return allWaiting;
    }

    // Centers the used rows of the board vertically.
    public final void centerBoard() {
        mapX = 0;
        mapY = 0;
        for (curRow = 0; curRow < 9 && !rowHasCells(curRow); ++curRow);
        int topRow = curRow;
        for (curRow = 8; curRow >= 0 && !rowHasCells(curRow); --curRow);
        int bottomRow = curRow;
        // The float result is truncated toward zero. For example, rows 0..7 give (1 / 2 - 0) * 57
        // = 28.5, which becomes 28.
        mapY = (int) ((((9 - (bottomRow - topRow + 1)) * 1.0f) / 2.0f - topRow) * 57.0f);
        if (stageType == 3) {
            mapY += 28;
        }
    }

    /**
     * No null check; callers must first make sure the cell holds a jewel.
     */
    public static int getCellCtrl(int row, int col) {
        return jewelGrid[row][col].state;
    }

    /**
     * Returns -1 for cells that are out of range, empty or a null screen cell, and also for ice or
     * lock when the matching skip flag is set. Otherwise it returns the jewel's kind.
     */
    public static int getCellType(int row, int col, boolean skipIce, boolean skipLock) {
        if (row < 0 || row >= rowCount || col < 0 || col >= colCount) {
            return -1;
        }
        if (jewelGrid[row][col] == null) {
            return -1;
        }
        if (CCExec_Scr.IsScrNull(row, col)) {
            return -1;
        }
        if (CCExec_Scr.IsScrIce(row, col) && skipIce) {
            return -1;
        }
        if (CCExec_Scr.IsScrLock(row, col) && skipLock) {
            return -1;
        }
        return jewelGrid[row][col].jewelKind;
    }

    /**
     * The 28 places x near the middle of the 57-pixel cell. Column 2 with mapX 0 gives 2 * 57 + 40
     * = 154.
     */
    public static int getCell_CX(int col) {
        return col * 57 + 12 + 28 + mapX;
    }

    /**
     * Row 0 with mapY 0 gives 153, which is the top margin plus a half cell.
     */
    public static int getCell_CY(int row) {
        return row * 57 + 28 + 125 + mapY;
    }

    /**
     * Inverse of getCell_CX: x = 154 with mapX 0 gives (154 - 12) / 57 = 2. Points left of the
     * margin or past the last column return -1.
     */
    public static int getCell_Col(int x) {
        x -= mapX;
        int right = colCount * 57 + 12;
        if (x >= 12 && x < right) {
            x -= 12;
            return x / 57;
        }
        return -1;
    }

    /**
     * Inverse of getCell_CY: y = 153 gives (153 - 125) / 57 = 0. Points above or below the board
     * return -1.
     */
    public static int getCell_Row(int y) {
        y -= mapY;
        int bottom = rowCount * 57 + 125;
        if (y >= 125 && y < bottom) {
            y -= 125;
            return y / 57;
        }
        return -1;
    }

    // Picks a random cell matching the given conditions into pickRow/pickCol.
    public static boolean getRanJewels(boolean needIdle, boolean needFree, boolean needNoEffect) {
        int rowShift = CCPUB.Random(rowCount);
        int colShift = CCPUB.Random(colCount);
        for (int row = firstRow; row < rowCount; row++) {
            int col = firstCol;
            while (col < colCount) {
                pickRow = (row + rowShift) % rowCount;
                pickCol = (col + colShift) % colCount;
                if (jewelGrid[pickRow][pickCol] != null && (!needIdle || getCellCtrl(pickRow, pickCol) == 3) && (!needFree || CCExec_Scr.IsScrNoCtrl(pickRow, pickCol)) && (!needNoEffect || jewelGrid[pickRow][pickCol].effectType == 0)) {
                    return true;
                }
                ++col;
            }
        }
        return false;
    }

    /**
     * Scans the 9×8 area from a random start. It skips empty cells, ice cells (skipIce is true)
     * and kinds for which IsNoMatch is true, and returns 1 if none is found.
     */
    public static int getRanType() {
        int ran_R = CCPUB.Random(9);
        int ran_C = CCPUB.Random(8);
        for (int i = 0; i < 9; ++i) {
            for (int j = 0; j < 8; ++j) {
                int row = (i + ran_R) % 9 + firstRow;
                int col = (j + ran_C) % 8 + firstCol;
                int ran_Type = getCellType(row, col, true, false);
                if (ran_Type == -1 || CCJewels.IsNoMatch(ran_Type)) {
                    continue;
                }
                return ran_Type;
            }
        }
        return 1;
    }

    /**
     * A row counts as used when any of its 8 columns is not a null screen cell.
     */
    public final boolean rowHasCells(int row) {
        for (int col = 0; col < 8; ++col) {
            if (!CCExec_Scr.IsScrNull(row, col)) {
                return true;
            }
        }
        return false;
    }

    public final void runResultCheck() {
        resultChecker.Run();
    }

    /**
     * Reads the shuffle flag before the executors are reset, so that clearGrid and start both see
     * whether this round is a reshuffle.
     */
    public void startRound() {
        boolean shuffling = CCExec_NoMove.shuffling;
        allWaitingPrev = false;
        allWaiting = false;
        roundActive = true;
        CCCHK_Result.failFlag = false;
        CCCHK_Result.clearFlag = false;
        fallTimer = 0;
        swapTimer = 0;
        dropTimer = 0;
        freezeTimer = 0;
        if (shuffling) {
            // Freezes the timer during a reshuffle so that time is not lost while the board is
            // rebuilt.
            freezeTimer = 64;
        }
        this.infoBarExec.init();
        this.comboExec.Init();
        this.noMoveExec.Init();
        this.initExec.clearGrid(shuffling);
        this.initExec.start(shuffling);
        this.screenExec.updateSpecialJewels();
        this.screenExec.clearFlags();
        this.hintChecker.init();
        this.swapExec.Init();
        this.resultChecker.Init();
        CCScale.Init();
        this.magicExec.Init();
        this.bombExec.Init();
        this.mucusExec.Init();
        // Refreshes boardInPlace right away, so the first update() after the reset sees the
        // board's current screen phase.
        this.updateState();
    }

    public final void runAddScore() {
        addScoreExec.Run();
    }

    /**
     * Order matters: matches are found and scored first, then checkProps uses the spawnState flags
     * that these steps set.
     */
    public final void runLinks() {
        checkSameJewels();
        addScoreExec.scanMatches();
        ghostExec.Run();
        checkProps();
    }

    // Turns marked jewels into props, or starts clearing matched ones.
    public final void checkProps() {
        this.curRow = firstRow;
        while (this.curRow < rowCount) {
            this.curCol = firstCol;
            while (this.curCol < colCount) {
                // Cells in state 6 have already exploded this pass and are skipped.
                if (jewelGrid[this.curRow][this.curCol] != null && getCellCtrl(this.curRow, this.curCol) != 6) {
                    int kind = jewelGrid[this.curRow][this.curCol].jewelKind;
                    // Only one flag is acted on per cell, in the order 128, 32, 16, 64. Flag 128
                    // also turns the jewel into kind 8 and keeps its old kind in magicExec.targetKind.
                    if (CCJewels.IsMakeProp(kind) && (jewelGrid[this.curRow][this.curCol].spawnState & 128) == 128) {
                        // The mask ~0x3f6 clears bits 2, 4 and 16 through 512 but keeps bits 1 and
                        // 8.
                        jewelGrid[this.curRow][this.curCol].spawnState &= ~0x3f6;
                        jewelGrid[this.curRow][this.curCol].setEffectType(5);
                        jewelGrid[this.curRow][this.curCol].setKind(8);
                        jewelGrid[this.curRow][this.curCol].magicExec.targetKind = kind;
                        screenExec.decayLayer(this.curRow, this.curCol);
                        taskExec.drawTaskIcon(this.curRow, this.curCol, -1);
                        CCCondition_Time.ExecPrizeA(this.curRow, this.curCol);
                        screenExec.execNeighbors(this.curRow, this.curCol, false);
                        CCGameRenderer.msgQueue.postMessage(92, this.curRow, this.curCol);
                    } else if (CCJewels.IsMakeProp(kind) && (jewelGrid[this.curRow][this.curCol].spawnState & 32) == 32) {
                        jewelGrid[this.curRow][this.curCol].spawnState &= ~0x3f6;
                        jewelGrid[this.curRow][this.curCol].setEffectType(3);
                        screenExec.decayLayer(this.curRow, this.curCol);
                        taskExec.drawTaskIcon(this.curRow, this.curCol, -1);
                        CCCondition_Time.ExecPrizeA(this.curRow, this.curCol);
                        screenExec.execNeighbors(this.curRow, this.curCol, false);
                        CCGameRenderer.msgQueue.postMessage(92, this.curRow, this.curCol);
                    } else if (CCJewels.IsMakeProp(kind) && (jewelGrid[this.curRow][this.curCol].spawnState & 16) == 16) {
                        jewelGrid[this.curRow][this.curCol].spawnState &= ~0x3f6;
                        jewelGrid[this.curRow][this.curCol].setEffectType(2);
                        screenExec.decayLayer(this.curRow, this.curCol);
                        taskExec.drawTaskIcon(this.curRow, this.curCol, -1);
                        CCCondition_Time.ExecPrizeA(this.curRow, this.curCol);
                        screenExec.execNeighbors(this.curRow, this.curCol, false);
                        CCGameRenderer.msgQueue.postMessage(92, this.curRow, this.curCol);
                    } else if (CCJewels.IsMakeProp(kind) && (jewelGrid[this.curRow][this.curCol].spawnState & 64) == 64) {
                        jewelGrid[this.curRow][this.curCol].spawnState &= ~0x3f6;
                        jewelGrid[this.curRow][this.curCol].setEffectType(1);
                        screenExec.decayLayer(this.curRow, this.curCol);
                        taskExec.drawTaskIcon(this.curRow, this.curCol, -1);
                        CCCondition_Time.ExecPrizeA(this.curRow, this.curCol);
                        screenExec.execNeighbors(this.curRow, this.curCol, false);
                        // Only the flag-64 prop also adds the cross score.
                        CCExec_Score.setCrossScore(this.curRow, this.curCol);
                        CCGameRenderer.msgQueue.postMessage(92, this.curRow, this.curCol);
                    } else if ((jewelGrid[this.curRow][this.curCol].spawnState & 14) != 0) {
                        jewelGrid[this.curRow][this.curCol].spawnState |= 512;
                        markCell(this.curRow, this.curCol, 0);
                    }
                }
                ++this.curCol;
            }
            ++this.curRow;
        }
    }

    public final void runFall() {
        fallExec.Run();
    }

    /**
     * Jewels flagged for removal are dropped. Jewels in state 5 whose clearDelay has reached 0
     * explode on this pass.
     */
    public final void updateJewels() {
        this.curRow = firstRow;
        while (this.curRow < rowCount) {
            this.curCol = firstCol;
            while (this.curCol < colCount) {
                if (jewelGrid[this.curRow][this.curCol] != null) {
                    jewelGrid[this.curRow][this.curCol].Run();
                    if (jewelGrid[this.curRow][this.curCol].removeFlag) {
                        ClrJewels(this.curRow, this.curCol);
                    } else if (jewelGrid[this.curRow][this.curCol].state == 5 && jewelGrid[this.curRow][this.curCol].clearDelay == 0) {
                        explodeCell(this.curRow, this.curCol);
                    }
                }
                ++this.curCol;
            }
            ++this.curRow;
        }
    }

    public void clearCell(int row, int col) {
        ClrJewels(row, col);
    }

    /**
     * Does nothing unless the cell holds a jewel in state 5. Unless the level is already cleared,
     * it posts message 81 with the score baseScore times the jewel's multiplier at the cell's
     * screen center.
     */
    public void explodeCell(int row, int col) {
        int kind = getCellType(row, col, false, false);
        if (kind == -1) {
            return;
        }
        if (getCellCtrl(row, col) != 5) {
            return;
        }
        if (!CCCHK_Result.clearFlag) {
            int multiplier = jewelGrid[row][col].addScoreExec.score;
            CCGameRenderer.msgQueue.postMessage(81, kind, jewelGrid[row][col].baseScore * multiplier, 0, getCell_CX(col), getCell_CY(row));
        }
        CCCondition_Time.ExecPrizeA(row, col);
        screenExec.execCell(row, col);
        screenExec.execNeighbors(row, col, true);
        addScoreExec.checkAround(row, col);
        // State 6 is set before any prop fires. If a prop then calls markCell on this cell, the
        // cell is neither state 5 nor state 3, so it only gets execCell and does not explode
        // twice.
        jewelGrid[row][col].setState(6);
        // Each cleared jewel counts toward the combo banner that CCExec_Combo shows.
        CCExec_Combo.comboCount++;
        int effectType = jewelGrid[row][col].effectType;
        // Effect 1 sets off a color bomb, 3 clears the column, 2 clears the row, and 5 applies the
        // prop. None of them fire once the level is cleared.
        if (effectType != 0 && !CCCHK_Result.clearFlag) {
            if (effectType == 1) {
                propExec.triggerColorBomb(row, col);
            }
            if (effectType == 3) {
                propExec.clearColumn(row, col);
            }
            if (effectType == 2) {
                propExec.clearRow(row, col);
            }
            if (effectType == 5) {
                propExec.applyProp(row, col);
            }
        }
        if (taskExec.drawTaskIcon(row, col, effectType)) {
            CCMedia.PlaySound(7);
        }
        jewelGrid[row][col].emitHitEffect(kind);
        CCMedia.PlaySound(2);
    }

    public final void checkSameJewels() {
        if (roundActive) {
            sameChecker.reset();
        }
    }

    public final void runMagicAndObstacles() {
        magicExec.Run();
        mucusExec.Run();
        bombExec.Run();
    }

    /**
     * setRange(0, 0) gives firstRow 0, colCount 8 and rowCount 9. stageType must already be set so
     * that selectMode picks a mode before currentMode.init() runs.
     */
    public void Init() {
        helpExec.selectHelpPage();
        gridCols = 0;
        gridRows = 0;
        mapX = 0;
        mapY = 0;
        boardInPlace = false;
        roundOver = false;
        CCExec_NoMove.shuffling = false;
        starCount = 0;
        score = 0;
        pendingScore = 0;
        setRange(0, 0);
        CCCondition_Time.Init();
        CCCondition_Move.Init();
        screenExec.Init();
        scoreExec.Init();
        this.selectMode();
        currentMode.init();
        centerBoard();
    }

    public final void runMode() {
        currentMode.Run();
    }

    /**
     * Checks the first non-null row of the column. An empty cell returns false; otherwise it
     * returns true unless the jewel's state is 0, 1 or 2.
     */
    public final boolean isCellFixed(int col) {
        int row = screenExec.findFirstNonNullRow(col);
        if (jewelGrid[row][col] == null) {
            return false;
        }
        int state = jewelGrid[row][col].state;
        return state != 0 && state != 1 && state != 2;
    }

    // Drops new jewels into empty cells of the top row.
    public final void spawnNewJewels() {
        // The timer is lowered first and then tested, so one frame can both finish the delay and
        // spawn.
        if (fallTimer > 0) {
            fallTimer -= CCPUB.getDeltaTime_H(1);
        }
        if (fallTimer > 0) {
            return;
        }
        // The first call after spawned is reset only clears allWaiting. Jewels start to fall in on
        // the next call.
        if (!spawned) {
            setAllWaiting(false);
        }
        if (spawned) {
            this.curCol = 0;
            while (this.curCol < colCount) {
                // A column spawns only if a landing row exists, its top cell is empty and the
                // first jewel in it is not in a fixed state.
                if (fallExec.findLandingRow(firstRow, this.curCol, -1) != -1 && jewelGrid[firstRow][this.curCol] == null && !this.isCellFixed(this.curCol)) {
                    int kind = this.kindOrder[CCPUB.Random(kindCount)];
                    // The jewel starts 57 pixels above the top row so that it drops into place.
                    createJewel(firstRow, this.curCol, getCell_CX(this.curCol), getCell_CY(firstRow) - 57, kind, 0, true);
                    // Only plain jewels without an effect get obstacle and prize updates.
                    if (jewelGrid[firstRow][this.curCol] != null && this.isNormalCell(firstRow, this.curCol)) {
                        obstacleExec.updateObstacles(kind, firstRow, this.curCol);
                        // So is the mark of a time prize, on time levels only
                        CCCondition_Time.PrizeTime(kind, firstRow, this.curCol);
                    }
                }
                ++this.curCol;
            }
        }
        spawned = true;
    }

    /**
     * No null check; the cell must hold a jewel.
     */
    public final boolean isNormalCell(int row, int col) {
        int kind = jewelGrid[row][col].jewelKind;
        int effectType = jewelGrid[row][col].effectType;
        if (!CCJewels.IsNormalType(kind)) {
            return false;
        }
        return effectType == 0;
    }

    public final void runSwap() {
        swapExec.Run();
    }

    public final void runNoMove() {
        noMoveExec.Run();
    }

    public final void runCombo() {
        comboExec.Run();
    }

    public final void runHelp() {
        helpExec.Run();
    }

    public final void runHint() {
        hintChecker.tick();
    }

    public final void updateState() {
        boardInPlace = screenExec.Run();
    }

    /**
     * When the round has failed or cleared, or the board is not in place, spawning, input and
     * match checks all stop.
     */
    public final void updateTimers() {
        if (CCCHK_Result.failFlag || CCCHK_Result.clearFlag || !boardInPlace) {
            spawned = false;
            inputReady = false;
            roundActive = false;
        }
        // The freeze counts down only once the screen has reached phase 1, and it is clamped at 0.
        if (screenExec.isPhaseReached(1)) {
            freezeTimer -= CCPUB.getDeltaTime_H(1);
            if (freezeTimer < 0) {
                freezeTimer = 0;
            }
        }
        // Level time pauses while frozen, while the board is moving, while shuffling, or while the
        // result check is not running.
        if (freezeTimer > 0) {
            CCCondition_Time.PauseTime();
        }
        if (!boardInPlace) {
            CCCondition_Time.PauseTime();
        }
        if (CCExec_NoMove.shuffling) {
            CCCondition_Time.PauseTime();
        }
        if (!CCCHK_Result.chkIsRun()) {
            CCCondition_Time.PauseTime();
        }
    }

    public void checkAllWaiting() {
        // allWaiting turns true only when every jewel was idle (state 3) on this frame and on the
        // one before. One busy jewel resets both frames and the hint.
        allWaiting = allWaitingPrev;
        // Assumes this frame is idle until a busy jewel proves otherwise.
        allWaitingPrev = true;
        for (int row = firstRow; row < rowCount; row++) {
            for (int col = firstCol; col < colCount; col++) {
                if (jewelGrid[row][col] == null) {
                    continue;
                }
                if (jewelGrid[row][col].state != 3) {
                    allWaiting = false;
                    allWaitingPrev = false;
                    this.hintChecker.init();
                    return;
                }
            }
        }
    }

    /**
     * A stageType other than 1, 2 or 3 leaves currentMode unchanged.
     */
    public void selectMode() {
        switch (stageType) {
            case 3:
                currentMode = bossMode;
                break;
            case 2:
                currentMode = taskMode;
                break;
            case 1:
                currentMode = scoreMode;
                break;
        }
    }

    /**
     * For example, row 0 gives rowCount 9, which covers all 9 grid rows.
     */
    public void setRange(int row, int col) {
        firstCol = col;
        firstRow = row;
        colCount = 8;
        rowCount = firstRow + 8 + 1;
    }

    public void createJewel(int row, int col, int x, int y, int kind, int initState, boolean dropIn) {
        jewelGrid[row][col] = new CCJewels(this, x, y, kind, initState, dropIn);
    }

    public void update() {
        // The order matters. Timers read the boardInPlace value from the last frame, and
        // updateState runs last to set it for the next frame.
        this.updateTimers();
        // The game phases run only in game state 6; otherwise only timers and boardInPlace are
        // updated.
        if (CCGame.gameState == 6) {
            this.runHelp();
            this.updateJewels();
            this.runFall();
            this.spawnNewJewels();
            this.runSwap();
            this.runLinks();
            this.runAddScore();
            this.runCombo();
            this.runNoMove();
            this.runMagicAndObstacles();
            this.runResultCheck();
            this.runMode();
            this.checkAllWaiting();
            this.runHint();
        }
        this.updateState();
    }

    /**
     * Swaps only the references, through the tempJewel field. The actors keep their screen
     * positions.
     */
    public void swapCells(int srcRow, int srcCol, int dstRow, int dstCol) {
        this.tempJewel = jewelGrid[srcRow][srcCol];
        jewelGrid[srcRow][srcCol] = jewelGrid[dstRow][dstCol];
        jewelGrid[dstRow][dstCol] = this.tempJewel;
    }

    /**
     * After the swap, both actors are snapped to their new cell centers. Both cells must hold
     * jewels.
     */
    public void swapCellsAnimated(int srcRow, int srcCol, int dstRow, int dstCol) {
        this.tempJewel = jewelGrid[srcRow][srcCol];
        jewelGrid[srcRow][srcCol] = jewelGrid[dstRow][dstCol];
        jewelGrid[dstRow][dstCol] = this.tempJewel;
        jewelGrid[srcRow][srcCol].actor.mYVal = getCell_CY(srcRow);
        jewelGrid[srcRow][srcCol].actor.mXVal = getCell_CX(srcCol);
        jewelGrid[dstRow][dstCol].actor.mYVal = getCell_CY(dstRow);
        jewelGrid[dstRow][dstCol].actor.mXVal = getCell_CX(dstCol);
    }

    /**
     * Sets both frames so that the two-frame idle test in checkAllWaiting starts from this value.
     */
    public void setAllWaiting(boolean value) {
        allWaiting = value;
        allWaitingPrev = allWaiting;
    }

    /**
     * The order is first reset to typeIds. While a help page is shown, that fixed order is kept.
     */
    public void shuffleKinds() {
        for (int i = 0; i < 6; i++) {
            this.kindOrder[i] = CCJewels.typeIds[i];
        }
        this.helpExec.selectHelpPage();
        if (CCExec_Help.isHelp()) {
            return;
        }
        for (int i = 0; i < 6; ++i) {
            // Each index is swapped with a randomly picked index, and the swap is skipped when the
            // pick equals the index itself.
            int other = CCPUB.Random(5);
            if (other == i) {
                continue;
            }
            int kind = this.kindOrder[i];
            this.kindOrder[i] = this.kindOrder[other];
            this.kindOrder[other] = kind;
        }
    }

    /**
     * Empty cells and kinds for which IsNoClr is true only get the screen-layer execCell. An idle
     * jewel (state 3) starts clearing with the given delay. A jewel already clearing keeps the
     * smaller delay: marks of 10 then 4 give 4, and a later 6 keeps 4.
     */
    public void markCell(int row, int col, int delay) {
        int kind = getCellType(row, col, false, false);
        if (kind == -1) {
            this.screenExec.execCell(row, col);
            return;
        }
        if (CCJewels.IsNoClr(kind)) {
            this.screenExec.execCell(row, col);
            return;
        }
        if (getCellCtrl(row, col) == 5) {
            // Kind 8 keeps its existing delay.
            if (kind != 8) {
                if (jewelGrid[row][col].clearDelay >= delay) {
                    jewelGrid[row][col].clearDelay = delay;
                }
            }
        } else if (getCellCtrl(row, col) == 3) {
            jewelGrid[row][col].setState(5);
            jewelGrid[row][col].clearDelay = delay;
        } else {
            this.screenExec.execCell(row, col);
        }
    }
}
