/*
 * Form with one sound checkbox. Its OK command copies the box into the game's soundOn field, then
 * either resumes play or shows the menu, chosen by the static GameLogic.gameState rather than by
 * which screen opened the form.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Single sound toggle that writes straight into the game's soundOn flag and returns to
 * whichever screen opened it.
 */
public class SettingsForm extends Form implements CommandListener
  {

    private final AcneMIDlet midlet;
    private final GameLogic game;

    /**
     * Multiple-choice group with a single entry, used as a checkbox where index 0 is the sound
     * flag.
     */
    private ChoiceGroup soundChoice;

    public SettingsForm(AcneMIDlet midlet,GameLogic game)
    {
      super("Settings");
      this.game=game;
      this.midlet=midlet;
      
      soundChoice = new ChoiceGroup("", Choice.MULTIPLE);
      soundChoice.append("Sound", null);
      // The box is set from soundOn only here, when the form is built. AcneMIDlet builds this form
      // once, so a later change to soundOn made elsewhere is not shown when the form is reopened.
      soundChoice.setSelectedIndex(0,this.game.soundOn);
      append(soundChoice);
      // Typed CANCEL but dispatched by its label text, so renaming the label would stop
      // commandAction from acting on it.
      addCommand(new Command("OK", Command.CANCEL, 1));

      setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable)
    {
      if (command.getLabel().equals("OK"))
      {
          // The flag is written before the return target is chosen, so the resumed game or the
          // menu already sees the new value.
          this.game.soundOn = soundChoice.isSelected(0);
          if (this.game.soundOn)
          {
              this.game.soundOn = true;
          }
          else
          {
              this.game.soundOn = false;
          }
          // gameState picks the return target: on 80 the paused game resumes, otherwise the
          // menu is shown.
          if (GameLogic.gameState==80){
              System.out.println("1");
              this.game.beginPlaying();
              midlet.showGame();
          }
          else
          {
              System.out.println("2");
              midlet.showMenu();
          }
      }

      if (command.getLabel().equals("Back"))
      {
          if (GameLogic.gameState==60){
              System.out.println("1");
              this.game.beginPlaying();
              midlet.showGame();
          }
          else
          {
              System.out.println("2");
              midlet.showMenu();
          }
      }
    }

}
