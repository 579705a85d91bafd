/*
 * Passes each received datagram to LicenseManager for processing and logs transport errors through
 * LicenseManager's logger.
 */
package com.liferay.portal.license;

import com.liferay.util.transport.DatagramHandler;

import java.net.DatagramPacket;

class DatagramPacketHandler implements DatagramHandler {

	public void errorReceived(Throwable t) {
		LicenseManager.log.error(t, t);
	}

	public void process(DatagramPacket dp) {
		try {
			LicenseManager.processPacket(dp);
		}
		catch (Exception e) {
		}
	}

}
