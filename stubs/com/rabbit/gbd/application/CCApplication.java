// Stand-in for the engine's application, not the real engine: an Activity that sets up the
// stand-in canvas, graphics and audio, and runs the game's frames about 60 times a second on the
// main looper, keeping CCTimer's delta to the time between frames.
package com.rabbit.gbd.application;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.graphics.CCGraphics;
import com.rabbit.gbd.graphics.g2d.CCCanvas;
import com.rabbit.gbd.utils.CCTimer;

public abstract class CCApplication extends Activity {
    public static final long FRAME_MILLIS = 16;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastFrame;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            CCTimer.advance((now - lastFrame) / 1000f);
            lastFrame = now;
            Gbd.canvas.beginFrame();
            onFrame();
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gbd.app = this;
        Gbd.canvas = new CCCanvas();
        Gbd.graphics = new CCGraphics();
        Gbd.audio = new CCAudio();
        onCreateGame();
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(frame);
        super.onDestroy();
    }

    /** Sets up the game once the engine's parts exist. */
    protected abstract void onCreateGame();

    /** Runs one frame of the game. */
    protected abstract void onFrame();

    public void onExit() {
        finish();
    }
}
