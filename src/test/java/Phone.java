import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/**
 * Boots the game in MicroEmulator's headless host, once a test JVM, and drives it with the keys
 * the phone delivers.
 */
class Phone {
    /**
     * The game reads these negative codes as arrows, fire and soft keys, and digit keys by their
     * character, e.g. 54 for 6.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static KangarooJump320 midlet;
    static GameScreen game;
    /** How often the game has asked the phone to vibrate. */
    static int vibrations;

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the MIDlet and waits for the intro to end on the main menu. */
    static GameScreen boot() throws Exception {
        // The system class loader lets the MIDlet be cast to this test's KangarooJump320. The
        // memory record store starts each JVM with no settings record.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "KangarooJump320"});
        waitFor("the MIDlet to start", () -> MIDletBridge.getCurrentMIDlet() instanceof KangarooJump320
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameScreen);
        midlet = (KangarooJump320) MIDletBridge.getCurrentMIDlet();
        game = (GameScreen) Display.getDisplay(midlet).getCurrent();
        Device device = DeviceFactory.getDevice();
        // Wraps the device so that each vibrate call is counted and then passed on to the real
        // device.
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(),
                new Class<?>[] {Device.class}, (proxy, method, args) -> {
                    if (method.getName().equals("vibrate")) {
                        vibrations++;
                    }
                    return method.invoke(device, args);
                }));
        waitFor("the main menu", () -> game.getState() == 4 && game.getScreen() == 0);
        return game;
    }

    /** Stores a settings byte, then builds the game screen again, as the next start does. */
    static GameScreen restart(int settings) throws Exception {
        // Record 1 holds the settings byte, and the store is made if it is missing.
        RecordStore store = RecordStore.openRecordStore("JJDB", true);
        if (store.getNumRecords() > 0) {
            // An empty store gets its first record with ID 1, so later starts can overwrite it.
            store.setRecord(1, new byte[] {(byte) settings}, 0, 1);
        } else {
            store.addRecord(new byte[] {(byte) settings}, 0, 1);
        }
        store.closeRecordStore();
        // The old screen's timer stops before the new screen replaces it.
        game.stopTimer();
        game = new GameScreen(midlet);
        Display.getDisplay(midlet).setCurrent(game);
        waitFor("the main menu", () -> game.getState() == 4 && game.getScreen() == 0);
        return game;
    }

    static int storedSettings() throws Exception {
        RecordStore store = RecordStore.openRecordStore("JJDB", true);
        // Throws if record 1 is not there yet. The byte is signed, so a stored 128 comes back as
        // -128.
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record[0];
    }

    static void waitFor(String what, Condition condition) throws Exception {
        // Gives up after 20 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Presses and releases each key, each time waiting until the game has taken it in. */
    static void press(int... keys) throws Exception {
        for (int key : keys) {
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
            // Holds each key 70 ms. The next key waits until the game has cleared its key input
            // and the kangaroo stands.
            Thread.sleep(70);
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
            waitFor("key " + key + " to be taken", () -> game.getKeyInput() == 0);
            Thread.sleep(70);
            waitFor("the kangaroo to stand", () -> game.getMoveState() == 0);
            Thread.sleep(70);
        }
    }

    /** Presses a key sequence as written in the level solutions: U D L R arrows, F fire. */
    static void play(String moves) throws Exception {
        for (char move : moves.toCharArray()) {
            // A character outside UDLRF gives index -1 and throws ArrayIndexOutOfBoundsException.
            press(new int[] {UP, DOWN, LEFT, RIGHT, FIRE}["UDLRF".indexOf(move)]);
        }
    }

    /** Walks the menu list to the entry with this label and selects it. */
    static void choose(String label) throws Exception {
        waitFor("a menu list", () -> game.getState() == 4);
        // A label that is not in the list fails at once instead of looping.
        int target = Arrays.asList(game.getMenuItems()).indexOf(label);
        if (target < 0) {
            throw new AssertionError(label + " is not in " + Arrays.toString(game.getMenuItems()));
        }
        // Walks only downward and relies on the highlight wrapping from the last entry to the
        // first.
        while (game.menuIndex != target) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** From the map, starts the selected platform and waits until the bricks have dropped in. */
    static void startPlatform() throws Exception {
        press(FIRE);
        waitFor("play", () -> game.getState() == 10);
    }

    /** Whether the map shows a flag on the platform at this point (flags are its only white). */
    static boolean flagOn(int platformX, int platformY) throws Exception {
        // Reads GameCanvas's private offscreenBuffer by name through reflection.
        Field buffer = GameCanvas.class.getDeclaredField("offscreenBuffer");
        buffer.setAccessible(true);
        int[] pixel = new int[1];
        // Samples the pixel 8 left of and 8 above the point up to five times, 60 ms apart, so that
        // one frame without the flag does not decide.
        for (int look = 0; look < 5; look++) {
            ((Image) buffer.get(game)).getRGB(pixel, 0, 1, platformX - 8, platformY - 8, 1, 1);
            // Alpha is masked off, and only 0xffffff counts.
            if ((pixel[0] & 0xffffff) == 0xffffff) {
                return true;
            }
            Thread.sleep(60);
        }
        return false;
    }
}
