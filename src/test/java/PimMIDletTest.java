/*
 * Drives PimMIDlet through its two screens in the headless emulator and checks the calendar events
 * it writes. The MIDlet starts once for the class, and each test picks up whichever recurrence
 * form is current, so every test must end with that form shown again or the next setup waits five
 * seconds and fails. The ok helper fills the first screen, write also fills the note screen, and
 * only events added after a count taken beforehand are read back, because the PIM stub keeps one
 * in-memory list that grows across tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.pim.Event;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PimMIDletTest {

    ReOccurenceForm form;

    @BeforeClass
    public static void startMIDlet() throws Exception {
        Phone.start();
    }

    @Before
    public void firstScreen() throws Exception {
        form = Phone.screen(ReOccurenceForm.class);
    }

    /**
     * Months are zero-based as in Calendar, so at(2027, 0, 31, 9, 30) is 31 January 2027 at 09:30;
     * clear() zeroes seconds and milliseconds, which lets assertStarts compare Dates with equals.
     */
    static Date at(int year, int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day, hour, minute);
        return cal.getTime();
    }

    /** Fills the first screen as a user does and presses its OK. */
    NoteForm ok(int type, Date start, Date end) throws Exception {
        // The kind constant doubles as the choice index; the first test shows week, month and year
        // at indices 0, 1 and 2.
        form.cgroup.setSelectedIndex(type, true);
        form.start_date_df.setDate(start);
        form.end_date_df.setDate(end);
        form.commandAction(form.okCommand, form);
        return Phone.screen(NoteForm.class);
    }

    /** Both screens, both OKs: returns the events that the writer thread stored. */
    List<Event> write(int type, Date start, Date end, String note, int alarmHours) throws Exception {
        // Events from earlier tests stay in the stub's single list, so this count marks where this
        // call's events begin.
        int before = Phone.events().size();
        NoteForm noteForm = ok(type, start, end);
        noteForm.note_tf.setString(note);
        noteForm.alarm_g.setValue(alarmHours);
        noteForm.commandAction(noteForm.okCommand, noteForm);
        assertSame(form, Phone.screen(ReOccurenceForm.class));
        return Phone.written(before);
    }

    static void assertStarts(List<Event> events, Date... starts) {
        List<Date> written = new ArrayList<Date>();
        for (Event event : events) {
            written.add(new Date(event.getDate(Event.START, 0)));
        }
        assertEquals(Arrays.asList(starts), written);
    }

    @Test
    public void startShowsTheRecurrenceFormAgainAfterAPause() throws Exception {
        assertEquals("Reccurent Event", form.getTitle());
        ChoiceGroup kinds = (ChoiceGroup) form.get(0);
        assertEquals("Once a", kinds.getLabel());
        assertEquals(Arrays.asList("week", "month", "year"),
                Arrays.asList(kinds.getString(0), kinds.getString(1), kinds.getString(2)));
        assertEquals(DateField.DATE_TIME, ((DateField) form.get(1)).getInputMode());
        assertEquals(DateField.DATE, ((DateField) form.get(2)).getInputMode());
        assertEquals("OK", form.okCommand.getLabel());
        assertEquals("EXIT", form.exitCommand.getLabel());

        // This leaves the note screen current before the pause, so the final assertion shows that
        // startApp brings back the recurrence form.
        ok(ReoccuringEvent.ONCE_A_WEEK, at(2027, 0, 4, 9, 0), at(2027, 0, 4, 0, 0));
        PimMIDlet midlet = (PimMIDlet) PimMIDlet.MIDLET;
        midlet.pauseApp();
        midlet.startApp();
        assertSame(form, Phone.screen(ReOccurenceForm.class));
    }

    @Test
    public void okOpensTheNoteFormForTheChosenKindAndDates() throws Exception {
        Date start = at(2027, 5, 1, 8, 15);
        NoteForm noteForm = ok(ReoccuringEvent.ONCE_A_YEAR, start, at(2029, 5, 1, 0, 0));
        assertEquals("Note", noteForm.note_tf.getLabel());
        assertEquals("Alarm hours before", noteForm.alarm_g.getLabel());
        assertEquals(48, noteForm.alarm_g.getMaxValue());
        assertEquals(1, noteForm.alarm_g.getValue());
        assertEquals(ReoccuringEvent.ONCE_A_YEAR, noteForm.rEvent.getType());
        assertEquals(start, noteForm.rEvent.getStartDate());
        assertEquals(at(2029, 5, 1, 9, 0), noteForm.rEvent.getEndDate());
        noteForm.commandAction(noteForm.backCommand, noteForm);

        form = Phone.screen(ReOccurenceForm.class);
        form.start_date_df.setDate(null);
        form.commandAction(form.okCommand, form);
        assertEquals("Set the start and end dates.", Phone.screen(Alert.class).getString());
        // An alert left current would make the next test's setup time out, so the form is put back
        // by hand.
        PimMIDlet.DISPLAY.setCurrent(form);
    }

    @Test
    public void weeklyWritesOneMinuteEventsThroughTheEndDate() throws Exception {
        List<Event> events = write(ReoccuringEvent.ONCE_A_WEEK, at(2027, 0, 4, 9, 30), at(2027, 0, 25, 0, 0), "Gym", 2);
        // Four starts from 4 to 25 January: the last, at 09:30 on the 25th, lies after the end
        // value of midnight yet is written, so the whole end day counts.
        assertStarts(events, at(2027, 0, 4, 9, 30), at(2027, 0, 11, 9, 30), at(2027, 0, 18, 9, 30), at(2027, 0, 25, 9, 30));
        for (Event event : events) {
            assertEquals("Gym", event.getString(Event.SUMMARY, 0));
            // 60000 ms is one minute; 7200 is the two alarm hours in seconds (2 × 3600).
            assertEquals(60000, event.getDate(Event.END, 0) - event.getDate(Event.START, 0));
            assertEquals(7200, event.getInt(Event.ALARM, 0));
        }
    }

    @Test
    public void monthlyKeepsTheDayAndClampsShortMonths() throws Exception {
        List<Event> events = write(ReoccuringEvent.ONCE_A_MONTH, at(2027, 0, 31, 9, 30), at(2027, 4, 31, 0, 0), "Rent", 0);
        // Each month takes the start's day, clamped: 31 January gives 28 February in 2027, a
        // non-leap year, then 31 March again rather than 28, then 30 April.
        assertStarts(events, at(2027, 0, 31, 9, 30), at(2027, 1, 28, 9, 30), at(2027, 2, 31, 9, 30),
                at(2027, 3, 30, 9, 30), at(2027, 4, 31, 9, 30));
        assertEquals(0, events.get(0).getInt(Event.ALARM, 0));
    }

    @Test
    public void monthlyRollsIntoTheNextYearAndKeepsThe28thInFebruary() throws Exception {
        // 28 December rolls into January 2028, and the leap February still gets the 28th, not the
        // 29th.
        assertStarts(write(ReoccuringEvent.ONCE_A_MONTH, at(2027, 11, 28, 18, 0), at(2028, 1, 28, 0, 0), "Bill", 1),
                at(2027, 11, 28, 18, 0), at(2028, 0, 28, 18, 0), at(2028, 1, 28, 18, 0));
    }

    @Test
    public void yearlyKeepsTheMonthAndDay() throws Exception {
        // 2027 through 2030 inclusive gives four events, and the leap year 2028 does not move 15
        // March.
        assertStarts(write(ReoccuringEvent.ONCE_A_YEAR, at(2027, 2, 15, 10, 0), at(2030, 2, 15, 0, 0), "Birthday", 24),
                at(2027, 2, 15, 10, 0), at(2028, 2, 15, 10, 0), at(2029, 2, 15, 10, 0), at(2030, 2, 15, 10, 0));
    }

    @Test
    public void aCalendarThatCannotBeOpenedIsReportedForEachKind() throws Exception {
        int before = Phone.events().size();
        // The PIM stub throws SecurityException from openPIMList while this property is true; the
        // finally block clears it so later tests in the same JVM can open the list.
        System.setProperty("pim.denied", "true");
        try {
            // This relies on the kind constants running consecutively from week to year.
            for (int type = ReoccuringEvent.ONCE_A_WEEK; type <= ReoccuringEvent.ONCE_A_YEAR; type++) {
                NoteForm noteForm = ok(type, at(2027, 0, 4, 9, 30), at(2028, 0, 4, 0, 0));
                noteForm.commandAction(noteForm.okCommand, noteForm);
                assertTrue(Phone.screen(Alert.class).getString().startsWith("No events were written"));
                PimMIDlet.DISPLAY.setCurrent(form);
                Phone.screen(ReOccurenceForm.class);
            }
        } finally {
            System.clearProperty("pim.denied");
        }
        assertEquals(before, Phone.events().size());
    }

    @Test
    public void backAndAnEndBeforeTheStartWriteNothing() throws Exception {
        int before = Phone.events().size();
        NoteForm noteForm = ok(ReoccuringEvent.ONCE_A_WEEK, at(2027, 0, 4, 9, 30), at(2027, 1, 1, 0, 0));
        noteForm.commandAction(noteForm.backCommand, noteForm);
        assertSame(form, Phone.screen(ReOccurenceForm.class));
        // written returns only once the list has stayed the same size for half a second, so an
        // empty tail means nothing was added after Back.
        assertTrue(Phone.written(before).isEmpty());

        // A June start with a May end must yield no events.
        assertTrue(write(ReoccuringEvent.ONCE_A_MONTH, at(2027, 5, 1, 9, 30), at(2027, 4, 1, 0, 0), "Late", 1).isEmpty());
    }
}
