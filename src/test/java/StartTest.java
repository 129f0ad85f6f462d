/*
 * Starts the game and follows it from the splash, state 0, to the title, state 10, and then to the
 * main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void showsSplashThenTitleThenMenu() throws Exception {
        final GameLogic game = Phone.start();
        // The splash passes on its own, so it must be caught within two seconds of the start.
        Phone.waitFor("splash", 2000, new Phone.Condition() {
            public boolean holds() {
                return GameLogic.gameState == 0 && game.showingSplash;
            }
        });
        Phone.waitFor("title", 10000, new Phone.Condition() {
            public boolean holds() {
                return GameLogic.gameState == 10 && game.showingTitle && Phone.current() == game;
            }
        });
        Phone.waitForScreen(MenuList.class);
        // The main menu list holds six entries.
        assertEquals(6, ((MenuList) Phone.current()).size());
    }
}
