package com.garsavik.rest.client;

import static org.junit.Assert.assertTrue;

import org.glassfish.grizzly.http.server.HttpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.PositioningServer;

/** The two example programs against the stand-in on port 8082, where ClientExample looks for it. */
public class ExamplesTest {

	private static HttpServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = PositioningServer.start(8082);
	}

	@AfterClass
	public static void stop() {
		server.shutdownNow();
	}

	/**
	 * Captures stdout and removes the GET and PUT request lines, so the checks see only what the
	 * examples print.
	 */
	private static String run(Runnable main) {
		// without the stand-in's request lines
		return RestClientTest.printed(false, main).replaceAll("(?m)^(GET|PUT) .*\n", "");
	}

	@Test
	public void clientExamplePrintsDevice1() {
		String out = run(() -> ClientExample.main(new String[0]));
		// ClientExample prints the custom name twice, then a 200 status and the name once more.
		assertTrue(out, out.contains("customName: Entrance\ncustomName: Entrance\n200\ncustomName: Entrance"));
	}

	@Test
	public void restClientExamplePrintsTheSettings() {
		String out = run(() -> {
			try {
				RestClientExample.main(new String[] { "https://localhost:8082/rest" });
			} catch (InterruptedException e) {
				// main declares InterruptedException, which a Runnable cannot throw, so it is
				// wrapped.
				throw new IllegalStateException(e);
			}
		});
		assertTrue(out, out.contains("SERVERSOCKET RNHD"));
		assertTrue(out, out.contains("port = 9082\n"));
		assertTrue(out, out.contains("allowedHost = 127.0.0.1\nallowedHost = localhost\n"));
		assertTrue(out, out.contains("parameter: enabled\nparameter: interval\nparameter: channel\nparameter: mode"));
	}
}
