/*
 * Holds a row offset and count, which default to 0 and 1, and renders them as a "LIMIT offset,
 * count" clause.
 */
package com.garsavik.data.generic.query;

public class Limit {
	private int mOffset = 0;
	private int mCount = 1;
	
	public int getOffset() {
		return mOffset;
	}

	public void setOffset(int offset) {
		mOffset = offset;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		mCount = count;
	}
	
	
	/**
	 * offset = 0
	 * count = cnt
	 * 
	 * @param cnt
	 */
	public Limit(int cnt) {
		setCount(cnt);
	}
	
	public Limit(int offset, int cnt) {
		mOffset = offset;
		mCount = cnt;
	}
	
	public String toString() {
		// Offset 20 with count 10 renders as "LIMIT 20, 10"; neither value is range-checked before
		// it is written.
		return "LIMIT "+mOffset+", "+ mCount;
	}
}
