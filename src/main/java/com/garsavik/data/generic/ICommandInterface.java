/*
 * Declares the commands a client sends to devices through the server, each answering with a
 * boolean. Apart from three whole-server calls (requesting all positions, reloading settings and
 * the deprecated property put), every command names its target device by its long address first.
 */
package com.garsavik.data.generic;

import java.util.HashMap;

/**
 * Commands sent to devices through the server.
 */
public interface ICommandInterface {

	public boolean requestPosition(long deviceAddress);

	public boolean requestAllPositions();

	/**
	 * The only command that takes a map of properties instead of typed arguments.
	 */
	@Deprecated
	public boolean putProperty(HashMap<String, Object> properties);

	public boolean reloadSettings();

	public boolean setLed(long address, byte mask, byte enabled);

	public boolean setAntenna(long address, byte antenna);

	public boolean setReset(long address);

	public boolean setReed(long address, byte parameterReed);

	public boolean setLongSleep(long address, byte minutes);

	public boolean setBma(long address, byte B);

	public boolean setChannelMask(long address, long channelMask, boolean override, boolean overrideParam);

	public boolean setChannelChange(long address, String lang, int txPowerSingle, int maxExtension, int eeprom, int pauseDiscovery, int negOverlap);

	public boolean setPerTestMode(long address, long partner, int packetLength, int rest, int brs, int power, int mode, int transmission, int ack);

	public boolean setEeprom(long address, byte[] value, short byteNumber);

	public boolean subscribeDataAttribute(long address, int instance, int num, int subsType, int slot, int category, int type, int attribute);
}
