/*
 * The MIDlet owns one instance of each screen and switches the display between them, and the
 * screens call its show methods to navigate. The lifecycle callbacks put the game canvas on screen
 * and start it when the app becomes active, and stop it when the app is paused or destroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class AcneMIDlet extends MIDlet {

    /**
     * Declared first so it is already built when the field initializers below pass it to the menus
     * and forms; moving it lower would hand them null.
     */
    private GameLogic game = new GameLogic (this);
    private MenuList menu = new MenuList (this,game);
    private SettingsForm settings = new SettingsForm(this, game);
    private HighScoreForm highScores = new HighScoreForm(this,game);
    private InstructionsForm instructions = new InstructionsForm(this);
    private AboutForm about = new AboutForm(this);
    private PauseMenu paused = new PauseMenu(this,game);


    protected void startApp() throws MIDletStateChangeException {
        if (game != null) {
            Display.getDisplay(this).setCurrent (game);
            game.start ();
        }
    }


    protected void pauseApp() {
        if (game != null) {
            game.stop();
        }
    }


    protected void destroyApp(boolean unconditional) {
        if (game != null) {
            game.stop();
        }
    }


    /**
     * The game is stopped through destroyApp before notifyDestroyed, because the platform does not
     * call destroyApp after notifyDestroyed.
     */
    void quit() {
            destroyApp(false);
        notifyDestroyed();
    }

    public void showMenu() {
        if (menu != null)
        {
            Display.getDisplay (this).setCurrent (menu);
        }
    }

    public void showSettings() {
        if (settings != null)
        {
            Display.getDisplay (this).setCurrent (settings);
        }
    }

    public void showHighScores() {
        // A new form is built on every call instead of reusing the one made at startup, so each
        // visit constructs it again from the current game.
        highScores=null;
        highScores = new HighScoreForm(this,game);
        if (highScores != null)
        {
            Display.getDisplay (this).setCurrent (highScores);
        }
    }

    public void showInstructions() {
        if (instructions != null)
        {
            Display.getDisplay (this).setCurrent (instructions);
        }
    }

        public void showAbout() {
        if (about != null)
        {
            Display.getDisplay (this).setCurrent (about);
        }
    }

    public void showPaused() {
        if (paused != null)
        {
            Display.getDisplay (this).setCurrent (paused);
        }
    }


    public void showGame() {
        if (game != null)
        {
            Display.getDisplay (this).setCurrent (game);
        }
    }

}
