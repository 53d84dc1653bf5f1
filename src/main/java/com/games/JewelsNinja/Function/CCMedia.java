/*
 * Batches sound requests and manages background music on top of Gbd.audio. PlaySound(int) only
 * marks an index in soundQueued. MediaContrl, called later, plays each marked index once through
 * the soundIds, soundVolumes and soundChannels tables, then clears all marks, so repeated requests
 * within one batch play once. PlayGameMusic switches between the game and menu tracks on music
 * channel 0, and setMediaState applies the saved sound switches.
 */
package com.games.JewelsNinja.Function;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCSave;
import com.rabbit.gbd.Gbd;

public class CCMedia {
   public static int channelCounter;
   public static boolean[] soundQueued = new boolean[40];
   public static final int[] soundIds = new int[]{22, 23, 0, 24, 25, 7, 9, 4, 10, 2, 18, 26, 8, 27, 28, 29, 12, 13, 30, 31, 11, 6, 5, 21, 3, 9, 19, 16, 15, 14, 17, 1};
   public static final float[] soundVolumes = new float[]{1.0F, 1.0F, 1.0F, 0.8F, 0.6F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
         1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 2.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
         1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
   /**
    * -1 means the sound uses a rotating channel; any other value pins it to that channel.
    */
   public static final int[] soundChannels = new int[]{-1, -1, -1, 0, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
         -1, -1, -1, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   /**
    * 1 while game music plays, 2 while menu music plays, -1 before either has started.
    */
   public static int musicState = -1;

   public static void InitSound() {
      Gbd.audio.loadSound("audio/sound.cfg", 1);
   }

   public static void InitSoundFlag() {
      for (int i = 0; i < 40; i++) {
         soundQueued[i] = false;
      }

   }

   public static void MediaContrl() {
      for (int i = 0; i < 40; i++) {
         if (soundQueued[i]) {
            // The counter advances for every queued sound, pinned ones included.
            advanceChannel();
            if (soundChannels[i] != -1) {
               Gbd.audio.playSound(soundChannels[i], soundIds[i], false, 1.0F, soundVolumes[i]);
            } else {
               // Rotating channels run from 2 to 9: a counter of 7 advances to 0 and plays on
               // channel 2.
               Gbd.audio.playSound(channelCounter + 2, soundIds[i], false, 1.0F, soundVolumes[i]);
            }
         }
      }

      InitSoundFlag();
   }

   public static void PlayGameMusic( boolean refresh) {
      if (CCGame.gameMode == 6) {
         // Restarts the track only when a different one is playing or refresh is set, so calling
         // this every frame doesn't restart it.
         if (musicState != 1 || refresh) {
            Gbd.audio.stopMusic(0);
            Gbd.audio.playMusic(0, "audio/bgm_game.mp3", true);
            Gbd.audio.setMusicVolume(0, 0.6F);
         }

         musicState = 1;
      } else {
         if (musicState != 2 || refresh) {
            Gbd.audio.stopMusic(0);
            Gbd.audio.playMusic(0, "audio/bgm_menu.mp3", true);
            Gbd.audio.setMusicVolume(0, 0.8F);
         }

         musicState = 2;
      }

   }

   public static void PlaySound(int index) {
      soundQueued[index] = true;
   }

   public static void PlaySound(int channel, int soundId, boolean loop, float rate, float volume) {
      Gbd.audio.playSound(channel, soundId, loop, rate, volume);
   }

   public static void StopMusic() {
      Gbd.audio.stopMusic(0);
   }

   public static void advanceChannel() {
      ++channelCounter;
      channelCounter %= 8;
   }

   public static void setMediaState() {
      Gbd.audio.setSoundEnable(CCSave.soundEnabled);
      Gbd.audio.setMusicEnable(CCSave.musicEnabled);
   }
}
