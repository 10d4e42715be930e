/*
 * Parses a cron-like schedule of up to six whitespace-separated pieces (minute, hour, day of
 * month, month, day of week, with the last piece also tried as a locale) into sorted arrays of
 * Calendar field values. preload expands these arrays into a sorted set of upcoming Dates, up to
 * maxPreload entries. takeNextFireTime hands those Dates out in order and calls preload again when
 * the set runs dry. start schedules a TimerTask on a timer shared by all instances. Each firing
 * calls fire, which notifies the registered ActionListeners and Runnables and, while running,
 * schedules the next time, so the chain repeats until stop cancels the pending task.
 */
package com.nortatix.publishor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

public class CronTimer 
{

	/**
	 * Positions of the pieces in the schedule string; the piece at YEAR_INDEX is tokenized but
	 * never parsed into a field.
	 */
	public static final int MINUTE_INDEX = 0;
	public static final int HOUR_INDEX = 1;
	public static final int DAY_OF_MONTH_INDEX = 2;
	public static final int MONTH_INDEX = 3;
	public static final int DAY_OF_WEEK_INDEX = 4;
	public static final int YEAR_INDEX = 5;
	public static final String WILDCARD = "*";

	/**
	 * Holds both ActionListeners and Runnables; as a HashSet it ignores duplicates and gives fire
	 * no fixed notification order.
	 */
	private Set listeners = new HashSet();
	/**
	 * A single daemon Timer shared by every instance. Its one thread runs all instances'
	 * listeners, so a slow listener delays other timers, and it does not keep the JVM alive.
	 */
	private static Timer timer = new Timer(true);

	/**
	 * Initial task only; start replaces it before scheduling, because a TimerTask can be scheduled
	 * just once.
	 */
	private TimerTask task = new TimerTask() {
		public void run() 
		{
			if( debug ) 
				System.err.println("CronTimer: Pulser: fired " + new Date());
			fire();
		}
	};

	private boolean running = false;

	/**
	 * Future firing Dates in ascending order; preload fills the set and takeNextFireTime removes
	 * entries as it hands them out, both locking on the set.
	 */
	private TreeSet firingTimes = new TreeSet();
	/**
	 * Set to the current time by each preload; only times strictly after it are recorded.
	 */
	private Date baseline = new Date();

	/**
	 * Positions in preload's nested loops. Because they are fields, an early return on reaching
	 * maxPreload leaves them where they stopped, and the next preload resumes the loops there
	 * rather than from zero.
	 */
	private int minuteIndex = 0;
	private int hourIndex = 0;
	private int weekdayIndex = 0;
	private int dayIndex = 0;
	private int monthIndex = 0;
	private Locale locale;
	private boolean debug = false;
	/**
	 * Sorted, distinct Calendar values from the parse methods: an empty array means the piece was
	 * absent or cleared, and null means it failed to parse.
	 */
	private int[] minutes;
	private int[] hours;
	private int[] weekdays;
	private int[] daysOfMonth;
	private int[] months;
	private int maxPreload = 1000;
	private static final long ONE_SECOND_MS = 1000;
	private String schedule;




	public CronTimer(String aSchedule) 
	{
		this(aSchedule, 0, null, null);
	}


	public CronTimer(String aSchedule, ActionListener action) 
	{
		this(aSchedule, 0, action);
	}


	public CronTimer(String aSchedule, Runnable task) 
	{
		this(aSchedule, 0, task);
	}


	public CronTimer(String aSchedule, int maxPreload, ActionListener action) 
	{
		this(aSchedule, maxPreload, action, null);
	}


	public CronTimer(String aSchedule, int maxPreload, Runnable task) 
	{
		this(aSchedule, maxPreload, null, task);
	}


