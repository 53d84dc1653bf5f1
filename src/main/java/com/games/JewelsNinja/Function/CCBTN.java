/*
 * Runs a press-and-bounce state machine for on-screen buttons using one set of static fields,
 * which each BTNFun call overwrites with the current button's data. In state 1 (TouchBeg) a touch
 * on the button's sprite or touch area makes it the pressed button and plays a click. In state 2
 * (TouchIng) its scale animates through scaleSteps. Reaching the last step leads to state 3
 * (TouchEnd), which records it in execId and returns everything to state 1. Only the button whose
 * id matches pressedId follows btnState; InitBtn clears the pressed and executed ids.
 */
package com.games.JewelsNinja.Function;

import com.rabbit.gbd.Gbd;

public class CCBTN {
   public static int btnId;
   public static int spriteId;
   public static int touchArea;
   public static int btnX;
   public static int btnY;
   public static float scaleX;
   public static float scaleY;
   /**
    * Id of the button currently animating, or -1 when none is.
    */
   public static int pressedId;
   /**
    * Id of the button whose press finished; set by TouchEnd for callers to read.
    */
   public static int execId;
   public static boolean enabled;
   public static boolean actionDone;
   public static int frameIndex;
   /**
    * Scale carried between frames for the pressed button; setButtonArea resets scaleX/scaleY on
    * every call but leaves these.
    */
   public static float animX;
   public static float animY;
   public static int btnState;
   /**
    * The press animation grows to 1.2, then settles back to 1.0, each stage stepping with the
    * matching delta.
    */
   public static final float[] scaleSteps = new float[]{1.2F, 1.0F};
   public static final float[] scaleDeltas = new float[]{0.025F, 0.02F};

   public static void BTNFun(int _btnId, int _spriteId, int _touchArea, int x, int y, int layer, boolean on) {
      int state = 1;
      setButtonArea(_btnId, _spriteId, _touchArea, x, y, on);
      if (pressedId == _btnId) {
         state = btnState;
      }

      // Buttons other than the pressed one stay in the touch-begin state
      switch (state) {
         case 1:
            TouchBeg();
            break;
         case 2:
            TouchIng();
            break;
         case 3:
            TouchEnd();
      }

      // The drawn scale is 1.0 unless this is the pressed button and animateScale updated it this
      // frame.
      Gbd.canvas.writeSprite(_spriteId, x, y, layer, 1.0F, 1.0F, 1.0F, 1.0F, scaleX, scaleY, 0.0F, false, false);
   }

   public static void InitBtn() {
      btnState = 1;
      pressedId = -1;
      execId = -1;
      setState(1);
   }

   public static void TouchBeg() {
      int sprId = btnId;
      if (enabled) {
         // A sprite id of -1 means the hit test uses touchArea instead.
         if (spriteId == -1) {
            sprId = touchArea;
         } else {
            sprId = spriteId;
         }

         // Ids of 400 or more also accept a touch-up as a press; if that misses, the touch-down
         // check below still runs.
         if (btnId >= 400 && CCPUB.CHKTouchUp(sprId, btnX, btnY)) {
            setState(2);
            pressedId = btnId;
            animX = scaleX;
            animY = scaleY;
            playClickSound(pressedId);
         } else {
            if (CCPUB.CHKTouchDown(sprId, btnX, btnY)) {
               setState(2);
               pressedId = btnId;
               animX = scaleX;
               animY = scaleY;
               playClickSound(pressedId);
            }

         }
      }
   }

   public static void TouchEnd() {
      setExecBtn(btnId);
   }

   public static void TouchIng() {
      int id = btnId;
      // Every id currently runs the same scale animation.
      switch (id) {
         case 0:
         case 2:
         case 20:
         case 21:
         case 22:
         case 23:
         case 24:
         case 25:
         case 26:
         case 27:
         case 28:
         case 29:
         case 41:
         case 42:
         case 43:
            animateScale(scaleSteps, scaleDeltas);
            break;
         case 5:
         case 6:
            animateScale(scaleSteps, scaleDeltas);
            break;
         default:
            animateScale(scaleSteps, scaleDeltas);
      }

   }

   public static void resetAnim() {
      // Resets frameIndex only on the first animation frame after a state change, because setState
      // clears actionDone.
      if (!actionDone) {
         actionDone = true;
         frameIndex = 0;
      }

   }

   public static void setButtonArea(int _btnId, int _spriteId, int _touchArea, int _btnX, int _btnY, boolean _enabled) {
      enabled = _enabled;
      btnId = _btnId;
      spriteId = _spriteId;
      touchArea = _touchArea;
      btnX = _btnX;
      btnY = _btnY;
      scaleX = scaleY = 1.0F;
   }

   public static float getScale() {
      return scaleX;
   }

   public static void setState(int state) {
      btnState = state;
      actionDone = false;
   }

   public static void playClickSound(int btnId) {
      CCMedia.PlaySound(0);
   }

   public static void setExecBtn(int id) {
      execId = id;
      // Returning to state 1 with no pressed id lets every button detect touches again on the next
      // frame.
      btnState = 1;
      pressedId = -1;
   }

   public static void animateScale(float[] scaleTarget, float[] scaleSpeed) {
      resetAnim();
      animX = (float) ((double) animX + CCPUB.getOffset(animX, scaleTarget[frameIndex], scaleSpeed[frameIndex]));
      // The step advances only on an exact match with the target, so it relies on getOffset
      // landing on the target value.
      if (animX == scaleTarget[frameIndex]) {
         if (frameIndex >= scaleTarget.length - 1) {
            // Reaching the last target ends the press; the next BTNFun call runs TouchEnd.
            setState(3);
         } else {
            ++frameIndex;
         }
      }

      animY = animX;
      scaleX = animX;
      scaleY = animY;
   }
}
