/*
 * Drives the magic jewel, which is kind 8 in state 5. setTarget arms such a jewel, and Run ticks
 * every armed jewel each pass. On each countdown expiry, tick marks one random cell of the target
 * kind for removal, adds its score and posts message 88 toward the jewel. When no such cell
 * remains, tick posts message 80 if a task slot tracks the kind, then finish posts message 21 and
 * flags the jewel for clearing. usedMask holds the kinds that findMagicKind skips.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Function.CCPUB;

public class CCExec_Magic {

	/**
	 * The value CCMagic.countdown is reloaded to after each step of tick.
	 */
	private static final int GRIM_TIMER = 3;

	public static final int[] magicOrder = { 2, 3, 1 };


	public CCMaze maze;
	/**
	 * Bit k set means kind k is excluded by findMagicKind; Init clears all bits.
	 */
	public int usedMask;
	public boolean changed;

	public static int propDelay;

	/**
	 * Post-increment: the first call after InitPropDly returns 0, the next returns 1.
	 */
	public static int AddPropDly() {
		return propDelay++;
	}

	public static void InitPropDly() {
		propDelay = 0;
	}

	public CCExec_Magic(CCMaze maze) {
		this.maze = maze;
	}

	public void Init() {
		usedMask = 0;
		changed = false;
	}

	public void Run() {
		changed = false;
		for (int row = CCMaze.firstRow; row < CCMaze.rowCount; row++)
			for (int col = CCMaze.firstCol; col < CCMaze.colCount; col++) {
				// Only magic jewels armed by setTarget (kind 8, state 5, with a CCMagic) are
				// ticked.
				if (CCMaze.jewelGrid[row][col] == null
						|| CCMaze.jewelGrid[row][col].magicExec == null
						|| CCMaze.jewelGrid[row][col].jewelKind != 8
						|| CCMaze.jewelGrid[row][col].state != 5)
					continue;
				tick(CCMaze.jewelGrid[row][col], row, col);
				changed = true;
			}
	}

	public int findMagicKind() {
		int rowOffset = CCPUB.Random(9);
		int colOffset = CCPUB.Random(8);
		for (int rowLoop = 0; rowLoop < 9; rowLoop++)
			for (int colLoop = 0; colLoop < 8; colLoop++) {
				int row = (rowOffset + rowLoop) % 9 + CCMaze.firstRow;
				int col = (colOffset + colLoop) % 8 + CCMaze.firstCol;
				int kind = CCMaze.getCellType(row, col, true, false);
				// Shift binds tighter than &, so for kind 3 the test is (8 & usedMask). That skips
				// the kind when bit 3 is set.
				if ((kind == -1) || CCJewels.IsArticle(kind)
						|| CCMaze.getCellCtrl(row, col) != 3
						|| (1 << kind & usedMask) != 0)
					continue;
				return kind;
			}
		// Returned when every cell is empty, an article, not in control state 3, or masked;
		// setTarget ignores -1.
		return -1;
	}

	public void tick(CCJewels jewel, int row, int col) {
		// While any magic jewel runs, the swap, drop and fall timers are pinned at 50 every pass.
		CCMaze.swapTimer = 50;
		CCMaze.dropTimer = 50;
		CCMaze.fallTimer = 50;
		jewel.magicExec.countdown -= CCPUB
				.getDeltaTime_H(1);
		// A fresh CCMagic starts at countdown 0, so the first tick steps at once.
		if (jewel.magicExec.countdown > 0) {
			return;
		}
		jewel.magicExec.countdown = GRIM_TIMER;
		int rowOffset = CCPUB.Random(9);
		int colOffset = CCPUB.Random(8);
		// The countdown is reloaded before this check, so a jewel without a target keeps cycling
		// and never finishes.
		if (jewel.magicExec.targetKind == -1)
			return;
		for (int rowLoop = 0; rowLoop < 9; rowLoop++)
			for (int colLoop = 0; colLoop < 8; colLoop++) {
				int markedRow = (rowOffset + rowLoop) % 9 + CCMaze.firstRow;
				int markedCol = (colOffset + colLoop) % 8 + CCMaze.firstCol;
						// The first matching cell in control state 3 is marked and tick returns,
						// so one cell is taken per countdown period.
						if (CCMaze.getCellType(markedRow, markedCol, true, false) != jewel.magicExec.targetKind)
					continue;
				if (CCMaze.getCellCtrl(markedRow, markedCol) != 3)
					continue;
				CCExec_Score.setJewelsScore(markedRow, markedCol, 50);
				
				maze.markCell(markedRow, markedCol, 100);
				// The jewel's running score sums each marked cell's addScoreExec.score and is
				// reported in message 80.
				jewel.magicExec.score += CCMaze.jewelGrid[markedRow][markedCol].addScoreExec.score;
				
				CCGameRenderer.msgQueue
						.postMessage(88, 
								markedRow, 
								markedCol, 0, 
								(int) jewel.getX(), (int) jewel.getY());
				return;
			}
		// Reached only after a full scan finds no cell of the target kind in control state 3.
		if (this.maze.taskExec.findTaskSlot(
				jewel.magicExec.targetKind, 0) != -1) {
			CCGameRenderer.msgQueue.postMessage(80, jewel.magicExec.targetKind,
					jewel.magicExec.score, 0, CCMaze.getCell_CX(col),
					CCMaze.getCell_CY(row));
		}
		this.Init();
		this.finish(jewel);

	}

	public void create(CCJewels jewel) {
		jewel.magicExec = new CCMagic(this, jewel);
		jewel.setEffectType(5);
		// targetKind stays -1 until setTarget supplies one.
		jewel.actor.mDepth = 2;
	}

	public void finish(CCJewels jewel) {
		CCGameRenderer.msgQueue.postMessage(21, jewel.magicExec.targetKind, 0, 0, (int) jewel.getX(), (int) jewel.getY());
		// Drops the 1000 clearDelay set by setTarget and sets spawnState bit 0x200.
		jewel.clearDelay = 0;
		jewel.spawnState |= 0x200;
		this.Init();
	}

	public void setTarget(CCJewels jewel, int targetKind) {
		if (targetKind == -1)
			return;
		if (jewel.jewelKind != 8)
			return;
		// State 5 is what Run filters on, so this call starts the ticking.
		jewel.state = 5;
		jewel.effectType = 0;
		jewel.clearDelay = 1000;
		jewel.magicExec.targetKind = targetKind;
		jewel.magicExec.score = 0;
		jewel.baseScore = 50;
	}

	public static class CCMagic {

		public int targetKind;

		public int stage;

		public int countdown;

		public int score;

		public final CCExec_Magic owner;


		public CCMagic(CCExec_Magic exec, CCJewels jewel) {
			owner = exec;
			targetKind = -1;
			countdown = 0;
			stage = 1;
			score = 0;
		}

	}
}
