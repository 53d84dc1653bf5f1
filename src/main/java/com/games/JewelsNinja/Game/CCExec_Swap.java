/*
 * Turns touches on the jewel grid into animated swaps of two neighbouring jewels and decides
 * whether each swap stands or is undone. handleInput maps touch-down and touch-move points to
 * cells and passes them to onTouch. onTouch fills one of two rows of swapStates: first a dragged
 * source, then a target and direction once an adjacent jewel is chosen. Each frame, updateSwaps
 * slides both jewels of every active slot until the source passes the target's centre, then swaps
 * them in the maze. It then fires a kind 8 effect, keeps the move when a line of three forms, or
 * sends the pair back. Run calls input, animation and the drag highlight in that order, and does
 * nothing while a result flag is set or swapTimer is still running.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCTouch;
import com.rabbit.gbd.Gbd;

public class CCExec_Swap {

	/**
	 * Offsets into a slot row: FROM and FROM + 1 hold the source row and column, and TO and TO + 1
	 * the target row and column; index 0 is the state and index 1 the direction.
	 */
	static final int FROM			= 2;
	static final int TO				= 4;

	/**
	 * Two slots let a second swap start while the first is still animating.
	 */
	final static int WORK_SLOT_NUM		= 2;

	/**
	 * An idle slot takes a new touch-down, a drag has a source only, a swap is sliding towards its
	 * target, and an end slot is sliding again after a failed swap before it is cleared.
	 */
	static final int WORK_NOTHING		= 0;
	static final int WORKING_DRAG		= 1;
	static final int WORKING_SWAP		= 2;
	static final int WORK_END			= 3;

	public CCJewels[][] jewels;
	public CCMaze maze;
	// per slot: state, direction, from row/col, to row/col
	public int[][] swapStates;
	/**
	 * Slot that the next touch is written into; onTouch moves it to the other slot each time a
	 * swap begins.
	 */
	public int slot;
	public int row, col;
	public int fromRow, fromCol;
	public int toRow, toCol;
	public int touchX, touchY;
	public int direction;
	/**
	 * Running clock for the pulse drawn by drawDragged; nothing resets it.
	 */
	public float timer;
	public float pulseScale;

	public CCExec_Swap(CCMaze mz) {
		swapStates = new int[WORK_SLOT_NUM][6];
		// The same array object as CCMaze.jewelGrid, so changes made through the maze are seen
		// here.
		jewels = CCMaze.jewelGrid;
		maze = mz;
	}

	public void Init() {
		slot = 0;
		for (row = 0; row < WORK_SLOT_NUM; row++) {
			clearSlot(row);
		}
	}

	/**
	 * Counts same-kind jewels on each side of the cell, at most two per side, first along the row
	 * and then along the column; three or more in either line is a match. Example: a cell of kind
	 * 2 with kind 2 at x-1 and x+1 gives a row count of 3. A neighbour not in state 3 reads as -1
	 * and breaks the line, so moving jewels never join one.
	 */
	public boolean isMatch(int y, int x) {
		int type = CCMaze.getCellType(y, x, true, false);
		if (type == -1) return false;
		// No-match kinds never start a line, even when the neighbours agree.
		if (CCJewels.IsNoMatch(type) == true) return false;
		int ct = 1;
		if (this.getKind(y, x-1) == type) {
			ct++;
			if (this.getKind(y, x-2) == type) {
				ct++;
			}
		}
		if (this.getKind(y, x+1) == type) {
			ct++;
			if (this.getKind(y, x+2) == type) {
				ct++;
			}
		}
		if (ct >= 3) return true;
		ct = 1;
		if (this.getKind(y-1, x) == type) {
			ct++;
			if (this.getKind(y-2, x) == type) {
				ct++;
			}
		}
		if (this.getKind(y+1, x) == type) {
			ct++;
			if (this.getKind(y+2, x) == type) {
				ct++;
			}
		}
		if (ct >= 3) return true;
		return false;
	}

	/**
	 * Returns the jewel kind only for a jewel in state 3, else -1; it differs from getKind only in
	 * the last flag passed to getCellType.
	 */
	public int getStableKind(int y, int x) {
		if (CCMaze.getCellType(y, x, true, true) == -1) return -1;
		return ((CCMaze.jewelGrid[y][x].state != 3) ? -1 :
				CCMaze.jewelGrid[y][x].jewelKind);
	}

	public int getKind(int y, int x) {
		if (CCMaze.getCellType(y, x, true, false) == -1) return -1;
		return ((CCMaze.jewelGrid[y][x].state != 3) ? -1 :
				CCMaze.jewelGrid[y][x].jewelKind);
	}

	public void Run() {
		if (CCCHK_Result.failFlag == true) return;
		if (CCCHK_Result.clearFlag == true) return;

		// While swapTimer is positive, the frame only counts it down, so no input, animation or
		// highlight runs until it expires.
		if (CCMaze.swapTimer > 0) {
			CCMaze.swapTimer -= CCPUB.getDeltaTime_H(1);
			return;
		}

		handleInput();
		updateSwaps();
		drawDragged();
	}

	public final void updateSwaps() {
		boolean done;
		// This local slot hides the field slot, which is the slot that takes input. The from/to
		// fields are reloaded for each slot here, and triggerMagic reads those fields.
		for (int slot = 0; slot < WORK_SLOT_NUM; slot++) {
			int state;
			state = swapStates[slot][0];
			fromRow = swapStates[slot][FROM];
			fromCol = swapStates[slot][FROM + 1];
			toRow = swapStates[slot][TO];
			toCol = swapStates[slot][TO + 1];
			// A slot whose source cell is empty is dropped whatever its state.
			if (jewels[fromRow][fromCol] == null) {
				clearSlot(slot);
			} else if (state == WORK_NOTHING) {
				clearSlot(slot);
			} else if (state == WORKING_DRAG) {
				// A drag is abandoned once its source cell's control value is no longer 3.
				if (CCMaze.getCellCtrl(fromRow, fromCol) != 3) {
					clearSlot(slot);
				}
			} else if (state == WORKING_SWAP || state == WORK_END) {
				if (jewels[fromRow][fromCol] == null) {
					clearSlot(slot);
				} else if (jewels[toRow][toCol] == null) {
					clearSlot(slot);
				} else {
					// Both jewels move by the same step in opposite directions. done is set only
					// after the source jewel crosses the target cell's centre, so the last step
					// can pass that centre slightly.
					switch (swapStates[slot][1]) {
					case 1://right
						jewels[fromRow][fromCol].actor.mXVal += CCPUB
								.getDeltaTime_H(5);
						jewels[toRow][toCol].actor.mXVal -= CCPUB
								.getDeltaTime_H(5);
						done = jewels[fromRow][fromCol].actor.mXVal > CCMaze
								.getCell_CX(toCol);
						break;
					case 2://left
						jewels[fromRow][fromCol].actor.mXVal -= CCPUB
								.getDeltaTime_H(5);
						jewels[toRow][toCol].actor.mXVal += CCPUB.getDeltaTime_H(5);
						done = jewels[fromRow][fromCol].actor.mXVal < CCMaze.getCell_CX(toCol);
						break;
					case 3://down
						jewels[fromRow][fromCol].actor.mYVal += CCPUB.getDeltaTime_H(5);
						jewels[toRow][toCol].actor.mYVal -= CCPUB.getDeltaTime_H(5);
						done = jewels[fromRow][fromCol].actor.mYVal > CCMaze.getCell_CY(toRow);
						break;
					case 4://up
						jewels[fromRow][fromCol].actor.mYVal -= CCPUB.getDeltaTime_H(5);
						jewels[toRow][toCol].actor.mYVal += CCPUB.getDeltaTime_H(5);
						done = jewels[fromRow][fromCol].actor.mYVal < CCMaze.getCell_CY(toRow);
						break;
					default:
						done = false;
						break;
					}
					// On arrival the jewels trade cells in the maze and are set to state 3, so
					// triggerMagic and isMatch treat them as settled.
					if (done) {
						if (CCExec_Help.isHelp() == true) maze.helpExec.setFlag(false);
						maze.swapCellsAnimated(fromRow, fromCol, toRow, toCol);
						jewels[fromRow][fromCol].setState(3);
						jewels[toRow][toCol].setState(3);
						// A kind 8 effect counts as a completed move without any line check.
						if (triggerMagic(slot)) {
							completeMove(slot);
						} else {
							CCMaze.started = true;
							// Only a forward swap is checked for lines; each jewel that forms one
							// is marked with bit 0x100 in spawnState, and a move is spent.
							if (state == WORKING_SWAP) {
								boolean df = isMatch(fromRow, fromCol);
								boolean dt = isMatch(toRow, toCol);
								if (df == true) {
									jewels[fromRow][fromCol].spawnState |= 0x100;
								}
								if (dt == true) {
									jewels[toRow][toCol].spawnState |= 0x100;
								}
								if (df == true || dt == true) {
									completeMove(slot);
								} else {
									// no match: swap the jewels back
									jewels[fromRow][fromCol].setState(4);
									jewels[toRow][toCol].setState(4);
									// The slot keeps its cells and direction, so the next frames
									// run the same slide again, and on arrival the WORK_END branch
									// clears the slot.
									swapStates[slot][0] = WORK_END;
									CCMedia.PlaySound(4);
								}
							} else if (state == WORK_END) {
								clearSlot(slot);
							}
						}
					}
				}
			}
		}
	}

	// mode: 4 = touch down, 16 = touch move
	public void onTouch(int mode, int y, int x) {
		int type;
		// While help is shown, touches outside the cells accepted by helpExec are ignored.
		if (CCExec_Help.isHelp() == true) {
			if (maze.helpExec.contains(y, x) == false) return;
		}
		switch (swapStates[slot][0]) {
		case WORK_NOTHING:
			// A move with nothing selected does nothing; only a touch-down on a settled jewel
			// whose kind is not no-control starts a drag.
			if (mode == 16) break;
			if (getStableKind(y, x) == -1) return;
			if (CCJewels.IsNoCtrl(CCMaze.jewelGrid[y][x].jewelKind)) return;
			swapStates[slot][0] = WORKING_DRAG;
			swapStates[slot][FROM] = y;
			swapStates[slot][FROM + 1] = x;
			break;
		case WORKING_DRAG:
			fromRow = swapStates[slot][FROM];
			fromCol = swapStates[slot][FROM + 1];
			// A touch-down takes the touched cell as the target as it is. A move has a two-cell
			// jump pulled one cell back towards the source, so a fast drag still lands on a
			// neighbour.
			if (mode == 4) {
				toRow = y;
				toCol = x;
			}
			if (mode == 16) {
				toRow = adjustTarget(fromRow, y);
				toCol = adjustTarget(fromCol, x);
			}
			type = getStableKind(toRow, toCol);
			if (type == -1) return;
			if (CCJewels.IsNoCtrl(CCMaze.jewelGrid[toRow][toCol].jewelKind)) return;
			direction = getDirection(fromRow, fromCol, toRow, toCol);
			if (jewels[fromRow][fromCol] == null) {
				direction = -1;
			}
			// A neighbour starts the swap, marks both jewels state 4 and hands input to the other
			// slot. Any other settled target becomes the new source, so tapping a distant jewel
			// selects it instead.
			if (direction != -1) {
				swapStates[slot][0] = WORKING_SWAP;
				swapStates[slot][TO] = toRow;
				swapStates[slot][TO + 1] = toCol;
				swapStates[slot][1] = direction;
				jewels[fromRow][fromCol].setState(4);
				jewels[toRow][toCol].setState(4);
				slot++;
			} else {
				swapStates[slot][0] = WORKING_DRAG;
				swapStates[slot][FROM] = toRow;
				swapStates[slot][FROM + 1] = toCol;
			}
			break;
		default:
			break;
		}
		// Wraps slot back to 0 after the increment. If that slot is still busy, its state reaches
		// default and touches are ignored until it is cleared.
		slot %= WORK_SLOT_NUM;
	}

	public final void drawDragged() {
		if (swapStates[slot][0] != WORKING_DRAG) return;
		row = swapStates[slot][FROM];
		col = swapStates[slot][FROM + 1];
		timer += CCPUB.getDeltaTime_H(5 * 1 / 1000.0f);
		// timer % 0.2 lies in [0, 0.2); its distance from 0.1, minus 0.1, plus 1 gives a triangle
		// wave between 0.9 and 1.0. For example, 0.1 gives 0.9 and 0 gives 1.0.
		pulseScale = Math.abs(timer % 0.2f - 1 / 10.0f)
				- 1 / 10.0f + 1;
		Gbd.canvas.writeSprite(449,
				jewels[row][col].actor.mXVal,
				jewels[row][col].actor.mYVal,
				3, 1, 1, 1, 1, pulseScale, pulseScale, 0, false, false);
	}

	public final void handleInput() {
		// Nothing is read until CCMaze reports every jewel waiting, and inputReady is then left
		// unchanged for that frame.
		if (CCMaze.IsAllWaiting() == false) return;
		// Touches are read only if inputReady was already set on entry. A frame in which it was
		// cleared skips input once. Down is handled before move, so both can act in one frame.
		if (CCMaze.inputReady == true) {
			if (CCTouch.chkTouchDown() == true) {
				touchX = CCTouch.getTouchDown_X();
				touchY = CCTouch.getTouchDown_Y();
				onTouch(4, CCMaze.getCell_Row(touchY), CCMaze.getCell_Col(touchX));
			}
			if (CCTouch.chkTouchMove() == true) {
				touchX = CCTouch.getTouchMove_X();
				touchY = CCTouch.getTouchMove_Y();
				onTouch(16, CCMaze.getCell_Row(touchY), CCMaze.getCell_Col(touchX));
			}
		}
		CCMaze.inputReady = true;
	}

	/**
	 * Only the state is reset; the cells and direction stay until they are overwritten.
	 */
	public void clearSlot(int n) {
		swapStates[n][0] = WORK_NOTHING;
	}

	/**
	 * Uses the from and to fields loaded by updateSwaps. When exactly one jewel is kind 8,
	 * magicExec gets that jewel and the other cell's type, and true is returned. Two kind 8 jewels
	 * fall through to the normal line check.
	 */
	public final boolean triggerMagic(int slot) {
		int fromKind = jewels[fromRow][fromCol].jewelKind;
		int toKind = jewels[toRow][toCol].jewelKind;
		// a kind 8 jewel swapped with another kind triggers its effect
		if (fromKind == 8 && toKind == 8) {
			return false;
		}
		if (fromKind == 8) {
			maze.magicExec.setTarget(jewels[fromRow][fromCol],
					CCMaze.getCellType(toRow, toCol, false, false));
			return true;
		} else if (toKind == 8) {
			maze.magicExec.setTarget(jewels[toRow][toCol],
					CCMaze.getCellType(fromRow, fromCol, false, false));
			return true;
		}
		return false;
	}

	/**
	 * Spends one move and starts the follow-up work: score phase 1, a mucus step, the OBomb flag
	 * and, if a boss is present, one wait tick.
	 */
	public final void completeMove(int slot) {
		maze.addScoreExec.setPhase(1);
		clearSlot(slot);
		CCCondition_Move.Sub(1);
		// Each move starts the combo count afresh; its cascades add to it.
		CCExec_Combo.comboCount = 0;
		maze.mucusExec.create();
		CCExec_OBomb.setFlag(true);
		if (maze.bossMode.boss != null) {
			maze.bossMode.boss.tickWait();
		}
	}

	/**
	 * Pulls a target exactly two cells away back by one; any other distance is returned unchanged.
	 * For example, from 3 and to 5 gives 4, and from 3 and to 1 gives 2.
	 */
	public final int adjustTarget(int from, int to) {
		if (from == to - 2) {
			to = to - 1;
		} else if (from == to + 2) {
			to = to + 1;
		}
		return to;
	}

	/**
	 * Direction codes read by updateSwaps: 1 right, 2 left, 3 down and 4 up. Any cell that is not
	 * an orthogonal neighbour, including a diagonal one, gives -1.
	 */
	public final int getDirection(int fromRow, int fromCol, int toRow, int toCol) {
		if (fromCol + 1 == toCol && fromRow == toRow) return 1;
		if (fromCol == toCol + 1 && fromRow == toRow) return 2;
		if (fromCol == toCol && fromRow + 1 == toRow) return 3;
		if (fromCol == toCol && fromRow == toRow + 1) return 4;
		return -1;
	}

}
