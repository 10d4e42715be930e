package com.nortatix.publishor;

/**
 * Counts tag-6 reads since the last tag-7 write. The count is transient, so it is not serialized.
 */
public abstract class AbstractCounter extends LoggerProxy implements TaggedValueWriter {
	// Instance fields
	public transient long count;

	public AbstractCounter(Logger logger) {
		super(logger);
	}

	/**
	 * Compares specified object to ourself for equality.
	 * @param o	object to compare with
	 * @return true if and only if the specified object is an instance of AbstractCounter
	 */
	public boolean equals(Object o) {
		// Any two counters are equal whatever their counts, so the count never affects equality.
		return o instanceof AbstractCounter;
	}

	/**
	 *Returns hash code for this AbstractCounter.
	 * @return hash code for this AbstractCounter
	 */
	public int hashCode() {
		// A constant hash keeps hashCode consistent with equals.
		return 0;
	}

	public abstract String toString();

	// --------------------
	// INHERITED INTERFACES
	// --------------------

	/**
	 * Handles a read based on tag; tag 6 increments the count.
	 * @param tag the specified tag.
	 * @param dictionary the dictionary.
	 * @return always null.
	 */
	public Object readTagged(byte tag, PdfDictionary dictionary) throws PdfException {
		switch (tag) {
			 case 6 :
				 // Only tag 6 counts; every other tag is ignored.
				 ++this.count;
				 break;

			default:
				break;
		}
		return null;
	}

	/**
	 * Handles a write based on tag; tag 7 resets the count.
	 * @param tag the specified tag.
	 * @param dict the dictionary.
	 */
	public void writeValue(byte tag, PdfDictionary dict) throws PdfException {
		switch (tag) {
			 case 7 :
				 this.count = 0;
				 break;

			default:
				break;
		}
	}
}
