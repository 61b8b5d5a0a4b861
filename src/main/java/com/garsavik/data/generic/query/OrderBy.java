/*
 * Renders an ORDER BY clause for one backtick-quoted column, ascending unless desc is true.
 */
package com.garsavik.data.generic.query;

public class OrderBy {
	String mColumn;
	boolean mDesc = false;
	public OrderBy(String column, boolean desc) {
		mColumn = column;
		mDesc = desc;
	}
	
	public String toString() {
		return "ORDER BY `"+ mColumn +"` "+ ((mDesc == true) ? "DESC" : "ASC");
	}
}
