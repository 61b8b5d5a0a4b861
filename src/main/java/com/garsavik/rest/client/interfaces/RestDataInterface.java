/*
 * Implements the data interface over HTTP. Each device, position and distance call builds a path
 * under the client's web target, passes the builder to the client's addHeaders, then sends GET,
 * POST, PUT or DELETE with JSON bodies. List results are read through anonymous GenericType
 * subclasses, and list uploads are wrapped in GenericEntity so the element type survives erasure.
 * Every network call catches any exception, prints the class name and message to standard error
 * and returns a default instead of throwing: an empty list for list reads, null for single reads,
 * and nothing for writes. The value, PMU and background-map methods, and several distance and
 * delete methods, throw UnsupportedOperationException.
 */
package com.garsavik.rest.client.interfaces;

import com.garsavik.data.generic.IDataInterface;
import com.garsavik.data.generic.query.Limit;
import com.garsavik.data.generic.query.OrderBy;
import com.garsavik.data.generic.query.SearchCondition;
import com.garsavik.model.BackgroundMap;
import com.garsavik.model.Device;
import com.garsavik.model.Distance;
import com.garsavik.model.Position;
import com.garsavik.model.Value;
import com.garsavik.model.pmu.PmuSet;
import com.garsavik.rest.client.RestClient;

import java.util.LinkedList;
import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;

public class RestDataInterface implements IDataInterface {
	
	/**
	 * Shared by every request. The target is fetched from it afresh on each call, and each builder
	 * goes through addHeaders before the request is sent.
	 */
	private RestClient mClient;
	/**
	 * Prefix for the search-condition warnings; it holds the same simple class name that the catch
	 * blocks compute inline.
	 */
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * Path segments: DEVICES, POSITIONS and DISTANCES are resource roots; QUERY sits below
	 * devices, and HISTORY below a device's position.
	 */
	private final String DEVICES = "devices";
	private final String QUERY = "query";
	private final String DISTANCES = "distances";
	private final String POSITIONS = "positions";
	private final String HISTORY = "history";
	
	public RestDataInterface( RestClient client ) {
		mClient = client;
	}

	//
	// Devices
	//
	
	@Override
	public List<Device> getAllDevices() {
		// Starts as an empty list, so a failed request returns an empty list rather than null.
		List<Device> devices = new LinkedList<Device>();
		try {
			Invocation.Builder builder = mClient.getWebTarget().path(DEVICES).request(MediaType.APPLICATION_JSON);
			mClient.addHeaders( builder );
			// The anonymous GenericType subclass keeps List<Device> available at run time, which
			// the JSON reader needs in order to know the element type.
			devices = builder.get( new GenericType<List<Device>>(){} );
		} catch( Exception e ) { System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }
		return devices;
	}

	@Override
	public Device getDevice(long deviceAddress) {
		// Stays null when the request fails. get with a response type throws on a non-success
		// status, which also lands in the catch, so callers must check for null.
		Device d = null;
		try {
			Invocation.Builder builder = mClient.getWebTarget().path(DEVICES).path(Long.toString(deviceAddress)).request(MediaType.APPLICATION_JSON);
			mClient.addHeaders( builder );
			d = builder.get(Device.class);
		} catch( Exception e ) { System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }
		return d;
	}

	@Override
	public Device getDevice(short shortAddress) {
		List<Device> devices = null;
		try {
			// Looks up a device by short address through a query. For example, shortAddress 12
			// requests devices/query?shortAddr=12; the Accept header lists both form-encoded and
			// JSON.
			Invocation.Builder builder = mClient.getWebTarget().path(DEVICES).path(QUERY)
											 .queryParam("shortAddr", Short.toString(shortAddress))
											 .request( MediaType.APPLICATION_FORM_URLENCODED, MediaType.APPLICATION_JSON );
			mClient.addHeaders( builder );
			devices = builder.get( new GenericType<List<Device>>(){} );
		} catch( Exception e ){ System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }
		// The query answers with a list and only its first match is used. Null comes back when
		// nothing matched or the request failed.
		if( devices != null && devices.size() > 0 ) return devices.get(0);
		else return null;
	}

	//
	// Positions
	//

	@Override
	public List<Position> getAllPositions() {
		List<Position> positions = new LinkedList<Position>();
		try{
			Invocation.Builder builder = mClient.getWebTarget().path(POSITIONS).request( MediaType.APPLICATION_JSON );
			mClient.addHeaders( builder );
			positions = builder.get( new GenericType<List<Position>>(){} );
		} catch( Exception e ){ System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }
		return positions;
	}

