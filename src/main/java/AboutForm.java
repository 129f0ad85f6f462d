/*
 * Shows a fixed about screen whose only command hands control back to the main menu through the
 * MIDlet; nothing on it changes after construction.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class AboutForm extends Form implements CommandListener {

    private final AcneMIDlet midlet;

    private final Command backCommand;


    AboutForm(AcneMIDlet midlet) {

        super("About");
        this.midlet = midlet;
        append("ninepixel\n");
        append("Crazy Pimples\n");
        append("v. 1.00\n\n");
        append("Program by ninepixel\n");
        append("(c) ninepixel 2003.\n");
        append("All rights reserved.");

        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);

    }


    /**
     * Any command lands here, and none is checked, so Back or any other command returns to the
     * menu.
     */
    public void commandAction(Command command, Displayable displayable) {

        midlet.showMenu();

    }
}
