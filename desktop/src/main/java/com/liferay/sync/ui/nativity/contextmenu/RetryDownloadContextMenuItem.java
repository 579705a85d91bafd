/*
 * Builds a context menu entry, labelled with the localized "download-from-server" text, that
 * downloads every non-folder SyncFile in the list captured at construction.
 */
package com.liferay.sync.ui.nativity.contextmenu;

import com.liferay.nativity.modules.contextmenu.model.ContextMenuAction;
import com.liferay.nativity.modules.contextmenu.model.ContextMenuItem;
import com.liferay.sync.engine.document.library.util.FileEventUtil;
import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.ui.util.LanguageUtil;

import java.util.List;

public class RetryDownloadContextMenuItem extends ContextMenuItem {

	public RetryDownloadContextMenuItem(final List<SyncFile> syncFiles) {
		super(LanguageUtil.get("download-from-server"));

		ContextMenuAction contextMenuAction = new ContextMenuAction() {

			@Override
			public void onSelection(String[] paths) {
				// The paths passed on selection are ignored, so what gets downloaded is fixed when
				// the item is built, and each file uses its own sync account id.
				for (SyncFile syncFile : syncFiles) {
					// Folders are skipped; the files after them are still downloaded.
					if (syncFile.isFolder()) {
						continue;
					}

					FileEventUtil.downloadFile(
						syncFile.getSyncAccountId(), syncFile, false);
				}
			}

		};

		setContextMenuAction(contextMenuAction);
	}

}
