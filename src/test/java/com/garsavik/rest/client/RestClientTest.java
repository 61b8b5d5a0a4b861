package com.garsavik.rest.client;

import static org.junit.Assert.*;

import com.garsavik.data.generic.query.Limit;
import com.garsavik.data.generic.query.SearchCondition;
import com.garsavik.data.generic.query.param.PositionSearchParam;
import com.garsavik.data.generic.settings.Metadatum;
import com.garsavik.data.generic.settings.SettingsMetadata;
import com.garsavik.model.Device;
import com.garsavik.model.Distance;
import com.garsavik.model.Position;
import com.garsavik.rest.client.interfaces.RestDataInterface;
import com.garsavik.rest.client.interfaces.RestFirmwareUpdateInterface;
import com.garsavik.rest.client.interfaces.RestSettingsInterface;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.glassfish.grizzly.http.server.HttpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.PositioningServer;

/** The library's jobs against the stand-in server, started anew with its seed records for each test. */
public class RestClientTest {

	private HttpServer server;
	private String url;
	private RestDataInterface data;
	private RestSettingsInterface settings;
	private RestFirmwareUpdateInterface firmware;

	@Before
	public void start() throws Exception {
		// Binds port 0 to let the system choose a free port, then closes the socket so the server
		// can take it.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = PositioningServer.start(port);
		url = "https://localhost:" + port + "/rest";
		// One client is shared by the three interfaces, so they all talk to this test's server.
		RestClient client = new RestClient(url, false);
		data = new RestDataInterface(client);
		settings = new RestSettingsInterface(client);
		firmware = new RestFirmwareUpdateInterface(client);
	}

	@After
	public void stop() {
		server.shutdownNow();
	}

	/** Runs the job with stdout or stderr captured and returns what it printed. */
	static String printed(boolean err, Runnable job) {
		// Swaps the chosen stream for an auto-flushing one over a buffer; the finally block puts
		// the old stream back even when the job fails an assertion, so later tests print normally.
		// ExamplesTest reuses this method.
		PrintStream old = err ? System.err : System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (err) System.setErr(new PrintStream(out, true)); else System.setOut(new PrintStream(out, true));
		try {
			job.run();
		} finally {
			if (err) System.setErr(old); else System.setOut(old);
		}
		return out.toString();
	}

	/**
	 * Sets the public fields directly; coordinates stay 0, and an id of 0 lets the server assign
	 * the next free id.
	 */
	private static Position position(long id, long address, int state, long timestamp) {
		Position p = new Position();
		p.id = id;
		p.address = address;
		p.state = state;
		p.timestamp = timestamp;
		return p;
	}

	private static List<Long> ids(List<Position> positions) {
		return positions.stream().map(Position::getId).collect(Collectors.toList());
	}

	@Test
	public void connectsOverHttpsWithTheApiKey() {
		// This constructor loads the truststore from the given path and password; the server's
		// request line shows the token arriving as apiKey.
		RestClient client = new RestClient(url, "setup/truststore.jks", "password", false);
		client.setAuthToken("secret");
		String log = printed(false, () -> assertEquals(4, new RestDataInterface(client).getAllDevices().size()));
		assertTrue(log, log.contains("GET devices apiKey=secret"));

		try {
			// A truststore that cannot be found fails the constructor with a RuntimeException
			// carrying this exact message.
			new RestClient(url, "setup/missing.jks", "password", false);
			fail();
		} catch (RuntimeException e) {
			assertEquals("truststore for HTTPS could not be found", e.getMessage());
		}
	}

	@Test
	public void readsDevices() {
		List<Device> devices = data.getAllDevices();
		assertEquals(4, devices.size());
		assertEquals("Entrance", devices.get(0).getCustomName());
		assertEquals(4097, devices.get(0).getShortAddr());
		assertEquals(3.1, data.getDevice(1L).getBattery(), 0);
		// The short address 4099 maps to the device with long address 3.
		assertEquals(3, data.getDevice((short) 4099).getAddress());
		// Unknown addresses of either kind give null rather than an exception.
		assertNull(data.getDevice(99L));
		assertNull(data.getDevice((short) 99));
	}

	@Test
	public void storesDevices() {
		Device d = new Device();
		d.setAddress(10);
		d.setCustomName("Gate");
		data.addDevice(d);
		Device e = new Device();
		e.setAddress(11);
		e.setShortAddr((short) 11);
		data.addMultipleDevices(Arrays.asList(e));
		assertEquals("Gate", data.getDevice(10L).getCustomName());
		assertEquals(11, data.getDevice((short) 11).getAddress());
		assertEquals(6, data.getAllDevices().size());
	}

