package com.games.JewelsNinja.Data;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The copy of the save files in a folder under the app's external storage
 * (getExternalFilesDir(null) + dir); CCSave reads it when the internal file is missing.
 */
public class CCFile {
   // Null when there is no external storage; then every open fails.
   public static File folder;
   public static FileInputStream input;
   public static FileOutputStream output;

   public static void Init(Context context, String dir) {
      File root = context.getExternalFilesDir(null);
      folder = root == null ? null : new File(root, dir);
   }

   public static boolean ReadExFile(String name) {
      if (folder == null) {
         return false;
      }
      try {
         input = new FileInputStream(new File(folder, name));
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   public static void readBuffer(byte[] data) {
      try {
         input.read(data);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public static void closeReadFile() {
      try {
         input.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
      input = null;
   }

   // Makes the folder if needed; creates the file or replaces its contents.
   public static boolean WriteExFile(String name) {
      try {
         folder.mkdirs();
         output = new FileOutputStream(new File(folder, name));
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   public static void writeBuffer(byte[] data) {
      try {
         output.write(data);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public static void closewriteFile() {
      try {
         output.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
      output = null;
   }
}
