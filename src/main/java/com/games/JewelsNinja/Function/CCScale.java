/*
 * Runs up to ten independent tweening channels. Each channel holds a current value and the index
 * of the target it is heading for. Callers pass target and speed tables, call Run once per frame,
 * and read the value back through getScale.
 */
package com.games.JewelsNinja.Function;

public class CCScale {

        public static int channelCount = 10;
        public static int[] indexes = new int[channelCount];
        public static float[] values = new float[channelCount];
        public static final float[] offsets = {0, 78, 56, 66, 64};
        public static final float[] speeds = {6, 6, 3, 1, 1};
        public static final float[] targets = {220, 160, 190, 180};
        public static final float[] steps = {30, 10, 5, 2};

        public static void Init() {
                for (int i = 0; i < channelCount; i++) {
                        Init(i, 0.0f);
                }
        }

        public static boolean Run(int channel, float[] target, float[] speed) {
                // Moves the value toward target[index] by the amount CCPUB.getOffset returns,
                // using speed at the same index. The index advances only when the value equals the
                // target exactly. True is returned once the last entry of target has been reached.
                int si = indexes[channel];
                values[channel] += CCPUB.getOffset(values[channel], target[si], speed[si]);
                if (values[channel] == target[si]) {
                        if (indexes[channel] >= target.length - 1) {
                                return true;
                        }
                        indexes[channel]++;
                }
                return false;
        }

        public static float getScale(int channel) {
                return values[channel];
        }

        public static void Init(int channel, float initialValue) {
                indexes[channel] = 0;
                values[channel] = initialValue;
        }
}
