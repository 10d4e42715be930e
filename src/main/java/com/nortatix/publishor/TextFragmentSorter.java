/*
 * Orders text regions spatially and merges them into the sorter's collection. compare checks
 * vertical separation first, then horizontal, using only the leading 60 percent of each region's
 * height and width. It returns 0 when both axes overlap and places null last. collectFragments
 * walks an iterator and either adds each region directly or, when unionLines is set, builds
 * combined regions. In that mode it clones the first region of a run, unions later ones into the
 * clone, and adds the combined region at each null separator and at the end.
 */
package com.nortatix.publishor;

import java.util.Iterator;

/** A class which compares text blocks spatially within a page. If they
 * overlap, <em>0</em> is returned. Otherwise, a return value indicative of
 * order is returned.
 */
public class TextFragmentSorter extends FragmentSorter {
	private static final float OVERLAP_FACTOR = 0.6f;
	public int compare(Object a, Object b) {
		TextRegion first = (TextRegion) a;
		TextRegion second = (TextRegion) b;
		if (first == null) {
			return (second == null) ? 0 : 1;
		}
		if (second == null) return -1;
		float topA = first.getTop();
		// For example, top 10 and height 20 give bottom 22. A region starting at 25 counts as
		// below it, while one starting at 21 overlaps and falls through to the horizontal test.
		float bottomA = topA + first.getHeight() * OVERLAP_FACTOR;
		float topB = second.getTop();
		float bottomB = topB + second.getHeight() * OVERLAP_FACTOR;
		if (bottomA < topB) return -1;
		if (bottomB < topA) return 1;
		float leftA = first.getLeft();
		float rightA = leftA + first.getWidth() * OVERLAP_FACTOR;
		float leftB = second.getLeft();
		float rightB = leftB + second.getWidth() * OVERLAP_FACTOR;
		if (rightA < leftB) return -1;
		if (rightB < leftA) return 1;
		return 0;
	}
	public boolean equals(Object other) {
		if (!(other instanceof TextFragmentSorter)) return false;
		return super.equals(other);
	}
	public int hashCode() {
		return super.hashCode();
	}
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("<textFragmentSorter>");
		result.append(super.toString());
		result.append("</textFragmentSorter>");
		return result.toString();
	}
	public TextRegion mergeFragments(TextRegion a, TextRegion b) {
		if (a == null) return b;
		if (b == null) return a;
		a.union(b);
		return a;
	}
	public boolean collectFragments(Iterator result, boolean unionLines) {
		boolean hadAdditions = false;
		if (result != null) {
			TextRegion combiningRegion = null;
			while (result.hasNext()) {
				TextRegion nextRegion = (TextRegion) result.next();
				if (nextRegion == null) {
					if (unionLines && combiningRegion != null) {
						if (add(combiningRegion)) {
							hadAdditions = true;
						}
						combiningRegion = null;
					}
				} else {
					if (unionLines) {
						if (combiningRegion == null) {
							try {
								// The run is built on a clone, so union calls do not modify the
								// iterator's own first region.
								combiningRegion = (TextRegion) nextRegion.clone();
							} catch (CloneNotSupportedException ex) {
								throw new PublishorError(ex);
							}
						} else {
							combiningRegion = mergeFragments(
								combiningRegion,
								nextRegion
							);
						}
					} else {
						if (add(nextRegion)) {
							hadAdditions = true;
						}
					}
				}
			}
			if (combiningRegion != null) {
				if (add(combiningRegion)) {
					hadAdditions = true;
				}
			}
		}
		return hadAdditions;
	}
}
