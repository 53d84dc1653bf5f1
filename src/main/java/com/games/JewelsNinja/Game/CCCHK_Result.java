/*
 * Drives the end-of-level sequence as a mode state machine that advances once per Run. Mode 0
 * waits for screen phase 1, mode 1 is play until isGoalMet, and modes 2 to 5 let prop jewels
 * finish and turn leftover moves or time into marked jewels. Mode 6 decides clear or fail, modes 7
 * and 8 play the ending, and mode 10 hands endState to CCPUB.setGameState. Outside mode 1, each
 * Run first drains waitTicks, which setMode and several helpers load, so the transitions are
 * paced.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCRate;

/**
 * 消去判定・ゲーム終了チェック
 * 
 * 何をするか:
 * - 終了条件の判定を行い，ゲーム続行・クリア・失敗の
 * 終了演出等の処理を行う
 */
public class CCCHK_Result {

    // ========================================================================
    // 静的フラグ (Static Flags)
    // ========================================================================

    public static int mode;

    /**
     * 失敗フラグ
     */
    public static boolean failFlag;

    /**
     * クリアフラグ
     */
    public static boolean clearFlag;

    /**
     * チェック実行中フラグを取得
     * 
     * @return 実行中の場合は true (mode == 1)
     */
    public static boolean chkIsRun() {
        return mode == 1;
    }

    /**
     * Message 85 is posted only when failFlag changes from false to true. Repeated calls with true
     * just set the flag again.
     */
    public static void setFailFlag(boolean flag) {
        if (failFlag == false) {
            if (flag == true) {
                CCGameRenderer.msgQueue.postMessage(85, 0, 0);
            }
        }
        failFlag = flag;
    }

    /**
     * The guard tests failFlag rather than clearFlag. Every call with true therefore posts 84
     * while the level has not failed, and none once it has.
     */
    public static void setClearFlag(boolean flag) {
        if (failFlag == false) {
            if (flag == true) {
                CCGameRenderer.msgQueue.postMessage(84, 0, 0);
            }
        }
        clearFlag = flag;
    }

    // エフェクト用パラメータ
    public final int[] propTypes = {2, 3, 1};

    // ========================================================================
    // 内部状態 (Internal State)
    // ========================================================================

    public static int waitTicks;
    /**
     * waitTicks is a countdown shared by every mode except 1. endState holds 7 or 8 for mode 10 to
     * pass on.
     */
    public static int endState;

    public CCMaze maze;

    // ========================================================================
    // コンストラクタ (Constructor)
    // ========================================================================

    /**
     * コンストラクタ
     */
    public CCCHK_Result(CCMaze maze) {
        this.maze = maze;
    }

    /**
     * 状態を初期化する
     * mode == 0 の状態
     */
    public void Init() {
        mode = 0;
        failFlag = false;
        clearFlag = false;
        waitTicks = 0;
        endState = 0;
    }

    // ========================================================================
    // メイン処理 (Main Methods)
    // ========================================================================

