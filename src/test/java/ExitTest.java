/*
 * Drives the main menu's EXIT entry. NO returns to the main menu (screen 0). Moving the highlight
 * to YES and firing makes the emulator host drop the MIDlet.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitAsksThenEndsTheMidlet() throws Exception {
        GameScreen game = Phone.boot();
        Phone.choose("EXIT");
        assertEquals(7, game.getScreen());
        Phone.choose("NO");
        assertEquals(0, game.getScreen());
        Phone.choose("EXIT");
        Phone.press(Phone.DOWN);
        // Fires without Phone.press's release and settle waits. The only check that follows is the
        // host's current MIDlet changing.
        MIDletBridge.getMIDletAccess(Phone.midlet).getDisplayAccess().keyPressed(Phone.FIRE);
        Phone.waitFor("the host to take the MIDlet down", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
    }
}
