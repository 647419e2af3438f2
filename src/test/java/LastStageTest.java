/*
 * Starts from a stored stage 5 and plays platforms 15 to 17, then 18. Finishing 18 brings the
 * dragon and raises the stored stage to 6. The map pointer can still return to 18, and replaying
 * it ends back on the map at 18.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LastStageTest {

    @Test
    public void stage5NeedsPlatform18TooAndAfterItTheMapEndsAtPlatform18WhichStillPlays() throws Exception {
        Phone.boot();
        // 5 << 3 | 4 | 1 is 45: stage 5 above the low three bits, vibration bit 4 set, volume
        // level 1 in the low two bits, the layout SettingsTest checks.
        GameScreen game = Phone.restart(5 << 3 | 4 | 1);
        Phone.choose("START");
        String[] solutions = {"FRFFFUUFLFDDDLFFLUUU", "UFLFLDFRRDDRFRRFUULFUU", "DLFFFUFRFRRDDRRFDDUFULFLFF"};
        for (int platform = 15; platform < 18; platform++) {
            assertEquals(platform, game.getLevel());
            Phone.startPlatform();
            Phone.play(solutions[platform - 15]);
            Phone.waitFor("the map", () -> game.getState() == 2);
        }
        assertEquals(5, game.getStage());
        assertEquals(18, game.getLevel());
        Phone.startPlatform();
        Phone.play("DLLFUURFFDDRFUUFLLDDLLLFLUU");
        Phone.waitFor("the dragon", () -> game.getState() == 1);
        Phone.waitFor("the map", () -> game.getState() == 2);
        assertEquals(6, Phone.storedSettings() >>> 3);
        assertEquals(18, game.getLevel());
        // From 18, RIGHT and DOWN leave the pointer in place; only the sequence below moves it
        // away.
        Phone.press(Phone.RIGHT);
        assertEquals(18, game.getLevel());
        Phone.press(Phone.DOWN);
        assertEquals(18, game.getLevel());
        // UP, LEFT, RIGHT, RIGHT walks from 18 to 16, so a further DOWN is needed to land back on
        // 18 before starting it.
        Phone.press(Phone.UP, Phone.LEFT, Phone.RIGHT, Phone.RIGHT);
        assertEquals(16, game.getLevel());
        Phone.press(Phone.DOWN);
        Phone.startPlatform();
        Phone.play("DLLFUURFFDDRFUUFLLDDLLLFLUU");
        Phone.waitFor("the map", () -> game.getState() == 2);
        assertEquals(18, game.getLevel());
        // After the replay the map opens on 18 again, and LEFT from there reaches 17.
        Phone.press(Phone.LEFT);
        assertEquals(17, game.getLevel());
    }
}
