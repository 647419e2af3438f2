/*
 * Follows the players in GameScreen.sounds: player 0 is the music, started on the map and stopped
 * on platforms, and player 2 is the jump. With SOUNDS set to OFF, no player is left started, and
 * neither the jump nor the map music starts again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {

    @Test
    public void musicPlaysOnMenusAndMapAndEffectsOnlyWithSoundOn() throws Exception {
        GameScreen game = Phone.boot();
        Player music = GameScreen.sounds[0];
        Phone.choose("START");
        Phone.waitFor("the map music", () -> music.getState() == Player.STARTED);
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose("START");
        // Leaving for the menu and coming back keeps the music running, so no wait is needed here.
        assertEquals(Player.STARTED, music.getState());
        Phone.startPlatform();
        // Starting a platform stops the music.
        assertNotEquals(Player.STARTED, music.getState());
        // A lone F jumps off the board from the start cell, which sends play back to the map.
        Phone.play("F");
        assertEquals("jump", Player.STARTED, GameScreen.sounds[2].getState());
        Phone.waitFor("the map", () -> game.getState() == 2);
        Phone.waitFor("the map music", () -> music.getState() == Player.STARTED);
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose("OPTIONS");
        Phone.choose("SOUNDS");
        Phone.choose("OFF");
        for (Player sound : GameScreen.sounds) {
            assertNotEquals(Player.STARTED, sound.getState());
        }
        Phone.choose("BACK");
        Phone.choose("START");
        Phone.startPlatform();
        Phone.play("F");
        // With sounds off the jump player must not reach the started state.
        assertNotEquals("no jump sound with sounds off", Player.STARTED, GameScreen.sounds[2].getState());
        Phone.waitFor("the map", () -> game.getState() == 2);
        assertNotEquals(Player.STARTED, music.getState());
    }
}
