package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCParticleUtils;
import com.games.JewelsNinja.PlayAct.CCActTBL;
import com.games.JewelsNinja.PlayAct.CCPlayAct;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.particle.CCParticleBase;

/**
 * The jewel in one board cell. Kinds 1 to 6 are the colours dealt (typeIds), 7 a colour that is
 * never dealt, 8 the magic jewel, 9 the ghost and 10 what gathered ghosts become. state: 0, 1 and
 * 2 falling straight, down-left and down-right (CCExec_Fall moves the actor), 3 at rest, 4
 * swapping (CCExec_Swap moves it), 5 marked to clear once clearDelay has run out, 6 cleared.
 * effectType: 1 colour bomb, 2 row, 3 column, 4 countdown bomb, 5 magic.
 */
public class CCJewels {
    public static final int[] typeIds = {1, 2, 3, 4, 5, 6};
    // Overlay marks of the row (2) and column (3) props; types 1 and 4 have looks of their own in
    // the kind's frame set.
    public static final int[] markIds = {-1, -1, 183, 191, -1, -1};

    public CCMaze maze;
    public CCPlayAct actor;
    public int state;
    public int jewelKind;
    public int effectType;
    // Match and prop bits that CCCHK_Same, CCExec_Ghost, CCExec_AddScore and CCMaze set.
    public int spawnState;
    public int clearDelay;
    public int baseScore;
    // The countdown of a bomb (effectType 4), kept by CCExec_OBomb.
    public int bombCountdown;
    public int bobTimer;
    public boolean removeFlag;
    public boolean timePrize;
    // False holds the jewel out of CCExec_Fall for one pass: a drop-in jewel waits a frame, and
    // CCExec_Ghost clears it on every frame a ghost flies.
    public boolean fallReady;
    public CCParticleBase particle;
    public CCExec_AddScore.CCAddScore addScoreExec;
    public CCExec_Ghost.CCGhost ghostExec;
    public CCExec_Magic.CCMagic magicExec;

    public CCJewels(CCMaze maze, int x, int y, int kind, int initState, boolean dropIn) {
        this.maze = maze;
        actor = new CCPlayAct();
        actor.mXVal = x;
        actor.mYVal = y;
        actor.mDepth = 1;
        state = initState;
        fallReady = !dropIn;
        maze.addScoreExec.attachScoreState(this);
        // ghostExec stays null until CCExec_Ghost attaches one to a line of ghosts.
        setKind(kind);
    }

    public static int[][] getJewelsTBL(int kind) {
        switch (kind) {
            case 1: return CCActTBL.frameSet2;
            case 2: return CCActTBL.frameSet4;
            case 3: return CCActTBL.frameSet6;
            case 4: return CCActTBL.frameSet8;
            case 5: return CCActTBL.frameSet10;
            case 6: return CCActTBL.frameSet12;
            case 7: return CCActTBL.frameSet14;
            case 8: return CCActTBL.frameSet16;
            case 9: return CCActTBL.frameSet18;
            case 10: return CCActTBL.frameSet20;
            default: return CCActTBL.blankFrameSet;
        }
    }

    public static boolean IsNormalType(int kind) {
        return kind >= 1 && kind <= 6;
    }

    // Kinds whose frame set holds the prop looks.
    public static boolean IsMakeProp(int kind) {
        return kind >= 1 && kind <= 7;
    }

    // Takes an effectType: the props, not the countdown bomb (CCCHK_Result counts 0 and 4 as
    // settled).
    public static boolean IsProp(int type) {
        return type == 1 || type == 2 || type == 3 || type == 5;
    }

    public static boolean IsNoMatch(int kind) {
        return kind == 8 || kind == 10;
    }

    // Gathered ghosts stay where the ghosts met.
    public static boolean IsNoCtrl(int kind) {
        return kind == 10;
    }

    // Not colours: never shuffled and never a magic target.
    public static boolean IsArticle(int kind) {
        return kind >= 8 && kind <= 10;
    }

    // Every kind with a frame set can be cleared; any other value only hits the screen cell.
    public static boolean IsNoClr(int kind) {
        return kind < 1 || kind > 10;
    }

    // Mucus only takes colours.
    public static boolean IsNoMucus(int kind) {
        return IsArticle(kind);
    }

    public float getX() {
        return actor.mXVal;
    }

    public float getY() {
        return actor.mYVal;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setEffectType(int type) {
        effectType = type;
    }

    public void setKind(int kind) {
        jewelKind = kind;
        actor.setFrameTable(getJewelsTBL(kind));
        // 0x4000 holds the frame, so Run picks the look of the effect type.
        actor.mStatus = 0x4000;
        if (kind == 8 && magicExec == null) {
            maze.magicExec.create(this);
        }
    }

    public void resetBobTimer() {
        bobTimer = 8;
    }

    public void emitHitEffect(int kind) {
        stopParticle();
        // 3 to 12 are the particles of kinds 1 to 10, as in the colour bomb's message 82.
        particle = CCParticleUtils.emitParticle(kind + 2, actor.mXVal, actor.mYVal, actor.mDepth + 1);
    }

    public void stopParticle() {
        if (particle != null) {
            particle.stopSystem();
            particle = null;
        }
    }

    public void Run() {
        if (state == 5) {
            clearDelay -= CCPUB.getDeltaTime_H(1);
            if (clearDelay < 0) {
                clearDelay = 0;
            }
        }
        if (state == 6) {
            // A cleared jewel shrinks away, then CCMaze.updateJewels drops it.
            actor.mScaleX -= CCPUB.getDeltaTime_H(0.1f);
            actor.mScaleY = actor.mScaleX;
            if (actor.mScaleX <= 0) {
                removeFlag = true;
                return;
            }
        }
        if (bobTimer > 0) {
            bobTimer -= CCPUB.getDeltaTime_H(1);
        }
        // The magic jewel's set has no column for type 5, its own sprite is the look.
        actor.frameIndex = effectType < 5 ? effectType : 0;
        actor.Run();
        // The jewel moves with the board as it slides in and out, and hops up after landing.
        actor.offsetX = CCGame.offsetX + CCExec_Scr.scrollOffset;
        actor.offsetY = CCGame.offsetY - Math.max(bobTimer, 0) / 2;
        actor.show();
        if (markIds[effectType] != -1) {
            Gbd.canvas.writeSprite(markIds[effectType], actor.offsetX + actor.mXVal, actor.offsetY + actor.mYVal,
                    actor.mDepth, 1, 1, 1, actor.mAlpha, actor.mScaleX, actor.mScaleY, actor.mRotation, false, false);
        }
    }
}
