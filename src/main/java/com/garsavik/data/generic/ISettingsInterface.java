/*
 * Reads and writes settings grouped in named sections, where one key may carry several values:
 * getParameterValue gives the first of them and the All variants whole lists, as the tests show
 * with two allowedHost entries. Sub-interfaces give further settings sets by name.
 */
package com.garsavik.data.generic;

import com.garsavik.data.generic.settings.SettingsMetadata;

import java.util.List;
import java.util.Map;

/**
 * Reads and writes the server's settings: sections of key=value parameters and their metadata.
 */
public interface ISettingsInterface {

	public String[] getSections();

	public Map<String, String> getParameterMap(String section);

	public Map<String, List<String>> getAllParametersMap(String section);

	public String getParameterValue(String section, String key);

	public List<String> getAllParameterValues(String section, String key);

	public String setParameterValue(String section, String key, String value);

	public List<String> setAllParameterValues(String section, String key, List<String> values);

	public SettingsMetadata getMetadata(String section);

	public ISettingsInterface getSubSettingsInterface(String name);

	public String[] getListOfSubSettingsInterfaces();
}
