/*
 * Keeps a fixed pool of 100 short-lived play effects and advances each live one once per Run call.
 * addEff claims the lowest free slot and returns its index so the caller can fill the effect's
 * generic fields; CCActMsg, built around this pool, handles queued messages at the start of each
 * Run. runEffs then advances each effect's actor, points curEff at it and dispatches on mType to a
 * handler that moves, scales, fades or draws it and sets dead when finished. Dead effects are
 * freed, and their particles stopped, in the same frame. Many handlers also change board state in
 * CCMaze, post to the renderer's message queue or call score, task and hint executors when they
 * arrive, so setContext must run before Run.
 */
package com.games.JewelsNinja.PlayAct;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCNumTBL;
import com.games.JewelsNinja.Function.CCBezier;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCParticleUtils;
import com.games.JewelsNinja.Function.CCScale;
import com.games.JewelsNinja.Game.CCCHK_Result;
import com.games.JewelsNinja.Game.CCCondition_Time;
import com.games.JewelsNinja.Game.CCExec_Magic;
import com.games.JewelsNinja.Game.CCExec_Scr;
import com.games.JewelsNinja.Game.CCExec_Task;
import com.games.JewelsNinja.Game.CCExec_Window;
import com.games.JewelsNinja.Game.CCJewels;
import com.games.JewelsNinja.Game.CCMaze;
import com.games.JewelsNinja.Scene.CCLevel;
import com.games.JewelsNinja.Scene.CCRun;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.particle.CCParticleBase;
import com.rabbit.gbd.math.MathUtils;

// Pool of short-lived play effects, each updated per frame according to its type id.
public class CCActEff {
   /**
    * Starting scale of the stamp in runDropStamp; the stamp shrinks from here down to 1.
    */
   public final float dropScale = 7.0F;
   /**
    * Rotation in degrees at which runSpinBurst's spin phase ends; at 12 degrees a step that is 60
    * steps from a rotation of 0.
    */
   public final float spinAngle = 720.0F;
   public static final float[] X_SPEED_LEVELS = new float[]{1.0F, 1.2F, 1.4F, 1.6F, 1.8F};
   public static final float[] LIFT_LEVELS = new float[]{-4.5F, -4.75F, -5.0F, -5.25F, -5.5F};
   public static final float[] GRAVITY_LEVELS = new float[]{0.15F, 0.2F, 0.25F, 0.3F, 0.35F};
   public static final float[] SPIN_LEVELS = new float[]{5.0F, 6.0F, 7.0F, 8.0F, 9.0F};
   /**
    * Read with ZOOM_STEPS by runZoomSteps: entry i is the scale to reach and the step to reach it
    * by. From a fresh effect, the scale is 0, so the first entry is met at once; the scale then
    * grows by 0.1 to 1.2, falls by 0.05 to 0.9 and settles by 0.02 at 1.0.
    */
   public static final float[] ZOOM_TARGETS = new float[]{0.0F, 1.2F, 0.9F, 1.0F};
   public static final float[] ZOOM_STEPS = new float[]{1.0F, 0.1F, 0.05F, 0.02F};
   /**
    * Static, so every instance shares it, and it is never reset here. Successive task items cycle
    * through RISE_SPEEDS: the first call moves it to 1 and gets 5.0, then 5.5, then 4.5.
    */
   public static int riseIndex = 0;
   /**
    * Loop counter shared by Init, addEff and runEffs. runEffs reads it again after each handler
    * returns, so handlers must not call addEff or Init.
    */
   public int index = 0;
   /**
    * Initial vertical speeds for runTaskItemFly, picked in turn through riseIndex.
    */
   public static final float[] RISE_SPEEDS = new float[]{4.5F, 5.0F, 5.5F};
   /**
    * Set by runEffs before each handler call; every handler reads the effect it updates from here
    * rather than from a parameter.
    */
   public CCEff curEff = null;
   public CCRun run = null;
   public CCMaze maze = null;
   public CCActMsg actMsg;
   /**
    * Slot pool; a null entry marks a free slot, and slot numbers are what addEff returns.
    */
   public CCEff[] effects;

   public void Init() {
      // Frees every slot through removeEff, so any particle systems still attached are stopped,
      // not just dropped.
      for(this.index = 0; this.index < 100; ++this.index) {
         this.removeEff(this.index);
      }

   }

   /**
    * Must be called before Run: handlers use maze.
    */
   public void setContext(CCRun run, CCMaze maze) {
      this.run = run;
      this.maze = maze;
      // The message handler holds its own maze reference, which has to follow the one set here.
      this.actMsg.maze = maze;
   }

   public void Run() {
      // Messages are handled before the effects advance in the same call.
      this.actMsg.processMessages();
      this.runEffs();
   }

   public CCActEff() {
      // The message handler is given this pool.
      this.actMsg = new CCActMsg(this);
      this.effects = new CCEff[100];
   }

   public final void removeEff(int slot) {
      // Freeing an empty slot does nothing, so Init can call this on every slot.
      if (this.effects[slot] == null) {
         return;
      }

      // The particle system is stopped before its reference is dropped, so its particles do not
      // outlive the effect.
      if (this.effects[slot].particle != null) {
         this.effects[slot].particle.stopSystem();
         this.effects[slot].particle = null;
      }

      this.effects[slot] = null;
   }

   // These types may only take the first 70 slots.
   public final boolean isLowPriority(int type) {
      // Types listed here give up at slot 70 in addEff, which keeps slots 70 to 99 for every other
      // type.
      switch(type) {
      case 2:
      case 9:
      case 21:
      case 51:
      case 52:
      case 53:
      case 54:
      case 80:
      case 81:
      case 92:
      case 96:
         return true;
      default:
         return false;
      }
   }

   public int addEff(int type, int x, int y) {
      // Example: a type-2 effect only searches slots 0 to 69, a type-8 effect searches all 100.
      int limit = this.isLowPriority(type)?70:100;

      // Takes the lowest free slot and returns -1 when none below the limit is free, so callers
      // must check before using effects[slot].
      for(this.index = 0; this.index < limit; ++this.index) {
         if(this.effects[this.index] == null) {
            // A fresh CCEff has every data field zeroed, false or null. Handlers rely on this,
            // e.g. runParticleToJewel computes its speeds only while moveX and moveY are both 0.
            this.effects[this.index] = new CCEff();
            this.effects[this.index].mType = type;
            this.effects[this.index].actor.mXVal = x;
            this.effects[this.index].actor.mYVal = y;
            // Every new effect starts at depth 4; some handlers draw one level above the actor's
            // depth or override it.
            this.effects[this.index].actor.mDepth = 4;
            return this.index;
         }
      }

      return -1;
   }