	@Override
	public Position getPosition(long deviceAddress) {
		Position position = null;
		try {
			Invocation.Builder builder = mClient.getWebTarget().path(POSITIONS).path(Long.toString(deviceAddress)).request(MediaType.APPLICATION_JSON);
			mClient.addHeaders( builder );
			position = builder.get(Position.class);
		} catch( Exception e ){ System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }
		return position;
	}

	@Override
	public List<Position> getPositionHistory(long deviceAddress, List<SearchCondition> searchConditions, Limit limit, OrderBy orderBy) {
		List<Position> positions = new LinkedList<Position>();
		try {
			// History lives at positions/{address}/history. Each WebTarget call returns a new
			// target, so every queryParam result has to be reassigned to wt or it is lost.
			WebTarget wt = mClient.getWebTarget().path( POSITIONS ).path( Long.toString(deviceAddress) ).path( HISTORY );
			// The limit is sent as one parameter, offset then count: offset 20 and count 10 give
			// limit=20,10.
			if( limit != null ) wt = wt.queryParam( "limit", limit.getOffset() + "," + limit.getCount() );
			if ( searchConditions != null ) {
				for( SearchCondition searchCondition : searchConditions ) {
					// Only equality conditions with a non-empty attribute become attribute=value
					// query parameters. Any other condition is reported and left out, so it does
					// not narrow the result.
					if( !searchCondition.getAttribute().isEmpty() && searchCondition.getOperator().equals(SearchCondition.EQUALS) ) {
						wt = wt.queryParam( searchCondition.getAttribute(), searchCondition.getCompareValue() );
					} else {
						System.err.println(TAG + ": search condition '" + searchCondition + "' is not valid" );
					}
				}
			}
			Invocation.Builder builder = wt.request(MediaType.APPLICATION_JSON);
			mClient.addHeaders( builder );
			// Any exception skips the request and leaves the empty list, including a
			// NullPointerException from a condition with a null attribute.
			positions = builder.get( new GenericType<List<Position>>(){} );
		} catch( Exception e ){ System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }	
		return positions;
	}
	
	//
	// Distances
	//

	@Override
	public List<Distance> getAllDistances() {
		List<Distance> distances = new LinkedList<Distance>();
		try{
			Invocation.Builder builder = mClient.getWebTarget().path(DISTANCES).request(MediaType.APPLICATION_JSON);
			mClient.addHeaders( builder );
			distances = builder.get( new GenericType<List<Distance>>(){} );
		} catch( Exception e ){ System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }
		return distances;
	}

	@Override
	public List<Distance> getDistances(long deviceAddressA, long deviceAddressB, int offset, int limit) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	@Override
	public List<Distance> getDistances(long positionId) {
		List<Distance> distances = new LinkedList<Distance>();
		try {
			// Keyed by position id, not by device address: distances/{positionId}.
			Invocation.Builder builder = mClient.getWebTarget().path(DISTANCES).path(Long.toString(positionId)).request(MediaType.APPLICATION_JSON);
			mClient.addHeaders( builder );
			distances = builder.get( new GenericType<List<Distance>>(){} );
		} catch( Exception e ){ System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }
		return distances;
	}
	
	//
	// Add Entities
	//
	
	@Override
	public void addMultipleDevices(List<Device> devices) {
		try{
			Invocation.Builder builder = mClient.getWebTarget().path(DEVICES).request(MediaType.APPLICATION_JSON);
			mClient.addHeaders( builder );
			// Sends the whole list to devices in one POST. GenericEntity carries the List<Device>
			// type so the JSON writer can serialize the elements.
			builder.post( Entity.entity( 
					new GenericEntity<List<Device>>(devices){}, 
					MediaType.APPLICATION_JSON));
		} catch( Exception e ){ System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }
	}
	
	@Override
	public void addMultiplePositions(List<Position> positions) {
		try{
			Invocation.Builder builder = mClient.getWebTarget().path(POSITIONS).request(MediaType.APPLICATION_JSON);
			mClient.addHeaders( builder );
			// Same single-POST pattern for positions, with the element type carried by
			// GenericEntity.
			builder.post( Entity.entity(
					new GenericEntity<List<Position>>(positions){}, 
					MediaType.APPLICATION_JSON));
		} catch( Exception e ){ System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }
	}

	@Override
	public void addMultipleDistances(List<Distance> distances) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	@Override
	public void addDevice(Device device) {
		try {
			// PUTs to devices/{address}, taking the key from the device itself. A null device
			// throws inside the try and is only logged.
			Invocation.Builder builder = mClient.getWebTarget().path(DEVICES).path(Long.toString(device.getAddress())).request(MediaType.APPLICATION_JSON);
			mClient.addHeaders( builder );
			builder.put(Entity.entity( device, MediaType.APPLICATION_JSON));
		} catch( Exception e ){ System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }
	}

