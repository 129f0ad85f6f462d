/*
 * Plays the real game through key presses and reflection. Each test starts a level by setting
 * fields on the shared canvas and calling showGame, then waits for the game loop to reach the
 * state it checks. The tests cover the grid toggle, squeezing and missing, losing lives down to
 * the loss screen, the level goal and the win, falling items, and the three-star wide grid. All
 * tests share one game started once, so each begins by waiting for the menu or play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {

    private static GameLogic game;

    @BeforeClass
    public static void startApp() throws Exception {
        game = Phone.start();
        Phone.waitForScreen(MenuList.class);
    }

    /**
     * A previous test may leave the game at the title, loss or win screen. The loop moves on from
     * there to state 30 or 60, and a new game can start from either.
     */
    private static void menuOrPlay() throws Exception {
        Phone.waitFor("the menu or play", 20000, new Phone.Condition() {
            public boolean holds() {
                return GameLogic.gameState == 30 || GameLogic.gameState == 60;
            }
        });
    }

    /** Starts a new game at a level once the loop is at the menu or playing. */
    private static void play(int level) throws Exception {
        menuOrPlay();
        // Resets the fields an earlier test may have changed, so the level starts in the normal
        // layout.
        game.tapCount = 0;
        game.hardMode = false;
        game.resetToLevelOne();
        // The level is set after the reset, so the chosen level is the one played.
        game.level = level;
        ((AcneMIDlet) Phone.midlet()).showGame();
        playing();
    }

    private static void playing() throws Exception {
        // Twelve seconds covers the level intro before play begins.
        Phone.waitForState(60, 12000);
    }

    private static void aPimple() throws Exception {
        Phone.waitFor("a pimple", 5000, new Phone.Condition() {
            public boolean holds() {
                return !game.pimples.isEmpty();
            }
        });
    }

    private static int cellOf(int index) {
        GridPosition pimple = (GridPosition) game.pimples.elementAt(index);
        // Turns a pimple's position into its keypad cell, 1 to 9.
        return game.cellAt(pimple.getX(), pimple.getY());
    }

    private static int emptyCell() {
        // Returns the lowest-numbered cell that no pimple occupies; with pimples in cells 1 and 2
        // it returns 3.
        for (int cell = 1; cell <= 9; cell++) {
            boolean empty = true;
            for (int i = 0; i < game.pimples.size(); i++) {
                empty = empty && cellOf(i) != cell;
            }
            if (empty) {
                return cell;
            }
        }
        throw new AssertionError("no empty cell");
    }

    private static void press(int cell) {
        // KEY_NUM0 is 48, so cell 5 sends key code 53, the 5 key.
        game.keyPressed(Canvas.KEY_NUM0 + cell);
    }

    @Test
    public void starShowsGridPimplesAgeAndKeysSqueezeOrMiss() throws Exception {
        play(1);
        // Waiting for a non-white pixel first shows that the white seen after the star comes from
        // the key press.
        Phone.waitFor("a board without grid", 2000, new Phone.Condition() {
            public boolean holds() {
                return Phone.pixel(65, 50) != 0xFFFFFF;
            }
        });
        game.keyPressed(Canvas.KEY_STAR);
        assertEquals(0xFFFFFF, Phone.pixel(65, 50));

        aPimple();
        int misses = game.missCount;
        // A key on an empty cell is a miss: missCount rises by one and the miss flash is set.
        press(emptyCell());
        assertTrue(game.missFlash);
        assertEquals(misses + 1, game.missCount);

        // Pimples age while the game runs, so waiting until states 2 and 3 both exist gives an old
        // pimple to squeeze.
        Phone.waitFor("an old pimple", 30000, new Phone.Condition() {
            public boolean holds() {
                return game.pimpleStates.contains("2") && game.pimpleStates.contains("3");
            }
        });
        GridPosition pimple = (GridPosition) game.pimples.elementAt(0);
        int score = game.score;
        press(cellOf(0));
        assertTrue(game.score > score);
        assertFalse(game.pimples.contains(pimple));
        // hitX and hitY keep the squeezed pimple's position, and a black pixel is expected 9
        // pixels in from it.
        assertEquals(pimple.getX(), game.hitX);
        assertEquals(pimple.getY(), game.hitY);
        assertEquals(0x000000, Phone.pixel(game.hitX + 9, game.hitY + 9));
    }

    @Test
    public void poorHealthCostsLivesUntilTheLossScreenAndTitle() throws Exception {
        play(1);
        aPimple();
        // One more miss brings the count to 142, after which the test expects a life to be lost
        // and the pimples cleared.
        game.missCount = 141;
        press(emptyCell());
        Phone.waitFor("a life lost", 3000, new Phone.Condition() {
            public boolean holds() {
                return game.lives == 2;
            }
        });
        assertTrue(game.lifeLostFlash);
        assertTrue(game.pimples.isEmpty());

        // The score is set while the life-lost flash shows, so the high score checked at the end
        // must come from this value.
        game.score = 999;
        Phone.waitFor("play again", 3000, new Phone.Condition() {
            public boolean holds() {
                return !game.lifeLostFlash;
            }
        });
        // With one life left and the count at 142, the loop goes to the loss screen, state 70, and
        // then back to the title.
        game.lives = 1;
        game.missCount = 142;
        Phone.waitFor("the loss screen", 3000, new Phone.Condition() {
            public boolean holds() {
                return GameLogic.gameState == 70 && game.loseFlag;
            }
        });
        Phone.waitFor("the title", 7000, new Phone.Condition() {
            public boolean holds() {
                return GameLogic.gameState == 10 && game.showingTitle;
            }
        });
        // On the way to the title, the lost game's score becomes the high score.
        assertEquals(999, game.highScore);
    }

    @Test
    public void passingTheGoalGivesTheNextLevelAndPastLevelFiveTheWin() throws Exception {
        play(1);
        // levelHits is private, so it is set by reflection. 21 hits at level 1 pass the goal and
        // bring the level 2 intro.
        Phone.set(game, "levelHits", Integer.valueOf(21));
        Phone.waitFor("the level 2 intro", 2000, new Phone.Condition() {
            public boolean holds() {
                return GameLogic.gameState == 40 && game.showingLevelIntro;
            }
        });
        assertEquals(2, game.level);

        // Jumps to level 5 during that intro, and the loop then reaches play at level 5.
        game.level = 5;
        playing();
        // 81 hits at level 5 pass its goal, and the test then expects the win screen rather than
        // another level intro.
        Phone.set(game, "levelHits", Integer.valueOf(81));
        Phone.waitFor("the win screen", 2000, new Phone.Condition() {
            public boolean holds() {
                return GameLogic.gameState == 70 && game.winFlag;
            }
        });
    }

    /** Presses the key of the cell the falling item is in until its effect shows. */
    private static void catchItem(final String slotCell, Phone.Condition effect) throws Exception {
        aPimple();
        long end = System.currentTimeMillis() + 6000;
        while (!effect.holds()) {
            assertTrue("caught a falling item", System.currentTimeMillis() < end);
            // slotCell names a private int field holding the cell of the falling item, or 0 while
            // none falls.
            int cell = ((Integer) Phone.get(game, slotCell)).intValue();
            // The key is sent only when that cell is not already the selected one.
            if (cell != 0 && cell != game.getSelected()) {
                press(cell);
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void fallingItemsAreCaughtWithTheirEffects() throws Exception {
        // Levels 3, 4 and 5 each drop the item tracked by a different field, hit1, hit2 and hit3,
        // and each catch is checked by its own effect.
        play(3);
        catchItem("hit1", new Phone.Condition() {
            public boolean holds() {
                return game.pimpleStates.contains("3");
            }
        });

        play(4);
        catchItem("hit2", new Phone.Condition() {
            public boolean holds() throws Exception {
                return ((Integer) Phone.get(game, "slot2Hits")).intValue() > 0 && game.score >= 200;
            }
        });

        play(5);
        catchItem("hit3", new Phone.Condition() {
            public boolean holds() throws Exception {
                return ((Integer) Phone.get(game, "slot3Hits")).intValue() > 0;
            }
        });
    }

    @Test
    public void threeStarsOnTheTitleGiveTheWideGridFromLevelOne() throws Exception {
        menuOrPlay();
        // resetGame followed by showGame brings the title screen back.
        game.resetGame();
        ((AcneMIDlet) Phone.midlet()).showGame();
        Phone.waitFor("the title", 2000, new Phone.Condition() {
            public boolean holds() {
                return game.showingTitle;
            }
        });
        // Three stars pressed on the title switch on the wide grid. This shows after the next new
        // game as hardMode at level 1.
        for (int i = 0; i < 3; i++) {
            game.keyPressed(Canvas.KEY_STAR);
        }
        Phone.waitForScreen(MenuList.class);
        Phone.choose("New game", "Select");
        playing();
        assertEquals(1, game.level);
        assertTrue(game.hardMode);
    }
}
