/*
 * Checks that record 1 packs the volume level, vibration and stage into one byte, and that a newly
 * built game screen reads them back.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void settingsArePackedIntoRecordOneAndReadBackAtTheNextStart() throws Exception {
        GameScreen game = Phone.boot();
        // No record yet: low volume and vibration on.
        assertEquals(33, game.getVolume());
        Phone.choose("OPTIONS");
        Phone.choose("VIBRATE");
        assertEquals("ON is the current setting", 0, game.menuIndex);
        Phone.choose("BACK");
        Phone.choose("SOUNDS");
        Phone.choose("HIGH");
        // HIGH is level 3 and vibration is on, so the byte is 3 | 4 = 7.
        assertEquals(3 | 4, Phone.storedSettings());
        // Volume level 2, vibration off, stage 5.
        game = Phone.restart(2 | 5 << 3);
        // Level 2 becomes volume 66.
        assertEquals(66, game.getVolume());
        assertEquals(5, game.getStage());
        Phone.choose("OPTIONS");
        Phone.choose("VIBRATE");
        assertEquals("OFF is the current setting", 1, game.menuIndex);
    }
}