	@Override
	public void addPosition(Position position) {
		try{
			// Same PUT pattern, keyed by the position's public address field rather than a getter.
			Invocation.Builder builder = mClient.getWebTarget().path(POSITIONS).path(Long.toString(position.address)).request(MediaType.APPLICATION_JSON);
			mClient.addHeaders( builder );
			builder.put(Entity.entity( position, MediaType.APPLICATION_JSON));
		} catch( Exception e ){ System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }
	}

	@Override
	public void addDistance(Distance distance) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	//
	// Delete Entities
	//
	
	@Override
	public void deleteDevice(long deviceAddress) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}
	
	@Override
	public void deleteAllDevices() {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}
	
	@Override
	public void deletePositionHistory(long deviceAddress, List<SearchCondition> searchConditions, Limit limit, OrderBy orderBy) {
		try {
			// Builds the same filtered history target as getPositionHistory. A condition that is
			// not an equality is left out, so it does not narrow the deletion; keep the two filter
			// blocks in step when changing either.
			WebTarget wt = mClient.getWebTarget().path( POSITIONS ).path( Long.toString(deviceAddress) ).path( HISTORY );
			if( limit != null ) wt = wt.queryParam( "limit", limit.getOffset() + "," + limit.getCount() );
			if ( searchConditions != null ) {
				for( SearchCondition searchCondition : searchConditions ) {
					if( !searchCondition.getAttribute().isEmpty() && searchCondition.getOperator().equals(SearchCondition.EQUALS) ) {
						wt = wt.queryParam( searchCondition.getAttribute(), searchCondition.getCompareValue() );
					} else {
						System.err.println(TAG + ": search condition '" + searchCondition + "' is not valid" );
					}
				}
			}
			Invocation.Builder builder = wt.request(MediaType.APPLICATION_JSON);
			mClient.addHeaders( builder );
			// The returned Response is discarded. With no entity type given, an error status does
			// not throw, so it never reaches the catch.
			builder.delete();
		} catch( Exception e ){ System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }	
	}
	
	@Override
	public void deletePosition(long deviceAddress) {
		try {
			// Deletes only the device's current position resource, positions/{address}, not its
			// history.
			Invocation.Builder builder = mClient.getWebTarget().path(POSITIONS)
												.path(Long.toString(deviceAddress))
												.request( MediaType.APPLICATION_JSON );
			mClient.addHeaders( builder );
			builder.delete();
		} catch( Exception e ) { System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }
	}

	@Override
	public void deleteAllPositions() {
		try {
			// Sends DELETE on the positions root with no filter.
			Invocation.Builder builder = mClient.getWebTarget().path(POSITIONS).request( MediaType.APPLICATION_JSON );
			mClient.addHeaders( builder );
			builder.delete();
		} catch ( Exception e ) { System.err.println(this.getClass().getSimpleName() + " :" + e.getMessage()); }
	}

	@Override
	public void deleteDistance(long distanceId) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}
	
	@Override
	public void deleteAllDistances() {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	//
	// PMUs
	//

	@Override
	public List<PmuSet> getPmuSets(List<SearchCondition> searchConditions, Limit limit, OrderBy orderBy) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}
	
	@Override
	public void addPmuSet(PmuSet pmuSet) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	@Override
	public void addMultiplePmuSets(List<PmuSet> pmuSets) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	@Override
	public void deleteAllPmus() {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}
	
	//
	// Values
	//

	@Override
	public Value getValue(long deviceAddress, int type, int num) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}
	
	@Override
	public List<Value> getValues(long deviceAddress, List<Integer> types) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	@Override
	public List<Value> getValueHistory(List<Long> deviceAddresses, List<Integer> types, List<Integer>num, long newerThanTimestamp, int limit) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	@Override
	public void addMultipleValues(List<Value> values) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	@Override
	public void addValue(Value value) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	@Override
	public void deleteValue(Value value) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );

	}

	@Override
	public void deleteAllValues(long deviceAddress) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	@Override
	public List<Value> getAllValues() {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	//
	// Background Maps
	//

	@Override
	public BackgroundMap getBackgroundMap(long id) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	@Override
	public List<BackgroundMap> getAllBackgroundMaps() {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	@Override
	public void addBackgroundMap(BackgroundMap map) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

	@Override
	public void addMultipleBackgroundMaps(List<BackgroundMap> map) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}
	
	@Override
	public void deleteBackgroundMap(long id) {
		throw new UnsupportedOperationException( "the method is not implemented yet." );
	}

}