   public final void runEffs() {
      // In game state 9 no effect is advanced or shown.
      if(CCGame.gameState == 9) {
         return;
      }

      for(this.index = 0; this.index < 100; ++this.index) {
         if(this.effects[this.index] != null) {
            // The actor is advanced first, moving it by its velocity, so the handler below checks
            // and corrects the position it has already reached.
            this.effects[this.index].actor.Run();
            this.curEff = this.effects[this.index];
            switch(this.curEff.mType) {
            case 2:
               this.runFallSpin();
               break;
            case 6:
               this.runPlayOnce6();
               break;
            case 8:
               this.runSpriteToJewel();
               break;
            case 9:
               this.runShrinkFade();
               break;
            case 13:
               this.runHoming();
               break;
            case 15:
               this.runPlayOnce15();
               break;
            case 17:
               this.runPlayOnce17();
               break;
            case 18:
               this.runFadeInMark();
               break;
            case 19:
               this.runTimePrize();
               break;
            case 21:
               this.runPlayOnce21();
               break;
            case 22:
               this.runSpinPop();
               break;
            case 23:
               this.runFallSpinFrame23();
               break;
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
               this.runBounceFade();
               break;
            case 51:
               this.runFallSpinFrame51();
               break;
            case 52:
               this.runPlayOnce52();
               break;
            case 53:
               this.runFallSpinFrame53();
               break;
            case 54:
               this.runFallSpinFrame54();
               break;
            case 70:
               this.runPlayOnce70();
               break;
            case 71:
               this.runDrift();
               break;
            case 80:
               this.runBonusNumber();
               break;
            case 81:
               this.runScoreNumber();
               break;
            case 82:
               this.runBezierToScore();
               break;
            case 83:
               this.runTaskItemFly();
               break;
            case 84:
               this.runSlideBanner452();
               break;
            case 85:
               this.runSlideBanner453();
               break;
            case 86:
               this.runZoomSteps();
               break;
            case 87:
               this.runJewelPulse();
               break;
            case 88:
               this.runBezierToJewel();
               break;
            case 89:
               this.runDropStamp();
               break;
            case 90:
               this.runSpinBurst();
               break;
            case 91:
               this.runItemToJewel();
               break;
            case 92:
               this.runFollowSpinPop92();
               break;
            case 93:
            default:
               // Type 93 and any unknown type are dropped on their first update.
               this.curEff.dead = true;
               break;
            case 94:
               this.runParticleToJewel();
               break;
            case 95:
               this.runFollowSpinPop95();
               break;
            case 96:
               this.runFallOff();
            }

            // A handler that sets dead has its slot freed this same frame, and the effect is not
            // shown again.
            if(this.effects[this.index].dead) {
               this.removeEff(this.index);
            } else {
               this.effects[this.index].actor.show();
            }
         }
      }

   }

   public final void runFollowSpinPop92() {
      // Stays on the linked jewel while one is set and spins 8 degrees a frame. Its scale grows by
      // 0.05 up to 1.5 and then shrinks back down. From 1.5, the shrink takes about 30 frames
      // before the effect dies.
      CCEff eff = this.curEff;
      if(eff.linkedJewel != null) {
         eff.actor.mXVal = eff.linkedJewel.actor.mXVal;
         eff.actor.mYVal = eff.linkedJewel.actor.mYVal;
      }

      CCPlayAct act = eff.actor;
      act.mRotation += 8.0F;
      switch(act.actIndex) {
      case 0:
         act.mScaleX += 0.05F;
         act.mScaleY += 0.05F;
         if(act.mScaleX >= 1.5F || act.mScaleY >= 1.5F) {
            act.mScaleX = 1.5F;
            act.mScaleY = 1.5F;
            act.selectAct(1);
         }
         break;
      case 1:
         act.mScaleX -= 0.05F;
         act.mScaleY -= 0.05F;
         if(act.mScaleX < 0.0F || act.mScaleY < 0.0F) {
            act.mScaleX = 0.0F;
            act.mScaleY = 0.0F;
            eff.dead = true;
         }
      }

   }

   // Phase 0 flies the particle to the target jewel, phase 1 lets the particle die out.
   public final void runParticleToJewel() {
      // Both phases end at once if the target jewel is gone; removeEff then stops the particle.
      CCEff eff = this.curEff;
      if(CCMaze.jewelGrid[eff.mInt1][eff.mInt2] == null) {
         eff.dead = true;
         return;
      }

      CCPlayAct act = eff.actor;
      switch(act.actIndex) {
      case 0: {
         int cellY = CCMaze.getCell_CY(eff.mInt1);
         int cellX = CCMaze.getCell_CX(eff.mInt2);
         // The per-axis speeds are worked out on the first update, from the direction to the cell,
         // and then kept. Example: a target straight to the right gives moveX 8 and moveY 0. Both
         // are absolute values because getOffset picks the direction.
         if(eff.moveX == 0.0F && eff.moveY == 0.0F) {
            double angle = Math.atan2(cellY - act.mYVal, cellX - act.mXVal);
            eff.moveX = Math.abs((float)(Math.cos(angle) * 8.0));
            eff.moveY = Math.abs((float)(Math.sin(angle) * 8.0));
         }

         // Each axis moves toward the cell centre on its own, so x and y can reach it on different
         // frames.
         act.mXVal = (float)(act.mXVal + CCPUB.getOffset(act.mXVal, cellX, CCPUB.getDeltaTime_H(eff.moveX)));
         act.mYVal = (float)(act.mYVal + CCPUB.getOffset(act.mYVal, cellY, CCPUB.getDeltaTime_H(eff.moveY)));
         if(CCMaze.jewelGrid[eff.mInt1][eff.mInt2] == null) {
            act.selectAct(1);
         } else if(cellX == (int)act.mXVal && cellY == (int)act.mYVal) {
            act.selectAct(1);
            // On arrival the jewel fires at once: no delay, the effect's kind as its effect type,
            // state 3, and messages 95 and 81 carrying the jewel's position, kind and 500.
            CCJewels jewel = CCMaze.jewelGrid[eff.mInt1][eff.mInt2];
            jewel.clearDelay = 0;
            jewel.effectType = eff.kind;
            jewel.setState(3);
            CCGameRenderer.msgQueue.postMessage(95, eff.mInt1, eff.mInt2);
            CCGameRenderer.msgQueue.postMessage(81, CCMaze.jewelGrid[eff.mInt1][eff.mInt2].jewelKind, 500, 0, cellX, cellY);
         }
         break;
      }
      case 1:
         // A zero duration ends emission; the effect lives on until the last particle is gone.
         eff.particle.setDuration(0.0F);
         if(!eff.particle.getIsActive()) {
            eff.dead = true;
         }
      }

      // The particle follows the actor every frame, in phase 1 as well, where the actor no longer
      // moves.
      eff.particle.setPosition(act.mXVal, act.mYVal);
   }

   public final void runFollowSpinPop95() {
      // Same spin-pop as runFollowSpinPop92: it follows the linked jewel when one is set, grows to
      // 1.5 and shrinks to 0.
      CCEff eff = this.curEff;
      if(eff.linkedJewel != null) {
         eff.actor.mXVal = eff.linkedJewel.actor.mXVal;
         eff.actor.mYVal = eff.linkedJewel.actor.mYVal;
      }

      CCPlayAct act = eff.actor;
      act.mRotation += 8.0F;
      switch(act.actIndex) {
      case 0:
         act.mScaleX += 0.05F;
         act.mScaleY += 0.05F;
         if(act.mScaleX >= 1.5F || act.mScaleY >= 1.5F) {
            act.mScaleX = 1.5F;
            act.mScaleY = 1.5F;
            act.selectAct(1);
         }
         break;
      case 1:
         act.mScaleX -= 0.05F;
         act.mScaleY -= 0.05F;
         if(act.mScaleX < 0.0F || act.mScaleY < 0.0F) {
            act.mScaleX = 0.0F;
            act.mScaleY = 0.0F;
            eff.dead = true;
         }
      }

   }

