/*
 * Runs one spread of mucus on the board at a time and draws mucus cells. create() starts a shared
 * static CCMucus in state 1. On each Run() the pulse advances, and once the board is idle and a
 * countdown has run out, spreadMucus() turns one jewel next to an existing mucus cell into mucus
 * and switches to state 2. In state 2, updateFade() raises mAlpha until it reaches 1, then Init()
 * drops the state so create() can start another round. drawMucus() cross-fades the converted cell
 * from its old jewel sprite to the mucus sprites and pulses every other cell it is called for.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCExec_OMucus {
    public CCMaze maze;
    /**
     * Shared by all instances and by the static helpers; null means no spread is pending or
     * fading. create() does nothing while it is set, so only one exists at a time.
     */
    public static CCMucus mucusState;
    /**
     * Recomputed by updatePulse() on each Run(). scaleA and scaleB move in opposite directions
     * between 0.9 and 1.0.
     */
    public static float scaleA;
    public static float scaleB;
    public static float phase;
    public static float pulse;

    public CCExec_OMucus(CCMaze _maze) {
        maze = _maze;
    }

    /**
     * Returns false only for the cell that is currently fading into mucus; with no state, every
     * cell gives true.
     */
    public static boolean IsExecClr(int x, int y) {
        if (null == mucusState) {
            return true;
        }
        if (mucusState.cellX != x) {
            return true;
        }
        if (mucusState.cellY != y) {
            return true;
        }
        return false;
    }

    public static void clrFlag() {
        if (mucusState == null) {
            return;
        }
        // Only a spread that has not happened yet is cancelled, and a fade in state 2 carries on.
        // The sound plays whenever a state exists, in either case.
        if (mucusState.state == 1) {
            mucusState = null;
        }
        CCMedia.PlaySound(17);
    }

    public void Init() {
        mucusState = null;
    }

    public void Run() {
        // The pulse advances even with no mucus state, so resting mucus keeps animating.
        updatePulse();
        if (mucusState == null) {
            return;
        }
        switch (mucusState.state) {
            case 1:
                spreadMucus();
                break;
            case 2:
                updateFade();
                break;
        }
    }

    public final void updateFade() {
        // mAlpha steps toward 1.0 by a frame-rate scaled offset. The state is dropped only when
        // mAlpha equals exactly 1.0f.
        mucusState.mAlpha += CCPUB.getOffset(mucusState.mAlpha, 1.0f, CCPUB.getDeltaTime_H(0.02f));
        if (mucusState.mAlpha == 1.0f) {
            Init();
        }
    }

    public void spreadMucus() {
        // Nothing happens, not even the delay countdown, until IsAllWaiting() reports true.
        if (!CCMaze.IsAllWaiting()) {
            return;
        }
        int spreadDelay = mucusState.delay;
        if (spreadDelay > 0) {
            // Starting from 16, the delay drops by a frame-rate scaled step on each idle frame.
            // Once it is at or below 0, the next idle frame does the spread.
            mucusState.delay = spreadDelay - CCPUB.getDeltaTime_H(1);
            return;
        }
        // Random start offsets with wraparound vary which mucus cell spreads first, yet each of
        // the 9 by 8 positions is still visited once. For example, entry 7 and ix 3 give row
        // (3+7)%9 = 1, plus firstRow.
        int spreadRowEntry = CCPUB.Random(9);
        int spreadColEntry = CCPUB.Random(8);
        // If no mucus cell has a valid neighbour, the state stays at 1 and the scan repeats on the
        // next idle frame.
        for (int ix = 0; ix < 9; ix++) {
            for (int iy = 0; iy < 8; iy++) {
                int curX = (((ix + spreadRowEntry) % 9) + CCMaze.firstRow);
                int curY = (((iy + spreadColEntry) % 8) + CCMaze.firstCol);
                if (CCExec_Scr.IsScrMucus(curX, curY)) {
                    // try the four neighbours in turn, starting from a random one
                    int startDir = CCPUB.Random(4);
                    for (int num = 0; num < 4; num++) {
                        // For example, startDir 3 visits directions 3, 0, 1, 2: column +1, row -1,
                        // row +1, column -1.
                        int dir = (startDir + num) % 4;
                        switch (dir) {
                            case 0:
                                if (canSpreadTo(curX - 1, curY)) {
                                    spreadTo(curX - 1, curY);
                                    // Returning after the first success limits each state-1 cycle
                                    // to converting one jewel.
                                    return;
                                }
                                break;
                            case 1:
                                if (canSpreadTo(curX + 1, curY)) {
                                    spreadTo(curX + 1, curY);
                                    return;
                                }
                                break;
                            case 2:
                                if (canSpreadTo(curX, curY - 1)) {
                                    spreadTo(curX, curY - 1);
                                    return;
                                }
                                break;
                            case 3:
                                if (canSpreadTo(curX, curY + 1)) {
                                    spreadTo(curX, curY + 1);
                                    return;
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    public final void updatePulse() {
        // phase grows without bound. pulse = |phase mod 0.2 - 0.1| is a triangle wave from 0.1
        // down to 0 and back over each 0.2 of phase. For example, phase 0.05 gives pulse 0.05 and
        // both scales 0.95, while phase 0 gives scaleA 1.0 and scaleB 0.9.
        phase += 0.003f;
        pulse = Math.abs(phase % 0.2f - 0.1f);
        scaleA = 0.9f + pulse;
        scaleB = 0.9f + (0.1f - pulse);
    }

    public void create() {
        if (mucusState != null) {
            return;
        }
        mucusState = new CCMucus(this);
    }

    public void drawMucus(int x, int y, int layer) {
        // Cell x is the row and y the column, so the screen X comes from y plus the horizontal
        // scroll, and the screen Y comes from x.
        int real_x = CCMaze.getCell_CX(y) + CCExec_Scr.scrollOffset;
        int real_y = CCMaze.getCell_CY(x);
        if (null == mucusState || mucusState.cellX != x || mucusState.cellY != y) {
            Gbd.canvas.writeSprite(607, real_x, real_y, layer, 1.0f, 1.0f, 1.0f, 1.0f, scaleA, scaleB, 0, false,
                    false);
            Gbd.canvas.writeSprite(608, real_x, real_y, layer, 1.0f, 1.0f, 1.0f, 1.0f, scaleB, scaleA, 0, false,
                    false);
            Gbd.canvas.writeSprite(609, real_x, real_y, layer, 1.0f, 1.0f, 1.0f, 1.0f, scaleB, scaleA, 0, false,
                    false);
            return;
        }
        // The converting cell fades its old jewel sprite out at alpha 1 - mAlpha while the three
        // mucus layers fade in at full scale.
        Gbd.canvas.writeSprite(mucusState.spriteId, real_x, real_y, layer, 1.0f, 1.0f, 1.0f,
                1 - mucusState.mAlpha, 1.0f, 1.0f, 0, false, false);
        Gbd.canvas.writeSprite(607, real_x, real_y, layer, 1.0f, 1.0f, 1.0f, mucusState.mAlpha, 1.0f,
                1.0f, 0, false, false);
        Gbd.canvas.writeSprite(608, real_x, real_y, layer, 1.0f, 1.0f, 1.0f, mucusState.mAlpha, 1.0f,
                1.0f, 0, false, false);
        Gbd.canvas.writeSprite(609, real_x, real_y, layer, 1.0f, 1.0f, 1.0f, mucusState.mAlpha, 1.0f,
                1.0f, 0, false, false);
    }

    public boolean canSpreadTo(int x, int y) {
        // A target must be on the board, have screen attribute 0, hold a jewel in state 3 and be
        // of a kind that IsNoMucus accepts.
        if (x < 0 || x >= CCMaze.rowCount || y < 0 || y >= CCMaze.colCount) {
            return false;
        }
        if (CCExec_Scr.GetScrAttr(x, y) != 0) {
            return false;
        }
        if (CCMaze.jewelGrid[x][y] == null) {
            return false;
        }
        if (CCMaze.jewelGrid[x][y].state != 3) {
            return false;
        }
        if (CCJewels.IsNoMucus(CCMaze.jewelGrid[x][y].jewelKind)) {
            return false;
        }
        return true;
    }

    public void spreadTo(int x, int y) {
        // The sprite id is read before ClrJewels so that drawMucus can still fade the old image
        // out.
        int spriteId = CCMaze.jewelGrid[x][y].actor.mSpriteId;
        CCMaze.ClrJewels(x, y);
        CCExec_Scr.SetScrAttr(x, y, 134217728);
        // State 2 stops further spreading until the fade ends and Init() clears the state.
        mucusState.state = 2;
        mucusState.spriteId = spriteId;
        mucusState.cellX = x;
        mucusState.cellY = y;
        mucusState.mAlpha = 0.0f;
        CCMedia.PlaySound(16);
    }

    public static class CCMucus {
        public final CCExec_OMucus owner;
        public int state;
        public int spriteId;
        public int cellX;
        public int cellY;
        public int delay;

        public float mAlpha;

        /**
         * A delay of 16 is the countdown spreadMucus() spends before spreading. cellX and cellY of
         * -1 match no board cell, so IsExecClr() gives true everywhere until a spread happens.
         */
        public CCMucus(CCExec_OMucus owner) {
            this.owner = owner;
            this.spriteId = -1;
            this.state = 1;
            this.cellX = -1;
            this.cellY = -1;
            this.delay = 16;
            this.mAlpha = 0.0f;
        }
    }
}
