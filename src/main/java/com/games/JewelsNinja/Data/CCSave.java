/*
 * Keeps the game's settings and per-stage results in static fields and saves them as two
 * fixed-size byte images: a 19-byte config record and a 3600-byte level record. LoadData must run
 * first. It creates the DataAccess and fills both buffers with defaults. It then loads each file
 * from DataAccess storage or, failing that, from the CCFile copy, and finally checks unlocks and
 * saves. readInt, readBoolean, writeInt and writeBoolean share the buffer and bufferPos cursor, so
 * each read or write routine first points buffer at its array and rewinds bufferPos. UpdataData
 * writes both images to both stores.
 */
package com.games.JewelsNinja.Data;

import android.app.Activity;
import android.content.Context;

import com.games.JewelsNinja.DataAccess;
import com.games.JewelsNinja.Function.CCAd;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.application.CCApplication;

import unnamed.Achievement;
import unnamed.NetworkCheck;

public class CCSave {
   /**
    * Only the value 1001 lets UpdataData save; it is written to and read back from the config
    * file.
    */
   public static int saveVersion = 1001;
   public static boolean soundEnabled = true;
   public static boolean musicEnabled = true;
   public static boolean effectEnabled = true;
   /**
    * Bit set of unlocked achievements, one bit per entry of unlockBits.
    */
   public static int unlockFlags = 0;
   public static int useRate = 0;
   public static int currentProgress = 0;
   public static Activity activity;
   /**
    * Target of the read/write helpers; it points at configBuffer or levelBuffer, whichever routine
    * ran last.
    */
   public static byte[] buffer;
   public static int bufferPos;
   public static int[] lastScores = new int[300];
   public static int[] bestScores = new int[300];
   public static int[] ratings = new int[300];
   /**
    * 19 bytes: four 4-byte ints (version, unlock flags, use rate, progress) plus three 1-byte
    * booleans.
    */
   public static byte[] configBuffer = new byte[19];
   /**
    * 3600 bytes = 300 stages x 3 ints x 4 bytes.
    */
   public static byte[] levelBuffer = new byte[3600];
   public static DataAccess dataAccess;
   public static final int[] unlockBits = new int[]{1, 2, 4, 8, 16, 32};
   /**
    * Indexes line up with unlockBits and achievementIds; progress of threshold minus one
    * qualifies, e.g. 19 meets the first entry of 20.
    */
   public static final int[] unlockThresholds = new int[]{20, 40, 70, 100, 120, 160};
   public static final int[] achievementIds = new int[]{1, 2, 3, 4, 5, 6};

   /**
    * Restores defaults in memory and re-encodes both buffers without touching storage, so a file
    * that fails to load leaves default bytes in place.
    */
   public static void resetData() {
      saveVersion = 1001;
      soundEnabled = effectEnabled = musicEnabled = true;
      unlockFlags = 0;
      currentProgress = useRate = 0;
      writeConfig();

      for (int i = 0; i < 300; i++) {
         bestScores[i] = 0;
         lastScores[i] = 0;
         ratings[i] = 0;
      }

      writeLevelData();
   }

   public static boolean readBoolean() {
      // Any byte other than 1 reads as false.
      return buffer[bufferPos++] == 1;
   }

