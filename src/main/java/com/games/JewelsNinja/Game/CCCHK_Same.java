/*
 * Finds runs of three or more settled jewels of one kind, first along every row and then along
 * every column, and records them as bits in the shared grid. For each start cell, scanBoard clears
 * the run state and calls checkRun. checkRun moves the cursor fields forward recursively, and
 * scoreCell gathers flags along the way. As the recursion unwinds, each frame marks its cell,
 * posts scores and sets special-spawn bits. The column pass reads the row pass's marks.
 */
package com.games.JewelsNinja.Game;

public class CCCHK_Same {
	public int curRow, curCol;
	public int runLength, lastType;
	public int phase; // 7=horizontal scan, 8=vertical scan
	public int flags;
	public boolean hasBonus;
	public CCMaze maze;

	public CCCHK_Same(CCMaze maze) {
		this.maze = maze;
	}

	public void reset() {
		hasBonus = false;
		scanBoard();
	}

	/**
	 * Gives -1 when getCellType gives -1, the jewel is not settled in state 3, or it has a
	 * ghostExec, so such a cell ends a run.
	 */
	public int getCellJewelType(int row, int col) {
		if (CCMaze.getCellType(row, col, true, false) == -1) {
			return -1;
		}
		if (CCMaze.jewelGrid[row][col].state != 3) {
			return -1;
		}
		if (CCMaze.jewelGrid[row][col].ghostExec != null) {
			return -1;
		}
		return CCMaze.jewelGrid[row][col].jewelKind;
	}

	/**
	 * flags gets 6 when the cell already bears the other direction's mark, and 0x100 when the cell
	 * has 0x100. A row bonus in the row pass, or a column bonus in the column pass, sets hasBonus.
	 */
	public final void scoreCell(int row, int col) {
		if (phase == 7
				&& (CCMaze.jewelGrid[row][col].spawnState & 4) == 4) {
			flags |= 6;
		}
		if (phase == 8
				&& (CCMaze.jewelGrid[row][col].spawnState & 2) == 2) {
			flags |= 6;
		}
		if ((CCMaze.jewelGrid[row][col].spawnState & 0x100) == 0x100) {
			flags |= 0x100;
		}
		if (phase == 7
				&& (CCMaze.jewelGrid[row][col].effectType & 3) == 2) {
			hasBonus = true;
		}
		if (phase == 8
				&& (CCMaze.jewelGrid[row][col].effectType & 3) == 3) {
			hasBonus = true;
		}

		if ((CCMaze.jewelGrid[row][col].effectType & 3) != 0) {
			CCExec_Score.setJewelsScore(row, col, 50);
		}
	}

	// 2 marks a cell of a horizontal match, 4 one of a vertical match
	public final void markCell(int row, int col) {
		if (phase == 7) {
			CCMaze.jewelGrid[row][col].spawnState |= 2;
		}
		if (phase == 8) {
			CCMaze.jewelGrid[row][col].spawnState |= 4;
		}
	}

	public final void scanBoard() {
		phase = 7;
		// The loops step the cursor fields themselves, so a walked run leaves curCol on its last
		// cell and the loop resumes after the run.
		for (curRow = CCMaze.firstRow; curRow < CCMaze.rowCount; curRow++) {
			for (curCol = CCMaze.firstCol; curCol < CCMaze.colCount; curCol++) {
				flags = 0;
				runLength = 0;
				lastType = -1;
				hasBonus = false;
				checkRun();
			}
		}

		phase = 8;
		for (curCol = CCMaze.firstCol; curCol < CCMaze.colCount; curCol++) {
			for (curRow = CCMaze.firstRow; curRow < CCMaze.rowCount; curRow++) {
				flags = 0;
				runLength = 0;
				lastType = -1;
				hasBonus = false;
				checkRun();
			}
		}
	}

	public final boolean stepForward() {
		if (phase == 7) {
			if (curCol < CCMaze.colCount - 1) {
				curCol++;
				return true;
			}
		}
		if (phase == 8) {
			if (curRow < CCMaze.rowCount - 1) {
				curRow++;
				return true;
			}
		}
		return false;
	}

	public final boolean stepBack() {
		if (phase == 7) {
			if (curCol >= 1) {
				curCol--;
				return true;
			}
		}
		if (phase == 8) {
			if (curRow >= 1) {
				curRow--;
				return true;
			}
		}
		return false;
	}

	public final void checkRun() {
		int startRow = curRow;
		int startCol = curCol;
		int prevRunLen = runLength;
		int jewelType = getCellJewelType(curRow, curCol);

		if (CCJewels.IsNoMatch(jewelType)) {
			return;
		}

		if (lastType == -1) {
			lastType = jewelType;
		}
		if (jewelType == -1) {
			return;
		}
		if (lastType != jewelType) {
			stepBack();
			return;
		}

		// Each match adds to the shared runLength and recurses one cell on, so every unwinding
		// frame sees the full length. Example: A A A B leaves frames at columns 0 to 2; B steps
		// back, and all three frames see 3 and score 10.
		runLength++;
		scoreCell(curRow, curCol);
		if (stepForward()) {
			checkRun();
		}

		if (runLength < 3) {
			return;
		}

		markCell(startRow, startCol);

		// Scores go out only when no cell in the run was already matched the other way: 20 for 4,
		// 40 for 5, and 10 for 3 or 6 and more.
		if ((flags & 6) != 6) {
			switch (runLength) {
			case 4:
				CCExec_Score.setJewelsScore(startRow, startCol, 20);
				break;
			case 5:
				CCExec_Score.setJewelsScore(startRow, startCol, 40);
				break;
			default:
				CCExec_Score.setJewelsScore(startRow, startCol, 10);
				break;
			}

			if (hasBonus) {
				CCExec_Score.setJewelsScore(startRow, startCol, 50);
			}
		}

		switch (CCMaze.jewelGrid[startRow][startCol].effectType) {
		case 1:
			return;
		case 2:
			return;
		case 3:
			return;
		case 5:
			return;
		}

		CCJewels[][] grid = CCMaze.jewelGrid;

		// prevRunLen is 0 only in the first cell's frame, so that cell alone gets the bit. If the
		// run holds a 0x100 cell, each 0x100 cell gets it instead. Runs of 4 below use 0x10 in the
		// column pass and 0x20 in the row pass.
		if (runLength >= 5) {
			if ((flags & 0x100) == 0x100) {
				if ((grid[startRow][startCol].spawnState & 0x100) == 0x100) {
					grid[startRow][startCol].spawnState |= 0x80;
				}
				return;
			}

			if (prevRunLen == 0) {
				grid[startRow][startCol].spawnState |= 0x80;
			}
			return;
		}

		if (runLength == 4) {
			if ((flags & 0x100) == 0x100) {
				if ((grid[startRow][startCol].spawnState & 0x100) == 0x100) {
					if (phase == 8) {
						grid[startRow][startCol].spawnState |= 0x10;
					} else {
						grid[startRow][startCol].spawnState |= 0x20;
					}
				}
				return;
			}

			if (prevRunLen == 0) {
				if (phase == 8) {
					grid[startRow][startCol].spawnState |= 0x10;
				} else {
					grid[startRow][startCol].spawnState |= 0x20;
				}
			}
			return;
		}
		// cell is part of both a horizontal and a vertical match
		if ((flags & 6) == 6) {
			if ((grid[startRow][startCol].spawnState & 6) == 6) {
				grid[startRow][startCol].spawnState |= 0x40;
			}
		}
	}
}
