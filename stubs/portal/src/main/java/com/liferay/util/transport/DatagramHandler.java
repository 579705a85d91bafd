// Stands in for the portal's datagram handler interface: what a
// DatagramReceiver hands each received packet and each receive failure to.

package com.liferay.util.transport;

import java.net.DatagramPacket;

public interface DatagramHandler {

	public void errorReceived(Throwable t);

	public void process(DatagramPacket dp);

}
