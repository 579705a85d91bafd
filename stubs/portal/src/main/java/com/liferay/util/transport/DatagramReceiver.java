// Stands in for the portal's receiving datagram transport: run on an
// executor, it reads the socket until the socket is closed, handing each
// packet to DatagramHandler.process and each receive failure to
// DatagramHandler.errorReceived.

package com.liferay.util.transport;

import java.io.IOException;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class DatagramReceiver implements Runnable {

	public DatagramReceiver(
		DatagramSocket datagramSocket, DatagramHandler datagramHandler) {

		_datagramSocket = datagramSocket;
		_datagramHandler = datagramHandler;
	}

	public void run() {
		while (!_datagramSocket.isClosed()) {
			DatagramPacket dp = new DatagramPacket(
				new byte[_BUFFER_SIZE], _BUFFER_SIZE);

			try {
				_datagramSocket.receive(dp);
			}
			catch (IOException ioe) {
				if (!_datagramSocket.isClosed()) {
					_datagramHandler.errorReceived(ioe);
				}

				continue;
			}

			_datagramHandler.process(dp);
		}
	}

	private static final int _BUFFER_SIZE = 4096;

	private final DatagramHandler _datagramHandler;
	private final DatagramSocket _datagramSocket;

}
