import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.media.Player;

import org.junit.Test;

public class FallTest {

    @Test
    public void aCrumbledBrickOrTheEdgeDropsTheKangarooBackToTheMap() throws Exception {
        GameScreen game = Phone.boot();
        Phone.choose("START");
        Phone.startPlatform();
        int vibrations = Phone.vibrations;
        // Steps off the start brick and back onto it: a brick holds only once.
        Phone.play("LLRR");
        Phone.waitFor("the map", () -> game.getState() == 2);
        // A fall starts sounds[4] and vibrates once, and the pointer stays on platform 0.
        assertEquals(Player.STARTED, GameScreen.sounds[4].getState());
        assertEquals(vibrations + 1, Phone.vibrations);
        assertEquals(0, game.getLevel());
        // No flag at (96, 32), where PlayTest finds one once platform 0 is cleared.
        assertFalse(Phone.flagOn(96, 32));
        // Jumps two cells down from row 6, off the board.
        Phone.startPlatform();
        Phone.play("F");
        Phone.waitFor("the map", () -> game.getState() == 2);
        // Each fall adds exactly one vibration.
        assertEquals(vibrations + 2, Phone.vibrations);
        assertEquals(0, game.getLevel());
    }
}
