/**
 * Stand-in for the sync engine's UpgradeUtil: records the build of the running engine (setting
 * sync.engine.build.number) as the buildNumber prop, so a later start knows which build stored the
 * data.
 */
package com.liferay.sync.engine.upgrade.util;

import com.liferay.sync.engine.service.SyncPropService;
import com.liferay.sync.engine.util.PropsUtil;

public class UpgradeUtil {

	public static void upgrade() throws Exception {
		int buildNumber = Integer.parseInt(
			PropsUtil.get("sync.engine.build.number"));

		if (SyncPropService.getInteger("buildNumber") != buildNumber) {
			SyncPropService.updateSyncProp("buildNumber", buildNumber);
		}
	}

}
