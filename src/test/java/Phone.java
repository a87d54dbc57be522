import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.microedition.lcdui.Displayable;
import javax.microedition.pim.Event;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

import org.microemu.app.Headless;

/**
 * Runs PimMIDlet in MicroEmulator's headless emulator, as a phone would, and reads back what it
 * wrote to the phone's PIM.
 */
class Phone {

    static void start() throws InterruptedException {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "PimMIDlet" });
        screen(ReOccurenceForm.class);
    }

    /** Waits, at most five seconds, for a screen of this type to be the current one. */
    static <T> T screen(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Displayable current = PimMIDlet.DISPLAY == null ? null : PimMIDlet.DISPLAY.getCurrent();
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the screen is not a " + type.getName());
    }

    static List<Event> events() throws PIMException {
        List<Event> events = new ArrayList<Event>();
        Enumeration<Event> items = PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_WRITE).items();
        while (items.hasMoreElements()) {
            events.add(items.nextElement());
        }
        return events;
    }

    /**
     * The events written after the first {@code before}, once the writer thread has added none for
     * half a second (ten seconds at the most).
     */
    static List<Event> written(int before) throws Exception {
        List<Event> events = events();
        for (int stable = 0, i = 0; stable < 5 && i < 100; i++) {
            Thread.sleep(100);
            List<Event> now = events();
            stable = now.size() == events.size() ? stable + 1 : 0;
            events = now;
        }
        return events.subList(before, events.size());
    }
}
