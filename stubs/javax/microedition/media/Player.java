/*
 * Stand-in for the phone's sound device (MIDP 2.0 media API), written for this game because
 * MicroEmulator's own media classes cannot play its sounds. Plays nothing. See README.md.
 */
package javax.microedition.media;

/**
 * One sound. getState answers 200 once realized, 400 while started and 300 once stopped.
 */
public interface Player {

    /**
     * Of MMAPI's state constants, only STARTED is defined here.
     */
    int STARTED = 400;

    void realize() throws MediaException;

    void start() throws MediaException;

    void stop() throws MediaException;

    int getState();

    void setLoopCount(int count);

    Control getControl(String controlType);
}
