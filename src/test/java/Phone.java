import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real AcneMIDlet in MicroEmulator without a display and acts on it as a user does.
 */
class Phone {

    interface Condition {
        boolean holds() throws Exception;
    }

    static AcneMIDlet start() {
        Headless.main(new String[] {"--usesystemclassloader", "AcneMIDlet"});
        return (AcneMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current() {
        return Display.getDisplay(midlet()).getCurrent();
    }

    static boolean waitFor(long millis, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
        return true;
    }

    static void waitFor(String what, long millis, Condition condition) throws Exception {
        if (!waitFor(millis, condition)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    static void waitForScreen(final Class type) throws Exception {
        waitFor(type.getName(), 30000, new Condition() {
            public boolean holds() {
                return type.isInstance(current());
            }
        });
    }

    /** Picks an entry of the current List, then gives the command with that label. */
    static void choose(String entry, String command) throws Exception {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(entry)) {
                list.setSelectedIndex(i, true);
            }
        }
        command(command);
    }

    /** Gives the current screen's command with this label, as its soft key does. */
    static void command(String label) throws Exception {
        Displayable screen = current();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(screen);
        for (int i = 0; i < all.size(); i++) {
            Command command = (Command) all.elementAt(i);
            if (command.getLabel().equals(label)) {
                MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess().commandAction(command, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }
}
