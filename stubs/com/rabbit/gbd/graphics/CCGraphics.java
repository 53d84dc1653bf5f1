// Stand-in for the engine's graphics module: it only reports the game's fixed 480x800 app size.
package com.rabbit.gbd.graphics;

public class CCGraphics {
    public int getAppWidth() {
        return 480;
    }

    public int getAppHeight() {
        return 800;
    }
}
