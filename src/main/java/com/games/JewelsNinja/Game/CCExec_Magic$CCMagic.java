package com.games.JewelsNinja.Game;

public class CCExec_Magic$CCMagic {
	
	/**
	 * -1 means no target, and tick does nothing while it is -1.
	 */
	public int targetKind;

	public int stage;

	public int countdown;

	public int score;
	
	public final CCExec_Magic this$0;

	
	public CCExec_Magic$CCMagic(CCExec_Magic exec, CCJewels jewel) {
		this$0 = exec;
		targetKind = -1;
		// Zero makes the first tick fire at once.
		countdown = 0;
		stage = 1;
		score = 0;
	}

}
