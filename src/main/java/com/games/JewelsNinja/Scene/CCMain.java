/*
 * Acts as the root scene switcher: it builds one instance of each scene, sends frame updates, key
 * and touch input to whichever scene is current, and swaps scenes by numeric mode. init must run
 * first, because it prepares the text layer and sprite ACT file, registers the fade listener, and
 * enters mode 2, the logo scene. The inner listener turns canvas fade-in and fade-out completions
 * into the shared CCGame fade flags that scenes poll before switching.
 */
package com.games.JewelsNinja.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.JewelsNinja.CCObject;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCSave;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCParticleUtils;
import com.games.JewelsNinja.PlayAct.CCActEff;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.CCPicture;
import com.rabbit.gbd.graphics.action.OnActionCompleted;
import com.rabbit.gbd.graphics.g2d.CanvasDrawListenner;
import com.rabbit.gbd.utils.CCTimer;

public class CCMain implements CCObject {
    public CCObject currentScene = null;
    public CCMain.CCInterfaceListerner interfaceListener = new CCInterfaceListerner();
    // 场景
    public CCActEff actEffect;
    public CCLogo logoScene;  // LOGO场景
    public CCMenu menuScene;   // 首页场景
    public CCLevel levelScene; // 关卡选择场景
    public CCRun runScene;      // 游戏内场景

    /**
     * runScene is built before levelScene because the level scene receives it; the run and level
     * scenes share the one CCActEff instance.
     */
    public CCMain() {
        this.actEffect = new CCActEff();
        this.logoScene = new CCLogo();
        this.menuScene = new CCMenu();
        this.runScene = new CCRun(this.actEffect);
        this.levelScene = new CCLevel(this.actEffect, this.runScene);
    }

    /**
     * Returns true only when loadACT(1) succeeds, and only then calls loadACTEnd; otherwise it
     * reports false so the caller can retry.
     */
    public static boolean LoadAct() {
        if (Gbd.canvas.loadACT(1)) {
            Gbd.canvas.loadACTEnd();
            return true;
        }

        return false;
    }

    public final void setCurrentScene(CCObject scene) {
        this.currentScene = scene;
    }

    public void init() {
        // The text layer is sized to the full app area and then hidden until a scene loads a
        // texture into it.
        Gbd.canvas.loadText(Gbd.graphics.getAppWidth(), Gbd.graphics.getAppHeight(), 0, 0, 0, 0, CCPicture.Format.RGB888);
        Gbd.canvas.setTextVisible(0, false);
        CCMedia.setMediaState();
        // Registering the listener is what later sets CCGame.fadeInDone and fadeOutDone when
        // canvas fades finish.
        Gbd.canvas.setCompletionListener(this.interfaceListener);
        resetGameCounters();
        Gbd.canvas.loadACTBegin("image/sprite.act");
        Gbd.canvas.initACT(0);
        setMode(2);
        CCParticleUtils.init();
    }

    /**
     * Reads its own delta from CCTimer, then does the same dispatch as update.
     */
    public final void onDrawFrame() {
        float deltaTime = CCTimer.getDeltaTime();
        if (this.currentScene != null) {
            this.currentScene.update(deltaTime);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.currentScene != null) {
            return this.currentScene.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.currentScene != null) {
            return this.currentScene.onKeyUp(keyCode, event);
        }
        return false;
    }

    /**
     * The scene's touch result is ignored, so this always returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.currentScene != null) {
            this.currentScene.onTouchEvent(motionEvent);
        }
        return false;
    }

    /**
     * gameMode and requestedMode both take idx, and each scene's Init copies requestedMode into
     * sceneMode, which keeps that scene's scene-change check idle until a new mode is requested.
     * An idx not in the switch (for example 4) still updates both fields and stops particles but
     * leaves currentScene unchanged.
     */
    public final void setMode(int idx) {
        CCGame.gameMode = idx;
        CCGame.requestedMode = idx;
        // Particles are stopped before the next scene's Init, so effects from the old scene do not
        // carry over.
        CCParticleUtils.stopAll();

        switch (idx) {
            case 2:
                // LOGO场景
                this.logoScene.Init();
                setCurrentScene(this.logoScene);
                break;
            case 3:
                // 开始菜单场景
                this.menuScene.Init();
                setCurrentScene(this.menuScene);
                break;
            case 5:
                // 关卡选择场景

                this.levelScene.Init();
                setCurrentScene(this.levelScene);
                break;
            case 6:
                // 游戏内场景
                this.runScene.Init();
                setCurrentScene(this.runScene);
                break;
            case 9:
                // 退出游戏
                CCSave.UpdataData();
                // Mode 9 saves data before exiting, and it sets no new current scene.
                Gbd.app.onExit();
                break;
        }
    }

    public void resetGameCounters() {
        CCGame.playCount = 0;
        CCGame.stageCounter = 0;
    }

    @Override
    public void update(float deltaTime) {
        if (this.currentScene != null) {
            this.currentScene.update(deltaTime);
        }
    }

    public class CCInterfaceListerner implements OnActionCompleted, CanvasDrawListenner {

        CCInterfaceListerner() {
        }

        @Override
        public void fadeInCompleted() {
            // Each fade callback sets its own flag and clears the other, so the two flags are
            // never true together after a callback.
            CCGame.fadeInDone = true;
            CCGame.fadeOutDone = false;
        }

        @Override
        public void fadeOutCompleted() {
            CCGame.fadeOutDone = true;
            CCGame.fadeInDone = false;
            // Text layer 0 is closed once the screen is fully faded out.
            CCPUB.closeText(0);
        }

        @Override
        public void onDraw(int index) {

        }
    }
}
