// Stand-in for the engine's frame timer: CCApplication sets the delta each frame.
package com.rabbit.gbd.utils;

public class CCTimer {
    private static float deltaTime;
    private static float time;

    public static float getDeltaTime() {
        return deltaTime;
    }

    public static void setDeltaTime(float delta) {
        deltaTime = delta;
    }

    /** Engine seconds since start. */
    public static float getTime() {
        return time;
    }

    /** Called by CCApplication once a frame with the seconds since the previous frame. */
    public static void advance(float delta) {
        deltaTime = delta;
        time += delta;
    }
}
