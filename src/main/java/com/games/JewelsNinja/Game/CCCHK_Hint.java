/*
 * Finds a swappable pair on the board while the player is idle and makes both jewels swing as a
 * hint. Each tick runs checkValid, then showIdleHint, then applyRotation, and finally advances
 * timer up to maxTicks. checkValid drops the hint when the board leaves the controllable state or
 * when either jewel goes away. showIdleHint waits startDelay ticks, then searches with
 * hasAvailableMove, which stores a found pair through findHintAt and setHint. The swing starts
 * only once timer reaches maxTicks, and init sets both jewels' rotation back to 0.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCPUB;

/**
 * 3消プレイ中の宝石位置チェック・ヒント表示
 * 
 * 前提条件:
 * - IsAllWaiting() == true  (全ての宝石が待機状態)
 * - CCExec_NoMove.phase == 1
 * - CCCHK_Result.chkIsRun() == true
 * 
 * ヒント表示形式:
 * - 交換可能な座標ペアを検出した場合、
 * それらが同時に揺れるアニメーションを行う
 */
public class CCCHK_Hint {

    // ========================================================================
    // 定数 (Constants)
    // ========================================================================

    /** ヒント検索開始までの待機時間 */
    public final int startDelay = 60;

    /** 揺れ開始までの待機時間 */
    public final int maxTicks = 5 * 60;

    /** 揺れ幅 */
    public final float swingAmplitude = 32.0f;

    /** 揺れの位相の進行速度 */
    public final float swingSpeed = 1.2f;

    // ========================================================================
    // 内部状態 (Internal State)
    // ========================================================================

    /** 現在ヒント表示中かどうか */
    public boolean active;

    /** ヒント対象の第1宝石の座標 */
    public int srcRow;
    public int srcCol;

    /** ヒント対象の第2宝石の座標 */
    public int dstRow;
    public int dstCol;

    /** 経過時間 */
    public int timer;

    /** 揺れの位相 */
    public float angle;

    /** 回転オフセット */
    public float rotation;

    /**
     * The *2Type fields are two cells out in the same direction.
     */
    public boolean leftLocked;
    public boolean rightLocked;
    public boolean upLocked;
    public boolean downLocked;

    /**
     * These are scratch results that findHintAt fills for the cell it is examining and overwrites
     * on every call. A type of -1 means that neighbour cannot take part in a match.
     */
    public int leftType;
    public int rightType;
    public int upType;
    public int downType;
    public int left2Type;
    public int right2Type;
    public int up2Type;
    public int down2Type;

    public CCMaze maze;

    // ========================================================================
    // コンストラクタ (Constructor)
    // ========================================================================

    /**
     * コンストラクタ
     */
    public CCCHK_Hint(CCMaze maze) {
        this.maze = maze;
    }

    /**
     * ヒントチェックを実行
     */
    public void tick() {
        // The order matters: checkValid may reset the hint before showIdleHint looks at active. A
        // hint found this tick is handed to applyRotation in the same tick but swings only once
        // timer has reached maxTicks.
        checkValid();// 操作モードでない場合は初期化
        showIdleHint(); // idle時のヒント検出
        applyRotation(); // アクティブなヒントがあれば回転
        // 時間を進める
        if (timer < maxTicks) {
            // The cap is checked before adding, so the last step can carry timer past maxTicks by
            // one delta. Only init resets it to 0.
            timer += CCPUB.getDeltaTime_H(1);
        }
    }

    /**
     * スクロールロック判定
     */
    public boolean IsScrLock(int r, int c) {
        // 盤面外はロック
        if (r < 0 || r >= CCMaze.rowCount || c < 0 || c >= CCMaze.colCount) {
            return true;
        }
        return CCExec_Scr.IsScrLock(r, c);
    }

    /** ヒント表示を初期化 */
    public void init() {
        // 前の座標をリセット
        if (srcRow != -1 && srcCol != -1 && CCMaze.jewelGrid[srcRow][srcCol] != null) {
            CCMaze.jewelGrid[srcRow][srcCol].actor.mRotation = 0.0f;
        }
        if (dstRow != -1 && dstCol != -1 && CCMaze.jewelGrid[dstRow][dstCol] != null) {
            CCMaze.jewelGrid[dstRow][dstCol].actor.mRotation = 0.0f;
        }

        // angle starts at 16, where updateAngle's formula gives a rotation of 0, so the swing
        // begins upright. The -1 coordinates tell the next init there is no jewel to reset.
        active = false;
        timer = 0;
        angle = 16f;
        srcRow = -1;
        srcCol = -1;
        dstRow = -1;
        dstCol = -1;
    }

