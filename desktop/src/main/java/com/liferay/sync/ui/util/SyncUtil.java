/*
 * Builds an account's display label from its URL without the protocol. The user's full name is
 * appended in parentheses only when a SyncUser is stored for the account, giving for example
 * "host/path (Full Name)".
 */
package com.liferay.sync.ui.util;

import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.model.SyncUser;
import com.liferay.sync.engine.service.SyncUserService;

public class SyncUtil {

	public static String getAccountName(SyncAccount syncAccount) {
		StringBuilder sb = new StringBuilder();

		sb.append(HttpUtil.trimProtocol(syncAccount.getUrl()));

		SyncUser syncUser = SyncUserService.fetchSyncUser(
			syncAccount.getSyncAccountId());

		if (syncUser != null) {
			sb.append(" (");
			sb.append(syncUser.getFullName());
			sb.append(")");
		}

		return sb.toString();
	}

}
