/*
 * Calls the game's rule methods directly, the private ones through Phone, on one canvas whose loop
 * has been stopped. Each test starts from level one in the normal layout with no misses. Pimples
 * are added to three parallel vectors, and each test that adds them clears them at its end. The
 * tests cover cell lookup, pimple ageing, hits and misses, life loss, and painting in each state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the play rests on, on the real game with its loop stopped at the menu.
 */
public class RulesTest {

    private static GameLogic game;

    @BeforeClass
    public static void stopTheLoopAtTheMenu() throws Exception {
        game = Phone.start();
        // Waits until the game has reached state 30 before stopping the loop.
        Phone.waitForState(30, 25000);
        game.stop();
        // Gives the loop time to come to rest after stop, before the tests set fields.
        Thread.sleep(100);
    }

    @Before
    public void levelOneNormalLayout() {
        game.resetToLevelOne();
        game.hardMode = false;
        game.missCount = 0;
        game.missFlash = false;
    }

    private static void addPimple(int x, int y, long spawnTick, String state) throws Exception {
        // The three vectors stay parallel: one pimple is one entry at the same index in each, and
        // its spawn tick is kept as a string.
        game.pimples.addElement(new GridPosition(x, y));
        ((Vector) Phone.get(game, "spawnTicks")).addElement(String.valueOf(spawnTick));
        game.pimpleStates.addElement(state);
    }

    @Test
    public void cellAtFindsTheCellsOfBothLayoutsUpToTheirEdges() {
        // Each row is x, y and the expected cell, with 0 meaning off the grid. The normal grid
        // spans 22 to 153 across and 31 to 162 down, with column and row edges at 65/66 and 74/75,
        // so 66,74 falls in cell 2.
        int[][] normal = {
            {22, 31, 1}, {21, 31, 0}, {22, 30, 0}, {65, 74, 1}, {66, 74, 2}, {65, 75, 4},
            {110, 31, 3}, {153, 162, 9}, {154, 162, 0}, {153, 163, 0}, {87, 100, 5}
        };
        // The wide grid spans 16 to 159 across and 97 to 201 down. Its first two columns meet at
        // 63/64, and y 132 already lies in the second row.
        int[][] wide = {
            {16, 97, 1}, {15, 97, 0}, {16, 96, 0}, {63, 97, 1}, {64, 97, 2}, {112, 97, 3},
            {16, 132, 4}, {80, 140, 5}, {80, 180, 8}, {159, 201, 9}, {160, 201, 0}, {159, 202, 0}
        };
        for (int i = 0; i < normal.length; i++) {
            assertEquals("normal " + i, normal[i][2], game.cellAt(normal[i][0], normal[i][1]));
        }
        game.hardMode = true;
        for (int i = 0; i < wide.length; i++) {
            assertEquals("wide " + i, wide[i][2], game.cellAt(wide[i][0], wide[i][1]));
        }
    }

    @Test
    public void pimplesAgeThroughStatesOneTwoThree() throws Exception {
        // With tickCount at 10, each pimple's spawn tick is 10 minus its age. Ages 0 and 3 stay at
        // state 1, 4 and 6 turn to 2, and 7 and 10 turn to 3.
        Phone.set(game, "tickCount", Long.valueOf(10));
        long[] ages = {0, 3, 4, 6, 7, 10};
        for (int i = 0; i < ages.length; i++) {
            addPimple(30, 40, 10 - ages[i], "1");
        }
        Phone.call(game, "updatePimpleStates");
        assertEquals("[1, 1, 2, 2, 3, 3]", game.pimpleStates.toString());
        // Empties the vectors so no pimple carries over into the next test.
        Phone.call(game, "clearAllPimples");
    }

