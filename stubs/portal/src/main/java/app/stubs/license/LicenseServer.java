// Stands in for the licence server: it listens on a loopback port and
// answers every licence request with a refusal. It never grants a licence.

package app.stubs.license;

import java.io.Closeable;
import java.io.IOException;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import java.nio.charset.StandardCharsets;

public class LicenseServer implements Closeable {

	public LicenseServer(int port) throws IOException {
		_datagramSocket = new DatagramSocket(
			new InetSocketAddress(InetAddress.getLoopbackAddress(), port));

		Thread thread = new Thread(this::_answerRequests, "license-server");

		thread.setDaemon(true);

		thread.start();
	}

	public void close() {
		_datagramSocket.close();
	}

	public int getPort() {
		return _datagramSocket.getLocalPort();
	}

	private void _answerRequests() {
		byte[] refusal = "license refused".getBytes(StandardCharsets.UTF_8);

		while (!_datagramSocket.isClosed()) {
			DatagramPacket dp = new DatagramPacket(new byte[512], 512);

			try {
				_datagramSocket.receive(dp);

				String request = new String(
					dp.getData(), dp.getOffset(), dp.getLength(),
					StandardCharsets.UTF_8);

				if (request.equals("license request")) {
					_datagramSocket.send(
						new DatagramPacket(
							refusal, refusal.length, dp.getSocketAddress()));
				}
			}
			catch (IOException ioe) {
				if (!_datagramSocket.isClosed()) {
					ioe.printStackTrace();
				}
			}
		}
	}

	private final DatagramSocket _datagramSocket;

}
