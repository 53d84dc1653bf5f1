package com.games.JewelsNinja;

import android.app.Activity;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's own files (Activity.openFileInput/openFileOutput); one file open for reading and one
 * for writing at a time.
 */
public class DataAccess {
    public FileInputStream input;
    public FileOutputStream output;

    // False when the file does not exist or can't be opened.
    public boolean openReadFile(Activity activity, String name) {
        try {
            input = activity.openFileInput(name);
            return true;
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    public void read(byte[] data) throws IOException {
        input.read(data);
    }

    public void closeReadFile() throws IOException {
        input.close();
        input = null;
    }

    // Creates the file or replaces its contents.
    public boolean openWriteFile(Activity activity, String name) {
        try {
            output = activity.openFileOutput(name, Context.MODE_PRIVATE);
            return true;
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    public void write(byte[] data) {
        try {
            output.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void closeWriteFile() {
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        output = null;
    }
}
