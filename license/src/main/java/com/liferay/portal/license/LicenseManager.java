/*
 * Requests the licence state over UDP and records the answer. start binds a loopback socket,
 * connects it to the server address, hands the socket to a receiver on a single-thread executor,
 * and sends one request. The text of each accepted answer after the prefix becomes the state that
 * getLicenseState returns.
 */
package com.liferay.portal.license;

import app.stubs.log.Log;

import com.liferay.util.transport.DatagramReceiver;

import java.io.IOException;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import java.nio.charset.StandardCharsets;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on a loopback port for the licence server's datagrams and keeps the
 * state of the licence that the last answer gave. Settings (system
 * properties): license.listener.port, license.server.host and
 * license.server.port.
 */
class LicenseManager {

	static void cleanUp() {
		// Does nothing when no socket is open, so calling it again after close has no effect.
		if (_datagramSocket != null) {
			_datagramSocket.close();

			_datagramSocket = null;
		}
	}

	static String getLicenseState() {
		return _licenseState;
	}

	static void processPacket(DatagramPacket dp) {
		String answer = new String(
			dp.getData(), dp.getOffset(), dp.getLength(),
			StandardCharsets.UTF_8);

		// Throws for any datagram without the prefix and leaves the recorded state unchanged.
		if (!answer.startsWith(_PREFIX)) {
			throw new IllegalArgumentException(
				"Not a license answer: " + answer);
		}

		_licenseState = answer.substring(_PREFIX.length());
	}

	static void start() throws IOException {
		// The state is cleared first, so an answer from an earlier start is not reported for this
		// one.
		_licenseState = null;

		_datagramSocket = new DatagramSocket(
			new InetSocketAddress(
				InetAddress.getLoopbackAddress(),
				Integer.getInteger("license.listener.port", 9311)));

		// Connecting restricts the socket to this server's datagrams. It also lets the request
		// below be sent without an address in the packet.
		_datagramSocket.connect(
			new InetSocketAddress(
				System.getProperty("license.server.host", "127.0.0.1"),
				Integer.getInteger("license.server.port", 9312)));

		executorService = Executors.newSingleThreadExecutor();

		executorService.execute(
			new DatagramReceiver(_datagramSocket, new DatagramPacketHandler()));

		byte[] request = (_PREFIX + "request").getBytes(
			StandardCharsets.UTF_8);

		_datagramSocket.send(new DatagramPacket(request, request.length));
	}

	/**
	 * Left non-private and non-final so the lifecycle and the tests can reach it and replace it.
	 */
	static ExecutorService executorService;
	static final Log log = new Log(LicenseManager.class.getName());

	private static final String _PREFIX = "license ";

	private static DatagramSocket _datagramSocket;
	/**
	 * Volatile because the receiver thread writes it while other threads read it.
	 */
	private static volatile String _licenseState;

}
