/*
 * Stand-in for the phone's sound device (MIDP 2.0 media API), written for this game because
 * MicroEmulator's own media classes cannot play its sounds. Plays nothing. See README.md.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * The volume of one player, 0 to 100.
 */
public interface VolumeControl extends Control {

    /**
     * MMAPI's mute methods are left out here.
     */
    int setLevel(int level);

    int getLevel();
}
