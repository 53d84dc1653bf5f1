// Stand-in for the engine's particle system: it draws nothing and only keeps where a particle is
// and whether it still runs (until stopped, or until its duration has run out).
package com.rabbit.gbd.graphics.particle;

import com.rabbit.gbd.utils.CCTimer;

public class CCParticleBase {
    public final int id;
    public final int layer;
    public float x;
    public float y;
    public int positionType;
    private float duration;
    private float startTime;
    private boolean stopped;

    public CCParticleBase(int id, float x, float y, int layer) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.layer = layer;
        this.startTime = CCTimer.getTime();
    }

    public void stopSystem() {
        stopped = true;
    }

    /** Seconds from now; 0 or less runs until stopped. */
    public void setDuration(float seconds) {
        duration = seconds;
        startTime = CCTimer.getTime();
    }

    public boolean getIsActive() {
        return !stopped && (duration <= 0 || CCTimer.getTime() - startTime < duration);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPositionType(int type) {
        positionType = type;
    }
}
