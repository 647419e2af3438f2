/*
 * Moves the map pointer among stage 0's platforms 0 to 2 and checks the soft keys. LEFT_SOFT goes
 * back to the main menu, and RIGHT_SOFT starts the selected platform.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MapTest {

    @Test
    public void pointerStaysOnTheFirstStageAndSoftKeysLeaveOrStart() throws Exception {
        GameScreen game = Phone.boot();
        Phone.choose("START");
        Phone.waitFor("the map", () -> game.getState() == 2);
        assertEquals(0, game.getLevel());
        Phone.press(Phone.LEFT);
        assertEquals(0, game.getLevel());
        Phone.press(Phone.RIGHT);
        assertEquals(1, game.getLevel());
        Phone.press(Phone.DOWN);
        assertEquals(2, game.getLevel());
        // Platform 3 opens only once stage 1 is reached (see StageTest), so RIGHT from 2 stays on
        // 2.
        Phone.press(Phone.RIGHT);
        assertEquals(2, game.getLevel());
        Phone.press(Phone.UP);
        assertEquals(0, game.getLevel());
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the main menu", () -> game.getState() == 4 && game.getScreen() == 0);
        Phone.choose("START");
        // RIGHT_SOFT starts the platform just as FIRE does in Phone.startPlatform.
        Phone.press(Phone.RIGHT, Phone.RIGHT_SOFT);
        Phone.waitFor("play", () -> game.getState() == 10);
        assertEquals(1, game.getLevel());
    }
}