	public CronTimer(String aSchedule, 
			int maxPreload, 
			ActionListener action, 
			Runnable task) 
	{
		if (aSchedule == null)
			throw new NullPointerException("CronTimer:"
					+ " NULL schedule not allowed.");

		// Zero or a negative value keeps the default of 1000, so every shorter constructor passing
		// 0 gets 1000.
		if (maxPreload > 0) this.maxPreload = maxPreload;

		// A seventh token overflows this array; the exception is swallowed below, so extra tokens
		// are dropped and i stays at 6.
		String[] schedulePieces = { "", "", "", "", "", "" };
		StringTokenizer st = new StringTokenizer(aSchedule, " \t", false);
		int i = 0;
		try 
		{
			while (st.hasMoreTokens()) 		
			{
				schedulePieces[i] = st.nextToken();
				i++;
			}
		}
		catch (Exception e) { }

		// the last given piece may name a locale
		locale = Locale.getDefault();
		if ("".equals(schedulePieces[i - 1])) {}
		else try {locale = Locales.parseLocale(schedulePieces[i - 1]);}
		catch (Exception e) {}

		// A day-of-week '*' clears the weekday piece and keeps day of month, so '0 12 * * *' fires
		// through days 1..31. Otherwise a '*' or missing day of month is cleared and the weekday
		// pass drives the schedule. If both day pieces are concrete, both passes run and their
		// times merge.
		if ("*".equals(schedulePieces[DAY_OF_WEEK_INDEX])) 
			schedulePieces[DAY_OF_WEEK_INDEX] = "";
		else if ("*".equals(schedulePieces[DAY_OF_MONTH_INDEX])
				|| "".equals(schedulePieces[DAY_OF_MONTH_INDEX])) 
			schedulePieces[DAY_OF_MONTH_INDEX] = "";
		// A '*' or missing month is cleared; preload then uses the current and the following month
		// instead.
		if ("*".equals(schedulePieces[MONTH_INDEX])
				|| "".equals(schedulePieces[MONTH_INDEX])) 
			schedulePieces[MONTH_INDEX] = "";

		// indexBase maps the schedule's numbering onto Calendar's, so months are written 1-12 and
		// weekdays 0-6 with 0 meaning Sunday.
		minutes = parseNumericField(schedulePieces[MINUTE_INDEX],
				Calendar.MINUTE, locale, 0);
		hours = parseNumericField(schedulePieces[HOUR_INDEX],
				Calendar.HOUR_OF_DAY, locale, 0);
		// Weekday and month pieces may also use the locale's short names, such as 'mon-fri'.
		weekdays = parseNamedField(schedulePieces[DAY_OF_WEEK_INDEX],
				Calendar.DAY_OF_WEEK, locale, 0);
		daysOfMonth = parseNumericField(schedulePieces[DAY_OF_MONTH_INDEX],
				Calendar.DAY_OF_MONTH, locale, 1);
		months = parseNamedField(schedulePieces[MONTH_INDEX],
				Calendar.MONTH, locale, 1);

		// The fields must be set before this call. preload throws if any field is null, if minutes
		// are empty, or if nothing fires within ten years.
		preload();
		if( debug ) 
			System.err.println("CronTimer: schedule is: " + firingTimes);

		if (action != null) this.addActionListener(action);
		if (task != null) this.addRunnable(task);

		this.schedule = aSchedule;
	}




	public String getSchedule() 
	{
		return schedule;
	}


	/**
	 * The throwaway timer has maxPreload 1, so preload stops at the first future time it meets in
	 * loop order.
	 */
	public static Date nextFireTime(String aSchedule)
	{
		CronTimer timer = new CronTimer(aSchedule, 1, null, null);
		return (timer.takeNextFireTime());
	}


	public static long nextFireMillisFor(String aSchedule)
	{
		CronTimer timer = new CronTimer(aSchedule, 1, null, null);
		return (timer.nextFireMillis());
	}


	/**
	 * Returns and removes the first stored time after now, discarding earlier entries it passes.
	 * If every entry had already passed, the set is now empty, so the recursive call runs preload
	 * again from the current time.
	 */
	public Date takeNextFireTime()
	{
		if (firingTimes.size() == 0) preload();
		Date rv = new Date();
		Date now = new Date();
		synchronized (firingTimes) 
		{
			Iterator iterator = firingTimes.iterator();
			while (iterator.hasNext()) 
			{
				rv = (Date) iterator.next();
				iterator.remove();
				if (rv.after(now)) break;
			}
		}

		if (rv.after(now)) return rv;
		else return takeNextFireTime();
	}


