package com.garsavik.data.generic.query.param;

/**
 * List of all parameters that can be used to limit / specify the search for or order the result of a position query.  
 */
public class PositionSearchParam {
	/**
	 * Order by timestamp.
	 */
	public static final String ORDER_BY_TIMESTAMP= "timestamp";
	
	/**
	 * search for a position with a specific state
	 */
	public static final String STATE = "state";
	
	/**
	 * the minimum time, the position was recorded
	 */
	public static final String MIN_TIMESTAMP = "mintimestamp";
	/**
	 * the maximum time, the position was recorded
	 */
	public static final String MAX_TIMESTAMP = "maxtimestamp";
	
	/**
	 * the exact time, a position was recorded
	 */
	public static final String TIMESTAMP = ORDER_BY_TIMESTAMP;
}
