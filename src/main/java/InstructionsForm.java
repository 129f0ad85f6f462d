/*
 * Static help screen that shows one block of text listing the controls and items, plus a Back
 * command that returns to the main menu through the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class InstructionsForm extends Form implements CommandListener {

    private final AcneMIDlet midlet;

    private final Command backCommand;


    InstructionsForm(AcneMIDlet midlet) {

       super("Instructions");

        this.midlet = midlet;
        // The text is a single string item, so the form scrolls it as one piece; the key mapping
        // it states (1 to 9 for regions, * for the grid) is only text and is not enforced by this
        // class.
        append("You need to squeeze the pimples as soon as they appear on the face! \n"
        + "The face is divided into 9 regions. \n"
        + "Press 1 to 9 to squeeze the pimples on the corresponding region. \n"
        + "Press * to display the region grid. \n"
        + "Beware the health bar. The more the pimples, the lower the health index. The game will be over when it drops to zero. \n"
        + "Eating Chocolate makes all the pimples become worse. \n"
        + "Eating the Green Pill makes all the pimples disappear. \n"
        + "Eating the Blue Pill(Poison) deducts the health index. \n"
        + "You can press 1 to 9 to eat the Chocoloate and Pill when it falls to the corresponding region. \n");

        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }


    /**
     * No command is checked, so any command on this form leads back to the menu.
     */
    public void commandAction(Command command, Displayable displayable) {

        midlet.showMenu();

    }
}
