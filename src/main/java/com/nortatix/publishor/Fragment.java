/*
 * Holds an axis-aligned box given by left, top, width and height, together with an arbitrary
 * content object. Equality compares all four bounds and the content. The hash is computed once in
 * the constructor from the string forms of the bounds plus the content's hash, and is kept in
 * hashValue. union grows the box in place so it also covers another fragment.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

public class Fragment implements Cloneable {
	public float left;

	public float top;

	public float width;

	public float height;

	public Object content;

	public transient int hashValue;

	public static boolean DEBUG = false;

	static {
		try {
			// A missing property gives false, and any Throwable, such as a security exception,
			// also leaves debugging off.
			DEBUG = Boolean.getBoolean("Fragment.debug");
		} catch (Throwable t) {
			;
		}
	}

	public Fragment(Fragment other) {
		// A null source leaves every bound at zero, content null and hashValue zero.
		if (other != null) {
			left = other.left;
			top = other.top;
			width = other.width;
			height = other.height;
			content = other.content;
			hashValue = other.hashValue;
		}
	}

	public Fragment(
		float left,
		float top,
		float width,
		float height,
		Object content) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.content = content;

		if (DEBUG) {
			System.err.println(
				"Fragment:<init>:"
					+ left
					+ ","
					+ top
					+ ","
					+ width
					+ ","
					+ height
					+ ","
					+ (left + width)
					+ ","
					+ (top + height)
					+ ","
					+ content);
		}

		// Each bound contributes the hash of its decimal text. For example, left 1.5f adds the
		// hash of the string 1.5.
		hashValue =
			Float.toString(left).hashCode()
				+ Float.toString(top).hashCode()
				+ Float.toString(width).hashCode()
				+ Float.toString(height).hashCode()
				+ ObjectUtil.hashValue(content);
	}
	/**
	 * @return Object
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	public boolean equals(Object o) {
		if (!(o instanceof Fragment)) {
			return false;
		}

		Fragment clip = (Fragment) o;

		// Bounds compare with ==, so a NaN bound never matches, not even against the same
		// fragment.
		return left == clip.left
			&& top == clip.top
			&& width == clip.width
			&& height == clip.height
			&& ObjectUtil.equalObjects(content, clip.content);
	}
	public int hashCode() {
		return hashValue;
	}
	public String toString() {
		return Strings.toString(content);
	}
	public void union(Fragment clip) {
		if (clip == null) {
			return;
		}

		// Example: this at left 0, width 10 and clip at left 5, width 10 give left 0 and right 15,
		// so width becomes 15. The vertical pass below works the same way.
		float newLeft = Math.min(getLeft(), clip.getLeft());
		float newRight =
			Math.max(
				getLeft() + getWidth(),
				clip.getLeft() + clip.getWidth());

		this.left = newLeft;
		this.width = newRight - newLeft;

		float newTop = Math.min(getTop(), clip.getTop());
		float newBottom =
			Math.max(
				getTop() + getHeight(),
				clip.getTop() + clip.getHeight());

		this.top = newTop;
		this.height = newBottom - newTop;
	}

	/**
	 * Returns the content.
	 * @return Object
	 */
	public Object getContent() {
		return content;
	}

	/**
	 * @return float
	 */
	public float getRight() {
		return left + width;
	}

	/**
	 * @return float
	 */
	public float getBottom() {
		return top + height;
	}

	/**
	 * Returns the height.
	 * @return float
	 */
	public float getHeight() {
		return height;
	}

	/**
	 * Returns the width.
	 * @return float
	 */
	public float getWidth() {
		return width;
	}

	/**
	 * Returns the left.
	 * @return float
	 */
	public float getLeft() {
		return left;
	}

	/**
	 * Returns the top.
	 * @return float
	 */
	public float getTop() {
		return top;
	}
}
