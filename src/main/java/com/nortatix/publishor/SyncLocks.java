/*
 * Holds ten shared monitor objects; code that synchronizes on the same lock runs those blocks one
 * thread at a time, across every instance and class.
 */
package com.nortatix.publishor;

/**
 * Object locks to broaden synchronization across all instances.
 */
public interface SyncLocks {

    /**
     * Interface fields are implicitly final, so each lock reference stays fixed.
     */
    public static Object lock1  = new Object();

    public static Object lock2  = new Object();

    public static Object lock3 = new Object();

    public static Object lock4 = new Object();

    public static Object lock5 = new Object();

    public static Object lock6 = new Object();

    public static Object lock7 = new Object();

    public static Object lock8 = new Object();

    public static Object lock9 = new Object();

    public static Object lock10 = new Object();
}

//----- EOF ----------------------------------------------------------------
