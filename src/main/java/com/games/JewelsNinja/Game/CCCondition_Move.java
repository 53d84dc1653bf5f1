/*
 * Keeps the moves left on a move-limited level. Run blinks a warning sprite when few moves remain,
 * then draws the count at posX/posY. Sub clamps the count at zero. The time-limit class reuses
 * ShowWarning and the stored position.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.Data.CCNumTBL;
import com.games.JewelsNinja.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCCondition_Move {
	public static int moveCount;
	public static float Alpha;

	public static int posX;
	public static int posY;
	public static boolean warnFlag;
	public static float blinkTime;

	public static void Add(int count) {
		moveCount += count;
	}

	public static void Init() {
		moveCount = 0;
		posX = 0;
		posY = 0;
		warnFlag = true;
	}

	public static void Run() {
		Warning();
		drawCount();
	}

	public static void ShowWarning() {
		blinkTime += CCPUB.getDeltaTime_H(0.03f);
		// Alpha is a triangle wave of blinkTime with period 2: 1 at 0, 0 at 1 and 0.5 at 1.5.
		Alpha = Math.abs(blinkTime % 2.0f - 1.0f);
		Gbd.canvas.writeSprite(199, posX + 60, posY + 65, 5, 1.0f, 1.0f, 1.0f, Alpha, 1.0F, 1.0F, 0.0F, false, false);
	}

	public static void Sub(int count) {
		moveCount -= count;
		warnFlag = true;

		if (moveCount < 0) {
			moveCount = 0;
		}
	}

	public static void Warning() {
		if (!CCCHK_Result.chkIsRun()) {
			return;
		}

		// The warning blinks only while the result check runs and 5 or fewer moves remain, on a
		// level limited by moves. A time level leaves moveCount at 0.
		if (moveCount > 5 || CCMaze.limitType != 1) {
			warnFlag = true;
			return;
		}

		if (warnFlag == true) {
			warnFlag = false;
		}

		ShowWarning();
	}

	public static int getMove() {
		return moveCount;
	}

	public static void drawCount() {
		Gbd.canvas.writeSprite(246, posX + 55, posY + 52, 4);
		CCPUB.ShowNum(moveCount, posX + 54, posY + 75, 18, 2, 5, CCNumTBL.moveNums, 4);
	}

	public static void setMove(int moves) {
		moveCount = moves;
	}

	public static void setPos(int x, int y) {
		posX = x;
		posY = y;
	}
}
