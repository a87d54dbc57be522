/*
 * Stand-in for the phone's PIM API (JSR-75): one calendar event. Its values are kept per field;
 * commit() stores it in its list and prints it, so a person running the emulator sees what was
 * written.
 */
package javax.microedition.pim;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class Event {
    public static final int ATTR_NONE = 0;

    public static final int ALARM = 100;
    public static final int END = 102;
    public static final int START = 106;
    public static final int SUMMARY = 107;

    private final EventList list;
    private final Hashtable<Integer, Vector<Object>> fields = new Hashtable<Integer, Vector<Object>>();

    Event(EventList list) {
        this.list = list;
    }

    /**
     * The attributes argument is ignored and the field's type is unchecked in this stub, unlike
     * JSR-75, which rejects a field of another data type with IllegalArgumentException.
     */
    public void addString(int field, int attributes, String value) {
        values(field).addElement(value);
    }

    public void addDate(int field, int attributes, long value) {
        values(field).addElement(new Long(value));
    }

    public void addInt(int field, int attributes, int value) {
        values(field).addElement(new Integer(value));
    }

    public String getString(int field, int index) {
        return (String) values(field).elementAt(index);
    }

    public long getDate(int field, int index) {
        return ((Long) values(field).elementAt(index)).longValue();
    }

    public int getInt(int field, int index) {
        return ((Integer) values(field).elementAt(index)).intValue();
    }

    /**
     * This stub also prints the committed event to standard output, which JSR-75's commit does not
     * do.
     */
    public void commit() throws PIMException {
        list.store(this);
        StringBuffer line = new StringBuffer("PIM event committed:");
        int[] order = { SUMMARY, START, END, ALARM };
        String[] names = { "summary", "start", "end", "alarm" };
        for (int i = 0; i < order.length; i++) {
            Vector<Object> v = values(order[i]);
            for (int j = 0; j < v.size(); j++) {
                Object value = (order[i] == START || order[i] == END) ? new Date(((Long) v.elementAt(j)).longValue()) : v.elementAt(j);
                line.append(' ').append(names[i]).append('=').append(value);
            }
        }
        System.out.println(line);
    }

    private synchronized Vector<Object> values(int field) {
        Vector<Object> v = fields.get(new Integer(field));
        if (v == null) {
            v = new Vector<Object>();
            fields.put(new Integer(field), v);
        }
        return v;
    }
}
