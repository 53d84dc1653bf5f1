/*
 * Animates and moves one sprite: setFrameTable stores a table of frame rows, selectAct picks a
 * row, each Run call advances the frame and then integrates motion, and show draws the current
 * sprite at offset plus position. Bits of mStatus pause parts of this: 0x4000 freezes the frame,
 * 0x1000 stops acceleration from changing velocity, and 0x2000 stops velocity from moving the
 * position. The static GetAct and ShowAct keep no state and pick a frame from the shared
 * CCGame.frameCounter instead. frameTable starts null, so setFrameTable must come before
 * selectAct, Run or updateFrame.
 */
package com.games.JewelsNinja.PlayAct;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCPlayAct {
    public int[][] frameTable = null;
    public int actIndex;
    public int mSpriteId;  // 定义精灵的id
    public int frameCount;
    public int frameDuration; // 定义每一帧的持续时间
    public int reserved;
    public boolean frameEnded;
    public boolean mIsVisible;
    public int mDepth;
    public float mXVal;
    public float mYVal;
    public float offsetX;
    public float offsetY;
    public int mStatus;
    public int frameIndex;
    public int frameTimer;
    public boolean flipX;
    public boolean flipY;
    public float accelerationX;
    public float accelerationY;
    public float velocityX;
    public float velocityY;
    public float mRed;
    public float mGreen;
    public float mBlue;
    public float mAlpha;
    public float mRotation;
    public float mScaleX;
    public float mScaleY;

    public static int GetAct(int[] pFrameSequence) {
        // / and % group left to right, so this is (frameCounter / ticks) % frameCount, and the +1 skips the
        // ticks slot. For {3, 135, 136, 137, 136} with frameCounter 10: 10 / 3 = 3, 3 % 4 = 3, element 4 is
        // sprite 136.
        return pFrameSequence[1 + CCGame.frameCounter / pFrameSequence[0] % (pFrameSequence.length - 1)];
    }

    public static void ShowAct(int[] pFrameSequence, float pX, float pY, int pDepth) {
        Gbd.canvas.writeSprite(pFrameSequence[1 + CCGame.frameCounter / pFrameSequence[0] % (pFrameSequence.length - 1)], pX, pY, pDepth);
    }

    public static void ShowAct(int[] pFrameSequence, float pX, float pY, int pDepth,
                               float pRed, float pGreen, float pBlue, float pAlpha,
                               float pScaleX, float pScaleY, float pRotation, boolean pFlipX,
                               boolean pFlipY) {
        Gbd.canvas.writeSprite(
                pFrameSequence[1 + CCGame.frameCounter / pFrameSequence[0] % (pFrameSequence.length - 1)],
                pX, pY, pDepth, pRed, pGreen, pBlue, pAlpha,
                pScaleX, pScaleY, pRotation, pFlipX, pFlipY);
    }

    public CCPlayAct() {
        init();
    }

    /**
     * Also clears mStatus, so any pause bits set before are lost; frameIndex 0 maps to the first
     * sprite id at element 1.
     */
    public void selectAct(int pId) {
        actIndex = pId;
        mStatus = 0;
        frameTimer = 0;
        frameIndex = 0;
        frameDuration = frameTable[pId][0];
        frameCount = frameTable[pId].length - 1;
    }

    public void Run() {
        updateFrame();
        updatePhysics();
    }

    public final void updateFrame() {
        frameEnded = false;
        if ((mStatus & 0x4000) == 0) {
            frameTimer += CCPUB.getDeltaTime_H(1);
            // At most one frame per call; the excess over frameDuration carries into the next
            // frame's timer.
            if (frameTimer >= frameDuration) {
                frameTimer -= frameDuration;
                frameIndex++;
                // For a row like {1, 282} frameCount is 1, so each advance wraps here, and
                // frameEnded is true for that call only because every call clears it first.
                if (frameIndex >= frameCount) {
                    frameIndex = 0;
                    frameEnded = true;
                }
            }
        }
        // Runs even when 0x4000 is set, so mSpriteId always matches actIndex and frameIndex after
        // each call.
        mSpriteId = frameTable[actIndex][frameIndex + 1];
    }

    public final void updatePhysics() {
        if ((mStatus & 0x1000) == 0) {
            // Velocity is updated before position, so this call's acceleration already affects
            // this call's move.
            velocityX += CCPUB.getDeltaTime_H(accelerationX);
            velocityY += CCPUB.getDeltaTime_H(accelerationY);
        }
        if ((mStatus & 0x2000) == 0) {
            mXVal += CCPUB.getDeltaTime_H(velocityX);
            mYVal += CCPUB.getDeltaTime_H(velocityY);
        }
    }

    public void setFrameTable(int[][] pTable) {
        frameTable = pTable;
        // Reselects the current actIndex so frameDuration and frameCount come from the new table;
        // this also resets the timer, the index and mStatus.
        selectAct(actIndex);
    }

    public void show() {
        if (mIsVisible) {
            Gbd.canvas.writeSprite(mSpriteId, offsetX + mXVal, offsetY + mYVal, mDepth,
                    mRed, mGreen, mBlue, mAlpha, mScaleX, mScaleY, mRotation, flipX, flipY);
        }
    }

    public void init() {
        mIsVisible = true;
        frameEnded = false;
        reserved = 0;
        mStatus = 0;
        mSpriteId = 0;
        actIndex = 0;
        frameCount = 0;
        frameIndex = 0;
        frameTimer = 0;
        mDepth = 0;
        mXVal = 0;
        mYVal = 0;
        velocityX = 0;
        velocityY = 0;
        accelerationX = 0;
        accelerationY = 0;
        offsetX = 0;
        offsetY = 0;
        mScaleX = 1;
        mScaleY = 1;
        mRotation = 0;
        mRed = 1.0f;
        mGreen = 1.0f;
        mBlue = 1.0f;
        mAlpha = 1.0f;
        flipX = false;
        flipY = false;
    }
}
