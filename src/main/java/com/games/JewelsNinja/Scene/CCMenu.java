package com.games.JewelsNinja.Scene;

import android.view.KeyEvent;

import com.games.JewelsNinja.CCObject;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCAd;
import com.games.JewelsNinja.Function.CCBTN;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

import unnamed.Achievement;

/**
 * Menu scene. Buttons slide in one coordinate at a time and accept clicks only after all have
 * landed.
 */
public class CCMenu implements CCObject {
    // 标志位
    public boolean animationsDone;     // 所有菜单按钮入场动画完毕
    // 定时器
    public int animTimer;     // 菜单入场动画计时
    // 按钮坐标
    public int playBtnX;
    public int playBtnY;
    public int achievementBtnX;
    public int achievementBtnY;
    public int soundBtnX;
    public int soundBtnY;
    public int musicBtnX;
    public int musicBtnY;

    // 遮罩透明度
    public float fadeAlpha;
    public boolean fadeSpriteOn;         // 开始渐显精灵

    public void Init() {
        prepareScene();
        startFadeIn();
    }

    public final void drawButtons() {
        // Stays true from the finished fade-out until the next fade-in completes, so no buttons
        // are drawn during the switch.
        if (CCGame.fadeOutDone) {
            return;
        }

        CCBTN.BTNFun(0, 293, 295, this.playBtnX, this.playBtnY, 3, this.animationsDone);
        CCBTN.BTNFun(1, 294, 295, this.achievementBtnX, this.achievementBtnY, 3, this.animationsDone);
        CCPUB.SoundBTN(this.soundBtnX, this.soundBtnY, 3, this.animationsDone);
        CCPUB.MusicBTN(this.musicBtnX, this.musicBtnY, 3, this.animationsDone);
    }

    public final void handleButtonClick() {
        // execId is cleared every frame, so each click or back press acts exactly once.
        switch (CCBTN.execId) {
            case 0:
                // Play button
                CCPUB.setGameMode(5);
                break;
            case 1:
                Achievement.show();
                // Resets positions and flags, so the buttons slide in again after the achievement
                // screen.
                prepareScene();
                break;
            case 3:
                // Exit game
                CCPUB.setGameMode(9);
                break;
            case 5:
                // Sound toggle
                CCPUB.setSoundStatus();
                break;
            case 6:
                // Music toggle
                CCPUB.setMusicStatus();
                break;
            case 41:
                // Rate button
                CCPUB.Rate();
                break;
        }
        CCBTN.execId = -1;
    }

    @Override
    public void update(float deltaTime) {
        runFrame();
    }

    public final void runFrame() {
        // Same lock as the touch handlers, so a frame never reads half-written touch input.
        synchronized (this) {
            CCTouch.ReadTouch();
        }
        CCPUB.RunTime();
        drawFadeSprite();
        slideInButtons();
        drawButtons();
        handleButtonClick();
        CCAd.Ad();
        CCMedia.MediaContrl();
        checkSceneChange();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back button
                CCBTN.setExecBtn(3);
                return true;
            default:
                return false;
        }
    }

    public final void startFadeIn() {
        // fadeState becomes 1 even when the fade is skipped. The skip flag is one-shot and cleared
        // here.
        CCGame.fadeState = 1;
        if (CCGame.skipMenuFadeIn) {
            CCGame.skipMenuFadeIn = false;
            return;
        }

        CCPUB.loadText("menua.tex", 0, 0);
        Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
    }

    /**
     * Slide the menu buttons in one after another.
     * Buttons become clickable once all of them are in place.
     */
    public final void slideInButtons() {
        animTimer += CCPUB.getDeltaTime_H(1);
        if (animTimer < 1) return; // Wait until the timer reaches 1
        playBtnX = (int) (playBtnX + CCPUB.getOffset(playBtnX, 370.0, 60.0));
        if (playBtnX != 370) return;
        playBtnY = (int) (playBtnY + CCPUB.getOffset(playBtnY, 320.0, 60.0));
        if (playBtnY != 320) return;
        achievementBtnX = (int) (achievementBtnX + CCPUB.getOffset(achievementBtnX, 370.0, 60.0));
        if (achievementBtnX != 370) return;
        achievementBtnY = (int) (achievementBtnY + CCPUB.getOffset(achievementBtnY, 420.0, 60.0));
        if (achievementBtnY != 420) return;
        soundBtnX = (int) (soundBtnX + CCPUB.getOffset(soundBtnX, 360.0, 60.0));
        if (soundBtnX != 360) return;
        soundBtnY = (int) (soundBtnY + CCPUB.getOffset(soundBtnY, 670.0, 60.0));
        if (soundBtnY != 670) return;

        // Set each frame from the moment the sound button lands, before the music button has
        // moved.
        fadeSpriteOn = true; // Start fading in the overlay sprite
        musicBtnX = (int) (musicBtnX + CCPUB.getOffset(musicBtnX, 420.0, 60.0));
        if (musicBtnX != 420) return;
        musicBtnY = (int) (musicBtnY + CCPUB.getOffset(musicBtnY, 670.0, 60.0));
        if (musicBtnY != 670) return;
        animationsDone = true; // All buttons in place — allow clicks
    }

    /**
     * Reset all menu state (positions, flags, timers) for a fresh scene load.
     */
    public final void resetMenuState() {
        fadeSpriteOn = false;
        animationsDone = false;
        animTimer = 0;
        playBtnX = 370; playBtnY = -50;   // enters from top
        achievementBtnX = -100; achievementBtnY = 420;  // enters from left
        soundBtnX = 360; soundBtnY = -80;  // Sound — enters from top
        musicBtnX = -80; musicBtnY = 670;  // Music — enters from left
    }

    /**
     * Reset scene state, buttons and touch input.
     * Called from Init() and after button 1 was handled.
     */
    public final void prepareScene() {
        CCGame.sceneCounter = 0;
        // Marks the current requested mode as already shown, which clears any pending scene
        // change.
        CCGame.sceneMode = CCGame.requestedMode;
        resetMenuState();
        CCBTN.InitBtn();
        CCTouch.InitTouch();
    }

    /**
     * Fade in sprite 292 with increasing alpha once the sound button is in place.
     */
    public final void drawFadeSprite() {
        // Alpha returns to 0 whenever fadeSpriteOn is false, so each reshow fades from transparent
        // toward 1.0.
        if (!fadeSpriteOn) { fadeAlpha = 0; return; }
        fadeAlpha = (float) (fadeAlpha + CCPUB.getOffset(fadeAlpha, 1.0, 0.01f));
        Gbd.canvas.writeSprite(292, 240, 100, 1, 1.0f, 1.0f, 1.0f, fadeAlpha, 1f, 1f, 0, false, false);
    }
}
