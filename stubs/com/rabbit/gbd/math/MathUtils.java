// Stand-in for the engine's float math helpers.
package com.rabbit.gbd.math;

public class MathUtils {
    public static float atan2(float y, float x) {
        return (float) Math.atan2(y, x);
    }

    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }
}
