/*
 * Runs the real app under Robolectric to check what the game keeps between starts and what depends
 * on it. It covers the internal save files and their external copy, their byte layout and version
 * guard, and the best-score rules. It also covers achievement unlocks driven by saved progress,
 * interstitial requests from the pass and fail windows, and the rate window's three choices. The
 * static helpers take the game from the menu into a level, either by taps (play) or by setting
 * curStage and calling setGameMode (playStage). endLevel then ends the level by forcing score,
 * stars and zero moves and waits for the expected gameState.
 */
package com.games.JewelsNinja;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.adControler.FyAdControler;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCSave;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCRate;
import com.games.JewelsNinja.Game.CCCondition_Move;
import com.games.JewelsNinja.Game.CCExec_AdsInterface;
import com.games.JewelsNinja.Game.CCExec_Window;
import com.games.JewelsNinja.Game.CCMaze;
import com.rabbit.gbd.Gbd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import unnamed.Achievement;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    @Before
    @After
    public void resetStatics() {
        // Runs both before and after each test, so the achievement and ad counts a test checks
        // come from that test alone.
        Achievement.unlocked.clear();
        Achievement.shown = 0;
        FyAdControler.interstitialRequests = 0;
        CCExec_AdsInterface.adCount = 0;
    }

    static GameDriver startToMenu() throws Exception {
        GameDriver game = GameDriver.start();
        assertTrue(game.until(() -> CCGame.gameMode == 3 && CCGameRenderer.main.menuScene.animationsDone, 600));
        return game;
    }

    // From the menu: Play, the level's button, then a tap on the settled task window.
    static void play(GameDriver game, int levelX) {
        // (370, 320) is Play; after 30 frames the level button at (levelX, 160) is tapped.
        game.tap(370, 320);
        assertTrue(game.until(() -> CCGame.gameMode == 5, 120));
        game.frames(30).tap(levelX, 160);
        // The task window must reach moveState 2 before the tap at (240, 400) closes it; gameState
        // 6 then means play has begun.
        assertTrue(game.until(() -> CCGame.gameState == 5 && CCExec_Window.moveState == 2, 300));
        game.tap(240, 400);
        assertTrue(game.until(() -> CCGame.gameState == 6, 200));
    }

    // From the menu, the level at index stage entered as a tap on its map button does, past its task window.
    static void playStage(GameDriver game, int stage) {
        // Setting curStage before setGameMode(6) enters that stage index without the map tap, e.g.
        // 20 for level 21.
        CCGame.curStage = stage;
        CCPUB.setGameMode(6);
        assertTrue(game.until(() -> CCGame.gameState == 5 && CCExec_Window.moveState == 2, 300));
        game.tap(240, 400);
        assertTrue(game.until(() -> CCGame.gameState == 6, 200));
    }

    // Score and stars as the play left them, then no moves left: the game's result check ends the level.
    static void endLevel(GameDriver game, int score, int stars, int state) {
        CCMaze.score = score;
        CCMaze.starCount = stars;
        // With no moves left, the game's own result check ends the level; the tests wait for 7
        // after a pass, 8 after a fail and 13 for the rate window.
        CCCondition_Move.setMove(0);
        assertTrue(game.until(() -> CCGame.gameState == state, 1200));
    }

    static File internal(String name) {
        // Files directory of the Robolectric application, where Config.ini and Level.ini are
        // written.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    @Test
    public void clearedLevelAndMusicSettingComeBackAfterExitFromEitherCopy() throws Exception {
        GameDriver game = startToMenu();
        play(game, 90);
        // A score of 600 with 2 stars clears level 1 and opens level 2, so getStagePlayed reads 1
        // afterwards.
        endLevel(game, 600, 2, 7);
        assertTrue(game.until(() -> CCExec_Window.moveState == 2, 300));
        game.tap(428, 150);                          // the pass window's level-selection button
        assertTrue(game.until(() -> CCGame.gameMode == 5, 120));
        game.back();
        assertTrue(game.until(() -> CCGame.gameMode == 3 && CCGameRenderer.main.menuScene.animationsDone, 600));
        game.tap(420, 670);                          // music off
        game.back();                                 // Exit
        assertTrue(game.until(() -> game.activity.isFinishing(), 120));
        // Three starts: run 0 reads the data back from the internal files; run 1 has lost them, so
        // the data must come from the external copy; run 2 has lost both, so it must get defaults:
        // scores 0 and music on.
        for (int run = 0; run < 3; run++) {
            startToMenu();
            boolean fresh = run == 2;
            assertEquals(fresh ? 0 : 600, CCSave.getBestScores(0));
            assertEquals(fresh ? 0 : 2, CCSave.getRating(0));
            assertEquals(fresh ? 0 : 1, CCSave.getStagePlayed());   // level 2 open
            assertEquals(fresh, CCSave.musicEnabled);
            assertEquals(fresh, Gbd.audio.musicEnabled);
            Gbd.app.finish();
            // Both deletes must return true, which proves each start wrote both internal files
            // again.
            assertTrue(internal("Config.ini").delete() && internal("Level.ini").delete());
            if (run == 1) {
                // After run 1 the external copy under game/JewelsNinja is deleted as well, so run
                // 2 has nothing left to read.
                for (File f : new File(Gbd.app.getExternalFilesDir(null), "game/JewelsNinja").listFiles()) {
                    assertTrue(f.delete());
                }
            }
        }
    }

    @Test
    public void passesRaiseTheProgressThatUnlocksAchievementsAtTheNextStartOnlyOnline() throws Exception {
        GameDriver game = startToMenu();
        // (370, 420) shows the achievements once, as Achievement.shown confirms.
        game.tap(370, 420);
        assertEquals(1, Achievement.shown);
        assertTrue(game.until(() -> CCGameRenderer.main.menuScene.animationsDone && game.shows(294), 600));
        assertEquals(3, CCGame.gameMode);
        assertTrue(game.shows(1));                   // online: the ad banner
        // The pass sets the saved progress to the stage index, 20.
        playStage(game, 20);                         // level 21: past the first threshold (20) only
        endLevel(game, 600, 2, 7);
        assertEquals(20, CCSave.currentProgress);
        // A pass unlocks nothing by itself; the next start compares the progress with the
        // thresholds.
        assertEquals(Arrays.asList(), Achievement.unlocked);
        game.activity.finish();
        GameDriver next = startToMenu();
        assertEquals(Arrays.asList(1), Achievement.unlocked);
        // Stage 0 is below progress 20, so the progress stays at 20.
        playStage(next, 0);                          // a lower pass leaves the progress
        endLevel(next, 600, 2, 7);
        assertEquals(20, CCSave.currentProgress);
        Gbd.app.finish();
        // Achievement 1 is already unlocked, so this start does not add it again.
        GameDriver third = startToMenu();            // already unlocked: not again
        assertEquals(Arrays.asList(1), Achievement.unlocked);
        playStage(third, 41);                        // level 42: past the second (40) too
        endLevel(third, 600, 2, 7);
        Gbd.app.finish();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app starts offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        GameDriver offline = startToMenu();
        // Progress 41 was saved, yet offline no second unlock is made, the banner sprite 1 is
        // missing and sprite 2 sits at y 729.
        assertEquals(41, CCSave.currentProgress);
        assertEquals(Arrays.asList(1), Achievement.unlocked);
        assertFalse(offline.shows(1));
        assertEquals(729, Gbd.canvas.findSprite(2).y, 0);   // the offline sprite at the banner spot
    }

    @Test
    public void passAndFailWindowsRequestAnInterstitialOnTheAdCycle() throws Exception {
        GameDriver game = startToMenu();
        play(game, 90);
        endLevel(game, 600, 2, 7);
        // playCount goes up by one for each level played to its result.
        assertEquals(1, CCGame.playCount);                          // each level played to its result
        // This pass is the first of the ad cycle, so it requests an interstitial at once.
        assertEquals(1, FyAdControler.interstitialRequests);        // first of the cycle: at once
        assertTrue(game.until(() -> CCExec_Window.moveState == 2, 300));
        game.tap(335, 615);                                         // next: level selection
        assertTrue(game.until(() -> CCGame.gameMode == 5 && CCGame.curStage == 1, 120));
        game.back();
        assertTrue(game.until(() -> CCGame.gameMode == 3 && CCGameRenderer.main.menuScene.animationsDone, 600));
        play(game, 190);                                            // level 2: tasks left undone
        endLevel(game, 0, 0, 8);
        assertEquals(2, CCGame.playCount);
        // The fail is the last of the cycle, so its request comes only after a delay; it arrives
        // within 300 frames, and the next 120 frames bring no third.
        assertEquals(1, FyAdControler.interstitialRequests);        // last of the cycle: after a delay
        assertTrue(game.until(() -> FyAdControler.interstitialRequests == 2, 300));
        game.frames(120);
        assertEquals(2, FyAdControler.interstitialRequests);
    }

    static void halfAnHourSinceTheStart() {
        // Moves the start back 31 minutes, just past the half hour the helper is named for.
        CCRate.startTime = System.currentTimeMillis() - 31 * 60 * 1000L;
    }

    static byte savedUseRate() throws Exception {
        // Index 11 of Config.ini holds useRate, matching the layout test below.
        return Files.readAllBytes(internal("Config.ini").toPath())[11];
    }

    @Test
    public void rateWindowAfterAClearOpensTheStorePageAndKeepsTheChoice() throws Exception {
        GameDriver game = startToMenu();
        halfAnHourSinceTheStart();
        // The result raises playCount from 30 to 31, so endLevel waits for gameState 13, the rate
        // window, which shows sprite 628.
        CCGame.playCount = 30;                                      // this play's result raises it past 30
        play(game, 90);
        endLevel(game, 600, 2, 13);
        assertEquals(31, CCGame.playCount);
        assertTrue(game.until(() -> game.shows(628), 60));
        // (240, 595) is Rate: it returns to state 7, sets useRate to 1 in memory and on disk, and
        // starts a VIEW intent for the market page.
        game.tap(240, 595);                                         // Rate
        assertEquals(7, CCGame.gameState);
        assertEquals(1, CCSave.useRate);
        assertEquals(1, savedUseRate());
        Intent store = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.games.JewelsNinja", store.getDataString());
    }

    @Test
    public void laterClosesTheRateWindowForThisStartAndNeverForGood() throws Exception {
        GameDriver game = startToMenu();
        halfAnHourSinceTheStart();
        CCGame.playCount = 30;
        play(game, 90);
        endLevel(game, 600, 2, 13);
        assertTrue(game.until(() -> game.shows(628), 60));
        // Later leaves useRate at 0 and blocks the check only for this start; after CCRate.Init
        // and another half hour the window is due again.
        game.tap(80, 595);                                          // Later
        assertEquals(7, CCGame.gameState);
        assertEquals(0, CCSave.useRate);
        assertFalse(CCRate.chkCondition());
        CCRate.Init();                                              // as a new start does
        halfAnHourSinceTheStart();
        assertTrue(CCRate.chkCondition());
        assertTrue(game.until(() -> game.shows(628), 60));
        // Never saves 3, which keeps the check false after the next Init, and no store page is
        // ever started.
        game.tap(400, 595);                                         // Never
        assertEquals(7, CCGame.gameState);
        assertEquals(3, savedUseRate());
        CCRate.Init();
        halfAnHourSinceTheStart();
        assertFalse(CCRate.chkCondition());
        assertNull(shadowOf(game.activity).getNextStartedActivity());
    }

    @Test
    public void saveFilesHoldTheByteLayoutAndReadBackAsWritten() throws Exception {
        startToMenu();
        CCSave.musicEnabled = false;
        CCSave.unlockFlags = 63;
        CCSave.useRate = 3;
        CCSave.currentProgress = 258;
        CCSave.UpDataStage(2, 1234, 3);
        CCSave.UpdataData();
        // The file starts with version 1001, low byte first (0xE9, 3). Bytes 4 to 6 are 1, 0, 1,
        // read back as sound on, music off, effect on. unlockFlags 63 is at 7, useRate 3 at 11,
        // and progress 258 is stored as 2, 1 at 15 and 16.
        assertArrayEquals(new byte[]{(byte) 0xE9, 3, 0, 0, 1, 0, 1, 63, 0, 0, 0, 3, 0, 0, 0, 2, 1, 0, 0},
                Files.readAllBytes(internal("Config.ini").toPath()));
        byte[] level = Files.readAllBytes(internal("Level.ini").toPath());
        assertEquals(3600, level.length);
        // Stage 2 starts at byte 24, twelve bytes per stage: last score 1234 (0xD2, 4, low byte
        // first), best score 1234, then rating 3; 3600 bytes hold 300 such records.
        assertArrayEquals(new byte[]{(byte) 0xD2, 4, 0, 0, (byte) 0xD2, 4, 0, 0, 3, 0, 0, 0}, Arrays.copyOfRange(level, 24, 36));
        CCSave.LoadData();
        assertTrue(CCSave.soundEnabled && !CCSave.musicEnabled && CCSave.effectEnabled);
        assertEquals(63, CCSave.unlockFlags);
        assertEquals(3, CCSave.useRate);
        assertEquals(258, CCSave.currentProgress);
        assertEquals(1234, CCSave.getLastScores(2));
        assertEquals(1234, CCSave.getBestScores(2));
        assertEquals(3, CCSave.getRating(2));
    }

    @Test
    public void bestScoreAndStarsOnlyRiseWhileTheLastScoreFollowsEachPlay() {
        CCSave.resetData();
        CCSave.UpDataStage(4, 900, 2);
        // A lower score updates the last score but leaves the best score and the stars as they
        // were.
        CCSave.UpDataStage(4, 500, 1);
        assertEquals(500, CCSave.getLastScores(4));
        assertEquals(900, CCSave.getBestScores(4));
        assertEquals(2, CCSave.getRating(4));
        CCSave.UpDataStage(4, 1000, 3);
        assertEquals(1000, CCSave.getBestScores(4));
        assertEquals(3, CCSave.getRating(4));
    }

    @Test
    public void filesOfAnotherVersionAreNeverOverwritten() throws Exception {
        startToMenu();
        Gbd.app.finish();
        byte[] config = Files.readAllBytes(internal("Config.ini").toPath());
        // 0xEA with 3 in the next byte reads as 1002.
        config[0] = (byte) 0xEA;                                    // version 1002
        Files.write(internal("Config.ini").toPath(), config);
        byte[] level = Files.readAllBytes(internal("Level.ini").toPath());
        startToMenu();
        assertEquals(1002, CCSave.saveVersion);
        // The update and the write that follows must leave both files byte for byte unchanged,
        // because the loaded version differs.
        CCSave.UpDataStage(0, 500, 3);
        CCSave.UpdataData();
        assertArrayEquals(config, Files.readAllBytes(internal("Config.ini").toPath()));
        assertArrayEquals(level, Files.readAllBytes(internal("Level.ini").toPath()));
    }
}