	/**
	 * Skips times less than one second away. For example, a time 500 ms off is consumed and the
	 * following one is returned.
	 */
	public long nextFireMillis() 
	{
		long rv = takeNextFireTime().getTime();
		while (rv - System.currentTimeMillis() < ONE_SECOND_MS) {
			rv = takeNextFireTime().getTime();
		}
		return rv;
	}


	/**
	 * Gives start and fire the next future time, consumed from the set so it is not scheduled
	 * twice.
	 */
	private Date pollNextFireTime() 
	{
		Date rv = takeNextFireTime();
		firingTimes.remove(rv);
		return rv;
	}


	private static int[] parseNumericField(String field, 
			int calendarField,
			Locale locale,
			int indexBase) 
	{
		// An absent or cleared piece yields an empty array, not null; preload decides per field
		// what empty means.
		if ("".equals(field)) {return new int[] {}; }
		String fieldContents = field;
		Collection dataValues = new TreeSet();

		Calendar cal = Calendar.getInstance(TimeZone.getDefault(), locale);
		int lowerLimit = cal.getMinimum(calendarField);
		int upperLimit = cal.getMaximum(calendarField);
		// The offset is 0 for minutes, hours and days of month, -1 for months (1 becomes January,
		// 0), and +1 for weekdays (0 becomes Sunday, 1).
		int offset = lowerLimit - indexBase;

		try
		{
			StringTokenizer st = new StringTokenizer(fieldContents, ",", false);

			while (st.hasMoreTokens()) 
			{
				String currentToken = st.nextToken();
				if ("*".equals(currentToken))
				{
					for (int i = lowerLimit; i <= upperLimit; i++)
					{
						dataValues.add(new Integer(i));
					}
					continue;
				}

				// charAt(1) is reached only for tokens starting with '*' that are longer than the
				// plain '*' handled above.
				if (currentToken.charAt(0) == '*' && currentToken.charAt(1) == '/')
				{
					String modString = currentToken.substring(currentToken.indexOf('/') + 1);
					int mod = Integer.parseInt(modString);
					for (int i = lowerLimit; i <= upperLimit; i++) 
					{
						if ((i - lowerLimit) % mod == 0)
						{
							dataValues.add(new Integer(i));
						}  
					}
					continue;
				}
				if (currentToken.indexOf('-') != -1)
				{
					int mod = 1;
					int lower = Integer.parseInt(
							currentToken.substring(0, currentToken.indexOf('-')));
					// The step counts from the clamped lower bound, so '10-40/15' on minutes gives
					// 10, 25, 40.
					lower = Math.max(lower + offset, lowerLimit);
					if (currentToken.indexOf('/') != -1)
					{
						String modString =
							currentToken.substring(currentToken.indexOf('/') + 1);
						mod = Integer.parseInt(modString);  
						currentToken =
							currentToken.substring(0, currentToken.indexOf('/'));
					}
					int upper = Integer.parseInt(
							currentToken.substring(currentToken.indexOf('-') + 1));
					upper = Math.min(upper + offset, upperLimit);

					for (int i = lower; i <= upper; i++)
					{
						if ((i - lower) % mod == 0) 
						{
							dataValues.add(new Integer(i));
						}
					}
					continue;
				}

				// A lone number out of range is clamped, not rejected, so minute 75 becomes 59.
				int currentValue = Integer.parseInt(currentToken) + offset;
				if (currentValue < lowerLimit)
				{
					currentValue = lowerLimit;
				}
				if (currentValue > upperLimit)
				{
					currentValue = upperLimit;
				}
				dataValues.add(new Integer(currentValue));
			}
		}
		catch (Exception e) { return null; }

		int[] rv = new int[dataValues.size()];
		Iterator iterator = dataValues.iterator();
		int index = 0;
		while (iterator.hasNext()) 
		{
			rv[index] = ((Integer) iterator.next()).intValue();
			index++;
		}


		return rv;
	}