	@Test
	public void readsPositions() {
		// Only the newest position of each device is listed, so the positions of devices 3 and 4
		// give two.
		assertEquals(2, data.getAllPositions().size());
		Position p = data.getPosition(3);
		assertEquals(3, p.getId());
		assertEquals(2.0, p.getX(), 0);
		assertNull(data.getPosition(99));
	}

	@Test
	public void queriesThePositionHistory() {
		SearchCondition state = new SearchCondition(PositionSearchParam.STATE, SearchCondition.EQUALS, "1");
		// Only ids 2 and 3 of device 3 have state 1, and the history comes in ascending timestamp
		// order.
		assertEquals(Arrays.asList(2L, 3L), ids(data.getPositionHistory(3, Arrays.asList(state), null, null)));
	}

	@Test
	public void positionHistoryConditionsAndLimit() {
		// The minimum and maximum timestamp conditions act as bounds whatever their "=" operator
		// says, selecting ids 2 and 3.
		List<SearchCondition> range = Arrays.asList(new SearchCondition(PositionSearchParam.MIN_TIMESTAMP, "=", "1500"),
				new SearchCondition(PositionSearchParam.MAX_TIMESTAMP, "=", "3000"));
		assertEquals(Arrays.asList(2L, 3L), ids(data.getPositionHistory(3, range, null, null)));
		// Limit(1, 5) skips one entry and allows up to five, leaving only id 3.
		assertEquals(Arrays.asList(3L), ids(data.getPositionHistory(3, range, new Limit(1, 5), null)));

		SearchCondition bigger = new SearchCondition(PositionSearchParam.STATE, SearchCondition.BIGGER_THAN, "0");
		SearchCondition or = new SearchCondition(Arrays.asList(bigger, bigger));
		// A bigger-than condition and an OR condition cannot be sent, so each is reported on
		// stderr and dropped, and the unfiltered history of ids 1 to 3 comes back.
		String err = printed(true, () -> assertEquals(Arrays.asList(1L, 2L, 3L),
				ids(data.getPositionHistory(3, Arrays.asList(bigger, or), null, null))));
		assertTrue(err, err.contains("search condition '`state` > 0' is not valid"));
		assertTrue(err, err.contains("search condition '`state` > 0 OR `state` > 0' is not valid"));
	}

	@Test
	public void storesPositions() {
		data.addPosition(position(0, 5, 0, 100));
		// Ids of 0 are assigned by the server; device 5 gets two entries, so its newest one has
		// timestamp 200.
		data.addMultiplePositions(Arrays.asList(position(0, 5, 1, 200), position(0, 6, 1, 50)));
		assertEquals(200, data.getPosition(5).getTimestamp());
		assertEquals(2, data.getPositionHistory(5, null, null, null).size());
		assertEquals(4, data.getAllPositions().size());
	}

	@Test
	public void deletesPositions() {
		SearchCondition state = new SearchCondition(PositionSearchParam.STATE, SearchCondition.EQUALS, "1");
		// Deleting by state 1 removes ids 2 and 3 and leaves id 1.
		data.deletePositionHistory(3, Arrays.asList(state), null, null);
		assertEquals(Arrays.asList(1L), ids(data.getPositionHistory(3, null, null, null)));
		data.deletePosition(4);
		assertNull(data.getPosition(4));
		data.deleteAllPositions();
		assertTrue(data.getAllPositions().isEmpty());
	}

	@Test
	public void readsDistances() {
		List<Distance> distances = data.getDistances(3);
		assertEquals(2, distances.size());
		assertEquals(3, distances.get(0).getForeignKey());
		assertEquals(2.5f, distances.get(0).getValue(), 0);
		// All distances come in stored order: two for position 3, one for position 5.
		assertEquals(Arrays.asList(3L, 3L, 5L),
				data.getAllDistances().stream().map(Distance::getForeignKey).collect(Collectors.toList()));
	}

	@Test
	public void readsSettings() {
		assertArrayEquals(new String[] { "SERVERSOCKET", "RNHD" }, settings.getSections());
		assertEquals("9082", settings.getParameterMap("SERVERSOCKET").get("port"));
		// With two values stored, the single-value getter gives the first.
		assertEquals("127.0.0.1", settings.getParameterValue("SERVERSOCKET", "allowedHost"));
		assertEquals(Arrays.asList("127.0.0.1", "localhost"), settings.getAllParameterValues("SERVERSOCKET", "allowedHost"));
		// port and allowedHost are the two keys, the two allowedHost values sharing one list.
		assertEquals(2, settings.getAllParametersMap("SERVERSOCKET").size());
	}

