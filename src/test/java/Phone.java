/*
 * Drives the MIDlet in MicroEmulator without a window, for the tests. start and restart wait for
 * the game canvas, choose and command act on the current screen as its soft keys do, and the
 * waitFor methods poll a condition until a deadline. get, set and call reach private members by
 * reflection, and pixel reads the emulated screen. Every helper works through whichever MIDlet the
 * emulator is running, so after the game exits they act on the launcher.
 */
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs the real AcneMIDlet in MicroEmulator without a display and acts on it as a user does.
 */
class Phone {

    /**
     * A check that waitFor polls. If it throws, the wait ends with that exception.
     */
    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the MIDlet and gives its game canvas once that is shown. */
    static GameLogic start() throws Exception {
        // The system class loader makes the emulator load the MIDlet's classes from the test class
        // path. This is what lets the casts to GameLogic and the reads of its static fields see
        // the same classes the tests use.
        Headless.main(new String[] {"--usesystemclassloader", "AcneMIDlet"});
        // This entry, labelled "Acne", is the one restart later picks from the launcher list.
        Launcher.addMIDletEntry(new MIDletEntry("Acne", AcneMIDlet.class));
        waitForScreen(GameLogic.class);
        return (GameLogic) current();
    }

    /** After the MIDlet has ended, starts it again from the phone's launcher list. */
    static GameLogic restart() throws Exception {
        // The MIDlet must already have ended; otherwise this wait fails after five seconds.
        waitFor("the launcher", 5000, new Condition() {
            public boolean holds() {
                return midlet() instanceof Launcher && current() instanceof List;
            }
        });
        choose("Acne", "Start");
        waitForScreen(GameLogic.class);
        return (GameLogic) current();
    }

    /** The colour of a pixel on the phone's screen. */
    static int pixel(int x, int y) {
        // In the J2SE device the display image is a J2SEMutableImage, which wraps a BufferedImage.
        J2SEMutableImage screen = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        // The mask drops the alpha byte, so results compare with plain RGB values such as
        // 0xFFFFFF.
        return ((BufferedImage) screen.getImage()).getRGB(x, y) & 0xFFFFFF;
    }

    /**
     * getDeclaredField looks only at the runtime class, so an inherited field is not found. A
     * primitive field comes back boxed.
     */
    static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * The value must be boxed to the field's type, for example an Integer for an int field.
     */
    static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Calls a private method of the game, with int arguments. */
    static void call(Object target, String name, int... args) throws Exception {
        // Every parameter type is int, so only methods whose parameters are all int can be
        // matched. With no arguments, the method without parameters is chosen.
        Class[] types = new Class[args.length];
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = int.class;
            values[i] = Integer.valueOf(args[i]);
        }
        Method method = target.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        // An exception thrown by the invoked method arrives wrapped in InvocationTargetException.
        method.invoke(target, values);
    }

    static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current() {
        return Display.getDisplay(midlet()).getCurrent();
    }

    /**
     * The condition is checked before the clock, so one that already holds returns at once.
     * Between checks the thread sleeps 10 ms, and passing the deadline fails the test with an
     * AssertionError.
     */
    static void waitFor(String what, long millis, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    static void waitForState(final int state, long millis) throws Exception {
        waitFor("game state " + state, millis, new Condition() {
            public boolean holds() {
                return GameLogic.gameState == state;
            }
        });
    }

    static void waitForScreen(final Class type) throws Exception {
        // Thirty seconds covers a start that passes through the splash and the title.
        waitFor(type.getName(), 30000, new Condition() {
            public boolean holds() {
                return type.isInstance(current());
            }
        });
    }

    /** Picks an entry of the current List, then gives the command with that label. */
    static void choose(String entry, String command) throws Exception {
        // Fails with ClassCastException if the current screen is not a List. If no entry has this
        // text, the selection stays as it was and the command is still given.
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(entry)) {
                list.setSelectedIndex(i, true);
            }
        }
        command(command);
    }

    /** Gives the current screen's command with this label, as its soft key does, and waits for the next screen. */
    static void command(String label) throws Exception {
        final Displayable screen = current();
        // getCommands is not public on the emulator's Displayable, so it is reached by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(screen);
        for (int i = 0; i < all.size(); i++) {
            Command command = (Command) all.elementAt(i);
            if (command.getLabel().equals(label)) {
                // Delivers the command to the screen's listener, as pressing the soft key would.
                MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess().commandAction(command, screen);
                // The command must change the screen; one that leaves the same screen shown fails
                // after five seconds.
                waitFor("the screen after " + label, 5000, new Condition() {
                    public boolean holds() {
                        return current() != screen;
                    }
                });
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }
}
