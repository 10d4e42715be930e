package com.nortatix.publishor;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/** InputStream that allows reading from a file that is still being written to.
*/

public class IncompleteFileInputStream extends RandomAccessFileInputStream {
/** Interval between read retries (ms). */
public static final int POLL_INTERVAL_MS = 1000; // 1 second
/** Zero progress in file read. */
public static final Long ZERO = new Long(0L);
/** Status object. */
public Logger status;
/** Expected length. */
public long expectedLength;
/** Restore progress state. */
private transient boolean progressSaved = false;
/** Phase before monitoring. */
private transient Object savedPhase;
/** Progress units before monitoring. */
private transient Object savedUnits;
/** Progress start before monitoring. */
private transient Object savedStart;
/** Progress amount before monitoring. */
private transient Object savedProgress;

public IncompleteFileInputStream(File file, long expectedLength, Logger status)
throws FileNotFoundException {
super(file, true);
this.status = status;
this.expectedLength = expectedLength;
} // IncompleteFileInputStream

public IncompleteFileInputStream(File file, RandomAccessFile raf, long expectedLength, Logger status)
throws FileNotFoundException {
super(file, true, raf);
this.status = status;
this.expectedLength = expectedLength;
} // IncompleteFileInputStream

/** Read one byte. Blocks until either acquires a byte or the expected length of bytes has been read.
* @return The next available byte, or -1 if there are no more bytes expected.
*/
public int read() throws IOException {
// A byte already in the file is returned without waiting or touching status.
int data = super.read();
if(data >= 0) {
return data;
}
// poll until data available or file complete
long lengthStart = 0;
// Waits while the file is shorter than expectedLength. A negative expectedLength means the length
// is unknown: each poll without growth adds 1000 and growth resets the count, so it gives up after
// one idle second.
while(length() < expectedLength || (expectedLength < 0 && lengthStart < POLL_INTERVAL_MS)) {
long lengthBefore = length();
try {
Thread.sleep(POLL_INTERVAL_MS);
} catch(InterruptedException ie) {
// sleep has already cleared the thread's interrupt flag when this is thrown.
throw new PdfIOException("RandomAccessIncompleteFileInputStream:read", ie);
}
long lengthAfter = length();
if(lengthBefore < lengthAfter) { // more data available - reset the wait timer
lengthStart = -POLL_INTERVAL_MS; // will be incremented later
}
data = super.read();
if(data >= 0) {
break;
}
// Reached only after a retry failed, so status shows buffering only when a wait actually happened.
reportBuffering(lengthAfter);
lengthStart += POLL_INTERVAL_MS;
}
// Puts back the values saved by the first reportBuffering; does nothing if none were saved.
restoreProgress();
return data; // -1 if beyond end of file
} // read

public Logger getStatus() {
return status;
} // getStatus

public long getExpectedLength() {
return expectedLength;
} // getExpectedLength

public void setStatus(Logger status) {
this.status = status;
} // setStatus

public void setExpectedLength(int expectedLength) {
this.expectedLength = expectedLength;
} // setExpectedLength

private void restoreProgress() {
if(status != null && progressSaved) {
synchronized(status) {
status.setStatus("progressPhase", savedPhase);
status.setStatus("progressUnits", savedUnits);
status.setStatus("progressStart", savedStart);
status.setStatus("progress", savedProgress);
progressSaved = false;
} // synchronized
} // if
} // restoreProgress

private void reportBuffering(long amt) {
if(status != null) {
synchronized(status) {
// Only the first report saves the previous values, so later reports cannot overwrite them with the
// buffering ones.
if(!progressSaved) {
progressSaved = true;
savedPhase = status.getStatus("progressPhase");
savedUnits = status.getStatus("progressUnits");
savedStart = status.getStatus("progressStart");
savedProgress = status.getStatus("progress");
status.setStatus("progressPhase", "buffering");
status.setStatus("progressUnits", "b");
status.setStatus("progressStart", ZERO);
} // if
status.setStatus("progress", new Long(amt));
} // synchronized
} // if
} // reportBuffering

public void readFully(byte[] bytes) throws IOException {
readFully(bytes, 0, bytes.length);
} // readFully

/**
 * Goes through read(), so each byte may wait by its rules. Throws EOFException if the data ends
 * first, with the earlier bytes already stored.
 */
public void readFully(byte[] bytes, int off, int len) throws IOException {
for(int i = 0; i < len; i++) {
int b = read();
if(b < 0) {
throw new EOFException(new StringBuffer("RandomAccessIncompletFileInputStream:readFully:").append(file).toString());
}
bytes[off++] = (byte)b;
} // for
} // readFully

} // IncompleteFileInputStream
