/*
 * Represents a network node by its 64-bit MAC address, short and parent addresses, network and
 * application roles, state, names and battery and RSSI readings, bound to XML by JAXB through
 * properties. Identity rests only on the long address: equals and hashCode both use it. Two
 * objects with different names but the same address are therefore equal, and devices still at
 * ADDRESS_UNDEFINED all match each other. The address crosses XML as a decimal string through a
 * paired getter and setter. Although it extends Observable, none of its setters call setChanged or
 * notifyObservers.
 */
package com.garsavik.model;

import java.util.Observable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Device extends Observable{
	/**
	 * Both addresses below start at the invalid value until one is set.
	 */
	public static final short SHORT_ADDRESS_BROADCAST = -1;
	public static final short SHORT_ADDRESS_INVALID = -16;
	
	public static final long ADDRESS_UNDEFINED = -1;
	
	/**
	 * These are int constants, but networkRole and the setter use byte, so callers must cast when
	 * passing them to setNetworkRole.
	 */
	public static final int NWK_ROLE_UNDEFINED = -1;
	public static final int NWK_ROLE_COORD = 1;
	public static final int NWK_ROLE_ROUTER = 2;
	public static final int NWK_ROLE_ENDDEVICE = 3;

	public static final int APP_ROLE_UNDEFINED = -1;
	
	public static final int APP_ROLE_MOBILE = 0;
	public static final int APP_ROLE_ANCHOR = 1;
	public static final int APP_ROLE_ROUTER = 2;
	
	/**
	 * Device is not active anymore.
	 */
	public static final int APP_ROLE_DEACTIVATED = 9;
	
	/**
	 * Each deactivated code is the active code plus 10: mobile 0 becomes 10, anchor 1 becomes 11
	 * and router 2 becomes 12.
	 */
	public static final int APP_ROLE_DEACTIVATED_MOBILE = 10;
	public static final int APP_ROLE_DEACTIVATED_ANCHOR = 11;
	public static final int APP_ROLE_DEACTIVATED_ROUTER = 12;
	
	public static final byte DEV_STATE_UNDEFINED = -1;
	public static final byte DEV_STATE_DEFAULT = 0;
	public static final byte DEV_STATE_NOT_CONNECTED = 1;
	public static final byte DEV_STATE_UPDATING = 2;
	
	/**
	 * The anchorId value which is used for anchors which haven't been added to an anchor list
	 */
	public static final int ANCHOR_ID_UNDEFINED = -1;
	
	/**
	 * The int constant -1 fits in a byte, so it can initialise this field without a cast.
	 */
	private byte anchorId = ANCHOR_ID_UNDEFINED;
	
	private short shortAddr = SHORT_ADDRESS_INVALID;
	/**
	 * The 64 bit MAC address
	 */
	private long address = ADDRESS_UNDEFINED;
	private short parentAddr = SHORT_ADDRESS_INVALID;
	
	private byte networkRole = NWK_ROLE_UNDEFINED;
	private byte appRole = APP_ROLE_UNDEFINED;
	
	private byte deviceState = DEV_STATE_UNDEFINED;
	private String customName = "";
	private String customType = "";
	private String hardwareName = "";
	/**
	 * These three readings start at -1, so a reported -1 cannot be told apart from no reading.
	 */
	private int softwareVersion = -1;
	private double battery = -1;
	private int rssi = -1;
	
	
	public byte getAnchorId() {
		return anchorId;
	}
	public void setAnchorId(byte anchorId) {
		this.anchorId = anchorId;
	}
	
	public short getShortAddr() {
		return shortAddr;
	}
	public void setShortAddr(short shortAddr) {
		this.shortAddr = shortAddr;
	}
	
	/**
	 * JAXB skips the raw long and writes the address element from the string getter below.
	 */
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
	 * A string that does not parse as a decimal long, such as "0x1A" or null, resets the address
	 * to ADDRESS_UNDEFINED instead of throwing.
	 */
	public void setAddressAsString(String addr) {
		try {
			address = Long.valueOf(addr);
		} catch (NumberFormatException nfe) {
			address = ADDRESS_UNDEFINED;
		}
	}
	
	public short getParentAddr() {
		return parentAddr;
	}
	public void setParentAddr(short parentAddr) {
		this.parentAddr = parentAddr;
	}
	public byte getNetworkRole() {
		return networkRole;
	}
	public void setNetworkRole(byte networkRole) {
		this.networkRole = networkRole;
	}
	public byte getAppRole() {
		return appRole;
	}
	public void setAppRole(byte appRole) {
		this.appRole = appRole;
	}
	
	public byte getDeviceState() {
		return deviceState;
	}
	public void setDeviceState(byte deviceState) {
		this.deviceState = deviceState;
	}
	public String getCustomName() {
		return customName;
	}
	public void setCustomName(String customName) {
		this.customName = customName;
	}
	public String getCustomType() {
		return customType;
	}
	public void setCustomType(String customType) {
		this.customType = customType;
	}
	public String getHardwareName() {
		return hardwareName;
	}
	public void setHardwareName(String hardwareName) {
		this.hardwareName = hardwareName;
	}
	public int getSoftwareVersion() {
		return softwareVersion;
	}
	public void setSoftwareVersion(int softwareVersion) {
		this.softwareVersion = softwareVersion;
	}
	public double getBattery() {
		return battery;
	}
	public void setBattery(double battery) {
		this.battery = battery;
	}
	public int getRssi() {
		return rssi;
	}
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
	
	@Override
	public String toString() {
		// Prints only the custom name, so devices without one print the same.
		return customName;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o == null){
			return false;
		}
		if(o == this){
			return true;
		}
		if(o instanceof Device){
			Device d = (Device)o;
			// Only the MAC address is compared; names, roles and readings may differ.
			return d.address == address;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Matches equals, so a Device can key a HashMap; changing the address after insertion
		// would leave it in the wrong bucket.
		return Long.hashCode(address);
	}
}