	/**
	 * Tries numbers first and falls back to the locale's short weekday or month names, matched in
	 * lower case. A dash anywhere selects the range form for the whole field, so a range can't be
	 * combined with a comma list, and a '/n' step counts from the lower name. Any exception
	 * returns null, which preload rejects.
	 */
	private static int[] parseNamedField(String field, 
			int calendarField,
			Locale locale,
			int indexBase) 
	{
		int[] rv = parseNumericField(field, calendarField, locale, indexBase);
		if (rv != null) return rv;

		String fieldContents = field;
		Collection dataValues = new TreeSet();

		String[] issArray = { "" };
		switch (calendarField) 
		{
		case Calendar.DAY_OF_WEEK : 
			issArray = new DateFormatSymbols(locale).getShortWeekdays();
			break;

		case Calendar.MONTH : 
			issArray = new DateFormatSymbols(locale).getShortMonths();
			break;
		}

		Calendar cal = Calendar.getInstance(TimeZone.getDefault(), locale);
		int lowerLimit = cal.getMinimum(calendarField);
		int upperLimit = cal.getMaximum(calendarField);

		HashMap nameToInt = new HashMap();
		// For months this covers 0..11 of the 13-entry short-month array; for weekdays it covers
		// 1..7, skipping the empty slot 0.
		for (int i = lowerLimit; i <= upperLimit; i++) 
		{
			nameToInt.put(issArray[i].toLowerCase(), new Integer(i));
		}

		try
		{
			if (fieldContents.indexOf('-') != -1)
			{
				String lower = fieldContents.substring(0, 
						fieldContents.indexOf('-')).toLowerCase();

				int mod = 1;
				if (fieldContents.indexOf('/') != -1)
				{
					String modString =
						fieldContents.substring(fieldContents.indexOf('/') + 1);
					mod = Integer.parseInt(modString);  
					fieldContents =
						fieldContents.substring(0, fieldContents.indexOf('/'));
				}

				String upper = fieldContents.substring(fieldContents.indexOf('-') + 1).toLowerCase();

				Integer lowLim = (Integer)nameToInt.get(lower);
				Integer hiLim = (Integer)nameToInt.get(upper);

				// Example: 'mon-fri/2' in an English locale yields Monday, Wednesday and Friday
				// (2, 4, 6).
				for (int i = lowLim.intValue(); i <= hiLim.intValue(); i++)  
					if ((i - lowLim.intValue()) % mod == 0) dataValues.add(new Integer(i));
			} else if (fieldContents.indexOf(',') != -1) 
			{
				StringTokenizer st = new StringTokenizer(fieldContents, ",", false);
				while (st.hasMoreTokens()) 
				{
					dataValues.add(nameToInt.get(st.nextToken().toLowerCase()));
				}
			} 
			else
			{
				dataValues.add(nameToInt.get(fieldContents.toLowerCase()));
			}
		}
		catch (Exception e) { return null; }

		rv = new int[dataValues.size()];
		Iterator iterator = dataValues.iterator();
		int index = 0;
		while (iterator.hasNext()) 
		{  
			rv[index] = ((Integer) iterator.next()).intValue(); 
			index++; 
		}

		return rv;
	}


	/** Signals that maxPreload firing times have been collected. */
	private class PreloadLimitReached extends Exception {
		private static final long serialVersionUID = 0;
	}


