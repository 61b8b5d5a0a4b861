/*
 * Holds one device position in public fields with JAXB property access, where the id and address
 * reach XML as strings through their AsString accessors while the long getters are kept out. Tests
 * set the fields directly.
 */
package com.garsavik.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The position of a device at a time: its coordinates and state.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Position {
	public long id;
	public long address;
	public int state;
	public long timestamp;
	public double x;
	public double y;
	public double z;

	public Position() {
		super();
	}

	/**
	 * Kept out of XML so the id appears once, as the string property named id.
	 */
	@XmlTransient
	public long getId() {
		return id;
	}

	@XmlElement(name="id")
	public String getIdAsString() {
		return String.valueOf(id);
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * A string that is not a number, null included, sets the id to -1 instead of throwing.
	 */
	public void setIdAsString(String id) {
		try {
			this.id = Long.valueOf(id);
		} catch (NumberFormatException nfe) {
			this.id = -1;
		}
	}

	@XmlTransient
	public long getAddress() {
		return address;
	}

	@XmlElement(name="address")
	public String getAddressAsString() {
		return String.valueOf(address);
	}

	public void setAddress(long address) {
		this.address = address;
	}

	/**
	 * Same rule as setIdAsString: an unreadable address becomes -1.
	 */
	public void setAddressAsString(String address) {
		try {
			this.address = Long.valueOf(address);
		} catch (NumberFormatException nfe) {
			this.address = -1;
		}
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}
}