    /**
     * 終了チェックを実行
     */
    public void Run() {

        // When resultArmed is false, that Run only sets it and returns, so one whole Run is
        // skipped.
        if (CCMaze.resultArmed == false) {
            CCMaze.resultArmed = true;
            return;
        }

        // 実行中でない場合はフラグをクリア
        if (mode != 1) {
            // Input stays blocked on every Run outside mode 1, including while waiting. The wait
            // is spent before the switch, so a mode entered with waitTicks 32 starts its work only
            // after 32 ticks of delta.
            CCMaze.inputReady = false;
            // 待機中の場合は時間を減算して終了
            if (waitTicks > 0) {
                waitTicks -= CCPUB.getDeltaTime_H(1);
                return;
            }
        }

        // モードに応じた処理を実行
        switch (mode) {
            case 0:
                // フェイズ1到達かつ停止中 -> モード1へ
                if (maze.screenExec.isPhaseReached(1) && CCMaze.freezeTimer == 0) {
                    // Assigned directly rather than through setMode, so no wait is loaded and play
                    // starts on the next Run.
                    mode = 1;
                    return;
                }
                break;

            case 1:
                // 終了条件を満たした -> モード2へ
                if (isGoalMet()) {
                    setMode(2);
                }
                break;

            case 2:
                // 全宝石が待機状態になったら次のモードを決める
                if (CCMaze.IsAllWaiting()) {
                    // Event 34 is raised when prop jewels remain and the tasks are not yet
                    // all done.
                    if (hasPropJewel()) {
                        // Prop jewels come first, and mode 3 waits for them to finish. Otherwise
                        // remaining moves or time go to mode 4; with neither, the machine goes
                        // straight to the decision in mode 6.
                        setMode(3);
                        if (!isAllTasksDone()) {
                            CCGameRenderer.msgQueue.postMessage(34, 0, 0);
                        }
                    } else if (hasLimitLeft()) {
                        setMode(4);
                        showLimitMessage();
                    } else {
                        setMode(6);
                    }
                }
                break;

            case 3:
                if (isBoardSettled() && CCMaze.IsAllWaiting()) {
                    if (hasLimitLeft()) {
                        setMode(4);
                        showLimitMessage();
                    } else {
                        setMode(6);
                    }
                }
                break;

            case 4:
                // limitType 1 means a move limit and 2 a time limit. Each step spends 1 move or 5
                // time units, then waits 10 ticks.
                if (CCMaze.limitType == 1) {
                    // consumeMove is evaluated first, so IsAllWaiting is checked only once the
                    // moves reach 0. For example, 3 moves left gives three spending steps 10 ticks
                    // apart, then mode 5 on the fourth call if all jewels are waiting.
                    if (consumeMove() && CCMaze.IsAllWaiting()) {
                        setMode(5);
                    }
                } else {
                    if (consumeTime() && CCMaze.IsAllWaiting()) {
                        setMode(5);
                    }
                }
                break;

            case 5:
                if (isBoardSettled() && CCMaze.IsAllWaiting()) {
                    setMode(6);
                }
                break;

            case 6:
                // Mode 6 runs once and leaves for either 7 (clear) or 8 (fail).
                // Each level played to its result counts once here.
                CCGame.playCount++;
                if (isAllTasksDone()) {
                    setMode(7);
                    setClearFlag(true);
                    // computeResult runs only on a clear.
                    computeResult();
                } else {
                    setMode(8);
                    setFailFlag(true);
                }
                break;

            case 7:
                waitEndTransition();
                break;

            case 8:
                removeRandomJewel();
                break;

            case 10:
                // On a clear where CCRate.chkCondition passes, that call has already switched to
                // state 13, and endState is not applied on this Run. Otherwise the game state
                // becomes 7 or 8.
                if (!(endState == 7 && CCRate.chkCondition())) {
                    CCPUB.setGameState(endState);
                }
                break;
        }
    }

