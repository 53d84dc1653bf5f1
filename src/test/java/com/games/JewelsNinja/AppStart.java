package com.games.JewelsNinja;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the app in Robolectric and feeds it the input given in
 * -Dinput, space-separated: "x,y" taps, "x1,y1-x2,y2" drags, "back", "wait:N" frames. Prints the
 * scene and game state reached after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        GameDriver game = GameDriver.start();
        System.out.println("[app] started: " + game.describe());
        game.frames(120);
        System.out.println("[app] after 120 frames: " + game.describe());
        String input = System.getProperty("input", "").trim();
        for (String step : input.isEmpty() ? new String[0] : input.split("\\s+")) {
            if (step.equals("back")) {
                game.back();
            } else if (step.startsWith("wait:")) {
                game.frames(Integer.parseInt(step.substring(5)));
            } else if (step.contains("-")) {
                String[] p = step.split("[,-]");
                game.drag(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
            } else {
                String[] p = step.split(",");
                game.tap(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
            }
            System.out.println("[app] after " + step + ": " + game.describe());
        }
    }
}
