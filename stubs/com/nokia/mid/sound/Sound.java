// Stand-in for Nokia's phone sound API (com.nokia.mid.sound.Sound), which no registry serves: there
// is no phone speaker here, so it takes the tone data and gain and plays nothing aloud.
package com.nokia.mid.sound;

public class Sound {
    public static final int FORMAT_TONE = 1;
    public static final int SOUND_STOPPED = 1;

    public Sound(byte[] data, int type) {
    }

    public void init(byte[] data, int type) {
    }

    /** Nothing is ever sounding, so the sound is always stopped. */
    public int getState() {
        return SOUND_STOPPED;
    }

    public void setGain(int gain) {
    }

    public void play(int loop) {
    }
}
