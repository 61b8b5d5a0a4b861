/*
 * Declares read, add and delete access to the server's stored records, grouped by kind: devices,
 * positions, distances, PMU sets, values and background maps. Reads return lists or single
 * records, while every add and delete method returns nothing. Devices are keyed by their long
 * address, and most position and value calls select by that same address.
 */
package com.garsavik.data.generic;

import com.garsavik.data.generic.query.Limit;
import com.garsavik.data.generic.query.OrderBy;
import com.garsavik.data.generic.query.SearchCondition;
import com.garsavik.model.BackgroundMap;
import com.garsavik.model.Device;
import com.garsavik.model.Distance;
import com.garsavik.model.Position;
import com.garsavik.model.Value;
import com.garsavik.model.pmu.PmuSet;

import java.util.List;

/**
 * Access to the data the positioning server holds: devices, positions, distances, PMU sets,
 * values and background maps.
 */
public interface IDataInterface {

	//
	// Devices
	//

	public List<Device> getAllDevices();

	/**
	 * Finds a device by its full address; the REST implementation gives null for an unknown one,
	 * as the tests check.
	 */
	public Device getDevice(long deviceAddress);

	/**
	 * Looks a device up by its short address, a key separate from the long one (short address 4099
	 * belongs to device 3 in the tests).
	 */
	public Device getDevice(short shortAddress);

	//
	// Positions
	//

	public List<Position> getAllPositions();

	/**
	 * Gives the newest position of the device: after positions at times 100 and 200 the tests get
	 * the one at 200.
	 */
	public Position getPosition(long deviceAddress);

	/**
	 * The conditions, limit and order may each be null; the tests pass null for all three to get
	 * the whole history.
	 */
	public List<Position> getPositionHistory(long deviceAddress, List<SearchCondition> searchConditions, Limit limit, OrderBy orderBy);

	//
	// Distances
	//

	public List<Distance> getAllDistances();

	public List<Distance> getDistances(long deviceAddressA, long deviceAddressB, int offset, int limit);

	/**
	 * Selects the distances whose foreign key is the given position's id.
	 */
	public List<Distance> getDistances(long positionId);

	//
	// Add Entities
	//

	public void addMultipleDevices(List<Device> devices);

	public void addMultiplePositions(List<Position> positions);

	public void addMultipleDistances(List<Distance> distances);

	public void addDevice(Device device);

	public void addPosition(Position position);

	public void addDistance(Distance distance);

	//
	// Delete Entities
	//

	public void deleteDevice(long deviceAddress);

	public void deleteAllDevices();

	/**
	 * Takes the same selection arguments as getPositionHistory and deletes what that selection
	 * covers.
	 */
	public void deletePositionHistory(long deviceAddress, List<SearchCondition> searchConditions, Limit limit, OrderBy orderBy);

	public void deletePosition(long deviceAddress);

	public void deleteAllPositions();

	public void deleteDistance(long distanceId);

	public void deleteAllDistances();

	//
	// PMUs
	//

	public List<PmuSet> getPmuSets(List<SearchCondition> searchConditions, Limit limit, OrderBy orderBy);

	public void addPmuSet(PmuSet pmuSet);

	public void addMultiplePmuSets(List<PmuSet> pmuSets);

	public void deleteAllPmus();

	//
	// Values
	//

	public Value getValue(long deviceAddress, int type, int num);

	public List<Value> getValues(long deviceAddress, List<Integer> types);

	public List<Value> getValueHistory(List<Long> deviceAddresses, List<Integer> types, List<Integer> num, long newerThanTimestamp, int limit);

	public void addMultipleValues(List<Value> values);

	public void addValue(Value value);

	public void deleteValue(Value value);

	public void deleteAllValues(long deviceAddress);

	public List<Value> getAllValues();

	//
	// Background Maps
	//

	public BackgroundMap getBackgroundMap(long id);

	public List<BackgroundMap> getAllBackgroundMaps();

	public void addBackgroundMap(BackgroundMap map);

	public void addMultipleBackgroundMaps(List<BackgroundMap> map);

	public void deleteBackgroundMap(long id);
}
