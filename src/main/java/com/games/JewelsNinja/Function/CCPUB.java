package com.games.JewelsNinja.Function;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCSave;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.utils.CCTimer;

/**
 * Shared helpers of every scene: frame timing, easing steps, numbers, game flow, sound buttons and
 * touch tests. Steps and speeds are given per frame at 60 frames a second.
 */
public class CCPUB {
   public static java.util.Random random = new java.util.Random();
   // Set by setPauseSCR during the frame, drawn and cleared by showPauseSCR
   public static boolean pauseScr;
   // Dimmed screen behind a window, and the sound and music buttons (on, off) with their touch area
   public static final int PAUSE_SPRITE = 301;
   public static final int[] soundSprites = new int[]{296, 297};
   public static final int[] musicSprites = new int[]{298, 299};
   public static final int BTN_AREA = 300;

   /**
    * v per 1/60 s frame, scaled by the frame's delta; rounded, so a normal frame gives v and a
    * paused frame (delta 0) gives 0.
    */
   public static int getDeltaTime_H(int v) {
      return Math.round(v * CCTimer.getDeltaTime() * 60.0F);
   }

   public static float getDeltaTime_H(float v) {
      return v * CCTimer.getDeltaTime() * 60.0F;
   }

   /**
    * The step from cur toward target, at most speed; cur + step is exactly target once it is
    * within reach.
    */
   public static double getOffset(double cur, double target, double speed) {
      double d = target - cur;
      if (d > speed) {
         return speed;
      }
      if (d < -speed) {
         return -speed;
      }
      return d;
   }

   // 0 to n - 1
   public static int Random(int n) {
      return n > 0 ? random.nextInt(n) : 0;
   }

   // Shows a number of at least minDigits digits; align 1 starts at x, 2 ends at x, others centre
   // on x.
   public static void ShowNum(int value, int x, int y, int spacing, int minDigits, int align, int[] digits, int layer) {
      ShowNumFun(value, x, y, spacing, minDigits, align, digits, layer, 1.0F, 1.0F, 1.0F);
   }

   public static void ShowNumFun(int value, float x, float y, int spacing, int minDigits, int align, int[] digits, int layer,
                                 float alpha, float scale, float bright) {
      int v = Math.max(value, 0);
      int count = Math.max(String.valueOf(v).length(), minDigits);
      float left = x;
      if (align == 2) {
         left = x - (count - 1) * spacing;
      } else if (align != 1) {
         left = x - (count - 1) * spacing / 2.0F;
      }

      for (int i = count - 1; i >= 0; i--) {
         Gbd.canvas.writeSprite(digits[v % 10], left + i * spacing, y, layer, bright, bright, bright, alpha, scale, scale, 0.0F, false, false);
         v /= 10;
      }
   }

   // Draws the sprite at ratio of its width, scaled in x.
   public static void ShowActCut_R(int sprite, int x, int y, int layer, float ratio) {
      Gbd.canvas.writeSprite(sprite, x, y, layer, 1.0F, 1.0F, 1.0F, 1.0F, ratio, 1.0F, 0.0F, false, false);
   }

   // Applied by CCRun.handleStateChange
   public static void setGameState(int state) {
      CCGame.nextGameState = state;
   }

   public static void InitGameState(int state) {
      CCGame.gameState = state;
      CCGame.nextGameState = state;
   }

   // The current scene's checkSceneChange fades out, then switches to the mode
   public static void setGameMode(int mode) {
      CCGame.requestedMode = mode;
   }

   // Once a frame
   public static void RunTime() {
      CCGame.frameCounter++;
      CCGame.sceneCounter++;
      CCGame.stageCounter++;
   }

   // A shake set in offsetX/offsetY swings to the other side, 1 px smaller each frame, until 0
   public static void SceneDashCtrl() {
      CCGame.offsetX = -(int) (CCGame.offsetX + getOffset(CCGame.offsetX, 0, 1));
      CCGame.offsetY = -(int) (CCGame.offsetY + getOffset(CCGame.offsetY, 0, 1));
   }

   public static void setPauseSCR() {
      pauseScr = true;
   }

   public static void showPauseSCR() {
      if (pauseScr) {
         Gbd.canvas.writeSprite(PAUSE_SPRITE, 240, 400, 5, 1.0F, 1.0F, 1.0F, 0.6F, 1.0F, 1.0F, 0.0F, false, false);
      }
      pauseScr = false;
   }

   public static void loadText(String texture, int slot, int mode) {
      Gbd.canvas.loadText(texture, slot);
   }

   public static void closeText(int slot) {
      Gbd.canvas.closeText(slot);
   }

   // Button 5
   public static void SoundBTN(int x, int y, int layer, boolean on) {
      CCBTN.BTNFun(5, soundSprites[CCSave.soundEnabled ? 0 : 1], BTN_AREA, x, y, layer, on);
   }

   // Button 6
   public static void MusicBTN(int x, int y, int layer, boolean on) {
      CCBTN.BTNFun(6, musicSprites[CCSave.musicEnabled ? 0 : 1], BTN_AREA, x, y, layer, on);
   }

   public static void setSoundStatus() {
      CCSave.soundEnabled = !CCSave.soundEnabled;
      Gbd.audio.setSoundEnable(CCSave.soundEnabled);
      CCSave.UpdataData();
   }

   public static void setMusicStatus() {
      CCSave.musicEnabled = !CCSave.musicEnabled;
      Gbd.audio.setMusicEnable(CCSave.musicEnabled);
      if (CCSave.musicEnabled) {
         CCMedia.PlayGameMusic(true);
      } else {
         CCMedia.StopMusic();
      }
      CCSave.UpdataData();
   }

   // Opens the app's store page
   public static void Rate() {
      try {
         Gbd.app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Gbd.app.getPackageName())));
      } catch (ActivityNotFoundException e) {
         e.printStackTrace();
      }
   }

   // Whether this frame's touch down / up hits the sprite drawn at x, y
   public static boolean CHKTouchDown(int sprite, int x, int y) {
      return CCTouch.chkTouchDown() && Gbd.canvas.collideRectonSprite(CCTouch.getTouchDown_X(), CCTouch.getTouchDown_Y(), 2, 2, 2, 2, sprite, x, y);
   }

   public static boolean CHKTouchUp(int sprite, int x, int y) {
      return CCTouch.chkTouchUp() && Gbd.canvas.collideRectonSprite(CCTouch.getTouchUp_X(), CCTouch.getTouchUp_Y(), 2, 2, 2, 2, sprite, x, y);
   }

   public static double AngleToRadian(double angle) {
      return angle * Math.PI / 180.0;
   }

   public static double RadianToAngle(double radian) {
      return radian * 180.0 / Math.PI;
   }

   // 0 to 180 degrees
   public static double GetBetweenAngle(double cur, double target) {
      return Math.abs(TurnAngle(cur, target, 180.0));
   }

   // The turn from cur toward target the short way, at most step degrees
   public static double TurnAngle(double cur, double target, double step) {
      double d = (target - cur) % 360.0;
      if (d > 180.0) {
         d -= 360.0;
      } else if (d < -180.0) {
         d += 360.0;
      }
      return getOffset(0, d, step);
   }

   // The step from cur toward target: a tenth of the way, at least 1
   public static int getCountSpeed(int cur, int target) {
      int step = (target - cur) / 10;
      return step != 0 ? step : Integer.signum(target - cur);
   }

   // Whether every bit of mask is set in value
   public static boolean chkBit(int value, int mask) {
      return (value & mask) == mask;
   }
}
