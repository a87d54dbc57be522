import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** EXIT ends the MIDlet, so it runs in a JVM of its own (see the surefire settings). */
public class ExitTest {

    @Test
    public void exitEndsTheMIDletAndTheLauncherComesBack() throws Exception {
        Phone.start();
        ReOccurenceForm form = Phone.screen(ReOccurenceForm.class);
        form.commandAction(form.exitCommand, form);
        for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof Launcher); i++) {
            Thread.sleep(50);
        }
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
