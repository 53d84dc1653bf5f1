/*
 * Counts down a level's time limit in milliseconds from wall-clock deltas and manages time-prize
 * jewels. Run is called per frame: Warning blinks at 10 s or less, RunTime subtracts the time
 * since lastTime unless paused, then paused is cleared. PrizeTime counts down a random delay and
 * tags a cell. ExecPrizeA clears that tag and posts message 19 at the cell centre. ExecPrizeB adds
 * 10 s.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCPUB;

public class CCCondition_Time {
	public static long timeLeft;
	public static long nowTime;
	public static long lastTime;
	public static boolean paused;
	public static int posX;
	public static int posY;
	public static int countdown;
	public static int minDelay;
	public static int maxDelay;

	public static void onTick() {
	}

	public static void ExecPrizeA(int row, int col) {
		if (CCMaze.limitType != 2) {
			return;
		}
		if (!CCCHK_Result.chkIsRun()) {
			return;
		}
		if (!CCMaze.jewelGrid[row][col].timePrize) {
			return;
		}

		CCMaze.jewelGrid[row][col].timePrize = false;
		CCGameRenderer.msgQueue.postMessage(19, 0, 0, 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
	}

	public static void ExecPrizeB() {
		if (!CCCHK_Result.chkIsRun()) {
			return;
		}
		timeLeft += 10000;
	}
	
    public static void Init() {
        timeLeft = nowTime = lastTime = 0L;
        posX = posY = 0;
        paused = false;
        ResumeTime();
    }

    public static void PauseTime() {
        paused = true;
    }

	public static void PrizeTime(int kind, int row, int col) {
		if (CCMaze.limitType != 2) {
			return;
		}
		if (!CCCHK_Result.chkIsRun()) {
			return;
		}
		// countdown drops on each call. At zero it is re-armed from minDelay plus CCPUB.Random of
		// the range, and the given cell is tagged.
		if (--countdown <= 0) {
			countdown = minDelay + CCPUB.Random((maxDelay - minDelay));
			CCMaze.jewelGrid[row][col].timePrize = true;
		}
	}

    public static void ResumeTime() {
        nowTime = lastTime = System.currentTimeMillis();
    }

	public static void Run() {
		Warning();
		RunTime();
		onTick();

		paused = false;
	}

	public static void RunTime() {
		if (CCGame.gameState != 6) {
			PauseTime();
		}
		if ((CCGame.gameState != 6) && !CCCHK_Result.chkIsRun()) {
			PauseTime();
		}
		// Outside game state 6 the clock only resyncs lastTime, so time spent there is not taken
		// off.
		if (paused) {
			ResumeTime();
		} else {
			nowTime = System.currentTimeMillis();
			// Example: with lastTime 1000 and now 1016, 16 ms come off, and the result is clamped
			// at zero.
			timeLeft -= nowTime - lastTime;
			if (timeLeft < 0L) {
				timeLeft = 0L;
			}
			lastTime = nowTime;
		}
	}

	public static void Sub(int time) {
		timeLeft -= (long) (time * 1000);
		if (timeLeft < 0L) {
			timeLeft = 0L;
		}
	}

	public static void Warning() {
		if (!CCCHK_Result.chkIsRun()) {
			return;
		}
		// The warning blinks only while 10 seconds or less remain.
		if (timeLeft > 10000) {
			return;
		}
		// Overwrites the move counter's position with the timer's, so its blink sprite draws here.
		CCCondition_Move.setPos(posX, posY);
		CCCondition_Move.ShowWarning();
	}

    public static long getTime() {
        return timeLeft;
    }

    public static void setDelay(int min, int max) {
        minDelay = min;
        maxDelay = max;
        countdown = minDelay + CCPUB.Random(maxDelay - minDelay);
    }

    public static void setPos(int x, int y) {
        posX = x;
        posY = y;
    }

    public static void setTime(long time) {
        timeLeft = time;
        ResumeTime();
    }
}
