/*
 * Holds one distance measurement between two nodes given by long addresses A and B, with beacon
 * number and slot, antenna pair, type, timestamp, accuracy and the measured value. It can be
 * seeded from a PmuSet, which supplies the addresses, beacon data and timestamp, leaving the value
 * to be set afterward. The long fields id, addressA, addressB and foreignKey cross XML as strings,
 * and each string setter turns a failed parse into -1. Instances sort by value in ascending order.
 */
package com.garsavik.model;

import com.garsavik.model.pmu.PmuSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Distance implements Comparable<Distance>{	
	public long id;
	public long addressA;
	public long addressB;
	public long foreignKey;
	public int type;
	public int beaconNum;
	public int beaconSlot;
	/**
	 * Starts at -1 under both constructors, while every other numeric field starts at zero.
	 */
	public int antennaPair = -1;
	public long timestamp;
	public float accuracy;
	public float value;

	public Distance() {
		super();
	}

	/**
	 * The id, foreignKey, type, antennaPair, accuracy and value fields keep their defaults here
	 * and must be set separately.
	 */
	public Distance(PmuSet pmuSet) {
		addressA = pmuSet.getAddressA();
		addressB = pmuSet.getAddressB();
		beaconNum = pmuSet.getBeaconNum();
		beaconSlot = pmuSet.getBeaconSlot();
		timestamp = pmuSet.getTimestamp();
	}

	

	@XmlTransient
	public long getId() {
		return id;
	}

	/**
	 * JAXB skips the raw long getter above and writes this decimal string as the id element.
	 */
	@XmlElement(name="id")
	public String getIdAsString() {
		return String.valueOf(id);
	}

	
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * A non-numeric string or null sets id to -1 rather than throwing, while "42" gives 42.
	 */
	public void setIdAsString(String id) {
		try {
			this.id = Long.valueOf(id);
		} catch (NumberFormatException nfe) {
			this.id = -1;
		}
	}
	
	
	
	@XmlTransient
	public long getAddressA() {
		return addressA;
	}

	@XmlElement(name="addressA")
	public String getAddressAasString() {
		return String.valueOf(addressA);
	}
	
	public void setAddressA(long addressA) {
		this.addressA = addressA;
	}
	
	/**
	 * Uses the same -1 fallback as setIdAsString, as do the addressB and foreignKey string
	 * setters.
	 */
	public void setAddressAasString(String addressA) {
		try {
			this.addressA = Long.valueOf(addressA);
		} catch (NumberFormatException nfe) {
			this.addressA = -1;
		}
	}
	
	
	
	@XmlTransient
	public long getAddressB() {
		return addressB;
	}

	@XmlElement(name="addressB")
	public String getAddressBasString() {
		return String.valueOf(addressB);
	}
	
	public void setAddressB(long addressB) {
		this.addressB = addressB;
	}
	
	public void setAddressBasString(String addressB) {
		try {
			this.addressB = Long.valueOf(addressB);
		} catch (NumberFormatException nfe) {
			this.addressB = -1;
		}
	}
	
	
	
	@XmlTransient
	public long getForeignKey() {
		return foreignKey;
	}

	@XmlElement(name="foreignKey")
	public String getForeignKeyAsString() {
		return String.valueOf(foreignKey);
	}

	public void setForeignKey(long foreignKey) {
		this.foreignKey = foreignKey;
	}

	public void setForeignKeyAsString(String foreignKey) {
		try {
			this.foreignKey = Long.valueOf(foreignKey);
		} catch (NumberFormatException nfe) {
			this.foreignKey = -1;
		}
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public int getBeaconNum() {
		return beaconNum;
	}

	public void setBeaconNum(int beaconNum) {
		this.beaconNum = beaconNum;
	}

	public int getBeaconSlot() {
		return beaconSlot;
	}

	public void setBeaconSlot(int beaconSlot) {
		this.beaconSlot = beaconSlot;
	}

	public int getAntennaPair() {
		return antennaPair;
	}

	public void setAntennaPair(int antennaPair) {
		this.antennaPair = antennaPair;
	}

	public long getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
	
	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	@Override
	public int compareTo(Distance d) {
		if(value < d.value){
			return -1;
		}
		if(value > d.value){
			return 1;
		}
		return 0;
	}
}
