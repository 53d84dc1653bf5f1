// Stand-in for the engine's audio: it plays nothing, and keeps the enable flags, the music track
// set and a count of the sounds that would have played.
package com.rabbit.gbd.audio;

public class CCAudio {
    public boolean soundEnabled = true;
    public boolean musicEnabled = true;
    public String music;
    public int soundsPlayed;

    public void loadSound(String config, int mode) {
    }

    public void playSound(int channel, int soundId, boolean loop, float rate, float volume) {
        if (soundEnabled) {
            soundsPlayed++;
        }
    }

    public void stopMusic(int channel) {
        music = null;
    }

    public void playMusic(int channel, String path, boolean loop) {
        music = path;
    }

    public void setMusicVolume(int channel, float volume) {
    }

    public void setSoundEnable(boolean enable) {
        soundEnabled = enable;
    }

    public void setMusicEnable(boolean enable) {
        musicEnabled = enable;
    }

    /** Whether a track is set and music is on. */
    public boolean isMusicPlaying() {
        return music != null && musicEnabled;
    }
}
