/*
 * Tracks a combo count shared by all instances through the static comboCount and, once the level
 * reaches 5, posts one message to the renderer's queue and clears the count. Init resets the count
 * and both timestamps; Run must be called repeatedly, and it posts only while the result check
 * reports running and more than 1500 ms have passed since lastMillis.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;

public class CCExec_Combo {
    public long lastMillis;
    public static int comboCount = 0;
    public CCMaze maze;
    public long startMillis;

    /**
     * The level is one below the count and never negative: a count of 0 or 1 gives 0, and 7 gives
     * 6.
     */
    public int getComboLevel() {
        return (comboCount >= 1) ? (comboCount - 1) : 0;
    }

    public void Init() {
        comboCount = 0;
        startMillis = System.currentTimeMillis();
        lastMillis = System.currentTimeMillis();
    }

    public void Run() {
        int level = getComboLevel();
        if (level < 5) {
            return;
        }
        if (!CCCHK_Result.chkIsRun()) {
            return;
        }
        if (System.currentTimeMillis() - lastMillis <= 1500) {
            return;
        }

        // Levels 5 to 8 map to messages 37 to 40, and 9 or more all post 41; for example, a count
        // of 7 is level 6 and posts 38.
        switch (level) {
            case 5:
                CCGameRenderer.msgQueue.postMessage(37, 0, 0);
                break;
            case 6:
                CCGameRenderer.msgQueue.postMessage(38, 0, 0);
                break;
            case 7:
                CCGameRenderer.msgQueue.postMessage(39, 0, 0);
                break;
            case 8:
                CCGameRenderer.msgQueue.postMessage(40, 0, 0);
                break;
            case 9:
                CCGameRenderer.msgQueue.postMessage(41, 0, 0);
                break;
            default:
                CCGameRenderer.msgQueue.postMessage(41, 0, 0);
                break;
        }
        // Clearing the count drops the level below 5, so the message is not posted again on the
        // next call.
        comboCount = 0;
    }

    public CCExec_Combo(CCMaze maze) {
        this.maze = maze;
    }
}
