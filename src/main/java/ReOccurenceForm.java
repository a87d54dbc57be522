/*
 * Collects how often an event repeats and its first and last dates. On OK, with both dates set, it
 * builds a ReoccuringEvent and hands it to a NoteForm, which asks for the note and alarm. EXIT
 * ends the MIDlet.
 */
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class ReOccurenceForm extends Form implements CommandListener {

	/**
	 * The start keeps its time of day, and each written occurrence starts at that time.
	 */
	DateField start_date_df = new DateField("Start date", DateField.DATE_TIME);
    /**
     * Only the day counts here, because the event's constructor replaces the hour with one past
     * the start hour.
     */
    DateField end_date_df = new DateField("End date", DateField.DATE);
    
    ChoiceGroup cgroup = new ChoiceGroup("Once a", ChoiceGroup.POPUP);
    
    Command okCommand;
    Command exitCommand;
        
    public ReOccurenceForm() {
        super("Reccurent Event");
        // Items go in the order of ONCE_A_WEEK, ONCE_A_MONTH and ONCE_A_YEAR (0 to 2), so the
        // selected index is used as the type directly.
        cgroup.append("week", null);
        cgroup.append("month", null);
        cgroup.append("year", null);
                
        okCommand = new Command("OK", Command.OK, 1);
        exitCommand = new Command("EXIT", Command.EXIT, 1);
        
        addCommand(okCommand);
        addCommand(exitCommand);
        setCommandListener(this);
        
        append(cgroup);
        append(start_date_df);
        append(end_date_df);
               
    }
        
    public void commandAction(Command c, Displayable d) {
        
      if(c == okCommand) {
          Date sDate = start_date_df.getDate();
          Date eDate = end_date_df.getDate();          
          // A date field the user has not set gives null, and both dates are needed.
          if (sDate == null || eDate == null) {
              PimMIDlet.DISPLAY.setCurrent(new Alert("Reccurent Event", "Set the start and end dates.", null, AlertType.ERROR));
              return;
          }
            int type = cgroup.getSelectedIndex();
            // The note is left null here; NoteForm sets it, and the alarm, before anything is
            // written.
            ReoccuringEvent rEvent = new ReoccuringEvent(type,null,sDate,eDate);
            PimMIDlet.DISPLAY.setCurrent(new NoteForm(rEvent));
      } else if(c == exitCommand) {
          PimMIDlet.MIDLET.notifyDestroyed();          
      }
    }
}
