/*
 * Checks both ways into the pause menu: the RIGHT_SOFT key and the host's pauseApp. QUIT asks with
 * NO and YES first. NO returns to the pause menu, and YES ends the run on an unpaused main menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {

    @Test
    public void softKeyOrHostPausesAndQuitAsksFirst() throws Exception {
        GameScreen game = Phone.boot();
        Phone.choose("START");
        Phone.startPlatform();
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the pause menu", () -> game.getState() == 4 && game.getScreen() == 1 && game.isPaused());
        assertArrayEquals(new String[] {"RESUME", "SOUNDS", "VIBRATE", "QUIT"}, game.getMenuItems());
        Phone.choose("RESUME");
        Phone.waitFor("play", () -> game.getState() == 10);
        // pauseApp moves play straight into the pause menu with no key, so the state is checked at
        // once without waiting.
        MIDletBridge.getMIDletAccess(Phone.midlet).pauseApp();
        assertEquals(4, game.getState());
        assertEquals(1, game.getScreen());
        Phone.choose("QUIT");
        assertEquals(7, game.getScreen());
        assertArrayEquals(new String[] {"NO", "YES"}, game.getMenuItems());
        Phone.choose("NO");
        assertEquals(1, game.getScreen());
        Phone.choose("QUIT");
        Phone.choose("YES");
        // This YES lands on the main menu and keeps the MIDlet running, unlike EXIT's YES in
        // ExitTest.
        assertEquals(0, game.getScreen());
        assertEquals("START", game.getMenuItems()[0]);
        assertFalse(game.isPaused());
    }
}