	/**
	 * Fills the firing times, first by day of month and then by
	 * week of month and weekday, looking up to ten years ahead.
	 */
	private void preload() 
	{
		synchronized(firingTimes) 
		{
			Calendar cal = Calendar.getInstance(TimeZone.getDefault(), locale);
			int[] times = minutes;
			int[] hrs = hours;
			int[] weekDays = weekdays;
			int[] dayNums = daysOfMonth;
			int[] ms = months;

			// A null here means a parse method failed on that piece.
			if (weekDays == null || dayNums == null 
					|| times == null || ms == null || hrs == null)
				throw new IllegalArgumentException("CronTimer:"
						+ " NULL fields  not allowed in schedule.");

			if (times.length == 0)
				throw new IllegalArgumentException("The minutes "
						+ "in the given schedule string are illegal");

			// Without an hour piece the current Calendar.HOUR value (0-11) is used; at 11 the list
			// becomes {11, 0}.
			if (hrs.length == 0) 
				if (cal.get(Calendar.HOUR) == cal.getActualMaximum(Calendar.HOUR))
					hrs = new int[] 
					           { 
							cal.getActualMaximum(Calendar.HOUR), 
							cal.getMinimum(Calendar.HOUR)
						};
				else
					hrs = new int[] { cal.get(Calendar.HOUR) };

			// Without a month piece the current and next month are used: March gives {2, 3} and
			// December gives {11, 0}.
			if (ms.length == 0) 
				if (cal.get(Calendar.MONTH) == cal.getActualMaximum(Calendar.MONTH))
					ms = new int[] 
					           { 
							cal.getActualMaximum(Calendar.MONTH), 
							cal.getMinimum(Calendar.MONTH)
						};
				else
					ms = new int[] { cal.get(Calendar.MONTH), cal.get(Calendar.MONTH) + 1 };

			baseline = Calendar.getInstance(TimeZone.getDefault(),
					locale).getTime();

			Calendar temp = Calendar.getInstance(TimeZone.getDefault(), locale);
			// Non-lenient, so an impossible date such as 31 February throws
			// IllegalArgumentException when recordFiring reads temp; the loops catch it and skip
			// that combination.
			temp.setLenient(false);

			// Years are scanned from the current one, at most ten, only while the set is still
			// empty; once a year yields any time, later years are not scanned.
			for (int y = cal.get(Calendar.YEAR); 
					firingTimes.size() == 0 && y < cal.get(Calendar.YEAR) + 10; 
					y++)
			{

				// First pass, over explicit days of month. When that piece was cleared, dayNums is
				// empty and this pass adds nothing.
				while (monthIndex < ms.length)
				{
					while (dayIndex < dayNums.length) 
					{  
						while (hourIndex < hrs.length)
						{
							while (minuteIndex < times.length) 
							{
								try 
								{
									temp.clear();
									temp.set(y, ms[monthIndex], dayNums[dayIndex],
											hrs[hourIndex], times[minuteIndex]);
									recordFiring(temp);
								}
								catch (IllegalArgumentException expected) {}
								catch (PreloadLimitReached plr) { return; }
								minuteIndex++;
							}
							minuteIndex = 0;
							hourIndex++;
						}
						hourIndex = 0;
						dayIndex++;
					}
					dayIndex = 0;
					monthIndex++;
				}
				monthIndex = 0;


				// Second pass: each selected weekday in every week of each month, which adds
				// nothing when the weekday piece was cleared. The TreeSet merges both passes in
				// time order.
				while (monthIndex < ms.length) {

					// the weeks of the month being filled, not of this one
					temp.clear();
					temp.set(y, ms[monthIndex], 1);
					int weeks = temp.getActualMaximum(Calendar.WEEK_OF_MONTH);

					for (int d = cal.getMinimum(Calendar.WEEK_OF_MONTH);

					d <= weeks;
					d++)
					{

						while (weekdayIndex < weekDays.length) 
						{  
							while (hourIndex < hrs.length) 
							{
								while (minuteIndex < times.length)
								{
									try
									{
										temp.clear();
										temp.set(Calendar.YEAR, y);
										temp.set(Calendar.MONTH, ms[monthIndex]);
										temp.set(Calendar.WEEK_OF_MONTH, d);
										temp.set(Calendar.DAY_OF_WEEK, weekDays[weekdayIndex]);
										temp.set(Calendar.HOUR_OF_DAY, hrs[hourIndex]);
										temp.set(Calendar.MINUTE, times[minuteIndex]);
										recordFiring(temp);
									}
									catch (IllegalArgumentException expected) {}
									catch (PreloadLimitReached plr) { return; }
									minuteIndex++;
								}
								minuteIndex = 0;
								hourIndex++;
							}
							hourIndex = 0;
							weekdayIndex++;
						} 
						weekdayIndex = 0;
					} 
					monthIndex++;
				} 
				monthIndex = 0;
			}

			if( debug ) 
			{
				System.err.println("CronTimer: PreLoad: loaded " + firingTimes.size());
				System.err.println("CronTimer: Preload: Resetting counters.");
			}

			// An empty set after scanning up to ten years means the schedule yields no time after
			// now.
			if (firingTimes.size() == 0)
				throw new RuntimeException("CronTimer: Faulty schedule " +
						"generates no firing times.");
		}

	}


