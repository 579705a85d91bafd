/*
 * Ties LicenseManager teardown to the portal lifecycle: on destroy it stops the shared executor,
 * if one exists, then runs cleanup and logs any failure. Init does nothing.
 */
package com.liferay.portal.license;

import com.liferay.portal.kernel.util.BasePortalLifecycle;

class LicenseManagerLifecycle extends BasePortalLifecycle {

	protected void doPortalDestroy() {
		try {
			if (LicenseManager.executorService != null) {
				LicenseManager.executorService.shutdown();
			}

			LicenseManager.cleanUp();
		}
		catch (Exception e) {
			LicenseManager.log.error(e, e);
		}
	}

	protected void doPortalInit() {
	}

}
