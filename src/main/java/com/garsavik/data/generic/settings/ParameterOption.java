package com.garsavik.data.generic.settings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One possible value of a parameter: the value, its name and a description.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ParameterOption {

	private String value = "";
	private String name = "";
	private String description = "";

	public ParameterOption() {}

	public ParameterOption(String value, String name, String description) {
		this.value = value;
		this.name = name;
		this.description = description;
	}

	public String getValue() {
		return value;
	}
}