   public final void runPlayOnce15() {
      // Lives exactly as long as its actor's animation.
      if(this.curEff.actor.frameEnded) {
         this.curEff.dead = true;
      }

   }

   public final void runSlideBanner452() {
      // Phase 0 opens the banner vertically to scale 1, phase 1 slides it through CCScale channel
      // 2, and phase 2 closes it to scale 0. The effect dies when the scale reaches 0. The actor's
      // own sprite is not used here.
      CCEff eff = this.curEff;
      CCPlayAct act = eff.actor;
      switch(act.actIndex) {
      case 0:
         act.mScaleY = (float)(act.mScaleY + CCPUB.getOffset(act.mScaleY, 1.0, 0.1F));
         eff.moveX = -100.0F;
         // Channel 2 is reset with -100 on every frame of phase 0, so phase 1 always starts from
         // that reset. runSlideBanner453 uses the same channel.
         CCScale.Init(2, eff.moveX);
         if(act.frameEnded) {
            act.selectAct(1);
         }
         break;
      case 1:
         CCScale.Run(2, CCScale.targets, CCScale.steps);
         eff.moveX = CCScale.getScale(2) - 100.0F;
         if(act.frameEnded) {
            act.selectAct(2);
         }
         break;
      case 2:
         act.mScaleY = (float)(act.mScaleY + CCPUB.getOffset(act.mScaleY, 0.0, 0.1F));
         if(act.mScaleY == 0.0F) {
            eff.dead = true;
         }
      }

      // Sprite 452 is drawn at x = moveX, one depth level above the actor.
      Gbd.canvas.writeSprite(452, eff.moveX, act.mYVal, act.mDepth + 1, 1.0F, 1.0F, 1.0F, 1.0F, act.mScaleX, act.mScaleY, 0.0F, false, false);
   }

   // mInt1 is the phase, mInt2 counts the hold frames.
   public final void runBounceFade() {
      // Rises 0.4 per frame throughout. The scale swells to 1.3 and settles back to 1.0, with
      // steps of 0.02 each way, so 15 steps each way from 1.0. It then holds and finally fades out
      // at 0.03.
      CCEff eff = this.curEff;
      CCPlayAct act = eff.actor;
      act.mYVal -= CCPUB.getDeltaTime_H(0.4F);
      switch(eff.mInt1) {
      case 0:
         act.mScaleY += CCPUB.getDeltaTime_H(0.02F);
         if(act.mScaleY > 1.3F) {
            act.mScaleY = 1.3F;
            eff.mInt1 = 1;
         }
         break;
      case 1:
         act.mScaleY -= CCPUB.getDeltaTime_H(0.02F);
         if(act.mScaleY < 1.0F) {
            act.mScaleY = 1.0F;
            eff.mInt1 = 2;
         }
         break;
      case 2:
         ++eff.mInt2;
         // mInt2 starts at 0, so the fade begins on the 49th frame of the hold.
         if(eff.mInt2 > 48) {
            eff.mInt1 = 3;
         }
         break;
      case 3:
         act.mAlpha -= CCPUB.getDeltaTime_H(0.03F);
         if(act.mAlpha < 0.0F) {
            act.mAlpha = 0.0F;
            eff.dead = true;
         }
      }

      // x scale mirrors y scale, so the bounce stays uniform.
      act.mScaleX = act.mScaleY;
   }

   public final void runDropStamp() {
      // The x offset follows the window: a set-off of 240 gives 0, and a set-off of 300 gives 60.
      float offset = CCExec_Window.getWindowSetOff() - 240;
      CCEff eff = this.curEff;
      CCPlayAct act = eff.actor;
      float drawX = act.mXVal + offset;
      float drawY = act.mYVal;
      switch(act.actIndex) {
      case 0:
         // Phase 0 only sets the starting scale and moves straight on to phase 1.
         eff.moveX = dropScale;
         act.selectAct(1);
         break;
      case 1:
         eff.moveX -= CCPUB.getDeltaTime_H(0.4F);
         // From 7, the scale shrinks by 0.4 a step, so it reaches 1 after about 15 steps. There
         // the particle burst and the sound are fired, only once, because phase 2 has no case.
         if(eff.moveX < 1.0F) {
            eff.moveX = 1.0F;
            act.selectAct(2);
            CCParticleUtils.emitParticle(46, drawX, drawY, 6);
            CCMedia.PlaySound(8);
         }
      }

      // Drawn every frame with sprite id mInt1, uniformly scaled by moveX rather than the actor's
      // scale.
      Gbd.canvas.writeSprite(eff.mInt1, act.mXVal + offset, act.mYVal, act.mDepth + 1, 1.0F, 1.0F, 1.0F, 1.0F, eff.moveX, eff.moveX, 0.0F, false, false);
   }

   public final void runScoreNumber() {
      // Shows the number in mInt2. It grows in to scale 1, waits for the animation to end, then
      // fades at 0.05 a step, drifting up 0.5 per frame the whole time.
      CCEff eff = this.curEff;
      CCPlayAct act = eff.actor;
      switch(act.actIndex) {
      case 0:
         act.mScaleY += CCPUB.getDeltaTime_H(0.05F);
         if(act.mScaleY >= 1.0F) {
            act.mScaleY = 1.0F;
            act.selectAct(1);
         }

         // Alpha is forced to 1 while growing in, so a reused or faded actor always appears
         // opaque.
         act.mAlpha = 1.0F;
         break;
      case 1:
         if(act.frameEnded) {
            act.selectAct(2);
         }
         break;
      case 2:
         act.mAlpha -= CCPUB.getDeltaTime_H(0.05F);
         if(act.mAlpha <= 0.0F) {
            act.mAlpha = 0.0F;
            eff.dead = true;
         }
      }

      act.mScaleX = act.mScaleY;
      act.mYVal -= CCPUB.getDeltaTime_H(0.5F);
      // The fourth argument follows the scale: 14 at scale 1 and 7 at 0.5. The depth is fixed at 6
      // rather than taken from the actor.
      CCPUB.ShowNumFun(eff.mInt2, act.mXVal, act.mYVal, (int)(14.0F * act.mScaleY), 1, 5, CCNumTBL.effectDigitsLarge, 6, act.mAlpha, act.mScaleY, 1.0F);
   }

