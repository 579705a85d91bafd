package com.liferay.portal.license;

import app.stubs.license.LicenseServer;

import com.liferay.portal.kernel.util.BasePortalLifecycle;

import java.util.concurrent.TimeUnit;

/**
 * Plays the portal: starts the licence server stand-in, registers the
 * licence lifecycle, starts LicenseManager, shows the licence state the
 * answer gave and destroys the portal.
 */
public class LicensePortalExample {

	public static void main(String[] args) throws Exception {
		try (LicenseServer licenseServer = new LicenseServer(
				Integer.getInteger("license.server.port", 9312))) {

			new LicenseManagerLifecycle().registerPortalLifecycle();

			LicenseManager.start();

			for (int i = 0;
				 (LicenseManager.getLicenseState() == null) && (i < 50); i++) {

				Thread.sleep(100);
			}

			System.out.println("License: " + LicenseManager.getLicenseState());

			BasePortalLifecycle.destroyPortal();

			System.out.println(
				"Portal destroyed; license listener stopped: " +
					LicenseManager.executorService.awaitTermination(
						5, TimeUnit.SECONDS));
		}
	}

}
