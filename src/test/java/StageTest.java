/*
 * Solves stage 0's platforms 0 to 2 and checks what follows. The dragon appears and the stored
 * stage becomes 1. The map opens on platform 3 with a flag shown, and DOWN reaches platform 5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StageTest {

    @Test
    public void clearingAllThreePlatformsSendsTheDragonAndUnlocksTheNextStage() throws Exception {
        GameScreen game = Phone.boot();
        Phone.choose("START");
        String[] solutions = {"LLLDDLFUFDDRR", "LLRFRRDDRFDFLLRFUULFUFRRRDD", "UURFDDRFUUDFLLRFUUFLLFLF"};
        for (int platform = 0; platform < 3; platform++) {
            assertEquals(platform, game.getLevel());
            Phone.startPlatform();
            Phone.play(solutions[platform]);
            // The last platform leads to the dragon (state 1) rather than the map, so either state
            // ends the wait.
            Phone.waitFor("the map or the dragon", () -> game.getState() == 2 || game.getState() == 1);
        }
        Phone.waitFor("the dragon", () -> game.getDragonSprite() != null);
        Phone.waitFor("the map", () -> game.getState() == 2);
        assertEquals(1, game.getStage());
        // The stage is kept above the three low setting bits, hence the shift by 3.
        assertEquals(1, Phone.storedSettings() >>> 3);
        assertEquals(3, game.getLevel());
        assertTrue(Phone.flagOn(109, 62));
        Phone.press(Phone.DOWN);
        assertEquals(5, game.getLevel());
    }
}
