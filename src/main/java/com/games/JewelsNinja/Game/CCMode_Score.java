package com.games.JewelsNinja.Game;

/**
 * Mode without a boss or tasks: the task area shows only the score and move counters, the other
 * hooks do nothing and the centre is 0, 0.
 */
public class CCMode_Score implements CCMode_OBJ {
    public CCMaze maze = null;
    public CCMode_Score(CCMaze maze) {
        this.maze = maze;
    }

    @Override
    public void init() {

    }

    @Override
    public void Run() {

    }

    @Override
    public int getCenterX(int taskIndex) {
        return 0;
    }

    @Override
    public int getCenterY(int taskIndex) {
        return 0;
    }

    @Override
    public void renderBack(int posX, int posY, int layer) {

    }

    @Override
    public void renderFront(int posX, int posY, int layer) {

    }

    @Override
    public void renderTaskArea(int posX, int posY, int layer) {
        maze.scoreExec.setPos(0, posY);
        maze.scoreExec.Run();
        CCCondition_Move.setPos(0, posY);
        CCCondition_Move.Run();
    }

    /**
     * False here as well as in hasBoss, so isBossAbsent alone does not pick out this mode.
     */
    @Override
    public boolean isBossAbsent() {
        return false;
    }

    @Override
    public boolean hasBoss() {
        return false;
    }

    @Override
    public void renderMovesAbove(int posX, int posY, int layer) {

    }

    @Override
    public void renderMovesBelow(int posX, int posY, int layer) {

    }
}