    /**
     * 終了条件を満たしたかチェック
     * 
     * @return 満たした場合は true
     */
    public boolean isGoalMet() {
        // Any other limitType never meets the goal here.
        if (CCMaze.limitType == 2) {
            // Time or moves reaching 0 ends play, and so does a missing boss under either limit.
            if (CCCondition_Time.getTime() == 0) {
                return true;
            }
            if (CCMaze.currentMode.isBossAbsent()) {
                return true;
            }
        }
        
        if (CCMaze.limitType == 1) {
            if (CCCondition_Move.getMove() == 0) {
                return true;
            }
            if (CCMaze.currentMode.isBossAbsent()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 全宝石が静止状態かチェック
     * 静止していない宝石があればマークを付ける
     * 
     * @return 静止状態 (effectType が 0 または 4) の場合は true
     */
    public final boolean isBoardSettled() {
        // Every call loads an 80-tick wait, so while a jewel still has an effect, Run re-checks
        // only every 80 ticks. The first unsettled cell found is marked with markCell(r, c, 0),
        // and the scan stops there.
        waitTicks = 80;
        for (int r = CCMaze.firstRow; r < CCMaze.rowCount; r++) {
            for (int c = CCMaze.firstCol; c < CCMaze.colCount; c++) {
                if (CCMaze.jewelGrid[r][c] != null) {
                    if (CCMaze.jewelGrid[r][c].effectType != 0
                            && CCMaze.jewelGrid[r][c].effectType != 4) {
                        maze.markCell(r, c, 0);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * ランダムな宝石を除去する
     * 盤面からランダムに1つの宝石を除去し，残りが無ければ終了状態へ
     */
    public final void removeRandomJewel() {
        // Starts from a random offset and wraps with modulo. It clears the first jewel it meets
        // after posting message 96 with that jewel's sprite, kind and position. One jewel goes per
        // Run, because mode 8 reloads no wait after its first 128 ticks.
        int rows = CCPUB.Random(CCMaze.rowCount);
        int cols = CCPUB.Random(CCMaze.colCount);
        for (int r = CCMaze.firstRow; r < CCMaze.rowCount; r++) {
            for (int c = CCMaze.firstCol; c < CCMaze.colCount; c++) {
                int targetRow = (r + rows) % CCMaze.rowCount;
                int targetCol = (c + cols) % CCMaze.colCount;

                if (CCMaze.jewelGrid[targetRow][targetCol] != null) {
                    int colorType = CCMaze.jewelGrid[targetRow][targetCol].jewelKind;
                    int spriteId = CCMaze.jewelGrid[targetRow][targetCol].actor.mSpriteId;
                    int baseX = (int) CCMaze.jewelGrid[targetRow][targetCol].actor.mXVal;
                    int baseY = (int) CCMaze.jewelGrid[targetRow][targetCol].actor.mYVal;
                    CCGameRenderer.msgQueue.postMessage(96, spriteId, 0, colorType, baseX, baseY);

                    CCMaze.ClrJewels(targetRow, targetCol);
                    return;
                }
            }
        }

        // Reached only when the scan finds no jewel. The fail ending then waits 64 ticks in mode
        // 10.
        endState = 8;
        mode = 10;
        waitTicks = 64;
    }

    /**
     * 終了遷移を待機
     */
    public final void waitEndTransition() {
        // Scrolling is turned off on every Run in mode 7 until phase 2 is reached. After that,
        // mode 10 waits 16 ticks before setting state 7.
        maze.screenExec.setScrolling(false);
        if (maze.screenExec.isPhaseReached(2)) {
            endState = 7;
            mode = 10;
            waitTicks = 16;
        }
    }

    public final boolean hasLimitLeft() {
        if (CCMaze.limitType == 1 && CCCondition_Move.getMove() != 0) {
            return true;
        }
        if (CCMaze.limitType == 2 && CCCondition_Time.getTime() != 0) {
            return true;
        }
        return false;
    }

    /**
     * プロップの付いた宝石があるかチェック
     * 
     * @return プロップの付いた宝石がある場合は true
     */
    public final boolean hasPropJewel() {
        for (int r = CCMaze.firstRow; r < CCMaze.rowCount; r++) {
            for (int c = CCMaze.firstCol; c < CCMaze.colCount; c++) {
                if (CCMaze.jewelGrid[r][c] != null) {
                    // Uses the same effectType test as isBoardSettled but neither marks a cell nor
                    // loads waitTicks, so mode 2 can call it on every Run.
                    if (CCMaze.jewelGrid[r][c].effectType != 0
                            && CCMaze.jewelGrid[r][c].effectType != 4) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 移動回数を消費する
     * 移動回数が0になったら true
     * 
     * @return 消費完了した場合は true
     */
    public final boolean consumeMove() {
        // Each call is one step: a 10-tick wait, one move spent and one random jewel marked. It
        // returns true only when a call finds 0 moves left, so the last spending step still
        // returns false.
        if (CCCondition_Move.getMove() == 0) {
            return true;
        }
        waitTicks = 10;
        CCCondition_Move.Sub(1);
        propRandomJewel();
        return false;
    }

    /**
     * ランダムな宝石にマークを付ける
     */
    public final void propRandomJewel() {
        int rows = CCPUB.Random(CCMaze.rowCount);
        int cols = CCPUB.Random(CCMaze.colCount);
        for (int r = CCMaze.firstRow; r < CCMaze.rowCount; r++) {
            for (int c = CCMaze.firstCol; c < CCMaze.colCount; c++) {
                int targetRow = (r + rows) % CCMaze.rowCount;
                int targetCol = (c + cols) % CCMaze.colCount;

                // A target has to hold a jewel, have control state 3 and carry no effect yet. The
                // first such cell from the random start gets markCell(..., 100) and message 94. If
                // no cell qualifies, nothing is marked, but the move or time is still spent.
                if (CCMaze.jewelGrid[targetRow][targetCol] == null) {
                    continue;
                }
                if (CCMaze.getCellCtrl(targetRow, targetCol) != 3) {
                    continue;
                }
                if (CCMaze.jewelGrid[targetRow][targetCol].effectType != 0) {
                    continue;
                }

                maze.markCell(targetRow, targetCol, 100);
                // The last two message arguments depend on stageType: 83, 83 for type 3, otherwise
                // 54, 74.
                if (CCMaze.stageType == 3) {
                    CCGameRenderer.msgQueue.postMessage(94, targetRow, targetCol,
                            propTypes[CCPUB.Random(2)], 83, 83);
                } else {
                    CCGameRenderer.msgQueue.postMessage(94, targetRow, targetCol,
                            propTypes[CCPUB.Random(2)], 54, 74);
                }
                return;
            }
        }
    }

    /**
     * 制限消費中のメッセージを表示
     */
    public final void showLimitMessage() {
        if (CCMaze.limitType == 1) {
            CCGameRenderer.msgQueue.postMessage(32, 0, 0);
        }
        if (CCMaze.limitType == 2) {
            CCGameRenderer.msgQueue.postMessage(33, 0, 0);
        }
    }

    public final void computeResult() {
        // pendingScore = oneStarScore - score, computed only when starCount is 0.
        if (CCMaze.starCount != 0) {
            return;
        }
        CCMaze.pendingScore = CCMaze.oneStarScore - CCMaze.score;
    }

    /**
     * 時間を消費する
     * 時間が0になったら true
     * 
     * @return 消費完了した場合は true
     */
    public final boolean consumeTime() {
        if (CCCondition_Time.getTime() == 0) {
            return true;
        }
        waitTicks = 10;
        // Spends 5 time units per step, so 15 remaining takes three steps before a call finds 0.
        CCCondition_Time.Sub(5);
        propRandomJewel();
        return false;
    }

    // ========================================================================
    // CCTask (Task Management)
    // ========================================================================

    /**
     * タスクが全て完了しているか
     */
    public boolean isAllTasksDone() {
        // Checks the first goalCount entries. Kind 2 needs every non-null task at its goal, kind 3 no
        // boss, kind 4 paused. Kind 1 and unknown kinds pass, so goalCount 0 returns true.
        for (int i = 0; i < CCMaze.goalCount; i++) {
            switch (CCMaze.goalKinds[i]) {
                case 1:
                    break;
                case 2:
                    for (int j = 0; j < CCMode_Task.taskCount; j++) {
                        if (CCExec_Task.tasks[j] != null
                        && CCExec_Task.tasks[j].progress < CCExec_Task.tasks[j].goal) {
                            return false;
                        }
                    }
                    break;
                case 3:
                    if (maze.bossMode.boss != null) {
                        return false;
                    }
                    break;
                case 4:
                    if (CCMaze.paused == false) {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    public final void setMode(int m) {
        // Loads the wait for the new mode: 32 ticks for modes 3 to 6, 160 for the clear ending and
        // 128 for fail. Mode 10 keeps the current wait; the places that enter it assign mode and
        // waitTicks directly instead.
        mode = m;
        switch (mode) {
            case 3:
                waitTicks = 32;
                break;
            case 4:
                waitTicks = 32;
                break;
            case 5:
                waitTicks = 32;
                break;
            case 6:
                waitTicks = 32;
                break;
            case 7:
                waitTicks = 160;
                break;
            case 8:
                waitTicks = 128;
                break;
            case 10:
                break;
        }
    }
}
