import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Entry point of the application.  On creation it builds the recurrence form
 * and makes it the current screen; on start that screen is shown.
 */
public class PimMIDlet extends MIDlet
{
    ReoccuringEvent reocEvent;
    
    /** The current Displayable that is being used by the MIDlet */
    public static Displayable CURRENT = null;

    /** The MIDlet that is being run on the device */
    public static MIDlet MIDLET;

    /** A reference to the MIDlet's display object */
    public static Display DISPLAY = null;

    /** A MIDlet reoccurence form */
    private ReOccurenceForm reForm = null;

    /**
     * Constructs a new PimMIDlet and prepares the recurrence form.
     */
    public PimMIDlet()
    {
        super();

        // The forms reach the MIDlet and its display through these static fields, so the MIDlet is
        // set before any form is built.
        MIDLET = this;
		reForm = new ReOccurenceForm();

		CURRENT = reForm;
    }

    /**
     * Obtains the Display object on first start and shows the current
     * Displayable.
     */
    public void startApp()
    {
        // startApp runs again after each resume, so the Display is fetched only once and the saved
        // screen is shown again.
        if(DISPLAY == null)
        {
            DISPLAY = Display.getDisplay(this);
        }
        DISPLAY.setCurrent( CURRENT );
    }

    public void pauseApp()
    {
        
    }

    /**
     * Signals the MIDlet that it is being destroyed.  Nothing needs to be
     * released, so this method simply returns.
     */
    public void destroyApp(boolean unconditional)
    {
        
    }
}
