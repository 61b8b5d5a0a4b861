/*
 * Describes one settings parameter: its name, description, Java type, optional list of choices,
 * and hidden and changeable flags, bound to XML by JAXB through properties. The type is held as a
 * Class but written and read as its name string. Primitive names are resolved from a fixed table
 * because Class.forName does not find them. Setting the type through either setJavaType overload
 * adds true/false options for boolean when no options exist yet.
 */
package com.garsavik.data.generic.settings;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Meta data for a parameter
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Metadatum{
	
	/**
	 * Class.forName cannot resolve names such as "int", so both string setters check this table
	 * first and fall through to Class.forName only on a miss.
	 */
	private static final Class<?>[] PRIMITIVE_TYPES = {boolean.class, byte.class, short.class, int.class, long.class, float.class, double.class, char.class};
	
	//Data type of the parameter
	private Class<?> mJavaType = String.class;
	//possible options for this parameter.
	private List<ParameterOption> mOptions;
	
	//parameter name 
	private String mParameterName = "";
	//parameter description
	private String mDescription = "";
	//Should this parameter be hidden?
	private boolean mHidden = false;
	//Can the parameter be changed?
	private boolean mChangeable = true;
	
	public Metadatum(){}
	
	public Metadatum(String name) {
		mParameterName = name;
	}
	
	/**
	 * A boolean.class type here also gets the true/false options, since the list is still null at
	 * this point.
	 */
	public Metadatum(String name, Class<?> javaType) {
		setParameterName(name);
		setJavaType(javaType);
	}
	
	/**
	 * Options are stored before the type, so a non-empty list passed in stops the boolean
	 * defaults; a null or empty list is replaced by them for boolean.
	 */
	public Metadatum(String name, Class<?> javaType, List<ParameterOption> options) {
		setOptions(options);
		setParameterName(name);
		setJavaType(javaType);
	}
	
	@XmlTransient
	public Class<?> getJavaTypeAsClass(){
		return mJavaType;
	}
	
	@XmlTransient
	public void setJavaType(Class<?> clazz){
		this.mJavaType = clazz;
		this.setDefaultOptionsByType(clazz);
	}
	
	/**
	 * Class.getName gives "int" for a primitive, "java.lang.String" for a class and a descriptor
	 * such as "[I" for an int array, and the string setters accept each of these back.
	 */
	@XmlElement(name="javaType")
	public String getJavaTypeAsString(){
		return mJavaType.getName();
	}
	
	// JAXB reads "javaType" here; the options come with it, so none are added by type
	public void setJavaTypeAsString(String type){
		for (Class<?> primitive : PRIMITIVE_TYPES) {
			if (primitive.getName().equals(type)) {
				mJavaType = primitive;
				return;
			}
		}
		// An unknown name falls back to String instead of failing the read.
		try {
			mJavaType = Class.forName(type);
		} catch (ClassNotFoundException e) {
			mJavaType = String.class;
		}
	}
	
	/**
	 * Uses the same lookup as the JAXB setter but routes through setJavaType(Class), so boolean
	 * defaults are added; an unknown name prints the stack trace and becomes String.
	 */
	public void setJavaType(String type){
		for (Class<?> primitive : PRIMITIVE_TYPES) {
			if (primitive.getName().equals(type)) {
				setJavaType(primitive);
				return;
			}
		}
		try {
			setJavaType(Class.forName(type));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			setJavaType(String.class);
		}
	}
	
	@XmlElement(name="isArray")
	public boolean isArray(){
		// Derived from the type alone, so String[] reports true and String reports false.
		return mJavaType.isArray(); 
	}
	
	public List<ParameterOption> getOptions() {
		return mOptions;
	}
	/**
	 * Returns this so calls can be chained; the list is stored as given, not copied.
	 */
	public Metadatum setOptions(List<ParameterOption> options) {
		this.mOptions = options;
		return this;
	}
	public boolean isHidden() {
		return mHidden;
	}
	public Metadatum setHidden(boolean hidden) {
		this.mHidden = hidden;
		return this;
	}
	public boolean isChangeable() {
		return mChangeable;
	}
	public Metadatum setChangeable(boolean changeable) {
		this.mChangeable = changeable;
		return this;
	}
	public String getParameterName() {
		return mParameterName;
	}
	public void setParameterName(String parameterName) {
		this.mParameterName = parameterName;
	}
	public String getDescription() {
		return mDescription;
	}
	public Metadatum setDescription(String description) {
		this.mDescription = description;
		return this;
	}
	
	/**
	 * Only boolean triggers defaults, and only when the list is null or empty, so an existing
	 * non-empty list is kept. The result tells whether defaults were added, though setJavaType
	 * ignores it.
	 */
	private boolean setDefaultOptionsByType(Class<?> javaType){
		if(javaType == boolean.class && (mOptions == null || mOptions.size() == 0))
		{
			mOptions = new LinkedList<ParameterOption>();
			mOptions.add(new ParameterOption("true", "true", ""));
			mOptions.add(new ParameterOption("false", "false", ""));
			return true;
		}
		return false;
	}
	
}
