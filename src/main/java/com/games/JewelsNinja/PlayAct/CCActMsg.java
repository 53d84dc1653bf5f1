/*
 * Drains the renderer's shared message queue and turns each queued message into visual effects,
 * sounds or a score change. processMessages reads every message's type, row, column, kind and
 * position, then switches on the type: most cases reserve a slot in the shared effect pool with
 * addEff, pick a frame table, and copy message data into the effect's mInt1, mInt2, kind, moveX
 * and moveY fields for the effect's own update code to read. Burst-style cases share
 * randomizeMotion to scatter their pieces. A few cases also change shared game state (shuffling
 * flags, pending score) and do so even when no effect slot is free. The queue is cleared at the
 * end, so each message is handled exactly once per call.
 */
package com.games.JewelsNinja.PlayAct;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.C_MSG;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCParticleUtils;
import com.games.JewelsNinja.Game.CCExec_NoMove;
import com.games.JewelsNinja.Game.CCExec_Task;
import com.games.JewelsNinja.Game.CCJewels;
import com.games.JewelsNinja.Game.CCMaze;

/**
 * This class turns queued messages into spawned effects, sounds, and pending score, keyed by
 * message type.
 */
public class CCActMsg {
   /**
    * Horizontal start speeds for randomizeMotion, symmetric around zero with no zero entry, so
    * every burst piece drifts sideways in one direction or the other.
    */
   public static final float[] xSpeeds = {-2f, -1.5f, -1f, -0.5f, 0.5f, 1f, 1.5f, 2f};
   /**
    * Vertical start speeds, all negative; paired with the positive gravities below, the velocity
    * is pushed back toward and past zero, giving an arcing fling.
    */
   public static final float[] ySpeeds = {-3.5f, -3.75f, -4f, -4.25f, -4.5f, -4.75f, -5f, -5.25f};
   /**
    * Vertical accelerations for randomizeMotion; each is picked independently of the start speed,
    * so pieces from one burst land at different rates.
    */
   public static final float[] gravities = {0.12f, 0.125f, 0.13f, 0.135f, 0.14f, 0.145f, 0.15f, 0.155f};
   /**
    * Spin rates written into the effect's moveX field by randomizeMotion; moveX holds a rotation
    * rate here, not a position.
    */
   public static final float[] spinSpeeds = {-8f, -6f, -4f, -2f, 2f, 4f, 6f, 8f};

   /**
    * Effect pool that every case spawns into; it is shared with the caller, which passes it to the
    * constructor and owns its lifetime.
    */
   public CCActEff effects;
   public CCMaze maze;

   /**
    * Only stores the pool reference; maze is not assigned here.
    */
   public CCActMsg(CCActEff eff) { this.effects = eff; }

