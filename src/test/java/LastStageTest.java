import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LastStageTest {

    @Test
    public void afterTheLastStageTheMapEndsAtPlatform18WhichStillPlays() throws Exception {
        Phone.boot();
        GameScreen game = Phone.restart(6 << 3 | 4 | 1);
        Phone.choose("START");
        assertEquals(18, game.getLevel());
        Phone.press(Phone.RIGHT);
        assertEquals(18, game.getLevel());
        Phone.press(Phone.DOWN);
        assertEquals(18, game.getLevel());
        Phone.press(Phone.UP, Phone.LEFT, Phone.RIGHT, Phone.RIGHT);
        assertEquals(16, game.getLevel());
        Phone.press(Phone.DOWN);
        Phone.startPlatform();
        Phone.play("DLLFUURFFDDRFUUFLLDDLLLFLUU");
        Phone.waitFor("the map", () -> game.getState2() == 2);
        assertEquals(18, game.getLevel());
        Phone.press(Phone.LEFT);
        assertEquals(17, game.getLevel());
    }
}
