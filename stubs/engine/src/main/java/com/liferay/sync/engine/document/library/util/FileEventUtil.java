/**
 * Stand-in for the sync engine's FileEventUtil: downloads a file of an account's server into its
 * local path. The file's row is in progress meanwhile, then synced (uiEvent 0) or in error with
 * uiEvent 28 when the local file can't be written for lack of rights, 12 when the server forbids
 * it, UI_EVENT_DOWNLOAD_EXCEPTION otherwise.
 */
package com.liferay.sync.engine.document.library.util;

import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.service.SyncFileService;
import com.liferay.sync.engine.session.SessionManager;
import com.liferay.sync.engine.util.FileUtil;

import java.io.InputStream;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileEventUtil {

	/**
	 * The file is downloaded at once; batch (the engine's background transfer queue) is not used
	 * by this stand-in.
	 */
	public static void downloadFile(
		long syncAccountId, SyncFile syncFile, boolean batch) {

		syncFile.setSyncAccountId(syncAccountId);

		_store(
			syncFile, SyncFile.STATE_IN_PROGRESS, syncFile.getUiEvent());

		try {
			HttpResponse httpResponse = SessionManager.getSession(
				syncAccountId
			).execute(
				new HttpGet(
					"/sync/download?groupId=" + syncFile.getRepositoryId() +
						"&typePK=" + syncFile.getTypePK())
			);

			HttpEntity httpEntity = httpResponse.getEntity();

			try {
				StatusLine statusLine = httpResponse.getStatusLine();

				if (statusLine.getStatusCode() != 200) {
					throw new HttpResponseException(
						statusLine.getStatusCode(),
						statusLine.getReasonPhrase());
				}

				Path filePath = FileUtil.getFilePath(
					syncFile.getFilePathName());

				Files.createDirectories(filePath.getParent());

				try (InputStream inputStream = httpEntity.getContent()) {
					Files.copy(
						inputStream, filePath,
						StandardCopyOption.REPLACE_EXISTING);
				}
			}
			finally {
				EntityUtils.consumeQuietly(httpEntity);
			}

			_store(syncFile, SyncFile.STATE_SYNCED, 0);
		}
		catch (Exception exception) {
			_logger.error(
				"Unable to download {}", syncFile.getFilePathName(),
				exception);

			int uiEvent = SyncFile.UI_EVENT_DOWNLOAD_EXCEPTION;

			if (exception instanceof AccessDeniedException) {
				uiEvent = 28;
			}
			else if ((exception instanceof HttpResponseException) &&
					 (((HttpResponseException)exception).getStatusCode() ==
						 403)) {

				uiEvent = 12;
			}

			_store(syncFile, SyncFile.STATE_ERROR, uiEvent);
		}
	}

	private static void _store(SyncFile syncFile, int state, int uiEvent) {
		syncFile.setState(state);
		syncFile.setUiEvent(uiEvent);

		if (SyncFileService.update(syncFile) == null) {
			syncFile.setSyncFileId(
				SyncFileService.addSyncFile(
					syncFile
				).getSyncFileId());
		}
	}

	private static final Logger _logger = LoggerFactory.getLogger(
		FileEventUtil.class);

}
