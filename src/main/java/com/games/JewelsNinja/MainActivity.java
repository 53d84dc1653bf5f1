/*
 * Routes the engine's Activity callbacks to the one CCMain in CCGameRenderer.main, which
 * onCreateGame must set before any frame, touch or key arrives.
 */
package com.games.JewelsNinja;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.JewelsNinja.Data.CCSave;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCRate;
import com.games.JewelsNinja.Scene.CCMain;
import com.rabbit.gbd.application.CCApplication;

/**
 * The launcher Activity: loads the saved data, opens the logo scene and hands every frame, touch
 * and key to CCMain.
 */
public class MainActivity extends CCApplication {

    @Override
    protected void onCreateGame() {
        CCGameRenderer.main = new CCMain();
        CCSave.LoadData();
        CCMedia.InitSound();
        CCRate.Init();
        // Runs last, once saved data, sound and the rating state are set up.
        CCGameRenderer.main.init();
    }

    @Override
    protected void onFrame() {
        CCGameRenderer.main.onDrawFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return CCGameRenderer.main.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When CCMain leaves a key unhandled, the Activity's own handling runs. A scene that takes
        // back, as CCLevel does, returns true and stops it.
        return CCGameRenderer.main.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return CCGameRenderer.main.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
