package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Data.CCNumTBL;
import com.games.JewelsNinja.Function.CCPUB;
import com.rabbit.gbd.Gbd;

/**
 * Keeps a score label on each jewel and groups matched cells into score effects. Run is a small
 * state machine, while growScale and drawScores run on every frame in any phase.
 */
public class CCExec_AddScore {
	/**
	 * Indexed by a label's stage: stage 0 heads to scale 0, stage 1 grows to 1.3, and stage 2
	 * settles at 1.0. scaleStep is the step passed to CCPUB.getOffset.
	 */
	public static final float[] scaleStep = new float[] { 1.0f, 0.08f, 0.03f };
	public static final float[] scaleTarget = new float[] { 0.0f, 1.3f, 1.0f };

	public int phase;
	public CCJewels currentJewel;
	public int totalScore, chainScore;
	public boolean hasBlocked, hasBonusBlock;
	public CCMaze maze;

	public CCExec_AddScore(CCMaze maze) {
		this.maze = maze;
	}

	public void Run() {
		// Phase 1 only advances on the next frame. Phase 2 waits until magicExec stops running,
		// and phase 3 resets settled scores once. Any other phase applies pending scores on every
		// frame.
		switch (phase) {
		case 1: {
			phase++;
		}
			break;

		case 2:
			if (isMagicIdle()) {
				phase++;
			}
			break;

		case 3:
			resetScores();
			phase++;
			break;

		default:
			applyScores();
		}
		growScale();
		drawScores();
	}

	/**
	 * Attaches a new CCAddScore object to the jewel.
	 * 
	 * @param cell
	 */
	public void attachScoreState(CCJewels cell) {
		cell.addScoreExec = new CCAddScore(this);
	}

	/**
	 * Counts consecutive adjacent cells in a given direction (1=left, 2=right,
	 * 3=up, 4=down).
	 * 
	 * This function walks outward from (curRow, curCol) in the specified
	 * direction, adds the score of each matching cell to chainScore and returns
	 * the number of matching cells.
	 * 
	 * @param type
	 *            jewel kind to match
	 * @param dirMode
	 *            flags each matching cell must have
	 * @param dir
	 *            direction (1=left, 2=right, 3=up, 4=down)
	 * 
	 * @param curRow
	 * @param curCol
	 * 
	 * @return number of matching cells
	 */
	public final int countChain(int type, int dirMode, int dir, int curRow, int curCol) {
		int count = 0;
		// The start cell is neither counted nor scored. isMatchCell bounds-checks every step, so
		// the walk ends at the grid edge at the latest.
		while (true) {
			switch (dir) {
			case 1:
				curCol--;
				break;
			case 2:
				curCol++;
				break;
			case 3:
				curRow--;
				break;
			case 4:
				curRow++;
			}

			if (!isMatchCell(type, dirMode, curRow, curCol)) {
				break;
			}

			count++;
			// chainScore is not reset here; callers zero it before each group.
			chainScore += CCMaze.jewelGrid[curRow][curCol].addScoreExec.score;
		}
		return count;
	}

	/**
	 * Sets the mark flag on the start cell and on the next count cells in the
	 * given direction (1=left, 2=right, 3=up, 4=down).
	 * 
	 * @param dir
	 *            direction (1=left, 2=right, 3=up, 4=down)
	 * @param mark
	 *            mark flag to set on each cell
	 * @param count
	 *            number of cells after the start cell
	 * @param curRow
	 * @param curCol
	 */
	public final void markChain(int dir, int mark, int count, int curRow, int curCol) {
		// Marks count + 1 cells without any bounds check. count must therefore come from
		// countChain in the same direction.
		CCMaze.jewelGrid[curRow][curCol].spawnState |= mark;
		while (count-- > 0) {
			switch (dir) {
			case 1:
				curCol--;
				break;
			case 2:
				curCol++;
				break;
			case 3:
				curRow--;
				break;
			case 4:
				curRow++;
			}
			CCMaze.jewelGrid[curRow][curCol].spawnState |= mark;
		}
	}

	/**
	 * Gives the jewel at (curRow, curCol) a pending score value if it is inside
	 * the grid, settled and of a kind that can take one.
	 */
	public void checkNeighbor(int curRow, int curCol, int value) {
		if (curRow < 0) {
			return;
		}
		if (curRow >= CCMaze.rowCount) {
			return;
		}

		if (curCol < 0) {
			return;
		}
		if (curCol >= CCMaze.colCount) {
			return;
		}

		if (CCMaze.jewelGrid[curRow][curCol] == null) {
			return;
		}

		int kind = CCMaze.jewelGrid[curRow][curCol].jewelKind;
		int effectStyle = CCMaze.jewelGrid[curRow][curCol].effectType;
		int state = CCMaze.jewelGrid[curRow][curCol].state;
		int jewelType = maze.taskExec.mapKind(kind);
		int taskSlot = maze.taskExec.findTaskSlot(jewelType, effectStyle);

		if (taskSlot == -1) {
			return;
		}
		// Kind 9, effect styles 1 and 4, and unsettled jewels never take a pending score.
		if (jewelType == 9) {
			return;
		}

		switch (effectStyle) {
		case 1:
			return;
		case 4:
			return;
		}

		if (state != 3) {
			return;
		}

		setScoreValue(CCMaze.jewelGrid[curRow][curCol], value);
	}

