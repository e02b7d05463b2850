package com.qualerel.pay.view;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * {@link SectionIndexer} implementation for use with an array adapter
 *
 */
public class ArraySectionIndexer implements SectionIndexer {

	/**
	 * Sections
	 */
	private final String[] sections;

	/**
	 * Offset per section
	 */
	private final int[] offsets;

	/**
	 * Items count
	 */
	private final int count;

	/**
	 * Create the indexer
	 * <p>
	 * The <code>sections</code> and <code>counts</code> arrays must have the
	 * same length. In addition, the entry for an index section must be
	 * <code>0</code> if no items start with such as section in the data set.
	 *
	 * @param sections Sections (groups), cannot be null;
	 * @param counts Item count per section, cannot be null;
	 * @throws NullPointerException if any of the arrays is null
	 * @throws IllegalArgumentException if the arrays do not have the same
	 *         length
	 */
	public ArraySectionIndexer(String[] sections, int[] counts) {
		if (sections == null || counts == null) {
			throw new NullPointerException();
		}

		if (sections.length != counts.length) {
			throw new IllegalArgumentException(
					"The sections and counts arrays must have the same length");
		}

		this.sections = sections;
		this.offsets = new int[counts.length];

		int offset = 0;
		for (int i = 0; i < counts.length; i++) {
			if (this.sections[i] == null) {
				this.sections[i] = "";
			} else {
				this.sections[i] = this.sections[i].trim();
			}

			this.offsets[i] = offset;
			offset += counts[i];
		}

		this.count = offset;
	}

	/**
	 * @see SectionIndexer#getSections()
	 */
	public Object[] getSections() {
		return this.sections;
	}

	/**
	 * @see SectionIndexer#getPositionForSection(int)
	 */
	public int getPositionForSection(int section) {
		if (section < 0 || section >= this.sections.length) {
			return -1;
		}

		return this.offsets[section];
	}

	/**
	 * @see SectionIndexer#getSectionForPosition(int)
	 */
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= this.count) {
			return -1;
		}

		int index = Arrays.binarySearch(this.offsets, position);

		/*
		 * Consider this example: section positions are 0, 3, 5; the supplied
		 * position is 4. The section corresponding to position 4 starts at
		 * position 3, so the expected return value is 1. Binary search will not
		 * find 4 in the input array, so it will return -insertPosition - 1,
		 * where insertPosition is the index at which the element should be
		 * inserted in the sorted array. In this example it would be 2. Thus, we
		 * must see that the element before this one is less than the supplied
		 * position. Also consider supplied position 5; the expected return
		 * value is 2, and the expected insert position is 2, so the element 1
		 * before needs to be examined.
		 */
		if (index < 0) {
			return -index - 2;
		}

		return index;
	}

}
