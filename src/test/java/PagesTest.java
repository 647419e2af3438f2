/*
 * Pages through HELP and ABOUT, where the kangaroo sprite's x marks the page showing. It checks
 * that paging forward stops at the last page and paging back stops at the first. It also checks
 * that LEFT_SOFT returns to the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class PagesTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    /** Waits until the page with this index has slid into view. */
    private static void showsPage(int page) throws Exception {
        // Page 0 puts x at half the screen width, and each further page subtracts one whole width.
        Phone.waitFor("page " + page, () -> Phone.game.getPlayer().getX() == GameScreen.screenWidth / 2 - page * GameScreen.screenWidth);
    }

    private static void pagesThrough(String entry, int lastPage) throws Exception {
        GameScreen game = Phone.game;
        Phone.choose(entry);
        showsPage(0);
        Phone.press(Phone.LEFT);
        showsPage(0);
        for (int page = 1; page <= lastPage; page++) {
            // Odd pages are reached with key code 54 and even ones with RIGHT, so both forward
            // keys are exercised.
            Phone.press(page % 2 == 0 ? Phone.RIGHT : 54);
            showsPage(page);
        }
        Phone.press(Phone.RIGHT);
        // Gives a slide past the last page time to show before the position is checked.
        Thread.sleep(300);
        showsPage(lastPage);
        // Key code 52 pages back one.
        Phone.press(52);
        showsPage(lastPage - 1);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the main menu", () -> game.getState() == 4);
        assertEquals(0, game.getScreen());
    }

    @Test
    public void helpHasThreePages() throws Exception {
        pagesThrough("HELP", 2);
    }

    @Test
    public void aboutHasFourPages() throws Exception {
        pagesThrough("ABOUT", 3);
    }
}
