/*
 * Contract shared by the boss and score modes: init, a per-frame Run, a centre point, boss
 * queries, and render hooks for each screen layer.
 */
package com.games.JewelsNinja.Game;

public interface CCMode_OBJ {
    void init();
    void Run();

    int getCenterX(int taskIndex);
    int getCenterY(int taskIndex);

    void renderBack(int posX, int posY, int layer);
    void renderFront(int posX, int posY, int layer);
    void renderTaskArea(int posX, int posY, int layer);

    boolean isBossAbsent();

    boolean hasBoss();

    void renderMovesAbove(int posX, int posY, int layer);

    void renderMovesBelow(int posX, int posY, int layer);
}
