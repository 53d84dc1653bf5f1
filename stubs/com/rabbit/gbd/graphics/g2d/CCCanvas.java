// Stand-in for the engine's canvas, not a renderer: it keeps the sprites written in the current
// frame so that tests and the start command can read what the screen shows, runs the fades' timing,
// and tests touches against a fixed-size box for every sprite, since the sprite sheet is missing.
// The loaders read no files.
package com.rabbit.gbd.graphics.g2d;

import com.rabbit.gbd.graphics.CCPicture;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;
import com.rabbit.gbd.utils.CCTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCCanvas {
    /** Half the side of the box every sprite is taken as, centred on its point. */
    public static final int SPRITE_HALF_SIZE = 25;

    public static class Sprite {
        public final int id;
        public final float x;
        public final float y;
        public final int layer;
        public final float alpha;
        public final float scaleX;
        public final float scaleY;

        Sprite(int id, float x, float y, int layer, float alpha, float scaleX, float scaleY) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.layer = layer;
            this.alpha = alpha;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
    }

    public final List<Sprite> sprites = new ArrayList<Sprite>();
    private final Map<Integer, String> texts = new HashMap<Integer, String>();
    private final Map<Integer, Boolean> textVisible = new HashMap<Integer, Boolean>();
    private OnActionCompleted listener;
    private CCActionType fade;
    private float fadeEnd;

    /** Called by CCApplication before each frame: clears the sprites and ends a fade whose time has passed. */
    public void beginFrame() {
        sprites.clear();
        if (fade != null && CCTimer.getTime() >= fadeEnd) {
            CCActionType done = fade;
            fade = null;
            if (listener != null) {
                if (done == CCActionType.FadeInFromBlack) {
                    listener.fadeInCompleted();
                } else {
                    listener.fadeOutCompleted();
                }
            }
        }
    }

    public void writeSprite(int id, float x, float y, int layer) {
        sprites.add(new Sprite(id, x, y, layer, 1f, 1f, 1f));
    }

    public void writeSprite(int id, float x, float y, int layer, float r, float g, float b, float alpha,
                            float scaleX, float scaleY, float rot, boolean flipX, boolean flipY) {
        sprites.add(new Sprite(id, x, y, layer, alpha, scaleX, scaleY));
    }

    public boolean hasSprite(int id) {
        return findSprite(id) != null;
    }

    public Sprite findSprite(int id) {
        for (Sprite s : sprites) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    public void startAction(CCActionType type, int slot, float seconds) {
        fade = type;
        fadeEnd = CCTimer.getTime() + seconds;
    }

    public void setCompletionListener(OnActionCompleted listener) {
        this.listener = listener;
    }

    public void loadACTBegin(String path) {
    }

    public void initACT(int index) {
    }

    public boolean loadACT(int count) {
        return true;
    }

    public void loadACTEnd() {
    }

    public void loadText(int width, int height, int x, int y, int u, int v, CCPicture.Format format) {
        texts.put(0, null);
    }

    public void setTextVisible(int slot, boolean visible) {
        textVisible.put(slot, visible);
    }

    public void loadText(String texture, int slot) {
        texts.put(slot, texture);
        textVisible.put(slot, true);
    }

    public void closeText(int slot) {
        texts.put(slot, null);
        textVisible.put(slot, false);
    }

    /** The texture shown in the slot, or null. */
    public String getText(int slot) {
        return Boolean.TRUE.equals(textVisible.get(slot)) ? texts.get(slot) : null;
    }

    public boolean collideRectonSprite(int tx, int ty, int left, int top, int right, int bottom, int spriteId, int x, int y) {
        return tx + right >= x - SPRITE_HALF_SIZE && tx - left <= x + SPRITE_HALF_SIZE
                && ty + bottom >= y - SPRITE_HALF_SIZE && ty - top <= y + SPRITE_HALF_SIZE;
    }
}
