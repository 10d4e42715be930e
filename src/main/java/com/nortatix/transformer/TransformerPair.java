package com.nortatix.transformer;

import com.nortatix.publishor.ObjectUtil;

/**
 * An SPI between two transformers.
 */
public abstract class TransformerPair implements TransformerSPI {
	/**
	 * Chains two transformers: the pair's left side is the left part's left side, and its right
	 * side is the right part's right side.
	 */
	public TransformerSPI left;
	public TransformerSPI right;

	/**
	 * Create a new pair.
	 * @param left
	 *            The left part.
	 * @param right
	 *            The right part.
	 */
	public TransformerPair(TransformerSPI left, TransformerSPI right) {
		this.left = left;
		this.right = right;
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object object) {
		// Any two TransformerPair subclasses with equal parts compare equal.
		if (!(object instanceof TransformerPair)) {
			return false;
		}
		TransformerPair p = (TransformerPair) object;
		return ObjectUtil.equalObjects(this.left, p.left)
				&& ObjectUtil.equalObjects(this.right, p.right);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// The sum is symmetric, so (a, b) and (b, a) hash the same but are not equal.
		return (ObjectUtil.hashValue(left) + ObjectUtil.hashValue(right));
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<TransformerPair>");
		// The parts' strings are joined with no separator.
		buffer.append(left.toString());
		buffer.append(right.toString());
		buffer.append("</TransformerPair>");
		return (buffer.toString());
	}

	/**
	 * @see com.nortatix.transformer.TransformerSPI#getLeftId()
	 */
	public String getLeftId() {
		return left.getLeftId();
	}

	/**
	 * @see com.nortatix.transformer.TransformerSPI#getLeftLabel()
	 */
	public String getLeftLabel() {
		return left.getLeftLabel();
	}

	/**
	 * @see com.nortatix.transformer.TransformerSPI#getRightId()
	 */
	public String getRightId() {
		return right.getRightId();
	}

	/**
	 * @see com.nortatix.transformer.TransformerSPI#getRightLabel()
	 */
	public String getRightLabel() {
		return right.getRightLabel();
	}
}
