/*
 * Holds one typed reading as a double for a node address, with a type code, an index num and a
 * timestamp. The id is built as "address#type#num" and rebuilt by every setter of those three
 * fields, so it stays in step with them. The value and timestamp are not part of it. The
 * no-argument constructor leaves id at its initial value until one of those setters runs. JAXB
 * writes id and the address as strings.
 */
package com.garsavik.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Value {
	/**
	 * The codes fall into separate ranges: 1–6, 101, 201–214 and 301–306. The type is a plain int
	 * and nothing checks it against this list.
	 */
	public static final int VALUE_TYPE_TEMPERATURE = 1;
	public static final int VALUE_TYPE_HUMIDITY = 2;
	public static final int VALUE_TYPE_LUMINOSITY = 3;
	public static final int VALUE_TYPE_PRESSURE = 4;
	public static final int VALUE_TYPE_BATTERY = 5;
	public static final int VALUE_TYPE_ACCELERATION = 6;
	
	public static final int VALUE_TYPE_LED = 101;

	public static final int VALUE_TYPE_MOVEMENT_DETECT = 201;

	public static final int VALUE_TYPE_CHANNEL = 202;
	public static final int VALUE_TYPE_ANTENNA = 203;
	public static final int VALUE_TYPE_EXT_CHANNEL = 204;
	public static final int VALUE_TYPE_EXT_CHANNEL_MASK = 205;
	public static final int VALUE_TYPE_LONG_SLEEP = 206;
	
	public static final int VALUE_TYPE_BOOTLOAD_VERSION = 207;
	public static final int VALUE_TYPE_EXT_SW_VERSION = 208;
	
	public static final int VALUE_TYPE_ROUTER_SERIAL = 209;
	public static final int VALUE_TYPE_BOARD_TYPE = 210;
	public static final int VALUE_TYPE_BOARD_VERSION = 211;
	public static final int VALUE_TYPE_MICROCONTROLLER = 212;
	public static final int VALUE_TYPE_FLASH = 213;
	public static final int VALUE_TYPE_CALC_ONCHIP_DIST = 214;
	
	public static final int VALUE_TYPE_PER_NUM_PACKETS = 301;
	public static final int VALUE_TYPE_PER_RCVD_PACKETS = 302;
	public static final int VALUE_TYPE_PER_PARTNER = 303;
	public static final int VALUE_TYPE_PER_LENGTH = 304;
	public static final int VALUE_TYPE_PER_RSSI = 305;
	public static final int VALUE_TYPE_PER_PARAM = 306;

	private String id = "";
	private long address = -1;
	private int num = 0;
	private double value;
	private int type;
	/**
	 * Creation time is used for the no-argument constructor, and the full constructor overwrites
	 * it.
	 */
	private long timestamp = System.currentTimeMillis();

	public Value() {
		super();
	}

	public Value(long _address, int _num, double _value, int _type, long _timestamp) {
		address = _address;
		num = _num;
		value = _value;
		type = _type;
		timestamp = _timestamp;

		updateId();
	}

	private void updateId() {
		// Address 42, type 1 and num 0 give "42#1#0"; the default address gives an id starting
		// with "-1#".
		id = address + "#" + type + "#" + num;
	}

	@XmlElement(name="id")
	public String getId() {
		return id;
	}

	@XmlTransient
	public long getAddress() {
		return address;
	}

	@XmlElement(name="address")
	public String getAddressAsString() {
		return String.valueOf(address);
	}

	public int getNum() {
		return num;
	}

	public double getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setAddress(long _address) {
		address = _address;
		updateId();
	}

	/**
	 * A non-numeric string resets the address to -1, and the id is rebuilt either way, for example
	 * to "-1#1#0".
	 */
	public void setAddressAsString(String addr) {
		try {
			address = Long.valueOf(addr);
		} catch (NumberFormatException nfe) {
			address = -1;
		}
		updateId();
	}

	public void setNum(int _num) {
		num = _num;
		updateId();
	}

	public void setValue(double _value) {
		// The value is not part of the id, so changing it keeps the same id, as does setTimestamp.
		value = _value;
	}

	public void setType(int _type) {
		type = _type;
		updateId();
	}

	public void setTimestamp(long _timestamp) {
		timestamp = _timestamp;
	}
}
