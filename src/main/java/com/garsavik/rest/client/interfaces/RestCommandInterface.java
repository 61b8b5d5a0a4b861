/*
 * Adapts the command interface to a REST client by taking the client's web target at construction.
 * Every command method returns false without building or sending a request, from position requests
 * to LED, antenna, EEPROM and subscription settings, so callers always see each command as not
 * carried out.
 */
package com.garsavik.rest.client.interfaces;

import com.garsavik.data.generic.ICommandInterface;
import com.garsavik.rest.client.RestClient;

import java.util.HashMap;

import javax.ws.rs.client.WebTarget;

public class RestCommandInterface implements ICommandInterface {
	
	/**
	 * Read from the client once, in the constructor. Passing a null client makes the constructor
	 * throw NullPointerException.
	 */
	private WebTarget mResource;

	public RestCommandInterface( RestClient client ) {
		mResource = client.getWebTarget();
	}

	@Override
	public boolean requestPosition(final long deviceAddress) {
		return false;
	}

	@Override
	public boolean requestAllPositions() {
		return false;
	}

	/**
	 * Returns false like the other commands; the deprecation only affects callers at compile time
	 * and changes nothing at run time.
	 */
	@Override
	@Deprecated
	public boolean putProperty(HashMap<String, Object> properties) {
		return false;
	}

	@Override
	public boolean reloadSettings() {
		return false;
	}

	@Override
	public boolean setLed(long address, byte mask, byte enabled) { return false; }

	@Override
	public boolean setAntenna(long address, byte antenna) { return false; }

	@Override
	public boolean setReset(long address) { return false; }

	@Override
	public boolean setReed(long address, byte parameterReed) { return false; }

	@Override
	public boolean setLongSleep(long address, byte minutes) { return false; }

	@Override
	public boolean setBma(long address, byte B) { return false; }

	@Override
	public boolean setChannelMask(long address, long channelMask,
			boolean override, boolean overrideParam) { return false; }

	@Override
	public boolean setChannelChange(long address, String lang, int txPowerSingle,
			int maxExtension, int eeprom, int pauseDiscovery, int negOverlap) { return false; }

	@Override
	public boolean setPerTestMode(long address, long partner,
			int packetLength, int rest, int brs, int power, int mode,
			int transmission, int ack) { return false; }

	@Override
	public boolean setEeprom(long address, byte[] value, short byteNumber ) { return false; }

	@Override
	public boolean subscribeDataAttribute(long address, int instance, int num, int subsType, int slot, int category,
			int type, int attribute) {
		return false;
	}
}
