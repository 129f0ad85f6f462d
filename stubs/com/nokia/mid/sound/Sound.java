package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's Sound, which no registry serves. Sound is the phone's device, so
 * this plays nothing: it only takes the calls the game makes.
 */
public class Sound {

    public static final int FORMAT_TONE = 1;

    public Sound(int freq, long duration) {
    }

    public Sound(byte[] data, int type) {
    }

    public void init(byte[] data, int type) {
    }

    public void play(int loop) {
    }

    public void setGain(int gain) {
    }

    /**
     * The listener is never called here, unlike Nokia's Sound.
     */
    public void setSoundListener(SoundListener listener) {
    }
}
