package com.games.JewelsNinja.Data;

/**
 * Game definitions shared by the scenes.
 */
public class CCDEF {
    // Levels per scene; the five scenes repeat after 60 levels
    public static final int SCENE_LEVELS = 12;

    // Scene (texture, particles and boss) of a level counted from 0: 0 to 4
    public static int GetSceneIdx(int level) {
        return level / SCENE_LEVELS % 5;
    }
}
