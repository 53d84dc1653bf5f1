package com.games.JewelsNinja.Scene;

import android.view.KeyEvent;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.CCObject;
import com.games.JewelsNinja.Data.CCData;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCNumTBL;
import com.games.JewelsNinja.Data.CCSave;
import com.games.JewelsNinja.Function.CCAd;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCTouch;
import com.games.JewelsNinja.PlayAct.CCActEff;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

/**
 * Level selection scene. Levels sit on a grid of 4 columns that a vertical drag scrolls through
 * mapY. Levels up to the first unplayed one are open; later ones are drawn locked and ignore taps.
 */
public class CCLevel implements CCObject {
    // 地图滚动偏移（CCActEff 的漂浮效果随之移动）; 0 shows the first row, it only goes negative
    public static int mapY;
    public CCActEff actEffect;
    // 拖动
    public int lastTouchY;
    public int downTouchY;
    public boolean dragging;  // moved too far from the touch-down point to count as a tap

    public CCLevel(CCActEff effect, CCRun run) {
        // run is not needed: a tap only sets CCGame.curStage, which CCRun.Init reads.
        this.actEffect = effect;
    }

    public void Init() {
        CCGame.sceneCounter = 0;
        CCGame.sceneMode = CCGame.requestedMode;
        // The level at curStage comes to the middle of the screen, as far as the drag's bounds allow.
        mapY = clampMapY(400 - getLevelY(CCGame.curStage));
        this.dragging = false;
        // Effects left over from the run scene would otherwise be drawn on the map.
        this.actEffect.Init();
        // 两朵漂浮物：一朵向左，一朵（种类 2）向右，随 mapY 移动
        CCGameRenderer.msgQueue.postMessage(71, 1, 180, 0, 520, 300);
        CCGameRenderer.msgQueue.postMessage(71, 2, 0, 0, -40, 560);
        CCTouch.InitTouch();
        CCMedia.PlayGameMusic(false);
        startFadeIn();
    }

    // 关卡按钮坐标：4 列，列距 100，行距 110
    public final int getLevelX(int stage) {
        return 90 + (stage % 4) * 100;
    }

    // On the map; the screen y adds mapY
    public final int getLevelY(int stage) {
        return 160 + (stage / 4) * 110;
    }

    // The first row stays at the top at most, and the last row can come up to y 640, above the ad bar.
    public final int clampMapY(int y) {
        int minY = Math.min(0, 640 - getLevelY(CCData.getLevelCount() - 1));
        return Math.max(minY, Math.min(0, y));
    }

    // 画出屏幕上的关卡按钮、关卡号和星级
    public final void drawLevels() {
        int open = CCSave.getStagePlayed();
        for (int i = 0; i < CCData.getLevelCount(); i++) {
            int x = getLevelX(i);
            int y = getLevelY(i) + mapY;
            if (y < -60 || y > 860) {
                continue;
            }
            if (i > open) {
                // 未开放
                Gbd.canvas.writeSprite(902, x, y, 3);
                continue;
            }
            Gbd.canvas.writeSprite(901, x, y, 3);
            CCPUB.ShowNum(i + 1, x, y - 8, 16, 1, 5, CCNumTBL.smallNumPic, 4);
            // 星级，最多 3 颗
            for (int s = 0; s < CCSave.getRating(i) && s < 3; s++) {
                Gbd.canvas.writeSprite(903, x - 20 + s * 20, y + 30, 4);
            }
        }
    }

    // 拖动滚动地图，点击开放的关卡进入游戏，返回键回首页
    public final void handleTouch() {
        // Nothing answers once another scene has been requested.
        if (CCGame.sceneMode != CCGame.requestedMode) {
            return;
        }
        if (CCTouch.chkTouchDown()) {
            this.downTouchY = this.lastTouchY = CCTouch.getTouchDown_Y();
            this.dragging = false;
        }
        if (CCTouch.chkTouchMove()) {
            int y = CCTouch.getTouchMove_Y();
            if (Math.abs(y - this.downTouchY) > 10) {
                this.dragging = true;
            }
            mapY = clampMapY(mapY + y - this.lastTouchY);
            this.lastTouchY = y;
        }
        if (CCTouch.chkTouchUp() && !this.dragging) {
            int open = CCSave.getStagePlayed();
            for (int i = 0; i <= open && i < CCData.getLevelCount(); i++) {
                if (CCPUB.CHKTouchUp(901, getLevelX(i), getLevelY(i) + mapY)) {
                    CCMedia.PlaySound(0);
                    CCGame.curStage = i;
                    CCPUB.setGameMode(6);
                    break;
                }
            }
        }
        // 返回首页
        if (CCTouch.getKeyBack()) {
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
        drawLevels();
        handleTouch();
        this.actEffect.Run();
        CCAd.Ad();
        CCMedia.MediaContrl();
        checkSceneChange();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acted on in the next runFrame.
            CCTouch.KeyBack(true);
            return true;
        }
        return false;
    }

    public final void startFadeIn() {
        CCGame.fadeState = 1;
        CCPUB.loadText("level.tex", 0, 0);
        Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
    }
}
