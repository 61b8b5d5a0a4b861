/*
 * Stand-in for the indoor positioning server (see PositioningServer): its REST resources over an
 * in-memory store of devices, positions, distances, settings and firmware files.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import com.garsavik.data.generic.settings.Metadatum;
import com.garsavik.data.generic.settings.SettingsMetadata;
import com.garsavik.model.Device;
import com.garsavik.model.Distance;
import com.garsavik.model.Position;

@Path("/")
public class PositioningResource {

	final Map<Long, Device> devices = new LinkedHashMap<>();
	final List<Position> positions = new ArrayList<>();
	final List<Distance> distances = new ArrayList<>();
	final Map<String, Map<String, String>> settings = new LinkedHashMap<>();
	final Map<String, String> firmware = new LinkedHashMap<>();
	final Map<Long, String> updates = new LinkedHashMap<>();

	Map<String, String> section(String name) {
		return settings.computeIfAbsent(name, n -> new LinkedHashMap<>());
	}

	//
	// Devices
	//

	@GET @Path("devices") @Produces(MediaType.APPLICATION_JSON)
	public synchronized List<Device> getDevices() {
		return new ArrayList<>(devices.values());
	}

	@POST @Path("devices") @Consumes(MediaType.APPLICATION_JSON)
	public synchronized void postDevices(List<Device> list) {
		for (Device d : list) devices.put(d.getAddress(), d);
	}

	@GET @Path("devices/{address}") @Produces(MediaType.APPLICATION_JSON)
	public synchronized Device getDevice(@PathParam("address") long address) {
		Device d = devices.get(address);
		if (d == null) throw new NotFoundException();
		return d;
	}

	@PUT @Path("devices/{address}") @Consumes(MediaType.APPLICATION_JSON)
	public synchronized void putDevice(@PathParam("address") long address, Device device) {
		device.setAddress(address);
		devices.put(address, device);
	}

	@GET @Path("devices/query") @Produces(MediaType.APPLICATION_JSON)
	public synchronized List<Device> queryDevices(@QueryParam("shortAddr") short shortAddr) {
		return devices.values().stream().filter(d -> d.getShortAddr() == shortAddr).collect(Collectors.toList());
	}

	@GET @Path("devices/{address}/customName") @Produces(MediaType.TEXT_PLAIN)
	public synchronized String getCustomName(@PathParam("address") long address) {
		return getDevice(address).getCustomName();
	}

	//
	// Positions
	//

	@GET @Path("positions") @Produces(MediaType.APPLICATION_JSON)
	public synchronized List<Position> getLatestPositions() {
		Map<Long, Position> latest = new LinkedHashMap<>();
		for (Position p : positions) latest.merge(p.address, p, (a, b) -> b.timestamp >= a.timestamp ? b : a);
		return new ArrayList<>(latest.values());
	}

	@POST @Path("positions") @Consumes(MediaType.APPLICATION_JSON)
	public synchronized void postPositions(List<Position> list) {
		for (Position p : list) addPosition(p);
	}

	@DELETE @Path("positions")
	public synchronized void deleteAllPositions() {
		positions.clear();
	}

	@GET @Path("positions/{address}") @Produces(MediaType.APPLICATION_JSON)
	public synchronized Position getPosition(@PathParam("address") long address) {
		return positions.stream().filter(p -> p.address == address).max(Comparator.comparingLong(p -> p.timestamp))
				.orElseThrow(NotFoundException::new);
	}

	@PUT @Path("positions/{address}") @Consumes(MediaType.APPLICATION_JSON)
	public synchronized void putPosition(@PathParam("address") long address, Position position) {
		position.address = address;
		addPosition(position);
	}

	@DELETE @Path("positions/{address}")
	public synchronized void deletePosition(@PathParam("address") long address) {
		positions.removeIf(p -> p.address == address);
	}

	private void addPosition(Position position) {
		if (position.id == 0) position.id = positions.stream().mapToLong(p -> p.id).max().orElse(0) + 1;
		positions.removeIf(p -> p.id == position.id);
		positions.add(position);
	}

	@GET @Path("positions/{address}/history") @Produces(MediaType.APPLICATION_JSON)
	public synchronized List<Position> getHistory(@PathParam("address") long address, @QueryParam("limit") String limit,
			@QueryParam("state") Integer state, @QueryParam("mintimestamp") Long min, @QueryParam("maxtimestamp") Long max,
			@QueryParam("timestamp") Long timestamp) {
		Predicate<Position> filter = p -> p.address == address && (state == null || p.state == state)
				&& (min == null || p.timestamp >= min) && (max == null || p.timestamp <= max)
				&& (timestamp == null || p.timestamp == timestamp);
		List<Position> history = positions.stream().filter(filter).sorted(Comparator.comparingLong(p -> p.timestamp))
				.collect(Collectors.toList());
		if (limit == null) return history;
		String[] offsetCount = limit.split(",");
		int offset = Math.min(Integer.parseInt(offsetCount[0].trim()), history.size());
		int count = Math.min(Integer.parseInt(offsetCount[1].trim()), history.size() - offset);
		return new ArrayList<>(history.subList(offset, offset + count));
	}

	@DELETE @Path("positions/{address}/history")
	public synchronized void deleteHistory(@PathParam("address") long address, @QueryParam("limit") String limit,
			@QueryParam("state") Integer state, @QueryParam("mintimestamp") Long min, @QueryParam("maxtimestamp") Long max,
			@QueryParam("timestamp") Long timestamp) {
		positions.removeAll(getHistory(address, limit, state, min, max, timestamp));
	}

	//
	// Distances
	//

	@GET @Path("distances") @Produces(MediaType.APPLICATION_JSON)
	public synchronized List<Distance> getDistances() {
		return new ArrayList<>(distances);
	}

	@GET @Path("distances/{positionId}") @Produces(MediaType.APPLICATION_JSON)
	public synchronized List<Distance> getDistances(@PathParam("positionId") long positionId) {
		return distances.stream().filter(d -> d.getForeignKey() == positionId).collect(Collectors.toList());
	}

	//
	// Settings
	//

	@GET @Path("management/settings") @Produces(MediaType.TEXT_PLAIN)
	public synchronized String getSections() {
		return String.join("\n", settings.keySet());
	}

	@GET @Path("management/settings/{section}") @Produces(MediaType.TEXT_PLAIN)
	public synchronized String getParameters(@PathParam("section") String section) {
		return section(section).entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("\n"));
	}

	/** A plain key or index 0 starts the parameter anew: its other values are dropped. */
	@PUT @Path("management/settings/{section}/{key}/{value}") @Consumes(MediaType.TEXT_PLAIN) @Produces(MediaType.TEXT_PLAIN)
	public synchronized String setParameter(@PathParam("section") String section, @PathParam("key") String key,
			@PathParam("value") String value) {
		String name = key.replaceAll("\\[\\d+\\]$", "");
		if (name.equals(key) || key.endsWith("[0]")) section(section).keySet().removeIf(k -> k.replaceAll("\\[\\d+\\]$", "").equals(name));
		section(section).put(key, value);
		return value;
	}

	@GET @Path("management/settings/{section}/metadata") @Produces(MediaType.APPLICATION_JSON)
	public synchronized List<Metadatum> getMetadata(@PathParam("section") String section) {
		Map<String, Metadatum> metadata = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : section(section).entrySet()) {
			String name = e.getKey().replaceAll("\\[\\d+\\]$", "");
			metadata.putIfAbsent(name, new SettingsMetadata().getMetadatum(name, e.getValue()));
		}
		return new ArrayList<>(metadata.values());
	}

	//
	// Firmware
	//

	@GET @Path("firmware") @Produces(MediaType.TEXT_PLAIN)
	public synchronized String getFirmwareList() {
		return String.join("\n", firmware.keySet());
	}

	@POST @Path("firmware/upload/{name}") @Consumes(MediaType.TEXT_PLAIN) @Produces(MediaType.TEXT_PLAIN)
	public synchronized String upload(@PathParam("name") String name, String content) {
		firmware.put(name, content);
		return "true";
	}

	@DELETE @Path("firmware/upload/{name}") @Produces(MediaType.APPLICATION_JSON)
	public synchronized String deleteFirmware(@PathParam("name") String name) {
		return String.valueOf(firmware.remove(name) != null);
	}

	@POST @Path("firmware/update/{name}") @Consumes(MediaType.APPLICATION_JSON) @Produces(MediaType.APPLICATION_JSON)
	public synchronized String update(@PathParam("name") String name, List<Device> list) {
		if (!firmware.containsKey(name)) return "false";
		for (Device d : list) updates.put(d.getAddress(), "updating " + name);
		return "true";
	}

	@GET @Path("firmware/status") @Produces(MediaType.TEXT_PLAIN)
	public synchronized String getAllStati() {
		return updates.entrySet().stream().map(e -> e.getKey() + ": " + e.getValue()).collect(Collectors.joining("\n"));
	}

	@GET @Path("firmware/status/{address}") @Produces(MediaType.TEXT_PLAIN)
	public synchronized String getStatus(@PathParam("address") long address) {
		String status = updates.get(address);
		if (status == null) throw new NotFoundException();
		return status;
	}

	@GET @Path("firmware/cancel") @Produces(MediaType.TEXT_PLAIN)
	public synchronized String cancel() {
		boolean running = false;
		for (Map.Entry<Long, String> e : updates.entrySet()) {
			if (e.getValue().startsWith("updating ")) {
				e.setValue(e.getValue().replaceFirst("updating", "cancelled"));
				running = true;
			}
		}
		return String.valueOf(running);
	}
}
