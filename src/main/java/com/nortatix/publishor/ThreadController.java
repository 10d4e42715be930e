package com.nortatix.publishor;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to run asynchronically threads
 * that need to execute some Task<br>
 * The runnables are instantiated from the supplied
 * class name<br>
 * After the start it will keep the supplied number
 * of threads working until the threads finish.<br>
 * If a thread is still running after the specified
 * timeout, it will be substituted with a new one.<br>
 * The ThreadController class is a Runnable itself.
 */
public class ThreadController implements Runnable {
	/**
	 * This map is used to keep thread start time.
	 * For each thread currently working may exist an
	 * entry with key the thread and value the start 
	 * time.<br>
	 * @see #run()
	 */
	public static Map threadStartTimes = Collections.synchronizedMap(new HashMap());
	
	/**
	 * This flag is set when the run method should stop<br>
	 * @see #run()
	 */
	public static boolean stopRequested = false;
	
	private HashSet threads;
	private HashMap runnables;
	private	int threadCount;
	private	String className;
	private	int timeoutMillis;
	private long shutdownWaitMillis = 10000;
	private boolean verbose = false;

	
	// CONSTRUCTORS --------------------------------------------------------------
	/**
	 * Default constructor<br>
	 * This constructor should be used calling start()
	 * subsequently.
	 */
	public ThreadController() {
		this.threads = new HashSet();
		this.runnables = new HashMap();
	}