   /**
    * Must run after messages for the frame have been queued; every message posted before the call
    * is consumed, and any case whose addEff returns -1 silently drops its effect.
    */
   public void processMessages() {
      // The count is re-read each pass, and clear() runs only after the loop, so no message is
      // skipped or handled twice within one call.
      for (int i = 0; i < CCGameRenderer.msgQueue.getCount(); i++) {
         C_MSG msg = CCGameRenderer.msgQueue.getMsg(i);
         // Row, column and kind are generic integers whose meaning depends on the type: some cases
         // treat them as grid coordinates, others as a jewel index, a score count or an extra
         // coordinate.
         int msgType = msg.getType();
            int msgRow = msg.getRow();
            int msgCol = msg.getCol();
            int msgKind = msg.getKind();
            int x = msg.getX(); int y = msg.getY();
         int slot;
         int cell_x, cell_y;
         switch(msgType) {
            default: break;
            case 2: {
               CCMedia.PlaySound(7);
               // A -1 slot means the pool could not take another effect; the break keeps
               // effects[-1] from ever being indexed.
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet24);
               effects.effects[slot].mInt1 = msgRow;
               // All four picks use CCActEff's own level tables with Random(5), independent of the
               // eight-entry tables used by randomizeMotion.
               effects.effects[slot].moveX = CCActEff.SPIN_LEVELS[CCPUB.Random(5)];
               effects.effects[slot].actor.velocityX = CCActEff.X_SPEED_LEVELS[CCPUB.Random(5)];
               effects.effects[slot].actor.velocityY = CCActEff.LIFT_LEVELS[CCPUB.Random(5)];
               effects.effects[slot].actor.accelerationY = CCActEff.GRAVITY_LEVELS[CCPUB.Random(5)];
               // The X-speed table is flipped on a coin toss, so the piece can fly left or right.
               if(CCPUB.Random(2) == 1)
                  effects.effects[slot].actor.velocityX = -effects.effects[slot].actor.velocityX;
               break;
            }
            case 13:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet38);
               effects.effects[slot].mInt1 = msgRow;
               effects.effects[slot].mInt2 = msgCol;
               effects.effects[slot].kind = msgKind;
               // Here moveX is a random value offset by 10 rather than a spin rate; case 83 sets
               // it the same way.
               effects.effects[slot].moveX = CCPUB.Random(180) + 10;
               break;
            case 51:
               CCMedia.PlaySound(14);
               slot = effects.addEff(msgType, x, y);
               // Two effects are spawned for one message, each checked on its own, so the first
               // can succeed while the second is dropped when the pool fills.
               if (slot != -1) {
                  effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet76);
                  effects.effects[slot].mInt1 = msgRow;
                  randomizeMotion(effects.effects[slot]);
               }
               
