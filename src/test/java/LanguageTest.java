/*
 * Checks the language list under OPTIONS. It opens as screen 8 with the current language
 * highlighted, and picking TRADITIONAL relabels the options and main menus. Its translated ABOUT
 * and EXIT entries still reach the about state and the exit confirmation. Picking the English
 * entry then brings the English labels back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageTest {

    @Test
    public void chosenLanguageSwitchesEveryMenuAndItsAboutAndExitEntriesWork() throws Exception {
        GameScreen game = Phone.boot();
        Phone.choose("OPTIONS");
        Phone.choose("LANGUAGE");
        assertEquals(8, game.getScreen());
        assertArrayEquals(new String[] {"TRADITIONAL", "SIMPLIFIED", "ENGLISH", "BACK"}, game.getMenuItems());
        assertEquals("ENGLISH is the current language", 2, game.menuIndex);
        Phone.choose("TRADITIONAL");
        assertArrayEquals(new String[] {"聲音", "振動", "語言", "返回"}, game.getMenuItems());
        Phone.choose("返回");
        assertArrayEquals(new String[] {"開始", "選擇", "幫助", "關於", "退出"}, game.getMenuItems());
        Phone.choose("關於");
        assertEquals(5, game.getState());
        // LEFT_SOFT leaves the about pages for the main menu, so the next choose finds the
        // translated list.
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose("退出");
        assertEquals(7, game.getScreen());
        assertArrayEquals(new String[] {"否", "是"}, game.getMenuItems());
        Phone.choose("否");
        Phone.choose("選擇");
        Phone.choose("語言");
        // The highlight now opens on index 0, matching the Traditional language just chosen.
        assertEquals(0, game.menuIndex);
        Phone.choose("英文");
        assertArrayEquals(new String[] {"SOUNDS", "VIBRATE", "LANGUAGE", "BACK"}, game.getMenuItems());
    }
}
