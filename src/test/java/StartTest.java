/*
 * Checks that boot lands on the five-entry main menu and that its highlight wraps at both ends.
 * Digit key codes act as arrows and as fire.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void introEndsOnTheMainMenuWhoseHighlightWrapsAtBothEnds() throws Exception {
        GameScreen game = Phone.boot();
        assertArrayEquals(new String[] {"START", "OPTIONS", "HELP", "ABOUT", "EXIT"}, game.getMenuItems());
        Phone.press(Phone.UP);
        assertEquals(4, game.menuIndex);
        // UP from 0 wraps to 4. DOWN wraps to 0, and 56 steps on to 1.
        Phone.press(Phone.DOWN, 56);
        assertEquals(1, game.menuIndex);
        // Key code 50 twice goes back through 0 and wraps to 4.
        Phone.press(50, 50);
        assertEquals(4, game.menuIndex);
        // DOWN wraps to START, and 53 selects it, opening the map.
        Phone.press(Phone.DOWN, 53);
        Phone.waitFor("the map", () -> game.getState() == 2);
    }
}