	/**
	 * Gives each of the four neighbors of (row, col) a pending score of 1.
	 * 
	 * @param row
	 * @param col
	 */
	public void checkAround(int row, int col) {
		checkNeighbor(row + 1, col, 1);
		checkNeighbor(row - 1, col, 1);
		checkNeighbor(row, col + 1, 1);
		checkNeighbor(row, col - 1, 1);
	}

	/**
	 * Adds a cell's score to the total score and marks it as counted.
	 */
	public final void addToScore(int curRow, int curCol) {
		CCMaze.jewelGrid[curRow][curCol].spawnState |= 0x400;
		totalScore += CCMaze.jewelGrid[curRow][curCol].addScoreExec.score;
	}

	/**
	 * Determines whether the jewel at the given position can contribute to scoring.
	 * 
	 * Checks that the cell is a valid type, the jewel is valid, and the cell
	 * control allows it.
	 */
	public boolean isScoring(int row, int col) {
		if (CCMaze.getCellType(row, col, false, false) == -1) {
			return false;
		}

		int jewelKind = CCMaze.jewelGrid[row][col].jewelKind;
		if (maze.taskExec.findTaskSlot(jewelKind, 0) == -1) {
			return false;
		}

		// Only cells whose control value is 3 or 5 count.
		switch (CCMaze.getCellCtrl(row, col)) {
		case 3:
		case 5:
			return true;
		}

		return false;
	}

	/**
	 * Sets the current scoring phase.
	 * 
	 * Assigns the phase value used by the scoring state machine.
	 */
	public void setPhase(int phase) {
		this.phase = phase;
	}

	public final boolean isMagicIdle() {
		return !maze.magicExec.changed;
	}

	/**
	 * Moves each jewel's pending score into its shown score and restarts the
	 * scale animation.
	 */
	public void applyScores() {
		for (int i = 0; i < CCMaze.rowCount; i++) {
			for (int j = 0; j < CCMaze.colCount; j++) {
				currentJewel = CCMaze.jewelGrid[i][j];
				if (currentJewel == null) {
					continue;
				}

				if (currentJewel.addScoreExec.pending == 0) {
					continue;
				}

				// Pending is added and then cleared, so each value lands once. Setting scale 0 and
				// stage 0 restarts the label's grow animation.
				currentJewel.addScoreExec.score += currentJewel.addScoreExec.pending;
				currentJewel.addScoreExec.scale = 0;

				currentJewel.addScoreExec.stage = 0;

				currentJewel.addScoreExec.pending = 0;
			}
		}
	}

	/**
	 * Resets the score of every settled jewel to 1.
	 */
	public final void resetScores() {
		for (int i = 0; i < CCMaze.rowCount; i++) {
			for (int j = 0; j < CCMaze.colCount; j++) {
				if (CCMaze.jewelGrid[i][j] != null && CCMaze.jewelGrid[i][j].state == 3) {
					CCMaze.jewelGrid[i][j].addScoreExec.score = 1;
				}
			}
		}
	}

	/**
	 * Interpolates each non-base score label upward to its target scale.
	 */
	public final void growScale() {
		for (int i = 0; i < CCMaze.rowCount; i++) {
			for (int j = 0; j < CCMaze.colCount; j++) {
				if (CCMaze.jewelGrid[i][j] == null) {
					continue;
				}
				// Score 1 is the base value and shows no label.
				if (CCMaze.jewelGrid[i][j].addScoreExec.score == 1) {
					continue;
				}

				// While the jewel's own actor is scaled, the label copies that scale and its stage
				// does not advance.
				if (CCMaze.jewelGrid[i][j].actor.mScaleX != 1) {
					CCMaze.jewelGrid[i][j].addScoreExec.scale = CCMaze.jewelGrid[i][j].actor.mScaleX;
					continue;
				}

				int stage = CCMaze.jewelGrid[i][j].addScoreExec.stage;

				CCMaze.jewelGrid[i][j].addScoreExec.scale += CCPUB.getOffset(
						CCMaze.jewelGrid[i][j].addScoreExec.scale, scaleTarget[stage], scaleStep[stage]);

				// The last stage is never left, so a finished label stays at scale 1.0.
				if ((CCMaze.jewelGrid[i][j].addScoreExec.scale == scaleTarget[stage])
						&& (CCMaze.jewelGrid[i][j].addScoreExec.stage < (scaleTarget.length - 1))) {
					CCMaze.jewelGrid[i][j].addScoreExec.stage++;
				}
			}
		}
	}

