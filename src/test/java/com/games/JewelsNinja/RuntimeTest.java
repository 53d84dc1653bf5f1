/*
 * Drives the running app through GameDriver to check behaviour seen from the menu. The sound and
 * music buttons flip the shared Gbd.audio flags and swap their sprite, and the choice comes back
 * on a fresh start. CCPUB.getOffset steps land exactly on their target, both as ints and as
 * floats. CCPUB.setGameMode fades out before it switches the mode, then fades in. Each call to
 * menu() starts the app again, which is how the restart checks are made.
 */
package com.games.JewelsNinja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.rabbit.gbd.Gbd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {
    @Before
    public void resetStatics() {
        // Puts the mode and fade fields back to 0 and false and the music state to -1, so no test
        // starts inside the previous test's scene or fade.
        CCGame.gameMode = CCGame.requestedMode = CCGame.sceneMode = 0;
        CCGame.fadeInDone = CCGame.fadeOutDone = false;
        CCMedia.musicState = -1;
    }

    /** Starts the app and waits until the menu's buttons have slid in and answer taps. */
    private static GameDriver menu() throws Exception {
        GameDriver game = GameDriver.start();
        // Waits up to 400 frames, because a tap sent before the slide-in ends would not reach the
        // buttons.
        assertTrue(game.until(() -> CCGame.gameMode == 3 && CCGameRenderer.main.menuScene.animationsDone, 400));
        return game;
    }

    @Test
    public void soundButtonFlipsAudioAndStaysAfterRestart() throws Exception {
        GameDriver game = menu();
        assertTrue(game.shows(296));
        // (360, 670) is the sound button: one tap clears the flag and swaps sprite 296 for 297.
        game.tap(360, 670);
        assertFalse(Gbd.audio.soundEnabled);
        assertTrue(game.shows(297));

        // A new start must read the sound choice back instead of turning it on again by default.
        game = menu();
        assertFalse(Gbd.audio.soundEnabled);
        assertTrue(game.shows(297));
        game.tap(360, 670);
        assertEquals(0, Gbd.audio.soundsPlayed); // the click turning it on was silent
        assertTrue(Gbd.audio.soundEnabled);

        game = menu();
        assertTrue(Gbd.audio.soundEnabled);
        assertTrue(game.shows(296));
    }

    @Test
    public void musicButtonFlipsAudioAndStaysAfterRestart() throws Exception {
        GameDriver game = menu();
        assertTrue(Gbd.audio.isMusicPlaying());
        assertTrue(game.shows(298));
        // (420, 670) is the music button; turning it off must stop the playing track, not only
        // clear the flag.
        game.tap(420, 670);
        assertFalse(Gbd.audio.musicEnabled);
        assertFalse(Gbd.audio.isMusicPlaying());
        assertTrue(game.shows(299));

        game = menu();
        assertFalse(Gbd.audio.isMusicPlaying());
        assertTrue(game.shows(299));
        // Turning music back on must start the menu track again, checked by its path.
        game.tap(420, 670);
        assertEquals("audio/bgm_menu.mp3", Gbd.audio.music);
        assertTrue(Gbd.audio.isMusicPlaying());

        game = menu();
        assertTrue(Gbd.audio.isMusicPlaying());
        assertTrue(game.shows(298));
    }

    @Test
    public void getOffsetLandsExactlyOnTarget() {
        // int steps as CCMenu slides its buttons, both ways
        int x = -100;
        // At most 20 steps are allowed; a step that overshot, or stalled on a fraction lost to the
        // int cast, would leave x away from 370 and fail the assert.
        for (int i = 0; i < 20 && x != 370; i++) {
            x = (int) (x + CCPUB.getOffset(x, 370.0, 60.0));
        }
        assertEquals(370, x);
        int y = 800;
        for (int i = 0; i < 20 && y != 320; i++) {
            y = (int) (y + CCPUB.getOffset(y, 320.0, 60.0));
        }
        assertEquals(320, y);
        // float steps as CCBTN scales a pressed button: up to 1.2 by 0.025, back to 1.0 by 0.02
        float[] targets = {1.2F, 1.0F};
        float[] speeds = {0.025F, 0.02F};
        float s = 1.0F;
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < 20 && s != targets[k]; i++) {
                // The sum is taken in double and cast back to float, and the delta of 0 demands
                // the exact target, so a step that never lands exactly would fail.
                s = (float) ((double) s + CCPUB.getOffset(s, targets[k], speeds[k]));
            }
            assertEquals(targets[k], s, 0.0F);
        }
    }

    @Test
    public void setGameModeFadesOutThenSwitchesToTheRequestedScene() throws Exception {
        GameDriver game = menu();
        CCPUB.setGameMode(5);
        // Ten frames in, the fade state is 2 and the mode is still the menu's 3; the switch waits
        // for fadeOutDone.
        game.frames(10); // less than the 0.3 s fade-out
        assertEquals(2, CCGame.fadeState);
        assertFalse(CCGame.fadeOutDone);
        assertEquals(3, CCGame.gameMode);
        assertTrue(game.until(() -> CCGame.gameMode == 5, 60));
        assertTrue(CCGame.fadeOutDone);
        assertTrue(game.until(() -> CCGame.fadeInDone, 60));
        // Once the fade-in is done, canvas text slot 0 holds level.tex.
        assertEquals("level.tex", Gbd.canvas.getText(0));
    }
}
