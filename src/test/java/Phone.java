import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots the game in MicroEmulator's headless host, once a test JVM, and drives it with the keys
 * the phone delivers.
 */
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static KangarooJump320 midlet;
    static GameScreen game;

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the MIDlet and waits for the intro to end on the main menu. */
    static GameScreen boot() throws Exception {
        if (game == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "KangarooJump320"});
            waitFor("the MIDlet to start", () -> MIDletBridge.getCurrentMIDlet() instanceof KangarooJump320
                    && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameScreen);
            midlet = (KangarooJump320) MIDletBridge.getCurrentMIDlet();
            game = (GameScreen) Display.getDisplay(midlet).getCurrent();
        }
        waitFor("the main menu", () -> game.getState2() == 4 && game.getScreen() == 0);
        return game;
    }

    static void waitFor(String what, Condition condition) throws Exception {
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
            Thread.sleep(60);
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
            waitFor("key " + key + " to be taken", () -> game.getKeyInput() == 0 && game.getMoveState() == 0);
            Thread.sleep(110);
        }
    }

    /** Walks the menu list to the entry with this label and selects it. */
    static void choose(String label) throws Exception {
        waitFor("the menu list", () -> game.getState2() == 4 && game.getFrameCounter() >= GameScreen.screenWidth);
        String[] items = game.getMenuItems();
        int target = java.util.Arrays.asList(items).indexOf(label);
        if (target < 0) {
            throw new AssertionError(label + " is not in " + java.util.Arrays.toString(items));
        }
        while (game.menuIndex != target) {
            press(DOWN);
        }
        press(FIRE);
    }
}
