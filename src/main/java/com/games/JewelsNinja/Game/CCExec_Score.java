package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCExec_Score {
    public CCMaze maze;
    public int x;
    public int y;
    public float progress;
    public float target;

    public CCExec_Score(CCMaze _maze) {
        maze = _maze;
    }

    // marks the jewel and up to two matching neighbours in each direction
    public static void setCrossScore(int row, int col) {
        // There is no bounds or null check on the centre cell, so the caller must pass an occupied
        // in-range cell.
        CCJewels[][] jewelArray = CCMaze.jewelGrid;
        jewelArray[row][col].baseScore = 30;
        int jewelKind = jewelArray[row][col].jewelKind;
        // check cross sub functions
        if( setCrossScoreSub(jewelKind, 4, row - 1, col)) {
            setCrossScoreSub(jewelKind, 4, row - 2, col);
        }
        if (setCrossScoreSub(jewelKind, 4, row + 1, col)) {
            setCrossScoreSub(jewelKind, 4, row + 2, col);
        }
        if (setCrossScoreSub(jewelKind, 2, row, col - 1)) {
            setCrossScoreSub(jewelKind, 2, row, col - 2);
        }
        if (setCrossScoreSub(jewelKind, 2, row, col + 1)) {
            setCrossScoreSub(jewelKind, 2, row, col + 2);
        }
    }

    /**
     * Unlike setJewelsScore, a match overwrites baseScore with 30 even when it was higher.
     */
    public static boolean setCrossScoreSub(int jewelKind,
                                     int spawnSpreadDir, int x, int y) {
        if (x < 0 || x >= CCMaze.rowCount || y < 0 || y >= CCMaze.colCount) {
            return false;
        }
        if (CCMaze.jewelGrid[x][y] == null) {
            return false;
        }
        if (CCMaze.jewelGrid[x][y].jewelKind != jewelKind) {
            return false;
        }
        if (!CCPUB.chkBit(CCMaze.jewelGrid[x][y].spawnState, spawnSpreadDir)) {
            return false;
        }
        CCMaze.jewelGrid[x][y].baseScore = 30;
        return true;
    }

    /**
     * Out-of-range or empty cells are ignored. baseScore only ever rises: 50 over 30
     * gives 50, and 30 over 50 leaves 50.
     */
    public static void setJewelsScore(int x, int y, int points) {
        if (x < 0 || x >= CCMaze.rowCount || y < 0 || y >= CCMaze.colCount) {
            return;
        }
        if (CCMaze.jewelGrid[x][y] == null) {
            return;
        }
        if (points > CCMaze.jewelGrid[x][y].baseScore) {
            CCMaze.jewelGrid[x][y].baseScore = points;
        }
    }

    public void Init() {
        this.x = 0;
        this.y = 0;
        this.progress = 0.0f;
        this.target = 0.0f;
    }

    public void Run() {
        // The bar spans 110% of the third threshold, so that marker sits at about 91%. For
        // example, starScores[2] 1000 gives 1100, and score 550 gives ratio 0.5. A value of 0
        // here makes the ratios non-finite instead of throwing.
        float extendedMaxScore = CCMaze.starScores[2] * 1.1f;
        int drawX = 0;
        int drawY = 0;
        int drawX0 = 0;
        int thirdX = 0;
        float ratio = (float) CCMaze.score / extendedMaxScore;
        float ratio1 = CCMaze.starScores[0] / extendedMaxScore;
        float ratio2 = CCMaze.starScores[1] / extendedMaxScore;
        float ratio3 = CCMaze.starScores[2] / extendedMaxScore;
        target = ratio;
        if (target > 1.0f) {
            target = 1.0f;
        }
        if (target < 0.0f) {
            target = 0.0f;
        }
        // progress moves toward the clamped target with step factor 0.01 instead of jumping to it.
        progress += CCPUB.getOffset(progress, target, 0.01f);
        switch (CCMaze.stageType) {
            case 3:
                // Sets starCount from the thresholds passed without drawing or posting messages. If
                // none is passed, starCount is left unchanged.
                if (progress >= ratio1) {
                    CCMaze.starCount = 1;
                }
                if (progress >= ratio2) {
                    CCMaze.starCount = 2;
                }
                if (progress >= ratio3) {
                    CCMaze.starCount = 3;
                }
                return;
            case 2:
                drawX = x + 364;
                drawY = y + 45;
                Gbd.canvas.writeSprite(194, drawX, drawY, 5);
                CCPUB.ShowActCut_R(195, drawX, drawY, 5, progress);
                // star markers along the 91-pixel progress bar
                drawY = y + 45 + 21;
                // Markers sit at 364 + ratio * 91 from x; for example, ratio1 0.3 gives x + 391.
                drawX = x + 364 + (int) (ratio1 * 91.0f);
                thirdX = (int) (91.0f * ratio3) + (x + 364);
                drawX0 = x + 364 + (int) (ratio2 * 91.0f);
                break;
            default:
                drawY = y + 45;
                drawX = 364;
                drawX0 = 400;
                thirdX = 436;
        }
        // Each message fires only when starCount equals the previous step, so the stars trigger once
        // and in order. A jump past several thresholds fires all of them in the same call.
        if (progress >= ratio1) {
            if (CCMaze.starCount == 0) {
                CCMaze.starCount = 1;
                CCGameRenderer.msgQueue.postMessage(90,
                        0, 0, 0, drawX, drawY);
            }
        }
        if (progress >= ratio2) {
            if (CCMaze.starCount == 1) {
                CCMaze.starCount = 2;
                CCGameRenderer.msgQueue.postMessage(90,
                        0, 0, 0, drawX0, drawY);
            }
        }
        if (progress >= ratio3) {
            if (CCMaze.starCount == 2) {
                CCMaze.starCount = 3;
                CCGameRenderer.msgQueue.postMessage(90,
                        0, 0, 0, thirdX, drawY);
            }
        }
        // draw bonus icon
        Gbd.canvas.writeSprite(198, drawX, drawY - 20, 5);
        Gbd.canvas.writeSprite(198, drawX0, drawY - 20, 5);
        Gbd.canvas.writeSprite(198, thirdX, drawY - 20, 5);
        Gbd.canvas.writeSprite(196, drawX, drawY, 5);
        Gbd.canvas.writeSprite(196, drawX0, drawY, 5);
        Gbd.canvas.writeSprite(196, thirdX, drawY, 5);
        // The fall-through is deliberate: starCount 3 fills all three markers, 2 fills the first two
        // and 1 fills the first.
        switch (CCMaze.starCount) {
            case 3:
                Gbd.canvas.writeSprite(197, thirdX, drawY, 5);
            case 2:
                Gbd.canvas.writeSprite(197, drawX0, drawY, 5);
            case 1:
                Gbd.canvas.writeSprite(197, drawX, drawY, 5);
            default:
                return;
        }
    }

    public void setPos(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