   public final void runBonusNumber() {
      // Like runScoreNumber, but it overshoots to scale 2.0 and then relaxes toward 1.5 until the
      // animation ends. It uses the small digit set and the actor's own depth.
      CCEff eff = this.curEff;
      CCPlayAct act = eff.actor;
      switch(act.actIndex) {
      case 0:
         act.mScaleY = (float)(act.mScaleY + CCPUB.getOffset(act.mScaleY, 2.0, 0.05F));
         // Exact equality works because getOffset lands on the target; the phase changes on the
         // frame the scale reaches 2.0.
         if(act.mScaleY == 2.0F) {
            act.selectAct(1);
         }

         act.mAlpha = 1.0F;
         break;
      case 1:
         act.mScaleY = (float)(act.mScaleY + CCPUB.getOffset(act.mScaleY, 1.5, 0.03F));
         if(act.frameEnded) {
            act.selectAct(2);
         }
         break;
      case 2:
         act.mAlpha -= CCPUB.getDeltaTime_H(0.05F);
         if(act.mAlpha <= 0.0F) {
            act.mAlpha = 0.0F;
            eff.dead = true;
         }
      }

      act.mScaleX = act.mScaleY;
      act.mYVal -= CCPUB.getDeltaTime_H(0.5F);
      CCPUB.ShowNumFun(eff.mInt2, act.mXVal, act.mYVal, (int)(8.0F * act.mScaleY), 1, 5, CCNumTBL.effectDigitsSmall, act.mDepth, act.mAlpha, act.mScaleY, 1.0F);
   }

   public final void runFallSpin() {
      // Vertical motion comes from the actor's velocity in actor.Run. This handler only sets the
      // sprite from mInt1, spins by moveX scaled through getDeltaTime_H, and drops the effect once
      // it falls below y 778.
      CCPlayAct act = this.curEff.actor;
      act.mSpriteId = this.curEff.mInt1;
      act.mRotation += CCPUB.getDeltaTime_H(this.curEff.moveX);
      if(act.mYVal > 778.0F) {
         this.curEff.dead = true;
      }

   }

   public final void runPlayOnce52() {
      // Ends with its actor's animation, like the other play-once types.
      if(this.curEff.actor.frameEnded) {
         this.curEff.dead = true;
      }

   }

   public final void runFallSpinFrame53() {
      // The sprite is column mInt1 + 1 of frame-table row 0. Rotation adds moveX as is, without
      // time scaling, unlike runFallSpin.
      CCPlayAct act = this.curEff.actor;
      act.mSpriteId = act.frameTable[0][this.curEff.mInt1 + 1];
      act.mRotation += this.curEff.moveX;
      if(act.mYVal > 778.0F) {
         this.curEff.dead = true;
      }

   }

   public final void runFallSpinFrame51() {
      // Same as runFallSpinFrame53: sprite from frame-table row 0 at column mInt1 + 1, spin by
      // moveX, removed below y 778.
      CCPlayAct act = this.curEff.actor;
      act.mSpriteId = act.frameTable[0][this.curEff.mInt1 + 1];
      act.mRotation += this.curEff.moveX;
      if(act.mYVal > 778.0F) {
         this.curEff.dead = true;
      }

   }

   public final void runFallSpinFrame54() {
      // Same fall-and-spin as runFallSpinFrame53 and runFallSpinFrame51.
      CCPlayAct act = this.curEff.actor;
      act.mSpriteId = act.frameTable[0][this.curEff.mInt1 + 1];
      act.mRotation += this.curEff.moveX;
      if(act.mYVal > 778.0F) {
         this.curEff.dead = true;
      }

   }

   public final void runFallOff() {
      // No spin. The sprite comes from mInt1, and the effect is removed below y 728, earlier than
      // the spinning fall types.
      CCPlayAct act = this.curEff.actor;
      act.mSpriteId = this.curEff.mInt1;
      if(act.mYVal > 728.0F) {
         this.curEff.dead = true;
      }

   }

   // Phase 0 flies along a curve to the target cell and adds its score, phase 1 lets the particle die out.
   public final void runBezierToScore() {
      CCEff eff = this.curEff;
      // moveX and moveY hold the start point, and the target cell is row mInt1, column mInt2; the
      // particle must be set, as both phases use it.
      switch(eff.actor.actIndex) {
      case 0: {
         // These writes happen on every frame of the flight, which holds the board, with the fall
         // timer at 16, until the effect arrives.
         CCMaze.roundActive = false;
         CCMaze.spawned = false;
         CCMaze.fallTimer = 16;
         float startX = eff.moveX;
         float startY = eff.moveY;
         float endX = CCMaze.getCell_CX(eff.mInt2);
         float endY = CCMaze.getCell_CY(eff.mInt1);
         float dx = endX - startX;
         float dy = endY - startY;
         // The control point sits 0.942 radians off the direct line, at 0.7 of its length.
         // Example: start (0,0) and end (100,0) give a control point near (41, -57). Both inner
         // control points are the same.
         float ctrlAngle = MathUtils.atan2(dy, dx) - 0.9424779F;
         float ctrlDist = (float)Math.sqrt(dy * dy + dx * dx) * 0.7F;
         float ctrlX = MathUtils.cos(ctrlAngle) * ctrlDist + startX;
         float ctrlY = ctrlDist * MathUtils.sin(ctrlAngle) + startY;
         // progress climbs by 0.02, so the flight takes 50 steps; the exact test for 1.0 below
         // relies on getOffset landing on the target.
         eff.progress = (float)(eff.progress + CCPUB.getOffset(eff.progress, 1.0, 0.02F));
         eff.actor.mXVal = CCBezier.getBezierX(startX, ctrlX, ctrlX, endX, eff.progress);
         eff.actor.mYVal = CCBezier.getBezierY(startY, ctrlY, ctrlY, endY, eff.progress);
         eff.particle.setPosition(eff.actor.mXVal, eff.actor.mYVal);
         if(eff.progress == 1.0F) {
            eff.actor.selectAct(1);
            // Arrival scores the target cell once, through checkNeighbor with 3, before phase 1
            // takes over.
            this.maze.addScoreExec.checkNeighbor(eff.mInt1, eff.mInt2, 3);
         }
         break;
      }
      case 1:
         // Phase 1 only waits for the particle system to die out.
         eff.particle.setDuration(0.0F);
         if(!eff.particle.getIsActive()) {
            eff.dead = true;
         }
      }

   }

   // mInt2 is the index into ZOOM_TARGETS / ZOOM_STEPS, moveX the current scale.
   public final void runZoomSteps() {
      // mInt1 is the sprite; the sprite, scale, window offset and depth are all rewritten every
      // frame.
      CCEff eff = this.curEff;
      eff.actor.mSpriteId = eff.mInt1;
      eff.moveX = (float)(eff.moveX + CCPUB.getOffset(eff.moveX, ZOOM_TARGETS[eff.mInt2], ZOOM_STEPS[eff.mInt2]));
      // The index stops at the last entry, so the scale stays at 1.0 and the effect never ends by
      // itself.
      if(eff.moveX == ZOOM_TARGETS[eff.mInt2] && eff.mInt2 < ZOOM_STEPS.length - 1) {
         ++eff.mInt2;
      }

      // The x offset tracks the window each frame, so the zoom moves with it.
      eff.actor.offsetX = CCExec_Window.getWindowSetOff();
      eff.actor.mScaleY = eff.actor.mScaleX = eff.moveX;
      eff.actor.mDepth = 7;
   }

   public final void runPlayOnce6() {
      // Dies when the actor's animation ends.
      if(this.curEff.actor.frameEnded) {
         this.curEff.dead = true;
      }

   }

