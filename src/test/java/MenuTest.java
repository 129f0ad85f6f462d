/*
 * Drives the main menu, the pause menu and the screens they open, on one game started once for the
 * whole class. Each test starts at the main menu. A test that leaves the menu for play ends
 * through the pause menu's "Back to title", after which the game loop brings the menu back for the
 * next test. In these tests state 40 is the level intro, 60 is play and 80 is the pause menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    private static GameLogic game;

    @BeforeClass
    public static void startApp() throws Exception {
        game = Phone.start();
    }

    @Before
    public void atMainMenu() throws Exception {
        Phone.waitForScreen(MenuList.class);
    }

    private static void play() throws Exception {
        Phone.choose("New game", "Select");
        // Allows up to ten seconds for the level intro to pass into play.
        Phone.waitForState(60, 10000);
    }

    private static void pause() throws Exception {
        // The left soft key opens the pause menu while playing.
        game.keyPressed(GameLogic.KEY_SOFTKEY1);
        Phone.waitForScreen(PauseMenu.class);
        assertEquals(80, GameLogic.gameState);
    }

    private static void backToTitle() throws Exception {
        pause();
        Phone.choose("Back to title", "Select");
        // Back to title shows the game canvas again, not the menu list, and waiting for
        // showingTitle confirms the title is being drawn.
        assertSame(game, Phone.current());
        Phone.waitFor("title", 2000, new Phone.Condition() {
            public boolean holds() {
                return game.showingTitle;
            }
        });
    }

    @Test
    public void newGameShowsLevelOneIntro() throws Exception {
        Phone.choose("New game", "Select");
        assertSame(game, Phone.current());
        assertEquals(40, GameLogic.gameState);
        Phone.waitFor("level intro", 2000, new Phone.Condition() {
            public boolean holds() {
                return game.showingLevelIntro;
            }
        });
        assertEquals(1, game.level);
        Phone.waitForState(60, 10000);
        backToTitle();
    }

    @Test
    public void pauseResumesPlayOrGoesBackToTitle() throws Exception {
        play();
        pause();
        Phone.choose("Resume game", "Select");
        assertSame(game, Phone.current());
        assertEquals(60, GameLogic.gameState);
        backToTitle();
    }

    @Test
    public void settingsStoreSoundAndReturnWhereOpened() throws Exception {
        Phone.choose("Settings", "Select");
        ChoiceGroup sound = (ChoiceGroup) ((Form) Phone.current()).get(0);
        assertTrue(sound.isSelected(0));
        // Clearing the first choice turns sound off, and OK applies it to soundOn.
        sound.setSelectedIndex(0, false);
        Phone.command("OK");
        assertFalse(game.soundOn);
        assertTrue(Phone.current() instanceof MenuList);

        play();
        pause();
        Phone.choose("Settings", "Select");
        // The pause menu's settings read the same setting, so the choice is still off there.
        assertFalse(((ChoiceGroup) ((Form) Phone.current()).get(0)).isSelected(0));
        Phone.command("OK");
        // Opened from the pause menu, OK returns straight to play, state 60.
        assertSame(game, Phone.current());
        assertEquals(60, GameLogic.gameState);
        backToTitle();
    }

    @Test
    public void highScoresInstructionsAndAboutShowTheirTextAndGoBack() throws Exception {
        // Set directly so the high scores screen shows a known number.
        game.highScore = 350;
        String[][] screens = {
            {"High scores", "Highest Score: 350"},
            {"Instructions", "Press 1 to 9 to squeeze the pimples"},
            {"About", "v. 1.00"}
        };
        for (int i = 0; i < screens.length; i++) {
            Phone.choose(screens[i][0], "Select");
            Form form = (Form) Phone.current();
            assertEquals(screens[i][0], form.getTitle());
            // The form's items are joined in order, so the expected line may sit in any of them,
            // and the joined text is passed as the failure message.
            String text = "";
            for (int j = 0; j < form.size(); j++) {
                text += ((StringItem) form.get(j)).getText();
            }
            assertTrue(text, text.indexOf(screens[i][1]) >= 0);
            Phone.command("Back");
            assertTrue(Phone.current() instanceof MenuList);
        }
    }
}
