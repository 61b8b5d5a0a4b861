package com.garsavik.data.generic;

import com.garsavik.model.Device;

import java.util.List;

/**
 * Manages firmware files on the server and the firmware updates of devices.
 */
public interface IFirmwareUpdate {

	public boolean updateDevices(String firmware, List<Device> devices);

	public boolean cancelUpdate();

	public String[] getFirmwareList();

	public boolean uploadFirmware(String firmware, String content);

	public boolean deleteFirmware(String firmware);

	public String[] getAllUpdateStati();

	public String getUpdateStatus(Device device);
}