	/**
	 * Adds temp's time only if it is strictly after baseline, so combinations already past in the
	 * current year are dropped. Throws PreloadLimitReached once the set holds maxPreload entries,
	 * which makes preload return at once.
	 */
	private boolean recordFiring(Calendar temp) 
	throws PreloadLimitReached 
	{
		if( debug ) System.err.println("Trying: " + temp.getTime());
		if (temp.getTime().after(baseline))
		{			
			firingTimes.add(temp.getTime());
			if (firingTimes.size() >= maxPreload) 
			{
				if( debug ) 
					System.err.println("CronTimer: PreLoad: loaded " 
							+ firingTimes.size());
				throw new PreloadLimitReached();
			}
			return true;
		}
		return false;
	}


	/**
	 * Schedules a fresh task for the next future time; a second call while running schedules
	 * nothing more.
	 */
	public synchronized void start() 
	{
		if( debug ) System.err.println("CronTimer: start");
		if (!running)
		{
			task = new TimerTask() {
				public void run() 
				{
					if( debug ) 
						System.err.println("CronTimer: Pulser: fired " + new Date());
					fire();
				}
			};
			timer.schedule(task, pollNextFireTime());
		}
		running = true;
	}


	/**
	 * Synchronized with fire, so it waits for a firing in progress and then cancels the task that
	 * firing scheduled.
	 */
	public synchronized void stop() 
	{
		if (running) task.cancel();
		running = false;
	}


	public void restart() 
	{
		stop();
		start();
	}


	public boolean isRunning() 
	{
		return this.running;
	}


	public synchronized void addActionListener(ActionListener listener) 
	{
		listeners.add(listener);
	}


	public synchronized void removeListener(Object listener) 
	{
		listeners.remove(listener);
	}


	public synchronized void addRunnable(Runnable task) 
	{
		listeners.add(task);
	}


	/**
	 * Notifies each listener with an ActionEvent whose source is this timer, id 0 and command
	 * null. An object that is both an ActionListener and a Runnable is called only as an
	 * ActionListener.
	 */
	public synchronized void fire() 
	{
		if( debug ) System.err.println("CronTimer: fireActionPerformed");
		ActionEvent event = new ActionEvent(this, 0, null);
		Object listener;
		for (Iterator i = this.listeners.iterator(); i.hasNext(); )
		{
			listener = i.next();
			try
			{
				if (listener instanceof ActionListener)
				{
					((ActionListener)listener).actionPerformed(event);
				}
				else if (listener instanceof Runnable)
				{
					((Runnable)listener).run();
				}
			}
			catch (RuntimeException e)
			{
				// a failing listener must not end the timer thread of all timers
				e.printStackTrace();
			}
		}
		// A stopped timer schedules nothing further, which ends the repeating chain.
		if (!running) return;
		task = new TimerTask() {
			public void run() 
			{
				if( debug ) 
					System.err.println("CronTimer: Pulser: fired " + new Date());
				fire();
			}
		};
		// Each firing consumes one stored time; when the set empties, takeNextFireTime refills it
		// through preload.
		timer.schedule(task, pollNextFireTime());
	}


}
