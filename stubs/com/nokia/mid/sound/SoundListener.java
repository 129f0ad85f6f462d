package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's SoundListener, which no registry serves.
 */
public interface SoundListener {

    void soundStateChanged(Sound sound, int event);
}