               slot = effects.addEff(msgType, x, y);
               if (slot != -1) {
                  effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet76);
                  // The second piece carries the next row value, letting the two pieces be told
                  // apart by mInt1.
                  effects.effects[slot].mInt1 = msgRow + 1;
                  randomizeMotion(effects.effects[slot]);
               }
               break;
            case 8:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet32);
               effects.effects[slot].mInt1 = msgRow;
               effects.effects[slot].mInt2 = msgCol;
               effects.effects[slot].kind = msgKind;
               break;
            case 9:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet34);
               effects.effects[slot].mInt1 = msgRow;
               effects.effects[slot].mInt2 = msgCol;
               // Enlarged to 1.4 times in both axes at spawn.
               effects.effects[slot].actor.mScaleX = 1.4f;
               effects.effects[slot].actor.mScaleY = 1.4f;
               break;
            case 18:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet42);
               // Starts fully transparent; nothing here raises the alpha.
               effects.effects[slot].actor.mAlpha = 0;
               break;
            case 19:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet44);
               // head towards the bottom centre of the screen
               double angle = Math.atan2(700f - effects.effects[slot].actor.mYVal, 240f - effects.effects[slot].actor.mXVal);
               // The direction vector has length 8 and is truncated to int, so diagonal speeds
               // lose their fraction: at 45 degrees cos*8 is about 5.66, giving velocityX 5.
               effects.effects[slot].actor.velocityX = (int)(Math.cos(angle) * 8);
               effects.effects[slot].actor.velocityY = (int)(Math.sin(angle) * 8);
               break;
            case 21:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               // Unlike case 96, the jewel frame table is chosen from the row value, not the kind.
               effects.effects[slot].actor.setFrameTable(CCJewels.getJewelsTBL(msgRow));
               effects.effects[slot].actor.selectAct(6);
               break;
            case 22:
               // This case places the effect at the centre of grid cell (row, column) computed by
               // CCMaze, ignoring the message's x and y.
               cell_y = CCMaze.getCell_CY(msgRow);
               cell_x = CCMaze.getCell_CX(msgCol);
               
               CCMedia.PlaySound(6);
               slot = effects.addEff(msgType, cell_x, cell_y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet46);
               break;
            case 53:
               CCMedia.PlaySound(13);
               // The loop runs from Random(3) down to zero, so it attempts one more effect than
               // the roll: a roll of 2 attempts three effects.
               for(int n = CCPUB.Random(3); n >= 0; n--) {
                  slot = effects.addEff(53, x, y);
                  if (slot != -1) {
                     effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet78);
                     effects.effects[slot].mInt1 = CCPUB.Random(4);
                     randomizeMotion(effects.effects[slot]);
                  }
               }
               break;
            case 54:
               CCMedia.PlaySound(15);

               for(int n = CCPUB.Random(3); n >= 0; n--) {
                  slot = effects.addEff(54, x, y);
                  if (slot != -1) {
                     // The frame set depends on the global special-task flag at the moment the
                     // message is handled, not when it was queued.
                     if (CCExec_Task.hasSpecialTask)
                        effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet80);
                     else 
                        effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet82);
                     effects.effects[slot].mInt1 = CCPUB.Random(4);
                     randomizeMotion(effects.effects[slot]);
                  }
               }
               break;
            case 70:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet84);
               // Depth is set to an absolute 2 here, whereas the other cases add to whatever depth
               // addEff assigned.
               effects.effects[slot].actor.mDepth = 2;
               break;
            case 71:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet86);
               effects.effects[slot].mInt1 = msgRow;
               effects.effects[slot].mInt2 = msgCol;
               break;
            case 30:
               // Cases 30 to 41 spawn at the fixed point (240, 364) regardless of the message's
               // own coordinates, one layer deeper than the default.
               slot = effects.addEff(msgType, 240, 364);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet48);
               effects.effects[slot].actor.mDepth += 1;
               effects.effects[slot].mInt1 = msgRow;
               break;
            case 31:
               // shown only once, and only in game mode 6
               if (CCGame.gameMode != 6 || CCExec_NoMove.shuffling)
                  break;
               // The shuffle flags and phase are set before addEff, so the shuffle state changes
               // even if no effect slot is free, and later 31 messages in the same pass are
               // rejected by the guard above.
               CCExec_NoMove.shuffling = true;
               CCExec_NoMove.phase = 2;
               CCMedia.PlaySound(5);
               slot = effects.addEff(msgType, 240, 364);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet50);
               effects.effects[slot].actor.mDepth += 1;
               effects.effects[slot].mInt1 = msgRow;
               break;
            case 32:
               slot = effects.addEff(msgType, 240, 364);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet52);
               effects.effects[slot].actor.mDepth += 1;
               effects.effects[slot].mInt1 = msgRow;
               break;
            case 33:
               slot = effects.addEff(msgType, 240, 364);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet54);
               effects.effects[slot].actor.mDepth += 1;
               effects.effects[slot].mInt1 = msgRow;
               break;
            case 34:
               slot = effects.addEff(msgType, 240, 364);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet56);
               effects.effects[slot].actor.mDepth += 1;
               effects.effects[slot].mInt1 = msgRow;
               break;
            case 37:
               // Cases 37 to 41 share one sound and differ only in frame set.
               CCMedia.PlaySound(11);
               slot = effects.addEff(msgType, 240, 364);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet66);
               effects.effects[slot].actor.mDepth += 1;
               effects.effects[slot].mInt1 = msgRow;
               break;
            case 38:
               CCMedia.PlaySound(11);
               slot = effects.addEff(msgType, 240, 364);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet68);
               effects.effects[slot].actor.mDepth += 1;
               effects.effects[slot].mInt1 = msgRow;
               break;
            case 39:
               CCMedia.PlaySound(11);
               slot = effects.addEff(msgType, 240, 364);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet70);
               effects.effects[slot].actor.mDepth += 1;
               effects.effects[slot].mInt1 = msgRow;
               break;
            case 40:
               CCMedia.PlaySound(11);
               slot = effects.addEff(msgType, 240, 364);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet72);
               effects.effects[slot].actor.mDepth += 1;
               effects.effects[slot].mInt1 = msgRow;
               break;
            case 41:
               CCMedia.PlaySound(11);
               slot = effects.addEff(msgType, 240, 364);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet74);
               effects.effects[slot].actor.mDepth += 1;
               effects.effects[slot].mInt1 = msgRow;
               break;
            case 80:
               // Outside game mode 6 this message is dropped without any effect or sound.
               if(CCGame.gameMode != 6)
                  break;
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet28);
               effects.effects[slot].mInt1 = msgRow;
               effects.effects[slot].mInt2 = msgCol;
               effects.effects[slot].actor.mDepth += 1;
               break;
            case 81:
               if(CCGame.gameMode != 6)
                  break;
               // Nothing is spawned here. The column is added to the pending score, doubled when the
               // row is 10; for example, column 5 with row 10 adds 10. This applies only in game
               // mode 6.
               int count = msgCol;
               if(msgRow == 10)
                  count = count * 2;
               CCMaze.pendingScore += count;
               break;
            case 82:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.blankFrameSet);
               effects.effects[slot].mInt1 = msgRow;
               effects.effects[slot].mInt2 = msgCol;
               // The spawn point is kept in moveX and moveY, and the particle emitter's type is
               // the message kind offset by 2, so kind 0 emits type 2.
               effects.effects[slot].moveX = x;
               effects.effects[slot].moveY = y;
               effects.effects[slot].particle =
                  CCParticleUtils.emitParticle(msgKind + 2, effects.effects[slot].moveX, 
                                        effects.effects[slot].moveY, 4);
               break;
            case 83:
               // Only a column value of exactly 240 is jittered: the column becomes 210 plus
               // Random(60) and the kind drops by 40 before adding Random(100); for example, rolls
               // of 10 and 50 turn column 240 and kind 100 into 220 and 110.
               if (msgCol == 240) {
                  msgCol -= 30;
                  msgCol += CCPUB.Random(60);
                  msgKind -= 40;
                  msgKind += CCPUB.Random(100);
               }
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet38);
               effects.effects[slot].mInt1 = msgRow;
               effects.effects[slot].mInt2 = msgCol;
               effects.effects[slot].kind = msgKind;
               effects.effects[slot].moveX = CCPUB.Random(180) + 10;
               break;
            case 84:
               CCMedia.PlaySound(22);
               // Cases 84 and 85 spawn at (240, 380) with zero vertical scale, so the effect
               // starts flattened and is only visible once its scale is raised.
               slot = effects.addEff(msgType, 240, 380);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet60);
               effects.effects[slot].actor.mDepth += 1;
               effects.effects[slot].actor.mScaleX = 1f;
               effects.effects[slot].actor.mScaleY = 0f;
               break;
            case 85:
               CCMedia.PlaySound(21);
               slot = effects.addEff(msgType, 240, 380);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet64);
               effects.effects[slot].actor.mDepth += 1;
               effects.effects[slot].actor.mScaleX = 1f;
               effects.effects[slot].actor.mScaleY = 0f;
               break;
            case 86:
               // A row value of 471 selects the alternate sound; any other row plays the default.
               if (msgRow == 471)
                  CCMedia.PlaySound(19);
               else
                  CCMedia.PlaySound(18);
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.blankFrameSet);
               effects.effects[slot].mInt1 = msgRow;
               break;
            case 87:
               cell_x = CCMaze.getCell_CX(msgCol);
               cell_y = CCMaze.getCell_CY(msgRow);
               slot = effects.addEff(msgType, cell_x, cell_y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.blankFrameSet);
               // msgRow and msgCol must be valid jewelGrid indices or this lookup throws; the
               // jewel reference is captured at spawn time.
               effects.effects[slot].linkedJewel = CCMaze.jewelGrid[msgRow][msgCol];
               effects.effects[slot].particle =
                  CCParticleUtils.emitParticle(31, cell_x, cell_y, 4);
               break;
            case 88:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet30);
               effects.effects[slot].mInt1 = msgRow;
               effects.effects[slot].mInt2 = msgCol;
               // kind is chosen randomly here instead of taken from the message.
               effects.effects[slot].kind = CCPUB.Random(2);
               effects.effects[slot].moveX = x;
               effects.effects[slot].moveY = y;
               effects.effects[slot].particle =
                  CCParticleUtils.emitParticle(0, effects.effects[slot].moveX, 
                                        effects.effects[slot].moveY, 4);
               break;
            case 89:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.blankFrameSet);
               effects.effects[slot].mInt1 = msgRow;
               // Drawn two layers above the default depth from addEff.
               effects.effects[slot].actor.mDepth += 2;
               break;
            case 90:
               CCMedia.PlaySound(9);
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet36);
               effects.effects[slot].actor.mDepth += 2;
               break;
            case 91:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.blankFrameSet);
               effects.effects[slot].mInt1 = msgRow;
               break;
            case 92:
               CCMedia.PlaySound(6);

               cell_y = CCMaze.getCell_CY(msgRow);
               cell_x = CCMaze.getCell_CX(msgCol);
               slot = effects.addEff(msgType, cell_x, cell_y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet26);
               // Cases 92 and 95 build the same linked-jewel effect and differ only in the sound
               // played.
               effects.effects[slot].linkedJewel = CCMaze.jewelGrid[msgRow][msgCol];
               break;
            case 94:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.blankFrameSet);
               effects.effects[slot].mInt1 = msgRow;
               effects.effects[slot].mInt2 = msgCol;
               effects.effects[slot].kind = msgKind;
               effects.effects[slot].particle =
                  CCParticleUtils.emitParticle(47, x, y, 4);
               break;
            case 95:
               CCMedia.PlaySound(25);

               cell_y = CCMaze.getCell_CY(msgRow);
               cell_x = CCMaze.getCell_CX(msgCol);
               slot = effects.addEff(msgType, cell_x, cell_y);
               if (slot == -1) break;
               effects.effects[slot].actor.setFrameTable(CCActTBL.frameSet26);
               effects.effects[slot].linkedJewel = CCMaze.jewelGrid[msgRow][msgCol];
               break;
            case 96:
               slot = effects.addEff(msgType, x, y);
               if (slot == -1) break;
               // The jewel frame table comes from the kind, and the row is stored separately in
               // mInt1.
               effects.effects[slot].actor.setFrameTable(CCJewels.getJewelsTBL(msgKind));
               effects.effects[slot].mInt1 = msgRow;
               effects.effects[slot].actor.selectAct(7);
               effects.effects[slot].actor.velocityX = 1.5f;
               // A fixed upward start of -10 with acceleration 0.5 gives the same arc each time;
               // only the horizontal direction is randomized by the coin toss below.
               effects.effects[slot].actor.velocityY = -10f;
               effects.effects[slot].actor.accelerationY = 0.5f;
               effects.effects[slot].actor.mDepth += 1;   
               if(CCPUB.Random(2) == 1)
                  effects.effects[slot].actor.velocityX = -1.5f;
               break;
         }// switch(msgType)
      } // for
      // Clearing here discards every message, including types the switch ignored via default.
      CCGameRenderer.msgQueue.clear();
   } // processMessages()

   // Gives a spawned effect a random initial velocity, gravity and spin.
   public final void randomizeMotion(CCActEff.CCEff aef) {
      // Each of the four values is drawn with its own Random(8) call, so speed, gravity and spin
      // vary independently between pieces.
      aef.actor.velocityX = xSpeeds[CCPUB.Random(8)];
      aef.actor.velocityY = ySpeeds[CCPUB.Random(8)];
      aef.actor.accelerationY = gravities[CCPUB.Random(8)];
      aef.moveX = spinSpeeds[CCPUB.Random(8)];
   }
}
