/*
 * Keeps one stub HTTP server per JVM and returns its base URL.
 */
package com.zenreria.lehu;

import com.zenreria.lehu.stubserver.StubServer;

/**
 * Starts the stand-in server (stubs/server) once per JVM on a free 127.0.0.1 port and points the app
 * at it through the system property lehu.server. Robolectric loads test classes in its own class
 * loader, so the property (not only the static field) tells a second loader that it already runs.
 */
public final class TestServer {
	private static StubServer server;

	private TestServer() {
	}

	public static synchronized String start() {
		// The lock on System.class is shared by every class loader, unlike the lock of this
		// method, which belongs to one loader's copy of the class.
		synchronized (System.class) {
			String url = System.getProperty("lehu.server");
			if (url != null) {
				return url;
			}
			try {
				server = StubServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			url = "http://127.0.0.1:" + server.getPort();
			System.setProperty("lehu.server", url);
			return url;
		}
	}
}
