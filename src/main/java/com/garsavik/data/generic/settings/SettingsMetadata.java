/*
 * Keeps parameter metadata keyed by name in insertion order. A lookup of an unknown name builds a
 * fallback entry whose type is guessed from a sample value.
 */
package com.garsavik.data.generic.settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SettingsMetadata {
	private LinkedHashMap<String, Metadatum> metadata = new LinkedHashMap<String, Metadatum>();
	
	/**
	 * A later entry with the same name replaces the earlier one but keeps the earlier position in
	 * the order.
	 */
	public void putMetadata(Metadatum metadatum){
		metadata.put(metadatum.getParameterName(), metadatum);
	}
	
	public void putMultipleMetadata(List<Metadatum> metadataList){
		for(Metadatum metadatum : metadataList){
			metadata.put(metadatum.getParameterName(), metadatum);
		}
	}
	
	public void removeMetadata(String name){
		metadata.remove(name);
	}
	
	public List<Metadatum> getMetadataList(){
		return new ArrayList<Metadatum>(metadata.values());
	}
	
	
	public Metadatum getMetadatum(String name, String value)
	{
			Metadatum md = metadata.get(name);
			if(md == null)
			{
				// The fallback is returned but not stored, so each miss builds a new Metadatum.
				md = new Metadatum(name, getJavaTypeByValue(value));
			}
			
			return md;
	}
	
	//TODO: List, alphanumeric ...
	
	public static Class<?> getJavaTypeByValue(String value)
	{
		//true / false??
		if("true".equals(value) || "false".equals(value)){
			
			return boolean.class;
		}
		// Values with a dot are tried as double, so "3.5" gives double.class and "1.2.3" gives
		// String.class. Other values are tried as long: "42" gives long.class, while "1e5" and
		// "abc" give String.class.
		if(value.contains("."))
		{
			try{
				Double.parseDouble(value);
			}
			catch(NumberFormatException nfe){
				return String.class;
			}
			return double.class;
		}
		try{
			Long.parseLong(value);
		}catch(NumberFormatException nfe){
			return String.class;
		}
		return long.class;
	}
}
