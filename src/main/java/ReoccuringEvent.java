/*
 * Holds one recurring event and writes its occurrences into the device's PIM event list. The
 * constructor fixes the latest moment an occurrence may start. DoOccurences then picks a weekly,
 * monthly or yearly writer by type and runs it on a new thread. Each writer opens the event list
 * and adds one event per step, from the start up to and including the end. Every event lasts one
 * minute and has the same note and alarm, and the writer closes the list when done.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

public class ReoccuringEvent {
   public static final int ONCE_A_WEEK  = 0;
   public static final int ONCE_A_MONTH = 1;
   public static final int ONCE_A_YEAR  = 2;
   
   /**
    * 604,800,000 ms; weeks step by this fixed amount, while months and years step through a
    * Calendar.
    */
   final public static long WEEK_TIME  = 1000*60*60*24*7;
   final public static long MONTH_TIME = 18144000000L;
   
   private int type;
   private String note;
   private Date startDate;
   private Date endDate;
   /**
    * The writers read this as hours and multiply it by SECONDS_IN_ONE_HOUR; NoteForm replaces it
    * with its gauge value before writing.
    */
   private int alarm = 3600;
   
   final public static int SECONDS_IN_ONE_HOUR = 60 *60;
       
   public ReoccuringEvent(int type, String note, Date startDate, Date endDate) {
       this.type = type;
       this.note = note;
       this.startDate = startDate;
              
       // The end keeps its own day, minutes and seconds, but its hour becomes one past the start's
       // hour, so the last day's occurrence still falls before the end. Example: start at 9:15 and
       // end day at 0:00 gives an end of 10:00 on that day. With a start hour of 23, hour 24 rolls
       // into the next day at 0:00 under the lenient Calendar.
       Calendar adjustCal = Calendar.getInstance();
       Calendar startCal = Calendar.getInstance();
       startCal.setTime(startDate);
       adjustCal.setTime(endDate);
       adjustCal.set(Calendar.HOUR_OF_DAY,startCal.get(Calendar.HOUR_OF_DAY)+1);
       
       this.endDate = adjustCal.getTime();
   }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }
    
    /**
     * Only types 0 to 2 start a writer; any other value just prints and writes nothing. The writer
     * thread reads rev after this returns, so the calling command listener is not held up by the
     * writing.
     */
    public static void DoOccurences(final ReoccuringEvent rev) {
    	int type = rev.getType();
    	
    	System.out.println("DoOccurences");
    	System.out.println("Alarm: " + rev.getAlarm());
    	System.out.println("Start: " + rev.getStartDate().toString());
    	System.out.println("End: " + rev.getEndDate().toString());
    	
    	switch (type) {
    	case ONCE_A_WEEK:
    		System.out.println("ONCE_A_WEEK");
    		new Thread(new Runnable() {
				public void run() {
				   DoOccurencesWeek(rev);
				}
    		}).start();
    		break;
    		
    	case ONCE_A_MONTH:
    		System.out.println("ONCE_A_MONTH");
    		new Thread(new Runnable() {
				public void run() {
				   DoOccurencesMonth(rev);
				}
    		}).start();
    		break;
    		
    	case ONCE_A_YEAR:
    		System.out.println("ONCE_A_YEAR");
    		new Thread(new Runnable() {
				public void run() {
				   DoOccurencesYear(rev);
				}
    		}).start();
    		break;
    	}
    }
    
    /**
     * The calendar could not be opened, so no event is written: the user is told on the screen
     * that is shown.
     */
    private static void showError(Exception e) {
        PimMIDlet.DISPLAY.setCurrent(new Alert("Reccurent Event", "No events were written: " + e.toString(), null, AlertType.ERROR));
    }

    /**
     * Adds a fixed WEEK_TIME per step, so every occurrence keeps the start's time of day. The +1
     * on endTime lets the < test include an occurrence that starts exactly at the end.
     */
    private static void DoOccurencesWeek(ReoccuringEvent rev) {
    	long endTime  = rev.getEndDate().getTime() + 1;
    	long currTime = rev.getStartDate().getTime();
    	
    	// Hours to seconds: a gauge value of 2 gives 7200.
    	int alarmTime = rev.getAlarm() * SECONDS_IN_ONE_HOUR;
    	
    	Event event;
    	EventList eventList = null;

        try {
            // If the list cannot be opened, the user gets an alert and nothing is written; there
            // is then no list to close.
            eventList = (EventList) PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_WRITE);
        } catch (SecurityException se) {
            showError(se);
            return;
        } catch (PIMException pe) {
            showError(pe);
            return;
        }        
        
    	while (currTime < endTime) {
	    	event = eventList.createEvent();
	                
		    // Fields the device's list does not support are left out, so the event is still
		    // written.
		    if (eventList.isSupportedField(Event.SUMMARY)) {
                event.addString(Event.SUMMARY, Event.ATTR_NONE, rev.getNote());	    
		    }
		    
		    if (eventList.isSupportedField(Event.START)) {
	            event.addDate(Event.START, Event.ATTR_NONE, currTime);
		    }
		    
		    if (eventList.isSupportedField(Event.END)) {
	            // Each occurrence ends 60,000 ms, one minute, after it starts.
	            event.addDate(Event.END, Event.ATTR_NONE, currTime + 1000 * 60);
		    } 
		    
		    if (eventList.isSupportedField(Event.ALARM)) {
	            event.addInt(Event.ALARM, Event.ATTR_NONE, alarmTime);
		    }	                	     
    		
		    try {
				// A failed commit is only printed, and the loop goes on, so some occurrences may
				// be written and others not.
				event.commit();
			} catch (Exception e) {
				System.out.println(e.toString());
			} 

			currTime += WEEK_TIME;
		}

        // The list is closed after the loop whatever the commits did; a close failure is only
        // printed.
        try {
            eventList.close();
        } catch (PIMException pe) {
            System.out.println(pe.toString());
        }
    	}
    
    /**
     * Moves a Calendar one month per step, keeping the start's day of month where that month has
     * it.
     */
    private static void DoOccurencesMonth(ReoccuringEvent rev) {
    	Calendar startCal = Calendar.getInstance();
        startCal.setTime(rev.getStartDate());
        
        int month = startCal.get(Calendar.MONTH);
        // The original day is kept apart from the calendar, so a short month's clamp does not
        // carry into later months. A start on the 31st gives the 30th in April and the 31st again
        // in May.
        int day = startCal.get(Calendar.DAY_OF_MONTH);
        int tmpDayOfMonth = day;
    	
    	long endTime  = rev.getEndDate().getTime() + 1;
    	long currTime = rev.getStartDate().getTime();
    	
    	int alarmTime = rev.getAlarm() * SECONDS_IN_ONE_HOUR;

    	Event event;
    	EventList eventList = null;

        try {
            eventList = (EventList) PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_WRITE);
        } catch (SecurityException se) {
            showError(se);
            return;
        } catch (PIMException pe) {
            showError(pe);
            return;
        }        
        
    	while (currTime < endTime) {
	    	event = eventList.createEvent();
	                
		    if (eventList.isSupportedField(Event.SUMMARY)) {
                event.addString(Event.SUMMARY, Event.ATTR_NONE, rev.getNote());	    
		    }
		    
		    if (eventList.isSupportedField(Event.START)) {
	            event.addDate(Event.START, Event.ATTR_NONE, currTime);
		    }
		    
		    if (eventList.isSupportedField(Event.END)) {
	            event.addDate(Event.END, Event.ATTR_NONE, currTime + 1000 * 60);
		    } 
		    
		    if (eventList.isSupportedField(Event.ALARM)) {
	            event.addInt(Event.ALARM, Event.ATTR_NONE, alarmTime);
		    }	                	     
    		
		    try {
				event.commit();
			} catch (Exception e) {
				System.out.println(e.toString());
			} 
						
			// The month is read back from the calendar each pass, since the previous pass moved
			// it.
			month = startCal.get(Calendar.MONTH);

			// When changing the month is possible to
			// change also the year.

			month++;
		    
			// Passing December rolls over to January of the next year.
			if (month > Calendar.DECEMBER) {
		       month = Calendar.JANUARY;
		       startCal.set(Calendar.YEAR, startCal.get(Calendar.YEAR) + 1);
		    }

			// A month has not the same numbers of days,
		    // that's problem for reiterarion.
		    
			tmpDayOfMonth = day;

			// February always takes the 28th, in leap years too, so a start on the 29th or later
			// falls on the 28th.
			if (day > 27) {
				if (month == Calendar.FEBRUARY)
					tmpDayOfMonth = 28;
			}

			// Only day 31 gets here; the four 30-day months take the 30th instead.
			if (day > 30) {
			   switch (month) {
			   case Calendar.APRIL:
			   case Calendar.JUNE:
			   case Calendar.SEPTEMBER:
			   case Calendar.NOVEMBER:
				   tmpDayOfMonth = 30;
			   }
			}

		    // With the day already clamped, the new month cannot spill the date into the month
		    // after it.
		    startCal.set(Calendar.DAY_OF_MONTH, tmpDayOfMonth);
			startCal.set(Calendar.MONTH, month);
			currTime = startCal.getTime().getTime();
		}	

        try {
            eventList.close();
        } catch (PIMException pe) {
            System.out.println(pe.toString());
        }
    	}	

    /**
     * Adds one year per step to a calendar set to the start, keeping its month, day and time of
     * day.
     */
    private static void DoOccurencesYear(ReoccuringEvent rev) {
    	Calendar startCal = Calendar.getInstance();
    	
    	long endTime  = rev.getEndDate().getTime() + 1;
    	long currTime = rev.getStartDate().getTime();
    	
    	startCal.setTime(rev.getStartDate());
    	
    	int alarmTime = rev.getAlarm() * SECONDS_IN_ONE_HOUR;
    	
    	Event event;
    	EventList eventList = null;

        try {
            eventList = (EventList) PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_WRITE);
        } catch (SecurityException se) {
            showError(se);
            return;
        } catch (PIMException pe) {
            showError(pe);
            return;
        }        
        
    	while (currTime < endTime) {
	    	event = eventList.createEvent();
	                
		    if (eventList.isSupportedField(Event.SUMMARY)) {
              event.addString(Event.SUMMARY, Event.ATTR_NONE, rev.getNote());	    
		    }
		    
		    if (eventList.isSupportedField(Event.START)) {
                event.addDate(Event.START, Event.ATTR_NONE, currTime);
		    }
		    
		    if (eventList.isSupportedField(Event.END)) {
                event.addDate(Event.END, Event.ATTR_NONE, currTime + 1000 * 60);
		    } 
		    
		    if (eventList.isSupportedField(Event.ALARM)) {
                event.addInt(Event.ALARM, Event.ATTR_NONE, alarmTime);
		    }	                	     
    		
		    try {
				event.commit();
			} catch (Exception e) {
				System.out.println(e.toString());
			} 
						
			startCal.set(Calendar.YEAR, startCal.get(Calendar.YEAR) + 1); 
			currTime = startCal.getTime().getTime();
		}	

        try {
            eventList.close();
        } catch (PIMException pe) {
            System.out.println(pe.toString());
        }
    	}
}
