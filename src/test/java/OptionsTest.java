/*
 * Walks the SOUNDS and VIBRATE lists from the options menu and from the pause menu. It checks that
 * each choice is highlighted next time and written into the settings record. It also checks that
 * each choice is applied: volume to every player, and a single vibration when vibration is
 * switched on.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void soundsAndVibrateAreChosenSavedAndAppliedFromBothMenus() throws Exception {
        GameScreen game = Phone.boot();
        Phone.choose("OPTIONS");
        assertArrayEquals(new String[] {"SOUNDS", "VIBRATE", "LANGUAGE", "BACK"}, game.getMenuItems());
        Phone.choose("SOUNDS");
        assertArrayEquals(new String[] {"OFF", "LOW", "MEDIUM", "HIGH", "BACK"}, game.getMenuItems());
        assertEquals("LOW is the current level", 1, game.menuIndex);
        Phone.choose("MEDIUM");
        assertEquals(3, game.getScreen());
        // The volume level sits in the low two bits of the settings byte; MEDIUM is level 2.
        assertEquals(2, Phone.storedSettings() & 3);
        for (int sound = 0; sound < 5; sound++) {
            // Level 2 of 0 to 3 becomes 66 on each player's 0 to 100 volume scale, as level 1
            // becomes 33 in SettingsTest.
            assertEquals(66, ((VolumeControl) GameScreen.sounds[sound].getControl("VolumeControl")).getLevel());
        }
        Phone.choose("VIBRATE");
        assertArrayEquals(new String[] {"ON", "OFF", "BACK"}, game.getMenuItems());
        assertEquals(0, game.menuIndex);
        Phone.choose("OFF");
        // Vibration is the bit of value 4; OFF clears it.
        assertEquals(0, Phone.storedSettings() & 4);
        int vibrations = Phone.vibrations;
        Phone.choose("VIBRATE");
        assertEquals(1, game.menuIndex);
        Phone.choose("ON");
        assertEquals(4, Phone.storedSettings() & 4);
        // Switching vibration back on calls the device's vibrate once, counted by the proxy
        // Phone.boot installs.
        assertEquals(vibrations + 1, Phone.vibrations);
        // The same lists from the pause menu return there.
        Phone.choose("BACK");
        Phone.choose("START");
        Phone.startPlatform();
        // RIGHT_SOFT during play opens the pause menu, screen 1.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.choose("SOUNDS");
        assertEquals(2, game.menuIndex);
        Phone.choose("HIGH");
        // From the pause menu a sound choice returns to screen 1, not to the options screen 3.
        assertEquals(1, game.getScreen());
        assertEquals(3, Phone.storedSettings() & 3);
        Phone.choose("VIBRATE");
        // VIBRATE from the pause menu opens as screen 5, and BACK returns to screen 1.
        assertEquals(5, game.getScreen());
        Phone.choose("BACK");
        assertEquals(1, game.getScreen());
    }
}