   public final void runPlayOnce17() {
      // Dies when the actor's animation ends.
      if(this.curEff.actor.frameEnded) {
         this.curEff.dead = true;
      }

   }

   // mInt1 is the item kind; the item flies to a random jewel and applies its effect there.
   public final void runItemToJewel() {
      // Cleared on every frame while an item flies.
      CCMaze.spawned = false;
      CCEff eff = this.curEff;
      // The sprite is chosen again every frame, so changing hasSpecialTask mid-flight takes effect at
      // once.
      switch(eff.mInt1) {
      // Kinds 0 to 2 each have two sprites; the one drawn depends on the task flag.
      case 0:
         if(CCExec_Task.hasSpecialTask) {
            eff.actor.mSpriteId = 435;
            break;
         }

         eff.actor.mSpriteId = 443;
         break;
      case 1:
         if(CCExec_Task.hasSpecialTask) {
            eff.actor.mSpriteId = 434;
            break;
         }

         eff.actor.mSpriteId = 442;
         break;
      case 2:
         if(CCExec_Task.hasSpecialTask) {
            eff.actor.mSpriteId = 433;
            break;
         }

         eff.actor.mSpriteId = 441;
         break;
      case 3:
         eff.actor.mSpriteId = 427;
         break;
      case 4:
         eff.actor.mSpriteId = 426;
         break;
      case 5:
         eff.actor.mSpriteId = 425;
         break;
      case 6:
         eff.actor.mSpriteId = 422;
         break;
      case 7:
         eff.actor.mSpriteId = 419;
         break;
      case 8:
         eff.actor.mSpriteId = 419;
         break;
      case 9:
         eff.actor.mSpriteId = 46;
         break;
      case 10:
         eff.actor.mSpriteId = 607;
         break;
      default:
         // Unknown kinds draw no sprite, but they still fly, and on arrival only the hint reset
         // happens.
         eff.actor.mSpriteId = -1;
      }

      CCPlayAct act = eff.actor;
      switch(act.actIndex) {
      case 0:
         // If no jewel can be picked, phase 0 simply retries next frame. Kind 9 passes true as the
         // third argument.
         if(CCMaze.getRanJewels(true, true, eff.mInt1 == 9)) {
            // From here on, mInt2 holds the target row, kind the target column, and moveX and
            // moveY the target centre.
            eff.mInt2 = CCMaze.pickRow;
            eff.kind = CCMaze.pickCol;
            eff.moveX = CCMaze.getCell_CX(eff.kind);
            eff.moveY = CCMaze.getCell_CY(CCMaze.pickRow);
            double angle = Math.atan2(eff.moveY - act.mYVal, eff.moveX - act.mXVal);
            // Speed 8 toward the target; actor.Run applies the velocity.
            act.velocityX = (float)(Math.cos(angle) * 8.0D);
            act.velocityY = (float)(Math.sin(angle) * 8.0D);
            act.selectAct(1);
         }
         break;
      case 1:
         act.mRotation += 8.0F;
         // Arrival is judged on y alone, so the flight depends on the item starting above its
         // target cell.
         if(act.mYVal >= eff.moveY) {
            act.velocityX = 0.0F;
            act.velocityY = 0.0F;
            act.mXVal = eff.moveX;
            act.mYVal = eff.moveY;
            // Kinds 0, 1, 2 and 10 clear the jewel and then set a cell attribute; kinds 3 to 8
            // only set an attribute; kind 9 arms a bomb on the cell.
            switch(eff.mInt1) {
            case 0:
               CCMaze.ClrJewels(eff.mInt2, eff.kind);
               CCExec_Scr.SetScrAttr(eff.mInt2, eff.kind, 33554432);
               break;
            case 1:
               CCMaze.ClrJewels(eff.mInt2, eff.kind);
               CCExec_Scr.SetScrAttr(eff.mInt2, eff.kind, 16777216);
               break;
            case 2:
               CCMaze.ClrJewels(eff.mInt2, eff.kind);
               CCExec_Scr.SetScrAttr(eff.mInt2, eff.kind, 8388608);
               break;
            case 3:
               CCExec_Scr.SetScrAttr(eff.mInt2, eff.kind, 524288);
               break;
            case 4:
               CCExec_Scr.SetScrAttr(eff.mInt2, eff.kind, 262144);
               break;
            case 5:
               CCExec_Scr.SetScrAttr(eff.mInt2, eff.kind, 131072);
               break;
            case 6:
               CCExec_Scr.SetScrAttr(eff.mInt2, eff.kind, 4194304);
               break;
            case 7:
               CCExec_Scr.SetScrAttr(eff.mInt2, eff.kind, 2097152);
               break;
            case 8:
               CCExec_Scr.SetScrAttr(eff.mInt2, eff.kind, 1048576);
               break;
            case 9:
               this.maze.bombExec.arm(eff.mInt2, eff.kind);
               break;
            case 10:
               CCMaze.ClrJewels(eff.mInt2, eff.kind);
               CCExec_Scr.SetScrAttr(eff.mInt2, eff.kind, 134217728);
            }

            // Any landing changes the board, so the hint search restarts.
            this.maze.hintChecker.init();
            eff.dead = true;
         }
      }

   }

   public final void runPlayOnce21() {
      // Cleared on every frame while this effect lives.
      CCMaze.allWaitingPrev = false;
      if(this.curEff.actor.frameEnded) {
         this.curEff.dead = true;
      }

   }

   // mInt1 packs three bytes (item index, then two values for the task); kind and mInt2 are the target y and x.
   public final void runTaskItemFly() {
      // The info bar slides on every frame while a task item flies.
      CCMaze.allWaitingPrev = false;
      this.maze.infoBarExec.slideBar();
      CCEff eff = this.curEff;
      // Example: mInt1 0x030205 unpacks to item index 5, middle byte 2 and high byte 3.
      int itemIndex = eff.mInt1 & 0xff;
      int midByte = eff.mInt1 >> 8 & 0xff;
      int highByte = eff.mInt1 >> 16 & 0xff;
      CCPlayAct act = eff.actor;
      act.mSpriteId = CCExec_Task.taskIds[itemIndex];
      act.mRotation += 8.0F;
      float targetY = eff.kind;
      float targetX = eff.mInt2;
      float curY = act.mYVal;
      float dy = curY - targetY;
      float dx = act.mXVal - targetX;
      switch(act.actIndex) {
      case 0:
         act.mScaleX = 1.0F;
         act.mScaleY = 1.0F;
         // riseIndex moves before it is used, so consecutive items get different launch speeds.
         riseIndex++;
         riseIndex %= 3;
         act.velocityY = RISE_SPEEDS[riseIndex];
         act.accelerationY = -0.3F;
         eff.moveX = curY;
         // dx below 0 means the target lies to the right, so the item drifts 1 to 3 pixels a frame
         // toward it.
         if(dx < 0.0F) {
            act.velocityX = CCPUB.Random(3) + 1;
         } else {
            act.velocityX = -(CCPUB.Random(3) + 1);
         }

         act.selectAct(1);
         break;
      case 1:
         // The negative acceleration turns the vertical velocity, and phase 1 waits until y is
         // back above the launch height kept in moveX.
         if(curY < eff.moveX) {
            // moveX and moveY are reused: from here on they hold dy and dx at the turning point.
            eff.moveX = dy;
            eff.moveY = dx;
            act.velocityX = 0.0F;
            act.selectAct(2);
         }
         break;
      case 2:
         // Within 100 pixels of the target (100 squared is 10000), the item eases down to scale
         // 0.35.
         if(dx * dx + dy * dy < 10000.0F) {
            act.mScaleY = (float)(act.mScaleY + CCPUB.getOffset(act.mScaleY, 0.35F, 0.1F));
         }

         // keep x on the straight line from the turning point to the target
         act.mXVal = eff.moveY * dy / eff.moveX + targetX;
         // Example of the line rule: at the turning point dx is 100 and dy is 200, so halfway up,
         // with dy 100, x is targetX + 50. Arrival is the first frame y passes above the target;
         // then the task progress is added once.
         if(act.mYVal < targetY) {
            act.mXVal = targetX;
            act.mYVal = targetY;
            act.velocityX = 0.0F;
            act.velocityY = 0.0F;
            this.maze.taskExec.addProgress(itemIndex, midByte, highByte);
            eff.dead = true;
         }
      }

      act.mScaleX = act.mScaleY;
   }

