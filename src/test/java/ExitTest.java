/*
 * Checks that leaving the game writes a record to the "Acne" record store and that the next start
 * reads it back. The first test exits twice, once through the menu entry and once through the Exit
 * command, and after a restart checks the high score and the sound setting. The second appends a
 * record that cannot be read and expects the start to fall back to state 10 with a zero high
 * score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.app.launcher.Launcher;

public class ExitTest {

    private static String lastRecord() throws Exception {
        RecordStore store = RecordStore.openRecordStore("Acne", false);
        // Record ids rise from 1 as records are added, so the next id minus one is the newest
        // record. With records 1 and 2 stored, getNextRecordID gives 3 and record 2 is read.
        byte[] data = store.getRecord(store.getNextRecordID() - 1);
        store.closeRecordStore();
        return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
    }

    @Test
    public void exitStoresScoreAndSoundAndTheNextStartReadsThem() throws Exception {
        GameLogic game = Phone.start();
        Phone.waitForScreen(MenuList.class);
        game.highScore = 120;
        Phone.choose("Settings", "Select");
        ((ChoiceGroup) ((Form) Phone.current()).get(0)).setSelectedIndex(0, false);
        Phone.command("OK");
        Phone.choose("Exit game", "Select");
        assertTrue(Phone.midlet() instanceof Launcher);
        // The record starts with the high score set just before exiting, 120.
        assertEquals("120/false/true/*************************", lastRecord());

        game = Phone.restart();
        assertEquals(0, GameLogic.gameState);
        Phone.waitForScreen(MenuList.class);
        Phone.choose("High scores", "Select");
        assertEquals("Highest Score: 120", ((StringItem) ((Form) Phone.current()).get(0)).getText());
        Phone.command("Back");
        Phone.choose("Settings", "Select");
        assertFalse(((ChoiceGroup) ((Form) Phone.current()).get(0)).isSelected(0));
        Phone.command("OK");

        game.highScore = 130;
        Phone.command("Exit");
        assertTrue(Phone.midlet() instanceof Launcher);
        assertEquals("130/false/true/*************************", lastRecord());
    }

    @Test
    public void badRecordIsAnsweredWithResetGame() throws Exception {
        GameLogic game = Phone.start();
        // Saving first creates the store, which openRecordStore with false needs. It also ends the
        // MIDlet, so restart finds the launcher.
        game.saveAndExit();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF("high/true/true/");
        RecordStore store = RecordStore.openRecordStore("Acne", false);
        // The appended record becomes the newest one, and its first field "high" is not a number.
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();

        game = Phone.restart();
        assertEquals(10, GameLogic.gameState);
        assertEquals(0, game.highScore);
    }
}
