/*
 * Groups the initiator and reflector sample arrays of one measurement between two addresses, along
 * with beacon, slot, status and timing data, and scores them by averaging each sample's jump-based
 * rating. Long identifiers reach XML as decimal strings while their numeric getters are excluded,
 * and the string setters fall back to -1 when parsing fails. Sample arrays start empty and are
 * stored and returned by reference, so the caller and this object share them.
 */
package com.garsavik.model.pmu;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class PmuSet {
	
	private long id;
	private int beaconNum;
	private int beaconSlot;
	private int freqSet;	
	private int status;
	private int antennaPair;
	private long timestamp;
	private long addressA;
	private long addressB;
	private long foreignKey;
	
	private PmuSample[] initiatorSamples;
	private PmuSample[] reflectorSamples;
	
	/**
	 * -1 marks id, addresses, foreign key and antenna pair as unset; the empty sample arrays let
	 * the string, map and quality methods run before any samples are set.
	 */
	public PmuSet() {
		id = -1;
		addressA = -1;
		addressB = -1;
		foreignKey = -1;
		antennaPair = -1;
		initiatorSamples = new PmuSample[]{};
		reflectorSamples = new PmuSample[]{};
	}

	/**
	 * Chaining to the default constructor first keeps the -1 and empty-array defaults for every
	 * field not passed here.
	 */
	public PmuSet(long addrA, long addrB, int beacon, int slot, long timestamp, int status) {
		this();
		setAddressA(addrA);
		setAddressB(addrB);
		setBeaconNum(beacon);
		setBeaconSlot(slot);
		setTimestamp(timestamp);
		setStatus(status);
	}
	
	/**
	 * Copies status, addresses, foreign key, beacon number, slot, frequency set and timestamp; id,
	 * antenna pair and both sample arrays keep the defaults from this().
	 */
	public PmuSet(PmuSet pmuSet){
		this();
		setStatus(pmuSet.getStatus());
		setAddressA(pmuSet.getAddressA());
		setAddressB(pmuSet.getAddressB());
		setForeignKey(pmuSet.getForeignKey());
		setBeaconNum(pmuSet.getBeaconNum());
		setBeaconSlot(pmuSet.getBeaconSlot());
		setFreqSet(pmuSet.getFreqSet());
		setTimestamp(pmuSet.getTimestamp());
		
	}
	
	@XmlTransient
	public long getId() {
		return id;
	}

	/**
	 * XML carries the id through this string form, in place of the transient long getter.
	 */
	@XmlElement(name="id")
	public String getIdAsString(){
		return String.valueOf(id);
	}
	public void setId(long id) {
		this.id = id;
	}
	
	/**
	 * Any text that Long.valueOf rejects, null included, leaves id at -1.
	 */
	public void setIdAsString(String id){
		try {
			this.id = Long.valueOf(id);
		} catch (NumberFormatException e) {
			this.id = -1;
		}
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@XmlTransient
	public long getAddressA() {
		return addressA;
	}
	
	@XmlElement(name="addressA")
	public String getAddressAasString(){
		return String.valueOf(addressA);
	}
	public void setAddressA(long addressA) {
		this.addressA = addressA;
	}

	public void setAddressAasString(String addressA){
		try {
			this.addressA = Long.valueOf(addressA);
		} catch (NumberFormatException e) {
			this.addressA = -1;
		}
	}
	
	@XmlTransient
	public long getAddressB() {
		return addressB;
	}

	@XmlElement(name="addressB")
	public String getAddressBasString(){
		return String.valueOf(addressB);
	}
	public void setAddressB(long addressB) {
		this.addressB = addressB;
	}
	
	public void setAddressBasString(String addressB){
		try {
			this.addressB = Long.valueOf(addressB);
		} catch (NumberFormatException e) {
			this.addressB = -1;
		}
	}

	@XmlTransient
	public long getForeignKey() {
		return foreignKey;
	}
	
	@XmlElement(name="foreinKey")
	public String getForeignKeyAsString(){
		return String.valueOf(foreignKey);
	}

	public void setForeignKey(long foreignKey) {
		this.foreignKey = foreignKey;
	}
	
	public void setForeignKeyAsString(String foreignKey){
		try {
			this.foreignKey = Long.valueOf(foreignKey);
		} catch (NumberFormatException e) {
			this.foreignKey = -1;
		}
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
	
	public int getFreqSet() {
		return freqSet;
	}

	public void setFreqSet(int freqSet) {
		this.freqSet = freqSet;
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

	public PmuSample[] getInitiatorSamples() {
		return initiatorSamples;
	}

	public void setInitiatorSamples(PmuSample[] initiatorSamples) {
		this.initiatorSamples = initiatorSamples;
	}

	public PmuSample[] getReflectorSamples() {
		return reflectorSamples;
	}

	public void setReflectorSamples(PmuSample[] reflectorSamples) {
		this.reflectorSamples = reflectorSamples;
	}
	
	public String getInitiatorSamplesAsString(){
		StringBuilder sb = new StringBuilder();
		for (PmuSample pmu : initiatorSamples) {
			 sb.append(pmu + "\n");
		}
		return sb.toString();
	}
	
	public String getReflectorSamplesAsString(){
		StringBuilder sb = new StringBuilder();
		
		for (PmuSample pmu : reflectorSamples) {
			 sb.append(pmu + "\n");
		}
		return sb.toString();
	}
	
	/**
	 * Keys are frequencies, so when samples share a frequency only the last one stays in the map.
	 */
	public HashMap<Float, PmuSample> getInitiatorSamplesAsHashMap(){
		HashMap<Float, PmuSample> map = new HashMap<Float, PmuSample>();
		for (PmuSample s : initiatorSamples) {
			map.put(s.getFrequency(), s);
		}
		return map;
	}

	public HashMap<Float, PmuSample> getReflectorSamplesAsHashMap(){
		HashMap<Float, PmuSample> map = new HashMap<Float, PmuSample>();
		for (PmuSample s : reflectorSamples) {
			map.put(s.getFrequency(), s);
		}
		return map;
	}
	
	public float calculateAveragePmuSetQuality(int maxPmuJumps){
		
		// Samples are paired by index, so an empty side or a length mismatch yields 0 rather than
		// a partial average.
		if(initiatorSamples.length == 0 || reflectorSamples.length == 0){
			return 0.0f;
		}
		if(initiatorSamples.length != reflectorSamples.length){
			return 0.0f;
		}
		
		// Both ratings of each index are summed and divided by twice the pair count; pairs rated 1
		// and 0.5, then 1 and 0.5, give 3/4 = 0.75. Every call also overwrites each sample's
		// stored quality.
		float accuracy = 0.0f;		
		for(int i=0; i<initiatorSamples.length; i++){
			accuracy += initiatorSamples[i].calculateQualityByJumps(maxPmuJumps);
			accuracy += reflectorSamples[i].calculateQualityByJumps(maxPmuJumps);
		}
		
		accuracy = accuracy/(2*initiatorSamples.length);
		return accuracy;
	}

	@Override
	public String toString() {		
		
		// Lists initiator samples, then reflector samples, one sample per line.
		return "initiator:\n" + getInitiatorSamplesAsString() + "reflector:\n" + getReflectorSamplesAsString();
	}
	
	public String getInfoString(){
		return "status: " + status + ", A: " + addressA + ", B: " + addressB + ", beaconNum: " + beaconNum + ", slot: " + beaconSlot + ", time: " + timestamp;
	}
	
}
