package com.games.JewelsNinja.Game;

/**
 * Per-cell ghost state. target is where it flies, count is how many ghosts the target waits for,
 * and steps is how many have arrived.
 */
public class CCExec_Ghost$CCGhost
{

	public final CCExec_Ghost owner;
	public CCJewels target;
	public int count;
	public int steps;

	public CCExec_Ghost$CCGhost(CCExec_Ghost ghost)
	{

		owner = ghost;
		target = null;
		count = 0;
		steps = 0;
	}

	public static int getCount(CCExec_Ghost$CCGhost ghost){
		return ghost.count;
	}
	public static int getSteps(CCExec_Ghost$CCGhost ghost){
		return ghost.steps;
	}
	/**
	 * Returns the value from before the increment.
	 */
	public static int takeStep(CCExec_Ghost$CCGhost ghost){
		return ghost.steps++;
	}
	public static int setCount(CCExec_Ghost$CCGhost ghost, int value){
		ghost.count = value;
		return value;
	}
	public static int setSteps(CCExec_Ghost$CCGhost ghost, int value){
		ghost.steps = value;
		return value;
	}
}