   // moveX holds the heading in degrees; kind and mInt2 are the target y and x.
   public final void runHoming() {
      CCMaze.spawned = false;
      // Cleared on every frame while the effect homes in.
      CCEff eff = this.curEff;
      CCPlayAct act = eff.actor;
      act.mSpriteId = eff.mInt1;
      act.mRotation += 12.0F;
      switch(act.actIndex) {
      case 0: {
         double targetAngle = CCPUB.RadianToAngle(Math.atan2(eff.kind - act.mYVal, eff.mInt2 - act.mXVal));
         // The turn per frame is a tenth of the angle left, held between 1 and 8 degrees. Example:
         // 50 degrees gives 5, 200 degrees gives 8, 4 degrees gives 1.
         double turnStep = CCPUB.GetBetweenAngle(eff.moveX, targetAngle) / 10.0;
         if(turnStep > 8.0) {
            turnStep = 8.0;
         }

         turnStep = turnStep < 1.0 ? 1.0 : turnStep;
         eff.moveX = (float)(eff.moveX + CCPUB.TurnAngle(eff.moveX, targetAngle, turnStep));
         double heading = CCPUB.AngleToRadian(eff.moveX);
         // Speed is 10 pixels per frame along the heading, scaled through getDeltaTime_H.
         float stepX = (float)(Math.cos(heading) * 10.0);
         float stepY = (float)(Math.sin(heading) * 10.0);
         act.mXVal += CCPUB.getDeltaTime_H(stepX);
         act.mYVal += CCPUB.getDeltaTime_H(stepY);
         // Arrival needs y at or above the target and x within 5 pixels; then the actor is snapped
         // onto the target and the sound plays once.
         if(act.mYVal <= eff.kind && Math.abs(act.mXVal - eff.mInt2) < 5.0F) {
            act.mXVal = eff.mInt2;
            act.mYVal = eff.kind;
            act.selectAct(1);
            CCMedia.PlaySound(9);
         }
         break;
      }
      case 1:
         if(act.frameEnded) {
            act.selectAct(2);
         }
         break;
      case 2:
         // From alpha 1, the last phase grows and fades out over 20 frames.
         act.mScaleX += 0.05F;
         act.mScaleY += 0.05F;
         act.mAlpha -= 0.05F;
         if(act.mAlpha <= 0.0F) {
            act.mAlpha = 0.0F;
            eff.dead = true;
         }
      }

   }

   public final void runSlideBanner453() {
      // Same three phases as runSlideBanner452, on the same CCScale channel 2, but sprite 453 is
      // placed 70 pixels left of the channel value instead of 100.
      CCEff eff = this.curEff;
      CCPlayAct act = eff.actor;
      switch(act.actIndex) {
      case 0:
         act.mScaleY = (float)(act.mScaleY + CCPUB.getOffset(act.mScaleY, 1.0, 0.1F));
         eff.moveX = -100.0F;
         CCScale.Init(2, eff.moveX);
         if(act.frameEnded) {
            act.selectAct(1);
         }
         break;
      case 1:
         CCScale.Run(2, CCScale.targets, CCScale.steps);
         eff.moveX = CCScale.getScale(2) - 70.0F;
         if(act.frameEnded) {
            act.selectAct(2);
         }
         break;
      case 2:
         act.mScaleY = (float)(act.mScaleY + CCPUB.getOffset(act.mScaleY, 0.0, 0.1F));
         if(act.mScaleY == 0.0F) {
            eff.dead = true;
         }
      }

      Gbd.canvas.writeSprite(453, eff.moveX, act.mYVal, act.mDepth + 1, 1.0F, 1.0F, 1.0F, 1.0F, act.mScaleX, act.mScaleY, 0.0F, false, false);
   }

   // mInt2 is the drift angle in degrees; mInt1 == 2 drifts off to the right.
   public final void runDrift() {
      // Moves at unit speed along the angle in mInt2 degrees, applied by actor.Run. Example: 180
      // gives velocity (-1, 0).
      CCEff eff = this.curEff;
      CCPlayAct act = eff.actor;
      switch(act.actIndex) {
      case 0:
         double angle = CCPUB.AngleToRadian(eff.mInt2);
         act.velocityX = (float)Math.cos(angle);
         act.velocityY = (float)Math.sin(angle);
         act.selectAct(1);
         break;
      case 1:
         // Type 2 faces right and is removed past x 530; the others are removed once left of x
         // -50.
         if(eff.mInt1 == 2) {
            act.flipX = true;
            if(act.mXVal > 530.0F) {
               eff.dead = true;
            }
         } else if(act.mXVal < -50.0F) {
            eff.dead = true;
         }
      }

      // The y offset tracks the level's map scroll every frame.
      act.offsetY = CCLevel.mapY;
   }

   public final void runSpinBurst() {
      // The spin phase holds scale 1.5 and eases rotation to 720 degrees in steps of 12. After
      // that the effect grows by 0.15 and fades by 0.03 a frame, about 34 frames from alpha 1.
      CCEff eff = this.curEff;
      CCPlayAct act = eff.actor;
      switch(act.actIndex) {
      case 0:
         act.mScaleX = 1.5F;
         act.mScaleY = 1.5F;
         act.mRotation = (float)(act.mRotation + CCPUB.getOffset(act.mRotation, spinAngle, 12.0));
         // Exact equality relies on getOffset landing on 720.
         if(act.mRotation == spinAngle) {
            act.selectAct(1);
         }
         break;
      case 1:
         act.mScaleX += 0.15F;
         act.mScaleY += 0.15F;
         act.mAlpha -= 0.03F;
         if(act.mAlpha <= 0.0F) {
            act.mAlpha = 0.0F;
            eff.dead = true;
         }
      }

   }

