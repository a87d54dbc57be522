import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;

/**
 * Second screen: collects the note and alarm lead time for the event built on the first screen.
 */
public class NoteForm extends Form implements CommandListener {

    TextField note_tf = null;
    Gauge alarm_g;
    ReoccuringEvent rEvent;
    Command okCommand;
    Command backCommand;

    public NoteForm(ReoccuringEvent rEvent) {
        super("Reccurenct Event");
      note_tf = new TextField("Note", "", 128, 0);
      // An interactive gauge, so the alarm lead is a whole number of hours from 0 to 48, starting
      // at 1.
      alarm_g = new Gauge("Alarm hours before", true, 48, 1);
      this.rEvent = rEvent;

      okCommand = new Command("OK", Command.OK, 1);
      backCommand = new Command("BACK", Command.BACK, 1);
      append(note_tf);
      append(alarm_g);
      addCommand(okCommand);
      addCommand(backCommand);
      setCommandListener(this);
    }

	public void commandAction(Command c, Displayable d) {
        if(c == okCommand) {
            rEvent.setNote(note_tf.getString());
            rEvent.setAlarm(alarm_g.getValue());
            // Events are written on a background thread, so this returns to the recurrence form at
            // once, before the thread starts: an error it shows then stays on top. BACK writes
            // nothing.
            PimMIDlet.DISPLAY.setCurrent(PimMIDlet.CURRENT);
            ReoccuringEvent.DoOccurences(rEvent);
        } else if(c == backCommand) {
            PimMIDlet.DISPLAY.setCurrent(PimMIDlet.CURRENT);
        }
    }

}
