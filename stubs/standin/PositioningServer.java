/*
 * Stand-in for the indoor positioning server, which can't be had here: a plain in-memory HTTPS
 * server (Jersey on Grizzly) that serves the REST paths the client library calls, so the library,
 * its examples and its tests can run. It is not the server itself.
 */
package standin;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;

import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.grizzly.ssl.SSLContextConfigurator;
import org.glassfish.grizzly.ssl.SSLEngineConfigurator;
import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.ServerProperties;

import com.garsavik.model.Device;
import com.garsavik.model.Distance;
import com.garsavik.model.Position;

public class PositioningServer {

	/** Starts the stand-in with the seed records on https://localhost:PORT/rest (8082 by default) and waits. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
		start(port);
		System.out.println("stand-in positioning server on https://localhost:" + port + "/rest");
		Thread.currentThread().join();
	}

	public static HttpServer start(int port) throws IOException {
		PositioningResource store = new PositioningResource();
		seed(store, "stubs/seed.txt");
		ContainerRequestFilter log = (ContainerRequestContext request) -> {
			String query = request.getUriInfo().getRequestUri().getRawQuery();
			System.out.println(request.getMethod() + " " + request.getUriInfo().getPath() + (query == null ? "" : "?" + query)
					+ " apiKey=" + request.getHeaderString("apiKey"));
		};
		SSLContextConfigurator ssl = new SSLContextConfigurator();
		ssl.setKeyStoreFile("stubs/keystore.jks");
		ssl.setKeyStorePass("password");
		return GrizzlyHttpServerFactory.createHttpServer(URI.create("https://localhost:" + port + "/rest"),
				new ResourceConfig().registerInstances(store, log).property(ServerProperties.WADL_FEATURE_DISABLE, true), true,
				new SSLEngineConfigurator(ssl.createSSLContext(true), false, false, false));
	}

	private static void seed(PositioningResource store, String file) throws IOException {
		for (String line : Files.readAllLines(Paths.get(file))) {
			String[] parts = line.trim().split("\\s+");
			switch (parts[0]) {
			case "device":
				Device device = fill(new Device(), parts);
				store.devices.put(device.getAddress(), device);
				break;
			case "position":
				store.positions.add(fill(new Position(), parts));
				break;
			case "distance":
				store.distances.add(fill(new Distance(), parts));
				break;
			case "setting":
				String[] keyValue = parts[2].split("=", 2);
				store.section(parts[1]).put(keyValue[0], keyValue[1]);
				break;
			case "firmware":
				store.firmware.put(parts[1], "");
				break;
			}
		}
	}

	/** Sets each field=value of a seed line through the record's setter of that name. */
	private static <T> T fill(T record, String[] parts) {
		for (int i = 1; i < parts.length; i++) {
			String[] keyValue = parts[i].split("=", 2);
			String setter = "set" + Character.toUpperCase(keyValue[0].charAt(0)) + keyValue[0].substring(1);
			for (Method m : record.getClass().getMethods()) {
				if (!m.getName().equals(setter) || m.getParameterCount() != 1) continue;
				Class<?> t = m.getParameterTypes()[0];
				String v = keyValue[1];
				Object value = t == long.class ? Long.valueOf(v) : t == int.class ? Integer.valueOf(v)
						: t == short.class ? Short.valueOf(v) : t == byte.class ? Byte.valueOf(v)
						: t == float.class ? Float.valueOf(v) : t == double.class ? (Object) Double.valueOf(v) : v;
				try {
					m.invoke(record, value);
				} catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException(parts[i], e);
				}
			}
		}
		return record;
	}
}