   public final void runSpinPop() {
      // Spin and pop like the follow types, but it stays where the actor puts it.
      CCPlayAct act = this.curEff.actor;
      act.mRotation += 8.0F;
      switch(act.actIndex) {
      case 0:
         act.mScaleX += 0.05F;
         act.mScaleY += 0.05F;
         if(act.mScaleX >= 1.5F || act.mScaleY >= 1.5F) {
            act.mScaleX = 1.5F;
            act.mScaleY = 1.5F;
            act.selectAct(1);
         }
         break;
      case 1:
         act.mScaleX -= 0.05F;
         act.mScaleY -= 0.05F;
         if(act.mScaleX < 0.0F || act.mScaleY < 0.0F) {
            act.mScaleX = 0.0F;
            act.mScaleY = 0.0F;
            this.curEff.dead = true;
         }
      }

   }

   public final void runFallSpinFrame23() {
      // Same fall-and-spin as the other frame-table types: column mInt1 + 1 of row 0.
      CCPlayAct act = this.curEff.actor;
      act.mSpriteId = act.frameTable[0][this.curEff.mInt1 + 1];
      act.mRotation += this.curEff.moveX;
      if(act.mYVal > 778.0F) {
         this.curEff.dead = true;
      }

   }

   public final void runPlayOnce70() {
      // Dies when the actor's animation ends.
      if(this.curEff.actor.frameEnded) {
         this.curEff.dead = true;
      }

   }

   // Flies along a curve from (moveX, moveY) to the jewel at (mInt1, mInt2); kind == 1 bends the other way.
   public final void runBezierToJewel() {
      CCEff eff = this.curEff;
      // The flight is dropped if the target jewel disappears.
      if(CCMaze.jewelGrid[eff.mInt1][eff.mInt2] == null) {
         eff.dead = true;
         return;
      }

      // Holding flags are rewritten every frame of the flight, and the magic state is marked
      // changed.
      CCMaze.roundActive = false;
      CCMaze.spawned = false;
      this.maze.magicExec.changed = true;
      CCPlayAct act = eff.actor;
      act.mRotation += 8.0F;
      act.mScaleX = 0.8F;
      act.mScaleY = 0.8F;
      float startX = eff.moveX;
      float startY = eff.moveY;
      float endX = CCMaze.getCell_CX(eff.mInt2);
      float endY = CCMaze.getCell_CY(eff.mInt1);
      float dx = endX - startX;
      float dy = endY - startY;
      float pathAngle = MathUtils.atan2(dy, dx);
      // When kind is not 1 the control angle is a fixed 0.628 radians, whatever the path
      // direction. Kind 1 sets it 0.628 radians off the path angle instead.
      float ctrlAngle = 0.62831855F;
      if(eff.kind == 1) {
         ctrlAngle = pathAngle - 0.62831855F;
      }

      // The control point lies twice the path length away, so the curve swings wide. Example: a
      // 100-pixel path puts it 200 pixels from the start.
      float ctrlDist = (float)Math.sqrt(dy * dy + dx * dx) * 2.0F;
      float ctrlX = MathUtils.cos(ctrlAngle) * ctrlDist + startX;
      float ctrlY = ctrlDist * MathUtils.sin(ctrlAngle) + startY;
      // Steps of 0.015 give about 67 steps per flight.
      eff.progress = (float)(eff.progress + CCPUB.getOffset(eff.progress, 1.0, 0.015));
      act.mXVal = CCBezier.getBezierX(startX, ctrlX, ctrlX, endX, eff.progress);
      act.mYVal = CCBezier.getBezierY(startY, ctrlY, ctrlY, endY, eff.progress);
      eff.particle.setPosition(act.mXVal, act.mYVal);
      if(eff.progress == 1.0F) {
         eff.dead = true;
         // On arrival the cell is marked and the jewel gets spawn flag 0x200, the same flag kind 0
         // sets in runSpriteToJewel; a particle bursts at the cell centre.
         this.maze.markCell(eff.mInt1, eff.mInt2, 0);
         CCMaze.jewelGrid[eff.mInt1][eff.mInt2].spawnState |= 0x200;
         CCParticleUtils.emitParticle(1, CCMaze.getCell_CX(eff.mInt2), CCMaze.getCell_CY(eff.mInt1), act.mDepth + 1);
      }

   }

   // Phase 0 flies the jewel sprite to its cell (kind selects what happens there), phase 1 fades it out.
   public final void runSpriteToJewel() {
      CCEff eff = this.curEff;
      // Target row mInt1 and column mInt2; the effect ends at once if that jewel is gone.
      if(CCMaze.jewelGrid[eff.mInt1][eff.mInt2] == null) {
         eff.dead = true;
         return;
      }

      // Counted once per frame for each live effect of this type. The trail interval below reads
      // lastFlyingCount instead.
      ++CCMaze.flyingCount;
      int kindIndex = CCMaze.jewelGrid[eff.mInt1][eff.mInt2].jewelKind - 1;
      CCPlayAct act = eff.actor;
      // jewelKind is 1-based; the sprite is read from the frame-table row of the current phase, at
      // the column matching the kind.
      act.mSpriteId = act.frameTable[act.actIndex][kindIndex + 1];
      switch(act.actIndex) {
      case 0: {
         int cellY = CCMaze.getCell_CY(eff.mInt1);
         int cellX = CCMaze.getCell_CX(eff.mInt2);
         if(eff.moveX == 0.0F && eff.moveY == 0.0F) {
            double angle = Math.atan2(cellY - act.mYVal, cellX - act.mXVal);
            // Speed 7 per axis component, worked out once, as in runParticleToJewel.
            eff.moveX = Math.abs((float)(Math.cos(angle) * 7.0D));
            eff.moveY = Math.abs((float)(Math.sin(angle) * 7.0D));
         }

         act.mXVal = (float)(act.mXVal + CCPUB.getOffset(act.mXVal, cellX, CCPUB.getDeltaTime_H(eff.moveX)));
         act.mYVal = (float)(act.mYVal + CCPUB.getOffset(act.mYVal, cellY, CCPUB.getDeltaTime_H(eff.moveY)));
         if(CCMaze.jewelGrid[eff.mInt1][eff.mInt2] == null) {
            act.selectAct(1);
            break;
         }

         if(cellX == (int)act.mXVal && cellY == (int)act.mYVal) {
            act.selectAct(1);
            // Kind 0 only releases the jewel: no delay, and spawn flag 0x200. The other kinds make
            // it fire with the kind as its effect type.
            if(eff.kind == 0) {
               CCMaze.jewelGrid[eff.mInt1][eff.mInt2].clearDelay = 0;
               CCMaze.jewelGrid[eff.mInt1][eff.mInt2].spawnState |= 0x200;
            } else if(CCCHK_Result.chkIsRun()) {
               // While a result check runs, the jewel is only delayed, not fired. Example:
               // AddPropDly() of 2 gives a clearDelay of 2*24+80 = 128.
               CCMaze.jewelGrid[eff.mInt1][eff.mInt2].clearDelay = CCExec_Magic.AddPropDly() * 24 + 80;
               // In this delayed path the jewel's state is left unchanged; only message 95 is
               // posted.
               CCMaze.jewelGrid[eff.mInt1][eff.mInt2].effectType = eff.kind;
               CCGameRenderer.msgQueue.postMessage(95, eff.mInt1, eff.mInt2);
            } else {
               CCMaze.jewelGrid[eff.mInt1][eff.mInt2].clearDelay = 0;
               CCMaze.jewelGrid[eff.mInt1][eff.mInt2].effectType = eff.kind;
               CCMaze.jewelGrid[eff.mInt1][eff.mInt2].setState(3);
               CCGameRenderer.msgQueue.postMessage(95, eff.mInt1, eff.mInt2);
               CCGameRenderer.msgQueue.postMessage(81, CCMaze.jewelGrid[eff.mInt1][eff.mInt2].jewelKind, 500, 0, cellX, cellY);
            }
         } else {
            // while flying, send a trail message every few frames; sparser when more jewels fly
            int interval = CCMaze.lastFlyingCount >= 5 && CCMaze.lastFlyingCount < 10 ? 3 : 2;
            // Example intervals: 3 flying gives a trail message every 2 frames, 7 every 3, 15
            // every 4, 40 every 5.
            if(CCMaze.lastFlyingCount >= 10 && CCMaze.lastFlyingCount < 20) {
               interval = 4;
            }

            if(CCMaze.lastFlyingCount >= 30) {
               interval = 5;
            }

            // progress is used here only as a frame counter for the trail interval.
            eff.progress += 1.0F;
            if(eff.progress % interval == 0.0F) {
               CCGameRenderer.msgQueue.postMessage(9, eff.mInt1, eff.mInt2, 0, (int)act.mXVal, (int)act.mYVal);
            }
         }
         break;
      }
      case 1:
         // From alpha 1, the burst after arrival grows by 0.5 and fades by 0.1 a step, about 10
         // steps.
         act.mScaleX += CCPUB.getDeltaTime_H(0.5F);
         act.mScaleY += CCPUB.getDeltaTime_H(0.5F);
         act.mAlpha -= CCPUB.getDeltaTime_H(0.1F);
         if(act.mAlpha <= 0.0F) {
            act.mAlpha = 0.0F;
            eff.dead = true;
         }
      }

   }

