package com.games.JewelsNinja;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A scene: CCMain forwards each frame, key and touch to the current one.
 */
public interface CCObject {
    void update(float deltaTime);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onTouchEvent(MotionEvent event);
}
