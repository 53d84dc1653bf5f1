package com.games.JewelsNinja;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.PlayAct.CCActEff;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.application.CCApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the manifest's launcher Activity in Robolectric and drives it frame by frame, as a player would. */
public final class GameDriver {
    public final ActivityController<? extends Activity> controller;
    public final Activity activity;

    private GameDriver(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Launches the Activity the manifest names as launcher, in a process as new as Android starts it. */
    public static GameDriver start() throws ClassNotFoundException {
        CCGame.curStage = 0;
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return new GameDriver(Robolectric.buildActivity(launcher, intent).setup());
    }

    /** Runs n frames of about 16 ms each. */
    public GameDriver frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CCApplication.FRAME_MILLIS));
        }
        return this;
    }

    /** Runs frames until the condition holds; false if it still fails after max frames. */
    public boolean until(java.util.function.BooleanSupplier condition, int max) {
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
            frames(1);
        }
        return condition.getAsBoolean();
    }

    public void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Finger down, a few frames, finger up, then frames for the button to answer. */
    public GameDriver tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, x, y);
        return frames(40);
    }

    /** Finger down at (x1,y1), moved in steps to (x2,y2), then up. */
    public GameDriver drag(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        return frames(40);
    }

    public GameDriver back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return frames(40);
    }

    public boolean shows(int spriteId) {
        return Gbd.canvas.hasSprite(spriteId);
    }

    /** The first running effect of the type (19: the time prize's flight, 80: a bonus number), or null. */
    public static CCActEff.CCEff effect(int type) {
        for (CCActEff.CCEff e : CCGameRenderer.main.actEffect.effects)
            if (e != null && e.mType == type) return e;
        return null;
    }

    public static String sceneName(int mode) {
        switch (mode) {
            case 2: return "logo";
            case 3: return "menu";
            case 5: return "level selection";
            case 6: return "play";
            case 9: return "exit";
            default: return "mode " + mode;
        }
    }

    /** The scene and game state reached, in one line. */
    public String describe() {
        return "scene=" + sceneName(CCGame.gameMode) + " gameState=" + CCGame.gameState
                + " level=" + (CCGame.curStage + 1) + " texture=" + Gbd.canvas.getText(0)
                + " sprites=" + Gbd.canvas.sprites.size() + (activity.isFinishing() ? " (app closed)" : "");
    }
}