   /**
    * Returns false when the file can't be opened or any step throws, which makes LoadData fall
    * back to the CCFile copy.
    */
   public static boolean LoadConfigFile() {
      try {
         if (dataAccess.openReadFile(activity, "Config.ini")) {
            dataAccess.read(configBuffer);
            readConfig();
            dataAccess.closeReadFile();
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   public static void LoadData() {
      dataAccess = new DataAccess();
      activity = (Activity) ((CCApplication) Gbd.app);
      CCFile.Init((Context) ((CCApplication) Gbd.app), "game//JewelsNinja");
      resetData();
      // A config that DataAccess can't supply is read from the CCFile store instead.
      if (!LoadConfigFile()) {
         if (CCFile.ReadExFile("Config.ini")) {
            CCFile.readBuffer(configBuffer);
            readConfig();
            CCFile.closeReadFile();
         }
      }

      if (!LoadLevelFile()) {
         if (CCFile.ReadExFile("Level.ini")) {
            CCFile.readBuffer(levelBuffer);
            readLevelData();
            CCFile.closeReadFile();
         }
      }

      // Saving last writes the loaded or default state back to both stores, including any unlock
      // bit set by checkUnlocks.
      checkUnlocks();
      UpdataData();
   }

   public static boolean LoadLevelFile() {
      try {
         if (dataAccess.openReadFile(activity, "Level.ini")) {
            dataAccess.read(levelBuffer);
            readLevelData();
            dataAccess.closeReadFile();
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   public static void readConfig() {
      // Fields are read in the same order writeConfig writes them; changing one side alone shifts
      // every later field.
      bufferPos = 0;
      buffer = configBuffer;
      saveVersion = readInt();
      soundEnabled = readBoolean();
      musicEnabled = readBoolean();
      effectEnabled = readBoolean();
      unlockFlags = readInt();
      useRate = readInt();
      currentProgress = readInt();
      // Applies the loaded sound and music switches to the audio system at once; the effect switch
      // is only stored.
      Gbd.audio.setSoundEnable(soundEnabled);
      Gbd.audio.setMusicEnable(musicEnabled);
   }

   // Little-endian 32-bit integer
   public static int readInt() {
      return buffer[bufferPos++] & 255 | (buffer[bufferPos++] & 255) << 8 | (buffer[bufferPos++] & 255) << 16 | (buffer[bufferPos++] & 255) << 24;
   }

   public static void readLevelData() {
      bufferPos = 0;
      buffer = levelBuffer;

      // Each stage takes 12 bytes: last score, best score, rating.
      for (int i = 0; i < 300; i++) {
         lastScores[i] = readInt();
         bestScores[i] = readInt();
         ratings[i] = readInt();
      }
   }

   public static void writeConfig() {
      bufferPos = 0;
      buffer = configBuffer;
      writeInt(saveVersion);
      writeBoolean(soundEnabled);
      writeBoolean(musicEnabled);
      writeBoolean(effectEnabled);
      writeInt(unlockFlags);
      writeInt(useRate);
      writeInt(currentProgress);
   }

   public static void writeLevelData() {
      bufferPos = 0;
      buffer = levelBuffer;

      for (int i = 0; i < 300; i++) {
         writeInt(lastScores[i]);
         writeInt(bestScores[i]);
         writeInt(ratings[i]);
      }
   }

   public static void checkUnlocks() {
      // With no connection, CCAd.adAvailable is cleared and no achievement is checked.
      CCAd.adAvailable = true;
      if (!NetworkCheck.isConnected((Activity) ((CCApplication) Gbd.app))) {
         CCAd.adAvailable = false;
      } else {
         // Stops at the first achievement newly unlocked, so at most one is granted per call; bits
         // already set return false and the loop goes on.
         for (int i = 0; i < 6; i++) {
            if (currentProgress >= unlockThresholds[i] - 1 && SendPlayerProgressSub(unlockBits[i], achievementIds[i])) {
               break;
            }
         }
      }
   }

   public static boolean SendPlayerProgressSub(int flags, int achievementId) {
      // Unlocks only when some bit of flags is still clear; a repeat call changes nothing and
      // returns false.
      if ((unlockFlags & flags) != flags) {
         unlockFlags |= flags;
         Achievement.unlock(achievementId);
         return true;
      } else {
         return false;
      }
   }

   /**
    * The last score is always replaced, while best score and rating only rise: a best of 500 and a
    * new 300 leave best at 500 and last at 300.
    */
   public static void UpDataStage(int id, int lastScores1, int Ratings) {
      lastScores[id] = lastScores1;
      if (bestScores[id] < lastScores1) {
         bestScores[id] = lastScores1;
      }

      if (ratings[id] < Ratings) {
         ratings[id] = Ratings;
      }
   }

   public static void UpDataUseRate(int UseRate1) {
      useRate = UseRate1;
   }

   public static void UpdataData() {
      // Any other version skips saving entirely.
      if (saveVersion == 1001) {
         // writeConfig points buffer at configBuffer, so the two writes below send the config
         // image; writeLevelData later repoints it at levelBuffer.
         writeConfig();
         if (dataAccess.openWriteFile(activity, "Config.ini")) {
            dataAccess.write(buffer);
            dataAccess.closeWriteFile();
         }

         if (CCFile.WriteExFile("Config.ini")) {
            CCFile.writeBuffer(buffer);
            CCFile.closewriteFile();
         }

         writeLevelData();
         if (dataAccess.openWriteFile(activity, "Level.ini")) {
            dataAccess.write(buffer);
            dataAccess.closeWriteFile();
         }

         if (CCFile.WriteExFile("Level.ini")) {
            CCFile.writeBuffer(buffer);
            CCFile.closewriteFile();
         }
      }

   }

   public static void writeBoolean(boolean value) {
      if (value) {
         buffer[bufferPos++] = 1;
      } else {
         buffer[bufferPos++] = 0;
      }
   }

   public static int getBestScores(int id) {
      return bestScores[id];
   }

   public static int getLastScores(int id) {
      return lastScores[id];
   }

   public static int getPlayedCount(int id) {
      // Counts stages with a nonzero last score across all 300 entries.
      int num = 0;

      for (int i = 0; i < 300; i++) {
         if (lastScores[i] != 0) {
            num++;
         }
      }

      return num;
   }

   public static int getRating(int id) {
      return ratings[id];
   }

   public static int getStagePlayed() {
      // Returns the first stage whose last score is still zero, or 299 when every stage has one.
      for (int i = 0; i < 300; i++) {
         if (lastScores[i] == 0) {
            return i;
         }
      }

      return 299;
   }

   public static int getWorldRatingNum(int worldIndex) {
      int ret = 0;

      // Sums the ratings of all 300 stages.
      for (int i = 0; i < 300; i++) {
         ret += ratings[i];
      }

      return ret;
   }

   // Little-endian 32-bit integer
   public static void writeInt(int value) {
      // Each shifted value is masked to 8 bits, in the byte order readInt expects.
      buffer[bufferPos++] = (byte) (value & 255);
      buffer[bufferPos++] = (byte) (value >> 8 & 255);
      buffer[bufferPos++] = (byte) (value >> 16 & 255);
      buffer[bufferPos++] = (byte) (value >> 24 & 255);
   }
}
