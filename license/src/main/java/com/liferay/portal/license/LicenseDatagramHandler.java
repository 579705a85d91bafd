/*
 * Hands each received license datagram to LicenseManager and logs transport errors through its
 * shared logger.
 */
package com.liferay.portal.license;

import com.liferay.util.transport.DatagramHandler;

import java.net.DatagramPacket;

class LicenseDatagramHandler implements DatagramHandler {

	public void errorReceived(Throwable t) {
		// Passes the throwable as both message and cause.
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