    @Test
    public void aKeyOnAPimpleSqueezesItAndOnNoPimpleIsAMiss() throws Exception {
        addPimple(66, 40, 0, "1");
        addPimple(30, 40, 0, "2");
        // Squeezes the pimple at 30,40 and leaves the one at 66,40. The squeezed state-2 pimple
        // gives 20 points and its entry leaves all three vectors.
        Phone.call(game, "registerHit", 21, 30);
        assertTrue(game.hitAny);
        assertEquals(20, game.score);
        assertEquals(30, game.hitX);
        assertEquals(40, game.hitY);
        assertEquals(1, game.pimples.size());
        assertEquals(1, game.pimpleStates.size());
        assertEquals(1, ((Vector) Phone.get(game, "spawnTicks")).size());
        assertFalse(game.missFlash);

        // No pimple lies at these coordinates, so the call is a miss: missCount and missFlash go
        // up and the score stays the same.
        Phone.call(game, "registerHit", 109, 118);
        assertFalse(game.hitAny);
        assertTrue(game.missFlash);
        assertEquals(1, game.missCount);
        assertEquals(20, game.score);
        Phone.call(game, "clearAllPimples");
    }

    @Test
    public void poorHealthCostsALifeAndTheLastOneEndsTheGame() throws Exception {
        GameLogic.gameState = 50;
        // One update moves state 50 to play, state 60.
        Phone.call(game, "updateState");
        assertEquals(60, GameLogic.gameState);
        addPimple(30, 40, 0, "3");
        game.lives = 2;
        // A meter of 142 costs a life: the pimples are cleared and the meter goes back to 0 while
        // play continues.
        game.meter = 142;
        Phone.call(game, "updateState");
        assertEquals(1, game.lives);
        assertTrue(game.pimples.isEmpty());
        assertEquals(0, game.meter);
        assertEquals(60, GameLogic.gameState);

        game.score = 700;
        game.highScore = 600;
        game.meter = 142;
        // The same meter with one life left ends the game in state 70. The next update goes to the
        // title, state 10, and keeps the higher score, 700 over 600.
        Phone.call(game, "updateState");
        assertEquals(0, game.lives);
        assertEquals(70, GameLogic.gameState);
        Phone.call(game, "updateState");
        assertEquals(10, GameLogic.gameState);
        assertEquals(700, game.highScore);
    }

    @Test
    public void paintSceneDrawsEveryState() throws Exception {
        Image image = Image.createImage(176, 208);
        Graphics g = image.getGraphics();
        int[] pixel = new int[1];
        int[] states = {0, 10, 40, 50, 60, 70};
        for (int layout = 0; layout < 2; layout++) {
            game.hardMode = layout == 1;
            // Every flag is set and pimples of states 1 to 4 are added, so each paint passes
            // through the drawing that these flags and states select, in both layouts.
            game.showingSplash = game.showingTitle = game.showingLevelIntro = true;
            GameLogic.started = game.flashing = game.hit = game.missFlash = game.lifeLostFlash = true;
            game.randomizeFlag = game.slot1Moved = game.slot2Moved = game.slot3Moved = true;
            addPimple(30, 40, 0, "1");
            addPimple(80, 100, 0, "2");
            addPimple(130, 140, 0, "3");
            addPimple(100, 60, 0, "4");
            for (int i = 0; i < states.length; i++) {
                GameLogic.gameState = states[i];
                for (int frame = 0; frame < 4; frame++) {
                    // The slot hit flags are on only in the fourth frame, so frames with and
                    // without them are drawn.
                    game.slot1Hit = game.slot2Hit = game.slot3Hit = frame == 3;
                    game.hit1 = 1;
                    game.hit2 = 5;
                    game.hit3 = 9;
                    game.paint(g);
                }
            }
            game.winFlag = game.loseFlag = true;
            game.paint(g);
            // Reads the single pixel at 10,10 after the win and loss flags are set, and the mask
            // drops its alpha byte.
            image.getRGB(pixel, 0, 1, 10, 10, 1, 1);
            assertEquals(0x5A5A5A, pixel[0] & 0xFFFFFF);
            Phone.call(game, "clearAllPimples");
        }
    }
}