   public final void runShrinkFade() {
      CCEff eff = this.curEff;
      // Ends at once if the jewel at row mInt1, column mInt2 is gone.
      if(CCMaze.jewelGrid[eff.mInt1][eff.mInt2] == null) {
         eff.dead = true;
         return;
      }

      int kindIndex = CCMaze.jewelGrid[eff.mInt1][eff.mInt2].jewelKind - 1;
      CCPlayAct act = eff.actor;
      act.mSpriteId = act.frameTable[act.actIndex][kindIndex + 1];
      act.mAlpha -= CCPUB.getDeltaTime_H(0.05F);
      act.mScaleX -= CCPUB.getDeltaTime_H(0.05F);
      act.mScaleY -= CCPUB.getDeltaTime_H(0.05F);
      // From scale and alpha 1, all three reach 0 after about 20 steps. Then they are zeroed
      // together so the last frame draws nothing.
      if(act.mScaleX <= 0.0F || act.mScaleY <= 0.0F || act.mAlpha <= 0.0F) {
         act.mScaleX = 0.0F;
         act.mScaleY = 0.0F;
         act.mAlpha = 0.0F;
         eff.dead = true;
      }

   }

   // Keeps the particle on the linked jewel and pulses the jewel's scale.
   public final void runJewelPulse() {
      CCEff eff = this.curEff;
      // linkedJewel and particle must both be set.
      eff.particle.setPositionType(2);
      eff.particle.setPosition(eff.linkedJewel.actor.mXVal, eff.linkedJewel.actor.mYVal);
      // The effect ends once the particles are gone, but the scale update below still runs on that
      // last frame.
      if(!eff.particle.getIsActive()) {
         eff.dead = true;
      }

      CCPlayAct jewelAct = eff.linkedJewel.actor;
      switch(eff.actor.actIndex) {
      case 0:
         // The jewel's own actor is scaled, not the effect's: up to 1.3 in steps of 0.08, then
         // back toward 1.0 in steps of 0.04 for as long as the particles last.
         jewelAct.mScaleX = (float)(jewelAct.mScaleX + CCPUB.getOffset(jewelAct.mScaleX, 1.3F, 0.08F));
         jewelAct.mScaleY = (float)(jewelAct.mScaleY + CCPUB.getOffset(jewelAct.mScaleY, 1.3F, 0.08F));
         if(jewelAct.mScaleX == 1.3F) {
            eff.actor.selectAct(1);
         }
         break;
      case 1:
         jewelAct.mScaleX = (float)(jewelAct.mScaleX + CCPUB.getOffset(jewelAct.mScaleX, 1.0, 0.04F));
         jewelAct.mScaleY = (float)(jewelAct.mScaleY + CCPUB.getOffset(jewelAct.mScaleY, 1.0, 0.04F));
      }

   }

   public final void runFadeInMark() {
      CCPlayAct act = this.curEff.actor;
      // From alpha 0, the fade-in takes about 67 frames.
      act.mAlpha += 0.015F;
      if(act.mAlpha >= 1.0F) {
         act.mAlpha = 1.0F;
         // On the last frame, sprite 427 is drawn and attribute 524288 is set on the cell under
         // the actor. This is the same sprite and attribute as item kind 3 in runItemToJewel.
         Gbd.canvas.writeSprite(427, act.mXVal, act.mYVal, act.mDepth);
         CCExec_Scr.SetScrAttr(CCMaze.getCell_Row((int)this.curEff.actor.mYVal), CCMaze.getCell_Col((int)this.curEff.actor.mXVal), 524288);
         this.curEff.dead = true;
      }

   }

   /**
    * The time prize on its way to the timer at (240, 700). runEffs has already moved it by the
    * velocity CCActMsg gave it and shows it after this. The timer lies below every board cell, so
    * arrival is judged on y alone.
    */
   public final void runTimePrize() {
      // The prize runs once, since the effect dies in the same frame.
      if(this.curEff.actor.mYVal >= 700.0F) {
         CCCondition_Time.ExecPrizeB();
         this.curEff.dead = true;
      }

   }

   public class CCEff {
      /**
       * Meaning of each generic field depends on mType, as the handlers' comments give. mType
       * stays -1 until addEff sets it.
       */
      public int mType;
      public int mInt1;
      public int mInt2;
      public int kind;
      public float moveX;
      public float moveY;
      public float progress;
      /**
       * Read by runEffs after each handler; once it is true, the slot is freed that frame.
       */
      public boolean dead;
      public CCJewels linkedJewel;
      /**
       * Stopped by removeEff when the effect is freed. Handlers with particle phases need it set
       * by whoever creates the effect.
       */
      public CCParticleBase particle;
      public CCPlayAct actor;

      public CCEff() {
         mType = -1;
         mInt1 = 0;
         mInt2 = 0;
         kind = 0;
         moveX = 0.0F;
         moveY = 0.0F;
         progress = 0.0F;
         dead = false;
         linkedJewel = null;
         particle = null;
         // Each effect owns its actor, so freeing the slot drops the actor with it.
         actor = new CCPlayAct();
      }
   }
}