    /**
     * 操作モードかチェック（操作モード以外は初期化）
     */
    public final void checkValid() {

        // ========================================================
        // 操作モード以外は初期化
        // ========================================================
        if (!(CCMaze.IsAllWaiting() == true && CCCHK_Result.chkIsRun() == true && CCExec_NoMove.phase == 1)
                || CCCHK_Result.clearFlag == true || CCCHK_Result.failFlag == true) {
            // This runs on every tick outside the player's turn. timer therefore restarts from 0,
            // and the startDelay wait begins again each time control returns.
            init();
        }

        // ========================================================
        // 操作モード中の処理
        // ========================================================
        if (active) {
            // 宝石が存在しない場合
            if (CCMaze.jewelGrid[srcRow][srcCol] == null) {
                // A cleared jewel would leave applyRotation with no actor to rotate, so the hint
                // is dropped first. The same happens below when either jewel is no longer
                // IsScrNoCtrl.
                init();
                return;
            }
            // 宝石が存在しない場合
            if (CCMaze.jewelGrid[dstRow][dstCol] == null) {
                init();
                return;
            }

            // 操作状態が変わった宝石の場合
            if (!CCExec_Scr.IsScrNoCtrl(srcRow, srcCol)) {
                init();
                return;
            }

            // 操作状態が変わった宝石の場合
            if (!CCExec_Scr.IsScrNoCtrl(dstRow, dstCol)) {
                init();
                return;
            }
        }
    }

    /**
     * 待機時間経過後にヒントを検索する
     * 
     * 交換可能な手が無く CCGame.gameState == 6 の場合:
     * - CCGameRenderer.msgQueue.postMessage(31,0,0) を呼び出す
     */
    public final void showIdleHint() {
        // Nothing is searched while a hint is active or before startDelay. After that the search
        // repeats on every tick until it finds a pair. While none exists and CCGame.gameState is
        // 6, message 31 is posted on each such tick.
        if (active)
            return;
        if (timer < startDelay)
            return;

        // hasAvailableMove is not a pure test. A hit goes through setHint, which makes the hint
        // active for applyRotation.
        if (hasAvailableMove() == false && CCGame.gameState == 6) {
            CCGameRenderer.msgQueue.postMessage(31, 0, 0);
        }
    }

    public final void updateAngle() {
        // This is a triangle wave between -16 and 16 with a period of 64. angle 16 gives
        // |16-32|-16 = 0, 32 gives -16, 64 (0 after the modulo) gives 16, and 80 gives 0 again.
        rotation = Math.abs((angle % 64.0f) - 32) - 16;
        angle += CCPUB.getDeltaTime_H(swingSpeed);
    }

