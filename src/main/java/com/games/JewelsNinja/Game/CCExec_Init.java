/*
 * Fills the maze's jewel grid when a level starts and reshuffles it later. start picks the source:
 * a reshuffle of the existing jewels when isInit is true, otherwise the CCTest pattern, the help
 * layout, or a random fill. The random fill rerolls any colour that would complete three in a row
 * with the two cells to the left or above. shuffleCells swaps each movable cell with another one
 * found by findOtherMovable and undoes the swap when either end then matches. R, C, nextRow,
 * nextCol, rowOffset and colOffset are shared instance fields that these loops write and read in
 * turn.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.Function.CCPUB;

public class CCExec_Init {

	public CCMaze maze;

	/**
	 * Loop counters shared by every grid loop below, so after a loop they hold the last cell
	 * visited.
	 */
	public int R, C;

	public int rowOffset, colOffset;
	/**
	 * Output of findOtherMovable, read by shuffleCells straight after each successful call.
	 */
	public int nextRow, nextCol;
	public static CCJewels[][] buffer;
	/*
	  初始化数据参数
	 */
	public CCExec_Init(CCMaze maze) {
		this.maze = maze;
		buffer = new CCJewels[9][8];
	}

	/*
	  初始化完全随机的布局
	 */
	public final void initRandom() {
		for (R = CCMaze.firstRow; R < CCMaze.rowCount; R++)
			for (C = CCMaze.firstCol; C < CCMaze.colCount; C++) {
				// 判断当前的道具是否是限制道具 删除或者非限制状态
				if (!CCExec_Scr.IsScrValid(R, C)
						|| CCExec_Scr.IsUnInit(R, C))
					continue;

				// 随机获取到一个颜色
				int r = CCPUB.Random(CCMaze.kindCount);

				// 避免与左侧或上方的两个宝石连成三个
				while (true) {
					int nextKind = maze.kindOrder[r];
					int A1 = CCMaze.getCellType(R, C - 2, false, false);
					int A2 = CCMaze.getCellType(R, C - 1, false, false);
					int B1 = CCMaze.getCellType(R - 2, C, false, false);
					int B2 = CCMaze.getCellType(R - 1, C, false, false);
					// Example: if (R, C-2) and (R, C-1) both hold kind 2 and kindOrder[r] is 2, r
					// moves to the next index modulo kindCount. At most one row kind and one
					// column kind can block, so three or more distinct entries in kindOrder end
					// the loop within three tries.
					if ((nextKind == A1 && nextKind == A2)
							|| (nextKind == B1 && nextKind == B2)) {
						r = (r + 1) % CCMaze.kindCount;
					} else {
						break;
					}
				}
				if (R < CCMaze.rowCount) {
					this.maze.createJewel(
							R,
							C,
							CCMaze.getCell_CX(C),
							CCMaze.getCell_CY(R),
							maze.kindOrder[r],
							3, 
							true);
				} else {
					this.maze.createJewel(
							R,
							C,
							CCMaze.getCell_CX(C),
							CCMaze.getCell_CY(R),
							maze.kindOrder[r],
							3, 
							false);
				}
			}
	}

	/*
	  初始化有帮助的场景
	 */
	public final void initHelp() {
		// Without a help layout, no jewels are created at all.
		if (CCExec_Help.helpJewels == null)
			return;
		for (R = CCMaze.firstRow; R < CCMaze.rowCount; R++)
			for (C = CCMaze.firstCol; C < CCMaze.colCount; C++) {

				if (!CCExec_Scr.IsScrValid(R, C)
						|| CCExec_Scr.IsUnInit(R, C))
					continue;

				int jewelKind = CCExec_Help.helpJewels[R][C];
				this.maze.createJewel(
						R,
						C,
						CCMaze.getCell_CX(C),
						CCMaze.getCell_CY(R),
						jewelKind,
						3,
						true);
				// 帮助场景中预设的道具效果
				int[][] effects = CCExec_Help.helpEffects;
				if (effects == null)
					continue;
				// helpEffects shares the R, C indexing of helpJewels; 0 means no effect.
				int effect = effects[R][C];
				if (effect == 0)
					continue;
				CCMaze.jewelGrid[R][C].setEffectType(effect);
				// Effect 5 also forces kind 8, which is the kind CCExec_Magic requires. Effect 4
				// arms a timed bomb through CCExec_OBomb.arm.
				if (effect == 5)
					CCMaze.jewelGrid[R][C].setKind(8);
				if (effect == 4)
					maze.bombExec.arm(R, C);
			}
	}
	
	public void shuffleAll() {
		shuffleCells();
	}
	
	/*
	 * 设计关卡的初始化时候
	 */
	public final void initPattern() {
		for (R = CCMaze.firstRow; R < CCMaze.rowCount; R++)
			for (C = CCMaze.firstCol; C < CCMaze.colCount; C++) {
				
				if (!CCExec_Scr.IsScrValid(R, C) 
						|| CCExec_Scr.IsUnInit(R, C))
					continue;
				
				int jewelKind = CCTest.patterns[R][C];
				
				this.maze.createJewel(
						R, 
						C, 
						CCMaze.getCell_CX(C),
						CCMaze.getCell_CY(R), 
						jewelKind, 
						3, 
						true);
			}
	}
	
	public final void shuffleCells() {
		for (R = CCMaze.firstRow; R < CCMaze.rowCount; R++)
			for (C = CCMaze.firstCol; C < CCMaze.colCount; C++) {

				if (!hasMovable(R, C))
					continue;
				boolean beenReplaced = false;
				// 与另一个可移动的格子交换，若产生消除则换回并尝试下一个
				while (findOtherMovable(R, C, beenReplaced)) {
					maze.swapCellsAnimated(R, C, nextRow, nextCol);
					// Both ends are tested, since either moved jewel can complete a line at its
					// new position.
					boolean hasDel1 = this.maze.swapExec.isMatch(R, C);
					boolean hasDel2 = this.maze.swapExec.isMatch(nextRow, nextCol);
					if (hasDel1 || hasDel2) {
						maze.swapCellsAnimated(R, C, nextRow, nextCol);
					} else {
						break;
					}
					// After the first try, findOtherMovable resumes one cell past the last start
					// instead of picking a new random one.
					beenReplaced = true;
				}
			}

	}

	/*
	  寻找另一个可移动的位置
	 */
	public final boolean findOtherMovable(int row, int col, boolean tryNext) {
		if (!tryNext) {
			rowOffset = CCPUB.Random(9);
			colOffset = CCPUB.Random(8);
		} else {
			// The start advances column-first with wrap. For example, colOffset 7 becomes 0 and
			// rowOffset goes up by one; rowOffset 8 then wraps to 0.
			colOffset++;
			if (colOffset >= 8) {
				colOffset %= 8;
				rowOffset++;
				if (rowOffset >= 9) {
					rowOffset %= 9;
				}
			}
		}

		for (int rowLoop = 0; rowLoop < 9; rowLoop++)
			for (int colLoop = 0; colLoop < 8; colLoop++) {

				// Scans all 72 cells of the 9 by 8 area from the start offset, wrapping around.
				// For example, rowOffset 7 with rowLoop 3 gives (10 % 9) = 1, plus firstRow.
				nextRow = (rowOffset + rowLoop) % 9
						+ CCMaze.firstRow;
				nextCol = (colOffset + colLoop) % 8
						+ CCMaze.firstCol;
				// The cell being shuffled is never chosen as its own partner.
				if (nextRow == row && nextCol == col)
					continue;

				else if (hasMovable(nextRow, nextCol))
					return true;
			}
		return false;
	}

	/*
	  清空网格
	 */
	public void clearGrid(boolean isInit) {
		// Unlike the fill loops, this clears from row and column 0, not from firstRow and
		// firstCol.
		if (isInit)
			return;
		for (R = 0; R < CCMaze.rowCount; R++)
			for (C = 0; C < CCMaze.colCount; C++) {
				maze.clearCell(R, C);
			}
	}

	/*
	  处理网格定义
	 */
	public void start(boolean isInit) {
		// CCTest.enabled takes priority over the help layout, and both are ignored when isInit is
		// true.
		if (isInit) {
			this.shuffleAll();
		} else {
			if (CCTest.enabled) {
				this.initPattern();
			} else {
				if (!CCExec_Help.isHelp()) {
					initRandom();
				} else {
					initHelp();
				}
			}
		}
	}

	/*
	  判断该格子是否有可移动的宝石
	 */

	public final boolean hasMovable(int row, int col) {
		// Empty cells and article kinds cannot take part in a shuffle swap.
		if (CCMaze.jewelGrid[row][col] == null)
			return false;
		if (CCJewels.IsArticle(CCMaze.jewelGrid[row][col].jewelKind))
			return false;
		return true;
	}
}
