/*
 * Stand-in for the phone's sound device (MIDP 2.0 media API), written for this game because
 * MicroEmulator's own media classes cannot play its sounds. Plays nothing. See README.md.
 */
package javax.microedition.media;

/**
 * What a player hands out through getControl.
 */
public interface Control {
}
