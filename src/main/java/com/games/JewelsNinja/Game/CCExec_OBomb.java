/*
 * Runs timed bomb jewels. arm turns a normal jewel into effect 4 with a countdown of 8. After
 * setFlag(true), Run waits until CCMaze.IsAllWaiting holds, then lowers every bomb's countdown by
 * one and triggers those at zero. pending is cleared on use, so each setFlag(true) costs the bombs
 * one step.
 */
package com.games.JewelsNinja.Game;

public class CCExec_OBomb {

	public static boolean pending;
	public static CCJewels current;
	public CCMaze maze;

	public CCExec_OBomb(CCMaze maze) {
		this.maze = maze;
	}

	public static void setFlag(boolean isPending) {
		pending = isPending;
	}

	public void Init() {
		pending = false;
	}

	public void Run() {
		if (pending == false)
			return;
		if (!CCMaze.IsAllWaiting())
			return;
		// Cleared before the loop, so bombs lose one step per flag rather than per frame.
		pending = false;
		for (int row = CCMaze.firstRow; row < CCMaze.rowCount; row++)
			for (int col = CCMaze.firstCol; col < CCMaze.colCount; col++) {
				current = CCMaze.jewelGrid[row][col];
				if (current == null)
					continue;
				if (current.effectType != 4)
					continue;
				current.bombCountdown--;
				// Example: a bomb armed at 8 reaches 0 on the eighth flagged pass. It resets the
				// hint checker, explodes through triggerBomb, and loses its effect.
				if (current.bombCountdown <= 0) {
					maze.hintChecker.init();
					maze.propExec.triggerBomb(row, col);
					current.setEffectType(0);
					current.bombCountdown = 0;
				}
			}
	}

	public void arm(int row, int col) {
		if (CCMaze.jewelGrid[row][col] == null)
			return;
		// Only normal jewel kinds can be armed; others are left untouched.
		if (!CCJewels.IsNormalType(CCMaze.jewelGrid[row][col].jewelKind))
			return;
		current = CCMaze.jewelGrid[row][col];
		current.setEffectType(4);
		current.bombCountdown = 8;
	}
}
