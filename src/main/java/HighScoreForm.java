/*
 * Shows the high score in a form whose Back command returns to the midlet's menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

// Einfache Bildschirmanzeige des hohen Scores auf dem Display.
public class HighScoreForm
        extends Form implements CommandListener {

    // MIDlet, Spielzustand und Zurück-Befehl
    private final AcneMIDlet midlet;
    private final GameLogic game;
    private final Command backCommand;

    HighScoreForm(AcneMIDlet midlet, GameLogic game) {
        super("High scores");
        this.midlet = midlet;
        this.game = game;

        // The score text is built once, when the form is created; a later change to highScore
        // appears only in a new form.
        append("Highest Score: " + game.highScore);

        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * The command is not checked; Back is the only command this form adds.
     */
    public void commandAction(Command command, Displayable displayable) {
        midlet.showMenu();
    }
}
