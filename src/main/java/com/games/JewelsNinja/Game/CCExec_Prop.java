/*
 * Applies special jewel effects to the board: clearing a whole row or column, a colour bomb aimed
 * at one kind, a bomb, and a magic prop. The row and column clears score each swept cell at 50.
 * Each cell is then either handled by the screen layer as a trigger, marked if it is special, or
 * cleared if it is ordinary, and the sweep ends with a sound and a particle streak. The colour
 * bomb clears nothing itself; it only posts one message 82 per matching jewel for later
 * processing.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCParticleUtils;

public class CCExec_Prop {
    public CCMaze maze;

    public CCExec_Prop(CCMaze _maze) {
        maze = _maze;
    }

    public void clearRow(int x, int y) {
        CCMaze.jewelGrid[x][y].setEffectType(0);
        // The source cell is scored even if the sweep skips it; setJewelsScore only raises
        // baseScore, so 50 never lowers it.
        CCExec_Score.setJewelsScore(x, y, 50);
        int screenCol = CCMaze.colCount;
        for (int cellIndex = 0; cellIndex < screenCol; cellIndex++) {
            // When execTrigger() reports that it handled the cell, the cell is neither scored nor
            // cleared here.
            if (maze.screenExec.execTrigger(x, cellIndex)) {
                continue;
            }
            CCExec_Score.setJewelsScore(x, cellIndex, 50);
            // Special cells, with control 3 or 5, are marked with 0 through markCell() instead of
            // going through execCell().
            if (isSpecialCell(x, cellIndex)) {
                maze.markCell(x, cellIndex, 0);
            } else {
                maze.screenExec.execCell(x, cellIndex);
            }
        }
        CCMedia.PlaySound(23);
        float posX = CCMaze.GetMap_CX();
        // The streak uses the map X from GetMap_CX() and the source jewel's Y, one depth above the
        // jewel, so it runs along the row.
        CCParticleUtils.emitParticle(29, posX, CCMaze.jewelGrid[x][y].actor.mYVal,
                CCMaze.jewelGrid[x][y].actor.mDepth + 1);
    }

    public void clearColumn(int x, int y) {
        CCMaze.jewelGrid[x][y].setEffectType(0);
        CCExec_Score.setJewelsScore(x, y, 50);
        int screenRow = CCMaze.rowCount;
        for (int cellIndex = 0; cellIndex < screenRow; cellIndex++) {
            if (maze.screenExec.execTrigger(cellIndex, y)) {
                continue;
            }
            CCExec_Score.setJewelsScore(cellIndex, y, 50);
            if (isSpecialCell(cellIndex, y)) {
                maze.markCell(cellIndex, y, 0);
            } else {
                maze.screenExec.execCell(cellIndex, y);
            }
        }
        CCMedia.PlaySound(23);
        // Mirrors the row case: the jewel's X is used with the map Y from GetMap_CY().
        CCParticleUtils.emitParticle(30, CCMaze.jewelGrid[x][y].actor.mXVal, CCMaze.GetMap_CY(),
                CCMaze.jewelGrid[x][y].actor.mDepth + 1);
    }

    public boolean isSpecialCell(int row, int col) {
        // Cells of type -1 are never special, whatever their control value.
        if (CCMaze.getCellType(row, col, false, false) == -1) {
            return false;
        }
        int cellCtrl = CCMaze.getCellCtrl(row, col);
        if (cellCtrl == 3) {
            return true;
        }
        if (cellCtrl == 5) {
            return true;
        }
        return false;
    }

    public void triggerColorBomb(int centerX, int centerY) {
        // A level without tasks (score mode) takes a kind from the board instead.
        int currentKind = CCMaze.currentMode.hasBoss() ? maze.taskExec.pickRandomTask() : CCMaze.getRanType();
        int rows = CCMaze.rowCount;
        int cols = CCMaze.colCount;
        int currentRow = 0;
        while (currentRow < rows) {
            for (int currentCol = 0; currentCol < cols; currentCol++) {
                if (CCMaze.jewelGrid[currentRow][currentCol] == null) {
                    continue;
                }
                // Only jewels in state 3 are targeted. If the centre jewel matches, it gets a
                // message as well, and each message carries the matching cell plus the centre
                // jewel's kind and position cast to int.
                if (CCMaze.jewelGrid[currentRow][currentCol].state != 3) {
                    continue;
                }
                if (CCMaze.jewelGrid[currentRow][currentCol].jewelKind != currentKind) {
                    continue;
                }

                // queue message 82 for every matching jewel
                CCGameRenderer.msgQueue.postMessage(82,
                        currentRow, currentCol,
                        CCMaze.jewelGrid[centerX][centerY].jewelKind,
                        (int) CCMaze.jewelGrid[centerX][centerY].getX(),
                        (int) CCMaze.jewelGrid[centerX][centerY].getY());

            }
            currentRow++;
        }
        CCMedia.PlaySound(12);
        // roundActive is cleared even when no jewel matched.
        CCMaze.roundActive = false;
    }

    public void triggerBomb(int x, int y) {
        CCMedia.PlaySound(26);
        // The jewel at x,y is read again after ExecBomb_O() for the particle's position and depth,
        // so it must still be there.
        CCMaze.jewelGrid[x][y].stopParticle();
        CCExec_Scr.ExecBomb_O(x, y);
        CCParticleUtils.emitParticle(44, (int) CCMaze.jewelGrid[x][y].getX(),
                (int) CCMaze.jewelGrid[x][y].getY(),
                CCMaze.jewelGrid[x][y].actor.mDepth + 1);
    }

    public void applyProp(int x, int y) {
        CCMaze.jewelGrid[x][y].setEffectType(0);
        CCExec_Score.setJewelsScore(x, y, 50);
        // The magic kind comes from magicExec and is applied with the jewel at x,y as its target.
        int magicType = maze.magicExec.findMagicKind();
        maze.magicExec.setTarget(CCMaze.jewelGrid[x][y], magicType);
    }
}
