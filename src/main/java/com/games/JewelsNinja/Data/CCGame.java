package com.games.JewelsNinja.Data;

/**
 * The game's shared state, read and written by every scene.
 */
public class CCGame {
    // Game state inside the run scene, and the one requested for the next frame
    public static int gameState;
    public static int nextGameState;
    // Scene: the mode set last, the one requested and the one the scene shows
    public static int gameMode;
    public static int requestedMode;
    public static int sceneMode;
    // The level being played, counted from 0
    public static int curStage;
    // 1 while fading in, 2 once a fade-out has started
    public static int fadeState;
    public static boolean fadeInDone;
    public static boolean fadeOutDone;
    public static boolean skipMenuFadeIn;
    // Frame counter that animations step by
    public static int frameCounter;
    public static int sceneCounter;
    public static int stageCounter;
    // Levels played to their result since the start; CCRate reads it
    public static int playCount;
    public static int resultFlag;
    // Scene shake offset
    public static int offsetX;
    public static int offsetY;
    public static boolean pauseRequested;
    public static boolean mc;
    public static boolean rateActive;
}
