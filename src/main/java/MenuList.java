/*
 * Main menu list where each entry maps to one MIDlet navigation call or a game action, and the
 * separate Exit command saves and quits whichever entry is highlighted.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MenuList extends List implements CommandListener {

    private final AcneMIDlet midlet;
    private final GameLogic game;

    private final Command selectCommand;
    private final Command exitCommand;


    /**
     * commandAction compares the highlighted text with these entries by position, so items[0] must
     * stay the new-game entry, items[5] the exit entry, and so on.
     */
    private static final String[] items = {
        "New game",
        "Settings",
        "High scores",
        "Instructions",
        "About",
        "Exit game"
    };


    MenuList(AcneMIDlet midlet, GameLogic game) {

        super("Menu", Choice.IMPLICIT);
        this.midlet = midlet;
        this.game = game;

        for (int i = 0; i < items.length; i++) {
            append(items[i], null);
        }

        selectCommand = new Command("Select", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);
        addCommand(selectCommand);
        addCommand(exitCommand);
        setCommandListener(this);

    }


    public void commandAction(Command command, Displayable displayable) {

        // Read before the command is checked, so it is fetched even for Exit, which ignores it.
        String item = getString(getSelectedIndex());

        if (command == selectCommand) {
            if (item.equals(items[0])) {
                // The reset call returns before the game canvas becomes current, so the screen
                // switch comes after the game has been put back to level one.
                game.resetToLevelOne();
                midlet.showGame();
            } else if (item.equals(items[1])) {
                midlet.showSettings();
            } else if (item.equals(items[2])) {
                midlet.showHighScores();
            } else if (item.equals(items[3])) {
                midlet.showInstructions();
            } else if (item.equals(items[4])) {
                midlet.showAbout();
            } else if (item.equals(items[5])) {
                System.out.println("menu exit game");
                // The menu entry and the Exit command end in the same saveAndExit call.
                game.saveAndExit();
            }
        } else if (command == exitCommand) {
            System.out.println ("Selected R");
            game.saveAndExit();
        }

    }


}
