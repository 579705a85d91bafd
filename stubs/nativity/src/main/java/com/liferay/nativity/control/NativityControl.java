package com.liferay.nativity.control;

import com.liferay.nativity.modules.contextmenu.model.ContextMenuItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Stand-in for the native file-manager integration library: the link to the file manager. It
 * records the folders, icons and context menu answer it is given; selectContextMenuItem plays
 * the file manager's part when the user picks a menu item for some paths.
 */
public class NativityControl {

	public static NativityControl getNativityControl() {
		return _nativityControl;
	}

	public synchronized void addFolder(String folderPath) {
		_folderPaths.add(folderPath);
	}

	public synchronized boolean connect() {
		_connected = true;

		return true;
	}

	public synchronized void disconnect() {
		_connected = false;
	}

	public synchronized List<ContextMenuItem> getContextMenuItems(
		String[] paths) {

		if (_contextMenuCallback == null) {
			return Collections.emptyList();
		}

		return _contextMenuCallback.apply(paths);
	}

	public synchronized Integer getFileIcon(String path) {
		return _fileIconIds.get(path);
	}

	public synchronized Set<String> getFolders() {
		return new LinkedHashSet<>(_folderPaths);
	}

	public synchronized boolean isConnected() {
		return _connected;
	}

	public synchronized int registerIcon(String iconPath) {
		return _iconIds.computeIfAbsent(iconPath, key -> _iconIds.size() + 1);
	}

	public synchronized void removeFileIcon(String path) {
		_fileIconIds.remove(path);
	}

	public synchronized void removeFolder(String folderPath) {
		_folderPaths.remove(folderPath);
	}

	/**
	 * Asks for the menu of the paths and runs the action of the item with this title. Returns
	 * false when the menu has no such item.
	 */
	public boolean selectContextMenuItem(String title, String[] paths) {
		for (ContextMenuItem contextMenuItem : getContextMenuItems(paths)) {
			if (title.equals(contextMenuItem.getTitle())) {
				contextMenuItem.getContextMenuAction().onSelection(paths);

				return true;
			}
		}

		return false;
	}

	public synchronized void setContextMenuCallback(
		Function<String[], List<ContextMenuItem>> contextMenuCallback) {

		_contextMenuCallback = contextMenuCallback;
	}

	public synchronized void setFileIcon(String path, int iconId) {
		_fileIconIds.put(path, iconId);
	}

	private static final NativityControl _nativityControl =
		new NativityControl();

	private boolean _connected;
	private Function<String[], List<ContextMenuItem>> _contextMenuCallback;
	private final Map<String, Integer> _fileIconIds = new HashMap<>();
	private final Set<String> _folderPaths = new LinkedHashSet<>();
	private final Map<String, Integer> _iconIds = new HashMap<>();

}
