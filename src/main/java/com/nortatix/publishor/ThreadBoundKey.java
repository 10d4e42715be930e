/*
 * A key that pairs an owner object with a thread, defaulting to the thread that creates it. Two
 * keys are equal only when both owner and thread compare equal through ObjectUtil, and the hash
 * sums the hashes of both parts, so the key fits hash maps that keep per-thread state for an
 * owner.
 */
package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;
import com.nortatix.core.Severity;

public class ThreadBoundKey implements Marker4 {
    private Object owner;
    private Thread thread;
    public ThreadBoundKey( Object owner ) {
        this( owner, Thread.currentThread(  ) );
    }
    public ThreadBoundKey( Object owner, Thread thread ) {
        this.owner = owner;
        this.thread = thread;
    }
    public boolean equals( Object candidate ) {
        if (( candidate == null ) || ( !( candidate instanceof ThreadBoundKey ) ) ) return false;
        if ( candidate == this ) return true;
        ThreadBoundKey obj = (ThreadBoundKey)candidate;
        return ObjectUtil.equalObjects( owner, obj.owner ) && ObjectUtil.equalObjects( thread, obj.thread );
    }
    public int hashCode(  ) {
        return ObjectUtil.hashValue( owner ) + ObjectUtil.hashValue( thread );
    }

    /**
     * Renders owner:thread, leaving either side blank when it is null.
     */
    public String toString(  ) {
        StringBuffer buf = new StringBuffer();
        if ( owner != null ) buf.append( owner );
        buf.append( ":" );
        if ( thread != null ) buf.append( thread );
        return buf.toString();

    }
    /**
     * Looks the severity up in Severity.INDEX and returns its text. An unknown severity yields
     * "severity" followed by the number, so 7 gives severity7.
     */
    public String describeSeverity( short severity ) {
        String result;
        try {
            result = Severity.INDEX.index( severity ).toString();
        } catch ( NotFoundException npex ) {
            result = new StringBuffer().append( "severity" ).append( severity ).toString();
        }
        return result;
    }
    public Object getOwner() {
        return owner;
    }
    public Thread getThread(  ) {
        return thread;
    }
}