	/**
	 * Draws each scored jewel's score label at the jewel's position.
	 */
	public final void drawScores() {
		for (int i = 0; i < CCMaze.rowCount; i++) {
			for (int j = 0; j < CCMaze.colCount; j++) {

				if (CCMaze.jewelGrid[i][j] == null) {
					continue;
				}
				if (CCMaze.jewelGrid[i][j].addScoreExec.score == 1) {
					continue;
				}
				if (CCMaze.jewelGrid[i][j].state == 6) {
					continue;
				}

				final int cx = (int) CCMaze.jewelGrid[i][j].getX();
				final int cy = (int) CCMaze.jewelGrid[i][j].getY() + 15;
				final float scale = CCMaze.jewelGrid[i][j].addScoreExec.scale;

				Gbd.canvas.writeSprite(CCNumTBL.scoreNums[10], cx, cy, 1, 1, 1, 1, 1, scale, scale, 0, false,
						false);

				// The drawn number is score - 1, so a score of 3 shows 2.
				CCPUB.ShowNumFun((CCMaze.jewelGrid[i][j].addScoreExec.score - 1), cx + 20, cy, 16, 1, 1, CCNumTBL.scoreNums, 1,
						1, scale, 1);
			}
		}
	}

	/**
	 * Scans the grid for matched cell groups, sums their scores and spawns a
	 * score effect for each group.
	 */
	public void scanMatches() {
		for (int i = 0; i < CCMaze.rowCount; i++) {
			for (int j = 0; j < CCMaze.colCount; j++) {

				if (CCMaze.jewelGrid[i][j] == null) {
					continue;
				}

				// Clears the counted flag so every scan starts fresh. Within a scan, 0x400 keeps a
				// cell from being reported in more than one group.
				CCMaze.jewelGrid[i][j].spawnState &= ~(0x400);
			}
		}

		for (int i = 0; i < CCMaze.rowCount; i++) {
			for (int j = 0; j < CCMaze.colCount; j++) {
				if (CCMaze.jewelGrid[i][j] == null) {
					continue;
				}

				int matchFlags = CCMaze.jewelGrid[i][j].spawnState;
				int jewelKind = CCMaze.jewelGrid[i][j].jewelKind;
				int effectStyle = CCMaze.jewelGrid[i][j].effectType;
				int score = CCMaze.jewelGrid[i][j].addScoreExec.score;

				if ((matchFlags & 0xe) == 0) {
					continue;
				}
				if (maze.taskExec.findTaskSlot(jewelKind, effectStyle) == -1) {
					continue;
				}
				if ((matchFlags & 0x400) == 0x400) {
					continue;
				}

				// H+V
				hasBlocked = false;
				hasBonusBlock = false;
				if ((matchFlags & 6) == 6) {
					chainScore = 0;
					int cnt_up = countChain(jewelKind, 4, 3, i, j);
					int cnt_down = countChain(jewelKind, 4, 4, i, j);
					int cnt_left = countChain(jewelKind, 2, 1, i, j);
					int cnt_right = countChain(jewelKind, 2, 2, i, j);

					// A cross needs at least four cells besides the center, for example two up and
					// two left. A bonus cell ending any arm cancels the cross.
					if ((((cnt_up + cnt_down) + cnt_left) + cnt_right) >= 4 && !hasBonusBlock) {
						markChain(3, 0x400, cnt_up, i, j);
						markChain(4, 0x400, cnt_down, i, j);
						markChain(1, 0x400, cnt_left, i, j);
						markChain(2, 0x400, cnt_right, i, j);
						CCGameRenderer.msgQueue.postMessage(80, jewelKind, chainScore + score, 0,
								CCMaze.getCell_CX(j), CCMaze.getCell_CY(i));
						continue;
					}
				}

				// A row bonus (effect type 2) adds every scoring cell of its row to totalScore and
				// marks those cells counted. Two or more same-kind cells above and below add their
				// scores as well. A column bonus (3) does the same along its column.
				if ((CCMaze.jewelGrid[i][j].effectType & 3) == 2) {
					chainScore = 0;
					totalScore = 0;
					for (int k = 0; k < CCMaze.colCount; k++) {
						if (!isScoring(i, k)) {
							continue;
						}
						addToScore(i, k);
					}

					int cnt_up = countChain(jewelKind, 4, 3, i, j);
					int cnt_down = countChain(jewelKind, 4, 4, i, j);

					if ((cnt_up + cnt_down) >= 2) {
						markChain(3, 0x400, cnt_up, i, j);
						markChain(4, 0x400, cnt_down, i, j);
						totalScore += chainScore;
					}

					CCGameRenderer.msgQueue.postMessage(80, jewelKind, totalScore, 0,
								CCMaze.getCell_CX(j), CCMaze.getCell_CY(i));

				} else if ((CCMaze.jewelGrid[i][j].effectType & 3) == 3) {
					chainScore = 0;
					totalScore = 0;

					for (int k = 0; k < CCMaze.rowCount; k++) {
						if (!isScoring(k, j)) {
							continue;
						}
						addToScore(k, j);
					}

					int cnt_left = countChain(jewelKind, 2, 1, i, j);
					int cnt_right = countChain(jewelKind, 2, 2, i, j);

					if ((cnt_left + cnt_right) >= 2) {
						markChain(1, 0x400, cnt_left, i, j);
						markChain(2, 0x400, cnt_right, i, j);
						totalScore += chainScore;
					}

					CCGameRenderer.msgQueue.postMessage(80, jewelKind, totalScore, 0,
								CCMaze.getCell_CX(j), CCMaze.getCell_CY(i));
				} else {

					if ((matchFlags & 2) == 2) {
						chainScore = 0;
						int cnt_x = countChain(jewelKind, 2, 2, i, j);

						// cnt_x counts only cells to the right of the start, so 2 means a run of
						// three. Rows are walked left to right, so the leftmost unmarked cell
						// starts the run. The run is dropped if its walk stopped on a cross cell
						// or a bonus cell.
						if ((cnt_x >= 2) && !hasBlocked && !hasBonusBlock) {
							// Centers the effect over the run. For cnt_x 2 the offset is 2 / 2 ×
							// 57 = 57, added to the start cell's x.
							int cx = (int) (CCMaze.getCell_CX(j) + (((float) cnt_x / 2) * 57));
							CCGameRenderer.msgQueue.postMessage(80, jewelKind, chainScore + score, 0, cx,
									CCMaze.getCell_CY(i));
							markChain(2, 0x400, cnt_x, i, j);
							continue;
						}
					}

					if ((matchFlags & 4) == 4) {
						chainScore = 0;
						int cnt_y = countChain(jewelKind, 4, 4, i, j);
						if ((cnt_y >= 2) && !hasBlocked && !hasBonusBlock) {
							int cy = (int) (CCMaze.getCell_CY(i) + (((float) cnt_y / 2) * 57));
							CCGameRenderer.msgQueue.postMessage(80, jewelKind, chainScore + score, 0,
									CCMaze.getCell_CX(j), cy);
							markChain(4, 0x400, cnt_y, i, j);
							continue;
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the pending score of a jewel; jewels of kind 10 get at most 2.
	 * 
	 * @param cell
	 * @param value
	 */
	public void setScoreValue(CCJewels cell, int value) {
		if ((cell.jewelKind == 10) && (value >= 3)) {
			value = 2;
		}
		cell.addScoreExec.pending = value;
	}

	public final boolean isMatchCell(int type, int state, int row, int col) {
		if (row < 0) {
			return false;
		}
		if (row >= CCMaze.rowCount) {
			return false;
		}
		if (col < 0) {
			return false;
		}
		if (col >= CCMaze.colCount) {
			return false;
		}

		if (CCMaze.jewelGrid[row][col] == null) {
			return false;
		}
		if (CCMaze.jewelGrid[row][col].jewelKind != type) {
			return false;
		}
		if (CCMaze.jewelGrid[row][col].state != 3) {
			return false;
		}
		if ((CCMaze.jewelGrid[row][col].spawnState & state) != state) {
			return false;
		}
		if ((CCMaze.jewelGrid[row][col].spawnState & 6) == 6) {
			// Only a settled same-kind cell with the wanted marks gets here. A cell in both a row
			// and a column match, or one with a bonus effect, ends the chain and sets a flag so
			// that callers can refuse the whole group.
			hasBlocked = true;
			return false;
		}
		if ((CCMaze.jewelGrid[row][col].effectType & 3) != 0) {
			hasBonusBlock = true;
			return false;
		}

		return true;
	}

	/**
	 * Holds one jewel's label state. score starts at 1, which draws nothing, and applyScores moves
	 * pending into score.
	 */
	public static class CCAddScore {
		public boolean active;
		public final CCExec_AddScore owner;
		public int pending;
		public int score;
		public float scale;
		public int stage;

		public CCAddScore(CCExec_AddScore exec) {
			this.owner = exec;
			this.active = false;
			this.pending = 0;
			this.score = 1;
			this.scale = 1.0f;
			this.stage = 0;
		}
	}
}
