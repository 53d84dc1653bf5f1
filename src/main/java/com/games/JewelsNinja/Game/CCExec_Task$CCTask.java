package com.games.JewelsNinja.Game;

public class CCExec_Task$CCTask {
	/**
	 * targetType -1 means unset. setScale raises scale from 1 to 1.5.
	 */
	public final CCExec_Task owner;
	public int targetType;
	public int subType;
	public int goal;
	public int progress;
	public float scale;

	public CCExec_Task$CCTask(CCExec_Task task) {
		owner = task;
		targetType = -1;
		subType = -1;
		goal = 0;
		progress = 0;
		scale = 1f;
	}
}
