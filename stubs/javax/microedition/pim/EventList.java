/*
 * Stand-in for the phone's PIM API (JSR-75): the calendar's event list, kept in memory.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

public class EventList {
    private final Vector<Event> items = new Vector<Event>();

    public Event createEvent() {
        return new Event(this);
    }

    public boolean isSupportedField(int field) {
        return field == Event.SUMMARY || field == Event.START || field == Event.END || field == Event.ALARM;
    }

    /** The committed events, in the order of their first commit. */
    public Enumeration<Event> items() throws PIMException {
        return new Vector<Event>(items).elements();
    }

    /** Nothing to release: the events stay in memory for the run. */
    public void close() throws PIMException {
    }

    synchronized void store(Event event) {
        if (!items.contains(event)) {
            items.addElement(event);
        }
    }
}
