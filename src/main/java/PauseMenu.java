/*
 * Pause list with three choices: resume the current game, open settings, or reset the game. Resume
 * and reset both end on the game canvas.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class PauseMenu extends List implements CommandListener {

    private final AcneMIDlet midlet;
    private final GameLogic game;

    private final Command selectCommand;


    /**
     * Entries are compared by text against this array, so index 0 must stay the resume entry and
     * index 2 the reset entry.
     */
    private static final String[] items = {
        "Resume game",
        "Settings",
        "Back to title"
    };


    PauseMenu(AcneMIDlet midlet, GameLogic game) {

        super("Paused", Choice.IMPLICIT);
        this.midlet = midlet;
        this.game = game;

        for (int i = 0; i < items.length; i++) {
            append(items[i], null);
        }

        selectCommand = new Command("Select", Command.OK, 1);
        addCommand(selectCommand);
        setCommandListener(this);

    }


    public void commandAction(Command command, Displayable displayable) {

        String item = getString(getSelectedIndex());

        if (command == selectCommand) {
            if (item.equals(items[0])) {
                // beginPlaying runs before the canvas is made current again, so play is set going
                // before the game becomes visible.
                game.beginPlaying();
                midlet.showGame();
            } else if (item.equals(items[1])) {
                // Settings returns here according to GameLogic.gameState, not to this menu
                // directly.
                midlet.showSettings();
            } else if (item.equals(items[2])) {
                // The entry labelled back to title does not switch to the main menu list; it
                // resets the game and keeps the game canvas on screen.
                game.resetGame();
                midlet.showGame();
            }
        }

    }
}