	// PUBLIC METHODS -----------------------------------------------------------------------
	/**
	 * This method makes the ThreadController run.<br>
	 * The start() method will call this method.<br>
	 * The loop ends when stopRequested is set or when no
	 * thread is alive anymore; then all threads still
	 * working are stopped before returning.<br>
	 * If the specified number of runnables cannot be started at once
	 * this method will stop all started runnable and will exit.<br>
	 * This can happen if a runnable cannot be instantiated by the className.<br>
	 * Threads running longer than the timeout are stopped and
	 * replaced with new ones.
	 */
	public void run() {
		if (verbose) System.out.println(Thread.currentThread().getName()+" started.");
		// stopRequested is static and shared by all controllers. Resetting it here discards any
		// stop() issued before run started.
		ThreadController.stopRequested = false;
		int successfullyStarted = startThreads(threadCount);
		// Startup is all or nothing: any failed instantiation stops the threads already started.
		if (successfullyStarted != threadCount) {
			if (verbose) System.err.println("ThreadController: "+
			 "Couldn't create asked number of threads. Exiting");
			stopAll();
			return;
		}
		while (!stopRequested) {
			//sleep
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ie) {
				//ignore
			}
			Set expiredThreads = findExpiredThreads();
			int expiredNumber = expiredThreads.size();
			if (expiredNumber > 0) {
				stopThreads(expiredThreads, true);
			}
			// Starts one replacement for each expired thread; with none expired this does nothing.
			successfullyStarted = startThreads(expiredNumber);
			if (successfullyStarted != expiredNumber) {
				if (verbose) 
					System.err.println("ThreadController: "+
					 "Couldn't create asked number of replacing threads");
			}
			// The loop also ends once every tracked thread has finished.
			if (countAliveThreads() == 0) {
				break;
			}
		}
		// Waits at most shutdownWaitMillis, then calls execute() on every Task still tracked.
		waitForThreads();
		stopAll();
		return;
	}

	/**
	 * Start n runnables of the specified class and run
	 * the controller in the calling thread.<br>
	 * This method returns when the run method has returned.
	 * @return Always null.
	 */
	public Thread start(int threadsNumber, String className, int timeoutSeconds) {
		// check input
		if (
			(threadsNumber < 1) ||
			(canInstantiate(className) == false) ||
			(timeoutSeconds < 1)) {
			if (verbose)
				System.err.println("Invalid parameters.");
			return null;
		}			
		//initialize 
		this.threadCount = threadsNumber;
		this.className = className;
		// Multiplied in int arithmetic, so values above 2147483 seconds wrap around.
		this.timeoutMillis = timeoutSeconds*1000;
		
		// Runs in the caller's thread; start returns only when run has finished.
		this.run();

		return null;
	}
	
	/**
	 * Request the run method to stop.<br>
	 * The run loop ends at its next check of the stopRequested flag.
	 */
	public void stop() {
		ThreadController.stopRequested = true;
	}
	
	/**
	 * Set the amount of seconds to wait after run must terminate
	 * and request the run method to stop.<br>
	 * This parameter indicates for how long to wait for
	 * alive threads before exiting the run.
	 * @see #stop()
	 */
	public void stopAfter(int seconds) {
		// Same int overflow as in start for very large values.
		this.shutdownWaitMillis = seconds*1000;
		ThreadController.stopRequested = true;
	}
	
	/**
	 * Set verbose 
	 */
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
	
	// PRIVATE METHODS -----------------------------------------------------------------------
	/**
	 * Try to instantiate specified className and check 
	 * the instantiated object is a Task
	 * @param className
	 * @return true if the specified className is valid
	 */
	private boolean canInstantiate(String className) {
		if (className == null)
			return false;
		Runnable r = createRunnable(className);
		if (r == null)
			return false;
		return true;
	}
	
	/**
	 * 
	 * @param className
	 * @return The newly created runnable or null if there was any error
	 */
	private Runnable createRunnable(String className) {
		try {
			// Needs an accessible no-argument constructor. A class that is not a Task is refused.
			Runnable temp = (Runnable)Class.forName(className).newInstance();
			if (!(temp instanceof Task))
				return null;
			return temp;
		} catch (Exception e) {
			if (this.verbose)
				System.err.println("Error creating class "+className+": " + e.getMessage());
			return null;
		}
	}

	
	/**
	 * Create n runnable of the class specified by the className.<br>
	 * For each one createRunnable is called and a new
	 * instance of the class is generated.<p>
	 * Created thread is started.<br>
	 * @return The number of actually started threads
	 */
	private int startThreads(int threadsToStart) {
		int started = 0;
		for (int loop = 0; loop < threadsToStart; loop ++) {
			Runnable runnable = createRunnable(className);
			if (runnable != null) { 
				Thread thread = new Thread(runnable);
				if (thread != null) {
					threads.add(thread);
					runnables.put(thread, runnable);
					thread.start();
					started++;
				}
			}
		}
		return started;
	}
	
	/**
	 * 
	 * @return The set of expired threads
	 */
	private Set findExpiredThreads() {
		// find the threads that are
		// older than timeoutMillis
		Set expiredThreads = new HashSet();
		Set c = threadStartTimes.keySet();
		// Iterating the key set of a Collections.synchronizedMap requires holding the map's own
		// lock.
		synchronized(threadStartTimes) {
			Iterator i = c.iterator();
			long currentTime = System.currentTimeMillis();
			Thread t = null;
			// Iteration stops at the first null key.
			while (i.hasNext() && ((t = (Thread)i.next()) != null)) {
				Date startTime = (Date)threadStartTimes.get(t);
				if (startTime == null)
					continue;
				// Expired only when the age is strictly greater than the timeout.
				if (currentTime - startTime.getTime() > timeoutMillis)
					expiredThreads.add(t);
			}
		}
		return expiredThreads;
	}
	
	/**	
	 * Stop the threads of the passed set: reduce their
	 * priority if asked, call execute() on their Task runnables
	 * and forget them.
	 * @param threadsToStop the set of thread to stop
	 * @param letPriority Set to true
	 * if the threads should be reduced to MIN_PRIORITY
	 */
	private void stopThreads(
		Set threadsToStop,
		boolean letPriority) {
		if (threadsToStop == null)
			return;
		Iterator iterator = threadsToStop.iterator();
		while (iterator.hasNext()) {
			Object next = iterator.next();
			Thread t = (Thread)next;
			if (t == null)
				continue;
			
			if (letPriority) 
				t.setPriority(Thread.MIN_PRIORITY); // this makes the thread much slower
			Task runnable = (Task)runnables.get(t);
			if (runnable != null) 
				runnable.execute();
			
			// Once removed, the thread is no longer counted by countAliveThreads, even if it is
			// still running.
			threads.remove(t);
			synchronized (threadStartTimes) {
				threadStartTimes.remove(t);
			}
		}
	}
	
	/**
	 * Stops all threads
	 */
	private void stopAll() {
		// Iterates over a copy because stopThreads removes entries from threads.
		Set setToStop = new HashSet(this.threads);
		stopThreads(setToStop, false);
	}

	/**
	 * Sleep until all threads are dead or shutdownWaitMillis
	 * milli seconds have passed.<br>
	 * Returns at once if the sleep is interrupted.
	 */
	private void waitForThreads() {
		Date temp = new Date();
		boolean ending = false;
		do {
			// The elapsed time is checked first, so with a zero wait the loop exits after one
			// pass.
			if ((System.currentTimeMillis() - temp.getTime()) >= shutdownWaitMillis) {
				ending = true;
			}
			if (countAliveThreads() == 0) {
				ending = true;
			}
			if (ending == false) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					ending = true;
				}
			}
		} while (!ending);
	}
	
	private int countAliveThreads() {
		int aliveThreads = 0;
		Iterator threadIterator = threads.iterator();
		while (threadIterator.hasNext()) {
			Thread t = (Thread)threadIterator.next();
			if (t.isAlive())
				aliveThreads ++;
		}
		return aliveThreads;
	}
}
