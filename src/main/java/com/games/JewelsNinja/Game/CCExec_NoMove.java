/*
 * Animates the no-moves sequence as a phase machine in static state. In Scale, it waits out
 * waitTimer, then spins and shrinks every jewel until scale reaches 0, and then calls
 * setGameState(2). If Init is called mid-shrink, it switches to rotScl, which spins and grows back
 * to 1. UnSleep then eases the rotation to a multiple of 360 and returns to Normal. In every phase
 * but Normal, Run keeps the maze's input, spawn and round flags false.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.Function.CCPUB;

public class CCExec_NoMove {

	public CCMaze maze;

	public int R, C;

	public static boolean shuffling;

	private static final int NoMove_Normal = 1;

	private static final int NoMove_Scale = 2;

	private static final int NoMove_rotScl = 3;

	private static final int UnSleep = 4;

	/**
	 * 1.5 × 64 = 96, reloaded into waitTimer on every Normal pass.
	 */
	private static final int countdown = (int) (1.5f * 64f);
	// 图像大小渐变的信息
	private static final float scaleStep = 0.02f;
	// 图像角度旋转步径
	private static final float rotStep = 16f;

	public static int phase;

	public static int waitTimer;

	public static float scale;

	public static float rotation;

	public CCExec_NoMove(CCMaze maze) {
		this.maze = maze;
	}

	public void Init() {
		shuffling = false;
		// A call during the shrink regrows from the current scale and rotation instead of
		// resetting them.
		if (phase == NoMove_Scale)
			phase = NoMove_rotScl;
		else {
			phase = NoMove_Normal;
			scale = 1f;
			rotation = 0;
		}
	}

	public void Run() {
		this.updatePhase();
		this.applyToJewels();
		if (phase != NoMove_Normal) {
			CCMaze.inputReady = false;
			CCMaze.spawned = false;
			CCMaze.roundActive = false;
		}
		if (phase == UnSleep) {
			// Exact float comparison, so Normal resumes only when the eased rotation lands exactly
			// on a multiple of 360.
			if (rotation % 360f == 0f)
				phase = NoMove_Normal;
		}
	}

	public void updatePhase() {
		switch (phase) {
		case NoMove_Normal:
			waitTimer = countdown;
			break;
		case NoMove_Scale:
			if (waitTimer > 0) {
				// Until waitTimer reaches 0, applyToJewels also returns early, so the jewels keep
				// their look.
				waitTimer -= CCPUB.getDeltaTime_H(1);
				break;
			} else {
				rotation += CCPUB.getDeltaTime_H(rotStep);
				scale -= CCPUB.getDeltaTime_H(scaleStep);
				// Clamping at 0 and leaving the game state at 2 ends the shrink.
				if (scale < 0f) {
					scale = 0f;
					CCPUB.setGameState(2);
					break;
				}
			}
			break;
		case NoMove_rotScl:
			rotation +=  CCPUB.getDeltaTime_H(rotStep);
			scale += CCPUB.getDeltaTime_H(scaleStep);
			if (scale >= 1f) {
				scale = 1f;
				phase = UnSleep;
			}
			break;
		case UnSleep:
			scale = 1f;
			// Scale is pinned at 1 while rotation is stepped by CCPUB.getOffset from its remainder
			// toward 360.
			rotation = (float) (rotation + CCPUB.getOffset(rotation % 360f, 360d, CCPUB.getDeltaTime_H(rotStep)));
			break;
		default:
			break;
		}
	}

	// 效果的处理
	public void applyToJewels() {
		if (phase == NoMove_Normal)
			return;
		if (waitTimer > 0)
			return;
		for (R = CCMaze.firstRow; R < CCMaze.rowCount; R++)
			for (C = CCMaze.firstCol; C < CCMaze.colCount; C++) {
				if (CCMaze.jewelGrid[R][C] == null) {
					continue;
				}
				// The same scale and rotation are applied to every non-null jewel in the play
				// area.
				CCMaze.jewelGrid[R][C].actor.mScaleX = scale;
				CCMaze.jewelGrid[R][C].actor.mScaleY = scale;
				CCMaze.jewelGrid[R][C].actor.mRotation = rotation;
			}
	}

	
}
