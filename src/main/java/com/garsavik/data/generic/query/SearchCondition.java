package com.garsavik.data.generic.query;

import java.util.List;

public class SearchCondition {

	private String mAttribute = "";
	private String mOperator = "";
	private String mCompareValue = "";
	
	private List<SearchCondition> mOrSearchConditions;
	
	public String getAttribute() {
		return mAttribute;
	}

	public String getOperator() {
		return mOperator;
	}
	
	public String getCompareValue() {
		return mCompareValue;
	}

	public final static String EQUALS = "=";
	public final static String BIGGER_THAN = ">";
	public final static String SMALLER_THAN = "<";
	
	/**
	 * Build a search condition.
	 * The operator must be a valid SQL query parameter.
	 * 
	 * @param attribute database column name
	 * @param operator SQL query operator
	 * @param compareValue The value to compare to
	 */
	public SearchCondition(String attribute, String operator, String compareValue) {
		mAttribute = attribute.trim();
		mOperator = operator.trim();
		mCompareValue = compareValue.trim();
	}
	
	/**
	 * Build a search condition that joins the given conditions with OR.
	 *  
	 * @param orSearchConditions
	 */
	public SearchCondition(List<SearchCondition> orSearchConditions)
	{
		mOrSearchConditions = orSearchConditions;
	}
	
	
	public String toString() {
		if(mOrSearchConditions != null)
		{
			StringBuilder sb = new StringBuilder();
			
			for(int i=0; i< mOrSearchConditions.size(); i++)
			{
				sb.append(mOrSearchConditions.get(i));
				if(i < mOrSearchConditions.size()-1) {
					sb.append(" OR ");
				}	
			}
			return sb.toString();
		}
		
		
		
		return "`"+ mAttribute +"` "+ mOperator +" "+ mCompareValue;
	}
	
	@Override
	public boolean equals(Object searchCondition) {
		if(!(searchCondition instanceof SearchCondition)){
			return false;
		}
		
		return toString().equals(searchCondition.toString());
	}
	
	/**
	 * Check if this search condition equals or contains another search condition.
	 * 
	 * @param searchCondition
	 * @return
	 */
	public boolean contains(SearchCondition searchCondition){
		if(equals(searchCondition)){
			return true;
		}
		
		if(mOrSearchConditions == null){
			return false;
		}
		
		for(SearchCondition sc : mOrSearchConditions){
			if(sc.equals(searchCondition)){
				return true;
			}
		}
		
		return false;
	}

}