    public final boolean hasAvailableMove() {
        // Scans a 9 by 8 window, offset by firstRow and firstCol, starting from a random cell and
        // wrapping with modulo, so repeated searches can hint different pairs. For example, a
        // start row of 7 visits window rows 7, 8, 0, 1 and so on. The first hit from findHintAt
        // wins.
        int startRow = CCPUB.Random(9);
        int startCol = CCPUB.Random(8);
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 8; c++) {
                int row = (r + startRow) % 9 + CCMaze.firstRow;
                int col = (c + startCol) % 8 + CCMaze.firstCol;
                if (findHintAt(row, col)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ========================================================================
    // 外部公開API (Public API)
    // ========================================================================

    /**
     * ヒントを表示する
     * 
     * @param r0 第1宝石の行
     * @param c0 第1宝石の列
     * @param r1 第2宝石の行
     * @param c1 第2宝石の列
     */
    public void setHint(int r0, int c0, int r1, int c1) {
        // setHint leaves timer alone, so the swing waits out the remaining time up to maxTicks. A
        // hint found right at startDelay 60 waits until timer reaches 300.
        active = true;
        srcRow = r0;
        srcCol = c0;
        dstRow = r1;
        dstCol = c1;
    }

    /**
     * ヒントをセットし、待機時間を経過済みにする
     */
    public void setHintDelayed(int r0, int c0, int r1, int c1) {
        // Like setHint, but timer ends at maxTicks, so applyRotation swings the pair on the next
        // tick with no wait.
        active = true;
        srcRow = r0;
        srcCol = c0;
        dstRow = r1;
        dstCol = c1;
        timer = startDelay;
        timer = maxTicks;
    }

    /**
     * 回転を適用する
     */
    public final void applyRotation() {
        // Does nothing until a hint is active and timer has reached maxTicks. Both jewels then
        // take the same rotation, so they swing in step.
        if (!active)
            return;
        if (timer < maxTicks)
            return;

        updateAngle();

        // 両宝石に同じ回転を適用
        CCMaze.jewelGrid[srcRow][srcCol].actor.mRotation = rotation;
        CCMaze.jewelGrid[dstRow][dstCol].actor.mRotation = rotation;
    }

    public final boolean findHintAt(int row, int col) {
        // The centre is read with a different last flag to getCellType than the neighbours. A
        // centre of -1, or one of a no-control type, is skipped.
        int centerType = CCMaze.getCellType(row, col, true, true);
        if (centerType == -1)
            return false;
        if (CCJewels.IsNoCtrl(centerType))
            return false;

        // Locks are checked only on the neighbour that would be swapped in. IsScrLock counts
        // off-board neighbours as locked.
        leftLocked = IsScrLock(row, col - 1);
        rightLocked = IsScrLock(row, col + 1);
        upLocked = IsScrLock(row - 1, col);
        downLocked = IsScrLock(row + 1, col);

        leftType = hintTypeAt(row, col - 1);
        rightType = hintTypeAt(row, col + 1);
        upType = hintTypeAt(row - 1, col);
        downType = hintTypeAt(row + 1, col);
        left2Type = hintTypeAt(row, col - 2);
        right2Type = hintTypeAt(row, col + 2);
        up2Type = hintTypeAt(row - 2, col);
        down2Type = hintTypeAt(row + 2, col);

        // Type 8 pairs with the first unlocked neighbour holding a hint type, in the order left,
        // right, up, down.
        if (centerType == 8) {
            if (leftType != -1 && !leftLocked) {
                setHint(row, col, row, col - 1);
                return true;
            }
            if (rightType != -1 && !rightLocked) {
                setHint(row, col, row, col + 1);
                return true;
            }
            if (upType != -1 && !upLocked) {
                setHint(row, col, row - 1, col);
                return true;
            }
            if (downType != -1 && !downLocked) {
                setHint(row, col, row + 1, col);
                return true;
            }
        }

        // The centre's own type is never compared. A three-in-a-row forms when the neighbour that
        // moves into the centre matches the cells on both sides. For example, if left and right
        // are both 2 and up is 2, swapping the centre with up puts a 2 between two 2s.
        if (leftType != -1 && leftType == rightType && leftType == upType && !upLocked) {
            setHint(row, col, row - 1, col);
            return true;
        }
        if (leftType != -1 && leftType == rightType && leftType == downType && !downLocked) {
            setHint(row, col, row + 1, col);
            return true;
        }
        if (upType != -1 && upType == downType && upType == leftType && !leftLocked) {
            setHint(row, col, row, col - 1);
            return true;
        }
        if (upType != -1 && upType == downType && upType == rightType && !rightLocked) {
            setHint(row, col, row, col + 1);
            return true;
        }

        // Here two cells already line up on one side, left and left2. Any other neighbour of that
        // type is swapped into the centre to make three, checked in the order right, up, then
        // down.
        if (leftType == left2Type && leftType != -1) {
            if (leftType == rightType && !rightLocked) {
                setHint(row, col, row, col + 1);
                return true;
            }
            if (leftType == upType && !upLocked) {
                setHint(row, col, row - 1, col);
                return true;
            }
            if (leftType == downType && !downLocked) {
                setHint(row, col, row + 1, col);
                return true;
            }
        }

        if (rightType == right2Type && rightType != -1) {
            if (rightType == leftType && !leftLocked) {
                setHint(row, col, row, col - 1);
                return true;
            }
            if (rightType == upType && !upLocked) {
                setHint(row, col, row - 1, col);
                return true;
            }
            if (rightType == downType && !downLocked) {
                setHint(row, col, row + 1, col);
                return true;
            }
        }

        if (upType == up2Type && upType != -1) {
            if (upType == downType && !downLocked) {
                setHint(row, col, row + 1, col);
                return true;
            }
            if (upType == leftType && !leftLocked) {
                setHint(row, col, row, col - 1);
                return true;
            }
            if (upType == rightType && !rightLocked) {
                setHint(row, col, row, col + 1);
                return true;
            }
        }

        if (downType == down2Type && downType != -1) {
            if (downType == upType && !upLocked) {
                setHint(row, col, row - 1, col);
                return true;
            }
            if (downType == leftType && !leftLocked) {
                setHint(row, col, row, col - 1);
                return true;
            }
            if (downType == rightType && !rightLocked) {
                setHint(row, col, row, col + 1);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns -1 unless getCellType gives a type, the jewel's state is 3, and the type is neither
     * no-match nor no-control. Only such cells count as usable neighbours.
     */
    public final int hintTypeAt(int row, int col) {
        int type = CCMaze.getCellType(row, col, true, false);
        if (type == -1)
            return -1;
        if (CCMaze.jewelGrid[row][col].state != 3)
            return -1;
        if (CCJewels.IsNoMatch(type))
            return -1;
        if (CCJewels.IsNoCtrl(type))
            return -1;
        return type;
    }
}
