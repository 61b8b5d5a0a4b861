/*
 * Reads and writes settings sections through a REST client. Every request builds a path under
 * management/settings on the client's web target, adds the client's headers, and exchanges plain
 * text, except metadata, which is read as JSON. Parameter reads parse newline-separated
 * "key=value" text in getAllParametersMap, and the single-value getters are built on top of it.
 * Failed requests are printed to standard error and give empty results instead of throwing.
 */
package com.garsavik.rest.client.interfaces;

import com.garsavik.data.generic.ISettingsInterface;
import com.garsavik.data.generic.settings.Metadatum;
import com.garsavik.data.generic.settings.SettingsMetadata;
import com.garsavik.rest.client.RestClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation.Builder;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;

/** A class implementing the ISettingsInterface interface. Settings are read and
 * written through the REST management/settings resources.
 *
 */
public class RestSettingsInterface implements ISettingsInterface
{
	/**
	 * Shared by every request; it supplies the base web target and the headers added to each
	 * builder.
	 */
	private RestClient mClient;
	
/**
 * These path segments are joined as management/settings ahead of any section, key or metadata
 * segment.
 */
private final String MANAGEMENT = "management";
private final String SETTINGS = "settings";
	/**Creates a settings interface that sends its requests through the given client.
	 * @param restClient A configured RestClient providing the web target and request headers
	 */
	public RestSettingsInterface(RestClient restClient){
		mClient = restClient;
	}
	
	@Override
	public String[] getSections(){
		// This stays "" if the GET fails, so the split below returns an array holding one empty
		// string.
		String ret = "";
		try{
			Builder builder = mClient.getWebTarget().path(MANAGEMENT).path(SETTINGS).request(MediaType.TEXT_PLAIN);
        	mClient.addHeaders(builder);
	        ret = builder.get(String.class);
		} catch (Exception e){
    		System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage());
		}
		return ret.split("\n");
	}

	@Override
	public Map<String, String> getParameterMap(String section){
		Map<String, List<String>> allParameters = getAllParametersMap(section);
        Map<String, String> retMap = new HashMap<String, String>();
		for(String key: allParameters.keySet())
		{
			// Only the first collected value survives. For example, "key[0]=a" and "key[1]=b" give
			// "a", because the list keeps line order.
			retMap.put(key, allParameters.get(key).get(0)); // 0 index is the 1st member of
			// the List which holds all values for this parameter
		}
		return retMap;
	}
	
	@Override
	public Map<String, List<String>> getAllParametersMap(String section){
		Map< String, List<String> > retMap = new HashMap< String, List<String> >();
		String ret = "";
		try{
			Builder builder = mClient.getWebTarget().path(MANAGEMENT).path(SETTINGS).path(section).request(MediaType.TEXT_PLAIN);
        	mClient.addHeaders(builder);
	        ret = builder.get(String.class);
		} catch (Exception e){
    		System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage());
		}
		String[] lines = ret.split("\n");
		for (String l:lines){
			// Only lines with exactly one "=" are kept. "a=b=c" splits into three parts, and "a="
			// into one because split drops trailing empty strings.
			String[] keyVal = l.split("=");
			if ( keyVal.length == 2){
				// indexed entries such as "key[0]" are collected under "key"
				int indexBracket = keyVal[0].indexOf("[");
				// The check is > 0 rather than >= 0, so a key starting with "[" stays whole. For
				// example, "list[2] = x" is stored under "list" with the value "x".
				if (indexBracket > 0){
					keyVal[0] = keyVal[0].substring(0, indexBracket);
				}
				List<String> value = retMap.get(keyVal[0].trim());
				// Values build up in line order, and the number inside the brackets is ignored.
				if (value == null){
					value = new LinkedList<String>();
				}
				value.add(keyVal[1].trim());
				retMap.put(keyVal[0].trim(), value);
			}
		}
		return retMap;
	}

	@Override
	public String getParameterValue(String section, String key)
	{
		Map< String, String > map = getParameterMap(section);
		// The whole section is fetched again on each call, and the result is null when the key is
		// absent.
		return map.get(key);
	}
	
	@Override
	public List<String> getAllParameterValues(String section, String key)
	{
		Map< String, List<String>> map = getAllParametersMap(section);
		return map.get(key);
	}

	@Override
	public String setParameterValue(String section, String key, String value){
		String ret = "";
		try{
			// The value is sent both as the last path segment and as the request body.
			Builder builder = mClient.getWebTarget().path(MANAGEMENT).path(SETTINGS).path(section).path(key).path(value).request(MediaType.TEXT_PLAIN);
        	mClient.addHeaders(builder);
	        ret = builder.put(Entity.entity(value, MediaType.TEXT_PLAIN), String.class);
		} catch (Exception e){
    		System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage());
		}
		return ret;	
	}
	
	@Override
	public List<String> setAllParameterValues(String section, 
			                                           String key, 
			                                           List<String> values){
		List<String> ret = new LinkedList<String>();
		// A single value is written under the plain key. Two or more are written as key[0], key[1]
		// and so on, which getAllParametersMap groups back under key. An empty list sends nothing.
		if (values.size() == 1){
			ret.add(setParameterValue(section, key, values.get(0)));
		}
		if (values.size() > 1){
			for(int i = 0; i < values.size(); i++){
				ret.add(setParameterValue(section, key+"["+i+"]", values.get(i)));
			}
		}
		return ret;
	}
	
	@Override
	public SettingsMetadata getMetadata( String section )
	{
		List<Metadatum> metadata = new LinkedList<Metadatum>();
		SettingsMetadata retMetadata = new SettingsMetadata();
		try
		{
			Builder builder = mClient.getWebTarget().path(MANAGEMENT).path(SETTINGS).path(section).path("metadata").
								request(MediaType.APPLICATION_JSON);
			mClient.addHeaders(builder);
			// The anonymous GenericType keeps the List<Metadatum> type for JSON deserialization.
			metadata = builder.get(new GenericType< List<Metadatum> >() {});
			for (Metadatum metadatum: metadata){
				retMetadata.putMetadata(metadatum);
			}
		}
		catch (Exception e)
		{
			System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage());
		}
		return retMetadata;
	}
	
	// Not implemented for RestSettingsInterface
		@Override
		public ISettingsInterface getSubSettingsInterface(String name){
			return null;
		}

		@Override
		public String[] getListOfSubSettingsInterfaces()
		{
			// This returns null rather than an empty array, so callers must check before
			// iterating.
			return null;
		}
}
