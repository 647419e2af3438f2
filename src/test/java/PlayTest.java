/*
 * Plays platform 0 move by move. A first press only turns the kangaroo, and bricks vanish once
 * stepped off. Leaving a single brick wins the platform, plays sound 1, moves the map to platform
 * 1 and puts a flag on platform 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class PlayTest {

    @Test
    public void kangarooTurnsStepsAndJumpsUntilOneBrickIsLeft() throws Exception {
        GameScreen game = Phone.boot();
        Phone.choose("START");
        Phone.startPlatform();
        // The kangaroo starts on cell (6, 6) facing down: the first press only turns it.
        Phone.press(Phone.LEFT);
        // Cells are 30 pixels wide from x 50: column 6 is at 230 and column 5 at 200.
        assertEquals(50 + 6 * 30, game.getPlayer().getX());
        Phone.press(Phone.LEFT);
        assertEquals(50 + 5 * 30, game.getPlayer().getX());
        // Cell (6, 6) is 0 right after the step: the brick just left is gone.
        assertEquals(0, game.getTileLayer().getCell(6, 6));
        assertEquals(Player.STARTED, GameScreen.sounds[3].getState());
        Phone.play("LDDLFUFDDR");
        assertEquals("two bricks are left", 10, game.getState());
        Phone.play("R");
        Phone.waitFor("the map", () -> game.getState() == 2);
        assertEquals(Player.STARTED, GameScreen.sounds[1].getState());
        assertEquals(1, game.getLevel());
        // A white pixel at (96, 32) marks a flag there, while (140, 30) shows none.
        assertTrue(Phone.flagOn(96, 32));
        assertFalse(Phone.flagOn(140, 30));
    }
}
