/*
 * Stand-in for the phone's sound device (MIDP 2.0 media API), written for this game because
 * MicroEmulator's own media classes cannot play its sounds. Plays nothing. See README.md.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

/**
 * Makes players from sound data. The data is read through and kept by nobody: the stand-in
 * plays nothing, it only keeps each player's state, loop count and volume.
 */
public final class Manager {

    private Manager() {
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        // A null stream throws MediaException here, unlike MMAPI, which throws
        // IllegalArgumentException.
        if (stream == null) {
            throw new MediaException("no sound data for " + type);
        }
        byte[] buffer = new byte[1024];
        while (stream.read(buffer) != -1) {
            // reads the sound through, as the device does before it plays
        }
        stream.close();
        return new SilentPlayer();
    }

    private static final class SilentPlayer implements Player, VolumeControl {

        // 100 unrealized, 200 realized, 300 prefetched (stopped), 400 started.
        private int state = 100;
        private int loopCount = 1;
        private int level = 100;

        public void realize() {
            state = 200;
        }

        public void start() {
            state = STARTED;
        }

        public void stop() {
            if (state == STARTED) {
                state = 300;
            }
        }

        public int getState() {
            return state;
        }

        public void setLoopCount(int count) {
            loopCount = count;
        }

        public Control getControl(String controlType) {
            return "VolumeControl".equals(controlType) ? this : null;
        }

        public int setLevel(int newLevel) {
            level = Math.max(0, Math.min(100, newLevel));
            return level;
        }

        public int getLevel() {
            return level;
        }
    }
}
