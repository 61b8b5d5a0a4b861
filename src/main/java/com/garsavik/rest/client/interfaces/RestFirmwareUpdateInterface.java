/*
 * Drives firmware management on the server through the shared REST client: uploading and deleting
 * firmware text, starting an update for a list of devices, cancelling it, and reading update
 * status. All requests sit under the firmware path, each builder gets the client's headers, and
 * replies are read as text. A yes/no reply counts as success only when the body reads true,
 * ignoring case. Any exception is printed to standard error and becomes false, an empty status
 * string, or a list built from empty text.
 */
package com.garsavik.rest.client.interfaces;

import com.garsavik.data.generic.IFirmwareUpdate;
import com.garsavik.model.Device;
import com.garsavik.rest.client.RestClient;

import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;

public class RestFirmwareUpdateInterface implements IFirmwareUpdate {

	private RestClient mClient;
	
	private static final String FIRMWARE = "firmware";
	private static final String UPLOAD = "upload";
	private static final String UPDATE = "update";
	private static final String CANCEL = "cancel";
	private static final String STATUS = "status";
	
	public RestFirmwareUpdateInterface( RestClient client ) {
		mClient = client;
	}
	
	@Override
	public boolean updateDevices(String firmware, List<Device> devices) {
		// A null device list returns false before any request is built.
		if( devices == null ) return false;
		Boolean ret = false;
		try { 
			Invocation.Builder builder = mClient.getWebTarget().path(FIRMWARE)
																 .path(UPDATE)
																 .path(firmware)
																 .request( MediaType.APPLICATION_JSON );
			mClient.addHeaders( builder );
			// POSTs the devices as JSON to firmware/update/{firmware} and reads the reply as text.
			// For example, "TRUE" gives true and "ok" gives false.
			String resp = builder.post( Entity.entity( 
					new GenericEntity<List<Device>>(devices){}, 
					MediaType.APPLICATION_JSON ), String.class );
			ret = Boolean.parseBoolean(resp);
		} catch(Exception e) { System.err.println( getClass().getSimpleName() + " :" + e.getMessage()); return false; }
		return ret;
	}

	@Override
	public boolean cancelUpdate() {
		Boolean ret = false;
		try {
			Invocation.Builder builder = mClient.getWebTarget().path(FIRMWARE).path(CANCEL).request( MediaType.TEXT_PLAIN );
			mClient.addHeaders( builder );
			String resp = builder.get( String.class );
			// Boolean.valueOf parses the text the same way as the parseBoolean calls elsewhere,
			// true only for "true" in any case.
			ret = Boolean.valueOf(resp);
		} catch( Exception e ){ System.err.println( getClass().getSimpleName() + " :" + e.getMessage()); }
		return ret;
	}

	@Override
	public String[] getFirmwareList() {
		String ret = "";
		try {
			Invocation.Builder builder = mClient.getWebTarget().path(FIRMWARE).request( MediaType.TEXT_PLAIN );
			mClient.addHeaders( builder );
			ret = builder.get( String.class );
		} catch( Exception e ){ System.err.println( getClass().getSimpleName() + " :" + e.getMessage()); }
		// The server sends newline-separated text with one entry per line. split never returns
		// null, so callers get an array even after a failure.
		return ret.split("\n");
	}

	@Override
	public boolean uploadFirmware(String firmware, String content) {
		Boolean ret = false;
		try {
			Invocation.Builder builder = mClient.getWebTarget().path(FIRMWARE).path(UPLOAD).path(firmware).request(MediaType.TEXT_PLAIN);
			mClient.addHeaders( builder );
			String resp = builder.post( Entity.entity( content, MediaType.TEXT_PLAIN), String.class );
			ret = Boolean.parseBoolean( resp );
		} catch( Exception e ){ System.err.println( getClass().getSimpleName() + " :" + e.getMessage()); return false; }
		return ret;
	}

	@Override
	public boolean deleteFirmware(String firmware) {
		Boolean ret = false;
		try {
			// Removes the firmware with DELETE on the same firmware/upload/{name} path that
			// uploadFirmware POSTs to.
			Invocation.Builder builder = mClient.getWebTarget().path(FIRMWARE).path(UPLOAD).path(firmware).request( MediaType.APPLICATION_JSON );
			mClient.addHeaders( builder );
			String resp = builder.delete( String.class );
			ret = Boolean.parseBoolean( resp );
		} catch( Exception e ){ System.err.println( getClass().getSimpleName() + " :" + e.getMessage()); return false; }
		return ret;
	}

	@Override
	public String[] getAllUpdateStati() {
		String ret = "";
		try {
			Invocation.Builder builder = mClient.getWebTarget().path(FIRMWARE).path(STATUS).request(MediaType.TEXT_PLAIN);
			mClient.addHeaders( builder );
			ret = builder.get( String.class );
		} catch( Exception e ){ System.err.println( getClass().getSimpleName() + " :" + e.getMessage()); }
		return ret.split("\n");
	}

	@Override
	public String getUpdateStatus(Device device) {
		String ret = "";
		try {
			// Reads the status of one device, keyed by its address under firmware/status. A null
			// device throws inside the try and yields the empty string.
			Invocation.Builder builder = mClient.getWebTarget().path(FIRMWARE).path(STATUS).path( String.valueOf(device.getAddress()) ).request(MediaType.TEXT_PLAIN);
			mClient.addHeaders( builder );
			ret = builder.get( String.class );
		} catch( Exception e ){ System.err.println( getClass().getSimpleName() + " :" + e.getMessage()); }
		return ret;
	}
	
}