	@Test
	public void writesSettings() {
		assertEquals("12", settings.setParameterValue("RNHD", "channel", "12"));
		assertEquals("12", settings.getParameterValue("RNHD", "channel"));

		// Several values go out as one PUT per value with an index suffix on the key, and the
		// server drops the old values when index 0 arrives.
		String log = printed(false, () -> settings.setAllParameterValues("SERVERSOCKET", "allowedHost", Arrays.asList("a", "b")));
		assertTrue(log, log.contains("settings/SERVERSOCKET/allowedHost[0]/a ") && log.contains("allowedHost[1]/b "));
		assertEquals(Arrays.asList("a", "b"), settings.getAllParameterValues("SERVERSOCKET", "allowedHost"));
		log = printed(false, () -> settings.setAllParameterValues("SERVERSOCKET", "allowedHost", Arrays.asList("c")));
		// A single value uses the plain key, which likewise replaces all earlier values.
		assertTrue(log, log.contains("settings/SERVERSOCKET/allowedHost/c "));
		assertEquals(Arrays.asList("c"), settings.getAllParameterValues("SERVERSOCKET", "allowedHost"));
	}

	@Test
	public void settingsLinesThatDoNotSplitInTwoAreSkipped() {
		// A value containing '=' makes a line that splits into three parts, which the reader
		// skips, so the map keeps its four keys.
		settings.setParameterValue("RNHD", "url", "a=b");
		assertFalse(settings.getAllParametersMap("RNHD").containsKey("url"));
		assertEquals(4, settings.getParameterMap("RNHD").size());
	}

	@Test
	public void readsSettingsMetadata() {
		SettingsMetadata metadata = settings.getMetadata("RNHD");
		// Metadata keeps the server's parameter order; enabled reads as boolean with two options
		// and interval as double.
		assertEquals(Arrays.asList("enabled", "interval", "channel", "mode"),
				metadata.getMetadataList().stream().map(Metadatum::getParameterName).collect(Collectors.toList()));
		Metadatum enabled = metadata.getMetadatum("enabled", "x");
		assertEquals(boolean.class, enabled.getJavaTypeAsClass());
		assertEquals(2, enabled.getOptions().size());
		assertEquals(double.class, metadata.getMetadatum("interval", "x").getJavaTypeAsClass());
	}

	@Test
	public void managesFirmwareFiles() {
		assertTrue(firmware.uploadFirmware("mobile-2.2.bin", "content"));
		assertTrue(Arrays.asList(firmware.getFirmwareList()).contains("mobile-2.2.bin"));
		assertTrue(firmware.deleteFirmware("mobile-2.2.bin"));
		assertFalse(Arrays.asList(firmware.getFirmwareList()).contains("mobile-2.2.bin"));
		assertFalse(firmware.deleteFirmware("mobile-2.2.bin"));
	}

	@Test
	public void updatesFirmwareOfDevices() {
		Device d1 = data.getDevice(1L);
		assertTrue(firmware.updateDevices("anchor-2.1.bin", Arrays.asList(d1, data.getDevice(2L))));
		assertEquals("updating anchor-2.1.bin", firmware.getUpdateStatus(d1));
		assertEquals(2, firmware.getAllUpdateStati().length);
		// Cancel reports whether any update was running, so a second cancel gives false.
		assertTrue(firmware.cancelUpdate());
		assertEquals("cancelled anchor-2.1.bin", firmware.getUpdateStatus(d1));
		assertFalse(firmware.cancelUpdate());
		assertFalse(firmware.updateDevices("unknown.bin", Arrays.asList(d1)));

		// A null device list fails without any request line being printed.
		String log = printed(false, () -> assertFalse(firmware.updateDevices("anchor-2.1.bin", null)));
		assertEquals("", log);
	}

	@Test
	public void failedRequestsGiveEmptyResults() {
		// With the server down every call fails and returns an empty list, null, a one-element
		// array holding an empty string, an empty string or false; stderr is captured meanwhile.
		server.shutdownNow();
		printed(true, () -> {
			assertTrue(data.getAllDevices().isEmpty());
			assertNull(data.getDevice(1L));
			assertTrue(data.getPositionHistory(3, null, null, null).isEmpty());
			assertArrayEquals(new String[] { "" }, settings.getSections());
			assertTrue(settings.getParameterMap("RNHD").isEmpty());
			assertEquals("", settings.setParameterValue("RNHD", "channel", "1"));
			assertTrue(settings.getMetadata("RNHD").getMetadataList().isEmpty());
			assertArrayEquals(new String[] { "" }, firmware.getFirmwareList());
			assertArrayEquals(new String[] { "" }, firmware.getAllUpdateStati());
			assertEquals("", firmware.getUpdateStatus(new Device()));
			assertFalse(firmware.uploadFirmware("a.bin", "content"));
			assertFalse(firmware.cancelUpdate());
		});
	}
}
