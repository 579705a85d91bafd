/*
 * Runs LicenseManager against real loopback UDP peers. _startPortal sets listener port 0, so the
 * system picks a free port; it points the manager at the given server port, registers the
 * lifecycle and starts the manager. A logging handler captures records from the manager's logger
 * for the tests to inspect, and tearDown destroys the portal and detaches the handler after each
 * test.
 */
package com.liferay.portal.license;

import app.stubs.license.LicenseServer;

import com.liferay.portal.kernel.util.BasePortalLifecycle;

import java.lang.reflect.Proxy;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.PortUnreachableException;

import java.nio.charset.StandardCharsets;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LicenseManagerTest {

	@BeforeEach
	void setUp() {
		_logger.addHandler(_handler);
	}

	@AfterEach
	void tearDown() throws Exception {
		BasePortalLifecycle.destroyPortal();

		_logger.removeHandler(_handler);
	}

	@Test
	void testAnswerIsRecordedAsRefused() throws Exception {
		try (LicenseServer licenseServer = new LicenseServer(0)) {
			_startPortal(licenseServer.getPort());

			_await(() -> "refused".equals(LicenseManager.getLicenseState()));
		}
	}

	@Test
	void testPacketWhoseProcessingThrowsIsDropped() throws Exception {
		// A raw socket acts as the server, so the test controls exactly which answers are sent.
		try (DatagramSocket server = new DatagramSocket(
				0, InetAddress.getLoopbackAddress())) {

			server.setSoTimeout(5000);

			_startPortal(server.getLocalPort());

			DatagramPacket request = new DatagramPacket(new byte[64], 64);

			// The request is received first so that its source address gives the manager's port to
			// reply to.
			server.receive(request);

			// The junk answer lacks the prefix and makes processing throw. The state must still
			// become refused from the second answer, which shows the receiver kept running.
			for (String answer : new String[] {"junk", "license refused"}) {
				byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);

				server.send(
					new DatagramPacket(
						bytes, bytes.length, request.getSocketAddress()));
			}

			_await(() -> "refused".equals(LicenseManager.getLicenseState()));
		}
	}

	@Test
	void testPortalDestroy() throws Exception {
		try (LicenseServer licenseServer = new LicenseServer(0)) {
			_startPortal(licenseServer.getPort());

			ExecutorService executorService = LicenseManager.executorService;

			BasePortalLifecycle.destroyPortal();

			Assertions.assertTrue(
				executorService.awaitTermination(5, TimeUnit.SECONDS));
		}

		// With no executor, destroy must log nothing. With a proxy that throws on every call,
		// destroy must log exactly that exception.
		LicenseManager.executorService = null;

		new LicenseManagerLifecycle().registerPortalLifecycle();

		BasePortalLifecycle.destroyPortal();

		Assertions.assertTrue(_logRecords.isEmpty());

		IllegalStateException ise = new IllegalStateException();

		LicenseManager.executorService = (ExecutorService)Proxy.newProxyInstance(
			ExecutorService.class.getClassLoader(),
			new Class<?>[] {ExecutorService.class},
			(proxy, method, args) -> {
				throw ise;
			});

		new LicenseManagerLifecycle().registerPortalLifecycle();

		BasePortalLifecycle.destroyPortal();

		Assertions.assertSame(ise, _logRecords.get(0).getThrown());
	}

	@Test
	void testReceiveFailureIsLogged() throws Exception {
		// The port is taken from a socket that is then closed, so nothing listens there. Receiving
		// on the connected socket is then expected to fail with PortUnreachableException, which
		// must be logged.
		DatagramSocket closedServer = new DatagramSocket(
			0, InetAddress.getLoopbackAddress());

		int port = closedServer.getLocalPort();

		closedServer.close();

		_startPortal(port);

		_await(
			() -> _logRecords.stream(
			).anyMatch(
				logRecord ->
					logRecord.getThrown() instanceof PortUnreachableException
			));
	}

	/**
	 * Polls every 100 ms and fails after 50 checks, about five seconds.
	 */
	private static void _await(BooleanSupplier condition) throws Exception {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			Assertions.assertTrue(i < 50, "Timed out");

			Thread.sleep(100);
		}
	}

	private static void _startPortal(int serverPort) throws Exception {
		System.setProperty("license.listener.port", "0");
		System.setProperty("license.server.port", String.valueOf(serverPort));

		new LicenseManagerLifecycle().registerPortalLifecycle();

		LicenseManager.start();
	}

	private final Handler _handler = new Handler() {

		public void close() {
		}

		public void flush() {
		}

		public void publish(LogRecord logRecord) {
			_logRecords.add(logRecord);
		}

	};

	/**
	 * A copy-on-write list, because the receiver thread may publish records while the test thread
	 * reads them.
	 */
	private final List<LogRecord> _logRecords = new CopyOnWriteArrayList<>();
	private final Logger _logger = Logger.getLogger(
		LicenseManager.class.getName());

}
