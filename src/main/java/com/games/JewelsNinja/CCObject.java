package com.games.JewelsNinja;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

/**
 * A scene: CCMain forwards each frame, key and touch to the current one. The defaults are the
 * scenes' shared touch input and fade-out to the next scene; CCMain overrides the input ones to
 * pass them on.
 */
public interface CCObject {
    void update(float deltaTime);

    boolean onKeyDown(int keyCode, KeyEvent event);

    default boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Hands a finger down, move or up to CCTouch, which the scene reads at its next frame under
     * the same lock. Coordinates are truncated to int. Other actions are ignored, and the event
     * is never reported as consumed.
     */
    default boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        synchronized (this) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                CCTouch.TouchDown_W(x, y);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                CCTouch.TouchMove_W(x, y);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                CCTouch.TouchUp_W(x, y);
            }
        }
        return false;
    }

    /**
     * Once a frame: when another mode is requested, fades out and then switches to it. fadeState 2
     * marks a fade-out as started, so the fade action is issued only once. The mode switch happens
     * on a later frame, once the listener has set fadeOutDone.
     */
    default void checkSceneChange() {
        if (CCGame.sceneMode == CCGame.requestedMode) {
            return;
        }
        if (CCGame.fadeState != 2) {
            startFadeOut();
        }
        if (CCGame.fadeOutDone) {
            CCGameRenderer.main.setMode(CCGame.requestedMode);
        }
    }

    default void startFadeOut() {
        CCGame.fadeState = 2;
        Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3f);
    }
}
