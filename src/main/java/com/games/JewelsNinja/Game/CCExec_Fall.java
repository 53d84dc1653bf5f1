/*
 * Drops jewels down the grid in CCMaze.jewelGrid after the maze's drop timer has run out. Each
 * pass scans rows from the bottom up. For each jewel it finds the deepest row it can reach and
 * marks that row in settled, so jewels higher up land above the ones already claimed. It then
 * moves the jewel by its cell control: straight down, or diagonally left or right. A jewel that
 * reaches a cell centre either moves into the empty cell below or snaps in place and may slide
 * diagonally into a blocked-off empty cell. The first Run after roundActive is false only clears
 * the maze's waiting flags; every later Run also scans.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;

public class CCExec_Fall {
    public int C;
    public CCMaze maze;
    public CCJewels[][] jewels;
    public int R;
    public boolean[][] settled;
    public CCJewels val;

    /**
     * Landing targets claimed during the current pass, indexed by row and column.
     */
    public CCExec_Fall(CCMaze maze) {
        this.maze = maze;
        // Holds the array that CCMaze.jewelGrid referred to at construction.
        this.jewels = CCMaze.jewelGrid;
        // Fixed at 9 by 8, so rowCount and colCount must not exceed 9 and 8.
        this.settled = new boolean[9][8];
    }

    public final void Init() {
        for (this.R = CCMaze.firstRow; this.R < CCMaze.rowCount; this.R++) {
            for (this.C = CCMaze.firstCol; this.C < CCMaze.colCount; this.C++) {
                this.settled[this.R][this.C] = false;
            }
        }
    }

    /**
     * Movement is frame-time based: dropTimer counts down by the frame delta, and nothing falls
     * while it is positive.
     */
    public void Run() {
        if (CCMaze.dropTimer > 0) {
            CCMaze.dropTimer -= CCPUB.getDeltaTime_H(1);
        }
        if (CCMaze.dropTimer > 0) {
            return;
        }
        if (!CCMaze.roundActive) {
            this.maze.setAllWaiting(false);
        }
        if (CCMaze.roundActive) {
            Init();
            for (int r = CCMaze.firstRow; r < CCMaze.rowCount; r++) {
                for (this.C = CCMaze.firstCol; this.C < CCMaze.colCount; this.C++) {
                    // Rows are scanned from the bottom up
                    this.R = ((CCMaze.rowCount - 1) - r) + CCMaze.firstRow;
                    this.val = this.jewels[this.R][this.C];
                    if (this.val == null) {
                        continue;
                    }
                    int settledRow = findLandingRow(this.R, this.C, this.R);
                    this.settled[settledRow][this.C] = true;
                    // A jewel not yet ready to fall is only made ready this frame and does not move yet.
                    if (!this.val.fallReady) {
                        this.val.fallReady = true;
                        continue;
                    }
                    int ctrl = CCMaze.getCellCtrl(this.R, this.C);
                    float mYVal = this.val.actor.mYVal;
                    switch (ctrl) {
                        case 0:
                        case 3:
                            this.val.setState(0);
                            // The y position grows by the frame delta at speed 8, and the jewel
                            // only takes action once it reaches the centre of its current row.
                            this.val.actor.mYVal += CCPUB.getDeltaTime_H(8);
                            if (this.val.actor.mYVal >= CCMaze.getCell_CY(this.R)) {
                                if (this.R == CCMaze.rowCount - 1 || this.jewels[this.R + 1][this.C] != null || this.val.actor.mYVal >= CCMaze.getCell_CY(settledRow)) {
                                    snapToCell(this.R, this.C);
                                    if (ctrl == 0) {
                                        this.val.resetBobTimer();
                                        CCMedia.PlaySound(3);
                                    }
                                    // The slide to the right is tried before the slide to the
                                    // left, and a locked cell tries neither.
                                    if (CCExec_Scr.IsScrLock(this.R, this.C) || tryFallRight(this.R, this.C) || tryFallLeft(this.R, this.C)) {
                                        break;
                                    }
                                } else {
                                    // Keep falling into the empty cell below
                                    this.maze.swapCells(this.R, this.C, this.R + 1, this.C);
                                }
                            }
                            // Any movement during this pass clears the maze's waiting flags.
                            if (mYVal != this.val.actor.mYVal) {
                                this.maze.setAllWaiting(false);
                            }
                            break;
                        case 1:
                            // Diagonal movement is at speed 6 on both axes. This case moves left
                            // by lowering x, and the next case moves right by raising x.
                            this.val.actor.mYVal += CCPUB.getDeltaTime_H(6);
                            this.val.actor.mXVal -= CCPUB.getDeltaTime_H(6);
                            if (this.val.actor.mYVal >= CCMaze.getCell_CY(this.R)) {
                                if (this.R == CCMaze.rowCount - 1 || this.jewels[this.R + 1][this.C] != null || this.val.actor.mYVal >= CCMaze.getCell_CY(settledRow)) {
                                    if (!CCExec_Scr.IsScrLock(this.R, this.C) && tryFallLeft(this.R, this.C)) {
                                        break;
                                    }
                                }
                                // The jewel snaps to its current cell whether or not it was
                                // blocked below, unless it has just slid left again.
                                snapToCell(this.R, this.C);
                            }
                            break;
                        case 2:
                            this.val.actor.mYVal += CCPUB.getDeltaTime_H(6);
                            this.val.actor.mXVal += CCPUB.getDeltaTime_H(6);
                            if (this.val.actor.mYVal >= CCMaze.getCell_CY(this.R)) {
                                if (this.R == CCMaze.rowCount - 1 || this.jewels[this.R + 1][this.C] != null || this.val.actor.mYVal >= CCMaze.getCell_CY(settledRow)) {
                                    if (!CCExec_Scr.IsScrLock(this.R, this.C) && tryFallRight(this.R, this.C)) {
                                        break;
                                    }
                                }
                                snapToCell(this.R, this.C);
                            }
                            break;
                    }
                }
            }
        }
        // Setting roundActive here means the pass that only cleared waiting is followed by
        // scanning passes.
        CCMaze.roundActive = true;
    }

    /**
     * Keeps a claimed landing flag with the jewel when it moves diagonally.
     */
    public void swapSettled(int r1, int c1, int r2, int c2) {
        boolean tmp = this.settled[r1][c1];
        this.settled[r1][c1] = this.settled[r2][c2];
        this.settled[r2][c2] = tmp;
    }

    /**
     * Walks down from startRow, skipping null-screen cells. A claimed, stone, mucus or wall cell
     * stops the walk without being taken, a lock cell is taken and then stops the walk, and any
     * other cell is taken before the walk continues. For example, with rows 3 and 4 free and row 5
     * claimed, a start at row 2 returns 4. If no cell is taken, fallbackRow is returned.
     */
    public int findLandingRow(int startRow, int col, int fallbackRow) {
        int targetRow = fallbackRow;
        boolean canLand = false;
        for (int r2 = startRow; !canLand && r2 < CCMaze.rowCount; r2++) {
            if (!CCExec_Scr.IsScrNull(r2, col)) {
                if (this.settled[r2][col] || CCExec_Scr.IsScrStone(r2, col) || CCExec_Scr.IsScrMucus(r2, col) || CCExec_Scr.IsScrWall(r2, col)) {
                    canLand = true;
                } else if (CCExec_Scr.IsScrLock(r2, col)) {
                    targetRow = r2;
                    canLand = true;
                } else {
                    targetRow = r2;
                }
            }
        }
        return targetRow;
    }

    // True if the cell is empty and blocked from above, so a neighbour may slide in
    public boolean canFallTo(int targetRow, int col) {
        // Out-of-range, occupied or invalid-screen targets are rejected.
        if (targetRow < 0 || targetRow > CCMaze.rowCount - 1 || col < 0 || col > CCMaze.colCount - 1 || this.jewels[targetRow][col] != null || !CCExec_Scr.IsScrValid(targetRow, col)) {
            return false;
        }
        // Walks upward from the row above the target: a stone, mucus, lock or wall above reaches
        // it first and allows the slide, a jewel found first refuses it, and reaching the top
        // refuses it because that cell will be filled from above.
        int r = targetRow - 1;
        while (true) {
            if (r < 0) {
                return false;
            }
            if (CCExec_Scr.IsScrStone(r, col) || CCExec_Scr.IsScrMucus(r, col) || CCExec_Scr.IsScrLock(r, col) || CCExec_Scr.IsScrWall(r, col)) {
                return true;
            }
            if (this.jewels[r][col] != null) {
                return false;
            }
            r--;
        }
    }

    public final boolean tryFallLeft(int row, int col) {
        if (!canFallTo(row + 1, col - 1)) {
            return false;
        }
        // The state is set before the swap moves the jewel, so the next pass moves it diagonally.
        this.jewels[row][col].setState(1);
        this.maze.swapCells(row, col, row + 1, col - 1);
        swapSettled(row, col, row + 1, col - 1);
        return true;
    }

    public final boolean tryFallRight(int row, int col) {
        if (!canFallTo(row + 1, col + 1)) {
            return false;
        }
        this.jewels[row][col].setState(2);
        this.maze.swapCells(row, col, row + 1, col + 1);
        swapSettled(row, col, row + 1, col + 1);
        return true;
    }

    /**
     * Puts the jewel exactly on the cell centre and sets state 3.
     */
    public final void snapToCell(int row, int col) {
        this.jewels[row][col].actor.mYVal = CCMaze.getCell_CY(row);
        this.jewels[row][col].actor.mXVal = CCMaze.getCell_CX(col);
        this.jewels[row][col].setState(3);
    }
}
