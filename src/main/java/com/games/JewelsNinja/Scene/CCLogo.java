package com.games.JewelsNinja.Scene;

import android.view.KeyEvent;

import com.games.JewelsNinja.CCObject;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

/**
 * Logo scene, the first one shown. The logo stays up while the sprite set loads, then the menu
 * (mode 3) is requested.
 */
public class CCLogo implements CCObject {
    public boolean loaded;  // 精灵集加载完毕

    public void Init() {
        CCGame.sceneCounter = 0;
        CCGame.sceneMode = CCGame.requestedMode;
        this.loaded = false;
        CCTouch.InitTouch();
        // The first scene: start the menu track on the new audio, whatever an earlier run left in musicState
        CCMedia.PlayGameMusic(true);
        startFadeIn();
    }

    // 加载精灵集，完成后请求首页
    public final void loadSprites() {
        // Loading starts once the logo has faded in; LoadAct is not called again after it is done.
        if (this.loaded || !CCGame.fadeInDone) {
            return;
        }
        if (CCMain.LoadAct()) {
            this.loaded = true;
            CCPUB.setGameMode(3);
        }
    }

    @Override
    public void update(float deltaTime) {
        runFrame();
    }

    public final void runFrame() {
        synchronized (this) {
            CCTouch.ReadTouch();
        }
        CCPUB.RunTime();
        // LOGO
        Gbd.canvas.writeSprite(900, 240, 400, 1);
        loadSprites();
        checkSceneChange();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public final void startFadeIn() {
        CCGame.fadeState = 1;
        CCPUB.loadText("logo.tex", 0, 0);
        Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
    }
}
