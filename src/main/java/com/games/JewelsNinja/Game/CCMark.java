package com.games.JewelsNinja.Game;

import com.rabbit.gbd.Gbd;

/**
 * The stamp a help page sets on the board cell it points at. CCExec_Help loads it once, shows it
 * and fades it through setAlpha, which it calls on every frame of the page, so the stamp is drawn
 * there while visible.
 */
public class CCMark {
    public static final int STAMP_SPRITE = 646;

    public static int x;
    public static int y;
    public static boolean visible;
    public static float alpha;

    // One stamp sprite serves every page, so the help id is not needed to draw it
    public static void loadStamp(int helpId, int posX, int posY, boolean show) {
        x = posX;
        y = posY;
        visible = show;
        alpha = 0.0f;
    }

    public static void setVisible(boolean show) {
        visible = show;
    }

    public static void setAlpha(float a) {
        alpha = a;
        if (visible) {
            Gbd.canvas.writeSprite(STAMP_SPRITE, x, y, 5, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.0f, 0.0f, false, false);
        }
    }
}
