package com.games.JewelsNinja.Game;

/**
 * Holds one jewel's label state. score starts at 1, which draws nothing, and applyScores moves
 * pending into score.
 */
public class CCExec_AddScore$CCAddScore {
    public boolean active;
    public final CCExec_AddScore owner;
    public int pending;
    public int score;
    public float scale;
    public int stage;

    public CCExec_AddScore$CCAddScore(CCExec_AddScore exec) {
        this.owner = exec;
        this.active = false;
        this.pending = 0;
        this.score = 1;
        this.scale = 1.0f;
        this.stage = 0;
    }

    public static int getPending(CCExec_AddScore$CCAddScore score) {
        return score.pending;
    }

    public static int getStage(CCExec_AddScore$CCAddScore score) {
        return score.stage;
    }

    /**
     * Returns the stage from before the increment.
     */
    public static int nextStage(CCExec_AddScore$CCAddScore score) {
        int i = score.stage;
        score.stage = i + 1;
        return i;
    }

    /**
     * The static setters return the value they stored.
     */
    public static int setPending(CCExec_AddScore$CCAddScore score, int pending) {
        score.pending = pending;
        return pending;
    }

    public static int setStage(CCExec_AddScore$CCAddScore score, int stage) {
        score.stage = stage;
        return stage;
    }
}
