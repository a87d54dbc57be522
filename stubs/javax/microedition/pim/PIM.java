/*
 * Stand-in for the phone's PIM API (JSR-75), which no served package holds: it keeps one event
 * list in memory for the run. Only the members that this MIDlet calls are here.
 */
package javax.microedition.pim;

public class PIM {
    public static final int EVENT_LIST = 2;
    public static final int READ_WRITE = 3;

    private static final PIM INSTANCE = new PIM();

    private final EventList events = new EventList();

    public static PIM getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the one event list of this run; this phone keeps no other kind of list. A phone asks its
     * user first; here -Dpim.denied=true answers no.
     */
    public EventList openPIMList(int pimListType, int mode) throws PIMException {
        if (Boolean.getBoolean("pim.denied")) {
            throw new SecurityException("The user denied access to the calendar");
        }
        if (pimListType != EVENT_LIST) {
            throw new PIMException("No PIM list of type " + pimListType);
        }
        return events;
    }
}
